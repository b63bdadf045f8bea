/*
 * Works out where the audio configuration file lives. When external storage is mounted it uses an
 * audioConfig folder in the external Downloads directory; otherwise it uses Download/audioConfig
 * in internal storage. The file inside is named VoeConfig.data.
 */
package renmelio.core.voice;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.base.util.FileUtils;

/**
 * VOE配置工具
 * 
 */
public class VoeConfig {
	private String configDir = "";
	private String configFilePath = "";
	private File downloadDir = null;
	private String keyName = "VOE_CONFIG_KEY_PLACEHOLDER";
	private ConfigListener listener = null;
	
	private Logger logger = LoggerFactory.getLogger(VoeConfig.class);
	
	public VoeConfig(Context context){
		if(FileUtils.isExternalStorageMounted()){
			configDir = FileUtils.getExternalDir(context,Environment.DIRECTORY_DOWNLOADS,"audioConfig");
		}
		else{
			configDir = FileUtils.getInternalDir(context,"Download/audioConfig");
		}
		configFilePath = configDir + File.separator + "VoeConfig.data";
	}
	
	public void setListener(ConfigListener listener){
		this.listener = listener;
	}
	
	/**
	 * Declares no methods; VoiceManager implements it.
	 */
	public interface ConfigListener{
	}
}
