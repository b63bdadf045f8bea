package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.LoginResponse;

/**
 * Session events, on top of the start and state callbacks inherited from StateListener.
 */
public interface SessionListener extends StateListener {
    void onLogin(LoginResponse response);
    void onSessionUpdated(boolean reconnected);
    void onSessionReady();
    void onLoginFailed(int result, String restResult);
    void onResponse(DefaultResponse response);
    void onLogout();
}
