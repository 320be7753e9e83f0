/*
 * Fills UpdatePasswordActivity's three view fields from its layout and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so the ids are looked up
 * across the whole content layout. findRequiredViewAsType throws when an id is missing or has
 * another type. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.eTxtNewPassword = Utils.findRequiredViewAsType(source, R.id.eTxtNewPassword, "field 'eTxtNewPassword'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmitUpdatePass, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.eTxtNewPassword = null;
    target.btnSubmit = null;
  }
}
