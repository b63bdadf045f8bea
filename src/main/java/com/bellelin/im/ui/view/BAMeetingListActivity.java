package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.MeetingAdapter;

/**
 * The meetings (or, with isMeeting false, the live broadcasts) the user was invited to, newest
 * first; one opens its details, the title bar's button creates a new one.
 */
public class BAMeetingListActivity extends BABaseActivity {
    private MeetingAdapter adapter;
    private boolean isMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_meeting_list);
        initTitleBar(findViewById(R.id.view_meeting_list_title));
        isMeeting = getIntent().getBooleanExtra("isMeeting", true);
        titleView.setText(isMeeting ? R.string.im_meeting_info : R.string.im_self_item_av_live);
        rightFunView1.setText(isMeeting ? R.string.im_create_meeting : R.string.im_create_live);
        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAMeetingListActivity.this, BACreateMeetingActivity.class);
                intent.putExtra("isMeeting", isMeeting);
                startActivity(intent);
            }
        });

        adapter = new MeetingAdapter(this);
        ListView list = (ListView) findViewById(R.id.lv_meeting_list);
        list.setEmptyView(findViewById(R.id.tv_meeting_list_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BAMeetingListActivity.this, BAMeetingDetailActivity.class);
                intent.putExtra("MeetingID", adapter.getCmd(position));
                intent.putExtra("isMeeting", isMeeting);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.setCmds(DatabaseManager.getAVCmds(this, !isMeeting));
        adapter.notifyDataSetChanged();
    }
}
