package com.bellelin.im.util;

import android.graphics.Bitmap;

/**
 * The picture decoding of the older screens ({@link BitmapDecoder}).
 */
public class BABitmapUtil {
    private BABitmapUtil() {
    }

    public static Bitmap getBitmap(String path, int width, int height) {
        return BitmapDecoder.decodeSampled(path, width, height);
    }
}
