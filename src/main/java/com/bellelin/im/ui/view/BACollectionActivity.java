/*
 * Shows the user's saved collections in a pull-to-refresh list whose rows have a swipe delete
 * menu. onCreate registers collectReceiver, shows a loading dialog and calls BAManager
 * getPendingCount; when the onGetCollectOK broadcast arrives, the list is reloaded from
 * DatabaseManager and passed to the adapter through updateList. A swipe delete asks BAManager to
 * delete that collection and stores the row in selectedPosition, which the deleteCollectOK branch
 * later removes from collections. Without a network, the stored collections are shown at once.
 * onDestroy unregisters the receiver and releases the VoicePlayer.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.bellelin.im.chat2.VoicePlayer;
import com.bellelin.im.ui.adapter.CollectionAdapter;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;

public class BACollectionActivity extends BABaseActivity {
    /**
     * Set to this in onCreate; used by the swipe menu creator and database reads.
     */
    private Context activityContext;
    private PullToRefreshListView refreshListView;
    private SwipeMenuListView swipeListView;
    /**
     * Null until the first load; the receiver and both click listeners index into it.
     */
    private ArrayList<BACollect> collections;
    private CollectionAdapter adapter;
    private RelativeLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_collection);
        activityContext = this;

        View itemLayout = findViewById(R.id.view_collection_title);
        initTitleBar(itemLayout);
        backView.setText(R.string.im_navigation_self);
        titleView.setText(R.string.im_self_item_collection);

        emptyView = (RelativeLayout)findViewById(R.id.view_collection_empty);
        emptyImage = (ImageView)findViewById(R.id.view_collection_empty_img);
        emptyText = (TextView)findViewById(R.id.view_collection_empty_txt);

        // Builds the list view, the swipe delete menu and the adapter, which setListeners and
        // updateList depend on.
        initListView();
        // Registered before getPendingCount is called, so broadcasts sent after that call reach
        // collectReceiver.
        registerCollectReceiver();

        setListeners();

        // offline: show the locally stored collections
        if (!BAUtil.isNetworkAvailable(this)) {
            collections = DatabaseManager.getCollects(activityContext);
            updateList();
        }
        // Shown even when offline; only the onGetCollectOK and onGetCollectFailed branches of
        // collectReceiver dismiss it.
        getLoadingDialog().show();
        BAManager.getInstance().getPendingCount();
    }
    /**
     * Guards against registering twice and lets onDestroy unregister only when registration took
     * place.
     */
    private boolean receiverRegistered = false;
    /**
     * Row index of the last delete request, read when deleteCollectOK arrives; 0 until a row is
     * swiped and deleted.
     */
    private int selectedPosition = 0;
    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.view_collection_list);
        // Only a pull from the top starts a refresh, so onPullUpToRefresh is left empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        swipeListView = (SwipeMenuListView) refreshListView.getRefreshableView();

        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activityContext);
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(com.bellelin.im.R.color.colorSwipeMenuDelete)));
                deleteItem.setWidth((int) activityContext.getResources().getDimension(com.bellelin.im.R.dimen.recent_swipe_menu_normal_width));
                deleteItem.setTitle(com.bellelin.im.R.string.im_text_delete);
                // Title size and width come from resources and constants.
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // The creator builds each row's menu with a single delete item.
        swipeListView.setMenuCreator(menuCreator);
        adapter = new CollectionAdapter(this);
        swipeListView.setAdapter(adapter);
    }

    private void registerCollectReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.onGetCollectOK");
            filter.addAction("com.bellelin.im.deleteCollectOK");
            filter.addAction("com.bellelin.im.onGetCollectFailed");
            registerReceiver(collectReceiver, filter);
            receiverRegistered = true;
        }
    }

    private BroadcastReceiver collectReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each case matches one action added to the filter in registerCollectReceiver.
            switch (intent.getAction()){
                case "com.bellelin.im.onGetCollectOK":
                    getLoadingDialog().dismiss();
                    // Re-reads the whole list from the database rather than taking data from the
                    // intent.
                    collections = DatabaseManager.getCollects(BACollectionActivity.this);
                    updateList();
                    break;
                case "com.bellelin.im.deleteCollectOK":
                    ToastUtil.showToast(context, getResources().getString(com.bellelin.im.R.string.im_msg_delete_collect));
                    // Removes by the index stored at swipe time: for example, deleting the third
                    // row (position 2) removes element 2, and the adapter is then redrawn.
                    collections.remove(selectedPosition);
                    adapter.setCollections(collections);
                    adapter.notifyDataSetChanged();
                    break;
                case "com.bellelin.im.onGetCollectFailed":
                    getLoadingDialog().dismiss();
                    ToastUtil.showToast(context, R.string.im_msg_get_collection_failed);
                    break;
                default:
                    break;
            }
        }
    };

    private void updateList(){
        // When the list is null or empty, the empty view is attached and the adapter keeps
        // whatever it held before.
        if (null == collections || 0 == collections.size()) {
            refreshListView.setEmptyView(emptyView);
        }else{
            adapter.setCollections(collections);
            adapter.notifyDataSetChanged();
        }
    }

    private void setListeners() {
        PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Repeats the request made in onCreate; any new data arrives through
                // collectReceiver.
                BAManager.getInstance().getPendingCount();
                // Closes the refresh indicator after a fixed 1000 ms, whether or not a reply has
                // arrived.
                refreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                }, 1000L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            }
        };
        refreshListView.setOnRefreshListener(refreshListener);

        swipeListView.setOnMenuItemClickListener((position, menu, index) -> {
            // The delete runs asynchronously, and collections only changes when the
            // deleteCollectOK broadcast comes back.
            BAManager.getInstance().deleteCollect(collections.get(position).getId());
            selectedPosition = position;
            // Returning false lets the swipe library close the open menu.
            return false;
        });

        swipeListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(BACollectionActivity.this, BACollectionContentActivity.class);
            // the first row of the list is the pull-to-refresh header
            intent.putExtra(BACollectionContentActivity.collectExtraKey, (Parcelable) collections.get(position - 1));
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(collectReceiver);
        }
        // Releases the VoicePlayer singleton when this screen is destroyed.
        VoicePlayer.getInstance().release();
    }
}
