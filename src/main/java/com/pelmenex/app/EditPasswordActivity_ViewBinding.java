/*
 * Attaches EditPasswordActivity's current, new and confirmation password fields, and its check and
 * back clicks, to views found by id, and releases them in unbind. Each lookup is required and
 * fails when an id is absent or the view type differs, so the layout must supply every id.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  private View imgCheckView;

  private View imgBackView;

  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    target.txtNewPassword = Utils.findRequiredViewAsType(source, R.id.txtNewPassword, "field 'txtNewPassword'", EditText.class);
    target.txtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txtConfirmPassword, "field 'txtConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'checkClick'");
    imgCheckView = view;
    // Quick repeat taps are debounced, so a burst of clicks does not run checkClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkClick();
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
    EditPasswordActivity target = this.target;
    // Guards against unbinding twice, since target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPassword = null;
    target.txtNewPassword = null;
    target.txtConfirmPassword = null;

    // Removing the listeners releases the anonymous classes that hold target.
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
