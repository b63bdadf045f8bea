/*
 * Callbacks that report an attachment's failure with an integer code, its success, or its
 * progress.
 */
package com.bellelin.basdk.download.task;

import com.bellelin.basdk.data.BAAttach;

public interface AttachDownloadListener {

    void onFailed(BAAttach attach, int code);

    void onSuccess(BAAttach attach);

    void onProgress(BAAttach attach, int progress);
}
