package com.bellelin.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The small helpers the IM screens share: toasts, drawables, dp sizes, web URL placeholders,
 * chat drafts, asset expressions, photos and voice lengths.
 */
public class ToastUtil {
    private static final String DRAFTS_PREFS = "com.bellelin.im";
    private static final String DRAFTS_KEY = "drafts_";

    private ToastUtil() {
    }

    // ---- toasts ----

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    /** The message shown for a failed login with this error code. */
    public static String getErrorMessage(Context context, int errorCode) {
        int id = ResourceUtils.getStringId(context, "im_login_error_" + errorCode);
        if (id != 0) {
            return context.getString(id);
        }
        return context.getString(R.string.im_login_error_default, errorCode);
    }

    // ---- drawables and sizes ----

    /** The drawable with its bounds set to its own size (for setCompoundDrawables). */
    public static Drawable getDrawable(Context context, int resId) {
        return fitBounds(context.getResources().getDrawable(resId));
    }

    public static Drawable fitBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // ---- web URLs ----

    /** The login token the web pages take as [token]; empty before login. */
    public static String getToken() {
        BALoginInfo info = BAManager.getInstance().getLoginInfo();
        String token = info == null ? null : info.getToken();
        return token == null ? "" : token;
    }

    /** Fills [webserver], [uid], [ssid] and [uname] of a page address; [token] is left to getToken. */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        AppConfig config = AppConfig.getInstance();
        return url.replace("[webserver]", nonNull(config.getWebServer()))
                .replace("[uid]", nonNull(config.getUserId()))
                .replace("[ssid]", nonNull(config.getSsid()))
                .replace("[uname]", Uri.encode(nonNull(config.getUserName())));
    }

    public static String fillUrlParams(String url) {
        return formatUrl(url).replace("[token]", getToken());
    }

    /** The page of an app message: its description is the address, with the placeholders filled. */
    public static String parseAppUrl(String description) {
        return formatUrl(description == null ? "" : description.trim());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    // ---- texts ----

    /** The text of an HTML description, without tags and surrounding blanks. */
    public static String formatDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        return Html.fromHtml(description).toString().trim();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** Whether the user refuses to be chatted with or selected (he is shielded). */
    public static boolean isRefused(Context context, String userId) {
        return BAUtil.isShielded(userId);
    }

    // ---- drafts: the unsent text of each chat, as a JSON object {chatId: text} ----

    private static SharedPreferences draftPrefs() {
        return AppConfig.getInstance().getContext().getSharedPreferences(DRAFTS_PREFS, Context.MODE_PRIVATE);
    }

    public static String getDraftsJson() {
        return draftPrefs().getString(DRAFTS_KEY + AppConfig.getInstance().getUserId(), "");
    }

    public static void saveDrafts(String json) {
        draftPrefs().edit().putString(DRAFTS_KEY + AppConfig.getInstance().getUserId(), json).apply();
    }

    public static HashMap<String, String> parseDrafts(String json) {
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(json)) {
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        return map == null ? new HashMap<String, String>() : map;
    }

    public static String toJson(Map<String, String> drafts) {
        return new Gson().toJson(drafts);
    }

    // ---- asset expressions ----

    public static String[] listAssetDirs(Context context, String dir) {
        try {
            return context.getAssets().list(dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The GIF files of an asset directory (sorted), as asset paths. */
    public static List<String> listAssetFiles(Context context, String dir) {
        List<String> files = new ArrayList<>();
        String[] names = listAssetDirs(context, dir);
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.toLowerCase().endsWith(".gif")) {
                    files.add(dir + "/" + name);
                }
            }
        }
        return files;
    }

    public static List<GifDrawable> loadGifDrawables(Context context, String dir) {
        List<GifDrawable> drawables = new ArrayList<>();
        for (String path : listAssetFiles(context, dir)) {
            try {
                drawables.add(new GifDrawable(context.getAssets(), path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawables;
    }

    public static Drawable loadAssetDrawable(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies the stream into the app's GIF folder under this name; returns the file's path. */
    public static String copyAssetToCache(String name, InputStream in) throws IOException {
        File file = new File(AppDirectories.gifFolder, name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        in.close();
        return file.getAbsolutePath();
    }

    // ---- photos and voice ----

    /** A new, empty picture file in the app's photo folder. */
    public static File createImageFile() throws IOException {
        File dir = new File(AppDirectories.photoFolder);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        file.createNewFile();
        return file;
    }

    /** Opens the camera to take a photo into a new file; returns that file's path (null when none can be made). */
    public static String takePhoto(Activity activity, int requestCode) {
        File file;
        try {
            file = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        return file.getAbsolutePath();
    }

    /** The length of a voice recording in seconds (0 when it can't be read). */
    public static int getVoiceDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return (player.getDuration() + 500) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }

}
