/*
 * Shows the signed-in user's profile and lets them edit it. onCreate loads the user from the local
 * database, registers a receiver and calls refreshViews, which fills each row and attaches click
 * handlers; some rows only become editable when bits are set in AppConfig's edit mask. Edits go
 * through two popups, a date selector, a text dialog or a department-picker activity. Each change
 * is shown at once and sent to BAManager.setUserInfo as a one-entry key/value map. For the avatar,
 * a camera or gallery image passes through a crop step into onActivityResult, which uploads the
 * cropped bitmap; the receiver reloads the user and redraws whenever user info is fetched or
 * changed.
 */
package com.bellelin.im.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.TaskStackBuilder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.holder.ItemViewHolder;
import com.bellelin.im.ui.widget.BAClearEditText;
import com.bellelin.im.ui.widget.BATimeSelector;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.FileUtils;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人信息详情.
 */
public class BASelfDetailActivity extends BABaseActivity implements OnClickListener {

    /**
     * Holds this activity, so the anonymous listeners can use it as a Context.
     */
    private Context context;
    private BATimeSelector birthSelector;
    private ImageView userPhoto;
    private TextView sexView;
    private TextView birthView;
    private TextView emailView;
    private TextView mobileView;
    private TextView telView;
    private TextView jobView;
    private ItemViewHolder deptItem;
    private TextView roomNoView;
    private PopupMenu sexPopup;
    /**
     * Absolute path of the file the camera is told to write to. It is set when the capture starts
     * and cleared in onActivityResult once the crop begins, so a stale path is not cropped twice.
     */
    private String photoPath;
    /**
     * The current user row from the local database. It may be null, so every reader checks it
     * first. The receiver replaces it whenever user info changes.
     */
    private BAUser user;

    private PopupMenu photoPopup;

    /**
     * Position of the current department in the user's organization list. It is passed to the
     * department picker and updated from its result.
     */
    private int deptIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // Resolves the picked content URI to a file path, because the crop intent is given
                // a file URI.
                String realPath = FileUtils.getPath(this, data.getData());
                if (FileUtils.exists(realPath)) {
                    startCrop(Uri.fromFile(new File(realPath)));
                }
            } else if (requestCode == 1) {
                if (FileUtils.exists(photoPath)) {
                    String path = photoPath;
                    // The field is cleared before cropping, so a repeated result for code 1 finds
                    // no file and does nothing.
                    photoPath = null;
                    startCrop(Uri.fromFile(new File(path)));
                }
            } else if (requestCode == 3) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The crop intent asked for return-data, so the cropped image comes back as a
                    // Bitmap under the "data" extra.
                    Bitmap photo = extras.getParcelable("data");
                    uploadPhoto(photo);
                }
            } else if (requestCode == 4) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    BAOrganize org = extras.getParcelable("org");
                    deptIndex = extras.getInt("index");
                    // Shows the chosen department right away. The server is updated with its ID
                    // under the DEPTID key.
                    deptItem.info.setText(org.getName());

                    Map<String, String> infos = new HashMap<>(1);
                    infos.put("DEPTID", org.getID());
                    BAManager.getInstance().setUserInfo(AppConfig.getInstance().getUserID(), infos);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_self_infos);
        initTitleBar(findViewById(R.id.view_user_infos_title));
        titleView.setText(R.string.im_self_detail_infos);
        // user may be null here. The init methods check for that, and so does the birth selector
        // setup further down.
        user = DatabaseManager.getUser(this, AppConfig.getInstance().getUserID());
        context = this;
        registerUserInfoReceiver();
        refreshViews();

        // The date picker allows dates from 1900-01-01 up to the moment the screen opens. On
        // selection it shows the text and sends BIRTHDAY as epoch milliseconds parsed back from
        // that text in the DATE format.
        birthSelector = new BATimeSelector(this, BATimeSelector.FORMAT.DATE, new BATimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                birthView.setText(time);

                Map<String, String> infos = new HashMap<>(1);
                infos.put("BIRTHDAY", String.valueOf(DateFormatter.parseMillis(time, BATimeSelector.FORMAT.DATE.value)));
                BAManager.getInstance().setUserInfo(AppConfig.getInstance().getUserID(), infos);
            }
        }, BATimeSelector.parseDate("1900-01-01 00:00", BATimeSelector.FORMAT.DATE_TIME.value), new Date());
        if (user != null) {
            // The stored birthday is divided by 1000 before formatting, the same way as in
            // initBirthItem, so the picker starts on the date the row shows.
            birthSelector.setSelectedTime(DateFormatter.formatTime(user.getBirthday() / 1000, "yyyy-MM-dd"));
        }
        initSexPopup();
        initPhotoPopup();
    }

    /**
     * Builds the two-choice sex popup. The first array entry sends SEX "1" and the second sends
     * SEX "2". initSexItem uses the same mapping when it displays the value.
     */
    private void initSexPopup() {
        final String[] sexArray = getResources().getStringArray(R.array.im_sex_array);
        sexPopup = new PopupMenu(this);
        View popView = sexPopup.inflate(R.layout.im_popup_menu_two_select_item);
        TextView sex_1 = (TextView) popView.findViewById(R.id.tv_operation_item1);
        TextView sex_2 = (TextView) popView.findViewById(R.id.tv_operation_item2);
        TextView cancel = (TextView) popView.findViewById(R.id.tv_cancel_item);

        sex_1.setText(sexArray[0]);
        sex_1.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        sex_2.setText(sexArray[1]);
        sex_2.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        cancel.setText(R.string.im_text_cancel);
        cancel.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
        sex_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setText(sexArray[0]);
                Map<String, String> infos = new HashMap<>(1);
                infos.put("SEX", "1");
                BAManager.getInstance().setUserInfo(AppConfig.getInstance().getUserID(), infos);
                sexPopup.dismiss();
            }
        });
        sex_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setText(sexArray[1]);
                Map<String, String> infos = new HashMap<>(1);
                infos.put("SEX", "2");
                BAManager.getInstance().setUserInfo(AppConfig.getInstance().getUserID(), infos);
                sexPopup.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sexPopup.dismiss();
            }
        });
    }

    /**
     * 裁切方法.
     *
     * @param data URI
     */
    public void startCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Builds the avatar-source popup with two options: take a photo (result code 1) or pick from
     * the gallery (result code 2). If a permission is missing, the click only requests it, using
     * code 1000 or 1001. onGrantedPermission then finishes the action, and the popup stays open
     * until then.
     */
    private void initPhotoPopup() {
        photoPopup = new PopupMenu(this);
        View popView = photoPopup.inflate(R.layout.im_popup_menu_two_select_item);
        TextView photoView = (TextView) popView.findViewById(R.id.tv_operation_item1);
        TextView imageView = (TextView) popView.findViewById(R.id.tv_operation_item2);
        TextView cancel = (TextView) popView.findViewById(R.id.tv_cancel_item);

        photoView.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        imageView.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        cancel.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));

        photoView.setText(R.string.im_text_take_photo);
        photoView.setTextSize(16);
        imageView.setText(R.string.im_text_select_image);
        cancel.setText(R.string.im_text_cancel);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE};

                if (!EasyPermissions.hasPermissions(context, perms)) {
                    EasyPermissions.requestPermissions((Activity) context, "必要权限",
                            1000, perms);
                } else {
                    try {
                        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full-size image to this new file through
                        // EXTRA_OUTPUT. If the file can't be created, the IOException is logged
                        // and the camera is not started.
                        File fImage = ToastUtil.createImageFile();

                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fImage));
                        startActivityForResult(mIntent, 1);
                        // The path is recorded after launching. The result comes back through
                        // onActivityResult later, so photoPath is set by the time code 1 reads it.
                        photoPath = fImage.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    photoPopup.dismiss();
                }
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery needs only storage permission; the camera option also needs CAMERA.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(context, perms)) {
                    EasyPermissions.requestPermissions(BASelfDetailActivity.this, "必要权限",
                            1001, perms);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    photoPopup.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
    }

    /**
     * 监听用户个人信息的Receiver.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (("com.bellelin.im.fetchUserInfos".equals(intent.getAction()))
                    || ("com.bellelin.im.onUserInfosChanged".equals(intent
                    .getAction()))) {
                user = DatabaseManager.getUser(context, AppConfig.getInstance().getUserID());
                refreshViews();
            }
        }
    };

    /**
     * Guards against registering twice. unregisterUserInfoReceiver checks it so it never
     * unregisters a receiver that was not registered.
     */
    private boolean receiverRegistered = false;


    /**
     * 注册用户个人信息的Receiver.
     */
    private void registerUserInfoReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.fetchUserInfos");
            filter.addAction("com.bellelin.im.onUserInfosChanged");
            registerReceiver(userInfoReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * 解注册用户个人信息的Receiver.
     */
    private void unregisterUserInfoReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(userInfoReceiver);
        }
    }

    /**
     * 拼接视图.
     */
    private void refreshViews() {
        initPhotoItem();
        initNameItem();
        initSexItem();
        initBirthItem();
        initQrcodeItem();
        initDeptItem();
        initJobItem();
        initMobileItem();
        initTelItem();
        initEmailItem();
        initRoomNoItem();
    }

    /**
     * 房间号
     */
    private void initRoomNoItem() {
        ItemViewHolder roomNoItem = new ItemViewHolder(findViewById(R.id.view_user_room_no));
        roomNoView = roomNoItem.info;
        roomNoItem.name.setText(R.string.im_text_room_no);
        if (user != null) {
            roomNoView.setText(user.getRoomNum());
        }
        // Bit 0x01 of the edit mask makes this row editable. When the bit is clear, the row gets
        // no click listener and its edit icon keeps its layout visibility. Email, tel and mobile
        // use the same bit.
        if ((AppConfig.getInstance().getUserInfoEditAce() & 0x01) != 0) {
            roomNoItem.icon.setVisibility(View.VISIBLE);
            roomNoItem.itemView.setOnClickListener(this);
        }
    }

    /**
     * 邮箱.
     */
    private void initEmailItem() {
        ItemViewHolder emailItem = new ItemViewHolder(findViewById(R.id.view_user_email_item));
        emailView = emailItem.info;
        emailItem.name.setText(R.string.im_text_email);
        if (user != null) {
            emailView.setText(user.getEmail());
        }

        if ((AppConfig.getInstance().getUserInfoEditAce() & 0x01) != 0) {
            emailItem.icon.setVisibility(View.VISIBLE);
            emailItem.itemView.setOnClickListener(this);
        }
    }

    /**
     * 电话
     */
    private void initTelItem() {
        ItemViewHolder telItem = new ItemViewHolder(findViewById(R.id.view_user_tel_item));
        telView = telItem.info;
        telItem.name.setText(R.string.im_text_tel);
        if (user != null) {
            telView.setText(user.getTel());
        }

        if ((AppConfig.getInstance().getUserInfoEditAce() & 0x01) != 0) {
            telItem.icon.setVisibility(View.VISIBLE);
            telItem.itemView.setOnClickListener(this);
        }
    }

    /**
     * 手机.
     */
    private void initMobileItem() {
        ItemViewHolder mobileItem = new ItemViewHolder(findViewById(R.id.view_user_mobile_item));
        mobileView = mobileItem.info;
        mobileItem.name.setText(R.string.im_text_mobile);
        if (user != null) {
            mobileView.setText(user.getMobile());
        }
        if ((AppConfig.getInstance().getUserInfoEditAce() & 0x01) != 0) {
            mobileItem.icon.setVisibility(View.VISIBLE);
            mobileItem.itemView.setOnClickListener(this);
        }
    }

    /**
     * 职位.
     */
    private void initJobItem() {
        ItemViewHolder jobItem = new ItemViewHolder(findViewById(R.id.view_user_job_item));
        jobView = jobItem.info;
        jobItem.name.setText(R.string.im_text_job);
        if (user != null) {
            jobView.setText(user.getJob());
        }
        // The job row is gated by bit 0x02 instead of 0x01.
        if ((AppConfig.getInstance().getUserInfoEditAce() & 0x02) != 0) {
            jobItem.icon.setVisibility(View.VISIBLE);
            jobItem.itemView.setOnClickListener(this);
        }
    }

    /**
     * 显示部门.
     */
    private void initDeptItem() {
        deptItem = new ItemViewHolder(findViewById(R.id.view_user_dept_item));
        deptItem.name.setText(R.string.im_text_dept);
        if (user != null) {

            if (user.getDeptID() == null || user.getDeptID().equals("")) {
                List<BAOrganize> orgns = DatabaseManager.getOrganizesByUser(this, user.getID());
                if (orgns != null && orgns.size() != 0) {
                    deptItem.info.setText(orgns.get(0).getName());
                }
            } else {
                if (DatabaseManager.getOrganize(this, user.getDeptID()) != null) {
                    BAOrganize organize = DatabaseManager.getOrganize(this, user.getDeptID());
                    deptItem.info.setText(organize.getName());
                }
            }
        }
        deptItem.icon.setVisibility(View.VISIBLE);
        deptItem.itemView.setOnClickListener(this);
    }

    /**
     * 生日.
     */
    private void initBirthItem() {
        ItemViewHolder birthItem = new ItemViewHolder(findViewById(R.id.view_user_birth_item));
        birthItem.name.setText(R.string.im_text_birth);
        birthView = birthItem.info;
        if (user != null) {
            // The stored birthday is divided by 1000 before formatting. For example, 946684800000
            // becomes 946684800, which is then formatted as yyyy-MM-dd.
            long birthday = user.getBirthday() / 1000;
            birthView.setText(DateFormatter.formatTime(birthday, "yyyy-MM-dd"));
        }
        birthItem.icon.setVisibility(View.VISIBLE);
        birthItem.itemView.setOnClickListener(this);
    }

    /**
     * 初始化二维码.
     */
    private void initQrcodeItem() {
        // 二维码
        LinearLayout qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
        qrcode.setVisibility(View.VISIBLE);
        TextView qrcodeName = (TextView) findViewById(R.id.qrcode_name);
        ImageView qrcodeIcon = (ImageView) findViewById(R.id.qrcode_icon);
        qrcodeName.setText(R.string.im_text_scan_code);
        qrcodeIcon.setBackgroundResource(R.drawable.im_icon_qrcode);
        // The QR row opens BAQRCodeActivity with the current user as an extra.
        findViewById(R.id.ll_qrcode).setOnClickListener(this);
    }

    /**
     * 显示性别.
     */
    private void initSexItem() {
        ItemViewHolder sexItem = new ItemViewHolder(findViewById(R.id.view_user_sex_item));
        sexView = sexItem.info;
        sexItem.name.setText(R.string.im_text_sex);
        if (user != null) {
            String[] sexArray = getResources().getStringArray(R.array.im_sex_array);
            String sex = user.getSex();
            if (!TextUtils.isEmpty(sex)) {
                // "2" shows the second array entry. Any other non-empty value shows the first. If
                // the value is empty, the text is left unchanged.
                sexView.setText(sex.equals("2") ? sexArray[1] : sexArray[0]);
            }
        }
        sexItem.icon.setVisibility(View.VISIBLE);
        sexItem.itemView.setOnClickListener(this);
    }

    /**
     * 显示姓名.
     */
    private void initNameItem() {
        ItemViewHolder nameItem = new ItemViewHolder(findViewById(R.id.view_user_name_item));
        nameItem.name.setText(R.string.im_text_name);
        if (user != null) {
            nameItem.info.setText(user.getName());
        }
        // The name row hides its edit icon. Its click reaches onClick, which has no case for it,
        // so the tap falls to the default branch and nothing happens.
        nameItem.icon.setVisibility(View.INVISIBLE);
        nameItem.itemView.setOnClickListener(this);
    }

    /**
     * 显示图片.
     */
    private void initPhotoItem() {
        View photoItem = findViewById(R.id.ll_self_photo);
        TextView photoName = (TextView) photoItem.findViewById(R.id.tv_item_name);
        userPhoto = (ImageView) photoItem.findViewById(R.id.iv_user_photo_item);
        photoName.setText(R.string.im_text_picture);
        // The avatar is loaded even when user is null; AvatarLoader receives the null as is.
        AvatarLoader.getInstance().loadAvatar(this, user, userPhoto);
        ((ImageView) photoItem.findViewById(R.id.iv_item_icon)).setVisibility(View.VISIBLE);
        photoItem.setOnClickListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sexPopup != null) {
            sexPopup.dismiss();
        }

        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUserInfoReceiver();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder taskBuilder) {
        super.onCreateSupportNavigateUpTaskStack(taskBuilder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_self_photo:
            if (!BAManager.getInstance().isLoggedIn()) {
                    ToastUtil.showToast(this, R.string.im_user_not_login);
                    break;
                }
                if ((AppConfig.getInstance().getUserInfoEditAce() & 0x08) == 0) {
                    ToastUtil.showToast(context, R.string.im_forbid_modify_pic);
                    break;
                }
                if (!photoPopup.isShowing()) {
                    photoPopup.show(this);
                }
                break;
            case R.id.view_user_sex_item:
                if (!sexPopup.isShowing()) {
                    sexPopup.show(this);
                }
                break;
            case R.id.view_user_birth_item:
                birthSelector.show();
                break;
            case R.id.ll_qrcode:
                Intent intent = new Intent(this, BAQRCodeActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
                break;
            case R.id.view_user_dept_item:
                Intent it = new Intent(this, BADepartmentSelectActivity.class);
                // Recomputes deptIndex by matching the displayed name against the user's
                // organizations. If several share that name, the last match wins. If none match,
                // the previous index is kept.
                ArrayList<BAOrganize> orgs = (ArrayList<BAOrganize>) DatabaseManager.getOrganizesByUser(this, user.getID());
                String deptNames = deptItem.info.getText().toString();
                for (int i = 0; i < orgs.size(); i++) {
                    if (deptNames.equals(orgs.get(i).getName())) {
                        deptIndex = i;
                    }
                }
                it.putParcelableArrayListExtra("orgs", orgs);
                it.putExtra("index", deptIndex);
                startActivityForResult(it, 4);
                break;
            case R.id.view_user_job_item:
                showEditDialog(getString(R.string.im_enter_your_something) + getString(R.string.im_text_job), InputType.TYPE_CLASS_TEXT, "JOB", jobView);
                break;
            case R.id.view_user_mobile_item:
                showEditDialog(getString(R.string.im_enter_your_something) + getString(R.string.im_text_mobile), InputType.TYPE_CLASS_PHONE, "MOBILE", mobileView);
                break;
            case R.id.view_user_tel_item:
                showEditDialog(getString(R.string.im_enter_your_something) + getString(R.string.im_text_tel), InputType.TYPE_CLASS_PHONE, "OPHONE", telView);
                break;
            case R.id.view_user_email_item:
                showEditDialog(getString(R.string.im_enter_your_something) + getString(R.string.im_text_email), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "EMAIL", emailView);
                break;
            case R.id.view_user_room_no:
                showEditDialog(getString(R.string.im_enter_your_something) + getString(R.string.im_text_room_no), InputType.TYPE_CLASS_TEXT, "ROOMNUM", roomNoView);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a single-line text dialog prefilled with the row's current text and limited to 20
     * characters. dataBase is the server key to write (JOB, MOBILE, OPHONE, EMAIL or ROOMNUM). On
     * confirm, the row text is updated and the value is sent.
     */
    private void showEditDialog(String title, int inputType, final String dataBase, final TextView
            infoText) {
        final BAClearEditText mEditText = new BAClearEditText(this);
        mEditText.setInputType(inputType);
        mEditText.setText(infoText.getText());
        mEditText.setSingleLine();
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title).setView(mEditText).setPositiveButton(R.string.im_text_ensure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String infos = mEditText.getText().toString();
                        // Only the EMAIL key is validated. An invalid address shows a toast and
                        // closes the dialog without changing the row or the server.
                        if ("EMAIL".equals(dataBase) && !ToastUtil.isEmail(infos)) {
                            ToastUtil.showToast((Context) BASelfDetailActivity.this, R.string.im_text_error_email);
                            dialog.dismiss();
                        } else {
                            infoText.setText(infos);
                            Map<String, String> infosSend = new HashMap<>(1);
                            infosSend.put(dataBase, mEditText.getText().toString());
                            BAManager.getInstance().setUserInfo(AppConfig.getInstance().getUserID(), infosSend);
                            dialog.dismiss();
                        }

                    }
                }).setNegativeButton(R.string.im_text_cancel, null).show();
    }

    /**
     * 上传图片至后台.
     *
     * @param photo 原图片
     */
    private void uploadPhoto(Bitmap photo) {
        try {
            byte[] bytes = AvatarLoader.bitmapToBytes(photo);
            AvatarLoader.uploadAvatar(bytes, new AvatarLoader.UploadCallback() {
                @Override
                public void onSuccess(String pic) {
                    if (user != null) {
                        user.setPic(pic);
                        DatabaseManager.updateUser(BASelfDetailActivity.this, user);

                        Map<String, String> infos = new HashMap<>(1);
                        infos.put("PIC", pic);
                        BAManager.getInstance().setUserInfo(user.getID(), infos);

                        AvatarLoader.getInstance().loadAvatar(BASelfDetailActivity.this, user, userPhoto);
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.showToast((Context) BASelfDetailActivity.this, R.string.im_photo_upload_failed);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onGrantedPermission(int requestCode) {
        super.onGrantedPermission(requestCode);
        String[] perms;
        switch (requestCode) {
            case 1000:
                perms = new String[]{Manifest.permission.CAMERA, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(context, perms)) {
                    try {
                        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File fImage = ToastUtil.createImageFile();

                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fImage));
                        startActivityForResult(mIntent, 1);
                        photoPath = fImage.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    photoPopup.dismiss();
                }
                break;
            case 1001:

                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                photoPopup.dismiss();
                break;
            default:
                break;
        }
    }
}
