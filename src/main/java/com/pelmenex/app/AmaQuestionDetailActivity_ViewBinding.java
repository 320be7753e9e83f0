/*
 * Connects AmaQuestionDetailActivity to its layout: it finds the required recyclerView and sends
 * clicks on imgBack and txtCreateAnswer to backClick and answerClick through debouncing listeners.
 * unbind drops the activity reference, the field and both listeners.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AmaQuestionDetailActivity_ViewBinding implements Unbinder {
  private AmaQuestionDetailActivity target;

  private View imgBack;

  private View txtCreateAnswer;

  public AmaQuestionDetailActivity_ViewBinding(AmaQuestionDetailActivity target) {
    // The activity's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AmaQuestionDetailActivity_ViewBinding(final AmaQuestionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails at once if the view is missing or has another type, rather than leaving the field
    // null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCreateAnswer, "method 'answerClick'");
    txtCreateAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerClick();
      }
    });
  }

  @Override
  public void unbind() {
    AmaQuestionDetailActivity target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    imgBack.setOnClickListener(null);
    imgBack = null;
    txtCreateAnswer.setOnClickListener(null);
    txtCreateAnswer = null;
  }
}
