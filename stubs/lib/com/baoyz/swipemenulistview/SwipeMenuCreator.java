// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of the SwipeMenuListView library
// (not served by any registry).
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row; called each time a row's menu is first shown.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
