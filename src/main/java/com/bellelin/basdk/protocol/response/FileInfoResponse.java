/*
 * Wraps a successful reply as one TransferPacket: the fguid parameter becomes its name, the
 * fpointer parameter its code, and the reply's body bytes its data. On failure getFileInfo returns
 * null.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.download.TransferPacket;

public class FileInfoResponse extends BaseResponse {
    private TransferPacket fileInfo;

    public FileInfoResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            fileInfo = new TransferPacket();
            fileInfo.setName(reader.getParam("fguid"));
            // fpointer is read as an int here, while FilePointerResponse reads the same key as a
            // long.
            fileInfo.setCode(reader.getIntParam("fpointer"));
            fileInfo.setData(reader.getBodyBytes());
        }
    }


    public TransferPacket getFileInfo() {
        return fileInfo;
    }
}
