package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.FriendInvitationAdapter;

import java.util.ArrayList;

/**
 * The friend invitations received and sent (agree in the row; a tap opens BAHandleInviteActivity), reloaded when
 * the server reports a change of friends.
 */
public class BAFriendInviteActivity extends BABaseActivity {
    private FriendInvitationAdapter adapter;
    private ArrayList<BAFriendInvitation> invitations;

    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_simple_list);
        initTitleBar(findViewById(R.id.view_simple_list_title));
        titleView.setText(R.string.im_friend_invite_title);
        ListView list = (ListView) findViewById(R.id.lv_simple_list);
        invitations = DatabaseManager.getFriendInvitations(this);
        adapter = new FriendInvitationAdapter(this, invitations);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BAFriendInviteActivity.this, BAHandleInviteActivity.class);
                intent.putExtra("friendInvitation", invitations.get(position));
                startActivity(intent);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.getAllFriendDone");
        filter.addAction("com.bellelin.im.OnAddFriendToGroupingOK");
        registerReceiver(friendReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        invitations = DatabaseManager.getFriendInvitations(this);
        adapter.setInvitations(invitations);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(friendReceiver);
    }
}
