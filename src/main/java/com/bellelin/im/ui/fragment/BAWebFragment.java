/*
 * Hosts a WebView page inside the app and exposes a JavaScript bridge named IMClient that lets the
 * page ask for user info, location, dates, contacts, downloads, new windows and title-bar changes.
 * Each bridge request stores a single pending callback name and usually a request id, and replies
 * later through invokeCallback, which calls that JavaScript function once. Replies that need
 * another screen go out through startActivityForResult and come back through onActivityResult
 * under request codes 1 to 5. The host calls setUrl, setMenuTitle and setLoadOnStart before the
 * view is created. onViewCreated then swaps in a token if needed, configures the WebView and loads
 * the page.
 */
package com.bellelin.im.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.google.gson.Gson;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.SdkLogger;
import com.bellelin.basdk.crypto.AesHelper;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAAppData;
import com.bellelin.im.data.BAAppItemData;
import com.bellelin.im.data.BAOfficialArticleMsg;
import com.bellelin.im.ui.view.BAAttachDetailActivity;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BAMainActivity;
import com.bellelin.im.ui.view.BAMeetingListActivity;
import com.bellelin.im.ui.view.BAOfficialDetailActivity;
import com.bellelin.im.ui.view.BAOfficialListActivity;
import com.bellelin.im.ui.view.BAWebActivity;
import com.bellelin.im.ui.widget.BATimeSelector;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment that owns one WebView, acts as its download handler and receives location updates. Only
 * one JavaScript callback can be pending at a time, because callbackName and requestId are single
 * fields that the next bridge call overwrites.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BAWebFragment extends BABaseFragment implements DownloadListener, AMapLocationListener {
    private WebView webView;
    /**
     * Home page address. Any "[token]" placeholder is replaced before loading, and reload,
     * closePage and onPageFinished compare against or reload this value.
     */
    private String url = "";
    /**
     * Name of the JavaScript function that the next invokeCallback will call. It is set by every
     * bridge call and cleared after one use.
     */
    private String callbackName;
    /**
     * When true, closing the page reloads the home URL instead of finishing the host activity.
     */
    private boolean loadOnStart;
    private String menuTitle;
    /**
     * Single-URI and multi-URI file-chooser callbacks. At most one is expected to be non-null, and
     * each is answered once and then nulled so the WebView is not answered twice.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Absolute path of the image file handed to the camera, kept until the camera result arrives.
     */
    private String cameraFilePath;
    private PopupMenu popupMenu;
    /**
     * Holds the failing URL after a load error. This is the only place it is assigned, so once an
     * error happens onPageFinished no longer shows the back button.
     */
    private String errorDescription;
    /**
     * Value passed by the page's closeWindow call, read by the host through getReturnValue.
     */
    private String returnValue;
    /**
     * Starts as true and changes only through onHiddenChanged, so the loading dialog stays off
     * until the fragment has been shown through hide/show.
     */
    private boolean hidden = true;
    private View titleView;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Caller-supplied id echoed back as "id" in replies, so the page can match a reply to its
     * request.
     */
    private String requestId;
    /**
     * Set by getLocation and cleared on the first location fix, so each request gets exactly one
     * callback.
     */
    private boolean locating;
    private ShareCallback shareListener;
    /**
     * Page URL currently loading. It is volatile because the bridge's origin check reads it on the
     * JavaScript thread while the WebView client writes it on the UI thread.
     */
    private volatile String currentPageUrl;

    public String getReturnValue() {
        return returnValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are fixed by the callers in this class: 1 contact picker, 2 child web
        // window, 3 camera, 4 gallery pick, 5 generic file pick.
        switch (requestCode) {
            case 1:
                onSelectContactsResult(resultCode, data);
                break;
            case 2:
                onCloseResult(resultCode, data);
                break;
            case 3:
                onCameraResult(resultCode);
                break;
            case 4:
                onFileResult(resultCode, data);
                break;
            case 5:
                onFileResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void onCameraResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        } else {
            // The path is cleared before use so a stale path cannot be reused by a later camera
            // result.
            String filePath = cameraFilePath;
            cameraFilePath = null;
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                        filePathCallback = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(Uri.fromFile(file));
                        uploadMessage = null;
                    }
                }
            }
        }
    }

    /**
     * Answers the pending chooser callback after a gallery or file pick. When the result is not
     * OK, the first block answers null and clears the callbacks, so the second block then has
     * nothing left to answer.
     */
    private void onFileResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }

        if (data != null) {
            if (filePathCallback != null) {
                Uri[] uris = new Uri[]{data.getData()};
                filePathCallback.onReceiveValue(uris);
                filePathCallback = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(data.getData());
                uploadMessage = null;
            }
        }
    }

    /**
     * Result of a child BAWebActivity started by openInNewWindow. Its "CloseParams" string is
     * passed back to the page through the pending callback.
     */
    private void onCloseResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            invokeCallback(data.getStringExtra("CloseParams"));
        }
    }

    /**
     * Turns the picker's comma-separated user ids into a JSON array for the page. Ids with no
     * local user record are skipped.
     */
    private void onSelectContactsResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String selectResult = data.getStringExtra("selectResult");
            if (selectResult != null) {
                String[] userids = selectResult.split(",");
                JSONArray array = new JSONArray();
                // Example: for "u1,u2" where only u1 is found, the array becomes
                // [{"emptype":1,"empid":"u1","empname":…}] before the id entry is added.
                for (String userid : userids) {
                    try {
                        BAUser user = DatabaseManager.getUser(getActivity(), userid);
                        if (user != null) {
                            JSONObject object = new JSONObject();
                            object.put("emptype", 1);
                            object.put("empid", userid);
                            object.put("empname", user.getName());
                            array.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The request id is appended as a final element {"id":…} instead of wrapping the
                // list, so the page must read the last array element to match the reply.
                try {
                    JSONObject object = new JSONObject();
                    object.put("id", requestId);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                invokeCallback(array.toString());
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fregment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTitleViews, titleBack and titleName come from BABaseFragment. The back button starts
        // hidden and onPageFinished reveals it once the page navigates away from the home URL.
        webView = view.findViewById(R.id.wv_webview);
        titleView = initTitleViews(view.findViewById(R.id.view_webview_title));
        titleBack.setVisibility(View.GONE);
        titleBack.setText("返回");
        titleBack.setCompoundDrawables(ToastUtil.fitBounds(getResources().getDrawable(R.drawable.im_arrow_left)), null, null, null);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks WebView history first and only closes the page when there is nothing
                // left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closePage();
                }
            }
        });
        titleName.setText(menuTitle);

        fetchTokenAndLoad();
    }

    /**
     * If the URL has a "[token]" placeholder, the token is fetched off the UI thread and then the
     * WebView is set up in onPostExecute, back on the UI thread. Otherwise setup runs right away.
     */
    public void fetchTokenAndLoad() {
        if (!TextUtils.isEmpty(url) && url.contains("[token]")) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    String token = ToastUtil.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        // An empty token leaves the placeholder in place. The page is still loaded
                        // with the literal "[token]" text.
                        url = url.replace("[token]", token);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    setupWebView();
                }
            }.execute();
        } else {
            setupWebView();
        }
    }

    private void setupWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置缓存。
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // The bridge is registered before the first loadUrl so the very first page can already
        // call IMClient.function.
        webView.addJavascriptInterface(new JsBridge(), "IMClient");
        if (BAUtil.isNetworkAvailable(getContext())) {
            // currentPageUrl is set before loading so the origin check has a value even before
            // onPageStarted fires.
            currentPageUrl = url;
            webView.loadUrl(url);
        } else {
            // Without network, a bundled error page is shown and currentPageUrl keeps its previous
            // value.
            webView.loadUrl("file:///android_asset/bigant_error.html");
        }
        webView.setDownloadListener(this);
        // FileChooserClient builds its popup menu in its constructor, so popupMenu exists from
        // this point on.
        webView.setWebChromeClient(new FileChooserClient(getContext()));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
                // The loading dialog appears only while the fragment is visible and a user is
                // logged in. onPageFinished and onReceivedError dismiss it.
                if (!hidden && BAManager.getInstance().isLoggedIn()) {
                    obtainDialog().show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("wtai://wp/mc;")) {
                    String phoneNumber = url.replace("wtai://wp/mc;", "tel:");
                    Uri uri = Uri.parse(phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("sms:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    // replace swaps every "sms" in the string, e.g. "sms:10086" becomes
                    // "smsto:10086".
                    intent.setData(Uri.parse(url.replace("sms", "smsto")));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Returning false lets the WebView load every other scheme itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (obtainDialog() != null)
                    obtainDialog().dismiss();
                // The back button is shown only after navigating away from the home URL and only
                // if no load error has ever been recorded.
                if (!url.equals(BAWebFragment.this.url) && TextUtils.isEmpty(errorDescription))
                    titleBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failing URL is kept so onPageFinished, which also fires for the error page,
                // does not show the back button.
                errorDescription = failingUrl;
                webView.loadUrl("file:///android_asset/bigant_error.html");
                titleBack.setVisibility(View.GONE);
                titleName.setText(getResources().getString(R.string.im_navigation_application));
                obtainDialog().dismiss();
            }
        });
    }

    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMenuTitle(String title) {
        menuTitle = title;
    }

    /**
     * Calls the stored JavaScript callback once on the UI thread, then clears it so later replies
     * without a new request are dropped. Nothing happens when the fragment is detached or no
     * callback is pending.
     */
    public void invokeCallback(final String result) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 作为JS字符串字面量传入，需转义
                    String params = TextUtils.isEmpty(result) ? "" : JSONObject.quote(result);
                    if (!TextUtils.isEmpty(callbackName)) {
                        webView.loadUrl("javascript:" + callbackName + "(" + params + ")");
                        callbackName = null;
                    }
                }
            });
    }

    /**
     * Runs a title-bar item's own callback with its callbackdata joined by commas. The entries are
     * inserted raw, not quoted, so each must already be a valid JavaScript expression.
     */
    public void invokeItemCallback(final BAAppItemData item) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> params = item.getCallbackdata();

                    StringBuffer pbuff = new StringBuffer();
                    // psize is the last index. For ["1","'x'"] this builds "1,'x'", and for an
                    // empty list the loop does not run, giving callback().
                    for (int i = 0, psize = params.size() - 1; i < psize + 1; ++i) {
                        pbuff.append(params.get(i));
                        if (i != psize)
                            pbuff.append(",");
                    }

                    webView.loadUrl("javascript:" + item.getCallback() + "(" + pbuff.toString() + ")");
                    // For a closeWindow item the page gets 500 ms to run its handler before the
                    // page is closed. The delayed close is skipped if the fragment is detached by
                    // then.
                    if ("closeWindow".equals(item.getCallback())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null)
                                    closePage();
                            }
                        }, 500);
                    }
                }
            });
    }

    /**
     * Starts the location request from a background thread. The result arrives later in
     * onLocationChanged.
     */
    private void requestLocation() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                startLocation();
                return null;
            }
        }.execute();
    }

    //启动定位
    private void startLocation() {

        // The client and its options are created once and reused. Options are applied only on
        // first creation, so later requests keep the same single, latest, high-accuracy,
        // with-address settings.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(getActivity());
        }

        if (null == locationOption) {
            locationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //返回地址信息
            locationOption.setNeedAddress(true);

            //设置是否只定位一次
            locationOption.setOnceLocation(true);

            // Together with single-shot mode, asks for the freshest fix instead of the first one
            // available.
            locationOption.setOnceLocationLatest(true);
            //强制刷新WIFI
            locationOption.setWifiActiveScan(true);

            //不允许模拟位置
            locationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
        }

        // The listener is registered again on every request, because onLocationChanged unregisters
        // it after answering.
        locationClient.setLocationListener(BAWebFragment.this);
        locationClient.startLocation();
    }

    // 定位回调，
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Builds the reply {"id", "latitude", "longitude", "address", "accuracy"}. On a failed fix
        // it sends 0, 0, an empty address and accuracy -1, so the page can tell failure apart by
        // the negative accuracy.
        if (null != location) {
            JSONObject locationObj = new JSONObject();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getAccuracy();
            String address = location.getAddress();

            try {
                locationObj.put("id", requestId);
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    locationObj.put("latitude", latitude);
                    locationObj.put("longitude", longitude);
                    locationObj.put("address", address);
                    locationObj.put("accuracy", accuracy);
                } else {
                    locationObj.put("latitude", 0);
                    locationObj.put("longitude", 0);
                    locationObj.put("address", "");
                    locationObj.put("accuracy", -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The lock and the locating flag make sure only the first fix after a getLocation call
            // is delivered. Any later fix finds locating false and is ignored.
            synchronized (BAWebFragment.this) {
                if (locating) {
                    locationClient.unRegisterLocationListener(this);
                    invokeCallback(locationObj.toString());
                }
                locating = false;
            }
        }
    }

    /**
     * Chrome client that handles page file inputs with a popup offering camera or gallery, and
     * reports load completion by broadcast.
     */
    private class FileChooserClient extends WebChromeClient {

        /**
         * True while the popup is open with no action chosen. The dismiss listener then answers
         * the pending callback with null. Menu actions set it false before dismissing so their
         * activity result can answer instead.
         */
        private boolean resultPending = true;
        private TextView takePhotoItem;
        private TextView selectImageItem;
        private TextView selectFileItem;
        private TextView cancelItem;

        public FileChooserClient(Context context) {
            // Builds the shared popupMenu field. onStop dismisses it, and that also fires the
            // dismiss listener below.
            popupMenu = new PopupMenu(context);
            View root = popupMenu.inflate(R.layout.im_popup_menu_two_select_item);
            takePhotoItem = root.findViewById(R.id.tv_operation_item1);
            selectImageItem = root.findViewById(R.id.tv_operation_item2);
            selectFileItem = root.findViewById(R.id.tv_operation_item3);
            cancelItem = root.findViewById(R.id.tv_cancel_item);
            takePhotoItem.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            selectImageItem.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            selectFileItem.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            cancelItem.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
            selectFileItem.setVisibility(View.VISIBLE);
            root.findViewById(R.id.iv_divider_3).setVisibility(View.VISIBLE);
            takePhotoItem.setText(R.string.im_text_take_photo);
            takePhotoItem.setTextSize(16);
            selectImageItem.setText(R.string.im_text_select_image);
            selectFileItem.setText(R.string.im_text_select_file);
            cancelItem.setText(R.string.im_text_cancel);

            // The file item is made visible above and then hidden here, so only camera, gallery
            // and cancel are offered.
            selectFileItem.setVisibility(View.GONE);

            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (resultPending) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    }
                    // Reset after every dismiss so the next time the popup opens, the default is
                    // to cancel.
                    resultPending = true;
                }
            });
            takePhotoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Intent cameraIntent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes straight to this file. Its path is recorded only after
                        // the activity starts, and onCameraResult reads it. If the file cannot be
                        // created, the popup stays open and nothing is answered.
                        File imagePath = ToastUtil.createImageFile();
                        cameraIntent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
                        startActivityForResult(cameraIntent1, 3);
                        cameraFilePath = imagePath.getAbsolutePath();
                        resultPending = false;
                        popupMenu.dismiss();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            selectImageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 4);
                    resultPending = false;
                    popupMenu.dismiss();
                }
            });
            selectFileItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Generic picker for any MIME type that can be opened as a stream. If no app
                    // can handle it, a toast is shown but the popup is still dismissed without
                    // cancelling, leaving the callback pending.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.im_text_select_file)), 5);
                    } catch (ActivityNotFoundException ex) {
                        ToastUtil.showToast(getActivity(), R.string.im_can_not_find_file_manager);
                    }
                    resultPending = false;
                    popupMenu.dismiss();
                }
            });
            cancelItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.dismiss();
                }
            });
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Sends a broadcast with the action "com.bellelin.im.loadingPageOK" each time a page
            // reaches 100% progress.
            if (newProgress == 100) {
                Intent intent = new Intent("com.bellelin.im.loadingPageOK");
                getActivity().sendBroadcast(intent);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            BAWebFragment.this.filePathCallback = filePathCallback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // When the input asks for capture, the gallery item is hidden and only the camera
                // option remains.
                if (fileChooserParams.isCaptureEnabled()) {
                    selectImageItem.setVisibility(View.GONE);//有拍照功能
                    popupMenu.show(getActivity());
                } else {
                    selectImageItem.setVisibility(View.VISIBLE);//都显示
                    popupMenu.show(getActivity());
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so onPageStarted can skip the loading dialog while the fragment is hidden.
        this.hidden = hidden;
    }


    @Override
    public void onDownloadStart(String downloadsUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            BAAttach cmessage = new BAAttach();
            // downloadFile passes the file name in mimeType, with no user agent or disposition.
            String fileName = TextUtils.isEmpty(userAgent) && TextUtils.isEmpty(contentDisposition) ? mimeType : URLUtil.guessFileName(downloadsUrl, contentDisposition, mimeType);
            cmessage.setName(fileName);
            cmessage.setId("ID_APP");
            cmessage.setSize(contentLength);
            // The local path is the download folder plus the bare file name, so two downloads with
            // the same name share one path.
            String path = AppDirectories.downloadFolder + fileName;
            cmessage.setLocalPath(path);

            File f = new File(path);
            // State 1 marks a file already present at that path, and 0 one that still needs
            // downloading.
            if (f.exists())
                cmessage.setDownloadState(1);
            else
                cmessage.setDownloadState(0);
            cmessage.setUrl(downloadsUrl);

            Intent pdfIntent = new Intent(getContext(), BAAttachDetailActivity.class);
            pdfIntent.putExtra("attach", cmessage);
            startActivity(pdfIntent);
        } catch (Exception e) {
            ToastUtil.showToast(getContext(), R.string.im_text_download_failed);
            e.printStackTrace();
        }
    }

    private boolean isOwnOrigin(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url))
            return false;
        Uri page = Uri.parse(pageUrl);
        Uri home = Uri.parse(url);
        return TextUtils.equals(page.getScheme(), home.getScheme())
                && TextUtils.equals(page.getHost(), home.getHost())
                && page.getPort() == home.getPort();
    }

    /**
     * Object exposed to page script as IMClient. The WebView calls its annotated method on a
     * background thread, not the UI thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void function(String function) {
            try {
                JSONObject funjson = (JSONObject) new JSONTokener(function).nextValue();
                String name = funjson.getString("fun");
                JSONArray params = funjson.getJSONArray("params");
                // Stored before dispatch, so a new request replaces any callback still waiting
                // from an earlier one.
                callbackName = funjson.getString("callback");

                switch (name) {
                    case "getUserInfo":
                        getUserInfo(params);
                        break;
                    case "closeWindow":
                        closeWindow(params);
                        break;
                    case "openInNewWindow":
                        openInNewWindow(params);
                        break;
                    case "selectContacts":
                        selectContacts(params);
                        break;
                    case "refreshWebview":
                        refreshWebview();
                        break;
                    case "getLocation"://获取地址
                        getLocation(params);
                        break;
                    case "selectDate":
                        selectDate(params);
                        break;
                    case "downloadFile":
                        downloadFile(params);
                        break;
                    case "startAVMeeting":
                        Intent intent = new Intent(getActivity(), BAMeetingListActivity.class);
                        intent.putExtra("isMeeting", true);
                        startActivity(intent);
                        break;
                    case "liveBroadcast":
                        Intent intent2 = new Intent(getActivity(), BAMeetingListActivity.class);
                        intent2.putExtra("isMeeting", false);
                        startActivity(intent2);
                        break;
                    case "startHealthCenter":
                        // Replies "1" right away, with no request id.
                        invokeCallback("1");
                        break;
                    case "setNavigationBar":
                        applyAppConfig(params);
                        break;
                    case "startGzh":
                        Intent intent1 = new Intent(getActivity(), BAOfficialListActivity.class);
                        startActivity(intent1);
                        break;
                    case "startShareMenu": {
                        // Reads params[0].shared_url and passes it to the host's share listener.
                        // Nothing happens if no listener is set, and no JavaScript reply is sent.
                        if (shareListener != null) {
                            JSONObject object = params.getJSONObject(0);
                            String value = object.getString("shared_url");
                            shareListener.onShare(value);
                        }
                        break;
                    }
                    case "getWalkValue":
                        SharedPreferences preferences = getContext().getSharedPreferences("com.bellelin.im", Context.MODE_PRIVATE);
                        // Reads a stored count, default 0, and replies as "count,1", e.g. "0,1".
                        int step_count = preferences.getInt("sendtemp", 0);
                        invokeCallback(String.valueOf(step_count) + "," + "1");
                        break;
                    case "popToRootWindow":
                        Intent intent3 = new Intent(getContext(), BAMainActivity.class);
                        intent3.putExtra("isFirstLogin", false);
                        startActivity(intent3);
                        break;
                    case "showServiceAccDetail":
                        Gson gson = new Gson();
                        // params[0] must be a JSON string that Gson maps to BAOfficialArticleMsg.
                        // A null result would throw at the next line and be caught below.
                        String pro = params.getString(0);
                        BAOfficialArticleMsg msg = gson.fromJson(pro, BAOfficialArticleMsg.class);

                        Intent intent4 = new Intent(getContext(), BAOfficialDetailActivity.class);
                        intent4.putExtra("deptName", msg.getDept_name());
                        intent4.putExtra("account_id", msg.getAccount_id());
                        BAApp app = new BAApp();
                        // The account id is prefixed with "gzh:" and used as both the version and
                        // the app id of the synthetic app passed to the detail screen.
                        app.setVersion("gzh:" + msg.getAccount_id());
                        app.setAppId("gzh:" +msg.getAccount_id());
                        app.setUrl(msg.getAccount_intro());
                        app.setIcon(msg.getAccount_icon());
                        app.setName(msg.getAccount_name());
                        intent4.putExtra("BAApp", app);
                        getContext().startActivity(intent4);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * params are [url, fileName, sizeAsString]. Empty user agent and disposition signal
         * onDownloadStart to use the second value as the file name. A size that is not a number
         * throws NumberFormatException, which is not caught here and reaches the outer catch in
         * function.
         */
        private void downloadFile(JSONArray params) {
            try {
                String downloadsUrl = params.getString(0);
                String mimeType = params.getString(1);
                long contentLength = Long.valueOf(params.getString(2));
                onDownloadStart(downloadsUrl, "", "", mimeType, contentLength);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //选择日期时间
        private void selectDate(JSONArray params) {
            // The id is read first and separately, so a missing id does not stop the picker from
            // opening.
            try {
                requestId = params.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                BATimeSelector.FORMAT selected = BATimeSelector.FORMAT.DATE_TIME;
                String datetimeformat = params.getString(0);
                // "0" picks time only, "1" picks date only, and anything else picks date and time.
                if (datetimeformat.equalsIgnoreCase("0")) // 时间
                    selected = BATimeSelector.FORMAT.TIME;
                else if (datetimeformat.equalsIgnoreCase("1"))
                    selected = BATimeSelector.FORMAT.DATE;

                final BATimeSelector.FORMAT finalSelected = selected;
                // The dialog is created directly from the bridge thread. Its allowed range runs
                // from 1900-01-01 00:00 to 2099-12-31 23:59.
                new BATimeSelector(getActivity(), finalSelected, new BATimeSelector.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        // The picked text is parsed with the same pattern the selector used. The
                        // reply is {"timestamp":millis,"id":requestId}.
                        long stamp = DateFormatter.parseMillis(time, finalSelected.pattern);
                        JSONObject timeObj = new JSONObject();
                        try {
                            timeObj.put("timestamp", stamp);
                            timeObj.put("id", requestId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        invokeCallback(timeObj.toString());
                    }
                },
                        BATimeSelector.parseDate("1900-01-01 00:00", BATimeSelector.FORMAT.DATE_TIME.pattern),
                        BATimeSelector.parseDate("2099-12-31 23:59", BATimeSelector.FORMAT.DATE_TIME.pattern)
                ).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //申请地址
        private void getLocation(JSONArray params) {
            // params[0] is the request id. The flag is raised before the request starts so the
            // first fix is not ignored.
            try {
                requestId = params.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            locating = true;
            requestLocation();
        }

        //申请用户消息
        private void getUserInfo(JSONArray params) {
            // Only pages whose current URL matches the home URL's origin get a reply. For others
            // the call is dropped and the callback stays pending.
            if (!isOwnOrigin(currentPageUrl))
                return;
            try {
                requestId = params.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject appObject = new JSONObject();

                appObject.put("account", AppConfig.getInstance().getAccount());
                appObject.put("ssid", AppConfig.getInstance().getSsid());
                appObject.put("password", AesHelper.encryptBase64(AppConfig.getInstance().getPassword()));
                appObject.put("id", requestId);
                invokeCallback(appObject.toString());
                // The id is cleared after replying, unlike the other handlers, which leave the
                // last id in place.
                requestId = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //刷新
        private void refreshWebview() {
            // loadUrl must run on the UI thread, and bridge calls arrive on another thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }

        //关闭界面
        private void closeWindow(JSONArray params) {
            // params[0] becomes returnValue. The page closes even when it is missing.
            try {
                returnValue = params.getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            closePage();
        }

        //打开新的界面
        private void openInNewWindow(JSONArray params) {
            try {
                // Opens the given URL in a separate BAWebActivity under request code 2. params[1]
                // is the id stored for the reply that onCloseResult sends.
                String url = params.getString(0);
                Intent intent = new Intent(getActivity(), BAWebActivity.class);
                intent.putExtra("HomeUrl", url);
                startActivityForResult(intent, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                requestId = params.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //选择联系人
        private void selectContacts(JSONArray params) {
            try {
                // params[0] true asks the picker for selectMode 2, and false for 1. params[1] is
                // the request id for the reply built in onSelectContactsResult.
                boolean appType = params.getBoolean(0);

                Intent intent = new Intent(getActivity(), BAContactOrgListActivity.class);
                intent.putExtra("contactID", "");
                intent.putExtra("contactType", 2);
                if (appType) {
                    intent.putExtra("selectMode", 2);
                } else {
                    intent.putExtra("selectMode", 1);
                }
                startActivityForResult(intent, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                requestId = params.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Restyles the title bar from params[0], a JSON string mapped to BAAppData. It covers
     * visibility, title, background color and left and right menus, and runs on the UI thread
     * because it touches views.
     */
    private void applyAppConfig(final JSONArray params) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                try {
                    BAAppData nav = gson.fromJson(params.getString(0), BAAppData.class);
                    if (nav.isHidden()) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                    }
                    SdkLogger.debug("BAWebFragment", params.getString(0));

                    titleName.setText(nav.getTitle());
                    String bgColor = nav.getBackgroundcolor();
                    // An unparsable color string is ignored and the previous background stays.
                    if (!TextUtils.isEmpty(bgColor)) {
                        try {
                            titleView.setBackgroundColor(Color.parseColor(bgColor));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    setupLeftMenu(nav);
                    setupRightMenu(nav);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupLeftMenu(BAAppData nav) {
        // No items hides the back button. Otherwise the first item replaces the back button's
        // label and click action, and a second item is shown only as text that closes the page.
        final List<BAAppItemData> leftData = nav.getLeftMenu();
        if (leftData == null || leftData.size() == 0)
            titleBack.setVisibility(View.GONE);
        else {
            setupLeftItem(leftData.get(0));
            if (leftData.size() > 1) // 多余一项，一定是文本项
                showTitleText(leftData.get(1).getName());
        }
    }

    private void setupRightMenu(BAAppData nav) {
        // Zero items hides the right button, one item gets its own button, and two or more go to
        // the drop-down menu.
        final List<BAAppItemData> rightData = nav.getRightMenu();
        if (rightData == null || rightData.size() == 0)
            titleRightFun1.setVisibility(View.GONE);
        else if (rightData.size() == 1) {
            titleRightFun1.setVisibility(View.VISIBLE);
            String icon = rightData.get(0).getIcon();
            // Icon names map to built-in drawables: "more_nav.png" and "add_nav.png" have their
            // own, and any other non-empty name gets the user-info icon. With no icon, the item's
            // name is shown as text.
            if (TextUtils.isEmpty(icon)) {
                titleRightFun1.setText(rightData.get(0).getName());
            } else if (icon.equalsIgnoreCase("more_nav.png")) {
                titleRightFun1.setCompoundDrawables(ToastUtil.getDrawable(getActivity(), R.drawable.im_official_menu), null, null, null);
            } else if (icon.equalsIgnoreCase("add_nav.png")) {
                titleRightFun1.setCompoundDrawables(ToastUtil.getDrawable(getActivity(), R.drawable.im_recent_menu_add_no), null, null, null);
            } else {
                titleRightFun1.setCompoundDrawables(ToastUtil.getDrawable(getActivity(), R.drawable.im_chat_title_user_info), null, null, null);
            }
            titleRightFun1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeItemCallback(rightData.get(0));
                }
            });
        } else {
            setupMoreButton(rightData);
        }
    }

    /**
     * Replaces the default go-back behaviour set in onViewCreated. After this, the back button
     * runs the item's JavaScript callback instead of navigating history.
     */
    private void setupLeftItem(final BAAppItemData item) {
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setText(item.getName());
        titleBack.setCompoundDrawables(ToastUtil.fitBounds(getResources().getDrawable(R.drawable.im_arrow_left)), null, null, null);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeItemCallback(item);
            }
        });
    }

    private void showTitleText(String text) {
        titleLeftFun.setVisibility(View.VISIBLE);
        titleLeftFun.setText(text);
        titleLeftFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    // 应用标签页（loadOnStart）在主界面中：关闭时回到首页，不结束主界面
    private void closePage() {
        // Both branches need an attached fragment, because getActivity is used without a null
        // check. The reload path hides the back button because the home URL is being shown again.
        if (loadOnStart) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBack.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
            });
        } else {
            getActivity().finish();
        }
    }

    /**
     * Uses the "more" icon and opens a two-entry drop-down on click.
     */
    private void setupMoreButton(final List<BAAppItemData> menuItems) {
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setCompoundDrawables(ToastUtil.getDrawable(getActivity(), R.drawable.im_official_menu), null, null, null); // 更多菜单
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(titleRightFun1, menuItems);
            }
        });
    }

    /**
     * The drop-down layout has only two rows, bound to menuItems 0 and 1. Any further items are
     * never shown.
     */
    private void showMoreMenu(View anchor, final List<BAAppItemData> menuItems) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.im_popup_menu_app_add, null);
        LinearLayout createGroupButton = popView.findViewById(R.id.lin_popup_new_dir);
        LinearLayout createDirButton = popView.findViewById(R.id.lin_popup_upload_file);
        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        createGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeItemCallback(menuItems.get(0));
                popupWindow.dismiss();
            }
        });

        createDirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeItemCallback(menuItems.get(1));
                popupWindow.dismiss();
            }
        });

        // A background drawable and a pass-through touch interceptor let a touch outside the popup
        // dismiss it.
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //让popupWindow响应触摸事件，也就可以点击其他地方使其dismiss。
                return false;
            }
        });

        // Restores full window opacity on dismiss, undoing the 0.8 dim applied right after
        // showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor);
        setWindowAlpha(0.8f);
    }


    /**
     * Sets the whole host window's alpha, e.g. 0.8 while the drop-down is open and 1 after.
     */
    public void setWindowAlpha(float alpha) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onStop() {
        // Dismissing here also triggers the chooser's dismiss listener, which answers any
        // still-pending file callback with null.
        if (popupMenu != null)
            popupMenu.dismiss();
        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The WebView is detached from its parent before destroy and nulled afterwards, so later
        // calls on this fragment must not assume it exists.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Lets the host handle the page's startShareMenu request. It receives the shared_url value.
     */
    public interface ShareCallback {
        void onShare(String url);
    }

    public void setShareListener(ShareCallback listener) {
        this.shareListener = listener;
    }
}
