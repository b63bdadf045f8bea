/*
 * Growable byte buffer with separate read and write cursors, where the unread bytes run from
 * readPos up to writePos. Writes append in big-endian order and reallocate when the space after
 * readPos is too small. Reads consume from the front, and consuming everything resets both cursors
 * to 0. Commands are framed by a leading 4-byte length, which checkCommand and readFirstCmd peek
 * at before consuming anything. getBytes, getData and getDataString copy or decode the unread
 * bytes without moving the read cursor.
 */
package com.bellelin.basdk.cmd.data;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BADataBuffer {
	public static final String TAG = "BADataBuffer";
	private byte[] buffer = new byte[0]; // 数据缓存
	private int readPos = 0; // 起始读取位置
	private int writePos = 0; // 起始写入位置

	/**
	 * Discards all content and starts again with a fresh 512-byte array.
	 */
	public void clear() {
		this.buffer = new byte[512]; // 数据缓存
		this.readPos = 0; // 起始读取位置
		this.writePos = 0; // 起始写入位置
	}

	public int getLength() {
		return readPos >= writePos ? 0 : writePos - readPos;
	}

	/* Head:4byte Len */
	public boolean checkCommand() {
		// A command is complete only when at least 16 bytes are unread and the peeked length is
		// positive and no more than what is unread. For example, 20 unread bytes with a length of
		// 56 return false, so the caller waits for more data.
		if (buffer.length == 0 || getLength() < 16)
			return false;

		int length = this.peekInt();
		if (length <= 0 || length > this.getLength())
			return false;
		return true;
	}

	private int peekInt() {
		if (buffer.length < 4) {
			return -1;
		}
		byte[] tmp = new byte[4];
		this.peek(tmp, 4);
		return byteArrayToInt(tmp);
	}

	/**
	 * Splits exactly one whole command, header included, off the front and leaves any following
	 * bytes in place; returns null while the command is still incomplete.
	 */
	public BADataBuffer readFirstCmd() {
		if (checkCommand()) {
			int size = this.peekInt();
			if (size > 0) {
				return this.read(size);
			}
		}
		return null;
	}

	private int peek(byte[] buffer, int size) {
		// A size of zero or less means all unread bytes. If fewer than size bytes are unread,
		// nothing is copied and 0 is returned.
		size = size > 0 ? size : getLength();

		if (buffer != null && getLength() >= size) {
			System.arraycopy(this.buffer, this.readPos, buffer, 0, size);
			return size;
		} else
			return 0;
	}

	public void read(byte[] buffer, int size) {
		// The cursor advances only by what peek copied, so a short read moves nothing and leaves
		// the target zeroed, which makes readInt return 0.
		int newSize = this.peek(buffer, size);
		this.offsetBuffer(newSize);
	}

	private void offsetBuffer(int size) {
		// Reaching writePos resets both cursors to 0, so the existing array is reused from its
		// start.
		int newPos = this.readPos + size;
		if (newPos >= this.writePos) {
			this.readPos = 0;
			this.writePos = 0;
		} else {
			this.readPos = newPos;
		}
	}

	public BADataBuffer read(int size) {
		// Requests are clamped and a negative size means "the rest": with 10 bytes unread, both
		// read(25) and read(-1) return 10 bytes.
		size = size >= 0 ? Math.min(size, getLength()) : getLength();
		if (size <= 0) {
			return new BADataBuffer();
		} else {
			byte[] tempData = new byte[size];
			this.read(tempData, size);
			BADataBuffer buf = new BADataBuffer();
			buf.writeByteArray(tempData);
			return buf;
		}
	}

	public int readInt() {
		byte[] tmp = new byte[4];
		read(tmp, 4);
		return byteArrayToInt(tmp);
	}

	public short readShort() {
		byte[] tmp = new byte[2];
		read(tmp, 2);
		return byteArrayToShort(tmp);
	}

	public byte readByte() {
		byte[] tmp = new byte[1];
		read(tmp, 1);
		return byteArrayToByte(tmp);
	}

	public String getDataString() {
		String strData = "";
		if (buffer != null) {
			strData = new String(buffer, readPos, getLength(), Charset.forName("UTF8"));
		}
		return strData;
	}

	public byte[] getBytes() {
		byte[] data;
		int length = getLength();
		if (length > 0) {
			data = new byte[length];
			System.arraycopy(this.buffer, this.readPos, data, 0, length);
		} else {
			data = new byte[0];
		}
		return data;
	}

	/**
	 * Returns an independent buffer holding a copy of the unread bytes; this buffer's cursors do
	 * not move.
	 */
	public BADataBuffer getData() {
		byte[] data = getBytes();
		BADataBuffer ret = new BADataBuffer();
		ret.buffer = data;
		ret.readPos = 0;
		ret.writePos = data.length;

		return ret;
	}

	public InputStream readBufferByStream() {
		return new ByteArrayInputStream(getBytes());
	}

	public byte[] readBufferToByteArray() {
		return getBytes();
	}

	private void allocateBuffer(int newSize) {
		// Grows only when the needed unread-plus-new size exceeds the room from readPos to the
		// end, and moves unread bytes to index 0. With length 8, readPos 6 and writePos 8, writing
		// an int needs 6 > 2, so a new 6-byte array gets the 2 bytes at 0 and writePos becomes 2.
		if (this.buffer.length == 0 || newSize > this.buffer.length - readPos) {
			byte[] tempData = new byte[newSize];

			int oldLength = getLength();
			if (getLength() > 0) {
				System.arraycopy(this.buffer, this.readPos, tempData, 0,
						oldLength);
			}

			this.buffer = tempData;
			this.readPos = 0;
			this.writePos = oldLength;
		}
	}

	public void write(BADataBuffer buf, int off, int size) {
		// A size of -1 means everything in the source after off; the source buffer's cursors are
		// not changed.
		size = size == -1 ? buf.getLength() - off : size;

		if (size > 0) {
			this.writeByteArray(buf.buffer, buf.readPos + off, size);
		}

	}

	public void write(BADataBuffer buffer, int size) {
		this.write(buffer, 0, size);
	}

	public void writeByteArray(byte[] buf) {
		int size = getLength();
		allocateBuffer(size + buf.length);
		System.arraycopy(buf, 0, this.buffer, this.writePos, buf.length);
		this.writePos += buf.length;
	}

	public void writeByteArray(byte[] buf, int off, int len) {
		if (len != 0) {
			int size = getLength();
			allocateBuffer(size + len);
			System.arraycopy(buf, off, this.buffer, this.writePos, len);
			this.writePos += len;
		}
	}

	public void writeUTF8(String strData) {
		byte[] utf8;
		try {
			utf8 = strData.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			utf8 = strData.getBytes(); // 其它异常的用默认编码
			e.printStackTrace();
		}
		this.writeByteArray(utf8);
	}

	public void write(BADataBuffer dataBuffer) {
		this.write(dataBuffer, 0, -1);
	}

	public void write(int value) {
		allocateBuffer(getLength() + 4);
		// Most significant byte first, so 0x01020304 is stored as 01 02 03 04, the order
		// byteArrayToInt reads back.
		this.buffer[this.writePos++] = (byte) (value >> 24);
		this.buffer[this.writePos++] = (byte) (value >> 16);
		this.buffer[this.writePos++] = (byte) (value >> 8);
		this.buffer[this.writePos++] = (byte) (value >> 0);
	}

	public void write(short value) {
		allocateBuffer(getLength() + 2);
		this.buffer[this.writePos++] = (byte) (value >> 8);
		this.buffer[this.writePos++] = (byte) (value >> 0);
	}

	public void write(byte value) {
		allocateBuffer(getLength() + 1);
		this.buffer[this.writePos++] = value;
	}

	private static int byteArrayToInt(byte[] data) {
		// Any array that is not exactly 4 bytes converts to 0; each byte is masked with 0xff so
		// negative bytes do not spread sign bits.
		if (data != null && data.length == 4) {
			int byte0 = (data[0] & 0xff) << 24;
			int byte1 = (data[1] & 0xff) << 16;
			int byte2 = (data[2] & 0xff) << 8;
			int byte3 = (data[3] & 0xff);
			return byte0 | byte1 | byte2 | byte3;
		} else
			return 0;
	}

	private static short byteArrayToShort(byte[] data) {
		if (data != null && data.length == 2) {
			int high = (data[0] & 0xff) << 8;
			int low = (data[1] & 0xff);
			return (short) (high | low);
		} else
			return 0;
	}

	private static byte byteArrayToByte(byte[] data) {
		if (data != null && data.length == 1) {
			int value = (data[0] & 0xff);
			return (byte) value;
		} else
			return 0;
	}

	/**
	 * Returns the offset from readPos, not an absolute index, or -1 if absent. Bytes are compared
	 * with the char value, so it only matches single-byte characters such as '\n'.
	 */
	public int findNextChar(char c) {
		for (int i = 0; i < getLength(); i++) {
			if (this.buffer[this.readPos + i] == c) {
				return i;
			}
		}
		return -1;
	}

	public void skip(int size) {
		// The size is clamped to the backing array length, and the skip consumes nothing unless
		// that many bytes are unread.
		size = size > buffer.length ? buffer.length : size;
		byte[] tmp = new byte[size];
		read(tmp, size);
	}

	@Override
	public String toString() {
		// Decodes the whole backing array, including already consumed bytes and unused capacity,
		// not just the unread bytes.
		return new String(buffer, Charset.forName("UTF-8"));
	}
}
