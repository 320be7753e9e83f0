/*
 * Wires StatusAndPollActivity's view fields and click handlers to views found under a root view,
 * and undoes that wiring on unbind. The constructor looks up three views by id and stores them in
 * the activity's fields. It then attaches debouncing click listeners to the back, menu and add
 * views, and these call the matching activity methods. The clickable views are kept in fields so
 * unbind can detach their listeners, and unbind works once only: a second call finds the target
 * cleared and throws.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StatusAndPollActivity_ViewBinding implements Unbinder {
  private StatusAndPollActivity target;

  private View imgBackView;

  private View imgMenuView;

  private View txtAddView;

  public StatusAndPollActivity_ViewBinding(StatusAndPollActivity target) {
    // Searches from the window's decor view, and the required-view lookups throw when an id is
    // absent, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StatusAndPollActivity_ViewBinding(final StatusAndPollActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // The back view gets no field on the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'menuClick'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClick();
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
    StatusAndPollActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind stop at the check above instead of
    // touching the views again.
    this.target = null;

    target.recyclerView = null;
    target.swipeToRefresh = null;
    target.nestedScrollView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
