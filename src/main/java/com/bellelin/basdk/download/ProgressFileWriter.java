/*
 * Appends byte chunks to a file and counts them, so callers can poll progress against an expected
 * total. Call open before write, which does nothing without a stream, then close.
 */
package com.bellelin.basdk.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 系统文件写入类
 *
 */
public class ProgressFileWriter {

    private int status = 0;

    private String fileId;

    private String path;

    private String checksum;

    private long totalSize;

    private long writtenSize = 0;

    private OutputStream stream;

    public void open(File file) throws FileNotFoundException {

        try {
            // The true flag appends to any existing content, while writtenSize counts only bytes
            // written through this instance.
            stream = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void write(byte[] data) {
        if (stream != null) {
            try {

                stream.write(data);
                // Counted before flush; an IOException from either call is printed and swallowed,
                // so callers never see a failure.
                writtenSize += data.length;
                stream.flush();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getProgress() {
        // Multiplies before dividing to keep integer precision, e.g. 512 of 2048 bytes gives 51200
        // / 2048 = 25; a zero totalSize throws ArithmeticException.
        return (int) (writtenSize * 100 / totalSize);
    }

    public boolean isComplete() {

        // With >=, writing past the total still counts as complete, and an unset total of zero is
        // complete at once.
        return writtenSize >= totalSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
