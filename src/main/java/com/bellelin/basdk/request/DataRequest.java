/*
 * Command 411 carries a single Data header built from a FileSizeInfo.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.FileSizeInfo;

public class DataRequest extends BaseRequest {
    public DataRequest(FileSizeInfo fileSizeInfo) {
        super(fileSizeInfo);
    }

    @Override
    public void writeBody(Object data) {
        FileSizeInfo fileSize = (FileSizeInfo)data;
        this.setCommandCode((short)411);
        // Joins name and size with a semicolon, so "a.txt" with size 42 gives "a.txt;42".
        this.setHeader("Data", fileSize.getFileName() + ";" + fileSize.getFileSize());
    }
}
