package com.bellelin.im.util;

import android.content.Context;

/**
 * Looks resources up by their names (ids built at run time, e.g. "im_user_status_" + state).
 */
public class ResourceUtils {
    private ResourceUtils() {
    }

    /** The id of the string resource with this name, 0 when there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The text of the string resource with this name, "" when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }
}
