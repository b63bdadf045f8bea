package com.bellelin.im.util;

import android.net.Uri;

import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.protocol.response.MsgResponse;
import com.bellelin.im.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP calls of the web server's PHP endpoints: parameters as a "k=v&k=v" text (or a map),
 * the answer as text ("" when the call fails). Call it off the main thread.
 */
public class HttpUtil {
    /** An app-message body; its content is the text of the app XML's <ext> (an official account's article JSON). */
    public static class Body {
        private final String content;

        Body(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    private HttpUtil() {
    }

    /** "&ssid=..&uid=..&uname=..&authen=.." of the logged-in user. */
    public static String getAuthParams() {
        AppConfig config = AppConfig.getInstance();
        return "&ssid=" + encode(config.getSsid()) + "&uid=" + encode(config.getUserId())
                + "&uname=" + encode(config.getUserName()) + "&authen=" + encode(ToastUtil.getToken());
    }

    /** POSTs the parameters as a form. */
    public static String request(String url, String params) {
        return post(url, params);
    }

    public static String request(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return post(url, sb.toString());
    }

    public static String get(String url, String params) {
        String full = url + (url.contains("?") ? "&" : "?") + strip(params);
        return call(full, null);
    }

    public static String post(String url, String params) {
        return call(url, strip(params));
    }

    public static Body decodeBody(String body) {
        BAApp app = MsgResponse.parseApp(body);
        return new Body(app == null ? null : app.getRemark());
    }

    private static String strip(String params) {
        return params != null && params.startsWith("&") ? params.substring(1) : (params == null ? "" : params);
    }

    private static String encode(String s) {
        return s == null ? "" : Uri.encode(s);
    }

    private static String call(String url, String formBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (formBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
