package com.zenvobex.wzproject.base;

import android.os.Environment;

/**
 * Places the work module keeps on external storage.
 */
public class Contants {
    /**
     * Where a form's pictures are recompressed before upload.
     */
    public static final String BITMAP_DIR = Environment.getExternalStorageDirectory().getPath() + "/Wenzhou/image/";
}
