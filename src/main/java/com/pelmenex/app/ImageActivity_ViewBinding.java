/*
 * Binds ImageActivity's image field and makes a tap on txtTitle call backClick through a debounced
 * listener. unbind clears the field and detaches that listener, and it throws if called twice.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View txtTitleView;

  public ImageActivity_ViewBinding(ImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageActivity_ViewBinding(final ImageActivity target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // Described as a method binding, so a missing txtTitle is reported against backClick.
    view = Utils.findRequiredView(source, R.id.txtTitle, "method 'backClick'");
    txtTitleView = view;
    // The debouncing listener drops rapid repeat taps, so finish is not triggered twice by one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    // Removing the listener releases the reference it holds to the activity.
    txtTitleView.setOnClickListener(null);
    txtTitleView = null;
  }
}
