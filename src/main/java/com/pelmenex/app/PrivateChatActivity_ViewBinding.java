/*
 * Connects the chat screen's views and click handlers to PrivateChatActivity. The constructor
 * looks up five views into the activity's fields and attaches listeners to four buttons that call
 * its click methods, and unbind clears all of these. The button views are kept so that unbind can
 * detach their listeners.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrivateChatActivity_ViewBinding implements Unbinder {
  private PrivateChatActivity target;

  private View btnSendView;

  private View btnCameraView;

  private View imgBackView;

  private View imgCheckView;

  public PrivateChatActivity_ViewBinding(PrivateChatActivity target) {
    // This form binds against the activity window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public PrivateChatActivity_ViewBinding(final PrivateChatActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.eTxtCommentLikes, "field 'txtComment'", EditText.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.layoutBlocked = Utils.findRequiredViewAsType(source, R.id.layout_blocked, "field 'layoutBlocked'", RelativeLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSendCommentLikes, "method 'sendCommentClick'");
    btnSendView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier click is
    // still being dispatched, so a rapid double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCamera, "method 'cameraClick'");
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'optionsClick'");
    imgCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrivateChatActivity target = this.target;
    // A second call to unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtComment = null;
    target.imgUser = null;
    target.layoutBlocked = null;
    target.commentLayout = null;

    // Removing the listeners means the views no longer reach the released activity.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
  }
}
