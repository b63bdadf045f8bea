/*
 * Callbacks for one attachment upload: success, failure with a negative result code, and progress
 * as a percentage of the file sent.
 */
package com.bellelin.basdk.download.upload;

import com.bellelin.basdk.data.BAAttach;

public interface UploadListener {
    void onUploadSuccess(BAAttach attach);
    void onUploadFailed(BAAttach attach, int result);
    void onUploadProgress(BAAttach attach, int progress);
}
