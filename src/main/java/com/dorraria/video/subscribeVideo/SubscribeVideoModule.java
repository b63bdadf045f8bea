/*
 * Tracks the single remote video stream the local client should watch in a conference, and sends
 * subscribe and unsubscribe requests for it through an IMultiVideoModuleSink. Camera open and
 * close events, presenter changes and the receive-remote toggle all lead into subscribeVideo and
 * unsubscribeVideo. These two methods keep the current item and a subscribed flag in a
 * ConfVideosEvent that every method shares. When the wanted stream is not available yet, a
 * placeholder holding only its uid and channel is cached as current, so a later camera-open event
 * for the same pair subscribes it.
 */
package com.dorraria.video.subscribeVideo;

import com.tb.conf.api.struct.CTBUserEx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.sdk.RENMELIO;

public class SubscribeVideoModule {

	public interface IMultiVideoModuleSink {

		void IMultiVideoModuleSink_SubscribeVideo(short uid, int channelID);

		void IMultiVideoModuleSink_UnSubscribeVideo(short uid, int channelID);

	}

	/**
	 * When false, subscribeVideo still unsubscribes the old stream, but it returns false before
	 * caching or requesting the new one.
	 */
	private boolean mbReciveRemote = true;

	private IMultiVideoModuleSink mIMultiVideoModuleSink = null;

	/**
	 * Holds the video collection plus the current item and the subscribed flag that every
	 * subscription decision reads and writes.
	 */
	private ConfVideosEvent mconfVideosEvent = null;

	/**
	 * 主讲人 UID
	 */
	private short muidPresenteter = 0;

	/**
	 * 主持人 UID
	 */
	private short muidHost = 0;

	/**
	 * 自己 UID
	 */
	private short muidSelf = 0;

	private Logger LOG = LoggerFactory.getLogger(SubscribeVideoModule.class);

	public SubscribeVideoModule() {

		mconfVideosEvent = new ConfVideosEvent();

	}

	/**
	 * 摄像头打开
	 *
	 * @param user
	 *            用户信息
	 * @param channelID
	 *            通道ID
	 */
	public void TBUIVideoDelegate_UserVideoOpen(CTBUserEx user, int channelID) {
		// 更新会议视频信息
		mconfVideosEvent.OnConfVideoCollectionItemAdd(user.uid, channelID,
				user.GetVideoName(channelID));

		// 更新订阅信息
		TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(user.uid, channelID,
				user.nPrimaryChannelId);

		return;
	}

	public void TBUIVideoDelegate_UserVideoClose(CTBUserEx user, int channelID) {

		// The collection entry is removed first; the subscription is dropped only if the closed
		// channel is the one currently cached.
		mconfVideosEvent.OnConfVideoCollectionItemRemove(user.uid, channelID);
		TbConfMobileMediaEv_OnConfVideoCollectionItemRemove(user.uid, channelID);
	}

	public void OnUserVideoNameChanged(CTBUserEx user, int nChannelId) {
		mconfVideosEvent.OnUserVideoNameChanged(user, nChannelId);
	}

	// 订阅视频
	public void subscribeVideoFromSubscribeList(
			ConfVideosEvent.CVideoInfoItem infoItem) {

		subscribeVideo(infoItem);
	}

	/**
	 * 改变远程摄像头接收 状态
	 *
	 * @param bIsRecive
	 */
	public void changeRemoteVideoAcceptFromSubscribeList(boolean bIsRecive) {

		// Stored first so that later subscribeVideo calls honour the new setting. The cached
		// current item stays in place either way, so switching back on re-subscribes the same
		// stream.
		mbReciveRemote = bIsRecive;
		ConfVideosEvent.CVideoInfoItem infoItem = mconfVideosEvent
				.getCurrentVideoItemInfo();

		// Acts only if the cached current item still has an entry in the collection, so a
		// placeholder for a camera that is not open yet sends nothing.
		if (infoItem != null
				&& mconfVideosEvent.getVideoInfoItem(infoItem.uid,
						infoItem.channelID) != null) {
			// 当前存在视频
			if (bIsRecive) {
				// 订阅
				if (mIMultiVideoModuleSink != null)
					mIMultiVideoModuleSink.IMultiVideoModuleSink_SubscribeVideo(
							infoItem.uid, infoItem.channelID);
			} else {
				// 取消订阅
				if (mIMultiVideoModuleSink != null)
					mIMultiVideoModuleSink
							.IMultiVideoModuleSink_UnSubscribeVideo(
									infoItem.uid, infoItem.channelID);
			}
		}
		return;
	}

	// 主讲人变化
	public boolean TbConfSink_OnRecvModifyPresenter(short uid_old,
			short uid_new, int nPrimaryChannelId) {
		boolean bResult = false;
		// Set before the checks below, so isSelfPresenter now compares the local uid with uid_new.
		muidPresenteter = uid_new;
		ConfVideosEvent.CVideoInfoItem preVideoItem = mconfVideosEvent
				.getCurrentVideoItemInfo();

		// A primary channel of -1 means the presenter was cleared. The stream is dropped only when
		// the local user is the new presenter, and the method returns false.
		if (-1 == nPrimaryChannelId) {
			// 取消设置主讲人
			if (isSelfPresenter()) {
				// 本身是主讲人
				unsubscribeVideo(preVideoItem, true);
			}
			LOG.error("OnRecvModifyPresenter, -1 == nPrimaryChannelId");
			return bResult;
		} else if (!mconfVideosEvent.isSubscribeVideo()) {
			// 订阅为空
			ConfVideosEvent.CVideoInfoItem willSubVideoItem = mconfVideosEvent
					.getVideoInfoItem(uid_new, nPrimaryChannelId);
			// With no active subscription, the new presenter's stream is requested. If it is not
			// in the collection yet, subscribeVideo(null) clears the flag and the placeholder
			// below is cached instead. Only this branch returns true.
			subscribeVideo(willSubVideoItem);
			if (null == willSubVideoItem) {
				// 保存现在需要订阅视频
				willSubVideoItem = new ConfVideosEvent.CVideoInfoItem();
				willSubVideoItem.uid = uid_new;
				willSubVideoItem.channelID = nPrimaryChannelId;
				mconfVideosEvent.setCurrentVideoItemInfo(willSubVideoItem);
			}
			bResult = true;
		} else if ((null != preVideoItem) && (preVideoItem.uid == uid_old)) {
			// 当前订阅为主讲人
			if (isSelfPresenter()) {
				// The current stream belonged to the old presenter. If the local user is now the
				// presenter there is no remote presenter to watch, so the stream is released and
				// the cache is cleared.
				unsubscribeVideo(preVideoItem, true);
			} else {
				// 更换主讲人
				ConfVideosEvent.CVideoInfoItem infoItem = mconfVideosEvent
						.getVideoInfoItem(uid_new, nPrimaryChannelId);
				// Otherwise the module switches to the new presenter's primary channel, falling
				// back to a placeholder as above; this path still returns false.
				subscribeVideo(infoItem);
				if (null == infoItem) {
					// 保存现在需要订阅视频
					ConfVideosEvent.CVideoInfoItem willSubScibeItem = new ConfVideosEvent.CVideoInfoItem();
					willSubScibeItem.uid = uid_new;
					willSubScibeItem.channelID = nPrimaryChannelId;
					mconfVideosEvent.setCurrentVideoItemInfo(willSubScibeItem);
				}
			}
		}
		return bResult;
	}

	// 摄像头打开
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(
			short uid, int nChannelId, int nPrimaryChannelId) {

		// Another stream is already subscribed, so a newly opened camera never replaces it.
		if (mconfVideosEvent.isSubscribeVideo()) {
			// 当前已经存在订阅 什么都不处理
			return false;
		}
		ConfVideosEvent.CVideoInfoItem oldSubscribeVideo = mconfVideosEvent
				.getCurrentVideoItemInfo();
		if (oldSubscribeVideo != null) {
			ConfVideosEvent.CVideoInfoItem videoInfoItem = mconfVideosEvent
					.getVideoInfoItem(uid, nChannelId);
			// A cached item here is either a placeholder or a stream closed earlier, and reopening
			// that same uid and channel resubscribes it. The lookup expects the entry that
			// UserVideoOpen has just added.
			if (oldSubscribeVideo.uid == videoInfoItem.uid
					&& oldSubscribeVideo.channelID == videoInfoItem.channelID) {
				// 有人在期望自己的视频
				return subscribeVideo(videoInfoItem);
			}
		} else {
			// With nothing cached, only the presenter's primary channel is subscribed
			// automatically. For example, if the presenter opens channel 2 while the primary is 1,
			// the event is ignored.
			if (RENMELIO.getInstance().getConfUserListModuleKit().isPresenterByUid(uid)) {
				// 主讲人摄像头
				if (nChannelId == nPrimaryChannelId) {
					ConfVideosEvent.CVideoInfoItem videoInfoItem = mconfVideosEvent
							.getVideoInfoItem(uid, nChannelId);
					return subscribeVideo(videoInfoItem);
				}
			}
		}
		return true;
	}

	// 摄像头关闭
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemRemove(
			short uid, int nChannelId) {

		// 判断是否是当前订阅流
		ConfVideosEvent.CVideoInfoItem currentSubscribeVideo = mconfVideosEvent
				.getCurrentVideoItemInfo();

		if (null != currentSubscribeVideo) {

			if ((currentSubscribeVideo.uid == uid)
					&& (currentSubscribeVideo.channelID == nChannelId)) {
				// Only the flag is cleared. Passing false keeps the item cached, so if this camera
				// reopens, the match in the camera-open handler subscribes it again.
				mconfVideosEvent.setSubscribeVideo(false);
				return unsubscribeVideo(currentSubscribeVideo, false);
			}
		}
		return false;
	}

	/**
	 * Ignores its arguments and always returns true; subscribeVideo calls it with result -1 when
	 * it has nothing to subscribe.
	 */
	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short uid,
			int nChannelID, byte byType, int iRet) {

		return true;
	}

	public boolean subscribeVideo(ConfVideosEvent.CVideoInfoItem infoItem) {

		boolean bResult = false;

		// 判断是否存在以前订阅信息
		ConfVideosEvent.CVideoInfoItem oldSubscribeItem = mconfVideosEvent
				.getCurrentVideoItemInfo();

		// The previously cached stream is always released first, even when it equals infoItem, so
		// only one subscription is requested at a time.
		if (null != oldSubscribeItem && null != mIMultiVideoModuleSink) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_UnSubscribeVideo(
					oldSubscribeItem.uid, oldSubscribeItem.channelID);
		}

		if (!mbReciveRemote) {
			// 如果选择不接收远程摄像头
			return false;
		}

		// With no item to subscribe, the flag is cleared but the old item stays cached. The result
		// is reported with the old uid and channel, or 0 and 0 when nothing was cached.
		if (infoItem == null) {
			// 订阅视频为空
			short oldUid = 0;
			int oldChannelID = 0;
			if (oldSubscribeItem != null) {
				oldUid = oldSubscribeItem.uid;
				oldChannelID = oldSubscribeItem.channelID;
			}
			mconfVideosEvent.setSubscribeVideo(false);
			TbConfMobileMediaEv_OnRecvSubVideoResult(oldUid, oldChannelID,
					(byte) 0, -1);
			return false;
		}
		// 缓存更新订阅流信息
		mconfVideosEvent.setCurrentVideoItemInfo(infoItem);
		// The cache and the flag are updated before the sink call, so the state already shows the
		// subscription when the request goes out.
		mconfVideosEvent.setSubscribeVideo(true);

		if (mIMultiVideoModuleSink != null) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_SubscribeVideo(
					infoItem.uid, infoItem.channelID);
		}
		bResult = true;

		return bResult;
	}

	public boolean unsubscribeVideo(
			ConfVideosEvent.CVideoInfoItem preVideoItem, boolean clearPreVideo) {

		// 是否向底层发送获取指定用户不订阅的多媒体通道的信令
		if (null != mIMultiVideoModuleSink && preVideoItem != null) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_UnSubscribeVideo(
					preVideoItem.uid, preVideoItem.channelID);
		}

		// 清空状态数据
		if (clearPreVideo) {
			// Resetting the cache also discards any placeholder, so a later camera open no longer
			// matches it. This method always returns true.
			mconfVideosEvent.setCurrentVideoItemInfo(null);
			mconfVideosEvent.setSubscribeVideo(false);
		}

		return true;
	}

	/**
	 * 判断当前自己是否为主讲人
	 *
	 * @return
	 */
	public boolean isSelfPresenter() {

		// All three uids start at 0, so this stays true until setSelfUid or a presenter change
		// gives them different values.
		if (muidSelf == muidPresenteter) {
			return true;
		}

		return false;
	}

	public boolean isSelfHost() {

		// The same 0 default applies here: this is true until setSelfUid and setHostUid set
		// different values.
		if (muidSelf == muidHost) {
			return true;
		}

		return false;
	}

	public void setPresenterUid(short UidPresenter) {

		muidPresenteter = UidPresenter;
		// Only notifies the collection; unlike TbConfSink_OnRecvModifyPresenter, it does not
		// change the subscription.
		mconfVideosEvent.OnRecvModifyPresenterOrHost();
	}

	public void setHostUid(short uidHost){
		muidHost = uidHost;
		mconfVideosEvent.OnRecvModifyPresenterOrHost();
	}

	public void setSelfUid(short UidSelf) {

		muidSelf = UidSelf;
	}

	/**
	 * 设置事件回调
	 *
	 * @param subscribeListener
	 */
	public void setMultiVideoModuleSink(IMultiVideoModuleSink subscribeListener) {

		mIMultiVideoModuleSink = subscribeListener;
	}

}
