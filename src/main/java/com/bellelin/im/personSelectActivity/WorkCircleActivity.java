/*
 * Shows a web page in a WebView and connects it to native screens, dialogs and device features.
 * initViewAndEvents sets up the title bar and builds the home URL. initWeb then fetches a token in
 * the background if the URL still holds a [token] placeholder, and initWebView configures the
 * WebView and loads the page. The page calls IMClient.function with a JSON command; JsObject
 * stores the named JS callback and the page's request id (webID) in activity fields, then starts
 * the native action. The result comes back through onActivityResult, the location listener or a
 * dialog, and doCallBack calls that JS function once. For file inputs, WebClient shows a bottom
 * menu, keeps the WebView's ValueCallback, and onActivityResult hands it the chosen Uri or null.
 */
package com.bellelin.im.personSelectActivity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenvobex.wzproject.base.BaseActivity;
import com.google.gson.Gson;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALog;
import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAAppData;
import com.bellelin.im.data.BAAppItemData;
import com.bellelin.im.ui.view.BAAttachDetailActivity;
import com.bellelin.im.ui.view.BAChatToPersonActivity;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BACreateGroupActivity;
import com.bellelin.im.ui.view.BAFriendInviteActivity;
import com.bellelin.im.ui.view.BAMainActivity;
import com.bellelin.im.ui.view.BAMeetingListActivity;
import com.bellelin.im.ui.view.BAWebActivity;
import com.bellelin.im.ui.widget.BABottomPushPopupWindow;
import com.bellelin.im.ui.widget.BADownloadDialog;
import com.bellelin.im.ui.widget.BATimeSelector;
import com.bellelin.im.ui.widget.BAWaitingDialog;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.BAStaticPath;
import com.bellelin.im.util.BAUtil;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 工作圈界面
 */
public class WorkCircleActivity extends BaseActivity implements DownloadListener, AMapLocationListener {

    private static final String TEST_PATH = "bigant5_web_js.html";
    /**
     * Joined with LOCAL_FAILED_HTML_FILE, this gives the URL of the bundled error page. It is
     * loaded when no network is available at start-up and whenever onReceivedError fires.
     */
    private static final String LOCAL_ASSETS_PATH = "file:///android_asset/";
    private static final String LOCAL_FAILED_HTML_FILE = "bigant_error.html";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so every
     * value must stay distinct.
     */
    public static final int ACTION_SELECT_CONTACT = 1;
    public static final int ACTION_START_NEW_WINDOW = 2;
    public static final int ACTION_TAKE_PHOTO = 3;
    public static final int ACTION_SELECT_IMAGE = 4;
    public static final int ACTION_SELECT_FILE = 5;

    /**
     * Extra key under which doWebInNewWindow passes the target URL to BAWebActivity.
     */
    public static final String INTENT_KEY_URL = "HomeUrl";

    /**
     * Type codes for the "emptype" key of each selection entry; resultSelectContacts only ever
     * writes SELECT_RESULT_TYPE_USER.
     */
    public static final int SELECT_RESULT_TYPE_GROUP = 4;
    public static final int SELECT_RESULT_TYPE_ORG = 2;
    public static final int SELECT_RESULT_TYPE_USER = 1;

    /**
     * Keys of each entry in the JSON array that resultSelectContacts sends back to the page.
     */
    public static final String SELECT_RESULT_ITEM_TYPE = "emptype";
    public static final String SELECT_RESULT_ITEM_ID = "empid";
    public static final String SELECT_RESULT_ITEM_NAME = "empname";

    /**
     * Set by the page's closeWindow command right before the activity finishes; read through
     * getCloseParams.
     */
    private String closeParams;
    /**
     * Name of the JS function given by the latest bridge call. doCallBack(String) calls it once
     * and then clears it, so a second result for the same call is dropped, and a new bridge call
     * replaces any reply still pending.
     */
    private String callbackFun;
    /**
     * May still contain the [token] placeholder until initWeb's background task replaces it;
     * refreshWebview reloads it, and onPageFinished and getUserInfo compare against it.
     */
    private String homePageUrl = "";
    private String originalTitleName;
    /**
     * Request id sent by the page with a command and echoed back in the reply JSON, so the page
     * can match the reply to its request; each new command that carries an id overwrites it.
     */
    private String webID;

    private LayoutInflater inflater;
    private BAWaitingDialog waitingDialog;
    private BADownloadDialog downloadDialog;
    private BABottomPushPopupWindow popupWindow;
    private OnArticleMenuClickListener menuClickListener;

    /**
     * Gates the loading dialog in onPageStarted; while it is true, no dialog is shown when a page
     * starts.
     */
    private boolean isHide = true;
    /**
     * The activity itself; the null checks on it guard the UI-thread callbacks.
     */
    private Context mContext = this;

    /**
     * A legacy openFileChooser call sets the single-Uri callback and onShowFileChooser sets the
     * array callback. The result handlers prefer the array form and null whichever one they used,
     * so each callback gets exactly one value.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Absolute path of the file the camera app was told to write; read and cleared by
     * resultUploadPhoto.
     */
    private String capturePath;

    /**
     * Set by onReceivedError; while it is non-empty, onPageFinished no longer shows the back
     * button for non-home pages.
     */
    private String failedUrl;//保存刷新失败的链接

    private WebView webView;

    /**
     * Raised by the getLocation command and cleared after the first location arrives;
     * onLocationChanged reads and resets it while holding the activity's lock.
     */
    private boolean startLocate;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationClientOption;

    private View titleView;

    public static final String INTENT_KEY_TITLE = "Title";

    public String getCloseParams() {
        return closeParams;
    }

    public static final String INTENT_KEY_CLOSE_PARAMS = "CloseParams";

    /**
     * Creates the waiting dialog on first use and returns the same instance after that; returns
     * null only when mContext is null.
     */
    protected BAWaitingDialog getWaitingDialog() {
        if (waitingDialog == null && mContext != null) {
            waitingDialog = new BAWaitingDialog(mContext);
        }
        return waitingDialog;
    }

    /**
     * Same lazy creation as getWaitingDialog, for the download dialog.
     */
    protected BADownloadDialog getDownloadDialog() {
        if (downloadDialog == null && mContext != null) {
            downloadDialog = new BADownloadDialog(mContext);
        }
        return downloadDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_SELECT_CONTACT:
                resultSelectContacts(resultCode, data);
                break;
            case ACTION_START_NEW_WINDOW:
                resultOpenNewWindow(resultCode, data);
                break;
            case ACTION_TAKE_PHOTO:
                resultUploadPhoto(resultCode);
                break;
            case ACTION_SELECT_IMAGE:
                resultUploadFile(resultCode, data);
                break;
            case ACTION_SELECT_FILE:
                resultUploadFile(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * The camera was given EXTRA_OUTPUT, so the photo is found through capturePath rather than in
     * the result Intent. A result other than RESULT_OK sends null so the WebView's pending file
     * request is released.
     */
    private void resultUploadPhoto(int resultCode) {
        if (resultCode != RESULT_OK) {
            // 返回的结果不是成功完成, 通知空
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        } else {
            // 返回的结果是成功的, 通知Uri
            String path = capturePath;
            // Cleared before the checks so a later camera result can never reuse this path.
            capturePath = null;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (uploadCallbackArray != null) {
                        // The Lollipop-style callback takes an array; one photo means a
                        // one-element array.
                        Uri[] uris = new Uri[]{Uri.fromFile(file)};
                        uploadCallbackArray.onReceiveValue(uris);
                        uploadCallbackArray = null;
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(Uri.fromFile(file));
                        uploadCallback = null;
                    }
                }
            }
        }
    }

    /**
     * If the result is not OK, sends null and clears the callback. The data branch below then
     * finds both callbacks null and sends nothing more. For a successful pick, the picked Uri from
     * data.getData() goes to whichever callback is set.
     */
    private void resultUploadFile(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
        if (data != null) {
            if (uploadCallbackArray != null) {
                Uri[] uris = new Uri[]{data.getData()};
                uploadCallbackArray.onReceiveValue(uris);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(data.getData());
                uploadCallback = null;
            }
        }
    }

    /**
     * The child BAWebActivity returns its close parameters under "CloseParams" (the same text as
     * INTENT_KEY_CLOSE_PARAMS); they are forwarded to the pending JS callback.
     */
    private void resultOpenNewWindow(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String params = data.getStringExtra("CloseParams");
            doCallBack(params);
        }
    }

    /**
     * "selectResult" is a comma-separated list of user ids; ids with no local user are skipped,
     * and a trailing {"id": webID} entry is added last. Example: "u1,u2" with both known gives
     * [{"emptype":1,"empid":"u1","empname":…},{"emptype":1,"empid":"u2",…},{"id":webID}].
     */
    private void resultSelectContacts(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("selectResult");
            if (result != null) {
                String strIds[] = result.split(",");
                JSONArray ja = new JSONArray();
                for (String s : strIds) {
                    try {
                        BAUser user = BADataHelper.getUserByID(this, s);
                        if (user != null) {
                            JSONObject json = new JSONObject();
                            json.put(SELECT_RESULT_ITEM_TYPE, SELECT_RESULT_TYPE_USER);
                            json.put(SELECT_RESULT_ITEM_ID, s);
                            json.put(SELECT_RESULT_ITEM_NAME, user.getName());
                            ja.put(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    JSONObject id = new JSONObject();
                    id.put("id", webID);
                    ja.put(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // doCallBack quotes this array text as a JS string literal, so the page receives a
                // string it must parse itself.
                doCallBack(ja.toString());
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_find_work_circle;
    }

    @Override
    protected void initViewAndEvents() {
        // Order matters: the title text is set before initWeb runs. replaceUrlParams fills the
        // bracketed placeholders it knows, and initWeb handles a [token] that is still left.
        webView = (WebView) findViewById(R.id.wv_webview);

        // Forced to false just before the check below, so the back-button setup in this method
        // always runs.
        isHideBackBtn = false;
        setOriginalTitleName("工作圈");

        // The template carries [webserver], [uid], [ssid], [token] placeholders; initWeb looks for
        // [token] in the returned string.
        homePageUrl = BAUtil.replaceUrlParams("[webserver]/index.php/Addin/blog/m_list.html?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]");
        if (!isHideBackBtn) {
            titleName.setText(originalTitleName);
            titleBackBtn.setText(R.string.im_titlebar_left_back);
            titleBackBtn.setVisibility(View.VISIBLE);
            titleBackBtn.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_arrow_left), null, null, null);
            titleBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        titleRightFun1.setVisibility(View.VISIBLE);

        initWeb();
    }

    /**
     * If the URL still holds [token], fetches the token off the main thread and substitutes it
     * before loading. An empty token leaves the placeholder in place and the page loads anyway.
     * onPostExecute runs on the UI thread and checks webView because onDestroy may already have
     * nulled it.
     */
    public void initWeb() {
        if (!TextUtils.isEmpty(homePageUrl) && homePageUrl.contains("[token]")) {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    String strToken = BAUtil.getTokenFormServer();
                    if (!TextUtils.isEmpty(strToken)) {
                        homePageUrl = homePageUrl.replace("[token]", strToken);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (webView != null) {
                        initWebView();
                    }
                }
            };
            task.execute();
        } else {
            initWebView();
        }
    }

    /**
     * Enables JavaScript, which the IMClient bridge needs, and disables caching so each load
     * fetches fresh content. It then picks the home URL when the network is available and the
     * bundled error page otherwise.
     */
    private void initWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // Exposes JsObject to the page as window.IMClient; only methods annotated
        // @JavascriptInterface are callable, here just function(String).
        webView.addJavascriptInterface(new JsObject(), "IMClient");

        if (com.bellelin.basdk.util.BAUtil.isNetworkAvailable(this)) {
            webView.loadUrl(homePageUrl);
        } else {
            webView.loadUrl(LOCAL_ASSETS_PATH + LOCAL_FAILED_HTML_FILE);
        }

        // Page-triggered downloads go to onDownloadStart, which opens the attachment detail screen
        // instead of downloading directly.
        webView.setDownloadListener(this);

        // WebClient's constructor also builds the bottom upload menu and stores it in popupWindow.
        webView.setWebChromeClient(new WebClient(this));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isHide && BAManager.getInstance().isLoggedIn()) {
                    getWaitingDialog().show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handle = false;
                if (url.startsWith("wtai://wp/mc;")) {
                    url = url.replace("wtai://wp/mc;", "tel:");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    handle = true;
                } else if (url.startsWith("sms:")) {
                    Intent sms = new Intent();
                    sms.setAction(Intent.ACTION_SENDTO);
                    sms.setData(Uri.parse(url.replace("sms", "smsto")));
                    startActivity(sms);
                    handle = true;
                } else if (url.startsWith("mailto:")) {
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setData(Uri.parse(url));
                    startActivity(email);
                    handle = true;
                }
                return handle;
            }

            // Dismisses the loading dialog. The back button is made visible only for pages other
            // than the home URL, and only while no load error has been recorded.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getWaitingDialog() != null) {
                    getWaitingDialog().dismiss();
                }
                if (url.equals(homePageUrl) || !TextUtils.isEmpty(failedUrl)) {
                    //首页
                } else {
                    titleBackBtn.setVisibility(View.VISIBLE);
                }
            }

            // Records the failing URL, swaps in the bundled error page, hides the back button and
            // puts the navigation string in the title.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failedUrl = failingUrl;
                webView.loadUrl(LOCAL_ASSETS_PATH + LOCAL_FAILED_HTML_FILE);
                titleBackBtn.setVisibility(View.GONE);
                titleName.setText(getResources().getString(R.string.im_navigation_application));
                getWaitingDialog().dismiss();
            }
        });

    }

    private boolean isHideBackBtn;

    public void hideBackBtn(boolean isHide) {
        this.isHideBackBtn = isHide;
    }

    /**
     * Replaces the URL that refreshWebview reloads and that onPageFinished and getUserInfo compare
     * against.
     */
    public void setHomePage(String url) {
        this.homePageUrl = url;
    }

    public void setOriginalTitleName(String titleName) {
        this.originalTitleName = titleName;
    }

    /**
     * Switches to the UI thread because WebView calls must run there, while bridge commands arrive
     * on a WebView background thread. An empty param calls the function with no arguments, for
     * example "cb()". Otherwise JSONObject.quote wraps and escapes it, so a"b becomes cb("a\"b").
     * The callback name is cleared once used.
     */
    public void doCallBack(final String params) {
        if (mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String param = params;
                    if (TextUtils.isEmpty(param)) {
                        param = "";
                    } else {
                        // 转义为JS字符串字面量
                        param = JSONObject.quote(param);
                    }
                    if (!TextUtils.isEmpty(callbackFun)) {
                        webView.loadUrl("javascript:" + callbackFun + "(" + param + ")");
                        callbackFun = null;
                    }
                }
            });
        }
    }

    /**
     * Used for title-bar menu items and does not touch callbackFun. The callbackdata elements are
     * joined with commas and not quoted, so each one must already be a JS expression; for example
     * ["1","'x'"] gives cb(1,'x').
     */
    public void doCallBack(final BAAppItemData data) {
        if (mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> list = data.getCallbackdata();
                    StringBuffer sb = new StringBuffer();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        sb.append(list.get(i));
                        if (i != size - 1) {
                            sb.append(",");
                        }
                    }
                    webView.loadUrl("javascript:" + data.getCallback() + "(" + sb.toString() + ")");
                    // When the item's callback is closeWindow, the activity finishes 500 ms later
                    // so the JS call has time to run first.
                    if ("closeWindow".equals(data.getCallback())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext != null) {
                                    finish();
                                }
                            }
                        }, 500);
                    }
                }
            });
        }
    }

    /**
     * Runs initLoc on an AsyncTask worker thread instead of the UI thread.
     */
    private void startLocate() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                initLoc();
                return null;
            }
        };
        task.execute();
    }

    /**
     * Creates the client and its options on the first call and reuses them after that, so the
     * options below are applied only once. The listener is attached on every call because
     * onLocationChanged unregisters it after delivering a fix.
     */
    private void initLoc() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
        }
        if (locationClientOption == null) {
            locationClientOption = new AMapLocationClientOption();
            /**
             * 设置定位模式为高精度模式
             */
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            /**
             * 设置是否返回地址信息
             */
            locationClientOption.setNeedAddress(true);

            /**
             * 设置是否单次定位
             */
            locationClientOption.setOnceLocation(true);

            /**
             * 设置单次定位时是否返回最近一段时间内精度最高的定位结果
             */
            locationClientOption.setOnceLocationLatest(true);

            /**
             * 设置是否开启wifi扫描，默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
             */
            locationClientOption.setWifiActiveScan(true);

            /**
             * 设置是否允许模拟位置
             */
            locationClientOption.setMockEnable(false);

            /**
             * 设置定位间隔，单位毫秒
             */
            locationClientOption.setInterval(2000);
            locationClient.setLocationOption(locationClientOption);
        }
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            JSONObject json = new JSONObject();
            double latitude = amapLocation.getLatitude();//获取纬度
            double longitude = amapLocation.getLongitude();//获取经度
            float accuracy = amapLocation.getAccuracy();
            String address = amapLocation.getAddress();
            try {
                json.put("id", webID);

                //定位成功
                if (amapLocation.getErrorCode() == 0) {
                    json.put("latitude", latitude);
                    json.put("longitude", longitude);
                    json.put("address", address);
                    json.put("accuracy", accuracy);
                } else {
                    json.put("latitude", 0);
                    json.put("longitude", 0);
                    json.put("address", "");
                    json.put("accuracy", -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the first fix after a getLocation command reaches the page: the flag is checked
            // and cleared under the activity's lock, and the listener is removed.
            synchronized (WorkCircleActivity.this) {
                if (startLocate) {
                    locationClient.unRegisterLocationListener(WorkCircleActivity.this);
                    doCallBack(json.toString());
                }
                startLocate = false;
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            BAAttach attach = new BAAttach();
            String fileName = TextUtils.isEmpty(userAgent) && TextUtils.isEmpty(contentDisposition) ? mimetype : URLUtil.guessFileName(url, contentDisposition, mimetype);
            attach.setName(fileName);
            attach.setId("ID_APP");
            attach.setSize(contentLength);
            String path = BAStaticPath.DOWNLOAD_FOLDER + fileName;
            attach.setPath(BAStaticPath.DOWNLOAD_FOLDER + fileName);
            File file = new File(path);
            if (file.exists()) {
                attach.setStatus(1);
            } else {
                attach.setStatus(0);
            }
            attach.setExtraData(url);

            Intent i = new Intent(this, BAAttachDetailActivity.class);
            i.putExtra("attach", attach);
            startActivity(i);
        } catch (Exception e) {
            BAUtil.showToast(this, R.string.im_text_download_failed);
            e.printStackTrace();
        }
    }

    /**
     * The first params element is a JSON string that Gson maps to BAAppData. The title and both
     * menus are then set on the UI thread; a bad element ends in the JSONException catch with the
     * bar unchanged.
     */
    private void setTitleBar(final JSONArray array) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                try {
                    BAAppData data = gson.fromJson(array.getString(0), BAAppData.class);
                    BALog.e("BAWebFragment", array.getString(0));
                    titleName.setText(data.getTitle());
                    setLeftMenu(data);
                    setRightMenu(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No items hides the back button. The first item becomes the back button and calls its
     * callback; the second item's name labels a close button that finishes the activity. Items
     * after the second are ignored.
     */
    private void setLeftMenu(BAAppData data) {
        List<BAAppItemData> itemDataList = data.getLeftMenu();
        if (null == itemDataList || itemDataList.size() == 0) {
            titleBackBtn.setVisibility(View.GONE);
            return;
        }
        setBackBtn(itemDataList.get(0));
        int size = itemDataList.size();
        if (size > 1) {
            setCloseBtn(itemDataList.get(1).getName());
        }
    }

    /**
     * An empty list leaves the right button as it is. One item shows its name or an icon picked by
     * icon name ("more_nav.png", "add_nav.png", otherwise the user-info icon). More than one item
     * moves to a popup menu.
     */
    private void setRightMenu(BAAppData data) {
        final List<BAAppItemData> itemDataList = data.getRightMenu();
        if (null == itemDataList || itemDataList.size() == 0) {
            return;
        }
        if (itemDataList.size() == 1) {
            titleRightFun1.setVisibility(View.VISIBLE);
            String icon = itemDataList.get(0).getIcon();
            if (TextUtils.isEmpty(icon)) {
                titleRightFun1.setText(itemDataList.get(0).getName());
            } else if (icon.equalsIgnoreCase("more_nav.png")) {
                titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_official_menu), null, null, null);
            } else if (icon.equalsIgnoreCase("add_nav.png")) {
                titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_recent_menu_add_no), null, null, null);
            } else {
                titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_chat_title_user_info), null, null, null);
            }
            titleRightFun1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCallBack(itemDataList.get(0));
                }
            });
        } else {
            setRightMoreMenu(itemDataList);
        }
    }

    /**
     * Replaces the default back behaviour: pressing back now runs the page's callback instead of
     * onBackPressed.
     */
    private void setBackBtn(final BAAppItemData data) {
        titleBackBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setText(data.getName());
        titleBackBtn.setCompoundDrawables(ToastUtil.fitBounds(getResources().getDrawable(R.drawable.im_arrow_left)), null, null, null);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCallBack(data);
            }
        });
    }


    /**
     * Wraps the left-arrow drawable so it can be tinted and applies a single white colour to every
     * state.
     */
    private Drawable setIconColor() {
        Drawable wrappedDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.im_arrow_left));
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor("#ffffff")));
        return wrappedDrawable;
    }


    /**
     * The close button finishes the activity directly, without telling the page.
     */
    private void setCloseBtn(String name) {
        titleLeftFun.setVisibility(View.VISIBLE);
        titleLeftFun.setText(name);
        titleLeftFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the menu icon and opens the two-row popup on tap.
     */
    private void setRightMoreMenu(final List<BAAppItemData> dataList) {
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_official_menu), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(titleRightFun1, dataList);
            }
        });
    }

    /**
     * The layout has two rows: the first runs item 0's callback and the second runs item 1's.
     * setRightMenu only calls this with two or more items, so both indexes exist. The window dims
     * to 0.8 alpha while the popup is shown and returns to 1 on dismiss.
     */
    private void showPopupWindow(View view, final List<BAAppItemData> dataList) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.im_popup_menu_app_add, null);
        LinearLayout newDirView = (LinearLayout) contentView.findViewById(R.id.lin_popup_new_dir);
        LinearLayout uploadView = (LinearLayout) contentView.findViewById(R.id.lin_popup_upload_file);

        final PopupWindow appPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        newDirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCallBack(dataList.get(0));
                appPopup.dismiss();
            }
        });
        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCallBack(dataList.get(1));
                appPopup.dismiss();
            }
        });
        appPopup.setTouchable(true);
        appPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        appPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        appPopup.setBackgroundDrawable(new BitmapDrawable());
        appPopup.showAsDropDown(view);
        backgroundAlpha(0.8f);
    }

    /**
     * Builds the quick-action menu from the inflater field. The add-friend row and its divider are
     * shown only when the client flag has bit 0x400 set. The discuss row opens the multi-select
     * contact picker under ACTION_SELECT_CONTACT, so its result goes through resultSelectContacts.
     * The scan row has an empty handler.
     */
    private void showPopupWindow(View view) {
        View contentView = inflater.inflate(R.layout.im_popup_menu_recent_add, null);
        LinearLayout discussView = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_discuss);
        LinearLayout groupView = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_group);
        LinearLayout pcView = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_my_pc);
        LinearLayout scanView = (LinearLayout) contentView.findViewById(R.id.lin_popup_scan);
        LinearLayout addView = (LinearLayout) contentView.findViewById(R.id.lin_add_friend);
        TextView textView = (TextView) contentView.findViewById(R.id.lin_line);
        if ((AppConfig.getInstance().getClientFlag() & 0x400) != 0) {
            addView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            addView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }

        final PopupWindow recentPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        discussView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WorkCircleActivity.this, BAContactOrgListActivity.class);
                i.putExtra("selectMode", 2);
                startActivityForResult(i, ACTION_SELECT_CONTACT);
                recentPopup.dismiss();
            }
        });
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkCircleActivity.this, BACreateGroupActivity.class);
                startActivity(intent);
                recentPopup.dismiss();
            }
        });
        pcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkCircleActivity.this, BAChatToPersonActivity.class);
                intent.putExtra("contactID", AppConfig.getInstance().getUserID());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                recentPopup.dismiss();
            }
        });
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkCircleActivity.this, BAFriendInviteActivity.class);
                startActivity(intent);
                recentPopup.dismiss();
            }
        });
        recentPopup.setTouchable(true);
        recentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        recentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        recentPopup.setBackgroundDrawable(new BitmapDrawable());
        recentPopup.showAsDropDown(view);
        backgroundAlpha(0.8f);
    }

    /**
     * Sets the whole window's alpha, from 0 to 1; popups pass 0.8 to dim it and 1 on dismiss to
     * restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Returns the text after the last slash, or the whole string when there is no slash, since
     * lastIndexOf then gives -1. Example: "a/b/c.txt" gives "c.txt".
     */
    private String getFileNameFromUrl(String url) {
        int index = url.lastIndexOf("/");
        return url.substring(index + 1);
    }

    @Override
    public void onStop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Notified when the page sends the startShareMenu command.
     */
    public interface OnArticleMenuClickListener {
        public void onMenuClick();
    }

    public WebView getWebView() {
        return webView;
    }

    public void setMenuClickListener(OnArticleMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * The object exposed to the page as IMClient. The constants are command names matched in
     * function() and JSON keys used in requests and replies.
     */
    private class JsObject {
        private static final String JSON_KEY_FUN = "fun";
        private static final String JSON_KEY_PARAMS = "params";
        private static final String JSON_KEY_CALLBACK = "callback";

        private static final String JSON_KEY_ACCOUNT = "account";
        private static final String JSON_KEY_PASSWORD = "password";
        private static final String JSON_KEY_SSID = "ssid";
        private static final String JSON_KEY_ID = "id";

        private static final String JSON_KEY_TIMESTAMP = "timestamp";

        private static final String FUN_GET_USER_INFO = "getUserInfo";
        private static final String FUN_OPEN_IN_NEW_WINDOW = "openInNewWindow";
        private static final String FUN_SELECT_CONTACTS = "selectContacts";
        private static final String FUN_REFRESH_WEB = "refreshWebview";
        private static final String FUN_CLOSE_WINDOW = "closeWindow";
        private static final String FUN_SELECT_DATE = "selectDate";

        private static final String FUN_OPEN_MEETING = "startAVMeeting";        //视频会议，发起
        private static final String FUN_OPEN_VIDEO = "liveBroadcast";            //视频直播，发送
        private static final String FUN_START_HEALTH_CENTER = "startHealthCenter";
        private static final String FUN_OPEN_GZH = "startGzh";
        private static final String FUN_SET_NAVIGATION_BAR = "setNavigationBar";

        private static final String FUN_DOWNLOAD_FILE = "downloadFile";

        private static final String FUN_GZH_RIGHT = "startShareMenu";

        private static final String FUN_GET_LOCATION = "getLocation";
        private static final String JSON_KEY_LATITUDE = "latitude";
        private static final String JSON_KEY_LONGITUDE = "longitude";
        private static final String JSON_KEY_ADDRESS = "address";
        private static final String JSON_KEY_ACCURACY = "accuracy";
        private static final String FUN_GET_WALK_VALUE = "getWalkValue";
        private static final String FUN_TO_ROOT = "popToRootWindow";//返回首页

        /**
         * Expects {"fun":…, "params":[…], "callback":…}, for example
         * {"fun":"getLocation","params":["r1"],"callback":"onLoc"}. All three keys are required: a
         * missing one throws JSONException, and the command is ignored. callbackFun is stored
         * before dispatch, so it is already set when the action's result comes back.
         */
        @JavascriptInterface
        public void function(String params) {
            try {
                JSONTokener jt = new JSONTokener(params);
                JSONObject json = (JSONObject) jt.nextValue();
                String function = json.getString(JSON_KEY_FUN);
                JSONArray param = json.getJSONArray(JSON_KEY_PARAMS);
                callbackFun = json.getString(JSON_KEY_CALLBACK);
                switch (function) {
                    case FUN_GET_USER_INFO:
                        getUserInfo(param);
                        break;
                    case FUN_OPEN_IN_NEW_WINDOW:
                        doWebInNewWindow(param);
                        break;
                    case FUN_REFRESH_WEB:
                        refreshWebview();
                        break;
                    case FUN_CLOSE_WINDOW:
                        closeWindow(param);
                        break;
                    case FUN_SELECT_CONTACTS:
                        selectContacts(param);
                        break;
                    case FUN_SELECT_DATE:
                        selectDate(param);
                        break;
                    case FUN_GET_LOCATION:
                        getLocation(param);
                        break;
                    case FUN_OPEN_MEETING:
                        Intent i = new Intent(WorkCircleActivity.this, BAMeetingListActivity.class);
                        i.putExtra("isMeeting", true);
                        startActivity(i);
                        break;
                    case FUN_OPEN_VIDEO:
                        Intent i1 = new Intent(WorkCircleActivity.this, BAMeetingListActivity.class);
                        i1.putExtra("isMeeting", false);
                        startActivity(i1);
                        break;
                    case FUN_START_HEALTH_CENTER:
                        // Replies at once with "1" through the stored callback.
                        doCallBack("1");
                        break;
                    case FUN_SET_NAVIGATION_BAR:
                        setTitleBar(param);
                        break;
                    case FUN_DOWNLOAD_FILE:
                        downloadFile(param);
                        break;
                    case FUN_GZH_RIGHT:
                        if (menuClickListener != null) {
                            menuClickListener.onMenuClick();
                        }
                        break;
                    case FUN_GET_WALK_VALUE:
                        // Replies with the stored "sendtemp" value, default 0, plus ",1"; for
                        // example "0,1".
                        SharedPreferences sp = getSharedPreferences("com.bellelin.im", Context.MODE_PRIVATE);
                        int sendTemp = sp.getInt("sendtemp", 0);
                        doCallBack(sendTemp + ",1");
                        break;
                    case FUN_TO_ROOT:
                        Intent intent = new Intent(WorkCircleActivity.this, BAMainActivity.class);
                        intent.putExtra("isFirstLogin", false);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Params are [url, name, size]. A size that is not a number throws NumberFormatException,
         * which reaches the catch in function(). The name goes in the mimetype slot with empty
         * userAgent and disposition, so onDownloadStart uses it as the file name.
         */
        private void downloadFile(JSONArray array) {
            try {
                String url = array.getString(0);
                String name = array.getString(1);
                String strSize = array.getString(2);
                long lSize = Long.valueOf(strSize);

                WorkCircleActivity.this.onDownloadStart(url, "", "", name, lSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Params are [mode, id]: "0" picks a time, "1" a date, anything else a date and time,
         * within 1900-01-01 00:00 to 2099-12-31 23:59. The chosen text is turned into a long using
         * the format's pattern and sent back as {"timestamp":…, "id":…}.
         */
        private void selectDate(JSONArray array) {
            try {
                WorkCircleActivity.this.webID = array.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String timeMode = array.getString(0);
                final BATimeSelector.FORMAT fFormat;
                if (timeMode.equalsIgnoreCase("0")) {
                    fFormat = BATimeSelector.FORMAT.TIME;
                } else if (timeMode.equalsIgnoreCase("1")) {
                    fFormat = BATimeSelector.FORMAT.DATE;
                } else {
                    fFormat = BATimeSelector.FORMAT.DATE_TIME;
                }

                BATimeSelector selector = new BATimeSelector(WorkCircleActivity.this, fFormat, new BATimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        long lTime = BADateUtil.strDateToLong(time, fFormat.value);
                        JSONObject json = new JSONObject();
                        try {
                            json.put(JSON_KEY_TIMESTAMP, lTime);
                            json.put(JSON_KEY_ID, webID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        doCallBack(json.toString());
                    }
                }, BATimeSelector.StringToDate("1900-01-01 00:00", BATimeSelector.FORMAT.DATE_TIME.value), BATimeSelector.StringToDate("2099-12-31 23:59", BATimeSelector.FORMAT.DATE_TIME.value));
                selector.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Params are [id]. The flag is raised before the lookup starts so the first fix is
         * delivered.
         */
        private void getLocation(JSONArray array) {
            try {
                WorkCircleActivity.this.webID = array.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startLocate = true;
            startLocate();
        }

        /**
         * Params are [id]. The reply holds the account, the ssid, the password passed through
         * BAAES256.encryptPwd and the id, and webID is cleared afterwards. The reply is sent only
         * if the page currently shown has the same scheme, host and port as homePageUrl; otherwise
         * the method returns with no reply and callbackFun stays set.
         */
        private void getUserInfo(JSONArray array) {
            try {
                WorkCircleActivity.this.webID = array.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            WorkCircleActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only pages of the home page's origin (scheme, host and port) get the account data.
                    String current = webView == null ? null : webView.getUrl();
                    Uri page = Uri.parse(String.valueOf(current)), home = Uri.parse(homePageUrl);
                    if (current == null || !TextUtils.equals(page.getScheme(), home.getScheme()) || !TextUtils.equals(page.getHost(), home.getHost()) || page.getPort() != home.getPort())
                        return;
            try {
                JSONObject json = new JSONObject();
                json.put(JSON_KEY_ACCOUNT, AppConfig.getInstance().getAccount());
                json.put(JSON_KEY_SSID, AppConfig.getInstance().getSsid());
                json.put(JSON_KEY_PASSWORD, BAAES256.encryptPwd(AppConfig.getInstance().getPassword()));
                json.put(JSON_KEY_ID, webID);
                doCallBack(json.toString());
                webID = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
                }
            });
        }

        /**
         * Reloads homePageUrl on the UI thread; failedUrl is not reset here.
         */
        private void refreshWebview() {
            WorkCircleActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(homePageUrl);
                }
            });
        }

        /**
         * Stores params[0] for getCloseParams and then finishes even if that element is missing.
         */
        private void closeWindow(JSONArray array) {
            try {
                closeParams = array.getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WorkCircleActivity.this.finish();
        }

        /**
         * Params are [url, id]. The child window's result comes back under ACTION_START_NEW_WINDOW
         * and resultOpenNewWindow forwards it to the page. webID is stored after the launch, which
         * happens before that result arrives.
         */
        private void doWebInNewWindow(JSONArray array) {
            try {
                String url = array.getString(0);
                Intent i = new Intent(WorkCircleActivity.this, BAWebActivity.class);
                i.putExtra(INTENT_KEY_URL, url);
                startActivityForResult(i, ACTION_START_NEW_WINDOW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                WorkCircleActivity.this.webID = array.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Params are [isMulti, id]; selectMode 2 means multiple selection and 1 means single. The
         * ids picked come back through resultSelectContacts.
         */
        private void selectContacts(JSONArray array) {
            try {
                boolean isMulti = array.getBoolean(0);
                Intent i = new Intent(WorkCircleActivity.this, BAContactOrgListActivity.class);
                i.putExtra("contactID", "");
                i.putExtra("contactType", 2);
                if (isMulti) {
                    i.putExtra("selectMode", 2);
                } else {
                    i.putExtra("selectMode", 1);
                }
                startActivityForResult(i, ACTION_SELECT_CONTACT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                WorkCircleActivity.this.webID = array.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chrome client that owns the bottom upload menu. Its constructor stores that menu in the
     * activity's popupWindow, so onStop can dismiss it.
     */
    private class WebClient extends WebChromeClient {

        /**
         * False once a menu option has started an action. The dismiss listener sends null only
         * while it is true, then resets it to true for the next showing.
         */
        private boolean isUserCancel = true;

        private TextView photo;
        private TextView photoSelect;
        private TextView fileSelect;
        private TextView cancel;

        public WebClient(Context context) {
            popupWindow = new BABottomPushPopupWindow(context);
            View popView = popupWindow.initView(R.layout.im_popup_menu_two_select_item);
            photo = (TextView) popView.findViewById(R.id.tv_operation_item1);
            photoSelect = (TextView) popView.findViewById(R.id.tv_operation_item2);
            fileSelect = (TextView) popView.findViewById(R.id.tv_operation_item3);
            cancel = (TextView) popView.findViewById(R.id.tv_cancel_item);
            photo.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            photoSelect.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            fileSelect.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            cancel.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));

            // The file row is set GONE again further down, so only the take-photo and pick-image
            // rows and cancel are shown, while this divider stays visible.
            fileSelect.setVisibility(View.VISIBLE);
            popView.findViewById(R.id.iv_divider_3).setVisibility(View.VISIBLE);

            photo.setText(R.string.im_text_take_photo);
            photo.setTextSize(16);
            photoSelect.setText(R.string.im_text_select_image);
            fileSelect.setText(R.string.im_text_select_file);
            cancel.setText(R.string.im_text_cancel);

            fileSelect.setVisibility(View.GONE);

            // Any dismissal that no option caused, including cancel or a tap outside, hands null
            // to the pending upload callback so the WebView's file input can be used again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isUserCancel) {
                        if (uploadCallbackArray != null) {
                            uploadCallbackArray.onReceiveValue(null);
                            uploadCallbackArray = null;
                        } else if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }
                    }
                    isUserCancel = true;
                }
            });

            // Creates the capture file and passes its Uri as EXTRA_OUTPUT. If creating the file
            // throws IOException, no camera starts and the menu stays open. isUserCancel is
            // lowered before dismiss so the listener keeps the callback for resultUploadPhoto.
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = BAUtil.createCaptureFile();
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, ACTION_TAKE_PHOTO);
                        capturePath = file.getAbsolutePath();
                        isUserCancel = false;
                        popupWindow.dismiss();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            photoSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picked image's content Uri arrives in the result Intent and is handled
                    // by resultUploadFile.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, ACTION_SELECT_IMAGE);
                    isUserCancel = false;
                    popupWindow.dismiss();
                }
            });

            fileSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a chooser among apps that can return any openable file type; a toast
                    // shows if none exists.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.im_text_select_file)), ACTION_SELECT_FILE);
                    } catch (ActivityNotFoundException e) {
                        BAUtil.showToast(mContext, R.string.im_can_not_find_file_manager);
                    }

                    isUserCancel = false;
                    popupWindow.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent, sends the "com.bellelin.im.loadingPageOK" broadcast.
            if (newProgress == 100) {
                //发送页面加载完成广播
                Intent intent = new Intent("com.bellelin.im.loadingPageOK");
                mContext.sendBroadcast(intent);
            }
        }

        // Android 3.0+ 调用这个
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Not an override: older WebView versions look up these openFileChooser overloads by
            // name, hence the unused warning is suppressed.
            uploadCallback = uploadMsg;

            popupWindow.show(WorkCircleActivity.this);
        }

        // Android 3.0 之前版本调用这个
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadCallback = uploadMsg;
            popupWindow.show(WorkCircleActivity.this);
        }

        // Android 4.1 调用这个
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadCallback = uploadMsg;
            popupWindow.show(WorkCircleActivity.this);
        }

        // Android 5.0 以上使用这个
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // When the page asks for capture, the pick-image row is hidden so only the camera is
            // offered. The else branch restores the row, because visibility carries over from the
            // previous request. Returning true tells the WebView that the callback will be
            // answered.
            uploadCallbackArray = filePathCallback;
            if (Build.VERSION.SDK_INT >= 21) {
                if (fileChooserParams.isCaptureEnabled()) {
                    photoSelect.setVisibility(View.GONE);
                    popupWindow.show(WorkCircleActivity.this);
                } else {
                    photoSelect.setVisibility(View.VISIBLE);
                    popupWindow.show(WorkCircleActivity.this);
                }
            }
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
