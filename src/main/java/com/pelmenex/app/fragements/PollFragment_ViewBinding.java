/*
 * Binds PollFragment's input box and list to the views under a layout root, and attaches debounced
 * click listeners that call addClick and backClick. The two button views are kept in fields so
 * that unbind can detach their listeners. unbind clears the fragment's bound fields and may run
 * only once; a second call throws.
 */
package com.pelmenex.app.fragements;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmenex.app.R;

public class PollFragment_ViewBinding implements Unbinder {
  private PollFragment target;

  private View btnAddOptionView;

  private View imgBackView;

  public PollFragment_ViewBinding(final PollFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, and the message names the field
    // being bound.
    target.txtOptions = Utils.findRequiredViewAsType(source, R.id.etTitile, "field 'txtOptions'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAddOption, "method 'addClick'");
    btnAddOptionView = view;
    // The debouncing listener ignores a click that follows too soon after another, so a double tap
    // adds only one option.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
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
    PollFragment target = this.target;
    // The target being null marks a binding that was already cleared, so repeated unbinding fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOptions = null;
    target.recyclerView = null;

    // Removing the listeners drops their anonymous classes' references to the fragment.
    btnAddOptionView.setOnClickListener(null);
    btnAddOptionView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
