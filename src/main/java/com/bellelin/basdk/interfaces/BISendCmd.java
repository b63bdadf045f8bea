/*
 * Outbound channel: send a request, or connect to a described server.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.data.BAServerInfo;

public interface BISendCmd {

    void sendRequest(BARequest request);

    void connectServer(BAServerInfo serverInfo);
}
