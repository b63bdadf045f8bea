/*
 * Lets the user edit the server settings that login uses: the ssid, the server address and the
 * port. onCreate colours the status bar and sets up a title bar whose right button saves. It then
 * fills the fields from AppConfig and chains keyboard actions from ssid to address to port.
 * saveSettings validates all three, writes them to AppConfig and closes the screen, so
 * BALoginActivity reads the new values the next time login is pressed.
 */
package com.bellelin.im.ui.view;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.ToastUtil;
import com.bellelin.im.ui.widget.BAClearTextView;

public class BALoginSettingActivity extends AppCompatActivity {

    @BindView(R.id.act_ssid)
    BAClearTextView actSsid;

    @BindView(R.id.ll_address)
    RelativeLayout llAddress;

    @BindView(R.id.act_address)
    BAClearTextView actAddress;

    @BindView(R.id.ll_port)
    RelativeLayout llPort;

    @BindView(R.id.act_port)
    BAClearTextView actPort;

    /**
     * The title bar views are looked up by hand in initTitleBar rather than bound, so they stay
     * null if the title layout is absent.
     */
    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleBack;
    protected TextView titleLeftFun;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on API 22 and above, since the check is strictly greater than 21.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.im_activity_login_setting);
        View titleLayout = findViewById(R.id.view_title_bar);
        // initTitleBar must run before titleName and titleRightFun1 are used below.
        initTitleBar(titleLayout);

        titleName.setText(R.string.im_btn_network_settings);

        // The annotated fields used below are assigned only by this call, so it must stay after
        // setContentView and before they are read.
        ButterKnife.bind(this);

        // 私有云环境下隐藏地址和端口设置
        if (getResources().getBoolean(R.bool.im_running_on_private_cloud)) {
            llAddress.setVisibility(View.GONE);
            llPort.setVisibility(View.GONE);
        }

        titleRightFun1.setText(R.string.im_text_save);
        titleRightFun1.setVisibility(View.VISIBLE);
        actSsid.setText(AppConfig.getInstance().getSsid());
        actAddress.setText(AppConfig.getInstance().getServerAddress());
        actSsid.setSelection(actSsid.getText().length());
        actAddress.setSelection(actAddress.getText().length());

        // A stored port of 0 is shown as an empty field rather than "0"; for example, 8080 is
        // shown as "8080".
        int port = AppConfig.getInstance().getServerPort();
        if (port == 0) {
            actPort.setText("");
        } else {
            actPort.setText(String.valueOf(port));
        }
        actPort.setSelection(actPort.getText().length());

        // Next moves from ssid to address and then to port, with the cursor at the end of each,
        // and Done on the port saves. Returning false keeps the default editor handling.
        actSsid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    actAddress.requestFocus();
                    actAddress.setSelection(actAddress.getText().toString().length());
                }
                return false;
            }
        });
        actAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    actPort.requestFocus();
                    actPort.setSelection(actPort.getText().toString().length());
                }
                return false;
            }
        });
        actPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveSettings();
                }
                return false;
            }
        });

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }

        });

    }

    /**
     * Does nothing when the title layout is null. Otherwise it finds the title views and turns the
     * back label into a button with a left arrow that calls onBackPressed.
     */
    protected void initTitleBar(View titleLayout) {
        if (titleLayout != null) {
            titleName = (TextView) titleLayout.findViewById(R.id.tv_title_name);
            titleSubName = (TextView) titleLayout.findViewById(R.id.tv_title_sub_name);
            titleBack = (TextView) titleLayout.findViewById(R.id.tv_title_back);
            titleLeftFun = (TextView) titleLayout.findViewById(R.id.tv_title_left_fun);
            titleRightFun1 = (TextView) titleLayout.findViewById(R.id.tv_title_right_fun1);
            titleRightFun2 = (TextView) titleLayout.findViewById(R.id.tv_title_right_fun2);

            titleBack.setText(R.string.im_titlebar_left_back);
            titleBack.setVisibility(View.VISIBLE);
            titleBack.setCompoundDrawables(ToastUtil.getDrawable(this, R.drawable.im_arrow_left), null, null, null);

            titleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Checks run in order and stop at the first failure, each with its own message: empty ssid,
     * empty address, empty port text, then a port that is not a number or is outside 1 to 65535.
     * For example, "8080" saves, "0" and "70000" fail the range check, and "abc" fails parsing.
     * Nothing is written unless every check passes, and the text is saved as typed, without
     * trimming.
     */
    private void saveSettings() {
        String ssid = actSsid.getText().toString();
        String address = actAddress.getText().toString();
        String portText = actPort.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.show(BALoginSettingActivity.this, R.string.im_domain_name_not_empty);
            return;
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(BALoginSettingActivity.this, R.string.im_server_address_not_empty);
            return;
        }

        if (TextUtils.isEmpty(portText)) {
            ToastUtil.show(BALoginSettingActivity.this, R.string.im_server_port_not_empty);
            return;
        }

        int port = 0;
        try {
            if (!TextUtils.isEmpty(portText)) {
                // Integer.valueOf throws NumberFormatException for non-digits and for values
                // beyond the int range, such as "99999999999".
                port = Integer.valueOf(portText);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.show(BALoginSettingActivity.this, R.string.im_Illegal_port_number);
            return;
        }
        if (port <= 0 || port > 65535) {
            ToastUtil.show(BALoginSettingActivity.this, R.string.im_Illegal_port_number);
            return;
        }

        AppConfig.getInstance().setSsid(ssid);
        AppConfig.getInstance().setServerAddress(address);
        AppConfig.getInstance().setServerPort(port);

        // save persists the three values set above; finish then returns to the previous screen.
        AppConfig.getInstance().save();

        finish();
    }
}
