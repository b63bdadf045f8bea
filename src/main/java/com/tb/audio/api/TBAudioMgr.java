/*
 * Audio facade that forwards each call, with its arguments unchanged, to one TBVoeModule created
 * in the constructor, returning that module's result where there is one. Each manager owns its own
 * module instance, and all recording, playback, echo-control and volume settings go through it.
 */
package com.tb.audio.api;

import android.content.Context;

public class TBAudioMgr {
	private TBVoeModule mVoeModule = null;

	public TBAudioMgr() {
		mVoeModule = new TBVoeModule();
	}
	
	public void AudioInit(String strAudiologPath, String strAudioConfig, Context androidContext) {
		mVoeModule.module_init(strAudiologPath, strAudioConfig, androidContext);
	}
	
	public void AudioUnInit() {
		mVoeModule.module_unInit();
	}
	
	public int AudioTerm() {
		return mVoeModule.module_term();
	}
	
	public String AudioVersion() {
		return mVoeModule.GetVersion();
	}
	
	public void AudioSetMinBufferSize(int nPlayBackMinBufferSize, int nRecordingMinBufferSize) {
		mVoeModule.SetMinBufferSize(nPlayBackMinBufferSize, nRecordingMinBufferSize);
	}
	
	public boolean AudioStartRecord(int nPayLoadType, int nDstDataPort) {
		return mVoeModule.StartRecord(nPayLoadType, nDstDataPort);
	}
	
	public void AudioStopRecord(boolean bEcmStopState) {
		mVoeModule.StopRecord(bEcmStopState);
	}
	
	public boolean AudioSetProcessStatus(int processType, boolean bEnable) {
		return mVoeModule.SetProcessStatus(processType, bEnable);
	}
	
	public boolean AudioSetAecmMode(int nMode) {
		return mVoeModule.SetAecmMode(nMode);
	}
	
	public boolean AudioStartPlay(int nRecvDataPort) {
		return mVoeModule.StartPlay(nRecvDataPort);
	}
	
	public void AudioStopPlay(int nRecvDataPort) {
		mVoeModule.StopPlay(nRecvDataPort);
	}
	
	/**
	 * The only method without the Audio prefix; it passes both the int and the float ratio through
	 * unchanged.
	 */
	public boolean SetVolumeScaleRatio(int nRatio, float ratio) {
		return mVoeModule.SetVolumeScaleRatio(nRatio, ratio);
	}
}
