package com.bellelin.basdk.filetransfer;

/**
 * filetransfer file data format
 * <p>
 * Each block of file data.
 * <p>
 */
public class BABlockData {

    public static final String TAG = "BABlockData";

    /*
     * file transfer mark
     */
    private String fguid;

    /*
     * block data
     */
    private byte[] blockData;

    /*
     * block position
     */
    private int pos;

    public String getFguid() {
        return fguid;
    }

    public void setFguid(String fguid) {
        this.fguid = fguid;
    }

    public byte[] getBlockData() {
        return blockData;
    }

    public void setBlockData(byte[] blockData) {
        this.blockData = blockData;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


}
