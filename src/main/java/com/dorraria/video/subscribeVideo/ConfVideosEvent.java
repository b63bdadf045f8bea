/*
 * Keeps the conference's video channel list, each entry keyed by user id and channel id, and
 * re-sorts and posts it on the default EventBus as a VideoListEvent after each add, remove, rename
 * or refresh. Sort order asks the user-list module for host and presenter status at sort time, so
 * the order follows roles as they stand at that moment. Alongside the list it holds a current item
 * and a locked flag that SubscribeVideoManager reads and sets; removing the current entry clears
 * the lock but not the current item. Items are Parcelable so they can travel in Android parcels.
 */
package com.dorraria.video.subscribeVideo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.video.subscribeVideo.event.VideoListEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import renmelio.base.util.GbkComparator;
import renmelio.conf.view.panel.UserPanelController;
import renmelio.facade.SdkManager;

public class ConfVideosEvent  {

	/**
	 * Sorted in place by sortAndPost; lookups scan it linearly and take the first entry whose user
	 * id and channel id both match.
	 */
	private List<CVideoInfoItem> items = new ArrayList<CVideoInfoItem>();

	/**
	 * Fetched once in the constructor; the comparator queries it for host and presenter status on
	 * every comparison.
	 */
	private UserPanelController confService = null;
    /**
     * Holds whatever item was last switched to or set, which may be a freshly built item that is
     * not in items; null means no current video.
     */
    private CVideoInfoItem presenterItem = null;
    private CVideoInfoItem pendingItem = null;
    
    /**
     * While true, SubscribeVideoManager skips automatic switching, so the current item stays
     * pinned.
     */
    private boolean locked = false;
    private int index = 0;

	public ConfVideosEvent() {
		confService = SdkManager.getInstance().getUserListModule();
	}
	
    /**
     * An existing entry only gets the new name and keeps its multiPath, selected and flagged
     * values, while a new entry starts not multi-path with type 0; returns false whether it added
     * or updated.
     */
    public boolean addOrUpdateItem(short userId, int channelId, String channelName){
        byte type = 0;
        CVideoInfoItem item = findItem(userId, channelId);
        if(item != null){
            item.videoName = channelName;
        }else{
            item = new CVideoInfoItem(userId, channelName, channelId, false,  type);
            items.add(item);
        }
        
        sortAndPost();
        return false;
    }
    
    /**
     * Only the first matching entry is removed, and the loop breaks right after, so the for-each
     * never continues over the modified list; returns true even when nothing matched, and then
     * posts no event.
     */
    public boolean removeItem(short userId, int channelId){
        for (CVideoInfoItem item : items) {
            if((item.userId == userId)
                && (item.channelId == channelId)){
                
                // If the removed entry is the current item, only the lock is cleared; the current
                // item stays set and the caller decides whether to release it.
                CVideoInfoItem current = getCurrentItem();
                if((current != null)
                    && (current.userId == item.userId)
                    && (current.channelId == item.channelId)){
                    
                    setLocked(false);
                }
                
                synchronized (items) {
                    items.remove(item);
                }
                
                sortAndPost();
                break;
            }
        }
        
        return true;
    }
    
    /**
     * Takes the name from the user's own video name for that channel; the re-sort matters because
     * names are the last ordering key.
     */
    public boolean updateItemName(CTBUserEx user, int channelId){
        for (CVideoInfoItem it: items) {
            if((it.userId == user.uid)
                    && (it.channelId == channelId)){
                synchronized (items) {
                    it.videoName = user.GetVideoName(channelId);
                }
                
                sortAndPost();
                break;
            }
        }
        
        return true;
    }
    
    public boolean refresh(){
        sortAndPost();
        
        return true;
    }
    
    /**
     * Returns null when no entry matches both ids.
     */
    public CVideoInfoItem findItem(short userId, int channelId){
        CVideoInfoItem temp = null;
        for (CVideoInfoItem item : items) {
            if((item.userId == userId)
                && (item.channelId == channelId)){
                temp = item;
                break;
            }
        }
        
        return temp;
    }
    
    public CVideoInfoItem getCurrentItem(){
        return this.presenterItem;
    }
    
    public void setCurrentItem(CVideoInfoItem item){
        this.presenterItem = item;
    }
    
    public boolean isLocked(){
        return this.locked;
    }
    
    public void setLocked(boolean locked){
        this.locked = locked;
    }
	
	/**
	 * Runs after every change, so listeners always receive the list in the order the current roles
	 * give.
	 */
	private void sortAndPost()
    {
        Collections.sort(items, new VideoItemComparator());
        EventBus.getDefault().post(new VideoListEvent(items));
    }

	/**
	 * Ranks are recomputed on each comparison, so a role change shows only after the next
	 * sortAndPost.
	 */
	private class VideoItemComparator implements Comparator{
        GbkComparator textComparator = new GbkComparator();

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((CVideoInfoItem)o1, (CVideoInfoItem)o2);
        }

        // Multi-path entries first, then host, then presenter, then by name
        public int compareItems(CVideoInfoItem d1, CVideoInfoItem d2) {
            if (d1.multiPath != d2.multiPath) {
                return d1.multiPath ? -1 : 1;
            }
            boolean bHost1 = confService.isHost(d1.userId);
            boolean bHost2 = confService.isHost(d2.userId);
            if (bHost1 != bHost2) {
                return bHost1 ? -1 : 1;
            }
            boolean bPresenter1 = confService.isPresenter(d1.userId);
            boolean bPresenter2 = confService.isPresenter(d2.userId);
            if (bPresenter1 != bPresenter2) {
                return bPresenter1 ? -1 : 1;
            }
            // A null name makes the pair compare equal; Collections.sort is stable, so such items
            // keep their prior relative order among entries of the same rank.
            if ((d1.videoName == null) || (d2.videoName == null)) {
                return 0;
            }
            try {
                // Orders names by their GBK encoding; if that encoding is unavailable, the error
                // is printed and the names count as equal.
                return textComparator.compareGbk(d1.videoName,d2.videoName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
	
    public static class CVideoInfoItem implements Parcelable {
        public short userId;
        public String videoName;
        public int channelId;
        public boolean selected = false; // 用户选择标志
        public boolean multiPath = false; // 是否多路视频
        public boolean flagged = false; // 标记用户视频
        public byte type; // 视频类型
        
        public CVideoInfoItem(){}

        public CVideoInfoItem(short userId, String videoName, int channelId, boolean multiPath, byte type){
            this.userId = userId;
            this.videoName = videoName;
            this.channelId = channelId;
            this.multiPath = multiPath;
            this.type = type;
        }
        
        /**
         * Reads fields in exactly the order writeToParcel writes them; changing either side alone
         * misaligns every later field. Only a byte of 1 decodes as true.
         */
        public CVideoInfoItem(Parcel source) {  
               
            userId = (short)source.readInt();
            channelId = source.readInt();  
            
            byte t = source.readByte();
            selected = (1 == t)?true:false;
            
            videoName = source.readString();
            t = source.readByte();
            multiPath = (1 == t)?true:false;
            
            t = source.readByte();
            flagged = (1 == t)?true:false;
            
            type = source.readByte();
        }  
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // userId is widened to int here and narrowed back on read, so a value such as -5
            // round-trips unchanged.
            dest.writeInt(userId);
            dest.writeInt(channelId);
            dest.writeByte((byte)(selected ? 1:0));
            dest.writeString(videoName);
            dest.writeByte((byte)(multiPath ? 1 : 0));
            dest.writeByte((byte)(flagged ? 1 : 0));
            dest.writeByte(type);
        }
        
        public static final Parcelable.Creator<CVideoInfoItem> CREATOR = new Parcelable.Creator<CVideoInfoItem>() {  
  
            public CVideoInfoItem createFromParcel(Parcel source) {  
                return new CVideoInfoItem(source);  
            }  
  
            public CVideoInfoItem[] newArray(int size) {  
                return new CVideoInfoItem[size];  
            }  
        };  
        
    }
}
