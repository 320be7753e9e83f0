/*
 * Connects the comment screen's views to fields of CommentActivity and routes three tap targets to
 * its methods. The constructor looks up the list, root view, mentions grid and mentions text box
 * in a given view tree, and attaches debounced click listeners for back, send and count. It keeps
 * each clickable view so that unbind can later detach those listeners and clear the activity's
 * view fields, after which the binding cannot be reused.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.linkedin.android.spyglass.ui.MentionsEditText;

/**
 * Holds the activity while bound; unbind sets it to null to mark that the bindings are cleared.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View imgBackView;

  private View btnSendView;

  private View txtCountView;

  /**
   * Binds against the window's decor view, so every id is searched in the activity's whole layout.
   */
  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_comments, "field 'listView'", ListView.class);
    target.activityRootView = Utils.findRequiredView(source, R.id.rootView, "field 'activityRootView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mentions_grid, "field 'recyclerView'", RecyclerView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.eTxtCommentLikes, "field 'txtComment'", MentionsEditText.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    // The debouncing listener ignores a repeated click that comes before the previous one has been
    // handled, so backClick runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSendCommentLikes, "method 'sendCommentClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCount, "method 'countClick'");
    txtCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.activityRootView = null;
    target.recyclerView = null;
    target.txtComment = null;

    // Removing the listener stops the view from keeping the anonymous listener, and with it the
    // activity, alive.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    txtCountView.setOnClickListener(null);
    txtCountView = null;
  }
}
