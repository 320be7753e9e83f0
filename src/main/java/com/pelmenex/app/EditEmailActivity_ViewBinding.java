/*
 * Connects EditEmailActivity's three text fields and its check and back clicks to the views in a
 * layout, and undoes that wiring in unbind. The constructor finds each required view by id, casts
 * the text fields to EditText and attaches click listeners that call checkClick and backClick. It
 * keeps those views so unbind can detach the listeners.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditEmailActivity_ViewBinding implements Unbinder {
  private EditEmailActivity target;

  private View imgCheckView;

  private View imgBackView;

  public EditEmailActivity_ViewBinding(EditEmailActivity target) {
    // The activity window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public EditEmailActivity_ViewBinding(final EditEmailActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or the view is not an EditText; the quoted text names
    // the field in that error.
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", EditText.class);
    target.txtNewEmail = Utils.findRequiredViewAsType(source, R.id.txtNewEmail, "field 'txtNewEmail'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'checkClick'");
    imgCheckView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not run the checks twice.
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
    EditEmailActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields and listeners drops the references to the activity and its views.
    this.target = null;

    target.txtEmail = null;
    target.txtNewEmail = null;
    target.txtPassword = null;

    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
