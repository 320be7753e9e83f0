/*
 * Connects a ReadAyatActivity's layout to that activity. Eleven fields receive views: the bottom
 * bar, the surah and translator names, the view pager, two progress bars, the like and comment
 * blocks with their counters, and the like icon. Taps on the back image go to backButtonClick and
 * taps on the add text go to addClick. unbind clears the same fields and listeners, and only its
 * first call succeeds.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReadAyatActivity_ViewBinding implements Unbinder {
  private ReadAyatActivity target;

  private View imgBackView;

  private View txtAddView;

  /**
   * Binds against the decor view, which holds the activity's content only once setContentView has
   * run.
   */
  public ReadAyatActivity_ViewBinding(ReadAyatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReadAyatActivity_ViewBinding(ReadAyatActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws at once, naming the
    // field, so the layout must hold all eleven views.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.txtSurahName = Utils.findRequiredViewAsType(source, R.id.txtSurahName, "field 'txtSurahName'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    // Ids and field names do not always match: R.id.layoutLikes fills layoutLike, txtNumberOfLikes
    // fills txtNoOfLikes and imgLikesReading fills imgLike, so renaming either side means editing
    // these lines.
    target.layoutLike = Utils.findRequiredViewAsType(source, R.id.layoutLikes, "field 'layoutLike'", RelativeLayout.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layoutComment, "field 'layoutComment'", RelativeLayout.class);
    target.txtNoOfLikes = Utils.findRequiredViewAsType(source, R.id.txtNumberOfLikes, "field 'txtNoOfLikes'", TextView.class);
    target.txtNoOfComments = Utils.findRequiredViewAsType(source, R.id.txtNumberOfComments, "field 'txtNoOfComments'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLikesReading, "field 'imgLike'", ImageView.class);
    target.txtTranslatorName = Utils.findRequiredViewAsType(source, R.id.txtTranslatorName, "field 'txtTranslatorName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backButtonClick'");
    imgBackView = view;
    // Debounced, so a quick double tap on the back image runs backButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAdd, "method 'addClick'");
    txtAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field into a local and then clearing it makes unbind one-shot: the check below
    // throws on any second call.
    ReadAyatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
    target.txtSurahName = null;
    target.viewPager = null;
    target.progressBar1 = null;
    target.progressBar2 = null;
    target.layoutLike = null;
    target.layoutComment = null;
    target.txtNoOfLikes = null;
    target.txtNoOfComments = null;
    target.imgLike = null;
    target.txtTranslatorName = null;

    // Removing the listeners releases the anonymous classes that hold the activity, so the views
    // no longer keep it reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
