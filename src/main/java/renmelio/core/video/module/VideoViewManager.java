/*
 * Manages the Android views for remote videos and for the single local preview, binding them to
 * parent layouts the caller supplies. Remote views are pooled: unbinding clears a view's uid,
 * channel and listeners and detaches it, but keeps it in the list so a later bind reuses it before
 * creating a new one. A counter of bound remote views caps binding at eight. Results are int
 * codes: 0 for a new binding, 2 when an existing binding is only moved or kept, 4 when there is
 * nothing to unbind, and 7 at the cap.
 */
package renmelio.core.video.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.view.LocalVideoView;
import renmelio.core.video.view.MultyVideoView;

public class VideoViewManager{
	
	/**
	 * Holds every remote view ever created, bound or not; the list never shrinks before
	 * unInitModule.
	 */
	private ArrayList<MultyVideoView> mlistMultyVideoView = new ArrayList<MultyVideoView>();
	private Context mContext = null;
	private LocalVideoView mlocalVideoView = null;
	/**
	 * The number of currently bound remote views; bind increments it and unbind decrements it.
	 */
	private int mVideoCount = 0;
	
	protected Logger LOG = LoggerFactory.getLogger(VideoViewManager.class);
	
	public VideoViewManager(Context context)
	{
		mContext = context;
	}
	
	public void unInitModule()
	{
		for(MultyVideoView videoView : mlistMultyVideoView)
		{
			_removeFromParent(videoView);
			videoView.removeAllViews();
		}
		mlistMultyVideoView.clear();
		// The list is nulled, so no bind or find call may follow unInitModule.
		mlistMultyVideoView = null;
		if (mlocalVideoView != null) {
			_removeFromParent(mlocalVideoView);
			mlocalVideoView.removeAllViews();
		};
		mlocalVideoView = null;
		mContext = null;
	}
	
	public int bindMultyVideoView(short uid, int channelID,ViewGroup parent,MultyVideoView.IMultyVideoPlayListener multyVideoPlayListener,MultyVideoView.IMultyVideoSurfaceViewListener MultyVideoSurfaceViewListener
			)
	{
		// With eight views bound, a ninth bind returns 7 without touching any view.
		if (mVideoCount >= 8) {
			LOG.debug("bindMultyVideoView, multy video count >= 8: " + mVideoCount);
			return 7;
		}
		
		//check the video view has binded the uid
		MultyVideoView videoViewBind = findMultyVideoViewByUidAndChannelId( uid, channelID);
		if (videoViewBind != null) {
			// Android throws if a view that already has a parent is added again, so the view is
			// detached before it moves to the new parent; its listeners stay as they were.
			_removeFromParent(videoViewBind);
			_addToParent( parent, videoViewBind);
			LOG.debug("bindMultyVideoView, has bind view");
			return 2;
		}
		
		// An unbound pooled view is reused before a new one is allocated.
		videoViewBind = _findVideoViewUnbind();
		if ( videoViewBind == null)
		{
			videoViewBind = new MultyVideoView(mContext, 1);
			mlistMultyVideoView.add(videoViewBind);
		}
		
		videoViewBind.setIsBind(true);
		videoViewBind.setUid(uid);
		videoViewBind.setChannelId(channelID);
		videoViewBind.setMultyVideoPlayListener(multyVideoPlayListener);
		videoViewBind.setMultyVideoSurfaceViewListener(MultyVideoSurfaceViewListener);
		
		_addToParent(  parent, videoViewBind);
		mVideoCount++;
		
		return 0;
	}
	
	public int unbindMultyVideoView(short uid, int channelID)
	{
		MultyVideoView videoViewBind = findMultyVideoViewByUidAndChannelId( uid, channelID);
		// A uid and channel that are not bound return 4, as for the local view.
		if (videoViewBind == null || !videoViewBind.isBind()) {
			LOG.error("unbindMultyVideoView, view not bound");
			return 4;
		}
		videoViewBind.setIsBind(false);
		// Resets the uid and channel to 0 so the pooled view no longer matches its old key.
		videoViewBind.setUid((short)0);
		videoViewBind.setChannelId(0);
		videoViewBind.setMultyVideoPlayListener(null);
		videoViewBind.setMultyVideoSurfaceViewListener(null);
		
		// The view is detached but stays in the list for reuse.
		_removeFromParent(  videoViewBind);
		mVideoCount--;
		
		return 0;
	}
	
	public int bindLocalVideoView(final ViewGroup parent,LocalVideoView.IVideoPreviewSink localvideoPreviewSink)
	{
		if (mlocalVideoView != null && mlocalVideoView.isBind()) {
			ViewGroup oldParent = (ViewGroup) mlocalVideoView.getParent();
			
			// A bound local view is never bound again: the same parent returns 2 with nothing
			// changed, a new parent moves the view, and in both cases the preview sink given here
			// is not applied.
			if (parent == oldParent) {
				LOG.debug("bindMultyVideoView, parent not change");
				return 2;

			} else {
				LOG.debug("bindMultyVideoView, has bind view");
				_removeFromParent(mlocalVideoView);
				_addToParent(parent, mlocalVideoView);
				return 2;
			}
		}
		else 
		{
			if (mlocalVideoView == null) {
				// The local view is created once and reused across unbind and bind.
				mlocalVideoView = new LocalVideoView(mContext);
			}
			mlocalVideoView.setIsBind(true);
			mlocalVideoView.setLocalvideoPreviewSink(localvideoPreviewSink);
			_addToParent(  parent,mlocalVideoView);
		}
		return 0;
	}
	
	public int unbindLocalVideoView()
	{
		if (mlocalVideoView == null) {
			LOG.error( "unbindLocalVideoView, mlocalVideoView = null");
			return 4;
		}
		
		// An existing but unbound local view also returns 4; the view object is kept for the next
		// bind.
		if (mlocalVideoView.isBind()) {
			mlocalVideoView.setIsBind(false);
			_removeFromParent(mlocalVideoView);			
			return 0;
		}
		
		return 4;
	}
	
	/**
	 * Matches on uid only and returns the first view found, whether it is bound or not.
	 */
	public MultyVideoView findVideoByUid(short Uid)
	{
		for (MultyVideoView videoView : mlistMultyVideoView)
		{
			if (videoView.getUid() == Uid)
				return videoView;
		}
		return null;
	}
	
	public MultyVideoView findMultyVideoViewByUidAndChannelId(short Uid,int channelID)
	{
		for (MultyVideoView videoView : mlistMultyVideoView)
		{
			if (videoView.getUid() == Uid && videoView.getChannelId() == channelID)
				return videoView;
		}
		return null;
	}
	
	public LocalVideoView getlocalVideoView()
	{
		return mlocalVideoView;
	}
	
	private void _addToParent(ViewGroup parent, View videoViewBind) {
		
		parent.addView(videoViewBind);

	}
	
	private void _removeFromParent(View videoViewBind)
	{
        ViewGroup parent = (ViewGroup) videoViewBind.getParent();
        // A view without a parent is left alone, so removing it twice does nothing.
        if (parent != null) {
        	parent.removeView(videoViewBind);
        }
	}
	
	private MultyVideoView _findVideoViewUnbind()
	{
		for (MultyVideoView videoView : mlistMultyVideoView)
		{
			if (!videoView.isBind())
			{
				return videoView;
			} 
		}
		return  null;
	}
}
