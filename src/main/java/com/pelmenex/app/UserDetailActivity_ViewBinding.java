/*
 * Wires UserDetailActivity's progress bar and recycler view fields and three click handlers, then
 * undoes that wiring in unbind. The two-argument constructor searches a given root view for each
 * required id. The one-argument form uses the activity window's decor view as that root. Each
 * click view is kept in a field so unbind can detach its listener. Unbind may run only once: it
 * clears the target first, so a second call throws.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  private View imgBackView;

  private View imgCheckView;

  private View imgDMView;

  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // The decor view is the root, so every bound id must exist somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.custom_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    // The view is stored so unbind can clear its listener later; the local variable is reused for
    // the next lookup.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCheck, "method 'editClick'");
    imgCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDM, "method 'dmClick'");
    imgDMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dmClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeated unbind fail at the check above rather
    // than touch views that are already cleared.
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    imgDMView.setOnClickListener(null);
    imgDMView = null;
  }
}
