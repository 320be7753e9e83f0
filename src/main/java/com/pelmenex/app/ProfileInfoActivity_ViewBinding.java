/*
 * Connects ProfileInfoActivity's three EditText fields and its checkClick, imgClick and backClick
 * methods to views found under a root view, and undoes all of it on unbind. The one-argument
 * constructor uses the activity window's decor view as that root. Each lookup uses ButterKnife's
 * required-view helpers, which fail with the quoted field or method name when the id is missing.
 * Clicks pass through DebouncingOnClickListener before reaching the activity.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileInfoActivity_ViewBinding implements Unbinder {
  private ProfileInfoActivity target;

  /**
   * The clicked views are kept here so that unbind can detach their listeners.
   */
  private View imgCheckView;

  private View layoutUserImageView;

  private View imgBackView;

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
    imgCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_image_profile_details, "method 'imgClick'");
    layoutUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick();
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
    ProfileInfoActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, then the activity's fields and the click listeners are nulled,
    // so neither side keeps the other alive.
    this.target = null;

    target.txtBio = null;
    target.txtName = null;
    target.txtUserName = null;

    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    layoutUserImageView.setOnClickListener(null);
    layoutUserImageView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
