/*
 * Callbacks for one attachment download: progress percentage, success, or failure with an error
 * code.
 */
package com.bellelin.basdk.filetransfer.download;

import com.bellelin.basdk.data.BAAttach;

public interface BIFileDldListener {
	public void onDownloadFailed(BAAttach attach, int error);

	public void onDownloading(BAAttach attach, int percent);

	public void onDownloadOk(BAAttach attach);
}
