/*
 * Declares the Java side of a JNI bridge to a native conferencing engine. Every method is native,
 * so calls pass straight to native code and the class keeps no state of its own. Members group by
 * prefix: tbconf* cover the session, roles, audio/video channels, user lookup and messaging;
 * tbant* cover annotation documents, pages and strokes; Media* cover capture, render and playback;
 * Mobile* cover video subscriptions. Annotation pages are reached either by document id, page
 * index and mode, or by a long handle from tbantGetPageHandleByIdx or tbantGetPageHandleByPageId.
 * No Java code checks arguments or call order, so callers must keep whatever sequence the engine
 * expects.
 */
package com.tb.conf.api;

import android.view.Surface;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.GlobalOption;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntDocInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.CVideoCollectionInfo;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.TBConfPrimaryVideoInfo;
import com.tb.conf.api.struct.video.VideoPlayConfigure;

import java.util.ArrayList;

/**
 * There are no fields and no Java bodies, so every instance forwards to the same native functions.
 * A call made before the matching native library is loaded and linked fails with
 * UnsatisfiedLinkError.
 */
public class TBConfModule {

    //app
    public final  native int tbconfInit(boolean bLauchSSL, String sDomain, int iPort, String svcURL, int nResType, short uUID, String userName, String pwdMD5);
    /**
     * Single-argument overload of tbconfInit. The other overload passes the SSL flag, domain,
     * port, service URL, resource type, uid, name and MD5 password separately; here everything
     * reaches native code through sURL.
     */
    public final  native int tbconfInit(String sURL);
    /**
     * Takes a debug-log switch, an int video quality and a multi_transfer flag. Like most calls
     * here, it reports its outcome only through the returned int.
     */
    public final  native int tbconfMobileInit(boolean bEnableDebugLog, int videoQuality, boolean multi_transfer);

    /**
     * Teardown is split over three separate native entry points, and none of them calls another
     * from Java.
     */
    public final  native int tbconfMobileTerminate();
    public final  native int tbconfTerm();
    public final  native int tbconfCleanData();

    public final  native boolean tbconfHasHardwareConf();

    public final  native int tbconfRegister();
    public final  native int tbconfRejoin();
    /**
     * Short overload of tbconfJoin with just a uid and an MD5 password; the overload below carries
     * the full set of join options.
     */
    public final  native int tbconfJoin(short uUID, String pwdMD5);
    /**
     * sOption is a 16-bit short and videoQuality a signed byte (-128..127), so int constants need
     * explicit casts, e.g. (byte) 3.
     */
    public final  native int tbconfJoin(boolean autoPlayAudio, boolean autoSubscribeVideo, String sConfName, short sOption, int user_role, int regType, byte videoQuality, String pwdMD5, String sExCode);
    public final  native int tbconfLeave(boolean bOpenOrClose);


    public final  native int tbconfChangeHost(short uUID, boolean bPermission);
    public final  native int tbconfTakeBackHost();
    public final  native int tbconfSetHost(short uUID);
    public final  native int tbconfTakeBackPresenter();
    public final  native int tbconfSetPresenter(short uUID);
    /**
     * Unlike its getter, this setter is not final, so a subclass can replace it with a Java body.
     * The same holds for the other non-final natives, such as tbconfSetVideoDevice.
     */
    public native void tbconfSetHostVideoPollingStatus(boolean status);
    public final   native boolean tbconfGetHostVideoPollingStatus();
    public final  native int tbconfSetHostVideoSubscribeStatus(boolean status);
    public final  native boolean tbconfGetHostVideoSubscribeStatus();
    public final  native int tbconfDegradeBystander();
    public final  native int tbconfEnabledAudio();
    public final  native int tbconfForceEnabledAudio();
    public final  native boolean tbconfIsPresenterUid(short uUID);
    public final  native boolean tbconfIsHostUid(short uUID);
    public final  native boolean tbconfIsSelfPresenter();
    public final  native boolean tbconfIsSelfHost();
    /**
     * User ids are Java shorts, which are signed 16-bit. An id of 40000 reads back as -25536, so
     * compare ids with == and widen with & 0xFFFF when an unsigned value is needed.
     */
    public final  native short tbconfGetOwnUid();
    public final  native short tbconfGetHostUid();
    public final  native short tbconfGetPresenterUid();
    public final  native short tbconfGetRecorderUid();
    public final native int tbconfStopAudio();

    public final  native boolean tbconfGetConfSynchr();
    public final  native int tbconfEnabledVideo(int pos);
    public final  native int  tbconfForceEnabledVideo(int position);
    public final  native int tbconfAcceptRemoteVideo(short uUID ,int pos);
    public final  native int tbconfRejectRemoteVideo(short uUID ,int pos);
    /**
     * Takes the uid as an int, unlike the short uUID of most calls. A short passed here is
     * sign-extended, so (short) 0x8001 arrives as -32767, not 32769. tbconfStopDualStream and
     * tbconfStopVideo take int ids the same way.
     */
    public final  native int tbconfEnableDualStream(int uUID);
    public final  native int tbconfStopDualStream(int uUID);
    public final  native boolean tbconfCanUseDualstream();
    public final  native int tbconfHandsUp();
    public final  native int tbconfHandsDown();
    public final  native int tbconfGetCurrentVideoChannelsCount();
    public final  native int tbconfGetCurrentVideoChannelsEnabledCount();
    public final  native int tbconfGetCurrentAudioChannelsEnabledCount();
    public final  native int tbconfGetLocalVideoChannelEnabledCount();
    public final  native int tbconfGetPstnChannelsCount();
    public final  native int tbconfStopAllVideoByNetworkUnstable();
    public final  native int tbconfStopAllVideo();
    public final  native int tbconfSetTalkMode(int mode);
    public final  native int tbconfAcceptRemoteAudio();
    public final  native int tbconfRejectRemoteAudio();
    public final  native int tbconfStopVideo(int uUID);
    public final native int tbconfReqVideo(int pos);
    public final native int tbconfReqAudio();
    /**
     * videoQuality is a byte here but an int in tbconfMobileInit, so the same quality value needs
     * a cast for this call.
     */
    public native int tbconfSetVideoDevice(boolean enable,int device_id,byte videoQuality);
    public native int tbconfSetSpeakerDevice(boolean enable);
    public native int tbconfSetMicDevice(boolean enable);
    public native int  tbconfSetAudioDeviceFault( boolean  device);
    public final native int tbconfRequestServerRecord();
    public native void tbconfSetFollowConference(boolean bIsFollowConference);
    public final native boolean tbconfGetFollowConference();
    public final native TBConfPrimaryVideoInfo tbconfGetConfPrimaryVideoInfo();
    public final native int tbconfGetUserSortWeight(short userid);
    public native void tbconfSetPrimaryVideoChannelID(int channel);
    public final native int tbconfSendStartCallRoll(int nVoteTime);
    public final native int tbconfSendStopCallRoll();
    public final native int tbconfSendModifyCallRollTime(int time);
    public final native int tbconfSendCallRollResponse();
    public native int tbconfSetAppBackground(boolean isBackground);
    public native void tbconfSetPhoneStatus(boolean phone);
    /**
     * Each of the six statistics travels as a 32-bit int. The return type is void, so the caller
     * gets no status back.
     */
    public native void tbconfCheckBitrate(int peerUUID, int channelID,  int currentBitrate,
                                          int totalPacketsSent, int totalPacketsReceived,
                                          int packetsLost, int jitter);

    public native void tbconfSetSelfRegisterName(String newName);
    public final native int tbconfSendModifyRequestInteractStatus(int status);
    public final native int tbconfGetRequestInteractStatus();
    /**
     * Both heartbeat calls return void, so Java cannot observe whether a heartbeat was accepted.
     */
    public native void tbconfHeartbeat();
    public native void tbconfHeartbeatForAudio();

    //特殊流程
    public native void  tbconfSetSelfUserInfoUName(String uName);


    //其他信息查询

    public native void tbconfSetGodMode(boolean bOpen);

    public final native int tbconfGetInteractiveUsersCount();
    public final native int tbconfGetUsersCount();
    /**
     * The lookups by sequence id, uid, name and index all hand back a CTBUserEx built on the
     * native side.
     */
    public final native CTBUserEx tbconfGetUserBySeqID(String sSeqID);
    public final native CTBUserEx tbconfGetUserByUid(short uUID);
    public final native CTBUserEx tbconfGetUserByName(String sName);
    public final native boolean tbconfIsMyselfUid(short uUID);
    public final native boolean tbconfIsMyselfSeqID(String itsSeqID);
    public final native CTBUserEx tbconfGetUserByIndex(int pos);
    /**
     * These return an int in the shape of Comparator.compare. That lets one back a lambda such as
     * (a, b) -> module.tbconfUsersCompareByWeight(a, b) passed to List.sort.
     */
    public final native int tbconfUsersCompareByAudioDevice(CTBUserEx m, CTBUserEx n);
    public final native int tbconfUsersCompareByVideoDevice(CTBUserEx m, CTBUserEx n);
    public final native int tbconfUsersCompareByUsername(CTBUserEx m, CTBUserEx n);
    public final native int tbconfUsersCompareByWeight(CTBUserEx m, CTBUserEx n);
    public final native CTBUserEx tbconfGetSelfUserInfo();
    public final native int tbconfGetMobileClientCount();
    public final native int tbconfGetOwnRegisterUserId();
    public final native String tbconfGetOwnRegisterName();
    public final native int tbconfGetConfID();
    public final native int tbconfGetSiteID();
    public final native boolean tbconfNeedResort_StatusChg(int status);
    public final native boolean tbconfNeedResort_PermissionChg(int permission);
    public final native String tbconfGetMeetingStartTime();
    public final native String tbconfGetMeetingTopic();
    public final native String tbconfGetOwnName();

    public final native int tbconfGetOwnStatus();
    public final native int tbconfGetOwnPermission();
    public final native String tbconfGetWebserviceUrl();
    public final native  String tbconfGetBindCode();
    public final native String tbconfGetEDURoomListUrl();
    public final native boolean tbconfIsConferenceCreator();
    public final native  int tbconfGetUpRate();
    public final native  int tbconfGetDownRate();

    public final native  int tbconfGetMtgStatus();
    public final native String tbconfGetLogWsdl();

    public final native GlobalOption tbconfGetGlobalOption();
    public final native String tbconfGetOwnSequeenceId();

    /**
     * Typed-field overload: payload id, sub type, result, follow data and text go to one peer. The
     * next overload sends a raw byte buffer instead.
     */
    public final native int tbconfSendMsgToPeer(int nPayloadID,short toUUID, int nSubType, int nReqRet, int nFollowData, String sMsg) ;
    /**
     * iBufLen is passed beside pBuf rather than taken from pBuf.length. A partly filled buffer can
     * therefore be sent by giving only the used length.
     */
    public final native int tbconfSendMsgToPeer(short toUUID, byte[] pBuf, int iBufLen);
    public final native int tbconfSendModifyMtgStatus(int status);
    public final native int tbconfSendModifyGlobalPresenterPermission(int Permission, int Value);
    /**
     * Unlike tbconfSendModifyGlobalPresenterPermission, this variant adds an enable flag to the
     * permission/value pair.
     */
    public final native int tbconfSendModifyGlobalPermission(int permission, int value, boolean enable);
    public native int tbconfSendModifyMyPermission(int permission, int value);
    public final native int tbconfSendModifyConfSynchro(boolean synchro);


    public final native String tbconfGetSrvIp();
    public final native String tbconfGetSiteKey();
    public final native String tbconfGetConfKey();

    public final native String tbconfGetConfPwd();
    public final native String tbconfGetSiteName();

    public final native String tbconfGetSitePwd();
    //多视觉

    public final native int tbconfSendVideoSynchr(ScreenProperty v_l_param, ScreenProperty v_r_param);
    public final native boolean tbconfGetSynchr();

    //同步
    public final native int tbconfSetSyncInfo(TBSyncInfo pInfo);
    public final native TBSyncInfo tbconfGetSyncInfo();
    public native int  tbconfSetVideoDeviceFault(boolean device, int  reason);
    public final native int tbconfUpgradeInterInteractive();
    /**
     * A PSTN user is found either by a short uid or, in the next call, by a String param.
     */
    public final native CTBUserEx tbconfGetPstnUserByPstnUid(short u_uuid);
    public final native CTBUserEx tbconfFindBindUserByPstn(String param);

    public final native int tbconfSendModifyGlobalControl(int UnifiedMode, int value);
    public final native int tbconfSendModifyConfVideoPrimaryInfo(TBConfPrimaryVideoInfo conf);


    /////////////////////////////////////////////
    //										   //
    //			  annotation					//
    //                                         //
    /////////////////////////////////////////////

    public final native int tbantInit(boolean bLauchSSL, int nResType, short uUID, String sDirPath);

    /**
     * Counterpart of tbantInit, which takes its own SSL flag, resource type, uid and directory
     * path, separate from tbconfInit.
     */
    public final native int tbantTerm();

    public final native int tbantAsRequesStartAnnotation(boolean bOperate);

    public native int tbantSetLocalTempDirPath(String path);

    public native int tbantSetSyncInfo(TBSyncInfo info);

    /**
     * @return use "CAntThumbnail" class to get sync info
     */
    public final native ArrayList<CAntThumbnail> tbantGetDocList();

    public final native int tbantGetCurShowPageIndex();

    public final native TBSyncInfo tbantGetMySyncInfo();

    /**
     * Places a picture from a file path at an x/y offset with a width and height, all passed as
     * ints.
     */
    public final native int tbantAddPic(String sPicPath, int nOffest_x, int nOffest_y, int width, int height);

    /**
     * app needn't use low level api
     */
    public final native int tbantDelWhiteboardPage(int nPageIndex);

    /**
     * app needn't use low level api
     */
    public final native int tbantDelDocShare(int nDocID);

    /**
     * app needn't use low level api
     */
    public final native int tbantDelAllWhiteboard();

    public final native int tbantPageNext(boolean ischangePage);

    public final native int tbantPagePrevious(boolean ischangePage);

    public final native int tbantGetDocCount();

    /**
     * Documents are read by index here, while most page calls below key on a document id (wDocID)
     * plus a mode.
     */
    public final native CAntDocInfo tbantGetDocInfoByIdx(int nDocIndex);

    public final native int tbantGetPageCount(int wDocID, int wMode);

    /**
     * Returns an opaque long page handle. The long-taking overloads for page info, background
     * pictures and strokes accept it, so a page resolved once can be queried without repeating the
     * doc id, index and mode.
     */
    public final native long tbantGetPageHandleByIdx(int wDocID, int wPageIndex, int wMode);

    /**
     * Resolves the same kind of handle, but from a page id instead of a page index.
     */
    public final native long tbantGetPageHandleByPageId(int wDocId, int wPageId, int wMode);

    /**
     * @param  wDocID
     * @param wPageIndex index
     * @param wMode
     * @return use "CAntPageInfo" class to get infomation
     */
    public final native CAntPageInfo tbantGetPageInfoByIdx(int wDocID, int wPageIndex, int wMode);

    public final native CAntPageInfo tbantGetPageInfoByHandle(long hPage);

    public final native int tbantGetPageBgPicCount(int wDocID, int wPageIndex, int wMode);
    public final native int tbantGetPageBgPicCount(long hPage);

    /**
     * Counts whiteboard background pictures, which are then read one at a time with
     * tbantGetPageWBBgPicByIdx.
     */
    public final native  int tbantGetPageWBBgPicCount(long hPage);


    public final native CAntWBBgPicInfo tbantGetPageWBBgPicByIdx(long hPage, int nBgPicIndex);

    public final native ArrayList<CAntThumbnail> tbantGetPageList(int wDocID, int wMode);

    public final native String tbantGetPageBgPicByIdx(int wDocID, int wPageIndex, int nBgPicIndex, int wMode);

    /**
     * wMode is a byte here and in the handle overload below, but an int in the index-based calls,
     * so it needs a cast such as (byte) mode. The handle overload takes no step id at all.
     */
    public final native String tbantGetPageBgPicByStepId(int wDocID, int wPageIndex, int wStepID, byte wMode);

    public final native String tbantGetPageBgPicByIdx(long hPage, int nBgPicIndex);

    public final native String tbantGetPageBgPicByStepId(long hPage, byte wMode);

    /**
     * Despite the Is prefix this returns an int, so a boolean test needs an explicit comparison.
     */
    public final native int tbantIsSuperSharingDocsAmount();

    /**
     * return :the count of page stroke
     *
     * @param nDocID
     * @param nModePageIndex
     * @param nMode
     * @return
     */
    public final native int tbantGetStrokeCount(int nDocID, int nModePageIndex, int nMode);


    /**
     * Handle form of the stroke count; it pairs with tbantGetStrokeInfo(long, int) for a page that
     * is already resolved.
     */
    public final native int tbantGetStrokeCount(long hPage);

    /**
     * @param nDocID
     * @param nModePageIndex
     * @param nMode
     * @param nStrokeIndex   iStroke
     * @return
     */
    public final native CTBAntObjText tbantGetStrokeInfo(int nDocID, int nModePageIndex, int nMode, int nStrokeIndex);

    public final native CTBAntObjText tbantGetStrokeInfo(long hPage, int nStrokeIndex);

    /**
     * Add, append and modify each take a CTBAntObj, while the stroke getters return a
     * CTBAntObjText.
     */
    public final native int tbantAddStroke(CTBAntObj pStroke);

    public final native int tbantAppendStroke(CTBAntObj pStroke);

    public final native int tbantModifyStroke(CTBAntObj pStroke);

    /**
     * app needn't use low level
     */
    public final native int tbantClearAllStroke();

    /**
     * app needn't use low level
     */
    public final native int tbantDelStrokeArrow();

    public final native boolean tbantGetAsAntStatus();

    public final native int tbantAddWhiteboardPage();

    /**
     * Start and stop for this and the scanner video are separate no-argument calls, so the caller
     * tracks which one is running.
     */
    public final native int tbantPlayAntASVideo();

    public final native int tbantStopPlayAntASVideo();

    public final native int tbantPlayScanerVideo();

    public final native int tbantStopPlayScanerVideo();

    public final native int tbantSetCurShow(int wDocID, int wPageID, int wMode, byte bCheckMode);

    /**
     * The order is path, page index, then document id, the reverse of the doc-then-page order in
     * tbantGetStrokeCount. Both are ints, so a swap still compiles.
     */
    public final native int tbantSharePicture(String path, int nModePageIndex, int nDocID);

    //////////////////////////////////////////////////////////////////////////
    //																		//
    //								-> MediaSDK								//
    //																		//
    //////////////////////////////////////////////////////////////////////////

    // 创建Socket
    public native int MediaCreateUdp(short uUID, int bMediaType);

    /**
     * Takes the same uUID and bMediaType pair as MediaCreateUdp, so the caller must keep both
     * values to destroy the socket.
     */
    public native int MediaDestroyUdp(short uUID, int bMediaType);

    // 采集视频
    public native boolean MediaCaptureVideo(int captureID, int width, int height, int maxFps, int maxBitrate, int format, int Rotate, boolean isMirror, int splitIndex);

    /**
     * Sets up a source by width, height, rgbFormat and splitMode; unlike MediaCaptureVideo, it
     * takes no capture id.
     */
    public native boolean MediaConfigureVideoSource( int width,int height,   int rgbFormat,int splitMode);

    /**
     * length travels beside data instead of coming from data.length. A reused buffer larger than
     * the frame can therefore be passed with the frame's actual size.
     */
    public native void MediaInputCaptureVideoData(byte[] data, int length);

    /**
     * Stops by the captureID that was given to MediaCaptureVideo.
     */
    public native boolean MediaStopCaptrueVideo(int captureID);

    // 播放采集的视频
    public native int MediaUpdateRenderWindow(Surface surface, short uUID, int isLocal, int width, int height);

    // 采集音频
    public native boolean MediaCaptureAudio(int audioType,int audioGain, int audioQuality, int agc);

    /**
     * Takes no arguments, matching MediaCaptureAudio, which takes no capture id.
     */
    public native boolean MediaStopCaptrueAudio();

    // 播放音频
	public native boolean MediaPlayAudio(short uUID);
    /**
     * Returns an int while MediaPlayAudio returns a boolean, so success is tested differently for
     * start and stop.
     */
    public native int MediaStopPlayAudio(short uUID);

    // 混合播放
	public native int MediaStartPlayVideo(short uUID, int isSub, int postion, VideoPlayConfigure param);
    /**
     * Identifies the stream by the same uUID, isSub and postion triple given to
     * MediaStartPlayVideo, without its VideoPlayConfigure.
     */
    public native int MediaStopPlayVideo(short uUID, int isSub, int postion);

    //	视频编码参数设置
    public native boolean MediaUpdateEncodeParam(int maxFps, int idealFps, int maxBitrate, int idealBitrate, int videoCodec,  int  bitrateInterval, int fpsInterval, int quality);
    /**
     * Turns one audio processing type, chosen by int, on or off according to isSet.
     */
    public native boolean MediaSetAudioProcessStatus(int audioProcessType, boolean isSet);

    /**
     * Gives the count of collection items, which are read one by index with
     * MobileGetVideoCollectionItemInfoByIndex.
     */
    public final native int MobileGetVideoCollectionItemCount();

    /**
     * support for video
     * @param iItemIndex
     * @return
     */
    public native CVideoCollectionInfo MobileGetVideoCollectionItemInfoByIndex(int iItemIndex);

    /**
     * color_bit is a signed byte, so values above 127 need a cast and arrive negative.
     */
    public native int MobileSubscribeUserVideo(short subscribe_uid, int device_id, byte color_bit);

    /**
     * support for video
     * @param uuid
     * @param video_device_id
     * @param width
     * @return
     */
    public native int  MobileSubsUserVideoTransCoding(short uuid, int video_device_id, byte height, int width);

    /**
     * Releases by the same subscribe_uid and device_id passed to MobileSubscribeUserVideo;
     * color_bit is not repeated.
     */
    public native int MobileUnSubscribeUserVideo(short subscribe_uid, int device_id);

    public native int MobileSubscribeMosaicVideo();

    public native void MobileSubsAudioCodecType(int nType);

    /**
     * Typed as Object, so the compiler accepts any reference. Whatever shape the sink must have is
     * not checked in Java.
     */
    public native void tbSetConfSink(Object sink);

    public native void MobileSetMosaicVideoBitrate(int bitrate);

    /**
     * Returns void, so the caller gets no status for the new split mode.
     */
    public native void tbconfMobileSetVideoSplitMode(int splitMode);

    /**
     * Start takes an enable flag, while stopping is a separate no-argument call below.
     */
    public final native int tbconfStartUseVoipAudioMode(boolean enable);

    public final native int tbconfStopUseVoipAudioMode();

}
