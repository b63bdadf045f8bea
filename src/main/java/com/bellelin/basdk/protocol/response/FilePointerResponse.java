/*
 * Reads the fguid and fpointer parameters of a successful reply into a guid string and a long
 * pointer. After a failed reply the getters return null and 0.
 */
package com.bellelin.basdk.protocol.response;

public class FilePointerResponse extends BaseResponse {
    private long filePointer;
    private String fileGuid;


    public FilePointerResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            fileGuid = reader.getParam("fguid");
            filePointer = reader.getLongParam("fpointer");
        }
    }


    public long getFilePointer() {
        return filePointer;
    }

    public String getFileGuid() {
        return fileGuid;
    }
}
