/*
 * Connects DMAtivity's room list to its field and routes taps on the back and add views to
 * backClick and addClick. The constructor finds the views in the given tree, and unbind removes
 * both listeners and clears the field, failing if called twice.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DMAtivity_ViewBinding implements Unbinder {
  private DMAtivity target;

  private View imgBackView;

  private View txtAddView;

  /**
   * Binds against the activity's whole window content.
   */
  @UiThread
  public DMAtivity_ViewBinding(DMAtivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMAtivity_ViewBinding(final DMAtivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no RecyclerView under this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // Each tap on the add view goes through addClick, which opens or fetches the user list.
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
  @CallSuper
  public void unbind() {
    DMAtivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
