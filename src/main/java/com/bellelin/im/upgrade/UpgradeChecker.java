package com.bellelin.im.upgrade;

import android.content.Context;

import com.bellelin.basdk.BAManager;

/**
 * Asks the IM server which client version is current (after the first login of a session).
 */
public class UpgradeChecker {
    private final Context context;

    public UpgradeChecker(Context context) {
        this.context = context;
    }

    /** Sends the version request; nothing happens while logged out. */
    public void check() {
        if (BAManager.getInstance().isLoggedIn()) {
            // BAManager names the version request getPendingCount (it calls the service's getVersion)
            BAManager.getInstance().getPendingCount();
        }
    }
}
