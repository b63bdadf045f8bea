package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.ToastUtil;

/**
 * Edits the own nickname in the group of group "contactID": ensure sends it to the server and returns it as "groupNickname".
 */
public class BAModifyGroupNicknameActivity extends BABaseActivity {
    private BAGroup group;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group);
        initTitleBar(findViewById(R.id.view_modify_group_title));
        titleView.setText(R.string.im_text_group_nickname);
        group = DatabaseManager.getGroup(this, getIntent().getStringExtra("contactID"));
        input = (EditText) findViewById(R.id.et_modify_group_input);
        input.setText(getIntent().getStringExtra("groupNickname"));
        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setText(R.string.im_text_ensure);
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = input.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showToast(BAModifyGroupNicknameActivity.this, R.string.im_text_input_empty);
                    return;
                }
                BAManager.getInstance().setGroupNickname(AppConfig.getInstance().getUserId(), group != null ? group.getID() : getIntent().getStringExtra("contactID"), value);
                Intent result = new Intent();
                result.putExtra("groupNickname", value);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
