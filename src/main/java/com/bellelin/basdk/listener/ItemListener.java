package com.bellelin.basdk.listener;

import com.bellelin.basdk.request.BaseRequest;

/**
 * Notified when a request was sent or could not be sent.
 */
public interface ItemListener {
    void onSent(BaseRequest item);
    void onRemoved(BaseRequest item);
}
