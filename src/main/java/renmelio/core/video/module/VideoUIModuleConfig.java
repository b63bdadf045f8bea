/*
 * Holds the video UI settings: three media configure objects handed out by reference, several
 * feature flags, and a bit mask of conference operations. initModule sets the flag defaults and
 * the mask, unInitModule clears only the mask, and parsonJsonVideoConfigData can overwrite three
 * of the flags from JSON. Other classes, such as VideoEncodeMoudule, change the returned configure
 * objects in place, so every holder sees the same values.
 */
package renmelio.core.video.module;

import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoPlayConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.core.video.bitrateadjust.ConfAutoAdjustBitrateConfig;

public class VideoUIModuleConfig{
	
	public static final int CONF_OPERATION_HIDE_LOCAL_VIDEO	=	0x0080; 		// hide local video operation

	public static final int CONF_OPERATION_HOST_VIDEO_POLL	=	0x0400; 			// host video poll operation
	
	/**
	 * These objects are returned by reference from the getters and changed in place by other
	 * classes; they are never replaced.
	 */
	private CapVideoConfigure  mCapVideoConfig = new CapVideoConfigure();  //config video param
	private VideoSrcConfigure  mVideoSrcConfig = new VideoSrcConfigure();  //config video param
	private VideoPlayConfigure mVideoPlayConfigure = new VideoPlayConfigure();
	private boolean  mbSupportMuiltVideos;
	/**
	 * A bit mask that stays 0 until initModule sets the hide-local-video bit.
	 */
	private long mlConfOperation; // Conference operation code	
	private boolean mbShowDisplayName = false;
	private boolean mbShowOSD = false;
	private boolean mbAutoAdjustBitrate = false;
	private ConfAutoAdjustBitrateConfig confAutoAdjustBitrateConfig = null;
	private boolean mbIsMonitorOriention = false; ///monitor Oriention

	public void initModule()
	{
		mlConfOperation = 0;
		mlConfOperation |= CONF_OPERATION_HIDE_LOCAL_VIDEO;
		mbSupportMuiltVideos = true;
		mbShowOSD = false;
		mbShowDisplayName = true;
		mbAutoAdjustBitrate = false;
		mbIsMonitorOriention = false;  ///Close monitor Oriention	
	}
	
	public void unInitModule()
	{
		// Only the mask is reset; the boolean flags keep their values until initModule runs again.
		mlConfOperation = 0;
	}
 	
	public boolean isSupportMuiltVideos()
	{
		return mbSupportMuiltVideos;
	}
	
	public boolean isShowDisplayName()
	{
		return mbShowDisplayName;
	}
	
	public boolean isShowOSD()
	{
		return mbShowOSD;
	}
	
	public boolean isAutoAdjustBitrate()
	{
		return mbAutoAdjustBitrate;
	}
	
	public void modifySelfConfOperation(long lOpRemove, long lOpAdd) 
	{
		// Bits are removed before they are added, so a bit present in both arguments ends up set.
		// For example, a mask of 0x0080 with remove 0x0080 and add 0x0400 gives 0x0400, and
		// isHostVideoPoll then returns true.
		mlConfOperation &= ~lOpRemove; 
		mlConfOperation |= lOpAdd; 		
	}

	public boolean isHostVideoPoll(){
		return 0 != (mlConfOperation & CONF_OPERATION_HOST_VIDEO_POLL);
	}
	
	public Map<String, String> parsonJsonVideoConfigData(String oldJsonStr) throws JSONException
	{
		Map<String, String> mapJson = new HashMap<String, String>();
		
		JSONObject jObject = new JSONObject(oldJsonStr);
		Iterator<?> iterator = jObject.keys();
		
		while (iterator.hasNext())
		{
			// Unknown keys are skipped. A known key whose value is not a boolean makes getBoolean
			// throw JSONException, and any keys read before it stay applied.
			String key = (String)iterator.next();
			
			if (key.equals("supportMuiltVideos")) {
				mbSupportMuiltVideos = jObject.getBoolean(key);
			} else if (key.equals("showDisplayname")) {
				mbShowDisplayName = jObject.getBoolean(key);
			}
			else if(key.equals("bIsMonitorOriention")){
				mbIsMonitorOriention = jObject.getBoolean(key);
				// Only this key is copied into the returned map, as the string true or false; the
				// other two keys just update fields.
				mapJson.put("bIsMonitorOriention", "" + mbIsMonitorOriention);
			}
		}
		return mapJson;
	}
	
	public CapVideoConfigure getCapVideoConfig()
	{
		return mCapVideoConfig;
	}
	
	public VideoSrcConfigure getVideoSrcConfig()
	{
		return mVideoSrcConfig;
	}
	
	public VideoPlayConfigure getVideoPlayConfigure()
	{
		return mVideoPlayConfigure;
	}
	
	public ConfAutoAdjustBitrateConfig getConfAutoAdjustBitrateConfig()
	{
		// Created lazily on the first request and reused after that.
		if (null == confAutoAdjustBitrateConfig)
		{
			confAutoAdjustBitrateConfig = new ConfAutoAdjustBitrateConfig();
		}
		return confAutoAdjustBitrateConfig;
	}
	
	public boolean isMonitorOriention(){//获取
		return mbIsMonitorOriention;
	}
	
}
