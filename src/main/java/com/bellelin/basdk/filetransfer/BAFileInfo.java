package com.bellelin.basdk.filetransfer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * file info
 * <p>
 * transfer file info.
 * <p>
 */
public class BAFileInfo {

    public static final String TAG = "BAFileInfo";

    public static final int FILE_NOT_EXIST = -1;

    public static final int FILE_EXIST = 0;

    public static final int FILE_IS_DOWNLOADING = 1;

    public static final int FILE_DOWNLOADED = 2;

    public static final int FILE_IS_UPLOADING = -2;

    /*
     * file transfer mark
     */
    private String fguid;

    /*
     * file name
     */
    private String fname;

    /*
     * file size
     */
    private long fsize;

    /*
     * file MD5
     */
    private String fmd5;

    /*
     * local store path
     */
    private String fpath;

    /*
     * file size written to file
     */
    private long writtenSize = 0;

    private OutputStream outPut;

    /*
     * download status
     */
    private int fstatus = FILE_EXIST;

    /*
     * the msgID of file message
     */
    private String msgID;

    /**
     * Opens in append mode, so bytes already on disk are kept and new blocks go after them; a file
     * that cannot be opened is thrown to the caller, which reports the transfer as failed.
     */
    public void newOutPut(File file) throws FileNotFoundException {
        try {
            outPut = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void writeOutPut(byte[] value) {
        if (outPut != null) {
            try {
                outPut.write(value);
                // The count rises only after a successful write, so it tracks bytes actually
                // written by this object.
                writtenSize += value.length;
                outPut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                closeOutPut();
                outPut = null;
            }
        }
    }

    /**
     * The stream reference is not cleared, so writing after close throws IOException, which is
     * caught and printed.
     */
    public void closeOutPut() {
        if (outPut != null) {
            try {
                outPut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getPercent() {
        // Integer percentage, e.g. 512 of 2048 bytes gives 25; a zero fsize makes this throw
        // ArithmeticException.
        return (int) (writtenSize * 100 / fsize);
    }

    public boolean isComplete() {
        // With fsize 0 this is true at once; extra bytes past fsize also count as complete.
        return writtenSize >= fsize;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getFguid() {
        return fguid;
    }

    public void setFguid(String fguid) {
        this.fguid = fguid;
    }

    public String getFmd5() {
        return fmd5;
    }

    public void setFmd5(String fmd5) {
        this.fmd5 = fmd5;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getFpath() {
        return fpath;
    }

    public void setFpath(String fpath) {
        this.fpath = fpath;
    }

}
