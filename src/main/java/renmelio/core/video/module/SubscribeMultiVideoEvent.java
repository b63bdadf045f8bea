/*
 * Tracks two lists of remote video entries and drives TBConfMgr to play, render and subscribe
 * them. The can-subscribe list is filled and queried through the add, remove and find methods
 * keyed by uid and channel. The subscribe list holds entries given to addSubscibeVideo, and the
 * surface callbacks flip their subscribed flag: a created surface subscribes an entry once, and a
 * destroyed one unsubscribes it once. The playback methods keep no state: they pass the caller's
 * surface, ids and scale type straight to the manager and only log the return codes.
 */
package renmelio.core.video.module;

import android.view.Surface;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.VideoPlayConfigure;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.struct.video.MultiVideoInfo;

public class SubscribeMultiVideoEvent {

	/**
	 * Entries whose subscribed flag follows the surface lifetime; only OnSurfaceViewCreated and
	 * OnSurfaceViewDestroyed read that flag.
	 */
	private ArrayList<MultiVideoInfo> mlistSubscribeVideoInfo = new ArrayList<MultiVideoInfo>();
	/**
	 * Entries recorded by addCanSubscibeVideo; nothing in this class subscribes them directly.
	 */
	private ArrayList<MultiVideoInfo> mlistCanSubscribeVideoInfo = new ArrayList<MultiVideoInfo>();
	
	private TBConfMgr mTbConfMgr = null;
	private Logger LOG = LoggerFactory.getLogger(SubscribeMultiVideoEvent.class);
	
	public SubscribeMultiVideoEvent( TBConfMgr tbConfMgr )
	{
		mTbConfMgr = tbConfMgr;
	}
	
	/**
	 * Nulls both lists, so unInitModule and every list method fail after this call; call
	 * unInitModule first.
	 */
	public void destroyRes()
	{
		mlistSubscribeVideoInfo = null;
		mlistCanSubscribeVideoInfo = null;
		mTbConfMgr = null;
	}
	
	public void initModule()
	{
		
	}
	
	/**
	 * Empties both lists but keeps them usable, unlike destroyRes.
	 */
	public void unInitModule()
	{
		mlistSubscribeVideoInfo.clear();
		mlistCanSubscribeVideoInfo.clear();	
	}
	
	public void startPlayMultyVideo( Surface surface, short uid, int channelID, int dataType, int nScaleType)
	{
		// A fresh configure object with fixed codec and stream values is built on each call, so no
		// play settings carry over between calls.
		VideoPlayConfigure videoPlayConfigure = new VideoPlayConfigure();
		videoPlayConfigure.CodecType = 1;
		videoPlayConfigure.StreamType = 1;
		// Playback is started before the render window is attached; both return codes are only
		// logged and never returned.
		int ret = mTbConfMgr.MediaStartPlayVideo(uid, channelID, dataType, videoPlayConfigure);
		LOG.debug("startPlayMultyVideo,MediaStartPlayVideo: uid:" + uid + ",ret:" + ret+",channelID:"+channelID+",dataType:"+dataType);
		
		ret = mTbConfMgr.MediaUpdateRenderWindow(surface, uid, channelID, dataType, nScaleType);
		LOG.debug("startPlayMultyVideo,MediaUpdateRenderWindow: uid:" + uid + ",ret:" + ret+",channelID:"+channelID+",dataType:"+dataType +",scaleType:"+nScaleType);	
	}
	
	public void stopPlayMultyVideo( Surface surface, short uid, int channelID, int dataType, int nScaleType)
	{
		// Runs in the reverse order of startPlayMultyVideo: the render window is updated with the
		// given surface first, then playback is stopped.
		int ret = mTbConfMgr.MediaUpdateRenderWindow(surface, uid, channelID, dataType, nScaleType);
		LOG.debug("stopMultyVideo,MediaUpdateRenderWindow: uid:" + uid + ",ret:" + ret+",channelID:"+channelID+",dataType:"+dataType);	
		
		ret = mTbConfMgr.MediaStopPlayVideo(uid, channelID, dataType);
		LOG.debug("stopPlayMultyVideo,MediaStopPlayVideo: uid:" + uid + ",ret:" + ret+",channelID:"+channelID+",dataType:"+dataType + ",scaleType:"+nScaleType);		
	}
	
	public void updateMultyVideoWindow(Surface surface, short uid, int channelID, int dataType, int nScaleType)
	{
	    int ret = mTbConfMgr.MediaUpdateRenderWindow(surface, uid, channelID, dataType, nScaleType);
	    LOG.debug("updateMultyVideoWindow: uid:" + uid + ",ret:" + ret+",channelID:"+channelID+",dataType:"+dataType +",scaleType:"+nScaleType);
	}
	
	//subscribe the video once its surface exists
	public void OnSurfaceViewCreated(Surface surface, short uid, int nChannelID, int nDataType)
	{		
		// Only entries already in the subscribe list are acted on, and the subscribed flag keeps
		// repeated callbacks for the same uid and channel from subscribing twice.
		MultiVideoInfo pSubscribeVideoInfo = findSubscribeVideo(uid, nChannelID);
		if (pSubscribeVideoInfo != null && !pSubscribeVideoInfo.isSubscribe())
		{
			subscribeVideo(uid, nChannelID, pSubscribeVideoInfo.getDevType());
			pSubscribeVideoInfo.setSubscribe(true);			
		}
	}
	
	public void OnSurfaceViewDestroyed(short uid, int nChannelID, int nDataType)
	{		
		// Mirrors OnSurfaceViewCreated: only an entry currently flagged as subscribed is
		// unsubscribed, so a destroy without a prior create does nothing.
		MultiVideoInfo pSubscribeVideoInfo = findSubscribeVideo(uid, nChannelID);
		if (pSubscribeVideoInfo != null && pSubscribeVideoInfo.isSubscribe())
		{					
			unSubscribeVideo(uid, nChannelID, pSubscribeVideoInfo.getDevType());			
			pSubscribeVideoInfo.setSubscribe(false);	
		}
	}
	
	//add can subscribe video list

	public boolean addCanSubscibeVideo( short uid, int nChannel, int dataType, byte byDevType)
	{
		// There is no duplicate check: adding the same uid and channel twice stores two entries,
		// and the find methods return the first one.
		MultiVideoInfo pCanSubscibeVideoInfo = new MultiVideoInfo(uid, nChannel, byDevType, false);
		mlistCanSubscribeVideoInfo.add(pCanSubscibeVideoInfo);
		return true;
	}
	
	public boolean removeCanSubscibeVideo(short uid, int nChannel, int dataType, byte byDevType)
	{
		for (MultiVideoInfo pCanSubscibeVideoInfo : mlistCanSubscribeVideoInfo)
		{
			// Unlike the lookups below, a match here also needs the device type. Returning right
			// after remove stops the for-each before it reads the modified list, which would throw
			// ConcurrentModificationException.
			if (pCanSubscibeVideoInfo.getUid()== uid && pCanSubscibeVideoInfo.getChannelId() == nChannel && byDevType == pCanSubscibeVideoInfo.getDevType()) {
				mlistCanSubscribeVideoInfo.remove(pCanSubscibeVideoInfo);
				return true;
			}
		}
		return false;
	}
	/**
	 * A linear scan that returns the first entry matching uid and channel, or null; the device
	 * type is not compared.
	 */
	public MultiVideoInfo getCanSubScribeVideoInfo( short uid, int nChannel)
	{
		Iterator<MultiVideoInfo> it = mlistCanSubscribeVideoInfo.iterator();
		while(it.hasNext())
		{
			MultiVideoInfo pCanSubscibeVideoInfo = it.next();
			if (pCanSubscibeVideoInfo.getUid() == uid
				&& pCanSubscibeVideoInfo.getChannelId() == nChannel) 
			{					
				return  pCanSubscibeVideoInfo;		
			}		
		}
		return null;
	}
	/**
	 * Uses the same match as getCanSubScribeVideoInfo but only reports whether such an entry
	 * exists.
	 */
	public boolean findCanSubScribeVideo(short uid, int nChannel)
	{
		for (MultiVideoInfo pCanSubscibeVideoInfo : mlistCanSubscribeVideoInfo)
		{
			if (pCanSubscibeVideoInfo.getUid()== uid && pCanSubscibeVideoInfo.getChannelId() == nChannel) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Searches the subscribe list, not the can-subscribe list, and returns the first match on uid
     * and channel or null.
     */
    public MultiVideoInfo findSubscribeVideo(short uid, int nChannel)
	{
		Iterator<MultiVideoInfo> it = mlistSubscribeVideoInfo.iterator();
		while(it.hasNext())
		{
			MultiVideoInfo pSubscribeVideoInfo = it.next();
			if (pSubscribeVideoInfo.getUid()== uid && pSubscribeVideoInfo.getChannelId() == nChannel) {					
				return pSubscribeVideoInfo;				
			}		
		}
		return null;
	}
	

	public int subscribeVideo(short uid, int channelID, byte byDevType)
	{
		int nRet = mTbConfMgr.MediaMobileSubscribeUserVideo(uid, channelID, byDevType);
		// Any nonzero result from the manager counts as a failure and is logged; the code itself
		// is returned unchanged.
		if (0 != nRet)
		{
			LOG.error( "subscribeVideo,subscribe video fail,uid,"+ uid + ",channelID," + channelID);
		}
		return nRet;
	}
	
	public int unSubscribeVideo(short uid, int channelID, byte byDevType)
	{
		int nRet = mTbConfMgr.MediaMobileUnSubscribeUserVideo(uid, channelID);
		if (0 != nRet)
		{
			LOG.error("_unSubscribeVideo video fail,uid,"+uid+",channelID,"+channelID);
		}
		
		return nRet;
	}
	
	/**
	 * The caller keeps the entry object and later passes the same object to removeSubscibeVideo.
	 */
	public boolean addSubscibeVideo(MultiVideoInfo pSubscibeVideoInfo)
	{
		return mlistSubscribeVideoInfo.add(pSubscibeVideoInfo);
	}
	
	public boolean removeSubscibeVideo( MultiVideoInfo pSubscibeVideoInfo)
	{
		// Uses ArrayList.remove(Object), so only the first element equal to the argument is
		// removed, and the result is false if none is found.
		return mlistSubscribeVideoInfo.remove(pSubscibeVideoInfo);
	}
	
	public int getSubscribeVideoListSize()
	{
		return mlistSubscribeVideoInfo.size();
	}
}
