/*
 * Plain holder for a named byte payload and an integer code; the code can be set but has no
 * getter.
 */
package com.bellelin.basdk.download;

public class TransferPacket {

    private byte[] data;

    private int code;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
