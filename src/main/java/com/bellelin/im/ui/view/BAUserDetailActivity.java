package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.holder.ItemViewHolder;
import com.bellelin.im.ui.holder.UserInfoHolder;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ToastUtil;

import java.util.List;

/**
 * A user's card ("contactID"): photo, name, account, department, job, phones and e-mail from the local
 * organisation data (asked from the server when the user is not there yet), and a button that opens the chat.
 */
public class BAUserDetailActivity extends BABaseActivity {
    private String contactID;
    private BAUser user;

    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUser();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_user_detail);
        initTitleBar(findViewById(R.id.view_user_detail_title));
        titleView.setText(R.string.im_user_detail_title);
        contactID = getIntent().getStringExtra("contactID");
        findViewById(R.id.btn_user_detail_send_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) return;
                if (user.getID().equals(AppConfig.getInstance().getUserId())) {
                    ToastUtil.showToast(BAUserDetailActivity.this, R.string.im_can_not_chat_to_self);
                    return;
                }
                Intent chat = new Intent(BAUserDetailActivity.this, BAChatToPersonActivity.class);
                chat.putExtra("contactID", user.getID());
                chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chat);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.onUserInfosChanged");
        filter.addAction("com.bellelin.im.getEntireOrgDone");
        registerReceiver(userReceiver, filter);
        showUser();
        if (user == null) {
            BAManager.getInstance().fetchUser(contactID);
        }
    }

    private void showUser() {
        user = DatabaseManager.getUser(this, contactID);
        if (user == null) return;
        UserInfoHolder info = new UserInfoHolder(findViewById(R.id.view_user_detail_info));
        AvatarLoader.getInstance().loadAvatar(this, user, info.photo);
        info.name.setText(user.getName());
        info.subname.setText(user.getSignature());
        String dept = "";
        List<BAOrganize> organizes = DatabaseManager.getOrganizesByUser(this, user.getID());
        if (organizes != null && !organizes.isEmpty()) {
            dept = organizes.get(0).getName();
        }
        setRow(R.id.view_user_detail_dept, R.string.im_text_department, dept);
        setRow(R.id.view_user_detail_job, R.string.im_text_job, user.getJob());
        setRow(R.id.view_user_detail_mobile, R.string.im_text_mobile, user.getMobile());
        setRow(R.id.view_user_detail_tel, R.string.im_text_tel, user.getTel());
        setRow(R.id.view_user_detail_email, R.string.im_text_email, user.getEmail());
    }

    private void setRow(int id, int name, String value) {
        ItemViewHolder row = new ItemViewHolder(findViewById(id));
        row.name.setText(name);
        row.info.setText(value);
        row.icon.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(userReceiver);
    }
}
