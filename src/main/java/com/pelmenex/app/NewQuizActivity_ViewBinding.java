/*
 * Connects NewQuizActivity to its layout. It finds four required views and stores them in the
 * activity's fields, then attaches click handlers to four more views that call the activity's
 * handler methods. unbind undoes both halves and may run only once per binding.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewQuizActivity_ViewBinding implements Unbinder {
  private NewQuizActivity target;

  private View imgBackView;

  private View btnAddOptionView;

  private View imgRightView;

  private View btnCreateView;

  /**
   * Looks the views up from the window's decor view, so the activity's content view must already
   * be set.
   */
  public NewQuizActivity_ViewBinding(NewQuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewQuizActivity_ViewBinding(final NewQuizActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is not found or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The options field is bound to the etTitile id.
    target.txtOptions = Utils.findRequiredViewAsType(source, R.id.etTitile, "field 'txtOptions'", EditText.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txtQuestion, "field 'txtQuestion'", EditText.class);
    target.txtExplaination = Utils.findRequiredViewAsType(source, R.id.txtExplaination, "field 'txtExplaination'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    // A DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // finished being handled, so a quick double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddOption, "method 'addOptionClick'");
    btnAddOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRight, "method 'rightArrowClick'");
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreate, "method 'createClick'");
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewQuizActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtOptions = null;
    target.txtQuestion = null;
    target.txtExplaination = null;

    // Listeners are removed as well as fields, so the views no longer reference the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnAddOptionView.setOnClickListener(null);
    btnAddOptionView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
