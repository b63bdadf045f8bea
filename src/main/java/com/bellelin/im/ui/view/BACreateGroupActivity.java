/*
 * Collects a group name, an icon and a member list, then asks BAManager to create the group.
 * Tapping the icon opens BASelectPicActivity (request 2), whose result switches between a drawable
 * resource name and a file path. The next-step button checks the name and opens
 * BAContactOrgListActivity in multi-select mode (request 1). The returned members, with the
 * current user added, go to createGroup, which uploads the icon first when one was picked.
 * Creation completes through broadcasts: groupReceiver stores the new group ID on the create-OK
 * action and, once info for that same ID arrives, closes the loading dialog and opens the group
 * chat.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ResourceUtils;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BACreateGroupActivity extends BABaseActivity {
    @BindView(R.id.iv_group_pic)
    ImageView ivGroupPic;
    @BindView(R.id.et_group_name_input)
    EditText etGroupNameInput;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    private boolean useResourceIcon; //是否使用资源文件图片标志
    private boolean skipPhotoUpload; // 是否跳过图片上传
    private String iconPath;  // 资源文件图片名字或者本地文件路径
    private Bitmap groupBitmap; // 群图标
    private String groupId; //群id

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The member pick is a comma-separated ID string: "a,b" with current user "u" becomes
            // [u, a, b]. The user is added only when absent. The loading dialog shown here stays
            // up until the matching group info broadcast or an upload failure.
            if (requestCode == 1) {
                getLoadingDialog().show();
                String selectIDList = data.getStringExtra("selectResult");
                List<String> selectIDs = new ArrayList<>();
                selectIDs.addAll(Arrays.asList(selectIDList.split(",")));
                String userID = AppConfig.getInstance().getUserId();
                if (!selectIDs.contains(userID)) {
                    selectIDs.add(0, userID);
                }
                createGroup(selectIDs);
            } else if (requestCode == 2) {
                // A picked icon turns off skipPhotoUpload, so createGroup will upload it.
                skipPhotoUpload = false;
                iconPath = data.getStringExtra("selectResult");
                useResourceIcon = data.getBooleanExtra("isRes", false);
                showGroupIcon();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_create_group);
        ButterKnife.bind(this);
        initTitleBar(findViewById(R.id.view_create_group_title));
        titleView.setText(R.string.im_edit_group_info);
        // Starts with the bundled group icon resource and no upload until the user picks an icon.
        useResourceIcon = true;
        skipPhotoUpload = true;
        iconPath = "im_recent_group_icon";

        showGroupIcon();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.OnCreateGroupOK");
        filter.addAction("com.bellelin.im.OnFetchGroupInfo");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(groupReceiver, filter);
        etGroupNameInput.setSelection(etGroupNameInput.getText().length());
        etGroupNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Done and Enter, so the field takes no further action on
                // them.
                return actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    /**
     * Decodes the icon by resource name or by file path, depending on useResourceIcon, and shows
     * it rounded. groupBitmap is kept so createGroup can save it to a file before upload.
     */
    private void showGroupIcon() {
        if (useResourceIcon) {
            groupBitmap = BitmapFactory.decodeResource(getResources(),
                    ResourceUtils.getDrawableId(BACreateGroupActivity.this, iconPath));
        } else {
            groupBitmap = BitmapFactory.decodeFile(iconPath);
        }
        ivGroupPic.setImageBitmap(AvatarLoader.toRoundBitmap(groupBitmap));
    }

    private BroadcastReceiver groupReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String mAction = intent.getAction();
            if ("com.bellelin.im.OnCreateGroupOK".equals(mAction)) {
                // The fetch-info branch matches against groupId, so info that arrives before this
                // action is ignored. The new group is also saved as a recent entry and announced
                // with a follow-up broadcast.
                groupId = intent.getStringExtra("groupingID");
                BARecent recentGroup = new BARecent();
                recentGroup.setId(groupId);
                recentGroup.setTime(System.currentTimeMillis());
                recentGroup.setType(2);
                DatabaseManager.saveRecent(context, recentGroup);
                Intent recentIntent = new Intent("com.bellelin.im.OnCreateGroupOKRecent");
                sendBroadcast(recentIntent);
            } else if ("com.bellelin.im.OnFetchGroupInfo".equals(mAction)) {
                String gId = intent.getStringExtra("groupingID");
                // Info for some other group, or without an id, is ignored.
                if (TextUtils.isEmpty(gId) || !gId.equals(groupId)) {
                    return;
                }
                getLoadingDialog().dismiss();
                Intent groupIntent = new Intent(BACreateGroupActivity.this, BAChatToGroupActivity.class);
                groupIntent.putExtra("contactID", gId);
                groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(groupIntent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(groupReceiver);
    }


    @OnClick({R.id.iv_group_pic, R.id.btn_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_group_pic:
                Intent intent = new Intent(this, BASelectPicActivity.class);
                intent.putExtra("isRes", useResourceIcon);
                intent.putExtra("selectResult", iconPath);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_next_step:
                String groupName = etGroupNameInput.getText().toString().trim();
                // The trimmed name must have 1 to 20 characters. For example, "  team  " trims to
                // 4 characters and passes.
                if (TextUtils.isEmpty(groupName)
                        || groupName.length() > 20) {
                    ToastUtil.showToast(this, R.string.im_group_name_length_limited);
                    return;
                }
                Intent intentContacts = new Intent(this, BAContactOrgListActivity.class);
                intentContacts.putExtra("selectMode", 2);
                startActivityForResult(intentContacts, 1);
                break;
            default:
                break;
        }
    }

    private void createGroup(final List<String> members) {
        // Without a picked icon the group is created with empty avatar arguments.
        if (skipPhotoUpload) { // 跳过上传图片
            BAManager.getInstance().createGroup(members, etGroupNameInput.getText().toString(), "", "");
        } else { //上传图片
            try {
                // A resource icon is first written to a file so there is a path to upload. If
                // saving throws, iconPath keeps the resource name.
                if (useResourceIcon) { // 将bitmap转成硬盘是本地文件
                    iconPath = AvatarLoader.saveBitmap(groupBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without an upload token the icon is dropped and the group is created as in the skip
            // case.
            if (TextUtils.isEmpty(AppConfig.getInstance().getUploadToken())) {
                BAManager.getInstance().createGroup(members, etGroupNameInput.getText().toString(), "", "");
                return;
            }
            AvatarLoader.uploadAvatar(iconPath, new AvatarLoader.UploadCallback() {
                @Override
                public void onUploadSuccess(String fileName) {
                    // The uploaded file name becomes the last createGroup argument.
                    BAManager.getInstance().createGroup(members, etGroupNameInput.getText().toString(), "", fileName);
                }

                @Override
                public void onUploadFailed() {
                    // Closes the loading dialog opened when members were returned, since no
                    // group-info broadcast will follow.
                    getLoadingDialog().dismiss();
                    ToastUtil.showToast((Context) BACreateGroupActivity.this, R.string.im_photo_upload_failed);
                }
            });
        }
    }

}
