/*
 * Callbacks registered through ITBUIVideoModuleKit.setTBUIVideoListener, reporting local camera
 * enable and disable, remote user video open, close and rename per stream type, and tip codes.
 */
package renmelio.sdk.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 描述：UI 视频模块回调接口
 */
public interface ITBUIVideoModuleListener {

    boolean TBUIVideoDelegate_LocalCameraEnable(short id, int messageFieldCode);

    void TBUIVideoDelegate_UserVideoOpen(CTBUserEx userEx, int streamType);

    void TBUIVideoDelegate_UserVideoClose(CTBUserEx userEx, int streamType);

    void TBUIVideoDelegate_UserVideoNameChanged(CTBUserEx userEx, int streamType);

    void TBUIVideoDelegate_ShowTip(int code);

    boolean TBUIVideoDelegate_LocalCameraDisable(short id, int messageFieldCode);

    /**
     * Both deprecated callbacks carry only a short id and name, not a CTBUserEx.
     */
    @Deprecated
    void TBUIVideoDelegate_OnUserJoined(short id, String szDisplayName);

    @Deprecated
    void TBUIVideoDelegate_OnUserLeft(short id);

}
