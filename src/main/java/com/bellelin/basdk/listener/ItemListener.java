package com.bellelin.basdk.listener;

import com.bellelin.basdk.request.BaseRequest;

/**
 * Notified when a request is accepted or removed.
 */
public interface ItemListener {
    void accepts(BaseRequest item);
    void onRemoved(BaseRequest item);
}
