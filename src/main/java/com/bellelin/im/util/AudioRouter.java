package com.bellelin.im.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioRouter {
	
	/**
	 * 上一次的音量
	 */
	private int previousVolume = -1;
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public AudioRouter(Context context) {
		this.context = context;
	}
	
	/**
	 * 把扬声器语音模式转变为硬件传输模式
	 */
	public void enterCallMode() {
		// 获取音频管理类
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false); // 把扬声器问题转变为硬件传输
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		// ******** 音量相关
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音量值
		// The current music volume is saved before being raised to the maximum so restoreVolume
		// can put it back.
		previousVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前音量值
		// 把声音设定成最大
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 8);
	}
	
	/**
	 * 恢复音量
	 */
	public void restoreVolume() {
		// Only a saved value of 0 or more is restored, so it is skipped before enterCallMode runs.
		if (previousVolume >= 0) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					previousVolume, 8);
		}
	}
	
	/**
	 * 退出通话模式
	 */
	public void exitCallMode() {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			//开启扬声器模式
			audioManager.setSpeakerphoneOn(true); 
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
