/*
 * Connects CommentLike's two tab buttons and their labels to its fields and sends taps on the back
 * image to backClick. The constructor finds the views in the given view tree, and unbind detaches
 * the back listener and clears the fields; a second unbind throws.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommentLike_ViewBinding implements Unbinder {
  private CommentLike target;

  private View imgBackView;

  /**
   * Searches the activity's whole window content for the ids.
   */
  @UiThread
  public CommentLike_ViewBinding(CommentLike target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentLike_ViewBinding(final CommentLike target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong view type, so the layout must
    // contain all four views.
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btnComment, "field 'btnComment'", RelativeLayout.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", RelativeLayout.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComments, "field 'txtComment'", TextView.class);
    target.txtLikes = Utils.findRequiredViewAsType(source, R.id.txtLikes, "field 'txtLikes'", TextView.class);
    // The back view is stored only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentLike target = this.target;
    // The target is nulled before the fields are cleared, so any later call also fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnComment = null;
    target.btnLike = null;
    target.txtComment = null;
    target.txtLikes = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
