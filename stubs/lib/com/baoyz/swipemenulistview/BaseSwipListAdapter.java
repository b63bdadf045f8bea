// Stand-in for com.baoyz:swipemenulistview 1.3.0 (JCenter only): BaseSwipListAdapter, the members the app calls.
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    /** Whether the row at this position may be swiped open; every row by default. */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
