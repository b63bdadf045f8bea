/*
 * Growable byte buffer with separate read and write positions. It is used both to collect incoming
 * bytes until hasFullFrame reports a complete frame and to build outgoing frames. Writes go at
 * writePos and grow the array on demand; reads copy from readPos and advance it, and once
 * everything has been read both positions return to zero. Multi-byte numbers are written and read
 * big-endian, and only the bytes between readPos and writePos count as live data.
 */
package com.bellelin.basdk.protocol.frame;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class FrameBuffer { // 字节缓存，读取和写入各用一个指针
    /**
     * Starts empty, so the first write allocates an array of exactly the size it needs.
     */
    private byte[] data = new byte[0];
    private int readPos = 0;
    private int writePos = 0;

    public void clear() { // 初始化各种变量
        // Allocates 512 bytes rather than going back to an empty array.
        data = new byte[512];
        readPos = 0;
        writePos = 0;
    }

    public int remaining() { // 剩余可读字节数
        if (readPos >= writePos)
            return 0;
        return writePos - readPos;
    }

    public boolean hasFullFrame() { // 是否有一整帧可读
        // 如果不存在数据流,return false..
        if (this.data.length == 0)
            return false;
        // The frame length is counted from the start of the frame and includes its 16-byte header.
        // Example: 20 readable bytes whose first four give 24 return false until four more bytes
        // arrive.
        if (remaining() < 16) {// 接收大小小于16字节，不处理
            return false;
        }
        // 只查看长度，不移动指针
        int len = peekFrameLength();
        if (len <= 0 || len > remaining()) {
            return false;
        } else {
            return true;
        }
    }

    private int peekFrameLength() { // 读取开头4字节的帧长度
        // Checks the array size, not the readable count; callers reach it only after remaining()
        // was found to be at least 16.
        if (this.data.length < 4)
            return -1;
        byte[] head = new byte[4];
        readInto(head, 4);
        return bytesToInt(head);
    }

    public FrameBuffer readFrame() { // 根据开头4字节的长度读取一整帧
        if (!hasFullFrame())
            return null;
        int len = peekFrameLength();
        if (len <= 0)
            return null;
        // The returned slice starts with the length field itself.
        return readSlice(len);
    }

    private int readInto(byte[] dst, int length) { // 复制字节但不移动指针，返回复制的个数
        // A zero or negative length means all readable bytes; if too few bytes are readable,
        // nothing is copied and 0 is returned.
        if (length <= 0)
            length = remaining();
        if (dst == null || remaining() < length)
            return 0;
        System.arraycopy(this.data, this.readPos, dst, 0, length);
        return length;
    }

    /**
     * 读取指定个数的字节，并转存到目标字节数组
     *
     * @param dst    目标字节数组
     * @param length 要读取的字节个数
     */
    public void readBytes(byte[] dst, int length) {
        int n = readInto(dst, length);
        // On a short read n is 0 and dst is unchanged, and advance(0) resets the positions only if
        // nothing is readable.
        advance(n);
    }

    private void advance(int offset) { // 移动读指针，读完时两个指针归零
        int pos = this.readPos + offset;
        // Example: with readPos 4 and writePos 10, advance(6) reaches 10 and resets both to 0, so
        // the next append starts at the front of the array.
        if (pos >= this.writePos) {
            this.readPos = 0;
            this.writePos = 0;
            return;
        }
        this.readPos = pos;
    }

    /**
     * 读取指定长度的字节，并返回包含这些字节的FrameBuffer
     *
     * @param length 要读取的字节个数。如果为负数，则返回全部剩余可读的字节
     * @return 包含指定长度字节的FrameBuffer
     */
    public FrameBuffer readSlice(int length) { // 读取数据
        // Negative or oversized lengths are clamped to what is readable; the slice is a copy, so
        // later writes here do not reach it.
        if (length < 0 || length > remaining())
            length = remaining();
        if (length <= 0)
            return new FrameBuffer();
        byte[] slice = new byte[length];
        readBytes(slice, length);
        FrameBuffer file = new FrameBuffer();
        file.append(slice);
        return file;
    }

    /**
     * 读取一个整型
     *
     * @return 读取的整型
     */
    public int readInt() { // 读取一个int
        byte[] buffer = new byte[4];
        this.readBytes(buffer, 4);
        return bytesToInt(buffer);
    }

    /**
     * 读取一个短整型
     *
     * @return 读取的短整型
     */
    public short readShort() {
        byte[] buffer = new byte[2];
        this.readBytes(buffer, 2);
        return bytesToShort(buffer);
    }

    /**
     * 读取一个字节
     *
     * @return 读取的字节
     */
    public byte readByte() {
        byte[] buffer = new byte[1];
        this.readBytes(buffer, 1);
        return bytesToByte(buffer);
    }

    public String readString() { // 可读数据按UTF8转成字符串
        // Does not advance readPos.
        if (this.data != null) {
            return new String(this.data, this.readPos, remaining(), Charset.forName("UTF8"));
        }
        return "";
    }

    public byte[] toByteArray() { // 可读数据的副本
        int n = remaining();
        if (n > 0) {
            byte[] buffer = new byte[n];
            System.arraycopy(this.data, this.readPos, buffer, 0, n);
            return buffer;
        }
        return new byte[0];
    }

    public InputStream toInputStream() {
        return new ByteArrayInputStream(toByteArray());
    }

    public byte[] copyBytes() { // 返回可读数据的副本
        return toByteArray();
    }

    private void ensureCapacity(int capacity) { // 容量不足时换成新数组，可读数据移到开头
        // Triggers when the space from readPos to the array end cannot hold capacity; the new
        // array has exactly that size. Example: a length-8 array with readPos 2 and writePos 6
        // appending 3 bytes needs 7 > 6, so the 4 live bytes move into a new 7-byte array and
        // writePos becomes 4.
        if (this.data.length == 0 || capacity > this.data.length - this.readPos) {
            byte[] newdata = new byte[capacity];
            int n = remaining();
            if (n > 0)
                System.arraycopy(this.data, this.readPos, newdata, 0, n);
            this.data = newdata;
            this.readPos = 0;
            this.writePos = n;
        }
    }

    /**
     * 追加字节到data的末端，并自动移动指针
     *
     * @param buffer 要追加的字节
     */
    public void append(byte[] buffer) {
        // buffer must be non-null, since its length is read directly.
        ensureCapacity(remaining() + buffer.length);
        System.arraycopy(buffer, 0, this.data, this.writePos, buffer.length);
        this.writePos += buffer.length;
    }

    public void appendRange(byte[] buffer, int pos, int size) {
        if (size == 0)
            return;
        ensureCapacity(remaining() + size);
        System.arraycopy(buffer, pos, this.data, this.writePos, size);
        this.writePos += size;
    }

    public void appendBuffer(FrameBuffer buffer) { // 追加另一个缓存的可读字节
        // Copies the other buffer's live bytes without moving its readPos.
        appendRange(buffer.data, buffer.readPos, buffer.remaining());
    }

    /**
     * 向data写入一个int整型，并自动移动指针
     *
     * @param value 要写入的int整型
     */
    public void writeInt(int value) { // 高位在前写入4个字节
        ensureCapacity(remaining() + 4);
        // Example: 258 is written as the bytes 00 00 01 02.
        this.data[this.writePos++] = (byte) (value >> 24);
        this.data[this.writePos++] = (byte) (value >> 16);
        this.data[this.writePos++] = (byte) (value >> 8);
        this.data[this.writePos++] = (byte) (value >> 0);
    }

    /**
     * 向data写入一个short整型，并自动移动指针
     *
     * @param value 要写入的short整型
     */
    public void writeShort(short value) {
        ensureCapacity(remaining() + 2);
        this.data[this.writePos++] = (byte) (value >> 8);// 高位在前写入2个字节
        this.data[this.writePos++] = (byte) (value >> 0);
    }

    /**
     * 向data写入一个字节，并自动移动指针
     *
     * @param value 要写入的字节
     */
    public void writeByte(byte value) {
        ensureCapacity(remaining() + 1);
        this.data[this.writePos++] = value;
    }

    private static int bytesToInt(byte[] bytes) {// 转int
        if (bytes == null || bytes.length != 4) {
            return 0;
        }
        int index1 = bytes[3] & 0xFF;
        int index2 = bytes[2] & 0xFF;
        int index3 = bytes[1] & 0xFF;
        int index4 = bytes[0] & 0xFF;
        // Reassembles the value big-endian, masking each byte so it is not sign-extended: 00 00 01
        // 02 gives 258.
        return (index4 << 24) | (index3 << 16) | (index2 << 8) | (index1);
    }

    private static short bytesToShort(byte[] bytes) {
        if (bytes == null || bytes.length != 2) {
            return 0;
        }
        int index1 = bytes[1] & 0xFF;
        int index2 = bytes[0] & 0xFF;
        return (short) ((index2 << 8) | index1);
    }

    private static byte bytesToByte(byte[] bytes) {// 取低8位
        if (bytes == null || bytes.length != 1) {
            return 0;
        }
        return (byte) ((bytes[0] & 0xFF));
    }

    public int indexOf(char c) { // 字符在可读数据中的位置，没有则为-1
        for (int offset = 0; offset < this.remaining(); offset++) {
            int n = (int) c;
            // The char is compared with the signed byte value, so this matches ASCII characters
            // such as the newline.
            if ((int) this.data[(this.readPos + offset)] == n)
                return offset;
        }
        return -1;
    }

    /**
     * 向前移动readPos, 即向后读length个字节
     *
     * @param length 要移动的字节个数
     */
    public void skip(int length) {
        // Length is capped at the array size; if fewer bytes are readable, readBytes copies
        // nothing and the position stays.
        if (length > this.data.length)
            length = this.data.length;
        byte[] buffer = new byte[length];
        readBytes(buffer, length);
    }

    @Override
    public String toString() {
        // Decodes the whole backing array, including bytes already read and unused capacity, not
        // just the live range.
        return new String(data, Charset.forName("UTF-8"));
    }
}
