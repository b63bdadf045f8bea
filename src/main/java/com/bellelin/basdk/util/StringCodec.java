package com.bellelin.basdk.util;

import com.bellelin.basdk.utilites.BAStringUtil;

/**
 * Protocol text escaping (%, space, LF) and key:value splitting; the work is done by BAStringUtil.
 */
public class StringCodec {

    public static String encode(String str) {
        return BAStringUtil.EnCodeString(str);
    }

    public static String decode(String str) {
        return BAStringUtil.DeCodeString(str);
    }

    public static String[] split(String str, String sign) {
        return BAStringUtil.splitByFirstChar(str, sign);
    }
}
