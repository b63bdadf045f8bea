// Stand-in for com.baoyz:swipemenulistview 1.3.0 (JCenter only): a ListView whose rows carry a menu made by a
// SwipeMenuCreator. No swipe gesture here: the menu of a row is built on request and its items are handed to
// the OnMenuItemClickListener (openMenu/clickMenuItem), as a swipe and tap would.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** The menu of the row at position, as the creator makes it (null when the row can't be swiped). */
    public SwipeMenu openMenu(int position) {
        ListAdapter adapter = getAdapter();
        if (menuCreator == null || adapter == null) return null;
        if (adapter instanceof BaseSwipListAdapter && !((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position)) {
            return null;
        }
        SwipeMenu menu = new SwipeMenu(getContext());
        menu.setViewType(adapter.getItemViewType(position));
        menuCreator.create(menu);
        return menu;
    }

    /** A tap on menu item index of the row at position. */
    public boolean clickMenuItem(int position, int index) {
        SwipeMenu menu = openMenu(position);
        return menu != null && onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(position, menu, index);
    }
}
