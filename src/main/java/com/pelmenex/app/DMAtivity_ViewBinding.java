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

  private View view7f080171;

  private View view7f080337;

  @UiThread
  public DMAtivity_ViewBinding(DMAtivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMAtivity_ViewBinding(final DMAtivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    view7f080171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAdd, "method 'addClick'");
    view7f080337 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f080171.setOnClickListener(null);
    view7f080171 = null;
    view7f080337.setOnClickListener(null);
    view7f080337 = null;
  }
}
