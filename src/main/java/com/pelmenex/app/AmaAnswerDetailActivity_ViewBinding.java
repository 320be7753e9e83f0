/*
 * Binds AmaAnswerDetailActivity's two WebView fields and routes clicks on the back, like and
 * dislike views to backClick, likeClick and disLikeClick. Construction performs every lookup and
 * throws an IllegalStateException if any id is missing; unbind clears the fields and listeners
 * once, and a second call throws.
 */
package com.pelmenex.app;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AmaAnswerDetailActivity_ViewBinding implements Unbinder {
  private AmaAnswerDetailActivity target;

  private View backView;
  private View disLikeLayoutView;
  private View likeLayoutView;

  /**
   * Searches the whole window through its decor view, so the activity's content view must already
   * be set.
   */
  public AmaAnswerDetailActivity_ViewBinding(AmaAnswerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AmaAnswerDetailActivity_ViewBinding(final AmaAnswerDetailActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webViewAnswer = Utils.findRequiredViewAsType(source, R.id.webViewAnswer, "field 'webViewAnswer'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisLike, "method 'disLikeClick'");
    disLikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disLikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutLike, "method 'likeClick'");
    likeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
  }

  /**
   * After this, the activity's web view fields are null, so code running later must not use them.
   */
  @Override
  public void unbind() {
    AmaAnswerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webViewAnswer = null;

    backView.setOnClickListener(null);
    backView = null;
    disLikeLayoutView.setOnClickListener(null);
    disLikeLayoutView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
  }
}
