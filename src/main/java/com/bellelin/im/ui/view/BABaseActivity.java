/*
 * Base screen for the app's activities: it sets the status bar color and portrait lock, wires a
 * shared title bar and search bar, and reacts to account events. Between onResume and onStop it
 * listens for logout, force-out, password-change and login-failure broadcasts. It answers them
 * with a blocking dialog whose only button clears the login, resets the session and restarts at
 * the login screen. Permission results go through EasyPermissions to a toast and then to two hooks
 * that subclasses can override.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.widget.LoadingDialog;
import com.bellelin.im.util.ToastUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BABaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The title bar views stay null until initTitleBar is called with a non-null bar.
     */
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView backView;
    protected TextView leftFunView;
    protected TextView rightFunView1;
    protected TextView rightFunView2;
    protected LinearLayout searchLayout;
    protected TextView searchNameView;
    /**
     * A force-out broadcast sets this to true, and nothing here sets it back.
     */
    protected boolean isForceOut;

    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.im.logout".equals(intent.getAction())) {//注销登录
                // This local variable shadows the field, so a plain logout broadcast never changes
                // the field; only force-out does.
                boolean isForceOut = intent.getBooleanExtra("isForceOut", false);
                showLogoutDialog(isForceOut);//是否是某设备强制下线
            } else if ("com.bellelin.im.onPwdChangeSuccess".equals(intent.getAction())) {//密码修改成功
                showPasswordChangedDialog();
            } else if ("com.bellelin.im.loginFailed".equals(intent.getAction())) {//登录失败
                int errorCode = intent.getIntExtra("errorCode", 0);
                // Any other error code, or a missing extra that reads as 0, shows nothing.
                if (errorCode == 208) {//密码已更改
                    showPasswordChangedDialog();
                }
            } else if ("com.bellelin.im.forceout".equals(intent.getAction())) {
                isForceOut = true;
                boolean app = intent.getBooleanExtra("isForceOut", false);
                showLogoutDialog(app);
            }
        }
    };

    /**
     * Prevents registering twice across repeated onResume calls, and prevents unregistering when
     * not registered, which would throw.
     */
    private boolean receiverRegistered = false;
    /**
     * Created lazily by getLoadingDialog, so each activity reuses a single dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar coloring applies only from API 22 up, because the test is strictly greater
        // than 21.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void initTitleBar(View titleBar) {
        if (titleBar != null) {
            titleView = (TextView) titleBar.findViewById(R.id.tv_title_name);
            subTitleView = (TextView) titleBar.findViewById(R.id.tv_title_sub_name);
            backView = (TextView) titleBar.findViewById(R.id.tv_title_back);
            leftFunView = (TextView) titleBar.findViewById(R.id.tv_title_left_fun);
            rightFunView1 = (TextView) titleBar.findViewById(R.id.tv_title_right_fun1);
            rightFunView2 = (TextView) titleBar.findViewById(R.id.tv_title_right_fun2);

            // The back item is always made visible and calls onBackPressed.
            backView.setText(R.string.im_titlebar_left_back);
            backView.setVisibility(View.VISIBLE);
            backView.setCompoundDrawables(ToastUtil.getDrawable(this, R.drawable.im_arrow_left), null, null, null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    protected void initSearchBar(View searchBar, final int searchType, final int searchMode) {
        if (searchBar != null) {
            searchLayout = (LinearLayout) searchBar.findViewById(R.id.rl_search_view);
            searchNameView = (TextView) searchBar.findViewById(R.id.tv_search_name);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BABaseActivity.this, BASearchActivity.class);
                    intent.putExtra("SEARCH_TYPE", searchType);
                    intent.putExtra("SEARCH_MODE", searchMode);
                    // In mode 2 a tap builds the intent but starts nothing.
                    if (searchMode != 2) {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, but the flag keeps it to one active registration.
        registerAccountReceiver();
        hideKeyboard();
        // Each resume sends the notify broadcast with no extras.
        Intent intent = new Intent();
        intent.setAction("com.bellelin.im.notify");
        sendBroadcast(intent);
    }

    private void registerAccountReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.logout");
            filter.addAction("com.bellelin.im.onPwdChangeSuccess");
            filter.addAction("com.bellelin.im.loginFailed");
            filter.addAction("com.bellelin.im.forceout");
            // From API 33 the receiver is registered as not exported, so only broadcasts sent from
            // within this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(accountReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(accountReceiver, filter);
            }
            receiverRegistered = true;
        }
    }

    private void unregisterAccountReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(accountReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterAccountReceiver();
    }

    /**
     * The dialog cannot be cancelled, so the button is the only way out; it logs out, resets the
     * session, opens the login screen and finishes this screen.
     */
    public void showLogoutDialog(boolean isForceOut) {
        new AlertDialog.Builder(BABaseActivity.this).setTitle(R.string.im_text_reminder)
                .setMessage(isForceOut?R.string.im_user_force_logout_hint : R.string.im_user_logout_hint).setCancelable(false)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppConfig.getInstance().userLogout();
                        BAManager.getInstance().initSession();
                        Intent intent = new Intent(BABaseActivity.this, BALoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the task, so back cannot
                        // return to screens from the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    /**
     * Behaves the same as the logout dialog but shows the password-changed message.
     */
    public void showPasswordChangedDialog() {
        new AlertDialog.Builder(BABaseActivity.this).setTitle(R.string.im_text_reminder)
                .setMessage(R.string.im_password_change_success).setCancelable(false)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppConfig.getInstance().userLogout();
                        BAManager.getInstance().initSession();
                        Intent intent = new Intent(BABaseActivity.this, BALoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }}).show();
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            IBinder token = getCurrentFocus().getWindowToken();
            // The keyboard is hidden only when a view has focus and that view's window token
            // exists; HIDE_NOT_ALWAYS leaves a keyboard the user explicitly forced open.
            if (token != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        ToastUtil.showToast(this,"权限申请成功");
        onGrantedPermission(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        ToastUtil.showToast(this,"权限申请失败，请检查权限是否添加到配置");
        onDeniedPermission(requestCode);
    }

    /**
     * Empty hook that subclasses can override; it is called after the toast with the same request
     * code.
     */
    protected void onGrantedPermission(int requestCode) {
    }

    protected void onDeniedPermission(int requestCode) {
    }
}
