/*
 * Connects TermsActivity's web view field and back icon to the views found under a root view, and
 * removes them on unbind. The back view is kept only so that unbind can clear its listener. The
 * target is nulled first, so a second unbind throws.
 */
package com.pelmenex.app;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View imgBackView;

  public TermsActivity_ViewBinding(TermsActivity target) {
    // Searches from the decor view, so the content view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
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
  public void unbind() {
    TermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
