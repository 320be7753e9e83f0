/*
 * Wires a QuizActivity's layout to that activity. It fills the recyclerView field and sends taps
 * on the back image to backClick and taps on the add text to addClick. unbind undoes each of these
 * steps and may run only once per binding.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuizActivity_ViewBinding implements Unbinder {
  private QuizActivity target;

  private View imgBackView;

  private View txtAddView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs, or the required lookups below fail.
   */
  public QuizActivity_ViewBinding(QuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuizActivity_ViewBinding(QuizActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView; the quoted text names the
    // member in that exception's message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    // The view is kept in a field so unbind can detach its listener later.
    imgBackView = view;
    // The debouncing listener drops repeat taps that arrive before the first tap has been handled
    // on the main thread, so a quick double tap calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAdd, "method 'addClick'");
    txtAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the activity's views can still
    // be nulled; a second call finds the field null and throws.
    QuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
