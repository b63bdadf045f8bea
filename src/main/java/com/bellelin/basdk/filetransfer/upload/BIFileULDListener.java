package com.bellelin.basdk.filetransfer.upload;

import com.bellelin.basdk.data.BAAttach;

/**
 * Callbacks fire on the upload thread; failure and success are terminal for an attachment.
 */
public interface BIFileULDListener {
    /**
     * 附件文件上传失败
     *
     * @param file 上传的附件
     * @param code 错误码
     */
    void onUploadFailed(BAAttach file, int code);

    /**
     * 上传中
     *
     * @param file 上传的附件
     * @param val  当前进度百分比0-100
     */
    void onUploading(BAAttach file, int val);

    /**
     * 上传成功
     *
     * @param file 上传的附件
     */
    void onUploadOk(BAAttach file);
}
