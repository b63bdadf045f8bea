/*
 * Runs the login screen in two stages. Leaving the account field asks LoginPresenter to resolve
 * the typed account to a login name, through showisRepeatName and then showMultData, with a
 * department picker when several names match; the result is stored in SharedpreUtil. doLogin then
 * sends that name and the password through LoginPresenter.loadData. A successful reply (showData
 * or showLoginNewData) caches the user and passes AppConfig-backed BALoginParams to
 * BAManager.login, whose result comes back as a broadcast to the receiver registered in onCreate.
 * On success onLoginOK starts services, requests contacts and messages, registers the push ID and
 * opens BAMainActivity; an SMS-code request detours through BAMessageConfirmationActivity and then
 * re-enters doLogin.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.zenvobex.common.utils.SharedUtil;
import com.zenvobex.wzproject.base.db.WorkIconMangeDaoOpe;
import com.zenvobex.wzproject.login.ForgetPasswordActivity;
import com.zenvobex.wzproject.login.model.LoginModel;
import com.zenvobex.wzproject.login.model.LoginMultName;
import com.zenvobex.wzproject.login.model.ManageUser;
import com.zenvobex.wzproject.login.model.RepeatNameModel;
import com.zenvobex.wzproject.login.model.UpDataModel;
import com.zenvobex.wzproject.login.presenter.LoginPresenter;
import com.zenvobex.wzproject.login.view.LoginView;
import com.zenvobex.wzproject.utils.AES;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.PublicKeyUtil;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.WorkIconUtil;
import com.zenvobex.wzproject.widget.DepartmentDialog;
import com.zenvobex.wzproject.work.model.IconModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppSettings;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.service.BAMessageService;
import com.bellelin.im.service.BANotificationService;
import com.bellelin.im.ui.widget.BAClearTextView;
import com.bellelin.im.ui.widget.BAWaitingDialog;
import com.bellelin.im.util.BAUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

/**
 * 登录界面
 *
 */
public class BALoginNewActivity extends AppCompatActivity implements View.OnClickListener, LoginView, AddOrDeleteScheduleView {
    /**
     * These five view fields are filled by BALoginNewActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so they are null before that call.
     */
    @BindView(R.id.act_account)
    BAClearTextView actAccount;
    @BindView(R.id.act_password)
    BAClearTextView actPassword;
    @BindView(R.id.tv_department)
    TextView tv_Department;
    @BindView(R.id.re_department)
    RelativeLayout re_Department;
    @BindView(R.id.tv_forget_password)
    TextView tv_forget_password;
    private BAWaitingDialog waitingDialog;
    private LoginPresenter mPresenter;
    private AddOrDeleteSchedulePresenter mDeleteSchedulePresenter;

    /**
     * account and pwd are snapshots of the two text fields, taken on each doLogin; account is then
     * overwritten with the resolved login name.
     */
    private String account = "";
    private String pwd = "";
    /**
     * The name actually sent to the server. It is read from SharedpreUtil's saved account in
     * initUI and doLogin, and updated by the repeat-name, multi-name and department-picker
     * callbacks.
     */
    private String login_name = "";

    private String login_pwd = "";

    private String encryptKey = "";
    private String encryptName = "";
    private String encryptPwd = "";


    /**
     * Candidate login names from the last showMultData, handed to DepartmentDialog when the
     * department row is tapped; null until the first lookup answers.
     */
    private ArrayList<LoginMultName> mMultNames = null;

    /**
     * Device manufacturer, sent along with the push registration ID in onLoginOK.
     */
    private String carrier = Build.MANUFACTURER;

    private String registrationID = "";

    /**
     * Stays null until getPublicKey receives a non-empty key string from the presenter.
     */
    private RSAPublicKey publicKey = null;


    /**
     * Handles the broadcasts sent back by BAManager's login outcome, the SMS confirmation flow and
     * logout; the accepted actions are listed in register(), so a new action must be added in both
     * places.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The notification and message services are started before onLoginOK, which finishes
            // this activity, and initAvService runs after it.
            if ("com.bellelin.im.loginOKII".equals(action)) {
                startService(new Intent(BALoginNewActivity.this, BANotificationService.class));
                startService(new Intent(getApplicationContext(), BAMessageService.class));
                onLoginOK();
                ((IMApplication)getApplication()).initAvService();
            } else if ("com.bellelin.im.loginFailed".equals(action)) {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
                boolean isNeedMsCode = false;
                boolean smsCodeError = false;
                // A missing errorCode extra is treated as LOGIN_TIME_OUT, which falls through to
                // the generic message branch.
                int errorCode = intent.getIntExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT);
                // There are three outcomes: LOGIN_NEEDMSCODE opens BAMessageConfirmationActivity
                // with the mobile number from the broadcast; the three SMS-code errors show a
                // fixed message; any other code is turned into text by BAUtil.getErrorInfo.
                if (errorCode == BALoginInfo.LOGIN_NEEDMSCODE) {
                    isNeedMsCode = true;
                }
                if (errorCode == BALoginInfo.LOGIN_SMSCODE_SERVER || errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE
                        || errorCode == BALoginInfo.LOGIN_OVERTIME_SMSCODE) {
                    smsCodeError = true;
                }
                if (isNeedMsCode) {
                    Intent i = new Intent(BALoginNewActivity.this, BAMessageConfirmationActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String mobile = intent.getStringExtra("mobile");
                    i.putExtra("mobile",mobile);
                    startActivity(i);
                } else if (smsCodeError) {
                    BAUtil.showToast(BALoginNewActivity.this, getResources().getString(R.string.im_msg_code_error));
                } else {
                    BAUtil.showToast(BALoginNewActivity.this, BAUtil.getErrorInfo(context, intent.getIntExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT)));
                }
            } else if ("com.bellelin.im.getPhoneAndCode".equals(action)) {
                // Sent after the user enters an SMS code. Phone and code are joined with an
                // underscore (phone "123" and code "4567" give "123_4567") and kept in AppConfig,
                // where getLoginParams reads it during the retried doLogin.
                String phone = intent.getStringExtra("phone");
                String code = intent.getStringExtra("code");
                AppConfig.getInstance().setSMSCode(phone + "_" + code);
                doLogin();
            } else if ("login_out".equals(action)) {
                // A logout broadcast clears the stored user, resets the BAManager session and
                // resets the JPush alias for this device.
                AppConfig.getInstance().userLogout();
                BAManager.getInstance().initSession();
                JPushInterface.setAlias(BALoginNewActivity.this, "", null);
                Log.i("BA_LogAcrivity", "成功执行");
            }
        }
    };

    /**
     * Guards register and unRegister, so the receiver is added at most once.
     */
    private boolean isRegister = false;

    /**
     * The order matters. setForNetSet saves the server settings that getLoginParams later reads.
     * ButterKnife.bind must run before setListeners. mPresenter must exist before any
     * account-field listener can call it. The public-key request is sent straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.im_activity_login_new);
        ButterKnife.bind(this);
        mDeleteSchedulePresenter = new AddOrDeleteSchedulePresenter(this, this);
        setForNetSet();
        mPresenter = new LoginPresenter(this, this);
        mPresenter.getPublicKey();
        setListeners();
        if (TextUtils.isEmpty(AppConfig.getInstance().getPic())) {
            BitmapFactory.decodeResource(getResources(), R.drawable.im_user_default_photo);
        } else {
            BAOrganizeBase item = new BAOrganizeBase();
            item.setID(AppConfig.getInstance().getUserID());
            item.setName(AppConfig.getInstance().getUserName());
            item.setPic(AppConfig.getInstance().getPic());
            item.setSsid(AppConfig.getInstance().getSsid());
        }
        register();
    }

    /**
     * Copies the saved SSID, server address and port into the domain, address and port values that
     * getLoginParams reads, then persists them. The port goes from int to String and back to int,
     * so its value is unchanged.
     */
    private void setForNetSet(){
        String ssid = AppConfig.getInstance().getSsid();
        String address = AppConfig.getInstance().getServerAddress();
        String port = String.valueOf(AppConfig.getInstance().getServerPort());
        int iPort = Integer.valueOf(port).intValue();
        AppConfig.getInstance().setDomain(ssid);
        AppConfig.getInstance().setAddress(address);
        AppConfig.getInstance().setPort(iPort);
        AppConfig.getInstance().save();
    }

    private void setListeners() {
        actAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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

        // Pressing Next on the account keyboard moves focus to the password field and puts the
        // cursor at its end; returning false lets the default IME handling run as well.
        actAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                 @Override
                                                 public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                                                     if (i == EditorInfo.IME_ACTION_NEXT) {//可以设置的Editorinfo IME_Action_Go Editorinfo IME_Action_Done
                                                         actPassword.requestFocus();
                                                       Log.i("%%%%%%%","这个光标");
                                                         actPassword.setSelection(actPassword.getText().toString().length());

                                                     }
                                                     return false;

                                                 }
                                             }

        );
        // Any focus change on the account field writes the "clear account" sentinel into
        // SharedpreUtil and empties the password, so a name resolved for the previous text is
        // dropped. On focus loss the repeat-name lookup starts, and its callback can replace the
        // sentinel with a real login name. On focus gain the department row is hidden until a new
        // multi-name result arrives.
        actAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.i("%%%%%%%","失去焦点的时候");
                    mPresenter.loadRepeatName(actAccount.getText().toString());
                } else {
                    re_Department.setVisibility(View.GONE);
                }
                SharedpreUtil.saveAcount(BALoginNewActivity.this,"清空账号");
                actPassword.setText("");

            }
        });
        actPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // The IME Go action on the password field submits, the same as the login button.
        actPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_GO) {//可以设置的Editorinfo IME_Action_Go Editorinfo IME_Action_Done
                       doLogin();

                    }
                    return false;

            }
        }

        );
        // The picker lists mMultNames. Choosing an entry stores its user name as the login name in
        // SharedpreUtil and shows its org text in the row.
        tv_Department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentDialog departmentDialog = new DepartmentDialog(BALoginNewActivity.this,mMultNames);
                departmentDialog.showAtLocation(re_Department, Gravity.BOTTOM, 0, 0);
                departmentDialog.setListener(new DepartmentDialog.OnSlecteClick() {
                    @Override
                    public void onItemSlecte(LoginMultName model) {
                        login_name = model.getUserName();
                        SharedpreUtil.saveAcount(BALoginNewActivity.this,login_name);
                        tv_Department.setText(model.getOrg());

                    }
                });
            }
        });
        // Passes the raw account text, not the resolved login name, to ForgetPasswordActivity
        // under the "name" extra.
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mame = actAccount.getText().toString();
                IntentUtils.switchActivity(BALoginNewActivity.this, ForgetPasswordActivity.class, "name", mame);

            }
        });
    }

    /**
     * On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, which limits it
     * to broadcasts from this app.
     */
    private void register() {
        if (!isRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.loginOKII");
            filter.addAction("com.bellelin.im.loginFailed");
            filter.addAction("com.bellelin.im.getPhoneAndCode");
            filter.addAction("login_out");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
            isRegister = true;
        }
    }

    private void unRegister() {
        if (isRegister) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * On every resume, restores both fields from AppConfig (saved by onPause and doLogin) and the
     * resolved login name from SharedpreUtil.
     */
    private void initUI() {
        actAccount.setText(AppConfig.getInstance().getAccount());
        actPassword.setText(AppConfig.getInstance().getPassword());
        login_name = SharedpreUtil.getAcount(this);
    }

    /**
     * Launches BAMainActivity with isFirstLogin set to false, then finish() removes the login
     * screen.
     */
    private void startMain() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        Intent i = new Intent(this, BAMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("isFirstLogin", false);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initUI();

        AppSettings.getInstance().init(this);
    }

    /**
     * Persists whatever is typed, so initUI can restore it after the user returns, for example
     * from ForgetPasswordActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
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

        unRegister();
    }

    /**
     * Called from the loginOKII broadcast. It persists the user, reloads settings, requests the
     * org, friends, groups, offline messages and apps, clears BADataHelper's map, starts
     * BAMainService, sets the JPush alias to the user ID and sends the registration ID with the
     * manufacturer. startMain runs last and finishes this activity, so any step added after it
     * runs on a finishing activity.
     */
    public void onLoginOK() {
        // 登录成功
        AppSettings.getInstance().saveUserInfoToDB();
        AppSettings.getInstance().init(getApplicationContext());
        AppConfig.getInstance().updateLoginInfos();
        // 初始化联系人管理器
        BAManager.getInstance().fetchEntireOrg();
        BAManager.getInstance().requestFriendList();
        BAManager.getInstance().requestGroupList();
        BAManager.getInstance().requestOfflineMessages();
        BAManager.getInstance().requestAppList();
        BADataHelper.clearMap();
        startService(new Intent(getApplicationContext(), BAMainService.class));
        String userId = BAManager.getInstance().getLoginInfo().getUserID();
        Log.i("denglu", "name:" + BAManager.getInstance().getLoginInfo().getAccount() + "userid:" + userId);
        JPushInterface.setAlias(BALoginNewActivity.this, userId, null);
        registrationID = JPushInterface.getRegistrationID(this);
        Log.i("%%%%%mDer", registrationID);
        mDeleteSchedulePresenter.commitRegistrationId(registrationID, carrier, 1);
        startMain();
    }

    @OnClick({R.id.btn_login})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
        }
    }

    /**
     * The login name comes from SharedpreUtil, not directly from the field. If it is empty or one
     * of the two sentinels ("clear account", "invalid account"), the typed account is used
     * instead, and that name then replaces account. Example: with "abc" typed and "abc01" saved,
     * "abc01" is stored and sent; with a sentinel saved, "abc" is sent.
     */
    private void doLogin() {
        account = actAccount.getText().toString();
        pwd = actPassword.getText().toString();
        login_name = SharedpreUtil.getAcount(this);
        if (TextUtils.isEmpty(login_name) || "清空账号".equals(login_name) || "此账号无效".equals(login_name)) {
            login_name = account;
        }
        account = login_name;
        // An empty name or password only shows a toast. Otherwise AppConfig is saved first,
        // because getLoginParams reads the account and password from it when showData later calls
        // BAManager.login.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            AppConfig.getInstance().setAccount(account);
            AppConfig.getInstance().setPassword(pwd);
            AppConfig.getInstance().save();
            ((IMApplication)getApplication()).stopAv();
            waitingDialog = new BAWaitingDialog(this);
            waitingDialog.show();
            try {
                encryptName = PublicKeyUtil.encryptByPublicKey(login_name, publicKey);
                encryptPwd = PublicKeyUtil.encryptByPublicKey(pwd, publicKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPresenter.loadData(login_name, pwd);

        } else {
            BAUtil.showToast(this, getString(R.string.im_account_pwd_not_null));
        }
    }

    /**
     * Builds the BAManager login request entirely from AppConfig, so doLogin and setForNetSet must
     * have saved their values first; the SMS code saved from the getPhoneAndCode broadcast is
     * included. If reading the package version fails, the version, device ID and op fields stay
     * unset, but the params are still returned.
     */
    public static BALoginParams getLoginParams(Context context) {
        BALoginParams params = new BALoginParams();
        params.setDomainName(AppConfig.getInstance().getDomain());
        params.setServerIP(AppConfig.getInstance().getAddress());
        params.setServerPort(AppConfig.getInstance().getPort());
        params.setAccount(AppConfig.getInstance().getAccount());
        params.setPassword(AppConfig.getInstance().getPassword(), 2);
        params.setClientType(5);
        params.setUpdatePlatform(11);
        params.setLoginFlag(0);
        params.setSMSCode(AppConfig.getInstance().getSMSCode(), 2);
        params.setiPushID(AppConfig.getInstance().getiPushID());
        Log.i("abcd", "getIpushId = " + AppConfig.getInstance().getiPushID());
        try {
            params.setClientVer(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            String deviceID = android.os.Build.SERIAL;
            params.setDeviceID(deviceID);
            params.setOpType(1);
            params.setOpData(deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showIsSuccess(String success) {

    }

    /**
     * Null or empty messages are ignored.
     */
    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastShort(this, message);
        }
    }

    /**
     * LoginPresenter's answer to loadData. A null model means the login was rejected: if a waiting
     * dialog exists, it closes and the password is cleared and focused, and a toast shows either
     * way. Otherwise the user is cached in SharedpreUtil, so the saved account becomes the
     * server's user name. The work-icon table is seeded with all icons when this user ID has none
     * yet. Then BAManager.login starts, and its result arrives as a broadcast.
     */
    @Override
    public void showData(LoginModel loginModel) {
        if (loginModel == null) {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                actPassword.setText("");
                actPassword.requestFocus();
            }
            ToastUtils.showToastShort(this,"用户名或密码错误");
        } else {
            SharedpreUtil.setFrist(this);
            SharedpreUtil.saveUserId(this, loginModel.getId());
            SharedpreUtil.savePassword(this, loginModel.getPassword());
            SharedpreUtil.saveAcount(this, loginModel.getUserName());
            SharedpreUtil.saveUserName(this, loginModel.getName());
            SharedpreUtil.saveSessionId(this, loginModel.getSessionId());
            Log.i("%%%%%Id",SharedpreUtil.getUserId(this));
            ArrayList<IconModel> icons = WorkIconMangeDaoOpe.
                    queryForList(this, SharedpreUtil.getUserId(this));
            if (icons.isEmpty()) {
                ArrayList<IconModel> mAllList = WorkIconUtil.getAllData(this);
                WorkIconMangeDaoOpe.insertData(this, mAllList);
            }
            BAManager.getInstance().login(getLoginParams(this));

        }
    }


    /**
     * Handles the presenter's other login reply exactly as showData does.
     */
    @Override
    public void showLoginNewData(LoginModel loginModel) {
        if (loginModel == null) {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                actPassword.setText("");
                actPassword.requestFocus();
            }
            ToastUtils.showToastShort(this,"用户名或密码错误");
        } else {
            SharedpreUtil.setFrist(this);
            SharedpreUtil.saveUserId(this, loginModel.getId());
            SharedpreUtil.savePassword(this, loginModel.getPassword());
            SharedpreUtil.saveAcount(this, loginModel.getUserName());
            SharedpreUtil.saveUserName(this, loginModel.getName());
            SharedpreUtil.saveSessionId(this, loginModel.getSessionId());
            Log.i("%%%%%Id",SharedpreUtil.getUserId(this));
            ArrayList<IconModel> icons = WorkIconMangeDaoOpe.
                    queryForList(this, SharedpreUtil.getUserId(this));
            if (icons.isEmpty()) {
                ArrayList<IconModel> mAllList = WorkIconUtil.getAllData(this);
                WorkIconMangeDaoOpe.insertData(this, mAllList);
            }
            BAManager.getInstance().login(getLoginParams(this));

        }
    }

    /**
     * Result of loadMuilName. A single candidate becomes the login name at once. Two or more show
     * the department row, so the user picks one via DepartmentDialog. None stores the "invalid
     * account" sentinel, which makes doLogin fall back to the typed account.
     */
    @Override
    public void showMultData(ArrayList<LoginMultName> multNames) {
        mMultNames = new ArrayList<>();
        mMultNames.addAll(multNames);
        if (!mMultNames.isEmpty()) {
            if (mMultNames.size()>1) {
               re_Department.setVisibility(View.VISIBLE);
            } else {
                login_name = multNames.get(0).getUserName();
                SharedpreUtil.saveAcount(BALoginNewActivity.this,login_name);
               re_Department.setVisibility(View.GONE);
           }
        } else{
            SharedpreUtil.saveAcount(BALoginNewActivity.this,"此账号无效");
        }
    }

    @Override
    public void showUoData(UpDataModel upDataModel) {

    }

    @Override
    public void showManagetData(ArrayList<ManageUser> mNames) {

    }

    /**
     * Result of loadRepeatName, ignored when null. A true flag means the message itself is the
     * login name, and it is saved. With a false flag, three known messages (duplicate name in a
     * department, duplicate account, wrong user name) show a toast and refocus the account field,
     * and the first also clears it. Any other message falls through to the multi-name lookup.
     */
    @Override
    public void showisRepeatName(RepeatNameModel name) {
        if (name != null) {
            if (!name.isFlag()) {
                if (name.getMsg().equals("同一部门有重名人员")) {
                    ToastUtils.showToastShort(this,"同一部门有重名人员,请用其它方式登录");
                    actAccount.requestFocus();
                    actAccount.setText("");
                    re_Department.setVisibility(View.GONE);
                } else if (name.getMsg().equals("相同账号存在多个")) {
                    ToastUtils.showToastShort(this,name.getMsg());
                    actAccount.requestFocus();
                }else if (name.getMsg().equals("用户名错误")) {
                    ToastUtils.showToastShort(this,name.getMsg());
                    actAccount.requestFocus();

                }else{
                    mPresenter.loadMuilName(actAccount.getText().toString());
                }
            } else {
                login_name = name.getMsg();
                SharedpreUtil.saveAcount(BALoginNewActivity.this,login_name);
            }
        }
    }

    /**
     * Each time a non-empty key string arrives, a fresh AES key is generated and saved under
     * "aes_key", and its RSA-encrypted copy is kept in encryptKey. An empty reply simply requests
     * the key again.
     */
    @Override
    public void getPublicKey(String data) {
        if (!TextUtils.isEmpty(data)) {
            String aes = AES.generateKeyString();
            Log.i("%%%", "AES key generated");
            SharedUtil.getInstance(BALoginNewActivity.this).saveData("aes_key", aes);
            try {
                publicKey = PublicKeyUtil.loadPublicKey(data);
                encryptKey = PublicKeyUtil.encryptByPublicKey(aes, publicKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mPresenter.getPublicKey();
        }
    }

    /**
     * After the default back handling, the BAManager session is reset.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BAManager.getInstance().initSession();
    }

}
