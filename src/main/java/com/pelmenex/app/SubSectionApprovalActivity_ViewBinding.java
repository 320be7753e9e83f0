/*
 * Binds SubSectionApprovalActivity's two web views and its back, approve and decline click
 * handlers, and clears them on unbind. The constructor finds each view under the root view and
 * assigns the web views to the activity's fields. It then attaches debouncing listeners that
 * forward to backClick, approveClick and rejectClick. The three clickable views are kept so unbind
 * can remove their listeners; after one unbind, a second throws.
 */
package com.pelmenex.app;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubSectionApprovalActivity_ViewBinding implements Unbinder {
  private SubSectionApprovalActivity target;

  private View imgBackView;

  private View btnApproveView;

  private View btnDeclineView;

  public SubSectionApprovalActivity_ViewBinding(SubSectionApprovalActivity target) {
    // Searches from the decor view, so the content view must already be set; a missing id makes
    // the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public SubSectionApprovalActivity_ViewBinding(final SubSectionApprovalActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mEditWebView = Utils.findRequiredViewAsType(source, R.id.webView2, "field 'mEditWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApprove, "method 'approveClick'");
    btnApproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.approveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDecline, "method 'rejectClick'");
    btnDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rejectClick();
      }
    });
  }

  @Override
  public void unbind() {
    SubSectionApprovalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    // This drops the activity's references to its web views; the views themselves are left as they
    // are.
    target.mWebView = null;
    target.mEditWebView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnApproveView.setOnClickListener(null);
    btnApproveView = null;
    btnDeclineView.setOnClickListener(null);
    btnDeclineView = null;
  }
}
