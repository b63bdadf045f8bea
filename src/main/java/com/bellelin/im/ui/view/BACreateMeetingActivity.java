/*
 * Screen for setting up a video meeting or a live session, chosen by the isMeeting extra, which
 * also switches every label. The user enters a topic, picks members through a contact picker
 * (request 1) or a member list (request 2), and can pick a start time. selectedMemberIds,
 * selectedTime and startImmediately carry these choices to the create button. An immediate meeting
 * goes through createMeetingNow and ConfLauncher, an immediate live session opens
 * BALiveingActivity directly, and any scheduled one goes through createScheduledMeeting and
 * AVHelper. Both conference paths report back through MeetingCallback, whose success branch
 * records the call through BAManager.startRecentCall and closes the screen.
 */
package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.settings.ConfigManager;
import com.bellelin.im.R;
import com.bellelin.im.av.helper.AVHelper;
import com.bellelin.im.av.controller.BAConfControl;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.ToastUtil;
import com.bellelin.im.ui.widget.BAClearEditText;
import com.bellelin.im.ui.widget.BATimeSelector;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.conf.ConfCallback;
import com.dorraria.conf.ConfLauncher;
import renmelio.facade.SdkManager;
import renmelio.conf.callback.UserCallback;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BACreateMeetingActivity extends BABaseActivity {
    @BindView(R.id.et_meeting_topic)
    BAClearEditText etMeetingTopic;
    @BindView(R.id.tv_meeting_time)
    TextView tvMeetingTime;
    @BindView(R.id.tv_meeting_members)
    TextView tvMeetingMembers;
    @BindView(R.id.tv_meeting_select)
    TextView tvMeetingSelect;
    @BindView(R.id.btn_meeting_create)
    Button btnMeetingCreate;
    @BindView(R.id.tv_im_meet_or_live)
    TextView tvMeetText;
    @BindView(R.id.tv_meeting_member_text)
    TextView tvMeetingMemberText;
    /**
     * Built near the end of onCreate; the time row's listener only reads it on click, which
     * happens after onCreate has finished.
     */
    private BATimeSelector timeSelector;
    /**
     * True until the user picks a time, and nothing sets it back to true, so once a time is chosen
     * the screen stays on the scheduled path.
     */
    private boolean startImmediately = true;
    /**
     * Comma-separated user IDs, as returned in the 'selectResult' extra; empty means no members,
     * which blocks creation in the button handler.
     */
    private String selectedMemberIds = "";
    /**
     * Picked time as text in the DATE_TIME pattern; null until chosen. When it is empty,
     * createScheduledMeeting uses a duration of 0 and the success callback uses the current time.
     */
    private String selectedTime;
    /**
     * Overwritten in onCreate from the intent extra, which defaults to true when absent.
     */
    private boolean isMeeting = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
           switch (requestCode) {
               // Result of the contact picker opened from tvMeetingSelect.
               case 1:
                   selectedMemberIds = data.getStringExtra("selectResult");
                   String memberIds[] = selectedMemberIds.split(",");
                   String memberNames = "";
                   for (String memberId : memberIds) {
                       BAUser user = DatabaseManager.getUser(BACreateMeetingActivity.this, memberId);
                       if (user != null) {
                           memberNames += (user.getName() + getString(R.string.im_text_split_point));
                       }
                   }
                   tvMeetingMembers.setText(memberNames);
                   break;
               // Result of the member list opened by tapping tvMeetingMembers; its returned
               // selection replaces the current one the same way.
               case 2:
                   selectedMemberIds = data.getStringExtra("selectResult");
                   String memberIds2[] = selectedMemberIds.split(",");
                   String memberNames2 = "";
                   for (String memberId : memberIds2) {
                       BAUser user = DatabaseManager.getUser(BACreateMeetingActivity.this, memberId);
                       if (user != null) {
                           memberNames2 += (user.getName() + getString(R.string.im_text_split_point));
                       }
                   }
                   tvMeetingMembers.setText(memberNames2);
                   break;
           }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_create_meeting);
        ButterKnife.bind(this);
        initTitleBar(findViewById(R.id.view_create_meeting_title));

        // A missing extra means a meeting, not a live session.
        isMeeting = getIntent().getBooleanExtra("isMeeting", true);



        if (isMeeting) {
            titleView.setText(R.string.im_create_meeting);
            tvMeetingSelect.setText(R.string.im_meeting_select_members);
            btnMeetingCreate.setText(R.string.im_create_meeting);
            tvMeetText.setText(R.string.im_meeting_topic);
            tvMeetingMemberText.setText(R.string.im_meeting_members);
        } else {
            titleView.setText(R.string.im_create_live);
            tvMeetingSelect.setText(R.string.im_live_select_members);
            btnMeetingCreate.setText(R.string.im_create_live);
            tvMeetText.setText(R.string.im_live_topic);
            tvMeetingMemberText.setText(R.string.im_live_members);
        }

        // Default text until onTimeSelected replaces it with the chosen time.
        tvMeetingTime.setText(R.string.im_meeting_start_immediately);

        tvMeetingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelector.show();
            }
        });

        tvMeetingSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BACreateMeetingActivity.this, BAContactOrgListActivity.class);
                intent.putExtra("selectMode", 2);
                // The picker receives the current IDs, so reopening it starts from what was
                // already chosen.
                intent.putExtra("selectedIDs", selectedMemberIds);
                startActivityForResult(intent, 1);
            }
        });

        tvMeetingMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member list opens only once something is selected, because it is handed
                // selectedMemberIds to show.
                if (!TextUtils.isEmpty(selectedMemberIds)) {
                    Intent intent = new Intent(BACreateMeetingActivity.this, BAMeetingMembersActivity.class);
                    intent.putExtra("memberIDs", selectedMemberIds);
                    intent.putExtra("isManager", true);
                    startActivityForResult(intent, 2);
                }

            }
        });

        // 时间选择控件
        timeSelector = new BATimeSelector(BACreateMeetingActivity.this, BATimeSelector.FORMAT.DATE_TIME, new BATimeSelector.OnTimeSelectedListener() {
            // Receives the time as text in the DATE_TIME pattern. Storing it and clearing
            // startImmediately switches the create button to the scheduled path. The selector
            // allows times from the moment onCreate ran up to the end of 2099.
            @Override
            public void onTimeSelected(String time) {
                tvMeetingTime.setText(time);//显示选择的时间
                selectedTime = time;
                startImmediately = false;
            }
        }, new Date(), BATimeSelector.parseDate("2099-12-31 23:59", BATimeSelector.FORMAT.DATE_TIME.pattern));

        // 创建会话
        btnMeetingCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked before any validation, so with video disabled neither the topic nor the
                // members are looked at.
                if(!AppConfig.getInstance().isVideoUse()) {
                    ToastUtil.show(BACreateMeetingActivity.this,R.string.im_meeting_unsupported);
                    return;
                }

                if (isMeeting) {
                    if (TextUtils.isEmpty(etMeetingTopic.getText())) {
                        ToastUtil.show(BACreateMeetingActivity.this, R.string.im_meeting_topic_empty);
                    } else if (TextUtils.isEmpty(selectedMemberIds)) {
                        ToastUtil.show(BACreateMeetingActivity.this, R.string.im_meeting_member_empty);
                    } else if (startImmediately) {
                        createMeetingNow();
                    } else {
                        createScheduledMeeting();
                    }
                } else {
                    if (TextUtils.isEmpty(etMeetingTopic.getText())) {
                        ToastUtil.show(BACreateMeetingActivity.this, R.string.im_live_topic_empty);
                    } else if (TextUtils.isEmpty(selectedMemberIds)) {
                        ToastUtil.show(BACreateMeetingActivity.this, R.string.im_living_member_empty);
                    } else if (startImmediately) {
                        // An immediate live session creates no conference here: it hands the
                        // member IDs and topic to BALiveingActivity and closes this screen.
                        Intent intent = new Intent(BACreateMeetingActivity.this, BALiveingActivity.class);
                        intent.putExtra("contactID", selectedMemberIds);
                        intent.putExtra("livingTopic", etMeetingTopic.getText().toString());
                        intent.putExtra("isOutCall", true);
                        intent.putExtra("isAudioOnly", false);
                        startActivity(intent);
                        finish();
                    } else {
                        // A scheduled live session shares createScheduledMeeting with meetings;
                        // the callback tells them apart by isMeeting.
                        createScheduledMeeting();
                    }
                }

            }
        });
    }

    /**
     * Receives conference events; only creation acts, forwarding to onMeetingCreated, and every
     * handler returns false.
     */
    public class MeetingCallback implements ConfCallback, UserCallback {

        @Override
        public boolean onMeetingCreated(Context self, long confID, String owner, String confName) {
            Log.i("BACreateMeetingActivity", "TbConfKit_OnMeetingCreated, " + Long.toHexString(confID) + ", " + owner);
            // Arguments go in as (owner, confName) but the three-argument onMeetingCreated names
            // them (confName, owner), so the JSON parsed there comes from confName.
            onMeetingCreated(confID, owner, confName);
            return false;
        }

        @Override
        public boolean onMeetingJoined(Context self, long confID, String owner, boolean isEncrypted) {
            Log.i("BACreateMeetingActivity", "TbConfKit_OnMeetingJoined, " + Long.toHexString(confID) + ", " + owner + ", " + isEncrypted);
            return false;
        }

        @Override
        public boolean onMeetingLeft(Context self, long confID, String owner, boolean isEncrypted) {
            Log.i("BACreateMeetingActivity", "TbConfKit_OnMeetingLeft, " + Long.toHexString(confID) + ", " + owner + ", " + isEncrypted);
            return false;
        }

        @Override
        public boolean onUserJoin(Context context, CTBUserEx pUserEx) {
            Log.i("BACreateMeetingActivity", "TbConfKit_OnUserJoin, " + pUserEx.toString());
            return false;
        }

        @Override
        public boolean onUserUpdate(Context context, CTBUserEx pUserEx) {
            Log.i("BACreateMeetingActivity", "TbConfKit_OnUserUpdate, " + pUserEx.toString());
            return false;
        }

        @Override
        public boolean onUserLeft(Context context, CTBUserEx pUserEx) {
            Log.i("BACreateMeetingActivity", "TbConfKit_OnUserLeft, " + pUserEx.toString());
            return false;
        }

        @Override
        public boolean onMeetingInfo(String owner) {
            return false;
        }

        @Override
        public boolean onMeetingJoined(long confID, String owner, boolean isEncrypted) {
            return false;
        }

        @Override
        public boolean onMeetingLeft(long confID, String owner, boolean isEncrypted) {
            return false;
        }

        @Override
        public boolean onUserJoin(CTBUserEx pUserEx) {
            return false;
        }

        @Override
        public boolean onUserLeft(CTBUserEx pUserEx) {
            return false;
        }

        @Override
        public boolean onUserUpdate(CTBUserEx pUserEx) {
            return false;
        }

        /**
         * Outcome handler for both conference paths. A non-zero confID takes the failure branch: a
         * toast, and the loading dialog is closed if the scheduled path opened it. Zero reads
         * meetingId and meetingPassword from the JSON text and records the call for
         * selectedMemberIds with the topic, the time and 'id;password'. It then finishes the
         * activity.
         */
        @Override
        public boolean onMeetingCreated(long confID, String confName, String owner) {
            if (0 != confID) {
                ToastUtil.show(BACreateMeetingActivity.this,R.string.im_meeting_create_failed);
                if (!startImmediately) {
                    getLoadingDialog().dismiss();
                }
            } else {
                String meetingId = "";
                String meetingPwd = "";
                // If parsing fails, fields already read keep their values. A missing password can
                // leave meetingPwd empty while meetingId is set, and the call is still recorded.
                try {
                    JSONObject jsonObject = new JSONObject(owner);
                    meetingId = jsonObject.getString("meetingId");
                    meetingPwd = jsonObject.getString("meetingPassword");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                long meetingTime;
                // Start time for the record: the current time for immediate meetings, otherwise
                // the picked time parsed with the same pattern the selector produced it in.
                if (TextUtils.isEmpty(selectedTime)) {
                    meetingTime = System.currentTimeMillis();
                } else {
                    meetingTime = DateFormatter.parseMillis(selectedTime, BATimeSelector.FORMAT.DATE_TIME.pattern);
                }

                // Meetings and live sessions differ only in the request tag and numeric type
                // passed along. With meetingId 123 and password abc, the payload is '123;abc'.
                if (isMeeting) {
                    BAManager.getInstance().startRecentCall(selectedMemberIds,
                            etMeetingTopic.getText().toString(),
                            meetingTime * 1000,
                            meetingId + ";" + meetingPwd,
                            "MeetReq",
                            6);
                } else {
                    BAManager.getInstance().startRecentCall(selectedMemberIds,
                            etMeetingTopic.getText().toString(),
                            meetingTime * 1000,
                            meetingId + ";" + meetingPwd,
                            "LiveMeetReq",
                            8);
                }

                if (!startImmediately) {
                    ToastUtil.show(BACreateMeetingActivity.this,R.string.im_meeting_create_ok);
                    getLoadingDialog().dismiss();
                }

                // Reached on every successful creation, scheduled or immediate.
                finish();
            }
            return false;
        }
    }

    /**
     * Scheduled path. It shows the loading dialog, configures the SDK site with the login's video
     * key and the meeting duration, then asks AVHelper to create the conference from a token. The
     * dialog is closed here if site setup fails, or later in MeetingCallback.
     */
    private void createScheduledMeeting() {
        getLoadingDialog().show();
        // Random whole number from 0 to 999999 as text, one input of the creation token.
        String r = String.valueOf((int) (1000000 * Math.random()));
        String userId = AppConfig.getInstance().getUserId();
        // Joins the configured name and the server address with '@'.
        String nickName = AppConfig.getInstance().getScName()+"@"+AppConfig.getInstance().getServerAddress();
        String extra = "videoTestForAndroid";
        String confId = AVHelper.buildCreateToken(r, userId, nickName, null, extra);

        // create meeting.
        String videoTqKey = BAManager.getInstance().getLoginInfo().getValue("video_tq_key");
        long currTime = System.currentTimeMillis() / 1000;
        long meetDuration; // Unit: second.
        // Seconds from now until the picked start; a time one hour ahead gives 3600. Without a
        // picked time the duration is 0.
        if (!TextUtils.isEmpty(selectedTime)) {
            meetDuration = DateFormatter.parseMillis(selectedTime, BATimeSelector.FORMAT.DATE_TIME.pattern) / 1000 - currTime;
        } else {
            meetDuration = 0L;
        }
        int ret = SdkManager.getInstance().getCoreModule().setSiteJson(AVHelper.buildSdkKey(videoTqKey, false, 147, meetDuration));

        // Only results 0 and 1 continue; any other value ends with a failure toast before any
        // conference is requested.
        if (ret != 1 && ret != 0) {
            ToastUtil.show(this, R.string.im_meeting_create_failed);
            getLoadingDialog().dismiss();
            return;
        }

        // The result arrives through MeetingCallback, which dismisses the dialog shown above.
        AVHelper.createConference(new MeetingCallback(), confId);
    }

    /**
     * Immediate path: creates the meeting through ConfLauncher; the deliberate exception when
     * notification is off clears the notification setting and shows a toast, other errors show a
     * failure toast.
     */
    private void createMeetingNow() {

        try {
            if (!ConfigManager.getInstance().getNotification()) {
                // audio/video is not configured on the server: jump to the catch block
                int i = 1 / 0;
            }
            // The module config comes from the login's video key. The conference config comes from
            // a random ID of 0 to 999999, the user ID, the nick name and the topic as display
            // name.
            String videoTqKey = BAManager.getInstance().getLoginInfo().getValue("video_tq_key");
            String confId = String.valueOf((int) (1000000 * Math.random()));
            String userId = AppConfig.getInstance().getUserId();
            String nickName = AppConfig.getInstance().getScName() + "@" + AppConfig.getInstance().getServerAddress();
            String displayName = etMeetingTopic.getText().toString();

            String confManagerInfo = BAConfControl.toJsonForCreateModuleCmdLine(videoTqKey);
            String confCreateInfo = BAConfControl.toJsonForCreateConfCmdLine(confId, userId, nickName, displayName);
            // The callback is registered before creation so that onMeetingCreated can reach this
            // screen. release then initConfig resets the launcher before the new conference is
            // created, and the view option is applied only after createConf.
            ConfLauncher.getInstance().setCallback(new MeetingCallback());
            ConfLauncher.getInstance().release();
            ConfLauncher.getInstance().initConfig(confManagerInfo);
            ConfLauncher.getInstance().createConf(BACreateMeetingActivity.this, confCreateInfo);
            String option = BAConfControl.toJsonForOption(true);

            ConfLauncher.getInstance().applyInvitedViewOption(option);
        } catch (ArithmeticException e) {
            ConfigManager.getInstance().setNotification(false);
            Toast.makeText(this, "服务器未配置音视频", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            ToastUtil.show(this, R.string.im_meeting_create_failed);
            e.printStackTrace();
        }
    }
}
