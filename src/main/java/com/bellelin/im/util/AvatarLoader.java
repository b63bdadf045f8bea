package com.bellelin.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.basdk.download.upload.AttachUploader;
import com.bellelin.basdk.download.upload.UploadListener;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the round picture of a user or group and handles the pictures the user sets: a picture
 * is an address (loaded by the image loader), a file the app holds, a built-in group picture
 * ("1".."7") or empty (the default picture).
 */
public class AvatarLoader {
    private static final AvatarLoader instance = new AvatarLoader();

    /** Result of {@link #uploadAvatar}; the screens implement one pair or the other. */
    public interface UploadCallback {
        default void onUploadSuccess(String fileName) {
        }

        default void onUploadFailed() {
        }

        default void onSuccess(String pic) {
        }

        default void onFailure() {
        }
    }

    public static AvatarLoader getInstance() {
        return instance;
    }

    // ---- showing ----

    public void loadAvatar(Context context, BAOrganizeBase target, ImageView view) {
        if (view == null) return;
        String pic = target == null ? null : target.getPic();
        boolean isGroup = target instanceof BAGroup;
        if (!TextUtils.isEmpty(pic) && (pic.startsWith("http://") || pic.startsWith("https://"))) {
            view.setImageBitmap(toRoundBitmap(defaultPicture(context, isGroup, null)));
            ImageLoader.getInstance().displayImage(pic, view);
            return;
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pic) && new File(pic).isFile()) {
            bitmap = BitmapFactory.decodeFile(pic);
        } else if (!TextUtils.isEmpty(pic) && new File(AppDirectories.photoFolder, pic).isFile()) {
            bitmap = BitmapFactory.decodeFile(new File(AppDirectories.photoFolder, pic).getPath());
        }
        if (isInvalid(bitmap)) {
            bitmap = defaultPicture(context, isGroup, pic);
        }
        view.setImageBitmap(toRoundBitmap(bitmap));
    }

    private static Bitmap defaultPicture(Context context, boolean isGroup, String pic) {
        int id = 0;
        if (isGroup) {
            id = ResourceUtils.getDrawableId(context, "im_group_pic_default_" + (TextUtils.isEmpty(pic) ? "1" : pic));
            if (id == 0) id = R.drawable.im_group_pic_default_1;
        }
        if (id == 0) id = R.drawable.im_user_default_photo;
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    // ---- bitmaps ----

    /** The bitmap cut to a circle. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (isInvalid(bitmap)) return bitmap;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** The bitmap with a ring of the given width and colour (round or square). */
    public static Bitmap addBorder(Bitmap bitmap, int width, int color, boolean square) {
        if (isInvalid(bitmap)) return bitmap;
        int size = Math.max(bitmap.getWidth(), bitmap.getHeight()) + 2 * width;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color | 0xff000000);
        if (square) {
            canvas.drawRect(0, 0, size, size, paint);
        } else {
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, null);
        return out;
    }

    /** A picture of a chat bubble: at most 150 dp on its longer side. */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        if (isInvalid(bitmap)) return bitmap;
        int max = ToastUtil.dp2px(context, 150);
        float scale = Math.min(1f, (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Writes the bitmap as a PNG into the app's photo folder; returns its path. */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = new File(AppDirectories.photoFolder);
        dir.mkdirs();
        File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    // ---- uploading ----

    public static void uploadAvatar(byte[] bytes, UploadCallback callback) {
        File file = new File(AppDirectories.photoFolder, "avatar_" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            failed(callback);
            return;
        }
        uploadAvatar(file.getAbsolutePath(), callback);
    }

    /**
     * Sends the picture file to the file server; the callback (on the main thread) gets the name
     * it is stored under there.
     */
    public static void uploadAvatar(final String path, final UploadCallback callback) {
        final File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            failed(callback);
            return;
        }
        final BAAttach attach = new BAAttach();
        attach.setId(BAUtil.generateUuid());
        attach.setFilePath(path);
        attach.setFileName(file.getName());
        attach.setFileSize(file.length());
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AttachUploader uploader = new AttachUploader(attach);
                uploader.setManager(new AttachUploader.CancelCheck() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
                uploader.setListener(new UploadListener() {
                    @Override
                    public void onUploadSuccess(final BAAttach a) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUploadSuccess(a.getFileName());
                                callback.onSuccess(a.getFileName());
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(BAAttach a, int result) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                failed(callback);
                            }
                        });
                    }

                    @Override
                    public void onUploadProgress(BAAttach a, int progress) {
                    }
                });
                uploader.upload();
            }
        }).start();
    }

    private static void failed(UploadCallback callback) {
        callback.onUploadFailed();
        callback.onFailure();
    }
}
