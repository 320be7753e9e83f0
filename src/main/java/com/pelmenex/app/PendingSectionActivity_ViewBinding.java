/*
 * Connects PendingSectionActivity's annotated fields and click methods to its views. The
 * constructor looks up each required view by ID in the source view, casts it and assigns it to the
 * target field. It also sets debouncing click listeners on the two tab buttons that call
 * subTopicsClick and roomsClick. unbind undoes this once, clearing the fields and listeners, and a
 * second call throws IllegalStateException.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PendingSectionActivity_ViewBinding implements Unbinder {
  private PendingSectionActivity target;

  /**
   * These views are kept so that unbind can remove the listeners it set.
   */
  private View btnSubTopicsView;
  private View btnRoomsView;

  public PendingSectionActivity_ViewBinding(PendingSectionActivity target) {
    // The window's decor view is used as the source, so lookups cover the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public PendingSectionActivity_ViewBinding(final PendingSectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSubTopics, "field 'btnSubTopics' and method 'subTopicsClick'");
    target.btnSubTopics = Utils.castView(view, R.id.btnSubTopics, "field 'btnSubTopics'", RelativeLayout.class);
    btnSubTopicsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subTopicsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRooms, "field 'btnRooms' and method 'roomsClick'");
    target.btnRooms = Utils.castView(view, R.id.btnRooms, "field 'btnRooms'", RelativeLayout.class);
    btnRoomsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roomsClick();
      }
    });
    target.chatRoomListview = Utils.findRequiredViewAsType(source, R.id.chatRoomListview, "field 'chatRoomListview'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    PendingSectionActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubTopics = null;
    target.btnRooms = null;
    target.chatRoomListview = null;

    btnSubTopicsView.setOnClickListener(null);
    btnSubTopicsView = null;
    btnRoomsView.setOnClickListener(null);
    btnRoomsView = null;
  }
}
