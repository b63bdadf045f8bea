package com.bellelin.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files sampled down to about a given size.
 */
public class BitmapDecoder {
    private BitmapDecoder() {
    }

    public static Bitmap decodeSampled(String path, int width, int height) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

}
