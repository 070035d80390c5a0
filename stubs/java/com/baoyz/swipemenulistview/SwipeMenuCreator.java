/*
 * Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator (not served on Maven Central).
 * Here: fills the menu of a row before the SwipeMenuListView stand-in shows it.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
