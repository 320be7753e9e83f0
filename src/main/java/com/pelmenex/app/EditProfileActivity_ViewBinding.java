package com.pelmenex.app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View view2131231155;

  private View view2131231148;

  private View view2131231154;

  private View view2131231157;

  private View view2131231089;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layoutProfile, "method 'infoProfileClick'");
    view2131231155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutEmail, "method 'emailClick'");
    view2131231148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPassword, "method 'passwordClick'");
    view2131231154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSecurity, "method 'securityClick'");
    view2131231157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.securityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    view2131231089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231155.setOnClickListener(null);
    view2131231155 = null;
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131231154.setOnClickListener(null);
    view2131231154 = null;
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
    view2131231089.setOnClickListener(null);
    view2131231089 = null;
  }
}
