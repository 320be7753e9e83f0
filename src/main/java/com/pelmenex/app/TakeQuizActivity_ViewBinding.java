/*
 * Assigns TakeQuizActivity's list and explanation views, routes menu and right-arrow clicks to
 * menuClick and rightArrowClick, and clears those links on unbind. The two clickable views are
 * held only so that unbind can remove their listeners. A second unbind throws, because target is
 * already null.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TakeQuizActivity_ViewBinding implements Unbinder {
  private TakeQuizActivity target;

  private View imgMenuView;

  private View imgRightView;

  public TakeQuizActivity_ViewBinding(TakeQuizActivity target) {
    // Searches from the decor view, so the content view must already be set; a missing id makes
    // the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public TakeQuizActivity_ViewBinding(final TakeQuizActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtExpalaination = Utils.findRequiredViewAsType(source, R.id.txtExpalaination, "field 'txtExpalaination'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'menuClick'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClick();
      }
    });
    // Only the menu and right-arrow views are bound here; row taps reach the activity through its
    // onClick instead.
    view = Utils.findRequiredView(source, R.id.imgRight, "method 'rightArrowClick'");
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    TakeQuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtExpalaination = null;

    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
