/*
 * Fills SignUpActivity's checkBox, txtTerms and txtBio from the bound layout and clears them again
 * in unbind, which throws if called twice.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each id is required: a missing view or a view of another class throws at once, so all three
    // must exist in the bound layout.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.chkbox, "field 'checkBox'", CheckBox.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    target.txtBio = Utils.findRequiredViewAsType(source, R.id.txtBio, "field 'txtBio'", EditText.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.txtTerms = null;
    target.txtBio = null;
  }
}
