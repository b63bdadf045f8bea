/*
 * Builds the app's storage folder paths under the external storage root and creates those folders
 * on disk. The paths live in public static fields that each end with "/" and stay null until init
 * is called on the single instance. Every path nests inside DEFAULT_FOLDER except TEMP_FOLDER,
 * which sits directly under the root.
 */
package com.bellelin.im.util;

import android.content.Context;
import android.os.Environment;

import com.bellelin.im.R;

import java.io.File;

public class BAStaticPath {
    public static String DEFAULT_FOLDER; // 公用文件路径
    public static String TEMP_FOLDER;// 临时路径
    public static String DOC_FOLDER; // 文档路径
    public static String RECORDER_FOLDER; // 语音路径
    public static String PIC_FOLDER; // 图片路径
    public static String ATTACH_FOLDER; //附件路径
    public static String PHOTO_FOLDER; // 拍照路径
    public static String RECORDER_VIDEO_FOLDER; //录制视频路径
    public static String IMAGE_FOLDER; // 聊天图片临时路径
    public static String UPGRADE_FOLDER; // 升级路径
    public static String DOWNLOAD_FOLDER; // 下载路径
    public static String GIF_FOLDER; // 动图路径

    /**
     * Created eagerly when the class loads. The constructor is private, so this is the only
     * instance.
     */
    private static BAStaticPath instance = new BAStaticPath();

    private BAStaticPath() {
    }

    public static BAStaticPath getInstance() {
        return instance;
    }

    /**
     * Each folder name comes from a string resource. DEFAULT_FOLDER is created first because
     * createFolder uses File.mkdir, which makes only the last path element, so the nested folders
     * need their parent to exist. Example: with app name resource N and doc folder resource D,
     * DOC_FOLDER becomes the root followed by N/D/. Calling init again rebuilds and recreates
     * every path.
     */
    public void init(Context context) {
        String sdcard = Environment.getExternalStorageDirectory() + "/";
        DEFAULT_FOLDER = sdcard + context.getResources().getString(R.string.im_app_name) + "/";
        createFolder(DEFAULT_FOLDER);

        TEMP_FOLDER = sdcard + context.getResources().getString(R.string.im_temp_folder) + "/";
        createFolder(TEMP_FOLDER);

        DOC_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_doc_folder) + "/";
        createFolder(DOC_FOLDER);

        RECORDER_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_recorder_folder) + "/";
        createFolder(RECORDER_FOLDER);

        PIC_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_pic_folder) + "/";
        createFolder(PIC_FOLDER);

        ATTACH_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_attach_folder) + "/";
        createFolder(ATTACH_FOLDER);

        PHOTO_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_photo_folder) + "/";
        createFolder(PHOTO_FOLDER);

        RECORDER_VIDEO_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_recorder_video_folder)
                + "/";
        createFolder(RECORDER_VIDEO_FOLDER);

        IMAGE_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_tmp_image) + "/";
        createFolder(IMAGE_FOLDER);

        UPGRADE_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_upgrade_folder) + "/";
        createFolder(UPGRADE_FOLDER);

        DOWNLOAD_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_download_folder) + "/";
        createFolder(DOWNLOAD_FOLDER);

        GIF_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_gif_folder) + "/";
        createFolder(GIF_FOLDER);
    }

    /**
     * An existing directory is left as it is, and a missing path gets one mkdir. If delete or
     * mkdir fails, nothing is reported and init moves on to the next folder.
     */
    private void createFolder(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            // A plain file in the way is replaced by a directory
            if(file.isFile()) {
                file.delete();
                file.mkdir();
            }
        }else {
            file.mkdir();
        }
    }
}
