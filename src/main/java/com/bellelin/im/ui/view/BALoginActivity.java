/*
 * Drives the login screen: it shows the stored account, password and avatar, sends a login request
 * through BAManager, and reacts to the result broadcasts. doLogin saves the trimmed credentials
 * into AppConfig. It then either jumps straight to the main screen, or builds BALoginParams from
 * AppConfig and calls BAManager.login. The outcome comes back later to loginReceiver. Success
 * starts services and runs onLoginSuccess; failure dismisses the dialog and shows a message or a
 * confirmation screen; a phone/code broadcast stores the pair and retries doLogin. The mainStarted
 * flag, set in goToMain, keeps a repeated success broadcast from being handled twice.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.config.AppSettings;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ToastUtil;
import com.bellelin.im.service.BAMessageService;
import com.bellelin.im.service.BANotificationService;
import com.bellelin.im.ui.widget.BAClearTextView;
import com.bellelin.im.ui.widget.LoadingDialog;

/**
 * Implements View.OnClickListener so the generated binding can route clicks on the login button
 * and the network-setting label to onClick.
 */
public class BALoginActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    @BindView(R.id.act_account)
    BAClearTextView actAccount;

    @BindView(R.id.act_password)
    BAClearTextView actPassword;

    /**
     * A new dialog is created on every doLogin call, and the field is null before the first
     * attempt, so every dismiss checks it first.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set only in goToMain and never cleared, so once the main screen has been started, later
     * success broadcasts are ignored.
     */
    private boolean mainStarted;

    /**
     * Static, so it is shared by every instance. onCreate sets it from the launching intent, and
     * onResume clears it after starting one automatic login.
     */
    public static boolean isExtOpen = false;

    /**
     * Handles the three actions added in registerLoginReceiver. It is registered without a
     * handler, so it runs on the main thread and can touch views and start activities directly.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.im.loginOKII".equals(action)) {
                // The isLoggedIn check also makes a success broadcast do nothing when BAManager
                // reports no active session.
                if (!mainStarted && BAManager.getInstance().isLoggedIn()) { // 保证只处理一次
                    startService(new Intent(BALoginActivity.this, BANotificationService.class));
                    startService(new Intent(getApplicationContext(), BAMessageService.class));

                    onLoginSuccess();
                }
            } else if ("com.bellelin.im.loginFailed".equals(action)) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                // 清空已保存的手机号和验证码
                AppConfig.getInstance().setPhoneAndCode("");

                // A broadcast without an errorCode extra is treated as DEFAULT_ERROR_CODE and
                // classified like any other code below.
                int errorCode = intent.getIntExtra("errorCode", BALoginInfo.DEFAULT_ERROR_CODE);
                boolean isNeedConfirm = errorCode == BALoginInfo.ERROR_NEED_CONFIRM;
                boolean isCodeError = (errorCode == BALoginInfo.ERROR_CODE_INVALID
                        || errorCode == BALoginInfo.ERROR_CODE_EXPIRED
                        || errorCode == BALoginInfo.ERROR_CODE_MISSING);
                // Need-confirm is checked before the code errors, and the mobile extra from the
                // failure broadcast is forwarded unchanged to the confirmation screen.
                if (isNeedConfirm) {
                    Intent newIntent = new Intent(BALoginActivity.this, BAMessageConfirmationActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    newIntent.putExtra("mobile", intent.getStringExtra("mobile"));
                    startActivity(newIntent);
                } else if (isCodeError) {
                    ToastUtil.show(BALoginActivity.this, getResources().getString(R.string.im_msg_code_error));
                } else
                    ToastUtil.show(BALoginActivity.this, ToastUtil.getErrorMessage(context, errorCode));
            } else if ("com.bellelin.im.getPhoneAndCode".equals(action)) {
                // The pair is stored as phone_code; for example, phone 123 and code 45 are saved
                // as 123_45 before doLogin retries. A missing extra becomes the text null in that
                // string.
                String phone = intent.getStringExtra("phone");
                String code = intent.getStringExtra("code");
                AppConfig.getInstance().setPhoneAndCode(phone + "_" + code);
                doLogin();
            }
        }
    };

    /**
     * Makes registration happen at most once per instance, and makes unregistering happen only if
     * registration did.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.im_activity_login);
        // Read before the views are bound; onResume consumes this flag to start a login
        // automatically.
        isExtOpen = getIntent().getBooleanExtra("isExtOpen", false);
        // Binding must come before initListeners, which uses the bound fields.
        ButterKnife.bind(this);
        initListeners();
        // Registered in onCreate and removed in onDestroy, so results still arrive while the
        // activity is paused or stopped, for example while the confirmation or settings screen is
        // in front.
        registerLoginReceiver();
    }

    private void initListeners() {
        // Each field is written to AppConfig and saved as soon as it loses focus, so typed values
        // persist even without a login attempt.
        actAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    AppConfig.getInstance().setAccount(actAccount.getText().toString());
                    AppConfig.getInstance().save();
                }
            }
        });
        actPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    AppConfig.getInstance().setPassword(actPassword.getText().toString());
                    AppConfig.getInstance().save();
                }
            }
        });
        actAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    actPassword.requestFocus();
                    actPassword.setSelection(actPassword.getText().toString().length());
                }
                // Returning false lets the default editor handling run as well.
                return false;
            }
        });
        actPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doLogin();
                }
                return false;
            }
        });
    }

    private void registerLoginReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.loginOKII");
            filter.addAction("com.bellelin.im.loginFailed");
            filter.addAction("com.bellelin.im.getPhoneAndCode");
            registerReceiver(loginReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterLoginReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(loginReceiver);
        }
    }

    /**
     * 填充用户的账户和密码信息
     */
    private void restoreLoginInfo() {
        // Called from onResume, so returning from another screen reloads the values saved in
        // onPause or by doLogin.
        actAccount.setText(AppConfig.getInstance().getAccount());
        actPassword.setText(AppConfig.getInstance().getPassword());
        actAccount.setSelection(actAccount.getText().length());
        actPassword.setSelection(actPassword.getText().length());
    }

    /**
     * 加载用户头像
     */
    private void loadAvatar() {
        // An empty picture value shows the bundled default image, rounded. Otherwise a
        // BAOrganizeBase is filled from the stored user data and handed to AvatarLoader, which
        // fills ivPhoto.
        if (TextUtils.isEmpty(AppConfig.getInstance().getPic())) {
            // 头像为空时加载自身默认像
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.im_user_default_photo);
            ivPhoto.setImageBitmap(AvatarLoader.toRoundBitmap(bitmap));
        } else {
            BAOrganizeBase base = new BAOrganizeBase();
            base.setID(AppConfig.getInstance().getUserId());
            base.setName(AppConfig.getInstance().getUserName());
            base.setPic(AppConfig.getInstance().getPic());
            base.setSsid(AppConfig.getInstance().getSSID());

            AvatarLoader.getInstance().loadAvatar(this, base, ivPhoto);
        }
    }

    /**
     * Used both after a successful login and when a session already exists. It sets mainStarted
     * before leaving, passes isFirstLogin as false, and finish removes the login screen.
     */
    private void goToMain() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        hideSoftKeyboard();

        mainStarted = true;
        Intent intent = new Intent(BALoginActivity.this, BAMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFirstLogin", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        restoreLoginInfo();

        // AppSettings is initialised on every resume, before any automatic login below.
        AppSettings.getInstance().init(this);

        loadAvatar();

        // The flag is cleared before doLogin so that a later resume does not log in again.
        if (isExtOpen) {
            isExtOpen = false;
            doLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the text as typed, untrimmed; doLogin later saves trimmed versions.
        AppConfig.getInstance().setAccount(actAccount.getText().toString());
        AppConfig.getInstance().setPassword(actPassword.getText().toString());
        AppConfig.getInstance().save();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterLoginReceiver();
    }

    public void onLoginSuccess() {
        // reset followed by init reloads the settings from a clean state, using the application
        // context rather than this activity.
        AppSettings.getInstance().reset();
        AppSettings.getInstance().init(getApplicationContext());

        AppConfig.getInstance().updateLoginInfos();
        // the call receiver is registered before the offline messages (requestOfflineMessages) are asked for
        ((IMApplication) getApplication()).initAvService();
        // These requests are fired one after another without waiting for replies, before
        // BAMainService is started and the main screen opens.
        BAManager.getInstance().fetchEntireOrg();
        BAManager.getInstance().requestFriendList();
        BAManager.getInstance().requestGroupList();
        BAManager.getInstance().requestOfflineMessages();
        BAManager.getInstance().requestAppList();
        DatabaseManager.clearMemberCounts();

        startService(new Intent(getApplicationContext(), BAMainService.class));
        goToMain();
    }

    @OnClick(value = {R.id.btn_login, R.id.tv_network_setting})
    @Override
    public void onClick(View view) {
        // Both ids reach here through the generated binding's debouncing listeners.
        switch (view.getId()) {
            case R.id.tv_network_setting:
                startActivity(new Intent(BALoginActivity.this, BALoginSettingActivity.class));
                break;
            case R.id.btn_login:
                // 未配置服务器信息时先进入网络设置
                if (!TextUtils.isEmpty(AppConfig.getInstance().getSsid()) && !TextUtils.isEmpty(AppConfig.getInstance().getServerAddress()) && AppConfig.getInstance().getServerPort() != 0) {
                    // Login proceeds only when the ssid and the server address are non-empty and
                    // the port is non-zero; otherwise the settings screen opens instead.
                    doLogin();
                } else {
                    startActivity(new Intent(BALoginActivity.this, BALoginSettingActivity.class));
                }
                break;
        }
    }

    private void doLogin() {
        // 到SDK中发起服务器登陆请求
        String account = actAccount.getText().toString().trim();
        // Input is trimmed first, so "  bob " becomes bob, and whitespace-only input counts as
        // empty and leads to the not-null message.
        String password = actPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            AppConfig.getInstance().setAccount(actAccount.getText().toString().trim());
            AppConfig.getInstance().setPassword(actPassword.getText().toString().trim());
            AppConfig.getInstance().save();

            IMApplication app = (IMApplication) getApplication();
            // The application's av service is stopped before every attempt, including one that
            // goes straight to the main screen.
            app.stopAv();

            // The dialog stays up until goToMain or a failure broadcast dismisses it.
            loadingDialog = new LoadingDialog(BALoginActivity.this);
            loadingDialog.show();

            if (BAManager.getInstance().isLoggedIn()) { // 已登录时直接进入主界面
                goToMain();
            } else {
                BALoginParams params = buildLoginParams(BALoginActivity.this);
                // Any return other than -1 leaves the dialog showing and waits for loginReceiver;
                // a return of -1 goes straight to goToMain.
                int ret = BAManager.getInstance().login(params);
                if (-1 == ret) {
                    goToMain();
                }
            }
        } else {
            ToastUtil.show(BALoginActivity.this, getString(R.string.im_account_pwd_not_null));
        }
    }

    /**
     * Static so it can be called with any Context. Every value comes from AppConfig or is fixed,
     * so the current account and password must be saved to AppConfig before this runs, as doLogin
     * does.
     */
    public static BALoginParams buildLoginParams(Context context) {
        BALoginParams clientInfo = new BALoginParams();
        clientInfo.setSsid(AppConfig.getInstance().getSsid());
        clientInfo.setServerAddress(AppConfig.getInstance().getServerAddress());
        clientInfo.setServerPort(AppConfig.getInstance().getServerPort());
        clientInfo.setAccount(AppConfig.getInstance().getAccount());
        clientInfo.setPassword(AppConfig.getInstance().getPassword(), 2);
        clientInfo.setClientType(5);
        clientInfo.setClientVersion(11);
        clientInfo.setManageType(0);
        clientInfo.setToken(AppConfig.getInstance().getToken(), 2);
        clientInfo.setLoginMode(AppConfig.getInstance().getLoginMode());

        // The package lookup comes first. If it throws, the app version, device id, platform and
        // serial number are all left unset, and the params are still returned.
        try {
            clientInfo.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            // Build.SERIAL supplies both the device id and the serial number.
            String androidID = Build.SERIAL;
            clientInfo.setDeviceId(androidID);
            clientInfo.setPlatform(1);
            clientInfo.setSerialNumber(androidID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored phone/code pair is cleared once the params are built, so a pair saved by the
        // getPhoneAndCode broadcast is held in AppConfig only up to this attempt.
        AppConfig.getInstance().setPhoneAndCode("");
        return clientInfo;
    }

    protected void hideSoftKeyboard() {
        // Does nothing when no view has focus or the focused view has no window token.
        if (getCurrentFocus() != null) {
            IBinder binder = getCurrentFocus().getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
