package renmelio.sdk.interfacekit;

import renmelio.sdk.listener.ITBAudioModuleKitListener;

/**
 *  描述：  Audio模块接口
 */
public interface ITBAudioModuleKit {

	/**
	* 功能描述	设置音频输入设备Mute
	* 参数		mute：true，静音，false：非静音
	*/
    void audioInputDeviceMute(boolean mute);
    /**
     *  功能描述：获取音频输入设备是否Mute
     *  返回：	true：静音，false：非静音
     */
    boolean audioInputDeviceMute();

    /**
     * Sets mute on the audio output device; true mutes, false unmutes, like the input-device
     * setter above.
     */
    void audioOutputDeviceMute(boolean mute);

    /**
     * Returns whether the audio output device is muted.
     */
    boolean audioOutputDeviceMute();


	/**
	* 功能描述		设置音频模块监听
	* 参数说明		audioModuleListener：监听接口
	*/
    void setAudioModuleListener(ITBAudioModuleKitListener audioModuleListener);
}
