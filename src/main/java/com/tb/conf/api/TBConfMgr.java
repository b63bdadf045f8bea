/*
 * Wraps a native conference engine behind a Java API, covering session control, audio and video
 * capture and playback, and annotation documents, pages, whiteboards and strokes. A static block
 * loads the native libraries once, when the class is first initialized. Each instance owns one
 * TBConfModule, which takes the outgoing calls, and one TBConfModuleSink, which holds the
 * listeners for incoming events; ConfInit registers that sink with the module. Most methods
 * forward their arguments and return the module's value unchanged. A few add their own logic:
 * ConfInit always returns 0, ConfGetEDURoomListUrl adds a scheme prefix, MediaIsAudioEnable
 * combines two flags, and the shorter ConfSendMsgToPeer overloads fill in defaults.
 */
package com.tb.conf.api;

import android.util.Log;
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
import com.tb.conf.api.struct.video.VideoPlayConfigure;

import java.util.ArrayList;

import renmelio.core.listener.AntListener;
import renmelio.core.listener.AudioListener;
import renmelio.core.listener.ConfListener;
import renmelio.core.listener.EduListener;
import renmelio.core.listener.UserListener;
import renmelio.core.listener.ConfEventListener;
import renmelio.core.confcontrol.ConfController;

public class TBConfMgr 
{	
	/**
	 * Runs once per class loader before any instance is built, so every TBConfMgr shares the same
	 * loaded native code.
	 */
	static 
	{
		// All loads share one try block, so a failure on any library skips every library listed
		// after it.
		try {
			System.loadLibrary("network-shared");
			System.loadLibrary("sdemp-shared");
			System.loadLibrary("TbVideoEncoder");			
			System.loadLibrary("TbDecoderArmv7a");
			System.loadLibrary("TbDemuxer");
			System.loadLibrary("TbHWPlayerGeneral");
			System.loadLibrary("TbTsMuxer");
			System.loadLibrary("TbStreamMuxer");
			System.loadLibrary("TbAvModuleGeneral");
			System.loadLibrary("NDFServerLib");
			System.loadLibrary("tbconfutils-shared");
			System.loadLibrary("tbconfclient");
		} catch (UnsatisfiedLinkError e) {
			// The link error is logged with an empty tag and not rethrown, so class initialization
			// still completes even when a library is missing.
			Log.d("",e.toString());
		}
	}
	
	/**
	 * Receives every outgoing call. It is created in the constructor and not reassigned by the
	 * code shown, so calls made before ConfInit still reach this same object.
	 */
	private TBConfModule  mConfModule  = null;
	/**
	 * Holds the listeners that the set...Listener methods install. ConfInit hands this same object
	 * to the module, so listeners set before or after ConfInit end up on the registered sink.
	 */
	private TBConfModuleSink mConfMoudleSink = null;
	
	/**
	 * Only builds the two helper objects. The sink is not attached to the module until ConfInit
	 * runs.
	 */
	public TBConfMgr()
	{
		mConfModule  = new TBConfModule();
		mConfMoudleSink = new TBConfModuleSink();
	}
	
	/**
	 * This and the following setters only store the given object on the sink; nothing is passed to
	 * the module here.
	 */
	public void setConfApi(ConfController confApi) {
		mConfMoudleSink.setConfApi(confApi);
	}
	
	public void setOnConfSinkListener(ConfListener onConfSinkListener){
		mConfMoudleSink.setConfSink(onConfSinkListener);
	}
	
	public void setAntSinkListener(AntListener onAntSinkListener){
		mConfMoudleSink.setAntSink(onAntSinkListener);
	}
	
	public void setVideoSinkListener(ConfEventListener onVideoSinkListener) {
		mConfMoudleSink.setVideoSink(onVideoSinkListener);
	}

	public void setAudioSinkListener(AudioListener onAudioSinkListener){
		mConfMoudleSink.setAudioSink(onAudioSinkListener);
	}
	
	public void setEDUSinkListener(EduListener onEDUSinkListener){
		mConfMoudleSink.setEDUSink(onEDUSinkListener);
	}
	
	public void setUserEventListener(UserListener myUserEventListener){
		mConfMoudleSink.setUserEventSink(myUserEventListener);
		
	}
	// 设置当前电话状态
	public void ConfSetPhoneStatus(boolean bOffhook){
		mConfModule.tbconfSetPhoneStatus(bOffhook);	
	}	
	/**
	 * Prepares the module with a working directory and then attaches the sink, so set-up is split
	 * across the two calls below.
	 */
	public final int ConfInit(String szConfDir)
	{
		mConfModule.tbconfInit(szConfDir);
		// Registration happens after tbconfInit, so the sink is attached only to a module that has
		// already received its directory.
		mConfModule.tbSetConfSink(mConfMoudleSink);
		
		// Returns 0 whatever tbconfInit did, so callers cannot detect an init failure from this
		// value.
		return 0;
	}
	
	/**
	 * Unlike ConfInit, this passes the module's own status code back to the caller.
	 */
	public final int ConfMobileInit(boolean bSdkMode, int nAudioMixMode, boolean bEncodeAudio) {
		return mConfModule.tbconfMobileInit(bSdkMode, nAudioMixMode, bEncodeAudio);
	}
	
	public final int ConfMobileTerminate() {
		return mConfModule.tbconfMobileTerminate();
	}
	
	public final int ConfCleanData() {
		return mConfModule.tbconfCleanData();
	}
	
	public final int ConfTerm() {
		return mConfModule.tbconfTerm();
	}
	
	/**
	 * Short join form, which needs only the local port and a password.
	 */
	public final int ConfJoin(short nListenPort /*本地网络侦听端口*/ , String szConfPW /*会议口令*/) {
		return mConfModule.tbconfJoin(nListenPort, szConfPW);
	}
	
	/**
	 * Full join form, which passes the server list, conference id, language, entry type, first IP
	 * type and the two string values through unchanged.
	 */
	public final int ConfJoin(boolean nNetType, boolean bHttpsMode, String szIpList, short nConfId, int nLanguageID, int nEntryType, byte bFirstIpType, String dwSn, String szConfPis) {
		return mConfModule.tbconfJoin(nNetType, bHttpsMode, szIpList, nConfId, nLanguageID, nEntryType, bFirstIpType, dwSn, szConfPis);
	}
	
	public final int ConfRegister() { 
		return mConfModule.tbconfRegister();
	}
	
	/**
	 * Has no return value, so a rejoin failure can only show up through the sink's listeners.
	 */
	public void ConfRejoin() {
		 mConfModule.tbconfRejoin();
	}
	
	/**
	 * The flag tells the module whether to close the conference for everyone rather than only
	 * leave it.
	 */
	public void ConfLeave(boolean bCloseConf) {
		mConfModule.tbconfLeave(bCloseConf);
	}
	public void ConfHeartbeat(){
		mConfModule.tbconfHeartbeat();
	}
	public void ConfHeartbeatForAudio(){
		mConfModule.tbconfHeartbeatForAudio();
	}
	
	public void ConfSetSelfRegisterName(String szName) {
		mConfModule.tbconfSetSelfRegisterName(szName);
	}
	
	/**
	 * This and the other getters read values from the module at the moment of the call; this class
	 * keeps no copy of them.
	 */
	public final int ConfGetConfID() {
		return mConfModule.tbconfGetConfID();
	}
	
	public final String ConfGetMeetingTopic() {
		return mConfModule.tbconfGetMeetingTopic();
	}
	
	public final String ConfGetMeetingStartTime() {
		return mConfModule.tbconfGetMeetingStartTime();
	}
	
	public final String ConfGetLogWsdl() {
		return mConfModule.tbconfGetLogWsdl();
	}
	
	public final String ConfGetEDURoomListUrl() {
		
		return "http://" + mConfModule.tbconfGetEDURoomListUrl();
	}
	
	/**
	 * Returns the module's object as is. MediaIsAudioEnable makes this same module call to test
	 * the local user's audio flags.
	 */
	public final CTBUserEx ConfGetSelfUserInfo() {
		return mConfModule.tbconfGetSelfUserInfo();
	}
	
	public final boolean ConfIsSelfHost() {
		return mConfModule.tbconfIsSelfHost();
	}
	
	public final boolean ConfIsSelfPresenter() {
		return mConfModule.tbconfIsSelfPresenter();
	}
	
	/**
	 * Users are identified by a short UID here and in the other per-user calls.
	 */
	public final boolean ConfIsHostUid(short nUID) {
		return mConfModule.tbconfIsHostUid(nUID);
	}
	
	public final boolean ConfIsPresenterUid(short nUID) {
		return mConfModule.tbconfIsPresenterUid(nUID);
	}
	
	public final int ConfGetUpRate() {
		return mConfModule.tbconfGetUpRate();
	}
	
	public final int ConfGetDownRate() {
		return mConfModule.tbconfGetDownRate();
	}
	
	public final boolean ConfGetConfSynchr() {
		return mConfModule.tbconfGetConfSynchr();
	}
	
	public void ConfSetFollowConference(boolean bFollow) {
		mConfModule.tbconfSetFollowConference(bFollow);
	}
	
	public final boolean ConfGetFollowConference() {
		return mConfModule.tbconfGetFollowConference();
	}
	
	public final boolean ConfGetSynchr() {
		return mConfModule.tbconfGetSynchr();
	}
	
	/**
	 * Conference-level sync info. AntSetSyncInfo and AntGetMySyncInfo go through separate module
	 * methods for the annotation side.
	 */
	public final int ConfSetSyncInfo(TBSyncInfo tbSyncInfo) {
		return mConfModule.tbconfSetSyncInfo(tbSyncInfo);
	}
	
	public final TBSyncInfo ConfGetSyncInfo() {
		return mConfModule.tbconfGetSyncInfo();
	}
	
	public final int ConfSendVideoSynchr(ScreenProperty localScreenInfo, ScreenProperty selScreenInfo) {
		return mConfModule.tbconfSendVideoSynchr(localScreenInfo, selScreenInfo);
	}
	
	public GlobalOption ConfGetGlobalOption() {
		return mConfModule.tbconfGetGlobalOption();
	}
	
	public final int ConfHandsUp() {
		return mConfModule.tbconfHandsUp();
	}
	
	public final int ConfHandsDown() {
		return mConfModule.tbconfHandsDown();
	}
	
	/**
	 * The device setters below each return the module's status code unchanged.
	 */
	public int MediaSetMicDevice(boolean bOpen){
		return mConfModule.tbconfSetMicDevice(bOpen);
	}
	public int MediaSetSpeakerDevice(boolean bOpen){
		return mConfModule.tbconfSetSpeakerDevice(bOpen);
	}
	public int MediaSetVideoDevice(boolean bOpen, int chlId, byte bFules){
		return mConfModule.tbconfSetVideoDevice(bOpen, chlId, bFules);
	}
	public int MediaSetAudioDeviceFault(boolean bFault){
		return mConfModule.tbconfSetAudioDeviceFault(bFault);
	}
	public int MediaSetVideoDeviceFault(boolean bFault, int chlId){
		return mConfModule.tbconfSetVideoDeviceFault(bFault, chlId);
	}	
	public int MediaSetAppBackground(boolean bBacground){
		return mConfModule.tbconfSetAppBackground(bBacground);
	}
	/**
	 * Returns nothing, unlike the other Media setters, so the caller gets no status for a channel
	 * change.
	 */
	public final void MediaSetPrimaryVideoChannelID(int nChannelID) {
		mConfModule.tbconfSetPrimaryVideoChannelID(nChannelID);
	}
	
	public final int MediaSetTalkMode(int nTalkMode) {
		return mConfModule.tbconfSetTalkMode(nTalkMode);
	}
	
	public final int MediaReqAudio() {
		return mConfModule.tbconfReqAudio();
	}
	
	/**
	 * Reports audio as enabled only when the local user both has audio and has it enabled.
	 */
	public final boolean MediaIsAudioEnable() {
		// Fetches the user info again on every call, so the result reflects the module's current
		// state, not a cached copy.
		CTBUserEx tbUser = mConfModule.tbconfGetSelfUserInfo();
		// Uses a short-circuit AND, so IsAudioEnabled is not called when HasAudio is false.
		return tbUser.HasAudio() && tbUser.IsAudioEnabled();
	}
	
	public final int MediaReqVideo(int bSubject) {
		return mConfModule.tbconfReqVideo(bSubject);
	}
	
	/**
	 * Calls a separate module method from MediaEnableAudio; the two are not aliases.
	 */
	public final int MediaForceEnableAudio() {
		return mConfModule.tbconfForceEnabledAudio();
	}
	
	public final int MediaForceEnabledVideo(int eType) {
		return mConfModule.tbconfForceEnabledVideo(eType);
	}
	
	public final int MediaEnableAudio() {
		return mConfModule.tbconfEnabledAudio();
	}
	
	public final int MediaEnabledVideo(int eType) {
		return mConfModule.tbconfEnabledVideo(eType);
	}
	
	public final int MediaStopAudio() {
		return mConfModule.tbconfStopAudio();
	}
	
	public final int MediaStopVideo(int eType) {
		return mConfModule.tbconfStopVideo(eType);
	}
	
	public final int MediaStopAllVideo() {
		return mConfModule.tbconfStopAllVideo();
	}
	
	public final int MediaStopAllVideoByNetworkUnstable() {
		return mConfModule.tbconfStopAllVideoByNetworkUnstable();
	}
	
	public final int MediaEnableDualStream(int eType) {
		return mConfModule.tbconfEnableDualStream(eType);
	}
	
	public final int MediaStopDualStream(int eType) {
		return mConfModule.tbconfStopDualStream(eType);
	}
	
	public final int MediaAcceptRemoteVideo(short nUID, int eType) {
		return mConfModule.tbconfAcceptRemoteVideo(nUID, eType);
	}
	
	public final int MediaRejectRemoteVideo(short nUID, int eType) {
		return mConfModule.tbconfRejectRemoteVideo(nUID, eType);
	}
	
	public final int MediaAcceptRemoteAudio() {
		return mConfModule.tbconfAcceptRemoteAudio();
	}
	
	public final int MediaRejectRemoteAudio() {
		return mConfModule.tbconfRejectRemoteAudio();
	}
	
	//<Mobile> cmd
	public void ConfRequestServerRecord(){
		mConfModule.tbconfRequestServerRecord();
	}
	
	public void MediaMobileSubsAudioCodecType(int iCodecType)
	{
		mConfModule.MobileSubsAudioCodecType(iCodecType);
	}
	
	public void MediaMobileSetMosaicVideoBitrate(int iBitrate)
	{
		mConfModule.MobileSetMosaicVideoBitrate(iBitrate);
	}
	
	/**
	 * Returns the module's result, whereas the two mosaic-related methods above return nothing.
	 */
	public int MediaMobileSubscribeMosaicVideo()
	{
		return mConfModule.MobileSubscribeMosaicVideo();
	}
	
	public int MobileSubsUserVideoTransCoding(short uid, int iChannelId, byte isOpen, int nBpFrameRate)
	{
		return mConfModule.MobileSubsUserVideoTransCoding(uid, iChannelId, isOpen, nBpFrameRate);
	}
	
	public int MediaMobileSubscribeUserVideo(short uid, int iChannelId, byte isSmallVideo)
	{
		return mConfModule.MobileSubscribeUserVideo(uid, iChannelId, isSmallVideo);
	}
	
	public int MediaMobileUnSubscribeUserVideo(short uid, int iChannelId)
	{
		return mConfModule.MobileUnSubscribeUserVideo(uid, iChannelId);
	}
	
	public final int MediaMobileGetVideoCollectionItemCount()
	{
		return mConfModule.MobileGetVideoCollectionItemCount();
	}
	/**
	 * Works with MediaMobileGetVideoCollectionItemCount. The index is passed to the module without
	 * a range check here.
	 */
	public CVideoCollectionInfo MediaMobileGetVideoCollectionItemInfoByIndex(int iIndex)
	{
		return mConfModule.MobileGetVideoCollectionItemInfoByIndex(iIndex);
	}
	
	/**
	 * Each UDP channel is keyed by user and channel id; MediaDestroyUdp takes the same pair to
	 * release it.
	 */
	public int MediaCreateUdp(short uid, int iChannelId)
	{
		return mConfModule.MediaCreateUdp(uid, iChannelId);
	}
	
	public int MediaDestroyUdp(short uid, int iChannelId)
	{
		return mConfModule.MediaDestroyUdp(uid, iChannelId);
	}
	
	/**
	 * Starts capture on one channel with a single target bitrate. MediaUpdateEncodeParam later
	 * changes the settings for the same channel id using a minimum and maximum bitrate instead.
	 */
	public boolean MediaCaptureVideo(int iWidth, int iHeight, int iFrameRate, int iBitrate, int pixformat, int nVideoCodeType, int nFormatFOURccFrame, boolean isopengl, int iChannelId) 
	{
		return mConfModule.MediaCaptureVideo(iWidth, iHeight, iFrameRate, iBitrate, pixformat, nVideoCodeType, nFormatFOURccFrame, isopengl, iChannelId);
	}
	
	public boolean MediaUpdateEncodeParam(int iWidth, int iHeight, int iFrameRate, int iMinBitRate, int iMaxBitRate, int iVideoCodeType, int iFormatFOURccFrame, int iChannelId) 
	{
		return mConfModule.MediaUpdateEncodeParam(iWidth, iHeight, iFrameRate, iMinBitRate, iMaxBitRate, iVideoCodeType, iFormatFOURccFrame, iChannelId);
	}
	
	/**
	 * Stops capture only for the given channel id; other channels keep running.
	 */
	public boolean MediaStopCaptrueVideo(int iChannelId)
	{
		return mConfModule.MediaStopCaptrueVideo(iChannelId);
	}
	
	/**
	 * Sets the frame size and pixel format for one channel, which later MediaInputCaptureVideoData
	 * buffers must follow.
	 */
	public boolean MediaConfigureVideoSource(int iWidth, int iHeight, int iPixelFormat, int iChannelId)
	{
		return mConfModule.MediaConfigureVideoSource(iWidth, iHeight, iPixelFormat, iChannelId);
	}
	
	/**
	 * The frame buffer is handed over as is, with its length in bytes; its layout must match what
	 * MediaConfigureVideoSource set.
	 */
	public void MediaInputCaptureVideoData(byte[] btData, int nLength)
	{
		mConfModule.MediaInputCaptureVideoData(btData, nLength);
	}
	
	/**
	 * Playback is keyed by user, channel and sub-video type; MediaStopPlayVideo must get the same
	 * three values to stop that stream.
	 */
	public int MediaStartPlayVideo(short uid, int iChannelId, int nsubVideoType, VideoPlayConfigure videoPlayConfigure)
	{
		return mConfModule.MediaStartPlayVideo(uid, iChannelId, nsubVideoType, videoPlayConfigure);
	}
	
	public int MediaStopPlayVideo(short uid, int iChannelId, int nsubVideoType)
	{
		return mConfModule.MediaStopPlayVideo(uid, iChannelId, nsubVideoType);
	}
	
	/**
	 * Passes an Android Surface to the module together with the same user and channel key, the
	 * media type and a background color.
	 */
	public int MediaUpdateRenderWindow(Surface surface, short uid, int iChannelId, int mediatype, int nImageBackColor)
	{
		return mConfModule.MediaUpdateRenderWindow(surface, uid, iChannelId, mediatype, nImageBackColor);
	}
	
	public boolean MediaSetAudioProcessStatus(int iProcessType, boolean bStatus)
	{
		return mConfModule.MediaSetAudioProcessStatus(iProcessType, bStatus);
	}
	
	/**
	 * Forwards the PCM capture format, such as sample rate, channel count, bits per sample and
	 * samples per frame, unchanged.
	 */
	public boolean MediaCaptureAudio(int iSamplesPerSecond, int iChannels, int iBitsPerSample, int iSamplesPerFrame)
	{
		return mConfModule.MediaCaptureAudio(iSamplesPerSecond, iChannels, iBitsPerSample, iSamplesPerFrame);
	}
	
	public boolean MediaStopCaptrueAudio()
	{
		return mConfModule.MediaStopCaptrueAudio();
	}
	
	public boolean MediaPlayAudio(short uid)
	{
		return mConfModule.MediaPlayAudio(uid);
	}
	
	/**
	 * The single short argument is forwarded under the name it has here.
	 */
	public int MediaStopPlayAudio(short slatetime)
	{
		return mConfModule.MediaStopPlayAudio(slatetime);
	}
	
	/**
	 * Host changes take a target UID and a flag; ConfSetHost below takes only the UID.
	 */
	public final int ConfChangeHost(short nUID, boolean bHost) {
		return mConfModule.tbconfChangeHost(nUID, bHost);
	}
	
	public final int ConfSetPresenter(short nUID) {
		return mConfModule.tbconfSetPresenter(nUID);
	}
	
	public final int ConfSetHost(short nUID) {
		return mConfModule.tbconfSetHost(nUID);
	}
	
	public final int ConfGetUserSortWeight(short nUID) {
		return mConfModule.tbconfGetUserSortWeight(nUID);
	}
	
	/**
	 * The property, command and scope flag go to the module unchanged; this class defines no
	 * values for them.
	 */
	public final int ConfSendModifyGlobalPermission(int emProp, int nCommand, boolean bConference) {
		return mConfModule.tbconfSendModifyGlobalPermission(emProp, nCommand, bConference);
	}
	
	public final int ConfSendModifyGlobalPresenterPermission(int emProp, int nCommand) {
		return mConfModule.tbconfSendModifyGlobalPresenterPermission(emProp, nCommand);
	}
	
	/**
	 * The fullest overload, which carries optional text. The shorter overloads below all end up
	 * here.
	 */
	public final int ConfSendMsgToPeer(int wMsg, short toUid, int wMsgId, int dwParam, int dwMode, String szTxt) {
		return mConfModule.tbconfSendMsgToPeer(wMsg, toUid, wMsgId, dwParam, dwMode, szTxt);
	}
	
	public final int ConfSendMsgToPeer(int wMsg, short toUid, int wMsgId, int dwParam, int dwMode) {
		// Passes null as the text, so a message sent without text carries no string.
		return mConfModule.tbconfSendMsgToPeer(wMsg, toUid, wMsgId, dwParam, dwMode, null);
	}
	
	public final int ConfSendMsgToPeer(int wMsg, short toUid, int wMsgId, int dwParam) {
		// Each shorter overload fills one trailing argument with 0 and calls the next longer one.
		// For example, ConfSendMsgToPeer(w, uid) becomes (w, uid, 0), then (w, uid, 0, 0), then
		// (w, uid, 0, 0, 0), and finally the module call with null text.
		return ConfSendMsgToPeer(wMsg, toUid, wMsgId, dwParam, 0);
	}
	
	public final int ConfSendMsgToPeer(int wMsg, short toUid, int wMsgId) {
		return ConfSendMsgToPeer(wMsg, toUid, wMsgId, 0);
	}
	
	public final int ConfSendMsgToPeer(int wMsg, short toUid) {
		return ConfSendMsgToPeer(wMsg, toUid, 0);
	}
	
	/**
	 * The seven rate values go to the module unchanged, and nothing is returned.
	 */
	public void ConfCheckBitrate(int nVideoFrameRate, int nMainVideoMaxFrameRate, int nSubVideoFrameRate, int nSubVideoMaxFrameRate, int nAudioBitrate, int nAudioFrameRate, int nMaxAudioFrameRate) {
		mConfModule.tbconfCheckBitrate(nVideoFrameRate, nMainVideoMaxFrameRate, nSubVideoFrameRate, nSubVideoMaxFrameRate, nAudioBitrate, nAudioFrameRate, nMaxAudioFrameRate);
	}
	
	public void ConfMobileSetVideoSplitMode(int nValue) {
		mConfModule.tbconfMobileSetVideoSplitMode(nValue);
	}
		
	public final int ConfSendModifyMtgStatus(int dwStatus) {
		return mConfModule.tbconfSendModifyMtgStatus(dwStatus);
	}
	
	public final int EduSendCallRollResponse() {
		return mConfModule.tbconfSendCallRollResponse();
	}
	
	// ANT
	public final int AntInit(boolean bPureViewMode, int format, short nNetLevel, String szCfgPath) {
		return mConfModule.tbantInit(bPureViewMode, format, nNetLevel, szCfgPath);
	}
	
	public final int AntTerm() {
		return mConfModule.tbantTerm();
	}
	
	public int AntSetLocalTempDirPath(String szFullPath) {
		return mConfModule.tbantSetLocalTempDirPath(szFullPath);
	}
	
	public int AntSetSyncInfo(TBSyncInfo tbSyncInfo) {
		return mConfModule.tbantSetSyncInfo(tbSyncInfo);
	}
	
	public TBSyncInfo AntGetMySyncInfo() {
		return mConfModule.tbantGetMySyncInfo();
	}
	
	public final boolean AntGetAsAntStatus() {
		return mConfModule.tbantGetAsAntStatus();
	}
	
	/**
	 * Documents are addressed by position from 0 up to this count; AntGetDocInfoByIdx takes such a
	 * position.
	 */
	public final int AntGetDocCount() {
		return mConfModule.tbantGetDocCount();
	}
	
	public final CAntDocInfo AntGetDocInfoByIdx(int nIdx) {
		return mConfModule.tbantGetDocInfoByIdx(nIdx);
	}
	
	/**
	 * Pages are located by document id together with document category; every page accessor below
	 * that takes nDocID also needs eDocCat.
	 */
	public final int AntGetPageCount(int nDocID, int eDocCat) {
		return mConfModule.tbantGetPageCount(nDocID, eDocCat);
	}
	
	public final CAntPageInfo AntGetPageInfoByIdx(int nDocID, int eDocCat, int nPageIdx) {
		return mConfModule.tbantGetPageInfoByIdx(nDocID, eDocCat, nPageIdx);
	}
	
	public final int AntGetPageBgPicCount(int nDocID, int eDocCat, int nPageIdx) {
		return mConfModule.tbantGetPageBgPicCount(nDocID, eDocCat, nPageIdx);
	}
	
	/**
	 * Looks up background pictures either by position (this method) or by step id (the next
	 * method).
	 */
	public final String AntGetPageBgPicByIdx(int nDocID, int eDocCat, int nPageIdx, int bgPicIdx) {
		return mConfModule.tbantGetPageBgPicByIdx(nDocID, eDocCat, nPageIdx, bgPicIdx);
	}
	
	public final String AntGetPageBgPicByStepId(int nDocID, int eDocCat, int nPageIdx, byte byStepId) {
		return mConfModule.tbantGetPageBgPicByStepId(nDocID, eDocCat, nPageIdx, byStepId);
	}
	
	public final int AntGetStrokeCount(int nDocID, int eDocCat, int nPageIdx) {
		return mConfModule.tbantGetStrokeCount(nDocID, eDocCat, nPageIdx);
	}
	
	public final CTBAntObjText AntGetStrokeInfo(int nDocID, int eDocCat, int nPageIdx, int nStrokeIdx) {
		return mConfModule.tbantGetStrokeInfo(nDocID, eDocCat, nPageIdx, nStrokeIdx);
	}
	
	/**
	 * Whiteboard background pictures can be read only through a page handle; there is no document
	 * and index form.
	 */
	public final int AntGetPageWBBgPicCount(long hPage) {
		return mConfModule.tbantGetPageWBBgPicCount(hPage);
	}
	
	public final CAntWBBgPicInfo AntGetPageWBBgPicByIdx(long hPage, int nWhiteBoardIdx) {
		return mConfModule.tbantGetPageWBBgPicByIdx(hPage, nWhiteBoardIdx);
	}
	
	/**
	 * Gives a long handle for a page, for use with the handle-based overloads below instead of
	 * repeating the document, category and index.
	 */
	public final long AntGetPageHandleByIdx(int nDocID, int eDocCat, int nPageIdx) {
		return mConfModule.tbantGetPageHandleByIdx(nDocID, eDocCat, nPageIdx);
	}
	
	/**
	 * Same handle lookup, but keyed by page id instead of page position.
	 */
	public final long AntGetPageHandleByPageId(int nDocID, int eDocCat, int nPageId) {
		return mConfModule.tbantGetPageHandleByPageId(nDocID, eDocCat, nPageId);
	}
	
	public final CAntPageInfo AntGetPageInfoByHandle(long hPage) {
		return mConfModule.tbantGetPageInfoByHandle(hPage);
	}
	
	/**
	 * The handle-based overloads mirror the index-based ones above and go to separately named
	 * module overloads.
	 */
	public final int AntGetPageBgPicCount(long hPage) {
		return mConfModule.tbantGetPageBgPicCount(hPage);
	}
	
	public final String AntGetPageBgPicByIdx(long hPage, int bgPicIdx) {
		return mConfModule.tbantGetPageBgPicByIdx(hPage, bgPicIdx);
	}
	
	public final String AntGetPageBgPicByStepId(long hPage, byte byStepId) {
		return mConfModule.tbantGetPageBgPicByStepId(hPage, byStepId);
	}
	
	public final int AntGetStrokeCount(long hPage) {
		return mConfModule.tbantGetStrokeCount(hPage);
	}
	
	public final CTBAntObjText AntGetStrokeInfo(long hPage, int nStrokeIdx) {
		return mConfModule.tbantGetStrokeInfo(hPage, nStrokeIdx);
	}
	
	public final int AntAddWhiteboardPage() {
		return mConfModule.tbantAddWhiteboardPage();
	}
	
	/**
	 * Deletes a whiteboard page by index; AntDelAllWhiteboard removes them all in one call.
	 */
	public final int AntDelWhiteboardPage(int nPageIdx) {
		return mConfModule.tbantDelWhiteboardPage(nPageIdx);
	}
	
	public final int AntDelAllWhiteboard() {
		return mConfModule.tbantDelAllWhiteboard();
	}
	
	/**
	 * Adding, modifying and appending strokes all take the same object type and differ only in the
	 * module method they call.
	 */
	public final int AntAddStroke(CTBAntObj tbObj) {
		return mConfModule.tbantAddStroke(tbObj);
	}
	
	public final int AntModifyStroke(CTBAntObj tbObj) {
		return mConfModule.tbantModifyStroke(tbObj);
	}
	
	public final int AntAppendStroke(CTBAntObj tbObj) {
		return mConfModule.tbantAppendStroke(tbObj);
	}
	
	public final int AntAddPic(String szFilePath, int x, int y, int nWidth, int nHeight) {
		return mConfModule.tbantAddPic(szFilePath, x, y, nWidth, nHeight);
	}
	
	public final int AntDelStrokeArrow() {
		return mConfModule.tbantDelStrokeArrow();
	}
	
	public final int AntAsRequesStartAnnotation(boolean bAllow) {
		return mConfModule.tbantAsRequesStartAnnotation(bAllow);		
	}
	  
	public final int AntClearAllStroke() {
		return mConfModule.tbantClearAllStroke();
	}
	
	/**
	 * Sets the shown document, page and step. AntGetCurShowPageIndex reads back the page position.
	 */
	public final int AntSetCurShow(int nDocID, int eDocCat, int nPageIdx, byte bStepId) {
		return mConfModule.tbantSetCurShow(nDocID, eDocCat, nPageIdx, bStepId);
	}
	
	/**
	 * Paging back and forward each take a flag and forward it unchanged.
	 */
	public final int AntPagePrevious(boolean bAni)
	{
		return mConfModule.tbantPagePrevious(bAni);
	}
	public final int AntPageNext(boolean bAni){
		return mConfModule.tbantPageNext(bAni);
	}
	
	public final int AntGetCurShowPageIndex() {
		return mConfModule.tbantGetCurShowPageIndex();
	}
	
	public final int AntPlayAntASVideo() {
		return mConfModule.tbantPlayAntASVideo();
	}
	
	public final int AntStopPlayAntASVideo() {
		return mConfModule.tbantStopPlayAntASVideo();
	}
	
	public final int AntPlayScanerVideo() {
		return mConfModule.tbantPlayScanerVideo();
	}
	
	public final int AntStopPlayScanerVideo() {
		return mConfModule.tbantStopPlayScanerVideo();
	}
	
	/**
	 * Shares an image file under a document category; AntDelDocShare removes a share by document
	 * id.
	 */
	public final int AntSharePicture(String szImgFile, int eDocCat, int nHeight) {
		return mConfModule.tbantSharePicture(szImgFile, eDocCat, nHeight);
	}
	
	public final int AntDelDocShare(int nDocID) {
		return mConfModule.tbantDelDocShare(nDocID);
	}
	
	public final int AntIsSuperSharingDocsAmount() {
		return mConfModule.tbantIsSuperSharingDocsAmount();
	}
	
	public final ArrayList<CAntThumbnail> AntGetDocList() {
		return mConfModule.tbantGetDocList();
	}
	
	/**
	 * Takes the category first and the document id second, which is the reverse of the other page
	 * methods.
	 */
	public final ArrayList<CAntThumbnail> AntGetPageList(int eDocCat, int nDocID) {
		return mConfModule.tbantGetPageList(eDocCat, nDocID);
	}
}
