package com.bellelin.im.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Helpers of the official-account screens.
 */
public class CommonUtil {
    private CommonUtil() {
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    /** The text with HTML's special characters escaped ("" for null). */
    public static String escapeHtml(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    public static int dpToPx(Context context, float dp) {
        return ToastUtil.dp2px(context, dp);
    }
}
