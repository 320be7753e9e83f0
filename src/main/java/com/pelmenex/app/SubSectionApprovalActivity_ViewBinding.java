package com.pelmenex.app;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubSectionApprovalActivity_ViewBinding implements Unbinder {
  private SubSectionApprovalActivity target;

  private View view7f080171;

  private View view7f080097;

  private View view7f08009d;

  public SubSectionApprovalActivity_ViewBinding(SubSectionApprovalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubSectionApprovalActivity_ViewBinding(final SubSectionApprovalActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mWebView2 = Utils.findRequiredViewAsType(source, R.id.webView2, "field 'mWebView2'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    view7f080171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApprove, "method 'approveClick'");
    view7f080097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.approveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDecline, "method 'rejectClick'");
    view7f08009d = view;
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
    this.target = null;

    target.mWebView = null;
    target.mWebView2 = null;

    view7f080171.setOnClickListener(null);
    view7f080171 = null;
    view7f080097.setOnClickListener(null);
    view7f080097 = null;
    view7f08009d.setOnClickListener(null);
    view7f08009d = null;
  }
}
