/*
 * Callbacks from the audio module, registered through ITBAudioModuleKit.setAudioModuleListener.
 */
package renmelio.sdk.listener;

public interface ITBAudioModuleKitListener {

    void ITBAudioModuleKitListener_onMyAudioEnabled(boolean enable);

    void ITBAudioModuleKitListener_ShowTip(int code);


}
