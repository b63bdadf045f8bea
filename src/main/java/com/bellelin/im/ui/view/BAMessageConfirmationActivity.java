package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelin.im.R;
import com.bellelin.im.util.ToastUtil;

/**
 * Login needs a confirmation code sent by SMS to the user's mobile: the user types it in and the
 * login screen logs in again with "mobile_code" ("com.bellelin.im.getPhoneAndCode").
 */
public class BAMessageConfirmationActivity extends BABaseActivity {
    private String mobile;
    private EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_message_confirmation);
        initTitleBar(findViewById(R.id.view_title_bar));
        titleView.setText(R.string.im_msg_code_title);
        mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.tv_confirm_mobile)).setText(getString(R.string.im_msg_code_sent_to, mobile));
        codeView = (EditText) findViewById(R.id.et_confirm_code);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeView.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(BAMessageConfirmationActivity.this, R.string.im_msg_code_empty);
                    return;
                }
                Intent intent = new Intent("com.bellelin.im.getPhoneAndCode");
                intent.putExtra("phone", mobile);
                intent.putExtra("code", code);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BALoginActivity.class));
        finish();
    }
}
