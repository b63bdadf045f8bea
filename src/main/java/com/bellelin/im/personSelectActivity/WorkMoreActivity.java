/*
 * Hosts a WebView page whose JavaScript talks to the app through a bridge object named "IMClient",
 * and sends results back by calling a JavaScript function the page named. initViewAndEvents builds
 * the home URL and, if a token placeholder remains, fills it on a background task before
 * initWebView sets up settings, the bridge and both clients. Each bridge call arrives in
 * JsObject.function, which stores the callback name and usually a page-supplied id, then answers
 * at once or starts an activity, a date picker or a location request. onActivityResult and
 * onLocationChanged later build JSON and pass it to doCallBack. The chrome client keeps the page's
 * file-chooser callback in shared fields until a camera, gallery or file result, or a dismissed
 * popup, completes it.
 */
package com.bellelin.im.personSelectActivity;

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
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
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
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALog;
import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.view.BAChatToPersonActivity;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BACreateGroupActivity;
import com.bellelin.im.ui.view.BAFriendInviteActivity;
import com.bellelin.im.ui.view.BAMeetingListActivity;
import com.bellelin.im.ui.view.BAWebActivity;
import com.bellelin.im.ui.widget.BABottomPushPopupWindow;
import com.bellelin.im.ui.widget.BADownloadDialog;
import com.bellelin.im.ui.widget.BATimeSelector;
import com.bellelin.im.ui.widget.BAWaitingDialog;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.BAHttpFileDL;
import com.bellelin.im.util.BAStaticPath;
import com.bellelin.im.util.BAUtil;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WorkMoreActivity extends BaseActivity implements DownloadListener, AMapLocationListener {

	public static final String INTENT_KEY_TITLE = "Title";
	/**
	 * Extra that doWebInNewWindow uses to pass the page URL to the child web activity.
	 */
	public static final String INTENT_KEY_URL = "HomeUrl";
	/**
	 * Extra read from the child web activity's result in resultOpenNewWindow and forwarded to the
	 * waiting page callback.
	 */
	public static final String INTENT_KEY_CLOSE_PARAMS = "CloseParams";
	/**
	 * Request codes for startActivityForResult; onActivityResult sends ACTION_SELECT_IMAGE and
	 * ACTION_SELECT_FILE to the same handler.
	 */
	public static final int ACTION_SELECT_CONTACT = 1;
	public static final int ACTION_START_NEW_WINDOW = 2;
	public static final int ACTION_TAKE_PHOTO = 3;
	public static final int ACTION_SELECT_IMAGE = 4;
	public static final int ACTION_SELECT_FILE = 5;

	/**
	 * Prefixed to the error page name to form the asset URL loaded when the network is down or a
	 * load fails.
	 */
	private static final String LOCAL_ASSETS_PATH = "file:///android_asset/";
	private static final String TEST_PATH = "bigant5_web_js.html";
	private static final String LOCAL_FAILED_HTML_FILE = "bigant_error.html";

	/**
	 * Type value written under "emptype" for each selected contact; resultSelectContacts only ever
	 * writes SELECT_RESULT_TYPE_USER.
	 */
	public static final int SELECT_RESULT_TYPE_USER = 1;
	public static final int SELECT_RESULT_TYPE_ORG = 2;
	public static final int SELECT_RESULT_TYPE_GROUP = 4;
	// 用户类型，可以接受的类型：int
	public static final String SELECT_RESULT_ITEM_TYPE = "emptype";
	// 用户Id，可以接受的类型：string
	public static final String SELECT_RESULT_ITEM_ID = "empid";
	// 用户名称，可以接受的类型：string
	public static final String SELECT_RESULT_ITEM_NAME = "empname";

	private LayoutInflater inflater;

	private BAWaitingDialog waitingDialog;
	private BADownloadDialog downloadDialog;

	/**
	 * Created on first use and reused, so page-start and page-finish handlers can call this every
	 * time without making new dialogs.
	 */
	protected BAWaitingDialog getWaitingDialog() {
		if (waitingDialog == null)
			waitingDialog = new BAWaitingDialog(this);
		return waitingDialog;
	}

	/**
	 * Created on first use and reused across downloads; progress updates go to the same instance.
	 */
	protected BADownloadDialog getDownloadDialog() {
		if (downloadDialog == null)
			downloadDialog = new BADownloadDialog(this);
		return downloadDialog;
	}

	private WebView webView;
	private String homePageUrl = "";
	/**
	 * Set to the failing URL when onReceivedError replaces the page with the local error page.
	 */
	private String failedUrl;
	/**
	 * onPageStarted shows the waiting dialog only when this is false; it starts true.
	 */
	private boolean isHide = true;

	/**
	 * web page param, need default init value, or them will setted from json
	 * data form web page
	 */
	private String originalTitleName;
	/**
	 * Stored by hideBackBtn; the title bar handlers in this class never read it.
	 */
	private boolean isHideBackBtn;
	/**
	 * close this activity and return params from web page
	 */
	private String closeParams;
	/**
	 * current web page callback function name
	 */
	private String callbackFun;
	/**
	 * save web sender's id
	 */
	private String webID;
	/**
	 * popup window to choose shoot or select
	 */
	private BABottomPushPopupWindow popupWindow;
	/**
	 * file chooser callbacks of the web page
	 */
	private ValueCallback<Uri> uploadCallback;
	/**
	 * Only one of the two callbacks is completed per result, and the array form is always checked
	 * first.
	 */
	private ValueCallback<Uri[]> uploadCallbackArray;

	private View titleView;

	/**
	 * Holds the value from the page's closeWindow call, which is stored just before the activity
	 * finishes.
	 */
	public String getCloseParams() {
		return closeParams;
	}

	/*
	 * code is result code return from other activity. i.e. select web url from
	 * recent list ,choose file from file manager
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code matches one startActivityForResult call in this class; an unknown code
		// only reaches the superclass.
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
		}
	}

	/***
	 * take photo from camera
	 * 
	 * @param resultCode
	 */
	private String capturePath;

	/**
	 * On success the photo file written by the camera at capturePath goes to the pending chooser
	 * callback; any other result code sends null, which WebView treats as a cancelled choice.
	 * capturePath is cleared first so a later result cannot reuse an old path.
	 */
	private void resultUploadPhoto(int resultCode) {
		if (resultCode == RESULT_OK) {
			String path = capturePath;
			capturePath = null;
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					if (uploadCallbackArray != null) {
						Uri[] uris = new Uri[] { Uri.fromFile(file) };
						uploadCallbackArray.onReceiveValue(uris);
						uploadCallbackArray = null;
					} else if (uploadCallback != null) {
						uploadCallback.onReceiveValue(Uri.fromFile(file));
						uploadCallback = null;
					}
				}
			}
		} else {
			if (uploadCallbackArray != null) {
				uploadCallbackArray.onReceiveValue(null);
				uploadCallbackArray = null;
			} else if (uploadCallback != null) {
				uploadCallback.onReceiveValue(null);
				uploadCallback = null;
			}
		}
	}

	/***
	 * upload select file to web
	 * 
	 * @param resultCode
	 * @param data
	 */
	private void resultUploadFile(int resultCode, Intent data) {
		// A non-OK result sends null and clears the callbacks, so the delivery block below finds
		// both null and does nothing. On OK, data.getData() goes to the array callback as a
		// one-item array, or as a single Uri to the older callback.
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
				Uri[] uris = new Uri[] { data.getData() };
				uploadCallbackArray.onReceiveValue(uris);
				uploadCallbackArray = null;
			} else if (uploadCallback != null) {
				uploadCallback.onReceiveValue(data.getData());
				uploadCallback = null;
			}
		}
	}

	/**
	 * start new work web page from current web page
	 * 
	 * @param resultCode
	 * @param data
	 */
	private void resultOpenNewWindow(int resultCode, Intent data) {
		// Only a RESULT_OK child passes its close params on; a cancelled child leaves the page
		// callback pending until the next bridge call replaces it.
		if (resultCode == RESULT_OK) {
			String params = data.getStringExtra(INTENT_KEY_CLOSE_PARAMS);
			doCallBack(params);
		}
	}

	/**
	 * result from select contact or group page
	 * 
	 * @param resultCode
	 * @param data
	 */
	private void resultSelectContacts(int resultCode, Intent data) {
		// "selectResult" is a comma-separated id list. For example, "a,b" with both users found
		// gives [{"emptype":1,"empid":"a","empname":…},{…"b"…},{"id":webID}]. Ids with no stored
		// user are skipped, and the page id is always added as the last element.
		if (resultCode == RESULT_OK) {
			String selectResult = data.getStringExtra("selectResult");
			if (selectResult != null) {
				String[] contactIDs = selectResult.split(",");
				JSONArray ja = new JSONArray();
				for (String id : contactIDs) {
					try {
						BAUser user = BADataHelper.getUserByID(this, id);
						if (user != null) {
							JSONObject json = new JSONObject();
							json.put(SELECT_RESULT_ITEM_TYPE, WorkMoreActivity.SELECT_RESULT_TYPE_USER);
							json.put(SELECT_RESULT_ITEM_ID, id);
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
				doCallBack(ja.toString());
			}
		}
	}

	/**
	 * init web page view
	 */
	@Override
	protected void initViewAndEvents() {
		webView = (WebView) findViewById(R.id.wv_webview);
		// Bracketed placeholders are filled by BAUtil.replaceUrlParams; initWeb checks afterwards
		// whether "[token]" is still there.
		homePageUrl = BAUtil
				.replaceUrlParams("[webserver]/index.php/Addin/index/index?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]");
		// A non-empty original title makes onReceivedTitle keep this fixed title instead of the
		// page's own title.
		setOriginalTitleName("其他");
		titleName.setText("其他");
		titleRightFun1.setText(R.string.im_text_refresh);
		// Reloads the page now shown, unlike the page's refreshWebview call, which goes back to
		// the home URL.
		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				webView.reload();
			}
		});
		initWeb();
	}

	/**
	 * The token is fetched in doInBackground, away from the main thread, and initWebView runs in
	 * onPostExecute, back on the main thread, where WebView calls must be made. If the server
	 * returns an empty token, the placeholder stays in the URL.
	 */
	public void initWeb() {
		if (!TextUtils.isEmpty(homePageUrl) && homePageUrl.contains("[token]")) {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					String token = BAUtil.getTokenFormServer();
					if (!TextUtils.isEmpty(token))
						homePageUrl = homePageUrl.replace("[token]", token);
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					initWebView();
				}
			};
			task.execute();
		} else {
			initWebView();
		}
	}

	/**
	 * load configed web page, if network is not available, load local error
	 * html page resource
	 */
	private void initWebView() {
		// JavaScript must be enabled for the IMClient bridge to work; LOAD_NO_CACHE makes every
		// load come from the network.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

		// The page calls IMClient.function(jsonText). Bridge methods run on a WebView background
		// thread, which is why the handlers post their UI work with runOnUiThread.
		webView.addJavascriptInterface(new JsObject(), "IMClient");
		// With no network, the local error asset is loaded instead of the home URL.
		if (com.bellelin.basdk.util.BAUtil.isNetworkAvailable(this)) {
			webView.loadUrl(homePageUrl);

		} else {
			webView.loadUrl(LOCAL_ASSETS_PATH + LOCAL_FAILED_HTML_FILE);
		}
		// Downloads that the page starts are handled by this activity's onDownloadStart.
		webView.setDownloadListener(this);
		webView.setWebChromeClient(new WebClient(this));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!isHide) {
					if (BAManager.getInstance().isLoggedIn())
						getWaitingDialog().show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// If the URL is a phone number
				boolean result = false;
				if (url.startsWith("wtai://wp/mc;")) {
					url = url.replace("wtai://wp/mc;", "tel:");
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
					result = true;
				} else if (url.startsWith("sms:")) {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_SENDTO);
					url = url.replace("sms", "smsto");
					Uri data = Uri.parse(url);
					it.setData(data);
					startActivity(it);
					result = true;
				} else if (url.startsWith("mailto:")) {
					Intent data = new Intent(Intent.ACTION_SENDTO);
					data.setData(Uri.parse(url));
					startActivity(data);
					result = true;
				}
				return result;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (getWaitingDialog() != null)
					getWaitingDialog().dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				failedUrl = failingUrl;
				webView.loadUrl(LOCAL_ASSETS_PATH + LOCAL_FAILED_HTML_FILE);
				getWaitingDialog().dismiss();
			}
		});
	}

	public void hideBackBtn(boolean isHide) {
		isHideBackBtn = isHide;
	}

	/**
	 * Takes effect only if called before initWeb loads the page; refreshWebview also reloads
	 * whatever this holds.
	 */
	public void setHomePage(String url) {
		homePageUrl = url;
	}

	/**
	 * set activity main page title
	 * 
	 * @param titleName
	 */
	public void setOriginalTitleName(String titleName) {
		originalTitleName = titleName;
	}

	/**
	 * after finish other window, do web page call back
	 * 
	 * @param params
	 */
	public void doCallBack(final String params) {
		if (this != null)
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String param = params;
					if (TextUtils.isEmpty(param))
						param = "";
					else
						// escape so the value stays one JS string literal
						param = "'" + param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
								.replace("\r", "\\r") + "'";
					if (!TextUtils.isEmpty(callbackFun)) {
						webView.loadUrl("javascript:" + callbackFun + "(" + param + ")");
						callbackFun = null;
					}
				}
			});
	}

	/**
	 * start locating in background
	 */
	private void startLocate() {
		// initLoc runs on an AsyncTask worker thread; the position itself comes back through
		// onLocationChanged.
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
	 * init location info
	 */
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationClientOption;
	/**
	 * Set true by the page's getLocation call; onLocationChanged delivers a result only while it
	 * is true, then clears it under the activity lock, so one request gets one callback.
	 */
	private boolean startLocate;

	/**
	 * The client and its options are built once and reused. The listener is registered on every
	 * call because onLocationChanged unregisters it after each delivered result.
	 */
	private void initLoc() {// 初始化定位
		if (locationClient == null)
			locationClient = new AMapLocationClient(this);// 初始化定位
		if (locationClientOption == null) {
			locationClientOption = new AMapLocationClientOption();// 初始化定位参数
			// 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置是否需要显示地址信息
			locationClientOption.setNeedAddress(true);
			// 设置是否只定位一次
			locationClientOption.setOnceLocation(true);
			// 获取最近精度最高的一次定位结果
			locationClientOption.setOnceLocationLatest(true);
			// 设置是否强制刷新WIFI
			locationClientOption.setWifiActiveScan(true);
			// 不允许模拟位置
			locationClientOption.setMockEnable(false);
			// 设置扫描间隔，单位毫秒，当前为2000ms
			locationClientOption.setInterval(2000);
			// 给定位客户端对象设置定位参数
			locationClient.setLocationOption(locationClientOption);
		}
		locationClient.setLocationListener(this);// 注册定位监听器
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			JSONObject json = new JSONObject();
			double latitude = amapLocation.getLatitude();// 获取纬度
			double longitude = amapLocation.getLongitude();// 获取经度
			float accuracy = amapLocation.getAccuracy();// 获取精度信息
			String address = amapLocation.getAddress();
			try {
				json.put("id", webID);
				if (amapLocation.getErrorCode() == 0) {
					json.put(JsObject.JSON_KEY_LATITUDE, latitude);
					json.put(JsObject.JSON_KEY_LONGITUDE, longitude);
					json.put(JsObject.JSON_KEY_ADDRESS, address);
					json.put(JsObject.JSON_KEY_ACCURACY, accuracy);
				} else {
					json.put(JsObject.JSON_KEY_LATITUDE, 0);
					json.put(JsObject.JSON_KEY_LONGITUDE, 0);
					json.put(JsObject.JSON_KEY_ADDRESS, "");
					json.put(JsObject.JSON_KEY_ACCURACY, -1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The flag check and reset share a lock so that two deliveries arriving close together
			// cannot both call back.
			synchronized (this) {
				if (startLocate) {
					locationClient.unRegisterLocationListener(this);// 注销监听
					doCallBack(json.toString());
				}
				startLocate = false;
			}
		}
	}

	/**
	 * handle js call from web page
	 */
	private class JsObject {

		/**
		 * Keys of the JSON message the page sends ("fun", "params", "callback") and of the JSON
		 * objects sent back to it.
		 */
		private static final String JSON_KEY_FUN = "fun";
		private static final String JSON_KEY_PARAMS = "params";
		private static final String JSON_KEY_CALLBACK = "callback";
		private static final String JSON_KEY_TIMESTAMP = "timestamp";
		private static final String JSON_KEY_LATITUDE = "latitude";
		private static final String JSON_KEY_LONGITUDE = "longitude";
		private static final String JSON_KEY_ACCURACY = "accuracy";
		private static final String JSON_KEY_ADDRESS = "address";
		private static final String JSON_KEY_SSID = "ssid";
		private static final String JSON_KEY_ACCOUNT = "account";
		private static final String JSON_KEY_PASSWORD = "password";
		private static final String JSON_KEY_ID = "id";

		/**
		 * Function names the page may put under "fun"; each maps to an action code in function.
		 */
		private static final String FUN_SELECT_CONTACTS = "selectContacts";
		private static final String FUN_OPEN_IN_NEW_WINDOW = "openInNewWindow";
		private static final String FUN_CLOSE_WINDOW = "closeWindow";
		private static final String FUN_REFRESH_WEB = "refreshWebview";
		private static final String FUN_GET_LOCATION = "getLocation";
		private static final String FUN_GET_USER_INFO = "getUserInfo";
		private static final String FUN_SELECT_DATE = "selectDate";
		private static final String FUN_DOWNLOAD_FILE = "downloadFile";
		private static final String FUN_OPEN_VIDEO = "liveBroadcast";
		private static final String FUN_OPEN_MEETING = "startAVMeeting";
		private static final String FUN_START_HEALTH_CENTER = "startHealthCenter";
		private static final String FUN_SET_NAVIGATION_BAR = "setNavigationBar";
		private static final String FUN_GET_WALK_VALUE = "getWalkValue";

		@JavascriptInterface
		public void function(String params) {
			try {
				JSONTokener jsonParser = new JSONTokener(params);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				String function = json.getString(JSON_KEY_FUN);
				JSONArray param = json.getJSONArray(JSON_KEY_PARAMS);
				callbackFun = json.getString(JSON_KEY_CALLBACK);
				int actionCode = -1;
				switch (function) {

				case FUN_CLOSE_WINDOW:
					actionCode = 1;
					break;
				case FUN_OPEN_IN_NEW_WINDOW:
					actionCode = 2;
					break;
				case FUN_SELECT_CONTACTS:
					actionCode = 3;
					break;
				case FUN_REFRESH_WEB:
					actionCode = 4;
					break;
				case FUN_GET_LOCATION:
					actionCode = 5;
					break;
				case FUN_GET_USER_INFO:
					actionCode = 0;
					break;
				case FUN_SELECT_DATE:
					actionCode = 6;
					break;
				case FUN_DOWNLOAD_FILE:
					actionCode = 7;
					break;
				case FUN_START_HEALTH_CENTER:
					actionCode = 10;
					break;
				case FUN_OPEN_MEETING:
					actionCode = 8;
					break;
				case FUN_OPEN_VIDEO:
					actionCode = 9;
					break;
				case FUN_SET_NAVIGATION_BAR:
					actionCode = 11;
					break;
				case FUN_GET_WALK_VALUE:
					actionCode = 12;
					break;
				default:
					break;
				}
				switch (actionCode) {
				case 0:
					getUserInfo(param);
					break;
				case 1:
					closeWindow(param);
					break;
				case 2:
					doWebInNewWindow(param);
					break;
				case 3:
					selectContacts(param);
					break;
				case 4:
					refreshWebview();
					break;
				case 5:
					getLocation(param);
					break;
				case 6:
					selectDate(param);
					break;
				case 7:
					downloadFile(param);
					break;
				case 8:
					// Both meeting and live entries open the same list activity; only the
					// "isMeeting" extra tells them apart.
					Intent meet = new Intent(WorkMoreActivity.this, BAMeetingListActivity.class);// 代表会议
					meet.putExtra("isMeeting", true);
					startActivity(meet);
					break;
				case 9:
					Intent live = new Intent(WorkMoreActivity.this, BAMeetingListActivity.class);// 代表直播
					live.putExtra("isMeeting", false);
					startActivity(live);
					break;
				case 10:
					// Answers the page at once with "1" and opens nothing.
					doCallBack("1");
					break;
				case 11:
					setTitleBar(param);
					break;
				case 12:// 获取计步数
					// Reads the stored "sendtemp" integer, defaulting to 0, and replies "N,1"; for
					// example, with nothing stored the page gets "0,1".
					SharedPreferences preferences = getSharedPreferences("com.bellelin.im", Context.MODE_PRIVATE);
					int sendTemp = preferences.getInt("sendtemp", 0);
					doCallBack(String.valueOf(sendTemp) + "," + 1);
					break;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * params is [url, unused, size]. A non-numeric size makes Long.valueOf throw
		 * NumberFormatException, which this catch does not handle, so it is logged by function's
		 * outer catch and no download starts.
		 */
		private void downloadFile(JSONArray array) {
			try {
				final String url = array.getString(0);
				String strSize = array.getString(2);
				final long lSize = Long.valueOf(strSize);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onDownloadStart(url, "", "", "", lSize);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * params is [mode, id]: mode "0" picks time, "1" picks date, and anything else picks date
		 * and time. The id is stored first and separately, so it is kept even if the mode is
		 * missing.
		 */
		private void selectDate(JSONArray array) {
			try {
				webID = array.getString(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String timeMode = array.getString(0);
				BATimeSelector.FORMAT format;
				if (timeMode.equalsIgnoreCase("0"))
					format = BATimeSelector.FORMAT.TIME;
				else if (timeMode.equalsIgnoreCase("1"))
					format = BATimeSelector.FORMAT.DATE;
				else
					format = BATimeSelector.FORMAT.DATE_TIME;
				final BATimeSelector.FORMAT fFormat = format;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				BATimeSelector selector = new BATimeSelector(WorkMoreActivity.this, fFormat, new BATimeSelector.ResultHandler() {
					@Override
					public void handle(String time) {
						// The picked text is parsed with the same format the picker used, and the
						// page gets {"timestamp":…, "id":webID}.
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
				}, BATimeSelector.StringToDate("1900-01-01 00:00", BATimeSelector.FORMAT.DATE_TIME.value), BATimeSelector.StringToDate(
						"2099-12-31 23:59", BATimeSelector.FORMAT.DATE_TIME.value));
				selector.show();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * params is [id]. The flag is set before the locate task starts so that onLocationChanged
		 * accepts the coming result.
		 */
		private void getLocation(JSONArray array) {
			try {
				webID = array.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startLocate = true;
			startLocate();
		}

		/**
		 * Replies only when the shown page has the same scheme, host and port as homePageUrl. For
		 * example, an http page under an https home URL gets no callback at all. The password is
		 * sent encrypted with BAAES256.encryptPwd, and webID is cleared after the reply.
		 */
		private void getUserInfo(JSONArray array) {
			try {
				webID = array.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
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
		 * Loads homePageUrl again rather than reloading the current page, so in-page navigation is
		 * dropped.
		 */
		private void refreshWebview() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(homePageUrl);
				}
			});
		}

		/**
		 * a work web page close, and return params from it
		 * 
		 * @param array
		 */
		private void closeWindow(JSONArray array) {
			// params is [closeParams]. The activity finishes even when the value is missing;
			// closeParams then keeps its previous value.
			try {
				closeParams = array.getString(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WorkMoreActivity.this.finish();
		}

		/**
		 * start new work page from current page
		 * 
		 * @param array
		 */
		private void doWebInNewWindow(JSONArray array) {
			// params is [url, id]. The id is read in its own try block, so it is stored even when
			// the URL is missing and no window opens.
			try {
				String url = array.getString(0);
				Intent intent = new Intent(WorkMoreActivity.this, BAWebActivity.class);
				intent.putExtra(INTENT_KEY_URL, url);
				startActivityForResult(intent, ACTION_START_NEW_WINDOW);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				webID = array.getString(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/***
		 * jump to select contact activity
		 * 
		 * @param array
		 */
		private void selectContacts(JSONArray array) {
			// params is [isMulti, id]. isMulti true asks the contact list for selectMode 2, false
			// for selectMode 1; the result returns through resultSelectContacts.
			try {
				boolean isMulti = array.getBoolean(0);
				Intent intent = new Intent(WorkMoreActivity.this, BAContactOrgListActivity.class);
				intent.putExtra("contactID", "");
				intent.putExtra("contactType", 2);
				if (isMulti)
					intent.putExtra("selectMode", 2);
				else
					intent.putExtra("selectMode", 1);
				startActivityForResult(intent, ACTION_SELECT_CONTACT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				webID = array.getString(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * this page does not use the event bus
	 */
	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	/**
	 * chrome client handling file chooser, load progress and page title
	 */
	private class WebClient extends WebChromeClient {
		/**
		 * True unless an option was chosen. Option handlers set it false before dismissing, so
		 * onDismiss does not cancel the callback that the started activity will complete; it is
		 * reset to true after every dismiss.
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
			// The file option is made visible here and hidden again below, so the popup offers
			// only camera and gallery.
			fileSelect.setVisibility(View.VISIBLE);
			popView.findViewById(R.id.iv_divider_3).setVisibility(View.VISIBLE);
			photo.setText(R.string.im_text_take_photo);
			photo.setTextSize(16);
			photoSelect.setText(R.string.im_text_select_image);
			fileSelect.setText(R.string.im_text_select_file);
			cancel.setText(R.string.im_text_cancel);
			fileSelect.setVisibility(View.GONE);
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
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// The camera writes to a new file given as EXTRA_OUTPUT, and that path is
						// kept for resultUploadPhoto. If the file cannot be created, the popup
						// stays open and the callback stays pending.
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
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, ACTION_SELECT_IMAGE);
					isUserCancel = false;
					popupWindow.dismiss();
				}
			});
			fileSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("*/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					try {
						startActivityForResult(Intent.createChooser(intent, getString(R.string.im_text_select_file)), ACTION_SELECT_FILE);
					} catch (ActivityNotFoundException ex) {
						BAUtil.showToast(WorkMoreActivity.this, R.string.im_can_not_find_file_manager);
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
			if (newProgress == 100) {
				Intent intent = new Intent("com.bellelin.im.loadingPageOK");
				sendBroadcast(intent);
			}
		}

		/**
		 * These openFileChooser overloads are not overrides; WebView versions before
		 * onShowFileChooser looked them up by signature. All three only store the callback and
		 * show the popup.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			uploadCallback = uploadMsg;
			popupWindow.show(WorkMoreActivity.this);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			uploadCallback = uploadMsg;
			popupWindow.show(WorkMoreActivity.this);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			uploadCallback = uploadMsg;
			popupWindow.show(WorkMoreActivity.this);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			uploadCallbackArray = filePathCallback;
			if (Build.VERSION.SDK_INT >= 21) {
				if (fileChooserParams.isCaptureEnabled()) {
					photoSelect.setVisibility(View.GONE);
					popupWindow.show(WorkMoreActivity.this);
				} else {
					photoSelect.setVisibility(View.VISIBLE);
					popupWindow.show(WorkMoreActivity.this);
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
			if (!TextUtils.isEmpty(originalTitleName))
				titleName.setText(originalTitleName);
			else if (!TextUtils.isEmpty(title))
				titleName.setText(title);
			super.onReceivedTitle(view, title);
		}

	}

	private String getFileNameFromUrl(String url) {
		int index = url.lastIndexOf("/");
		return url.substring(index + 1);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			if (TextUtils.isEmpty(url))
				BAUtil.showToast(this, "url错误");
			else {
				url = url.replace("[webserver]", AppConfig.getInstance().getWebServer());
				final String fileName;
				fileName = getFileNameFromUrl(url);
				final String path = BAStaticPath.DOWNLOAD_FOLDER + fileName;
				if (BAManager.getInstance().isLoggedIn() && BAManager.getInstance().getLoginInfo() != null) {
					getDownloadDialog().show();
					BAHttpFileDL.downloadFile(url, path, new BAHttpFileDL.onFileDownloadListener() {
						@Override
						public void onDownloading(int percent) {
							getDownloadDialog().setPercent(percent);

						}

						@Override
						public void onDownloadOK(String fPath) {
							getDownloadDialog().dismiss();
							BALog.d("onDownloadOK", "file download ok");
						}

						@Override
						public void onDownloadFailed() {
							getDownloadDialog().dismiss();
							Log.e("onDownloadFailed", "file download failed, userName = " + AppConfig.getInstance().getUserName() + "   fileName = "
									+ fileName);
						}
					});
				}
			}
		} catch (Exception e) {
			BAUtil.showToast(this, R.string.im_text_download_failed);
			e.printStackTrace();
		}

	}

	/**
	 * set title bar text and menu buttons from web page
	 * 
	 * @param array
	 */
	private void setTitleBar(final JSONArray array) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject param = (JSONObject) array.get(0);
					String title;
					// One page title is mapped to the activity's fixed title so the bar stays
					// consistent with initViewAndEvents.
					if (param.getString("title").equals("工作"))
						title = "其他";
					else
						title = param.getString("title");
					titleName.setText(title);
					String bgColor = param.getString("backgroundcolor");
					JSONArray leftMenus = param.getJSONArray("leftMenu");
					int leftLength = leftMenus.length();
					if (leftLength == 1) {
						JSONObject menu = (JSONObject) leftMenus.get(0);
						setBackBtn(menu.getString("name"));
						titleLeftFun.setVisibility(View.GONE);
					} else if (leftLength == 2) {
						JSONObject backMenu = (JSONObject) leftMenus.get(0);
						JSONObject closeMenu = (JSONObject) leftMenus.get(1);
						setBackBtn(backMenu.getString("name"));
						setCloseBtn(closeMenu.getString("name"));
					} else {
						titleBackBtn.setVisibility(View.VISIBLE);
						titleLeftFun.setVisibility(View.GONE);
					}
					JSONArray rightMenus = param.getJSONArray("rightMenu");
					int rightLength = rightMenus.length();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The back arrow is tinted black, and a click behaves like the system back key.
	 */
	private void setBackBtn(String name) {
		titleBackBtn.setVisibility(View.VISIBLE);
		titleBackBtn.setText(name);
		titleBackBtn.setCompoundDrawables(ToastUtil.fitBounds(setIconColor()), null, null, null);
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * The drawable is wrapped so that tinting it does not change the shared resource drawable.
	 */
	private Drawable setIconColor() {
		Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.im_arrow_left);
		Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
		DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor("#000000")));
		return wrappedDrawable;
	}

	/**
	 * The close button ends the whole activity without going back through page history.
	 */
	private void setCloseBtn(String name) {
		titleLeftFun.setVisibility(View.VISIBLE);
		titleLeftFun.setText(name);
		titleLeftFun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkMoreActivity.this.finish();
			}
		});
	}

	/**
	 * show the add menu popup below the given view
	 * 
	 * @param view
	 */
	private void showPopupWindow(View view) {

		View contentView = inflater.inflate(R.layout.im_popup_menu_recent_add, null);

		// 创建并显示popWindow
		LinearLayout discussView = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_discuss);
		LinearLayout groupView = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_group);
		LinearLayout pcView = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_my_pc);
		LinearLayout scanView = (LinearLayout) contentView.findViewById(R.id.lin_popup_scan);
		LinearLayout addView = (LinearLayout) contentView.findViewById(R.id.lin_add_friend);
		TextView textView = (TextView) contentView.findViewById(R.id.lin_line);
		// The add-friend entry and its divider appear only when bit 0x400 of the client flag is
		// set.
		if ((AppConfig.getInstance().getClientFlag() & 0x400) != 0) {
			addView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
		} else {
			addView.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}

		// -2 is WRAP_CONTENT for both dimensions; focusable is true, so the popup takes touches
		// and key events while it is shown.
		final PopupWindow recentPopup = new PopupWindow(contentView, -2, -2, true);

		discussView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkMoreActivity.this, BAContactOrgListActivity.class);
				intent.putExtra("selectMode", 2);
				startActivityForResult(intent, ACTION_SELECT_CONTACT);
				recentPopup.dismiss();
			}
		});

		groupView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkMoreActivity.this, BACreateGroupActivity.class);
				startActivity(intent);
				recentPopup.dismiss();
			}
		});

		pcView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkMoreActivity.this, BAChatToPersonActivity.class);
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
				Intent intent = new Intent(WorkMoreActivity.this, BAFriendInviteActivity.class);
				startActivity(intent);
				recentPopup.dismiss();

			}
		});

		recentPopup.setTouchable(true);
		recentPopup.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		recentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// A background drawable is set so that touches outside the popup dismiss it; the window is
		// dimmed to 0.8 while it is shown and restored to 1 on dismiss.
		recentPopup.setBackgroundDrawable(new BitmapDrawable());
		recentPopup.showAsDropDown(view);
		backgroundAlpha(0.8f);// 透明度
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onStop() {
		if (popupWindow != null)
			popupWindow.dismiss();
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

	@Override
	public int getLayoutResource() {
		return R.layout.activity_work_more;
	}
}
