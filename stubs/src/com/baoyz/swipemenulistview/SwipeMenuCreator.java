// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry here:
// fills the menu shown with each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
