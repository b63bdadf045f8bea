package com.bellelin.im.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Chat pictures decoded once and kept in memory (an eighth of the heap at most).
 */
public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static BitmapCache getInstance() {
        return instance;
    }

    /** The picture of the file, decoded (at most 200 x 150 sampled) on first use; null when it can't be read. */
    public Bitmap getBitmap(String path) {
        if (path == null) return null;
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapDecoder.decodeSampled(path, 200, 150);
            if (bitmap != null) cache.put(path, bitmap);
        }
        return bitmap;
    }

}
