/*
 * Connects ChatRoomActivity to its layout. It finds the list view and stores it in the activity's
 * listView field, and makes the back and add views call backClick and addRoomClick through
 * debouncing click listeners. unbind reverses this and may run only once.
 */
package com.pelmenex.app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  private View imgBackView;

  private View txtAddView;

  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAdd, "method 'addRoomClick'");
    txtAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRoomClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatRoomActivity target = this.target;
    // A second unbind throws here instead of failing on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // Listeners are removed so these views no longer reference the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
