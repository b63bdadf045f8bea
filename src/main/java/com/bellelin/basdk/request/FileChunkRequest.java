/*
 * Fills command 625 from an AttachmentInfo: title, timestamp, size and mime type become the fguid,
 * fpointer, fbytes and _ssid_ headers, and the data becomes the body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.AttachmentInfo;

public class FileChunkRequest extends BaseRequest {
    public FileChunkRequest(AttachmentInfo chunkInfo) {
        super(chunkInfo);
    }

    @Override
    public void writeBody(Object data) {
        AttachmentInfo chunkInfo = (AttachmentInfo)data;
        this.setCommandCode((short)625);
        this.setHeader("fguid", chunkInfo.getTitle());
        // Prefixing "" turns the timestamp and, on the next line, the size into their string form
        // for the headers.
        this.setHeader("fpointer", "" + chunkInfo.getTimestamp());
        this.setHeader("fbytes", "" + chunkInfo.getSize());
        this.setHeader("_ssid_", chunkInfo.getMimeType());
        this.setBody(chunkInfo.getData());
    }
}
