package com.bellelin.im.util;

/**
 * The GET of the company-members screen ({@link HttpUtil}).
 */
public class HttpUtils {
    private HttpUtils() {
    }

    public static String httpGet(String url, String params) {
        return HttpUtil.get(url, params);
    }
}
