/*
 * Connects LanguageSlection to its layout. It assigns the recyclerView field and sends imgBack
 * clicks to backClick through a debouncing listener, which ignores rapid repeat taps.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LanguageSlection_ViewBinding implements Unbinder {
  private LanguageSlection target;

  private View imgBackView;

  public LanguageSlection_ViewBinding(LanguageSlection target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSlection_ViewBinding(final LanguageSlection target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    LanguageSlection target = this.target;
    // unbind may run only once. It clears the target first, so a second call throws, and it then
    // removes the click listener so the activity is no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
