/*
 * Holds the fixed 16-byte command header and converts it to and from a FrameBuffer in big-endian
 * order. length and count are 4-byte ints, encryptFlag and keyType are single bytes and
 * commandCode is a 2-byte short, followed by status, encType and two reserved bytes. toBuffer and
 * fromBuffer must keep the same field order, since BaseCommand reads exactly 16 bytes for the
 * header.
 */
package com.bellelin.basdk.protocol.frame;

import com.bellelin.basdk.util.CodeFormatter;

public class CommandHeader {
    /**
     * Total frame length including these 16 bytes; FrameBuffer.hasFullFrame reads it from the
     * first four bytes to decide when a frame is complete.
     */
    private int length = 0;// 协议总长度
    /**
     * Serial number of the command; getSerialId returns the same field.
     */
    private int count = 0;
    /**
     * Together with keyType, this is passed to SessionKey.buildHeader to derive the key for
     * encType 1 and 2.
     */
    private byte encryptFlag = 0;
    private byte keyType = 0;
    private short commandCode = 0;
    private byte status = 0;
    private byte encType = 0;
    private byte reserved2 = 0;
    private byte reserved3 = 0;

    public FrameBuffer toBuffer() {
        FrameBuffer buffer = new FrameBuffer();
        buffer.writeInt(this.length);
        buffer.writeInt(this.count);
        buffer.writeByte(this.encryptFlag);
        buffer.writeByte(this.keyType);
        buffer.writeShort(this.commandCode);
        buffer.writeByte(this.status);
        buffer.writeByte(this.encType);
        buffer.writeByte(this.reserved2);
        buffer.writeByte(this.reserved3);
        return buffer;
    }

    public void fromBuffer(FrameBuffer buffer) {
        this.length = buffer.readInt();
        this.count = buffer.readInt();
        this.encryptFlag = buffer.readByte();
        this.keyType = buffer.readByte();
        this.commandCode = buffer.readShort();
        this.status = buffer.readByte();
        this.encType = buffer.readByte();
        this.reserved2 = buffer.readByte();
        this.reserved3 = buffer.readByte();
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getSerialId() {
        return count;
    }

    public byte getCode() {// 状态字节，0为成功
        return status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte getEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(byte encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public byte getKeyType() {
        return keyType;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public short getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(short commandCode) {
        this.commandCode = commandCode;
    }

    public byte getStatus() {
        return status;
    }

    public byte getEncType() {
        return encType;
    }

    public void setEncType(byte encType) {
        this.encType = encType;
    }

    @Override
    public String toString() {
        // Example: commandCode 624 prints as 0x270, while a negative short is sign-extended by
        // Long.toHexString into 16 hex digits.
        String name = CodeFormatter.nameOf(this.commandCode);
        return name
                + "\n"
                + this.length
                + " "
                + this.count
                + " "
                + this.encryptFlag
                + " "
                + this.keyType
                + " "
                + "0x"
                + Long.toHexString(this.commandCode)
                + " "
                + this.status
                + " "
                + this.encType
                + " "
                + this.reserved2
                + " "
                + this.reserved3;
    }

}
