/*
 * Two callbacks: a start notice and a state change that carries a revoked flag.
 */
package com.bellelin.basdk.listener;

public interface StateListener {
    void onStateChanged(boolean revoked);
    void onStart();
}
