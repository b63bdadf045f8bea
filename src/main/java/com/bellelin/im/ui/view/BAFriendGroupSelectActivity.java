package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.FriendGroupingAdapter;

import java.util.List;

/**
 * Picks one of the user's friend groupings; "index" marks the current one. Returns "group" and "index".
 */
public class BAFriendGroupSelectActivity extends BABaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_simple_list);
        initTitleBar(findViewById(R.id.view_simple_list_title));
        titleView.setText(R.string.im_contact_friend_grouping);
        final List<BAFriendGrouping> groupings = DatabaseManager.getFriendGroupings(this);
        final FriendGroupingAdapter adapter = new FriendGroupingAdapter(this);
        adapter.setGroupings(groupings);
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0 && index < groupings.size()) {
            adapter.setSelected(index);
        }
        ListView list = (ListView) findViewById(R.id.lv_simple_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("group", groupings.get(position));
                result.putExtra("index", position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
