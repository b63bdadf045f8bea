package com.bellelin.im.util;

import android.content.Context;

import java.io.File;

/**
 * The file helpers of the older screens, by their names ({@link FileUtils}).
 */
public class BAFileUtil {
    private BAFileUtil() {
    }

    public static int getFileIconByName(Context context, String name) {
        return FileUtils.getFileIconRes(context, name);
    }

    public static String changFileSizeToString(String bytes) {
        return FileUtils.formatFileSize(bytes);
    }

    public static String changFileSizeToString(long bytes) {
        return FileUtils.formatFileSize(bytes);
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
