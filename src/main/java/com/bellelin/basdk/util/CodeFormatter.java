package com.bellelin.basdk.util;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Locale;

public class CodeFormatter {
    /**
     * Filled once from the public short constants of this class.
     */
    private static SparseArray<String> names = new SparseArray<>();

    public static String nameOf(short code) {
        String name = names.get(code);
        // Codes with no name print as UNKNOWN plus uppercase hex; a negative short is
        // sign-extended, so 0x8001 shows as FFFF8001.
        return TextUtils.isEmpty(name)?"UNKNOWN 0x" + Integer.toHexString(code).toUpperCase(Locale.getDefault()):name;
    }

    // maps the values of the public short fields to their names
    static {
        // getShort fails on fields that are not short, so only short constants end up in the map.
        for (Field field : CodeFormatter.class.getFields()) {
            try {
                names.put(field.getShort(null), field.getName());
            } catch (Exception e) {
                // not a short field; skipped
            }
        }

    }
}
