/*
 * Shows a title-less notice explaining why the user left or could not join a conference. onCreate
 * reads a long code from the "leave_conf_reason" extra, and leaveReasonMessage turns it into a
 * localized string for the text view. The OK handler hands every incoming extra back with
 * RESULT_FIRST_USER and finishes with a custom animation. Touches outside the window and the back
 * key's release are ignored, so the notice stays up until OK is pressed.
 */
package com.dorraria.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tb.resource.ResourceIds;
import com.dorraria.base.ui.activity.BaseActivity;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 离会原因等提醒界面，只能通过确定按钮关闭
 */
public class ConfAsertActivity extends BaseActivity {

    private Logger logger = LoggerFactory.getLogger(ConfAsertActivity.class);

    /**
     * setFinishOnTouchOutside was added in API 11 (Honeycomb), so the method carries that target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps a tap outside the window from finishing the activity.
        this.setFinishOnTouchOutside(false);

        Bundle bundle = getIntent().getExtras();
        // Stays 0 when the intent has no extras or lacks the key; 0 matches no branch in
        // leaveReasonMessage, so the connect-failed text is shown.
        long reason=0;
        if(bundle!=null&&bundle.containsKey("leave_conf_reason")){
            reason=bundle.getLong("leave_conf_reason");
        }

        // Android requires requestFeature to run before setContentView and throws if it comes
        // afterwards, so this line must stay above the layout inflation.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceIds.Layout.tb_activity_conf_asert);
        String msg = leaveReasonMessage(reason);
        TextView text = (TextView)this.findViewById(ResourceIds.Id.activity_asert_tv_msg);
        text.setText(msg);

        this.findViewById(ResourceIds.Id.activity_asert_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.putExtras(getIntent()); // 将传入 AsertActivity 的所有数据返回给调用界面
                // The caller receives RESULT_FIRST_USER, not RESULT_OK or RESULT_CANCELED, so its
                // onActivityResult must check for that value.
                setResult(RESULT_FIRST_USER, i);
                // finish() comes first because overridePendingTransition applies to the transition
                // started by the finish or startActivity call just before it.
                finish();
                //实现activity的切换 的效果,屏蔽渐变效果
                overridePendingTransition(ResourceIds.Anim.asert_activity_in_and_out,ResourceIds.Anim.asert_activity_in_and_out);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back key's release, so the superclass never handles it and
        // back does not close the notice.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps a leave or join-failure code to a message by testing it against fixed long constants in
     * one if/else chain, where the first match wins and any unlisted code keeps the connect-failed
     * text. Several codes share a message: 12884902091 and 12884902123 both give duplicate_uid,
     * 12884941912 and 12884941918 both give meeting_is_closed, and 8589984601, 8589984603 and
     * 8589984895 all give conf_over.
     */
    private String leaveReasonMessage(long reason){
        // Every reason is logged at warn level before mapping, including 0 and unknown codes.
        logger.warn("_leaveConfNotify,leave conf,result,"+reason);
        // Default resource, kept whenever no branch assigns another one.
        int result= ResourceIds.Strings.conf_leave_conf_reason_connect_failed;

        // Branches whose body is only a comment leave result unchanged, so codes such as
        // 12884902097 or 12884902119 show the same text as an unknown code.
        if (12884902092L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_serv_licence_expire;
        } else if (12884902093L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_max_concurrent_meeting_num;
        } else if (12884902094L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_max_concurrent_client_num;
        } else if (12884902095L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_db_conn_broken;
        } else if (12884902096L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_version_not_match;
        } else if (12884902097L == reason) {
            // 使用默认提示
        } else if (12884902098L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_meeting_id_not_found;
        } else if (12884902099L == reason || 12884902100L == reason) {
            // 使用默认提示
        } else if (12884902114L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_db_meeting_open_1;
        }  else if (12884902115L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_db_meeting_open_2;
        } else if (12884902116L == reason) {
            result =ResourceIds.Strings.conf_leave_conf_reason_db_user_join_1;
        } else if (12884902117L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_db_user_join_2;
        } else if (12884902118L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_db_conn_broken;
        } else if (12884902119L == reason
                || 12884902120L == reason) {
            // 使用默认提示
        } else if (12884941908L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_no_result_set;
        } else if (12884941909L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_web_max_meeting_num;
        } else if (12884941910L == reason || 12884902122L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_web_max_client_num_in_meeting;
        } else if (12884941911L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_web_max_client_num_in_site;
        } else if (12884941912L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_meeting_is_closed;
        } else if (12884941918L == reason) {
            result =ResourceIds.Strings.conf_leave_conf_reason_meeting_is_closed;
        } else if (12884941913L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_wait_for_host;
        } else if (12884941914L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_wrong_join_time;
        } else if (12884941915L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_meeting_key_not_exist;
        } else if (12884941916L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_web_max_bystander_num_in_meeting;
        } else if (12884941917L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_web_max_bystander_num_in_site;
        } else if (12884902091L == reason || 12884902123L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_duplicate_uid;
        } else if (8589984596L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_identify_error;
        } else if (8589984600L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_join_params;
        }else if (8589984601L == reason||8589984603L == reason||8589984895L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_conf_over;
        } else if (8589984602L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_meeting_id_not_exit;
        }  else if (8589984893L == reason) {
            result = ResourceIds.Strings.create_conf_you_already_in_conf;
        }  else if (8589984894L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_anonymous_cannot_join;
        } else if (8589984896L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_conf_lock;
        } else if (8589984897L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_conf_has_no_start;
        } else if (8589984898L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_conf_site_amount;
        } else if (8589984899L == reason) {
            result = ResourceIds.Strings.conf_leave_conf_reason_web_max_client_num_in_meeting;
        } else if (8589984900L == reason) {
            result = ResourceIds.Strings.web_join_conf_fail_reason_conf_pwd_error;
        } else if ( reason== 8589984695L) {
            result = ResourceIds.Strings.create_conf_conf_num_is_full;
        }else if (reason== 8589984693L) {
            result = ResourceIds.Strings.create_conf_user_is_locked;
        }else if (reason== 8589984694L) {
            result = ResourceIds.Strings.create_conf_you_can_not_create_conf;
        }else if (reason == 4294967302L) {
            result = ResourceIds.Strings.conf_leave_conf_reason_attendee_kick;
        }else if (reason == 12884902121L) {
            result = ResourceIds.Strings.conf_leave_conf_reason_attendee_kick;
        }

        // The resource is resolved against the current configuration, so the message follows the
        // device language.
        String msg = getResources().getString(result);
        return String.format(Locale.getDefault(), "%s", msg);
    }
}
