/*
 * Provides an onDestroy hook whose body currently does nothing.
 */
package com.dorraria.helpers;

public class CleanupHook {
    public void onDestroy() {
        // 目前的扩展无需额外处理的.
    }
}
