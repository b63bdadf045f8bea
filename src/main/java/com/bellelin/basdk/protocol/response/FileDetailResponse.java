/*
 * Builds a ProgressFileWriter from a successful reply's named parameters ferror, fguid, fmd5,
 * fname and fsize, read through the ResponseReader handed to BaseResponse. getFileDetail returns
 * null until parseBody has run on a reply for which isSuccess is true.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.download.ProgressFileWriter;

public class FileDetailResponse extends BaseResponse {
    private ProgressFileWriter fileDetail;

    public FileDetailResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            fileDetail = new ProgressFileWriter();
            fileDetail.setStatus(reader.getIntParam("ferror"));
            fileDetail.setFileId(reader.getParam("fguid"));
            fileDetail.setPath(reader.getParam("fmd5"));
            fileDetail.setChecksum(reader.getParam("fname"));
            // The size is read as a long, so sizes beyond the int range are kept.
            fileDetail.setTotalSize(reader.getLongParam("fsize"));
        }
    }

    public ProgressFileWriter getFileDetail() {
        return fileDetail;
    }
}
