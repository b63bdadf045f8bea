// Stand-in for com.baoyz:swipemenulistview 1.3.0 (JCenter only): SwipeMenuCreator, the members the app calls.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
