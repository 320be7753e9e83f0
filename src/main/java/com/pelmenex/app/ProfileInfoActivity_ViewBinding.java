package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileInfoActivity_ViewBinding implements Unbinder {
  private ProfileInfoActivity target;

  private View view7f080176;

  private View view7f0801bb;

  private View view7f080171;

  public ProfileInfoActivity_ViewBinding(ProfileInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileInfoActivity_ViewBinding(final ProfileInfoActivity target, View source) {
    this.target = target;

    View view;
    target.txtBio = Utils.findRequiredViewAsType(source, R.id.txtBio, "field 'txtBio'", EditText.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", EditText.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'checkClick'");
    view7f080176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_image_profile_details, "method 'imgClick'");
    view7f0801bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    view7f080171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBio = null;
    target.txtName = null;
    target.txtUserName = null;

    view7f080176.setOnClickListener(null);
    view7f080176 = null;
    view7f0801bb.setOnClickListener(null);
    view7f0801bb = null;
    view7f080171.setOnClickListener(null);
    view7f080171 = null;
  }
}
