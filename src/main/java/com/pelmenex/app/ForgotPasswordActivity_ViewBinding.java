/*
 * Holds the ButterKnife binding for ForgotPasswordActivity. It assigns the activity's five view
 * fields from their layout ids and, on unbind, clears them and drops the target, so a second
 * unbind fails.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used in that error message.
    target._txtSecurity = Utils.findRequiredViewAsType(source, R.id.txtSecurity, "field '_txtSecurity'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.eTxtEmail = Utils.findRequiredViewAsType(source, R.id.eTxtEmailForgot, "field 'eTxtEmail'", EditText.class);
    target.eTxtAnswer = Utils.findRequiredViewAsType(source, R.id.eTxtAnswer, "field 'eTxtAnswer'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmitFogotPass, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // The target is cleared before the fields are, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._txtSecurity = null;
    target.imgBack = null;
    target.eTxtEmail = null;
    target.eTxtAnswer = null;
    target.btnSubmit = null;
  }
}
