/*
 * Wires EditProfileActivity's four menu rows and its back icon to the matching click methods; it
 * binds no fields. Each view is found by id as required and given a debouncing click listener that
 * forwards to the activity. The views are kept so unbind can remove the listeners.
 */
package com.pelmenex.app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View layoutProfileView;

  private View layoutEmailView;

  private View layoutPasswordView;

  private View layoutSecurityView;

  private View imgBackView;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // Lookups fail at bind time if an id is missing, even for rows the activity later hides with
    // GONE. So layoutEmail and layoutPassword must stay in the layout.
    view = Utils.findRequiredView(source, R.id.layoutProfile, "method 'infoProfileClick'");
    layoutProfileView = view;
    // Debouncing helps keep a fast double tap from starting the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutEmail, "method 'emailClick'");
    layoutEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPassword, "method 'passwordClick'");
    layoutPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSecurity, "method 'securityClick'");
    layoutSecurityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.securityClick();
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
    // No activity fields are bound, so only target is cleared before the listeners are removed; a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    layoutProfileView.setOnClickListener(null);
    layoutProfileView = null;
    layoutEmailView.setOnClickListener(null);
    layoutEmailView = null;
    layoutPasswordView.setOnClickListener(null);
    layoutPasswordView = null;
    layoutSecurityView.setOnClickListener(null);
    layoutSecurityView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
