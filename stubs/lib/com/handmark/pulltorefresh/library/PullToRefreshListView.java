// Stand-in for the customised fork of com.handmark.pulltorefresh (no registry serves it): PullToRefreshListView,
// whose refreshable view in this fork is a SwipeMenuListView. List calls are handed to that view, whose first
// row is the (empty) loading header as in the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshListView extends PullToRefreshBase<SwipeMenuListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context);
        listView.setId(android.R.id.list);
        // like the library, the loading row sits in the list as its header, so click positions are one higher
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
