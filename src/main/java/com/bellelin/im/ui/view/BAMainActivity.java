/*
 * Runs the main screen: a bottom bar of four tabs that swaps four fragments in one container, and
 * the login cycle around it. onCreate loads icons and fragments, selects the message tab,
 * registers two broadcast receivers and may show the license prompt and an upgrade check.
 * loginIfNeeded starts a login whose result arrives as a broadcast that loginReceiver handles. On
 * success it starts services and, on a first login that is not flagged as a re-login, requests
 * groups, friends, offline messages and apps. connectivityReceiver and onResume call loginIfNeeded
 * again while the session is down.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pub.devrel.easypermissions.EasyPermissions;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.upgrade.UpgradeChecker;
import com.bellelin.im.service.BAMessageService;
import com.bellelin.im.service.BANotificationService;
import com.bellelin.im.ui.fragment.BABaseFragment;
import com.bellelin.im.ui.fragment.BAContactsFragment;
import com.bellelin.im.ui.fragment.BAMsgFragment;
import com.bellelin.im.ui.fragment.BASelfFragment;
import com.bellelin.im.ui.fragment.BAWebFragment;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.util.ToastUtil;

/**
 * Implements View.OnClickListener so one onClick serves both the bound tab clicks and the
 * synthetic click from selectMessageTab.
 */
public class BAMainActivity
        extends BABaseActivity
        implements View.OnClickListener {

    /**
     * Each tab label shows its icon as a top compound drawable; of the *Point badge views only
     * tvMsgPoint is written in this class, by setMsgBadge.
     */
    @BindView(R.id.tv_nav_message)
    TextView        tvNavMessage;

    @BindView(R.id.tv_msg_point)
    TextView        tvMsgPoint;

    @BindView(R.id.tv_nav_contacts)
    TextView        tvNavContacts;

    @BindView(R.id.tv_contacts_point)
    TextView        tvContactsPoint;

    @BindView(R.id.tv_nav_app)
    TextView        tvNavApp;

    @BindView(R.id.tv_app_point)
    TextView        tvAppPoint;

    @BindView(R.id.tv_nav_self)
    TextView        tvNavSelf;

    @BindView(R.id.tv_self_point)
    TextView        tvSelfPoint;

    @BindView(R.id.ll_bottom_view)
    LinearLayout    llBottomView;

    /**
     * The four tab fragments are created once in initView and reused; onClick adds each to the
     * container on its first selection and afterwards only hides or shows it.
     */
    private BABaseFragment msgFragment;

    private BABaseFragment contactsFragment;

    private BABaseFragment webFragment;

    private BABaseFragment selfFragment;

    /**
     * The fragment of the selected tab, read by onBackPressed; it is null until onClick first
     * runs, which onCreate ensures through selectMessageTab.
     */
    private BABaseFragment currentFragment;

    /**
     * Icons are loaded once in initView; onClick gives all four labels their unselected icon, then
     * the chosen tab its selected icon.
     */
    private Drawable       iconMsgUnselected;

    private Drawable       iconMsgSelected;

    private Drawable       iconContactsUnselected;

    private Drawable       iconContactsSelected;

    private Drawable       iconAppUnselected;

    private Drawable       iconAppSelected;

    private Drawable       iconSelfUnselected;

    private Drawable       iconSelfSelected;

    /**
     * Text colours applied by onClick in the same reset-then-select order as the icons.
     */
    private int            colorTabSelected;

    private int            colorTabUnselected;

    /**
     * Gates the one-time work after the first successful login; read from the launching intent
     * with a default of true and cleared once that work has run.
     */
    private boolean        isFirstLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_activity_main);
        // Binding must follow setContentView so the annotated view ids exist in the layout.
        ButterKnife.bind(this);

        // initView must run before selectMessageTab, because onClick uses the colours, icons and
        // fragments it sets.
        initView();
        selectMessageTab();
        registerReceivers();
        // showLicensePrompt does nothing unless already logged in; loginReceiver calls it again
        // after the first successful login.
        showLicensePrompt();
        checkAppUpgrade();
    }

    private void initView() {
        colorTabSelected = getResources().getColor(R.color.colorTabSelected);
        colorTabUnselected = getResources().getColor(R.color.colorTabUnselected);

        // 设置标志为true，即首次登录，那么可以显示有关于更新，授权提示
        isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", true);

        // 设置导航图标
        iconMsgUnselected = ToastUtil.getDrawable(this, R.drawable.im_icon_msg_unselected);
        iconMsgSelected = ToastUtil.getDrawable(this, R.drawable.im_icon_msg_selected);
        iconContactsUnselected = ToastUtil.getDrawable(this, R.drawable.im_icon_contacts_unselected);
        iconContactsSelected = ToastUtil.getDrawable(this, R.drawable.im_icon_contacts_selected);
        iconAppUnselected = ToastUtil.getDrawable(this, R.drawable.im_icon_app_unselected);
        iconAppSelected = ToastUtil.getDrawable(this, R.drawable.im_icon_app_selected);
        iconSelfUnselected = ToastUtil.getDrawable(this, R.drawable.im_icon_self_unselected);
        iconSelfSelected = ToastUtil.getDrawable(this, R.drawable.im_icon_self_selected);

        // 添加 Message Fragment
        msgFragment = new BAMsgFragment();

        // 添加 Contacts Fragment
        contactsFragment = new BAContactsFragment();

        // 添加 Application Fragment
        webFragment = new BAWebFragment();

        // 添加 Self Fragment
        selfFragment = new BASelfFragment();

        // Must come after the fragments are built, since loginIfNeeded casts msgFragment to set
        // its title state.
        loginIfNeeded();

        // 设置应用的URL
        String appURL = ToastUtil.formatUrl("[webserver]/index.php/Addin/index/index?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]");
        ((BAWebFragment)webFragment).setUrl(appURL);
        ((BAWebFragment)webFragment).setLoadOnStart(true);
        ((BAWebFragment)webFragment).setMenuTitle(getString(R.string.im_navigation_application));

        // 申请权限
        if(!EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // Request code 1002 links this request to onGrantedPermission, which initialises
            // AppDirectories, and to onDeniedPermission, which may ask again.
            EasyPermissions.requestPermissions(this, "必要权限", 1002,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Sends a bare View carrying the message tab's id through onClick, so the tab selection logic
     * lives only in onClick.
     */
    private void selectMessageTab() {
        View view = new View(BAMainActivity.this);
        view.setId(R.id.rl_nav_message);
        BAMainActivity.this.onClick(view);
    }

    /**
     * Switches tabs in one fragment transaction: every label is reset to unselected, added
     * fragments are hidden, then the chosen fragment is added if needed, shown and recorded as
     * currentFragment.
     */
    @OnClick({R.id.rl_nav_message, R.id.rl_nav_contacts, R.id.rl_nav_app, R.id.rl_nav_self})
    @Override
    public void onClick(View v) {
        tvNavMessage.setTextColor(colorTabUnselected);
        tvNavMessage.setCompoundDrawables(null, iconMsgUnselected, null, null);

        tvNavContacts.setTextColor(colorTabUnselected);
        tvNavContacts.setCompoundDrawables(null, iconContactsUnselected, null, null);

        tvNavApp.setTextColor(colorTabUnselected);
        tvNavApp.setCompoundDrawables(null, iconAppUnselected, null, null);

        tvNavSelf.setTextColor(colorTabUnselected);
        tvNavSelf.setCompoundDrawables(null, iconSelfUnselected, null, null);

        FragmentTransaction s = getSupportFragmentManager().beginTransaction();
        if(msgFragment.isAdded())
            s.hide(msgFragment);
        if(msgFragment.isAdded())
            s.hide(contactsFragment);
        if(msgFragment.isAdded())
            s.hide(webFragment);
        if(msgFragment.isAdded())
            s.hide(selfFragment);

        // An id outside the four tabs leaves every label unselected and currentFragment unchanged.
        switch(v.getId()){
            case R.id.rl_nav_message:
                tvNavMessage.setTextColor(colorTabSelected);
                tvNavMessage.setCompoundDrawables(null, iconMsgSelected, null, null);
                currentFragment = msgFragment;
                // Added only on first use, since the fragment manager rejects adding a fragment
                // that is already added.
                if(!msgFragment.isAdded()){
                    s.add(R.id.ll_fragment_switcher, msgFragment);
                }
                s.show(msgFragment);
                break;
            case R.id.rl_nav_contacts:
                tvNavContacts.setTextColor(colorTabSelected);
                tvNavContacts.setCompoundDrawables(null, iconContactsSelected, null, null);
                currentFragment = contactsFragment;
                if(!contactsFragment.isAdded()){
                    s.add(R.id.ll_fragment_switcher, contactsFragment);
                }
                s.show(contactsFragment);
                break;
            case R.id.rl_nav_app:
                tvNavApp.setTextColor(colorTabSelected);
                tvNavApp.setCompoundDrawables(null, iconAppSelected, null, null);
                currentFragment = webFragment;
                if(!webFragment.isAdded()){
                    s.add(R.id.ll_fragment_switcher, webFragment);
                }
                s.show(webFragment);
                break;
            case R.id.rl_nav_self:
                tvNavSelf.setTextColor(colorTabSelected);
                tvNavSelf.setCompoundDrawables(null, iconSelfSelected, null, null);
                currentFragment = selfFragment;
                if(!selfFragment.isAdded()){
                    s.add(R.id.ll_fragment_switcher, selfFragment);
                }
                s.show(selfFragment);
                break;
        }

        // commit schedules the transaction on the main thread rather than running it at once.
        s.commit();
    }

    /**
     * Starts a login when the session is logged
     * out or disconnected. The result comes back later as a loginOKII, loginFailed or
     * onLostConnection broadcast.
     */
    public void loginIfNeeded() {
        // Being either logged out or disconnected triggers a retry; the AV service is stopped and
        // reinitialised before BALoginActivity builds the login parameters.
        if (!BAManager.getInstance().isLoggedIn() || !BAManager.getInstance().isConnected()) {
            ((IMApplication)getApplication()).stopAv();
            ((IMApplication) getApplication()).initAvService();
            int errorCode = BAManager.getInstance().login(
                    BALoginActivity.buildLoginParams(BAMainActivity.this));
            // A return of 0 keeps the dialog up with a logging-in message and title state 2 until
            // a broadcast arrives; any other code dismisses it and sets state 1 at once.
            if (errorCode == 0) {
                getLoadingDialog().setMessage(
                        BAMainActivity.this.getString(R.string.im_tip_being_logged_in));
                ((BAMsgFragment) msgFragment).setTitleState(2);
            } else {
                getLoadingDialog().dismiss();
                ((BAMsgFragment) msgFragment).setTitleState(1);
            }
        }
    }

    /**
     * Routes the login and organisation broadcasts by action; registerReceivers subscribes it to
     * the same six actions it tests here.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bellelin.im.loginOKII")) {
                // 将等待发送的消息更新为发送失败
                updateMessageStatus();

                getLoadingDialog().dismiss();

                // Both services are started on every successful login, including reconnects.
                BAMainActivity.this.startService(new Intent(BAMainActivity.this, BANotificationService.class));

                BAMainActivity.this.startService(new Intent(getApplicationContext(), BAMessageService.class));

                // The one-time block runs only on the first success seen by this activity and not
                // when the intent flags a re-login; isFirstLogin is cleared at its end so later
                // reconnects skip it.
                if(isFirstLogin && !intent.getBooleanExtra("isReLogin", false)){
                    // 显示授权提示
                    showLicensePrompt();

                    // 检查应用升级
                    checkAppUpgrade();

                    ((BAMsgFragment) msgFragment).setTitleState(3);

                    ((IMApplication)getApplication()).initAvService();
                    AppConfig.getInstance().updateLoginInfos();
                    BAManager.getInstance().requestGroupList();
                    BAManager.getInstance().requestFriendList();
                    BAManager.getInstance().requestOfflineMessages();
                    BAManager.getInstance().requestAppList();

                    isFirstLogin = false;
                }

                ((BAMsgFragment) msgFragment).setTitleState(0);

                // Runs after every successful login, not only the first; the organisation update
                // is reported through onStartGetOrg and getEntireOrgDone, handled below.
                BAManager.getInstance().fetchEntireOrg();
            } else if (intent.getAction().equals("com.bellelin.im.loginFailed")) {
                getLoadingDialog().dismiss();
                ((BAMsgFragment) msgFragment).setTitleState(1);

                // Only a failure carrying an error code other than DEFAULT_ERROR_CODE returns to
                // the login screen; NEW_TASK with CLEAR_TASK removes this activity's task so Back
                // cannot return here.
                if(intent.getIntExtra("errorCode", BALoginInfo.DEFAULT_ERROR_CODE) != BALoginInfo.DEFAULT_ERROR_CODE){
                    Intent lua = new Intent(context, BALoginActivity.class);
                    lua.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BAMainActivity.this.startActivity(lua);
                }
            } else if (intent.getAction().equals("com.bellelin.im.onLostConnection")) {
                // A lost connection only updates the UI; the next login attempt comes from
                // connectivityReceiver or onResume.
                getLoadingDialog().dismiss();
                ((BAMsgFragment) msgFragment).setTitleState(1);
            } else if (intent.getAction().equals("com.bellelin.im.getAllFriendDone")) {
                ((BAMsgFragment) msgFragment).setTitleState(0);
            } else if (intent.getAction().equals("com.bellelin.im.onStartGetOrg")) {
                // 显示加载更新
                showUpdatingOrg();
            } else if(intent.getAction().equals("com.bellelin.im.getEntireOrgDone")) {
                getLoadingDialog().dismiss();
                onOrgUpdated();
            }
        }
    };

    /**
     * When the network comes back, the screen turns on or ethernet connects, it retries login if a
     * network is available. loginIfNeeded itself skips the login when the session is
     * already up.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION) ||
                    intent.getAction().equals(Intent.ACTION_SCREEN_ON) ||
                    intent.getAction().equals("action.ethernet.ConnectedSuccess")) {
                // CONNECTIVITY_ACTION also fires when the network drops, so this check keeps a
                // login from being attempted with no network.
                if (BAUtil.isNetworkAvailable(context)) {
                    loginIfNeeded();
                }
            }
        }
    };

    /**
     * Set once both receivers are registered, so registerReceivers registers at most once and
     * unregisterReceivers acts only after registration.
     */
    private boolean receiversRegistered = false;
    /**
     * 注册广播
     */
    private void registerReceivers() {
        if (!receiversRegistered) {
            IntentFilter loginAccountFilter = new IntentFilter();
            loginAccountFilter.addAction("com.bellelin.im.loginOKII");
            loginAccountFilter.addAction("com.bellelin.im.loginFailed");
            loginAccountFilter.addAction("com.bellelin.im.onLostConnection");
            loginAccountFilter.addAction("com.bellelin.im.getAllFriendDone");
            loginAccountFilter.addAction("com.bellelin.im.onStartGetOrg");
            loginAccountFilter.addAction("com.bellelin.im.getEntireOrgDone");
            registerReceiver(loginReceiver, loginAccountFilter);

            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityFilter.addAction(Intent.ACTION_SCREEN_ON);
            connectivityFilter.addAction("action.ethernet.ConnectedSuccess");
            registerReceiver(connectivityReceiver, connectivityFilter);
            receiversRegistered = true;
        }
    }

    /**
     * Called from onDestroy, so both receivers keep working while the activity is stopped in the
     * background.
     */
    private void unregisterReceivers() {
        if (receiversRegistered) {
            unregisterReceiver(loginReceiver);
            unregisterReceiver(connectivityReceiver);
        }
    }

    private void onOrgUpdated() {
    }

    /**
     * isForceOut, inherited from the base activity, suppresses the automatic re-login; otherwise a
     * down session triggers login and a live one sets title state 0.
     */
    @Override
    protected void onResume() {
        if(!isForceOut && (!BAManager.getInstance().isLoggedIn() || !BAManager.getInstance().isConnected())){
            loginIfNeeded();
        }else{
            ((BAMsgFragment) msgFragment).setTitleState(0);
        }

        // 如果正在更新中，那么显示正在更新组织结构
        if(BAManager.getInstance().isUpdatingOrg()) {
            showUpdatingOrg();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered only here, not in onStop.
        super.onDestroy();

        unregisterReceivers();
    }

    /**
     * Example: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
     */
    public void setMsgBadge(int num) {
        if(num > 0){
            String strNum = String.valueOf(num);
            if(num > 99){
                strNum = "99+";
            }
            tvMsgPoint.setVisibility(View.VISIBLE);
            tvMsgPoint.setText(strNum);
        }else{
            tvMsgPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Does not call super, so neither the view hierarchy nor the fragment manager saves state;
     * after recreation only the fragments built in initView exist.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 屏蔽保存
    }

    /**
     * Back never finishes this activity: with no search active in the current fragment it opens
     * the home screen, leaving the app in the background; otherwise nothing happens here.
     */
    @Override
    public void onBackPressed() {
        if(!currentFragment.isSearchEnabled()) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
    }

    /**
     * Shared by the onStartGetOrg broadcast and onResume; the getEntireOrgDone broadcast dismisses
     * the dialog.
     */
    private void showUpdatingOrg(){
        getLoadingDialog().setMessage(BAMainActivity.this.getString(R.string.im_updating_org));
        getLoadingDialog().show();
    }

    /**
     * 检查应用升级
     */
    private void checkAppUpgrade(){
        UpgradeChecker checker = new UpgradeChecker(this);
        checker.check();
    }

    /**
     * 显示授权提示
     */
    private void showLicensePrompt(){
        // Reads LicensePrompt from the server info extras; 1 and 2 put the SLDay extra into a
        // format string, 3 and 4 use a fixed message, and any other number leaves the message
        // empty so no dialog appears.
        if(BAManager.getInstance().isLoggedIn()) {
            String prompt = BAManager.getInstance().getServerInfo().getExtra("LicensePrompt");
            if (!TextUtils.isEmpty(prompt)) {
                String message = "";
                try {
                    switch (Integer.valueOf(prompt)) {
                        case 1: // 试用有效期
                            message = getString(R.string.im_license_probation_period_left);
                            message = String.format(message, BAManager.getInstance().getServerInfo().getExtra("SLDay"));
                            break;
                        case 2: // 注册有效期
                            message = getString(R.string.im_license_registration_period_left);
                            message = String.format(message, BAManager.getInstance().getServerInfo().getExtra("SLDay"));
                            break;
                        case 3: // 试用过期
                            message = getString(R.string.im_license_probation_period_end);
                            break;
                        case 4: // 注册过期
                            message = getString(R.string.im_license_registration_period_end);
                            break;
                    }
                } catch (NumberFormatException ex) {
                    // A non-numeric prompt is logged here and falls through with an empty message,
                    // so no dialog is shown.
                    ex.printStackTrace();
                }
                // 设置了有效期提示信息后，弹出提示窗口
                if (!TextUtils.isEmpty(message)) {
                    // Not cancelable, so only the OK button closes it; the button performs no
                    // other action.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(R.string.im_text_reminder)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.show();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Runs each time the activity leaves the foreground, so pending messages are marked as
        // well as on login success.
        super.onStop();

        // 更新消息发送状态为失败状态
        updateMessageStatus();
    }

    /**
     * Loads messages stored with status 7 and rewrites each to status 2; a BANormalMsg goes to the
     * normal-message table and any other type to the group-message table.
     */
    private void updateMessageStatus(){
        List<BAMessage> messages = DatabaseManager.getMessagesByStatus(
                BAMainActivity.this, 7);
        for (BAMessage message : messages) {
            if (message instanceof BANormalMsg) {
                DatabaseManager.updateNormalMsgStatus(this, message.getId(), 2);
            } else {
                DatabaseManager.updateGroupMsgStatus(this, message.getId(), 2);
            }
        }
    }

    @Override
    protected void onGrantedPermission(int requestCode) {
        super.onGrantedPermission(requestCode);
        // Code 1000 opens the Zxing scan screen once granted; 1002, the storage request from
        // initView, sets up the app directories.
        if(requestCode == 1000) {
            startActivity(new Intent(BAMainActivity.this, BAScanCodeZxingActivity.class));
        } else if(requestCode == 1002){
            AppDirectories.getInstance().init(getApplicationContext());
        }
    }

    @Override
    protected void onDeniedPermission(int requestCode) {
        super.onDeniedPermission(requestCode);
        // A denied storage request is asked again right away, with a longer explanation, unless
        // the user chose not to be asked again.
        if(requestCode == 1002 && ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //弹出对话框说明为什么要申请权限
            EasyPermissions.requestPermissions(this, "必要权限，请选择同意，不然会影响程序运行", 1002, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
