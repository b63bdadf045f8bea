/*
 * Lets the user choose a group picture from seven bundled drawables, a camera photo or a gallery
 * image, each shown as a round bordered icon. Camera results (request 1) and gallery results
 * (request 2) are passed to the system crop activity (request 3), whose bitmap is saved by
 * AvatarLoader.saveBitmap and becomes the choice. selectedKey holds the chosen drawable name or
 * saved file path, and selectedView is non-null only while a bundled picture is chosen. The
 * confirm button sends that null check back as isRes. Decoded icons are cached by that same key,
 * and the tint only changes the border drawn on each call.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.im.R;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.FileUtils;
import com.bellelin.im.util.ResourceUtils;
import com.bellelin.im.util.ToastUtil;
import com.bellelin.im.ui.widget.PopupMenu;

import java.io.File;
import java.io.IOException;

public class BASelectPicActivity extends BABaseActivity {
    @BindView(R.id.iv_default_pic_1)
    ImageView ivDefaultPic1;
    @BindView(R.id.iv_default_pic_2)
    ImageView ivDefaultPic2;
    @BindView(R.id.iv_default_pic_3)
    ImageView ivDefaultPic3;
    @BindView(R.id.iv_default_pic_4)
    ImageView ivDefaultPic4;
    @BindView(R.id.iv_default_pic_5)
    ImageView ivDefaultPic5;
    @BindView(R.id.iv_default_pic_6)
    ImageView ivDefaultPic6;
    @BindView(R.id.iv_default_pic_7)
    ImageView ivDefaultPic7;
    @BindView(R.id.iv_default_pic_8)
    ImageView ivDefaultPic8;
    @BindView(R.id.iv_selected_pic)
    ImageView ivSelectedPic;
    /**
     * File the camera was told to write to; set once the capture intent is started and cleared
     * when its crop begins.
     */
    private String pendingCameraPath;
    private LruCache<String, Bitmap> iconCache;
    private PopupMenu popupMenu;
    /**
     * Drawable name or saved file path of the current choice, returned as selectResult.
     */
    private String selectedKey;
    /**
     * Slot of the chosen bundled picture, or null once a cropped photo is the choice.
     */
    private ImageView selectedView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) { // 选择本地文件
                // The gallery Uri is turned into a file path so the crop gets a file Uri; a path
                // that does not exist ends the flow there.
                String filePath = FileUtils.getPath(this, data.getData());
                if (FileUtils.exists(filePath)) {
                    Uri uri = Uri.fromFile(new File(filePath));
                    cropImage(uri);
                }

            } else if (requestCode == 1) { // 拍照获取
                if (FileUtils.exists(pendingCameraPath)) {
                    String filePath = pendingCameraPath;
                    // Cleared before cropping so the captured file is handed on only once.
                    pendingCameraPath = null;
                    Uri uri = Uri.fromFile(new File(filePath));
                    cropImage(uri);
                }
            } else if (requestCode == 3) {
                try {
                    // With return-data set in cropImage, the cropped bitmap arrives inline under
                    // "data".
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap icon = extras.getParcelable("data");
                        // Must run before selectedKey is overwritten, since it redraws the
                        // previously chosen slot with the unselected tint using the old key.
                        if (selectedView != null) {
                            loadIcon(selectedView, selectedKey, true, 5100543);
                        }
                        // The saved path becomes the key, so the next loadIcon decodes from a file
                        // with isRes false.
                        selectedKey = AvatarLoader.saveBitmap(icon);
                        loadIcon(ivSelectedPic, selectedKey, false, -11676673);
                        selectedView = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_select_pic);
        // Binding must come before any use of the annotated ImageViews below.
        ButterKnife.bind(this);
        initTitleBar(findViewById(R.id.view_select_pic_title));
        titleView.setText(R.string.im_edit_group_info);
        // 获取应用程序最大可用内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 设置图片缓存大小为程序最大可用内存的1/12
        int cacheSize = maxMemory / 12;
        iconCache = new LruCache<>(cacheSize);
        initPopupMenu();
        // Slot 1 opens the camera and gallery menu, so bundled pictures 1 to 7 occupy slots 2 to
        // 8.
        ivDefaultPic1.setImageResource(R.drawable.im_take_photo_icon);
        loadIcon(ivSelectedPic, "im_recent_group_icon", true, -11676673);
        // Draws all seven bundled pictures with the unselected tint before the caller's choice is
        // marked.
        getDefaultPicView(1, 5100543);
        getDefaultPicView(2, 5100543);
        getDefaultPicView(3, 5100543);
        getDefaultPicView(4, 5100543);
        getDefaultPicView(5, 5100543);
        getDefaultPicView(6, 5100543);
        getDefaultPicView(7, 5100543);
        String selected = getIntent().getStringExtra("selectResult");
        boolean isRes = getIntent().getBooleanExtra("isRes", false);
        selectedKey = selected;
        if (isRes) {
            // The last character picks the slot: a name ending in 4 redraws slot 5 with the
            // selected tint and keeps it as selectedView. A name not ending in a digit leaves
            // selectedView null.
            String num = selected.substring(selected.length() - 1);
            if (TextUtils.isDigitsOnly(num)) {
                selectedView = getDefaultPicView(Integer.valueOf(num), -11676673);
                loadIcon(ivSelectedPic, selectedKey, true, -11676673);
            }
        } else {
            loadIcon(ivSelectedPic, selected, false, -11676673);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the menu so it is not left open over a stopped activity.
        if(popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Numbers outside 1 to 7 fall back to 1, so 9 loads im_group_pic_default_1 into ivDefaultPic2.
     * Picture n is drawn into slot n+1 with the given tint, and that view is returned.
     */
    private ImageView getDefaultPicView(int defaultPic, int tintColor) {
        if (defaultPic < 1 || defaultPic > 7) {
            defaultPic = 1;
        }
        String resName = "im_group_pic_default_" + defaultPic;
        ImageView imageView = null;
        switch (defaultPic) {
            case 1:
                imageView = ivDefaultPic2;
                loadIcon(ivDefaultPic2, resName, true, tintColor);
                break;
            case 2:
                imageView = ivDefaultPic3;
                loadIcon(ivDefaultPic3, resName, true, tintColor);
                break;
            case 3:
                imageView = ivDefaultPic4;
                loadIcon(ivDefaultPic4, resName, true, tintColor);
                break;
            case 4:
                imageView = ivDefaultPic5;
                loadIcon(ivDefaultPic5, resName, true, tintColor);
                break;
            case 5:
                imageView = ivDefaultPic6;
                loadIcon(ivDefaultPic6, resName, true, tintColor);
                break;
            case 6:
                imageView = ivDefaultPic7;
                loadIcon(ivDefaultPic7, resName, true, tintColor);
                break;
            case 7:
                imageView = ivDefaultPic8;
                loadIcon(ivDefaultPic8, resName, true, tintColor);
                break;

        }
        return imageView;
    }

    /**
     * Looks saveKey up in the cache; on a miss it decodes a drawable by name when isRes is set, or
     * else a file path, then rounds, scales and caches it. Returns the round bitmap, or null when
     * nothing decodes.
     */
    private Bitmap loadIcon(ImageView imageView, String saveKey, boolean isRes, int tintColor) {
        Bitmap bitmap = iconCache.get(saveKey);
        if (bitmap == null) {
            if (isRes) {
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtils.getDrawableId(this, saveKey));
            } else {
                bitmap = BitmapFactory.decodeFile(saveKey);
            }
            // A saved picture whose file is gone does not decode: the view keeps what it shows.
            if (bitmap == null) {
                return null;
            }
            int outSize = ToastUtil.dp2px(this, 79);
            bitmap = AvatarLoader.toRoundBitmap(bitmap);
            // Every picture becomes a 79 dp round icon before caching.
            bitmap = Bitmap.createScaledBitmap(bitmap, outSize, outSize, true);
            iconCache.put(saveKey, bitmap);
        }
        // The 3 dp border in tintColor is drawn fresh on every call and is not cached, so one
        // cached icon can appear with either tint.
        int inSize = ToastUtil.dp2px(this, 3);
        imageView.setImageBitmap(AvatarLoader.addBorder(bitmap, inSize, tintColor, false));
        return bitmap;
    }

    private void initPopupMenu() {
        popupMenu = new PopupMenu(this);
        // The menu holds two actions and a cancel item, each of which dismisses it.
        View contentView = popupMenu.inflate(R.layout.im_popup_menu_two_select_item);
        TextView takePhotoItem = (TextView) contentView.findViewById(R.id.tv_operation_item1);
        TextView selectImageItem = (TextView) contentView.findViewById(R.id.tv_operation_item2);
        TextView cancelItem = (TextView) contentView.findViewById(R.id.tv_cancel_item);

        takePhotoItem.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        selectImageItem.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        cancelItem.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));

        takePhotoItem.setText(R.string.im_text_take_photo);
        takePhotoItem.setTextSize(16);
        selectImageItem.setText(R.string.im_text_select_image);

        cancelItem.setText(R.string.im_text_cancel);

        takePhotoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {//使用照片作为头像
                    // EXTRA_OUTPUT makes the camera write the full image to the file, so the
                    // result is read from pendingCameraPath rather than from the returned data.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = ToastUtil.createImageFile();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, 1);
                    // The result is delivered later through onActivityResult, so setting the path
                    // after starting the intent still happens before it is read. If
                    // createImageFile throws, no capture starts and the menu is still dismissed.
                    pendingCameraPath = file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                popupMenu.dismiss();
            }
        });

        selectImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from external image storage; the result arrives as request 2.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                popupMenu.dismiss();
            }
        });

        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_default_pic_1, R.id.iv_default_pic_2, R.id.iv_default_pic_3, R.id.iv_default_pic_4, R.id.iv_default_pic_5, R.id.iv_default_pic_6, R.id.iv_default_pic_7
            , R.id.iv_default_pic_8, R.id.btn_ensure_btn})
    public void onClick(View v) {
        // Slot 1 opens the menu, slots 2 to 8 choose bundled pictures 1 to 7, and ensure returns
        // selectedKey with isRes true only while a bundled slot is selected.
        switch (v.getId()) {
            case R.id.iv_default_pic_1: {
                popupMenu.show(this);
                break;
            }
            case R.id.iv_default_pic_2:
                selectDefaultPic(ivDefaultPic2, "im_group_pic_default_1");
                break;
            case R.id.iv_default_pic_3:
                selectDefaultPic(ivDefaultPic3, "im_group_pic_default_2");
                break;
            case R.id.iv_default_pic_4:
                selectDefaultPic(ivDefaultPic4, "im_group_pic_default_3");
                break;
            case R.id.iv_default_pic_5:
                selectDefaultPic(ivDefaultPic5, "im_group_pic_default_4");
                break;
            case R.id.iv_default_pic_6:
                selectDefaultPic(ivDefaultPic6, "im_group_pic_default_5");
                break;
            case R.id.iv_default_pic_7:
                selectDefaultPic(ivDefaultPic7, "im_group_pic_default_6");
                break;
            case R.id.iv_default_pic_8:
                selectDefaultPic(ivDefaultPic8, "im_group_pic_default_7");
                break;
            case R.id.btn_ensure_btn: {

                Intent intent = new Intent();
                intent.putExtra("selectResult", selectedKey);
                intent.putExtra("isRes", selectedView != null);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    /**
     * Tapping the slot that is already chosen does nothing. Otherwise any previous slot is redrawn
     * unselected using the old key before the fields change, then the new slot and the preview get
     * the selected tint.
     */
    private void selectDefaultPic(ImageView imageView, String saveKey) {
        if (!imageView.equals(selectedView)) {
            if (selectedView != null) {
                loadIcon(selectedView, selectedKey, true, 5100543);
            }
            selectedView = imageView;
            selectedKey = saveKey;
            loadIcon(imageView, saveKey, true, -11676673);
            loadIcon(ivSelectedPic, saveKey, true, -11676673);
        }
    }

    /**
     * Asks the crop activity for a square 1:1 crop of 160 by 160 pixels returned inline, which
     * onActivityResult reads as request 3.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
}
