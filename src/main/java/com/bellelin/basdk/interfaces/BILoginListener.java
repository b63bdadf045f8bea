/*
 * Login lifecycle callbacks; extending BIConnectListener means implementers also handle connect
 * and connection-loss events.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseLGN;

public interface BILoginListener extends BIConnectListener {

    /**
     * Receives the full LGN response on an explicit login.
     */
    void onLoginOK(BAResponseLGN login);

    /**
     * Automatic login success carries no response data.
     */
    void onAutoLoginOK();

    /**
     * Failure is reported as a numeric code plus message, not as a response entity.
     */
    void onLoginFailed(int errorCode, String msg);

    /**
     * 发送用户自定义信息回调，用于触发通知
     *
     * @param response
     */
    void onSendCustomCMDOK(BAResponse response);

    /**
     * 正常退出回调
     *
     * @param hasLogined
     */
    void onLoginOut(boolean hasLogined);

    /**
     * 自动登录时的退出回调
     */
    void onActiveLoginOut();


    /**
     * :连接状态 USE_DONNEXTION 被迫下线
     * :1。同一手机，多次安装或升级导致被自己挤下线（应该用一个SID）。
     * 2.大量用户同一时间登陆，导致时间差很短，后台生成SID不符合要求，被抛下线
     * 3.帐号已经在别处登陆
     *
     * @param disconnextion
     */
    void onForceOut(boolean disconnextion);

}
