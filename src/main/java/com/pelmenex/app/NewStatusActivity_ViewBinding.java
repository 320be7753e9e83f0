/*
 * Connects NewStatusActivity to its layout. It stores the required ViewPager in the activity and
 * routes the check and cancel icons to imgCheck and backClick through debouncing listeners. unbind
 * clears the field and both listeners, and throws if called a second time.
 */
package com.pelmenex.app;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewStatusActivity_ViewBinding implements Unbinder {
  private NewStatusActivity target;

  private View imgCheckView;

  private View imgCancelView;

  public NewStatusActivity_ViewBinding(NewStatusActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewStatusActivity_ViewBinding(final NewStatusActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'imgCheck'");
    imgCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'backClick'");
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
