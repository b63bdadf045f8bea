package com.bellelin.im.util;

import android.content.Context;

/**
 * Resource lookup by name for the older screens ({@link ResourceUtils}).
 */
public class BAR {
    private BAR() {
    }

    public static int getStringRes(Context context, String name) {
        return ResourceUtils.getStringId(context, name);
    }
}
