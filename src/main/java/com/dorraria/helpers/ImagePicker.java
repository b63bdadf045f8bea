/*
 * Lets the user share a picture taken with the camera or picked from the gallery. showPickerDialog
 * offers the choice; the camera path calls into the host activity and then launches a capture into
 * a timestamped temp file, while the gallery path launches a content picker. The host must forward
 * the reply to handleActivityResult, which decodes the image at about one million pixels, rewrites
 * it as a JPEG and, when asked, passes its path and size to the value provider before deleting it.
 * photoPath links a capture to its later reply.
 */
package com.dorraria.helpers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tb.resource.ResourceIds;
import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.base.SharePicDialog;
import com.dorraria.base.enumeration.ITBBaseMarcs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tb.base.utils.BitmapUtils;
import tb.base.utils.FileUtils;
import renmelio.conf.view.ValueProvider;

/**
 * The activity given to showPickerDialog must be a ConfWithDataActivity, because the camera choice
 * casts it and any other activity fails with ClassCastException when that choice is tapped.
 */
public class ImagePicker {

    private String cacheDir = "";
    /**
     * Written by takePhoto and read only by the camera branch of handleActivityResult, so a camera
     * reply must reach the same instance that launched the capture; it is empty before any
     * capture.
     */
    private String photoPath = "";

    /**
     * Last decoded image; it is not released after sharing, only recycled at the start of the next
     * RESULT_OK reply.
     */
    private Bitmap photoBitmap = null;

    /**
     * cacheDir stays "" when external storage is not mounted, so temporary files then go into the
     * app's cache directory.
     */
    public ImagePicker(Context context) {
        if (FileUtils.isExternalStorageMounted()) {
            cacheDir = FileUtils.getExternalDir(context, Environment.DIRECTORY_PICTURES, "ShareImageCache");
        }
    }

    /**
     * After this, cacheDir is "", so files created later go into the app's cache directory.
     */
    public void clearCache(){
        if (!TextUtils.isEmpty(cacheDir)) {
            FileUtils.clearDirectory(cacheDir);
        }
        cacheDir  = "";
    }

    // 从相册获取图片, 或者进行拍照
    public void showPickerDialog(final Activity activity) {

        String firstItem = activity.getResources().getString(ResourceIds.Strings.conf_take_photo);
        String secondItem = activity.getResources().getString(ResourceIds.Strings.conf_take_photo_from_sd);
        String cancel = activity.getResources().getString(ResourceIds.Strings.common_cancel);

        // Labels go in camera, gallery, cancel order; the callback maps the up item to the camera,
        // the middle to the gallery and the bottom to cancel.
        String[] stringsList = {firstItem, secondItem, cancel};
        boolean isPadding = activity.getResources().getBoolean(ResourceIds.Bool.isPadding);
        // The camera opens after startSharePicByCamera with a delay of 900 ms when isPadding is set,
        // otherwise 100 ms.
        final  int delay = isPadding? 900 : 100;

        SharePicDialog dialog = new SharePicDialog(activity, stringsList);
        dialog.setCallback(new SharePicDialog.SharePicCallback() {

            @Override
            public void onUpClick() {
                ((ConfWithDataActivity)activity).startSharePicByCamera();
                // A no-argument Handler posts to the calling thread's Looper, so takePhoto runs on
                // that thread once startSharePicByCamera has returned and the delay has passed.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        takePhoto(activity);
                    }
                },delay);
            }

            @Override
            public void onMiddleClick() {
                pickFromGallery(activity);
            }

            @Override
            public void onBottomClick() {
            }
        });
        dialog.showDialog();
    }

    // 进行选择相册
    private void pickFromGallery(Activity activity) {
        // 这里选择一个action, 只允许选择相册中的图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // handleActivityResult does not look at the request code; it tells a gallery reply from a
        // camera reply only by whether the returned Intent carries a data URI.
        activity.startActivityForResult(intent, ITBBaseMarcs.TB_CONF_SEND_PIC_SOURCE_TYPE_PIC);
    }

    private void takePhoto(Activity activity) {

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The name has one-second resolution, so two captures in the same second share one file,
        // and the second reuses it because creation is skipped when it exists.
        File picture = new File(TextUtils.isEmpty(cacheDir) ? activity.getCacheDir().getPath() : cacheDir,  new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_temp.jpg");
        photoPath = picture.getPath();

        if (!picture.exists())
        {
            try{
                picture.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
        }

        // EXTRA_OUTPUT makes the camera write the full picture to this file, which the camera
        // branch of handleActivityResult reads back through photoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
        // 启动相机应用程序，等拍完照，我们通过onActivityResult()方法捕获图片
        activity.startActivityForResult(intent,  ITBBaseMarcs.TB_CONF_SEND_PIC_SOURCE_TYPE_CAMERA);
    }

    /*
     * 处理选择或拍摄返回的图片
     *
     * bSelected 为 true 时返回 vp 的处理结果, 否则返回 -1.
     */
    public int handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                    boolean bSelected, ValueProvider vp) {
        // Any other result code, such as a cancel, returns -1 without touching files or
        // photoBitmap.
        if(resultCode == Activity.RESULT_OK) {
            ContentResolver resolver = activity.getContentResolver();
            Uri originalUri = null;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode in each branch only fills outWidth and outHeight and returns null,
            // which lets the sample size be worked out before the real decode.
            opts.inJustDecodeBounds = true;

            // 先 recycle 再赋值空
            if (null != photoBitmap && !photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }

            FileOutputStream fos = null;
            File selectedImgFile = null;
            boolean bExtractProfile = false;

            // A data URI means a gallery pick; a null Intent or one without a URI is treated as a
            // camera reply and read from photoPath.
            if (null != data && null != data.getData()) {
                if (!bExtractProfile) {
                    originalUri = data.getData();
                }

                selectedImgFile = new File(TextUtils.isEmpty(cacheDir) ? activity.getCacheDir().getPath() : cacheDir,  new SimpleDateFormat("yyMMddHHmmss",
                        Locale.getDefault()).format(new Date()) + "_temp.jpg");

                if (!selectedImgFile.exists()) {
                    try {
                        selectedImgFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {

                    photoBitmap = BitmapFactory.decodeStream(resolver.openInputStream(originalUri), null, opts);
                    // With minSideLength -1 only the pixel cap applies: a 4000x3000 image gives
                    // sqrt(12000000 / 1048576) = 3.38, rounded up to 4, so it decodes at 1000x750.
                    opts.inSampleSize = calculateInSampleSize(opts, -1, 1024 * 1024);
                    opts.inJustDecodeBounds = false;
                    photoBitmap = BitmapFactory.decodeStream(resolver.openInputStream(originalUri), null, opts);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            } else {//从拍照返回的图片
                // Here the output file is the captured file itself, so the compressed copy written
                // below replaces the camera's picture.
                selectedImgFile = new File(photoPath);
                originalUri = Uri.fromFile(selectedImgFile);

                photoBitmap = BitmapFactory.decodeFile(photoPath, opts);
                opts.inSampleSize = calculateInSampleSize(opts, -1, 1024 * 1024);
                opts.inJustDecodeBounds = false;
                photoBitmap = BitmapFactory.decodeFile(photoPath, opts);

                // 按图片记录的旋转角度校正
                int rotateDegree  = BitmapUtils.readRotationDegrees(selectedImgFile.getAbsolutePath());
                // Decoding does not apply the orientation the image records, so a non-zero angle
                // is applied to the pixels and the reported size is refreshed from the turned
                // bitmap.
                if (rotateDegree != 0) {
                    photoBitmap = BitmapUtils.rotateBitmap(photoBitmap, rotateDegree);
                    opts.outWidth = photoBitmap.getWidth();
                    opts.outHeight = photoBitmap.getHeight();
                }
            }

            try {
                fos = new FileOutputStream(selectedImgFile);

                // 压缩比 80
                if (null != photoBitmap) {
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bSelected) {
                // The file is deleted after sharePicture returns, so vp must have finished reading
                // the path by then.
                int rqCode = vp.sharePicture(selectedImgFile.getPath(), opts.outWidth, opts.outHeight);
                // 调用后清理本地文件
                if (selectedImgFile.exists()) {
                    selectedImgFile.delete();
                }
                return rqCode;
            }
        }   // if(resultCode == RESULT_OK)

        return -1;
    }

    // 计算采样率: 不超过 8 时取 2 的幂, 否则向上取 8 的倍数
    private  int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Rounds the raw factor up: 3 becomes 4 and 8 stays 8, while above 8 it goes to the next
        // multiple of 8, so 9 and 11 become 16 and 17 becomes 24; a raw 0 or 1 gives 1.
        int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);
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
     * lowerBound is the smallest factor that brings width times height under maxNumOfPixels,
     * upperBound the largest that keeps the shorter side at least minSideLength, and -1 turns
     * either limit off; since this class always passes minSideLength -1, the result is always
     * lowerBound.
     */
    private  int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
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
