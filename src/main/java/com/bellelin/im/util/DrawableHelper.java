package com.bellelin.im.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures for backgrounds and the hand-drawing screen: load, pick, save.
 */
public class DrawableHelper {
    private static String lastSavedPath;

    private DrawableHelper() {
    }

    /** The picture file as a background, or the colour when there is no such picture. */
    public static Drawable createBackground(Context context, String path, int color) {
        if (path != null && new File(path).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return new ColorDrawable(color);
    }

    /** Decodes the file, sampled down to about the given size. */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture the gallery returned. */
    public static Bitmap getBitmapFromResult(Intent data, Context context) {
        Uri uri = data.getData();
        if (uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data.getParcelableExtra("data");
    }

    /**
     * Writes the picture as a JPEG into the app's picture folder under a name starting with the
     * given prefix; when toGallery is set it is announced to the media store too.
     */
    public static void saveBitmap(Bitmap bitmap, String prefix, Context context, boolean toGallery) {
        File dir = new File(AppDirectories.picFolder);
        dir.mkdirs();
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            lastSavedPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (toGallery) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    public static String getLastSavedPath() {
        return lastSavedPath;
    }
}
