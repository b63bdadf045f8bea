/*
 * Process-wide entry point for the SDK. An eagerly created singleton builds a ConfModule as its
 * core. init reads appKey and appPwd from a JSON string, configures Universal Image Loader and
 * passes both values to the core. Every module getter casts core to ConfModule and returns one of
 * its modules, and the annotation ones are reached through getAntModule.
 */
package renmelio.facade;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.conf.ConfModule;
import renmelio.conf.view.LayoutProvider;
import renmelio.conf.view.ListProvider;
import renmelio.conf.view.MenuProvider;
import renmelio.conf.view.PopupListener;
import renmelio.conf.view.SettingsProvider;
import renmelio.conf.view.ToolbarController;
import renmelio.conf.view.ToolbarListener;
import renmelio.conf.view.ValueProvider;
import renmelio.conf.view.ViewController;
import renmelio.conf.view.panel.PanelView;
import renmelio.conf.view.panel.UserPanelController;

/**
 * SDK入口类
 */
public final class SdkManager {

	/**
	 * Created when the class is initialized, so core exists before init runs. init only passes
	 * parameters to it.
	 */
	private static SdkManager instance = new SdkManager();
	
	private SettingsProvider core = null;					// 核心模块对象
	private Logger log = LoggerFactory.getLogger(SdkManager.class);
	
	/**
	 * 获取实例
	 * @return
	 */
	public static SdkManager getInstance(){
		return instance;
	}
	
	/**
	 * 初始化
	 * @param context
	 * @return
	 */
	public int init(Context context, String parsonJson) {
		// Only the call is written to the debug log; the JSON string itself is not.
		log.debug("init");
		String appKey = null;
		String appPwd = null;
		// Unknown keys are logged at error level and skipped. A parse failure leaves both values
		// null and initialization carries on. Example: a JSON object holding only appKey leaves
		// appPwd null and takes the debug branch below.
		try {
			JSONObject jObj = new JSONObject(parsonJson);

			Iterator<?> it = jObj.keys();
			while (it.hasNext()){
				String key = (String) it.next();
				if (key.equals("appKey")) {
					appKey = jObj.getString(key);
				} else if(key.equals("appPwd")) {
					appPwd = jObj.getString(key);
				} else {
					log.error("init,parsonJson,key:" + key);
				}
			}		
		} catch(JSONException e){
			log.error("init,parsonJson, fail");
			e.printStackTrace();
		}

		// Logs at error level when both values are non-empty and at debug level otherwise. Either
		// way the values are passed on to the core.
		if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appPwd)){
			log.error("init, unsafe mode for sdk,do u want to change");
		} else {
			log.debug("init, safe mode for sdk");
		}
		
		// Keeps one cached size per image in memory, names disk cache files by MD5 and runs the
		// newest queued load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Initalize UniversalImageLoader with configuration
		ImageLoader.getInstance().init(config);
		
		((ConfModule) core).setParams(context, appKey, appPwd);	
		// Returns 0 on every path, including a JSON parse failure or missing values.
		return 0;
	}
	
	/**
	 * 获取当前版本号
	 * @return
	 */
	public final String getVersion() {	
		return "1.0.0.0.8";
	}

	/**
	 * 获取核心模块对象
	 * @return
	 */
	public SettingsProvider getCoreModule() {
		return core;
	}
	
	/**
	 * 获取视频模块对象
	 * @return
	 */
	public ToolbarController getVideoModule() {
		// Every module getter relies on this cast, which holds because the constructor only ever
		// assigns a ConfModule to core.
		ConfModule conf = (ConfModule)core;
		return conf.getVideoModule();
	}
	
	/**
	 * 获取音频模块对象
	 * @return
	 */
	public ToolbarListener getAudioModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getAudioModule();
	}
	
	/**
	 * 获取会议设置模块对象
	 * @return
	 */
	public PanelView getConfSetMainModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getConfSetMainModule();
	}
	
	/**
	 * 获取用户列表模块对象
	 * @return
	 */
	public UserPanelController getUserListModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getUserListModule();
	}
	
	/**
	 * 获取白板模块对象
	 * @return
	 */
	public LayoutProvider getWbModule() {
		ConfModule conf = (ConfModule)core;
		// The white-board, document, browse, sharing and annotation-toolbar getters all go through
		// getAntModule.
		return conf.getAntModule().getWbModule();
	}	
	
	/**
	 * 获取会议工具栏模块对象
	 * @return
	 */
	public MenuProvider getConfToolbarModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getConfToolbarModule();
	}
	
	/**
	 * 获取文档模块对象
	 * @return
	 */
	public ValueProvider getDocModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getAntModule().getDsModule();
	}
	
	/**
	 * 获取文档浏览模块对象
	 * @return
	 */
	public ViewController getDocBrowseModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getAntModule().getDocBrowseModule();
	}
	
	/**
	 * 获取应用共享模块对象
	 * @return
	 */
	public PopupListener getAsModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getAntModule().getAsModule();
	}
	
	/**
	 * 获取标注工具栏模块对象
	 * @return
	 */
	public ListProvider getAntToolbarModule() {
		ConfModule conf = (ConfModule)core;
		return conf.getAntModule().getAntToolbarModule();
	}

	private SdkManager() {
		// The version is written to both the Android log and the slf4j log.
		core = new ConfModule();
		Log.d("RENMELIO", "sdk verison=" + getVersion());
		log.debug("sdk verison=" + getVersion());
	}
}
