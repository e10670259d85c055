// Stand-in for com.baoyz.swipemenulistview.SwipeMenu of the SwipeMenuListView library (not served
// by any registry).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a swiped row shows, in the order they were added; the order gives the index
 * reported to SwipeMenuListView.OnMenuItemClickListener.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
