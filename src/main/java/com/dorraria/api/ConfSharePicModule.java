/*
 * Lets the user share a picture from the camera or the gallery. sharePic shows a three-item
 * chooser that starts one of two activities for result, and the caller passes the result to
 * sendPic. sendPic decodes the image downsampled to about one megapixel, rotates camera photos to
 * their EXIF orientation and writes a JPEG to a temp file. When the low-smooth video profile is
 * on, it hands that file with its size to the sharing kit and deletes it. The camera path keeps
 * the output file path in filePath between the two calls.
 */
package com.dorraria.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tb.confmodulelibs.R;
import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.base.TbCustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tb.base.utils.BitmapUtils;
import tb.base.utils.FilesUtils;

import renmelio.sdk.interfacekit.ITBUIDSModuleKit;

/**
 * 分享图片类
 */
public class ConfSharePicModule {
	/**
	 * These values are also the request codes passed to startActivityForResult, so sendPic tells
	 * the source apart by requestCode.
	 */
	public final static int TB_CONF_SEND_PIC_SOURCE_TYPE_CAMERA = 0;
	public final static int TB_CONF_SEND_PIC_SOURCE_TYPE_PIC   	= 1;
	private String  mszLocalTempDirPath  = "";	
	private String filePath = "";
	private Bitmap  mbmpSendImg        =     null;
	

	/**
	 * Without writable external storage the temp directory stays empty, and temp files then go
	 * into the app's cache directory.
	 */
	public ConfSharePicModule(Context context) {
		if(FilesUtils.isExternalStorageWritable()){
			mszLocalTempDirPath = FilesUtils.getPrivateAlbumStorageFilesDir(context,Environment.DIRECTORY_PICTURES,"ShareImageCache");
		}
	}


	/**
	 * Deletes the cached images; the path is cleared afterwards, so later captures go into the app's
	 * cache directory.
	 */
	public void clearAll(){
    	if (!TextUtils.isEmpty(mszLocalTempDirPath)){
			FilesUtils.deleteFiles(mszLocalTempDirPath);
    	}
    	mszLocalTempDirPath = "";
    }

	public void sharePic(final Activity activity){
		String[] Items = { activity.getResources().getString(R.string.conf_take_photo),
				activity.getResources().getString(R.string.conf_take_photo_from_sd),
				activity.getResources().getString(R.string.common_cancel) };
		// Delay before the camera intent starts, raised from 100 ms to 900 ms when the isPadding
		// boolean resource is true.
		int postDelay = 100;
		if (activity.getResources().getBoolean(R.bool.isPadding)) {
			postDelay = 900;
		}

		TbCustomDialog mTbDialogSharePic = new TbCustomDialog(activity, Items);
		final int delayTime = postDelay;
		mTbDialogSharePic.setOnItemClickListener(new TbCustomDialog.OnClickListener() {
			@Override
			public void onUpButtonClick() {
				((ConfWithDataActivity) activity).startSharePicByCamera();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sharePicByCamera(activity);
					}
				}, delayTime);

			}

			@Override
			public void onMiddleButtonClick() {
				sharePicByPic(activity);
			}

			@Override
			public void onBottomButtonClick() {

			}
		});
		mTbDialogSharePic.showDialog();
	}

	private void sharePicByPic(Activity activity){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");//选择图片
		activity.startActivityForResult(intent, TB_CONF_SEND_PIC_SOURCE_TYPE_PIC);
	}

	private void sharePicByCamera(Activity activity){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name uses the current time down to the second, so two captures in the same second
		// share one file.
		File temp = new File(TextUtils.isEmpty(mszLocalTempDirPath) ? activity.getCacheDir().getPath() : mszLocalTempDirPath, new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_temp.jpg");
		// Stored so sendPic can read the photo back; only the most recent capture path is kept.
		filePath = temp.getPath();
		if (!temp.exists()) {
			try {
				temp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		Uri uri =Uri.fromFile(temp);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, TB_CONF_SEND_PIC_SOURCE_TYPE_CAMERA);
	}

	/**
	 * Returns the sharing kit's result, or -1 when resultCode is not RESULT_OK (-1) or when the
	 * low-smooth profile is off. In the second case the temp JPEG stays on disk.
	 */
	public int sendPic(Activity activity, int requestCode, int resultCode, Intent data,boolean isLocalVideLowSmoothProfile,ITBUIDSModuleKit mTBUIDSModuleKit){
		int ret = -1;
		if (resultCode == -1) {
			ContentResolver cr = activity.getContentResolver();
			int sourceType = 0;
			Uri sourceImageFileUri = null;
			FileOutputStream tempFileOutStream = null;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// First pass of a two-pass decode: with bounds-only set, BitmapFactory fills just
			// outWidth and outHeight, which computeSampleSize then reads.
			opts.inJustDecodeBounds = true;

			// Frees the bitmap from the previous send before it is replaced.
			if (mbmpSendImg != null && !mbmpSendImg.isRecycled()) {
				mbmpSendImg.recycle();
				mbmpSendImg = null;
			}
			File temp;
			// A picker result carries a content Uri; camera results read the photo back from
			// filePath.
			if (requestCode == TB_CONF_SEND_PIC_SOURCE_TYPE_PIC && data != null) {
				if (sourceType == 0) {
					sourceImageFileUri = data.getData();
				}
				temp = new File(TextUtils.isEmpty(mszLocalTempDirPath) ? activity.getCacheDir().getPath() : mszLocalTempDirPath, new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_temp.jpg");
				if (!temp.exists()) {
					try {
						temp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					mbmpSendImg = BitmapFactory.decodeStream(cr.openInputStream(sourceImageFileUri), null, opts);
					int targetSampleSize = this.computeSampleSize(opts, -1, 1024 * 1024);
					opts.inSampleSize = targetSampleSize;
					opts.inJustDecodeBounds = false;
					// After this decode, outWidth and outHeight hold the downsampled size, which
					// is the size later passed to sharePicture.
					mbmpSendImg = BitmapFactory.decodeStream(cr.openInputStream(sourceImageFileUri), null, opts);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				temp = new File(filePath);
				sourceImageFileUri = Uri.fromFile(temp);
				mbmpSendImg = BitmapFactory.decodeFile(filePath, opts);
				int targetSampleSize = this.computeSampleSize(opts, -1, 1024 * 1024);
				opts.inSampleSize = targetSampleSize;
				opts.inJustDecodeBounds = false;
				mbmpSendImg = BitmapFactory.decodeFile(filePath, opts);

				int degree = BitmapUtils.readPictureDegree(temp.getAbsolutePath());
				if (degree != 0) {
					mbmpSendImg = BitmapUtils.adjustPhotoRotation(mbmpSendImg,degree);
					// A 90 or 270 degree turn swaps width and height, so the reported size is
					// taken from the rotated bitmap.
					opts.outWidth = mbmpSendImg.getWidth();
					opts.outHeight = mbmpSendImg.getHeight();
				}
			}

			try {
				// On the camera path this overwrites the original photo with the downsampled JPEG
				// at quality 80.
				tempFileOutStream = new FileOutputStream(temp);
				if (mbmpSendImg != null) {
					mbmpSendImg.compress(CompressFormat.JPEG, 80, tempFileOutStream);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (tempFileOutStream != null) {
				try {
					tempFileOutStream.flush();
					tempFileOutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (isLocalVideLowSmoothProfile) {
				ret = mTBUIDSModuleKit.sharePicture(temp.getPath(),opts.outWidth,opts.outHeight);
				if (temp.exists()) {
					temp.delete();
				}
			}
		}
		return ret;
	}

	/**
	 * Rounds the initial sample size up to a power of two when it is at most 8, and up to a
	 * multiple of 8 above that: 3 gives 4, and 11 gives 16.
	 */
	private int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * With minSideLength -1, as sendPic passes, only the pixel limit counts. A 4000×3000 image
	 * against 1,048,576 pixels gives ceil(sqrt(11.44)) = 4, so it decodes at 1000×750.
	 */
	private int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// 128 is the cap used when no minimum side is given; it is only returned when it is also
		// at least lowerBound.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h/ minSideLength));

		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

}
