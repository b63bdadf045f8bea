package com.bellelin.im.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * The first frame of a video as its thumbnail.
 */
public class BACameraUtil {
    private static final BACameraUtil instance = new BACameraUtil();

    public static BACameraUtil getInstance() {
        return instance;
    }

    public Bitmap createVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
