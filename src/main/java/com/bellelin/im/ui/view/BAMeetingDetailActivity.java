/*
 * Shows the details of a stored meeting or live-broadcast record, passed as a parcelable BAAVCmd,
 * and lets the user join or delete it. onCreate marks the record read by its caller id and then
 * fills five label/value rows. The isMeeting extra, which defaults to true, only switches some
 * labels between meeting and live wording. The reason string holds the id and password separated
 * by ';', and the token holds member ids separated by ','. Joining needs a logged-in account and
 * configures the conference launcher before calling joinConf.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.av.controller.BAConfControl;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.holder.ItemViewHolder;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.ToastUtil;
import com.dorraria.conf.ConfLauncher;
import com.dorraria.json.JsonBuilder;

public class BAMeetingDetailActivity extends BABaseActivity {
    /**
     * 加入会议的按钮
     */
    @BindView(R.id.btn_meeting_join)
    Button btnMeetingJoin;

    @BindView(R.id.btn_meeting_delete)
    Button btnMeetingDelete;
    /**
     * Set by fillMeetingId from the part of the reason before the first ';'. It stays null if that
     * split throws.
     */
    private String meetingId;
    /**
     * 当前显示的会议消息
     */
    private BAAVCmd meeting;

    /**
     * 确认是否为会议
     */
    private boolean isMeeting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_meeting_detail);
        ButterKnife.bind(this);
        initTitleBar(findViewById(R.id.view_meeting_detail_title));

        titleView.setText(R.string.im_meeting_info);
        // The record itself, not an id, arrives under this key and is used right away to mark it
        // read.
        meeting = getIntent().getParcelableExtra("MeetingID");
        isMeeting = getIntent().getBooleanExtra("isMeeting", true);
        DatabaseManager.markAVCmdRead(this, meeting.getCallerId());

        fillAll();
    }

    /**
     * 配置会议的各项信息
     */
    private void fillAll() {
        fillTopic();
        fillMeetingId();
        fillTime();
        fillCreator();
        fillMembers();
    }

    private void fillTopic() {
        ItemViewHolder topicViews = new ItemViewHolder(findViewById(R.id.view_meeting_topic));
        if (isMeeting) {
            topicViews.name.setText(R.string.im_meeting_topic);
            // Both branches show the extra field as the topic; only the label differs.
            topicViews.info.setText(meeting.getExtra());
        } else {
            topicViews.name.setText(R.string.im_live_topic);
            topicViews.info.setText(meeting.getExtra());
        }
    }

    private void fillMeetingId() {
        ItemViewHolder idViews = new ItemViewHolder(findViewById(R.id.view_meeting_id));
        if (isMeeting) {
            idViews.name
                    .setText(R.string.im_meeting_id);
        } else {
            idViews.name.setText(R.string.im_living_id);
        }
        String mReason = meeting.getReason();
        try {
            // For example a reason of "123;abc" shows "123". Any exception, including one from a
            // null reason, is printed and leaves meetingId as it was.
            meetingId = mReason.split(";")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        idViews.info.setText(meetingId);
    }

    private void fillTime() {
        ItemViewHolder timeViews = new ItemViewHolder(findViewById(R.id.view_meeting_time));
        if (isMeeting) {
            timeViews.name
                    .setText(R.string.im_meeting_time);
        } else {
            timeViews.name.setText(R.string.im_living_time);
        }
        // The stored timestamp is divided by 1000 before it is formatted.
        timeViews.info.setText(DateFormatter.formatTimestamp(meeting.getTimestamp() / 1000L));
    }

    private void fillCreator() {
        ItemViewHolder creatorViews = new ItemViewHolder(findViewById(R.id.view_meeting_creator));
        creatorViews.name.setText(R.string.im_meeting_creator);
        creatorViews.info.setText(meeting.getPeerName());
    }

    private void fillMembers() {
        ItemViewHolder memberViews = new ItemViewHolder(findViewById(R.id.view_meeting_member));
        memberViews.name.setText(R.string.im_meeting_members);
        // Ids without a stored user are skipped. Each found name gets a separator appended: ids
        // "a,b" for Ann and Bob build "Ann<sep>Bob<sep>".
        String[] array= meeting.getToken().split(",");
        String member = "";
        for (String item : array) {
            BAUser user = DatabaseManager.getUser(this,item);
            if (user != null) {
                member = member + user.getName() + getString(R.string.im_text_split_point);
            }
        }
        // 去掉末尾的分隔符
        if (member.length() > 0) {
            // Cuts the final character, the separator after the last name. When no name was found,
            // the info text is not set.
            memberViews.info.setText(member.substring(0, member.length() - 1));
        }
        memberViews.icon.setVisibility(View.VISIBLE);

        memberViews.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BAMeetingDetailActivity.this,BAMeetingMembersActivity.class);
                // The raw id string, not the joined names, goes to the members screen.
                intent.putExtra("memberIDs",meeting.getToken());
                startActivity(intent);
            }
        });
    }

    /**
     * Butter Knife routes both buttons to this one handler, which tells them apart by view id.
     */
    @OnClick({R.id.btn_meeting_join, R.id.btn_meeting_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_meeting_join:
                joinMeeting();
                break;
            // 直接在数据库中删除该会议：(根据CallId)
            case R.id.btn_meeting_delete:
                // Removes the record by caller id, the same key used to mark it read, and closes
                // the screen.
                DatabaseManager.deleteAVCmd(this, meeting.getCallerId());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 正式加入会议：（登录会议）
     */
    private void joinMeeting() {
        // Without a login nothing is started and only a toast is shown.
        if (!BAManager.getInstance().isLoggedIn()) {
            ToastUtil.show(this,R.string.im_user_not_login);
        }else {
            // The reason holds the id at index 0 and the password at index 1; a missing part is empty.
            String[] array = meeting.getReason().split(";");

            // The login value read here feeds both the module config JSON and the app-key JSON
            // below.
            String tq = BAManager.getInstance().getLoginInfo().getValue("video_tq_key");
            String id = array.length > 0 ? array[0] : "";
            // With a reason of "123" the id is "123" and the password is empty.
            String pwd = array.length > 1 ? array[1] : "";
            String username = AppConfig.getInstance().getUserName();
            // For user id u1 and domain d the terminal is "u1@d".
            String terminal = AppConfig.getInstance().getUserId() + "@" + AppConfig.getInstance().getDomain();
            String configJson = BAConfControl.toJsonForCreateModuleCmdLine(tq);
            String confInfo = BAConfControl.toJsonForJoinConfCmdLine(id, pwd, username, terminal);

            String keyInfo = JsonBuilder.buildAppKeyJson(tq,"YOUR_APP_KEY");
            // The launcher calls run in this order: initSdk, release, initConfig,
            // applyInvitedViewOption, and joinConf last, after the config and view option are set.
            ConfLauncher.getInstance().initSdk(this,keyInfo);
            ConfLauncher.getInstance().release();
            ConfLauncher.getInstance().initConfig(configJson);
            String option = BAConfControl.toJsonForOption(true);
            ConfLauncher.getInstance().applyInvitedViewOption(option);

            // 最终加入会议
            ConfLauncher.getInstance().joinConf(this,confInfo);
        }
    }
}
