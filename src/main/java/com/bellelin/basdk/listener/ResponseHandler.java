package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.GroupMsgResponse;
import com.bellelin.basdk.protocol.response.NameResponse;
import com.bellelin.basdk.protocol.response.NamedTimeResponse;

/**
 * Handlers for typed responses, raw content and authentication result pairs.
 */
public interface ResponseHandler {
    void handle(NamedTimeResponse response);
    void handle(NameResponse response);
    void handle(GroupMsgResponse response);
    void handle(String content);
    void handle(String authResult, String detail);
}
