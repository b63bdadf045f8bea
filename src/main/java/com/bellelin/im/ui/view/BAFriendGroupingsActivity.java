package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.FriendGroupingAdapter;

/**
 * The user's friend groupings, reloaded when the server reports one created, deleted or changed.
 */
public class BAFriendGroupingsActivity extends BABaseActivity {
    private FriendGroupingAdapter adapter;

    private BroadcastReceiver groupingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.setGroupings(DatabaseManager.getFriendGroupings(BAFriendGroupingsActivity.this));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_simple_list);
        initTitleBar(findViewById(R.id.view_simple_list_title));
        titleView.setText(R.string.im_contact_friend_manage);
        adapter = new FriendGroupingAdapter(this);
        adapter.setGroupings(DatabaseManager.getFriendGroupings(this));
        ((ListView) findViewById(R.id.lv_simple_list)).setAdapter(adapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.OnFriendGroupingCreateOK");
        filter.addAction("com.bellelin.im.OnDeleteFriendGroupingOK");
        filter.addAction("com.bellelin.im.getAllFriendDone");
        registerReceiver(groupingReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(groupingReceiver);
    }
}
