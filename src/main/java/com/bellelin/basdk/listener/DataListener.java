/*
 * One callback that reports a user's changed status as a StateInfo.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.data.StateInfo;

public interface DataListener {
    void onUserStatusChanged(StateInfo stateInfo);
}
