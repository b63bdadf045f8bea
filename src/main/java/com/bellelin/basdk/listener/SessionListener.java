package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.LoginResponse;

/**
 * Connection and session events: connect result, lost connection, login result, custom command
 * replies, active logout, auto login and force-out.
 */
public interface SessionListener {
    void onLoginResult(boolean result);
    void onLostConnection();
    void onLoginSuccess(LoginResponse response);
    void onForceOut(boolean isForceOut);
    void onActiveLogout();
    void onLoginFailed(int result, String mobile);
    void onCustomCommand(DefaultResponse response);
    void onAutoLogin();
}
