/*
 * Connects AmaQuestionActivity to its layout: it looks up the required recyclerView and routes
 * clicks on imgBack and txtAdd to backClick and addClick through debouncing listeners. unbind
 * clears the activity reference, the field and both listeners.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AmaQuestionActivity_ViewBinding implements Unbinder {
  private AmaQuestionActivity target;

  private View imgBack;

  private View txtAdd;

  public AmaQuestionActivity_ViewBinding(AmaQuestionActivity target) {
    // Uses the activity's decor view as the root in which every view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AmaQuestionActivity_ViewBinding(final AmaQuestionActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of another type makes this call fail at once instead of leaving the
    // field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAdd, "method 'addClick'");
    txtAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
  }

  @Override
  public void unbind() {
    AmaQuestionActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    imgBack.setOnClickListener(null);
    imgBack = null;
    txtAdd.setOnClickListener(null);
    txtAdd = null;
  }
}
