/*
 * Connects an IslamicViewActivity to its layout. The constructor fills the WebView, icon and list
 * fields and wires taps on imgCheck, imgBack and imgShare to createSubSection, backClick and
 * shareClick. Unbind clears the fields and listeners, and a second unbind throws.
 */
package com.pelmenex.app;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IslamicViewActivity_ViewBinding implements Unbinder {
  private IslamicViewActivity target;

  private View imgCheckView;

  private View imgBackView;

  private View imgShareView;

  @UiThread
  public IslamicViewActivity_ViewBinding(IslamicViewActivity target) {
    // Searches the whole window, so the content view must be set first, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IslamicViewActivity_ViewBinding(final IslamicViewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    View view;
    // imgCheck is both a field and a click target, so the view is looked up once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.imgCheck, "field 'imgCheck' and method 'createSubSection'");
    target.imgCheck = Utils.castView(view, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
    imgCheckView = view;
    // The debouncing listener makes a quick double tap run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createSubSection();
      }
    });
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
    target.recyclerViewComments = Utils.findRequiredViewAsType(source, R.id.recyclerViewComments, "field 'recyclerViewComments'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'shareClick'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IslamicViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail with the exception above.
    this.target = null;

    target.mWebView = null;
    target.imgCheck = null;
    target.imgLike = null;
    target.imgComment = null;
    target.recyclerViewComments = null;

    // Each kept view loses its listener so it no longer refers to the activity.
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
  }
}
