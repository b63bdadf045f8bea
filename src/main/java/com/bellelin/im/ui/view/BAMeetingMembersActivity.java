package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.BAMeetingMemberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a meeting (memberIDs, comma separated). With isManager the list is the one being
 * put together: the title bar's button hands it back (extra selectResult).
 */
public class BAMeetingMembersActivity extends BABaseActivity {
    private String memberIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_meeting_members);
        initTitleBar(findViewById(R.id.view_meeting_members_title));
        titleView.setText(R.string.im_meeting_members);
        memberIds = getIntent().getStringExtra("memberIDs");

        List<BAUser> users = new ArrayList<BAUser>();
        if (!TextUtils.isEmpty(memberIds)) {
            for (String id : memberIds.split(",")) {
                BAUser user = DatabaseManager.getUser(this, id);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        BAMeetingMemberAdapter adapter = new BAMeetingMemberAdapter(this);
        adapter.setUserList(users);
        ((ListView) findViewById(R.id.lv_meeting_members)).setAdapter(adapter);

        if (getIntent().getBooleanExtra("isManager", false)) {
            rightFunView1.setText(R.string.common_ok);
            rightFunView1.setVisibility(View.VISIBLE);
            rightFunView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("selectResult", memberIds));
                    finish();
                }
            });
        }
    }
}
