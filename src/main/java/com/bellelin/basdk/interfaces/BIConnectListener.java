/*
 * Callbacks for a connection being established, with an isHttp flag, and for losing it.
 */
package com.bellelin.basdk.interfaces;

/**
 * 连接
 */

public interface BIConnectListener {

    void onConnect(boolean isHttp);

    void onLostConnection();
}
