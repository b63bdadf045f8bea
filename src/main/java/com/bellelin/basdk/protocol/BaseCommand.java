/*
 * Models one protocol command: a 16-byte binary header plus a text part. The text part holds a
 * space-separated parameter line, then key:value header lines ended by a blank line, then an
 * optional body whose size is given by the content-length header. parseFrom fills the object from
 * a received FrameBuffer, decrypting according to the header's encType. toBytes goes the other
 * way: it serializes the text and body, encrypts them according to the SessionKey mode and
 * prefixes the header. Parameter and header values are kept in their StringCodec-encoded wire form
 * and decoded only by the string getters.
 */
package com.bellelin.basdk.protocol;

import android.text.TextUtils;

import com.bellelin.basdk.protocol.frame.CommandHeader;
import com.bellelin.basdk.protocol.frame.FrameBuffer;
import com.bellelin.basdk.crypto.AesHelper;
import com.bellelin.basdk.util.crypto.CipherHelper;
import com.bellelin.basdk.crypto.SessionKey;
import com.bellelin.basdk.data.BAMessageBase;
import com.bellelin.basdk.util.SdkLogger;
import com.bellelin.basdk.util.StringCodec;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;

public class BaseCommand extends BAMessageBase { // 命令格式类
    private CommandHeader header = new CommandHeader();
    /**
     * Stored in encoded wire form: addParam encodes, while readParams stores the received words as
     * they are.
     */
    private List<String> params = new ArrayList<String>();
    /**
     * Keys are lowercased with the default locale on every put and get, so lookups ignore case.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private FrameBuffer body = new FrameBuffer();

    public void setCommandCode(short code) {
        header.setCommandCode(code);
    }

    public short getCommandCode() {
        return header.getCommandCode();
    }

    public short getCommand() {
        return header.getCommandCode();
    }

    public void setCount(int count) {
        header.setCount(count);
    }

    public int getSerial() {// 命令序号（命令头中的count）
        return header.getCount();
    }

    public int getSerialId() {
        return header.getCount();
    }

    /**
     * 获取命令头
     *
     * @return 命令头
     */
    public CommandHeader getHeader() {
        return header;
    }

    /**
     * 获取参数
     *
     * @param index 参数的序号，从0开始
     * @return 对应index的参数值
     */
    public String getParam(int index) {
        // An out-of-range index gives null; the value is StringCodec-decoded, unlike getIntParam,
        // which reads the raw string.
        if (index >= params.size()) {
            return null;
        }
        return StringCodec.decode(params.get(index));
    }

    /**
     * 获取int参数
     *
     * @param index 参数的序号，从0开始
     * @return 对应index的int参数
     */
    public int getIntParam(int index) {
        if (index >= params.size()) {
            return 0;
        }
        String val = params.get(index);
        // Only non-empty all-digit strings are parsed, so "-5", "1.5" and "" all yield 0.
        return !TextUtils.isEmpty(val) && TextUtils.isDigitsOnly(val) ? Integer.valueOf(val) : 0;
    }

    /**
     * 获取long参数
     *
     * @param index 参数的序号，从0开始
     * @return 对应index的long参数
     */
    public long getLongParam(int index) {
        if (index >= params.size()) {
            return 0;
        }
        String val = params.get(index);
        return !TextUtils.isEmpty(val) && TextUtils.isDigitsOnly(val) ? Long.valueOf(val) : 0;
    }

    public void addParam(String param) {// 追加一个参数
        // Null or empty becomes an encoded empty parameter, so the slot is still written and later
        // parameters keep their positions.
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        this.params.add(StringCodec.encode(param));
    }

    public String getParam(String key) {
        return getHeader(key);
    }

    public int getIntParam(String key) {
        return getIntHeader(key);
    }

    public long getLongParam(String key) {
        return getLongHeader(key);
    }

    /**
     * The value is decoded from its stored wire form; a missing key passes null to
     * StringCodec.decode.
     */
    public String getHeader(String key) {// 按key读取头的值
        key = key.toLowerCase(Locale.getDefault());
        return StringCodec.decode(headers.get(key));
    }

    /**
     * 获取int类型的头
     *
     * @param key 头的key
     * @return 头的int值，非数字时为0
     */
    public int getIntHeader(String key) {
        key = key.toLowerCase(Locale.getDefault());
        String val = headers.get(key);
        // The raw stored value is checked, not the decoded one; empty, missing or non-digit values
        // give 0.
        return TextUtils.isEmpty(val) ? 0 : !TextUtils.isDigitsOnly(val) ? 0 : Integer.valueOf(headers.get(key));
    }

    /**
     * 获取long类型的头
     *
     * @param key
     *            头的key
     * @return 头的long值，非数字时为0
     */
    public long getLongHeader(String key) {
        key = key.toLowerCase(Locale.getDefault());
        String val = headers.get(key);
        return TextUtils.isEmpty(val) ? 0 : !TextUtils.isDigitsOnly(val) ? 0 : Long.valueOf(headers.get(key));
    }

    public List<String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeader(String key, String param) {
        // Null or empty values are stored as an encoded empty string.
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        key = key.toLowerCase(Locale.getDefault());
        headers.put(key, StringCodec.encode(param));
    }

    public void setIntHeader(String key, int param) {
        // Digits are stored without StringCodec encoding; a negative value keeps its minus sign,
        // which getIntHeader then reads back as 0.
        key = key.toLowerCase(Locale.getDefault());
        headers.put(key, String.valueOf(param));
    }

    public String getBodyText() {
        // Decodes the unread body bytes as UTF-8 without consuming them, so repeated calls return
        // the same text.
        return body.readString();
    }

    // 数据转成utf8编码
    public void setBodyText(String text) {
        // Empty text returns before content-length is touched. content-length is the UTF-8 byte
        // count, not the character count: "é" gives 2.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        byte[] buffer;
        try {
            buffer = text.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            buffer = text.getBytes();
        }

        if (!TextUtils.isEmpty(text)) {
            setHeader("content-length", "" + buffer.length);
        }
        body.append(buffer);
    }

    public void setBody(byte[] buffer) {
        // content-length is set from the array length, and the bytes are then appended to the
        // body.
        if (buffer != null) {
            setHeader("content-length", "" + buffer.length);
        }
        body.append(buffer);
    }

    public InputStream getBodyStream() {
        return body.toInputStream();
    }

    public byte[] getBodyBytes() {
        return body.copyBytes();
    }

    // 解析数据到头部和body
    public void parseFrom(FrameBuffer buffer) {
        // Does nothing until the buffer holds the full frame announced by its first four bytes.
        if (buffer.hasFullFrame()) {// 缓冲区中有完整的一帧
            FrameBuffer headerBuf = buffer.readSlice(16);// 16字节命令头
            if (header == null) {
                header = new CommandHeader();
            }
            header.fromBuffer(headerBuf);// 读取命令头

            // 命令码624~630的数据不解密
            if (this.header.getCommandCode() >= 624 && this.header.getCommandCode() <= 630) {

            } else {
                // The key is rebuilt from the encryptFlag and keyType the sender wrote into the
                // header, and everything left in the buffer after the 16 header bytes is
                // decrypted. If decryption throws, the empty newBuffer replaces the data, so no
                // params, headers or body are read.
                if (this.header.getEncType() == 1) {// 根据读取的header取密钥，对剩余数据进行解密
                    FrameBuffer newBuffer = new FrameBuffer();
                    byte[] sess_key = SessionKey.getInstance().buildHeader(header.getEncryptFlag(), header.getKeyType());// 密钥
                    try {
                        byte[] rawBodys = AesHelper.aesCrypt(buffer.toByteArray(), sess_key, Cipher.DECRYPT_MODE);
                        newBuffer.append(rawBodys);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buffer = newBuffer;
                } else if (this.header.getEncType() == 2) {
                    FrameBuffer newBuffer = new FrameBuffer();
                    byte[] sess_key = SessionKey.getInstance().buildHeader(header.getEncryptFlag(), header.getKeyType());
                    try {
                        byte[] rawBodys = CipherHelper.process(buffer.toByteArray(), sess_key, 0);
                        newBuffer.append(rawBodys);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buffer = newBuffer;
                }
            }

            // A parse error is logged together with the partly filled command, and the body is
            // still read afterwards.
            try {// 读取参数行和头部
                readParams(buffer);
                readHeaders(buffer);
            } catch (Exception e) {
                SdkLogger.error("BABaseCommand", "error cmd !!!\n" + this.toString());
                e.printStackTrace();
            }
            body = readBody(buffer);
        }
    }

    private FrameBuffer readBody(FrameBuffer buffer) {// 按content-length读取body
        // A missing or non-numeric content-length gives 0 and an empty body; a length larger than
        // the remaining data takes only what is left.
        int length = getIntHeader("content-length");
        if (length == 0) {
            return new FrameBuffer();
        }
        return buffer.readSlice(length);
    }

    private void readHeaders(FrameBuffer buffer) throws UnsupportedEncodingException {
        byte[] line = readLine(buffer).toByteArray();
        // Values stay in encoded form and getHeader decodes them. A line with no newline is read
        // through to the end of the buffer, because readLine then slices everything left.
        while ((line != null) && (line.length != 0)) {// 逐行解析头部，遇到空行结束
            String str = new String(line, "UTF8");
            String[] vals = StringCodec.split(str, ":");// 根据:分离key和值
            vals[0] = vals[0].toLowerCase(Locale.getDefault());
            headers.put(vals[0], vals[1]);
            line = readLine(buffer).toByteArray();
        }
    }

    private void readParams(FrameBuffer buffer) throws UnsupportedEncodingException {// 第一行为空格分隔的参数
        byte[] line = readLine(buffer).toByteArray();
        String str = new String(line, "UTF8");
        // Splits on single spaces: an empty first line gives one empty parameter, and "a  b" gives
        // "a", "", "b".
        String[] vals = str.split(" ");
        for (String val : vals) {
            this.params.add(val);
        }
    }

    private static FrameBuffer readLine(FrameBuffer buffer) {
        // indexOf returns -1 when no newline is left, and readSlice turns that into all remaining
        // bytes; skip(1) then consumes the newline itself.
        FrameBuffer line = buffer.readSlice(indexOfNewline(buffer));
        buffer.skip(1);// 跳过换行符
        return line;
    }

    private static int indexOfNewline(FrameBuffer buffer) {// 换行符在可读数据中的位置
        return buffer.indexOf('\n');
    }

    private String serializeHeaders() {// 对发送数据的头部序列化
        final StringBuilder sb = new StringBuilder();

        Iterator<String> pitr = this.params.iterator();
        while (pitr.hasNext()) {
            // Example: params a and b with header content-length 3 give "a b", newline,
            // "content-length:3", newline, then the closing blank line. Header order follows
            // HashMap iteration, so it is unspecified.
            sb.append(pitr.next()).append(" ");
        }
        if (this.params.size() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("\n");
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            String val = headers.get(key);
            sb.append(key).append(":").append(val).append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    // 把头部和body序列化
    public byte[] toBytes() {
        byte[] buffer;
        try {
            // This local header is the text block and shadows the CommandHeader field, which is
            // used again after the try.
            byte[] header = serializeHeaders().getBytes("UTF8");
            byte[] bodyBuffer = getBodyBytes();
            buffer = new byte[header.length + bodyBuffer.length];
            System.arraycopy(header, 0, buffer, 0, header.length);
            System.arraycopy(bodyBuffer, 0, buffer, header.length, bodyBuffer.length);
        } catch (UnsupportedEncodingException e) {
            buffer = serializeHeaders().getBytes();
            e.printStackTrace();
        }

        if (this.header.getCommandCode() >= 624 && this.header.getCommandCode() <= 630) {

        } else {
            // Mode 1 picks a random flag and key type, each in 0 to 254, derives the key from them
            // and writes them into the header, so parseFrom on the receiving side can rebuild the
            // same key. An AES failure is rethrown as IllegalStateException rather than the frame
            // being sent as plaintext.
            if (SessionKey.getInstance().getMode() == 1) {
                byte flag = (byte) new Random().nextInt(255);
                byte type = (byte) new Random().nextInt(255);

                byte[] sess_key = SessionKey.getInstance().buildHeader(flag, type);
                try {
                    buffer = AesHelper.aesCrypt(buffer, sess_key, Cipher.ENCRYPT_MODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalStateException(e);
                }
                header.setEncryptFlag(flag);
                header.setKeyType(type);
                header.setEncType((byte) 1);
            } else if (SessionKey.getInstance().getMode() == 2) {
                byte flag = (byte) new Random().nextInt(255);
                byte type = (byte) new Random().nextInt(255);

                byte[] sess_key = SessionKey.getInstance().buildHeader(flag, type);
                buffer = CipherHelper.process(buffer, sess_key, 1);

                header.setEncryptFlag(flag);
                header.setKeyType(type);
                header.setEncType((byte) 2);
            }
        }

        // The length field counts the 16 header bytes plus the possibly encrypted payload; for
        // example, a 40-byte payload gives 56.
        header.setLength(16 + buffer.length);
        FrameBuffer out = new FrameBuffer();
        out.appendBuffer(header.toBuffer());
        out.append(buffer);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        String mainBuffer = serializeHeaders();
        // Rewrites the header length from the character count of the text plus the unread body
        // bytes, and shows the text unencrypted.
        header.setLength(16 + mainBuffer.length() + body.remaining());
        return header.toString() + "\n" + mainBuffer + body.readString();
    }
}
