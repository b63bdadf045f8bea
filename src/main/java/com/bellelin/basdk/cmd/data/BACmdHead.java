/*
 * Holds the fixed 16-byte binary header that precedes every command body and converts it to and
 * from a BADataBuffer. getCmdHead and parseHead must keep the same field order and widths, because
 * the receiver reads each field purely by its position. Length and order are 4-byte big-endian
 * ints, followed by the two key bytes, a 2-byte command code, then status, encryption type and two
 * reserved bytes.
 */
package com.bellelin.basdk.cmd.data;

import com.bellelin.basdk.utilites.BACmdCode;

public class BACmdHead {
    public static final String TAG = "BACmdHead";
    /**
     * These are compared with the header's encryptType byte and with BAEncryptUtil's mode; any
     * other value, including the default 0, leaves the body unencrypted.
     */
    public static final int ENCRYPT_TYPE_AES256 = 1;
    public static final int ENCRYPT_TYPE_SM4 = 2;

    /**
     * Total command size including these 16 header bytes; checkCommand compares it with the
     * available data before parsing.
     */
    private int cmdLength = 0;
    private int cmdOrder = 0;
    private byte encryptKey1 = 0;
    private byte encryptKey2 = 0;
    private short cmdCode = 0;
    private byte cmdStatus = 0;
    private byte encryptType = 0;
    private byte reserve1 = 0;
    private byte reserve2 = 0;

    public BACmdHead() {
    }

    /**
     * Each write overload is chosen by the field's Java type, giving 4+4+1+1+2+1+1+1+1 = 16 bytes,
     * so changing a field's type changes the wire layout.
     */
    public BADataBuffer getCmdHead() {
        BADataBuffer ret = new BADataBuffer();

        ret.write(cmdLength);
        ret.write(cmdOrder);
        ret.write(encryptKey1);
        ret.write(encryptKey2);
        ret.write(cmdCode);
        ret.write(cmdStatus);
        ret.write(encryptType);
        ret.write(reserve1);
        ret.write(reserve2);

        return ret;
    }

    /**
     * Consumes the fields in exactly the order getCmdHead writes them. A field that cannot be read
     * in full because too few bytes remain becomes 0.
     */
    public void parseHead(BADataBuffer buffer) {
        cmdLength = buffer.readInt();
        cmdOrder = buffer.readInt();
        encryptKey1 = buffer.readByte();
        encryptKey2 = buffer.readByte();
        cmdCode = buffer.readShort();
        cmdStatus = buffer.readByte();
        encryptType = buffer.readByte();
        reserve1 = buffer.readByte();
        reserve2 = buffer.readByte();
    }

    public int getCmdLength() {
        return cmdLength;
    }

    public void setCmdLength(int cmdLength) {
        this.cmdLength = cmdLength;
    }

    public int getCmdOrder() {
        return cmdOrder;
    }

    public void setCmdOrder(int cmdOrder) {
        this.cmdOrder = cmdOrder;
    }

    public byte getEncryptKey1() {
        return encryptKey1;
    }

    public void setEncryptKey1(byte encryptKey1) {
        this.encryptKey1 = encryptKey1;
    }

    public byte getEncryptKey2() {
        return encryptKey2;
    }

    public void setEncryptKey2(byte encryptKey2) {
        this.encryptKey2 = encryptKey2;
    }

    public short getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(short cmdCode) {
        this.cmdCode = cmdCode;
    }

    public byte getCmdStatus() {
        return cmdStatus;
    }

    public void setCmdStatus(byte cmdStatus) {
        this.cmdStatus = cmdStatus;
    }

    public byte getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(byte encryptType) {
        this.encryptType = encryptType;
    }

    public byte getReserve1() {
        return reserve1;
    }

    public void setReserve1(byte reserve1) {
        this.reserve1 = reserve1;
    }

    public byte getReserve2() {
        return reserve2;
    }

    public void setReserve2(byte reserve2) {
        this.reserve2 = reserve2;
    }

    @Override
    public String toString() {
        return BACmdCode.getCmdName(cmdCode)
                + "\n" + cmdLength
                + " " + cmdOrder
                + " " + encryptKey1
                + " " + encryptKey2
                + " " + "0x" + Long.toHexString(cmdCode)
                + " " + cmdStatus
                + " " + encryptType
                + " " + reserve1
                + " " + reserve2;
    }
}
