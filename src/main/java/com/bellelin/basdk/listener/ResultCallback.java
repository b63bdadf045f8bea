/*
 * A single callback that receives a BaseRequest as its result.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.request.BaseRequest;

public interface ResultCallback {
    void onResult(BaseRequest result);
}
