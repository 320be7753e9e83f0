/*
 * Connects an IslamActivity to its layout. The constructor fills the recyclerView field and wires
 * taps on txtAdd to addClick, and unbind undoes both. Unbind may run only once per binding.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IslamActivity_ViewBinding implements Unbinder {
  private IslamActivity target;

  private View txtAddView;

  @UiThread
  public IslamActivity_ViewBinding(IslamActivity target) {
    // Searches the activity's whole window from the decor view, so the layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IslamActivity_ViewBinding(final IslamActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Fails with an exception if the layout has no txtAdd view.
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
    IslamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
