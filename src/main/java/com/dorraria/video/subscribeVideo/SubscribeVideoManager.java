/*
 * Turns conference events (video added, removed or renamed, presenter changes and enable toggles)
 * into subscribe and unsubscribe calls on one registered callback, and keeps list state in a
 * ConfVideosEvent it owns. Switching goes through switchToItem, which unsubscribes the previous
 * current item before subscribing and locking the new one; releaseItem unsubscribes and can clear
 * the current item and the lock. While the lock is set, new videos do not take over, and presenter
 * changes move the video only when the locked item belonged to the old presenter. Calls are
 * skipped while no callback is set, so setSubscribeCallback should come before events that must be
 * reported.
 */
package com.dorraria.video.subscribeVideo;

import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.video.subscribeVideo.ConfVideosEvent.CVideoInfoItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.facade.SdkManager;

/**
 * Decides which video is the current presenter video and reports switches through
 * SubscribeCallback. A chosen item stays locked until it is released or removed.
 */
public class SubscribeVideoManager {

    public interface SubscribeCallback{
        void onSubscribeVideo(short userId, int channelId);
        void onUnsubscribeVideo(short userId, int channelId);
    }
	
    /**
     * When false, switchToItem still unsubscribes the old item but subscribes nothing and leaves
     * the current item and lock unchanged.
     */
    private boolean enabled = true;
	private SubscribeCallback callback = null;
    private ConfVideosEvent videoEvents = null;
    
    /**
     * Written both by setHostId and by onModifyPresenter, which stores the new presenter's id
     * here; isSelfPresenter compares selfId with it.
     */
    private short hostId = 0;
    private short presenterId = 0;
    private short selfId = 0;
    
    private Logger logger = LoggerFactory.getLogger(SubscribeVideoManager.class);
    
	public SubscribeVideoManager(){
        videoEvents = new ConfVideosEvent();
    }
    
	/**
	 * The entry is added or renamed first so that findItem in onVideoStateChanged can see the new
	 * channel.
	 */
	public void onVideoAdded(CTBUserEx user, int channelId){
	    
	    videoEvents.addOrUpdateItem(user.uid, channelId, user.GetVideoName(channelId));
        
        onVideoStateChanged(user.uid, channelId, user.nPrimaryChannelId);
    }
	
	/**
	 * Removal happens first, so the posted list no longer shows the channel; onVideoStopped then
	 * unsubscribes it if it was current, without clearing the current item.
	 */
	public void onVideoRemoved(CTBUserEx user, int channelId){
	    
        videoEvents.removeItem(user.uid, channelId);
        
        onVideoStopped(user.uid, channelId);
    }
	
	public void onVideoNameChanged(CTBUserEx user, int channelId)
    {
	    videoEvents.updateItemName(user, channelId);
    }
	
	public void onCurrentItemChanged(CVideoInfoItem item) 
	{
		switchToItem(item);
    }
	
	/**
	 * Toggling never changes which item is current; it only re-announces it, and only while it is
	 * still listed. For example, disabling while user 7, channel 1 is current and listed calls
	 * onUnsubscribeVideo(7, 1).
	 */
	public void setEnabled(boolean enabled) 
	{
	    this.enabled = enabled;
	    
	    CVideoInfoItem item = videoEvents.getCurrentItem();
        if((item != null)
            && (videoEvents.findItem(item.userId, item.channelId) != null)){
            if(enabled){
                if(null != callback) {
                    callback.onSubscribeVideo(item.userId, item.channelId);
                }
            }else{
                if(null != callback) {
                    callback.onUnsubscribeVideo(item.userId, item.channelId);
                }
            }
        }
	}
	
	/**
	 * Returns true only on the unlocked branch with a real primary channel; a channel id of -1
	 * means the presenter has no primary video.
	 */
	public boolean onModifyPresenter(short oldPresenterId, short userId, int nPrimaryChannelId) 
	{
	    hostId = userId;
	    
	    boolean isChanged = false;
	    
        CVideoInfoItem current = videoEvents.getCurrentItem();
	    if(-1 == nPrimaryChannelId)
        {
	        // hostId was just set to userId, so this checks whether self is the new presenter
	        // before releasing and unlocking.
	        if(isSelfPresenter()) {
	            releaseItem(current, true);
            }
            logger.error("OnRecvModifyPresenter, -1 == nPrimaryChannelId");
        } else if(!videoEvents.isLocked()) {
            CVideoInfoItem item = videoEvents.findItem(userId, nPrimaryChannelId);
            
            // With a null item, switchToItem unsubscribes the current item and unlocks.
            switchToItem(item);
            
            // An unlisted, unlocked item with the new ids becomes current even when disabled, so a
            // later onVideoAdded for that channel matches it in onVideoStateChanged and subscribes
            // it.
            if(item == null){
                item = new CVideoInfoItem();
                item.userId = userId;
                item.channelId = nPrimaryChannelId;
                videoEvents.setCurrentItem(item);
            }
            
            isChanged = true;
        } else {

            // While locked, the video follows the change only if the locked item belonged to
            // oldPresenterId.
            if(null != current
                && current.userId == oldPresenterId) {

                if(isSelfPresenter()) {
                    releaseItem(current, true);
                } else {
                    CVideoInfoItem item = videoEvents.findItem(userId, nPrimaryChannelId);
                    
                    switchToItem(item);
                    
                    if(item == null){
                        item = new CVideoInfoItem();
                        item.userId = userId;
                        item.channelId = nPrimaryChannelId;
                        videoEvents.setCurrentItem(item);
                    }
                }
            }
        }
        
        return isChanged;
    }
	
    /**
     * Returns false at once while locked. With a current item, it switches only when the changed
     * channel is the current one. With none, it switches when the user is presenter and the
     * channel is that user's primary channel.
     */
    public boolean onVideoStateChanged(short userId, int channelId, int primaryChannelId)
    {
        boolean isChanged = false;
        
        // 当前视频已经锁定 
        if (videoEvents.isLocked()) {
            return isChanged;
        }
        
        CVideoInfoItem current = videoEvents.getCurrentItem();
        if(current != null){
            CVideoInfoItem item = videoEvents.findItem(userId, channelId);
            // Relies on the caller having just added this channel, so findItem returns the entry.
            if ((current.userId == item.userId)
                && (current.channelId == item.channelId)) {
                return switchToItem(item);
            }
        }else if (SdkManager.getInstance().getUserListModule().isPresenter(userId) == true 
            && channelId == primaryChannelId) {
            CVideoInfoItem item = videoEvents.findItem(userId, channelId);
            
            return switchToItem(item);
        } 
        
        // Reached when nothing was switched, and it still returns true.
        isChanged = true;
        return isChanged;
    }
    
    public boolean onVideoStopped(short userId, int channelId)
    {
        boolean isChanged = false;
        CVideoInfoItem current = videoEvents.getCurrentItem();
        if((current != null)
            && (current.userId == userId)
            && (current.channelId == channelId)){
            // isChangeItem is false, so the current item stays set; the lock was already cleared
            // by removeItem if the entry was listed.
            releaseItem(current, false);
            
            isChanged = true;
        }
        
        return isChanged;
    }
    
    public boolean onVideoAction(short userId, int channelId, byte reason, int primaryChannelId)
    {
        return true;
    }
    
	/**
	 * The previous video is always unsubscribed first, even when disabled, so the listener never
	 * holds two subscribed videos. With a null item the current item stays set but unlocked.
	 */
	public boolean switchToItem(CVideoInfoItem item)
    {
        boolean isChanged = false;
        CVideoInfoItem current = videoEvents.getCurrentItem();
        if((current != null)
            && (null != callback)){
            callback.onUnsubscribeVideo(current.userId, current.channelId);
        }
        
        if(!enabled){
            return isChanged;
        }
        
        if(item == null){
            // Zero ids are passed on when there is no current item.
            short userId = 0;
            int channelId = 0;
            if(current != null){
                userId = current.userId;
                channelId = current.channelId;
            }
            videoEvents.setLocked(false);
            onVideoAction(userId, channelId, (byte)0, -1);
            
        }else{
            // The current item and lock are set before the callback runs, so code the callback
            // reaches already sees the new state.
            videoEvents.setCurrentItem(item);
            videoEvents.setLocked(true);
            if(null != callback) {
                callback.onSubscribeVideo(item.userId, item.channelId);
            }
            isChanged = true;
        }
        
        return isChanged;
    }
    
    /**
     * With isChangeItem false, only the unsubscribe call happens; returns true in every case.
     */
    public boolean releaseItem(CVideoInfoItem item, boolean isChangeItem)
    {
        if((null != callback)
                && (item != null)){
            callback.onUnsubscribeVideo(item.userId, item.channelId);
        }
        
        if(isChangeItem){
            videoEvents.setCurrentItem(null);
            videoEvents.setLocked(false);
        }
        
        return true;
    }
	
	public boolean isSelfPresenter()
	{
        // Both ids start at 0, so this is true until one of them is set to a different value.
        return (selfId == hostId) ? true : false;
    }
	
	/**
	 * The list is refreshed so that its role-based order is recomputed and posted again.
	 */
	public void setHostId(short hostId){
	    this.hostId = hostId;
	    videoEvents.refresh();
	}
	
    public void setPresenterId(short presenterId){
        this.presenterId = presenterId;
        videoEvents.refresh();
    }
    
    public void setSelfId(short selfId){
        this.selfId = selfId;
    }
	
	public void setSubscribeCallback(SubscribeCallback subscribeCallback)
    {
	    this.callback = subscribeCallback;
    }
}
