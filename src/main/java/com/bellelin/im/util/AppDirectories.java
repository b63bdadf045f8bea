/*
 * Builds the app's storage layout under the external storage root and keeps each folder path in a
 * public static field for use elsewhere. The fields stay null until init is called on the single
 * instance, after which each holds a path that ends in a slash. init creates the app root before
 * the folders inside it, because ensureDirectory creates only the last level of a path.
 */
package com.bellelin.im.util;

import android.content.Context;
import android.os.Environment;

import com.bellelin.im.R;

import java.io.File;

/**
 * APP路径管理
 */
public class AppDirectories {
	public static String appRoot;
	public static String tempFolder;
	public static String docFolder;
	public static String recorderFolder;
	public static String picFolder;
	public static String attachFolder;
	public static String photoFolder;
	public static String tmpImageFolder;
	public static String recorderVideoFolder;
	public static String upgradeFolder;
	public static String downloadFolder;
	public static String gifFolder;

	private static AppDirectories instance = new AppDirectories();

	private AppDirectories() {
	}

	public static AppDirectories getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Every path starts from the external storage root. For example, if im_app_name resolves
		// to X, appRoot becomes "<root>/X/".
		String basePath = Environment.getExternalStorageDirectory() + "/";
		// APP根目录
		appRoot = basePath + context.getResources().getString(R.string.im_app_name) + "/";
		ensureDirectory(appRoot);
		// 临时文件目录
		tempFolder = basePath + context.getResources().getString(R.string.im_temp_folder) + "/";
		ensureDirectory(tempFolder);
		// 聊天记录中文档保存路 径
		docFolder = appRoot + context.getResources().getString(R.string.im_doc_folder) + "/";
		ensureDirectory(docFolder);
		// 录音保存路径
		recorderFolder = appRoot + context.getResources().getString(R.string.im_recorder_folder) + "/";
		ensureDirectory(recorderFolder);
		// 聊天记图片保存路径
		picFolder = appRoot + context.getResources().getString(R.string.im_pic_folder) + "/";
		ensureDirectory(picFolder);
		// 聊天记录附件保存路径
		attachFolder = appRoot + context.getResources().getString(R.string.im_attach_folder) + "/";
		ensureDirectory(attachFolder);
		// 相册保存路径
		photoFolder = appRoot + context.getResources().getString(R.string.im_photo_folder) + "/";
		ensureDirectory(photoFolder);
		// 录制视频保存路径
		recorderVideoFolder = appRoot + context.getResources().getString(R.string.im_recorder_video_folder) + "/";
		ensureDirectory(recorderVideoFolder);
		// 临时切图文件夹
		tmpImageFolder = appRoot + context.getResources().getString(R.string.im_tmp_image) + "/";
		ensureDirectory(tmpImageFolder);
		// 更新文件目录
		upgradeFolder = appRoot + context.getResources().getString(R.string.im_upgrade_folder) + "/";
		ensureDirectory(upgradeFolder);
		// 下载文件目录
		downloadFolder = appRoot + context.getResources().getString(R.string.im_download_folder) + "/";
		ensureDirectory(downloadFolder);
		// GIF文件目录
		gifFolder = appRoot + context.getResources().getString(R.string.im_gif_folder) + "/";
		ensureDirectory(gifFolder);
	}

	private void ensureDirectory(String path) {
		File file = new File(path);
		// An existing directory is left as it is. A plain file with the same name is deleted and
		// replaced by a directory, so the path is usable as a folder afterwards.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
				file.mkdir();
			}
		} else {
			file.mkdir();
		}
	}
}
