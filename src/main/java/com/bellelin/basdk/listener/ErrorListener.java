/*
 * Two revocation callbacks: a revoke notice and a revoke reply, each with its parsed response.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.PositionResponse;
import com.bellelin.basdk.protocol.response.RevokeMsgResponse;

public interface ErrorListener {
    void onRevokeNotice(RevokeMsgResponse response);
    void onRevoke(PositionResponse response);
}
