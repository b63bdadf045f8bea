package com.bellelin.im.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

/**
 * The helpers of the older IM screens, by their names ({@link ToastUtil}).
 */
public class BAUtil {
    private BAUtil() {
    }

    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static String getErrorInfo(Context context, int errorCode) {
        return ToastUtil.getErrorMessage(context, errorCode);
    }

    public static Drawable getBoundedDrawable(Context context, int resId) {
        return ToastUtil.getDrawable(context, resId);
    }

    public static int dp2px(Context context, float dp) {
        return ToastUtil.dp2px(context, dp);
    }

    public static String getTokenFormServer() {
        return ToastUtil.getToken();
    }

    public static String replaceUrlParams(String url) {
        return ToastUtil.formatUrl(url);
    }

    public static int getRecordFileDuration(String path) {
        return ToastUtil.getVoiceDuration(path);
    }

    public static File createCaptureFile() throws IOException {
        return ToastUtil.createImageFile();
    }
}
