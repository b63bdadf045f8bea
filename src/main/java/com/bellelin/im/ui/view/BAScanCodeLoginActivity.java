/*
 * Confirms a login requested through a scanned code. It stores the guid, scname and password
 * extras, and the login button passes them to BAManager.confirmScanLogin. The click itself does
 * not close the screen. The screen waits for a "com.bellelin.im.autoLogin" broadcast, then shows a
 * toast and finishes. The receiver is registered in onCreate and unregistered in onDestroy, and a
 * flag prevents registering it twice.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.util.ToastUtil;

public class BAScanCodeLoginActivity extends BABaseActivity
{
    private Button loginButton, cancelButton;
    String guid;
    String scname;
    /**
     * When launched from BAScanCodeZxingActivity, this holds the value returned by
     * AesHelper.encryptBase64 for the stored password.
     */
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_scancodetest);
        guid = getIntent().getStringExtra("guid");
        scname = getIntent().getStringExtra("scname");
        password = getIntent().getStringExtra("password");
        View titleBar = findViewById(R.id.view_scan_code_test);
        initTitleBar(titleBar);
        titleView.setText(R.string.im_scan_code_login);
        loginButton = (Button) findViewById(R.id.bt_scan_code_test_login);
        cancelButton = (Button) findViewById(R.id.bt_scan_code_test_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel only leaves the screen and sends nothing to BAManager.
                onBackPressed();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The result is not read here. Success arrives later as the autoLogin broadcast
                // handled by autoLoginReceiver.
                BAManager.getInstance().confirmScanLogin(guid, scname, password);
            }
        });

        registerAutoLoginReceiver();
    }

    private BroadcastReceiver autoLoginReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.bellelin.im.autoLogin"))
            {
                ToastUtil.showToast(BAScanCodeLoginActivity.this, "验证通过");
                finish();
            }
        }
    };

    /**
     * Set by registerAutoLoginReceiver, and unregisterReceiver is called only when it is true.
     */
    private boolean receiverRegistered;

    private void registerAutoLoginReceiver()
    {
        if (!receiverRegistered)
        {
            IntentFilter autoLogin = new IntentFilter();
            autoLogin.addAction("com.bellelin.im.autoLogin");
            registerReceiver(autoLoginReceiver, autoLogin);
            receiverRegistered = true;
        }
    }

    private void unregisterAutoLoginReceiver()
    {
        if (receiverRegistered)
        {
            unregisterReceiver(autoLoginReceiver);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterAutoLoginReceiver();
    }
}
