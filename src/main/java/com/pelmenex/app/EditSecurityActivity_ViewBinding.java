/*
 * Binds EditSecurityActivity's password and answer fields and its question label, attaches the
 * question, check and back clicks, and undoes all of it in unbind. Lookups search under one root
 * view by id and fail when a view is missing or of the wrong type.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditSecurityActivity_ViewBinding implements Unbinder {
  private EditSecurityActivity target;

  private View txtSecurityView;

  private View imgCheckView;

  private View imgBackView;

  public EditSecurityActivity_ViewBinding(EditSecurityActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public EditSecurityActivity_ViewBinding(final EditSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.txtAnswer, "field 'txtAnswer'", EditText.class);
    // One view serves as both the _txtSecurity field and the click target for securityClick, so a
    // single lookup feeds both.
    view = Utils.findRequiredView(source, R.id.txtSecurity, "field '_txtSecurity' and method 'securityClick'");
    // castView checks that the found view is a TextView before it is assigned to the field.
    target._txtSecurity = Utils.castView(view, R.id.txtSecurity, "field '_txtSecurity'", TextView.class);
    txtSecurityView = view;
    // Debounced clicks keep a fast double tap from opening the question list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.securityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'checkClick'");
    imgCheckView = view;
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
    EditSecurityActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to these views.
    target.txtPassword = null;
    target.txtAnswer = null;
    target._txtSecurity = null;

    txtSecurityView.setOnClickListener(null);
    txtSecurityView = null;
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
