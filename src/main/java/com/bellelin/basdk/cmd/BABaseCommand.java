/*
 * Represents one protocol command: a 16-byte binary header, a line of space-separated parameters,
 * "key:value" property lines ended by a blank line, and an optional content body sized by the
 * content-length property. parseData fills the object from a received BADataBuffer. When the
 * header asks for it, parseData first runs the body through AES256 or SM4 with a key derived from
 * the header's two key bytes. toBytes does the reverse, choosing fresh key bytes and the cipher
 * from BAEncryptUtil's global mode. Parameter and property values are held in BAStringUtil-encoded
 * form and decoded only by getParam and getProp, while the numeric getters read the stored text as
 * is.
 */
package com.bellelin.basdk.cmd;

import android.text.TextUtils;

import com.bellelin.basdk.cmd.data.BACmdHead;
import com.bellelin.basdk.cmd.data.BADataBuffer;
import com.bellelin.basdk.data.BAMessageBase;
import com.bellelin.basdk.utilites.BALog;
import com.bellelin.basdk.utilites.BAStringUtil;
import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.bellelin.basdk.utilites.encrypt.BAEncryptUtil;
import com.bellelin.basdk.utilites.encrypt.BASM4;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 基本的信令通知
 */
public class BABaseCommand extends BAMessageBase {
    public final static String TAG = "BABaseCommand";
    public static final String CONTENT_TYPE_BTF = "Text/Btf"; // BTF格式消息
    public static final String CONTENT_TYPE_URL = "Text/Url"; // URL格式消息
    public static final String CONTENT_TYPE_TEXT = "Text/Text"; // 文本格式消息
    public static final String CONTENT_TYPE_HTML = "Text/Html"; // HTML格式消息

    // 命令头部
    private BACmdHead cmdHead = new BACmdHead();
    // 命令参数
    private List<String> cmdParams = new ArrayList<String>();
    // 命令参数属性
    private Map<String, String> cmdProps = new HashMap<String, String>();
    // 命令正文
    private BADataBuffer contentData = new BADataBuffer();

    /**
     * 设置命令码
     *
     * @param cmdCode
     */
    public void setCmdCode(short cmdCode) {
        cmdHead.setCmdCode(cmdCode);
    }

    /**
     * 获取命令码
     *
     * @return
     */
    public short getCmdCode() {
        return cmdHead.getCmdCode();
    }

    /**
     * 设置命令顺序号
     *
     * @param order
     */
    public void setCmdOrder(int order) {
        cmdHead.setCmdOrder(order);
    }

    /**
     * 获取命令顺序号
     *
     * @return
     */
    public int getCmdOrder() {
        return cmdHead.getCmdOrder();
    }

    /**
     * 获取命令头部信息
     *
     * @return
     */
    public BACmdHead getHead() {
        return cmdHead;
    }

    /**
     * 获取命令参数
     *
     * @param index 参数下标
     * @return 参数值
     */
    public String getParam(int index) {
        // Returns null when the index is past the end. Values added by setParam and values parsed
        // from the wire are both held encoded and decoded here.
        return index >= cmdParams.size() ? null : BAStringUtil.DeCodeString(cmdParams.get(index));
    }

    /**
     * Reads the stored text without decoding and returns 0 for a missing index, empty text or
     * anything not all digits, so "-7" and "12a" both give 0. A digit string beyond int range,
     * such as "3000000000", makes Integer.valueOf throw NumberFormatException.
     */
    public int getParamToInt(int index) {
        if (index < cmdParams.size()) {
            String tmp = cmdParams.get(index);
            return !TextUtils.isEmpty(tmp) && TextUtils.isDigitsOnly(tmp) ? Integer.valueOf(tmp) : 0;
        }
        return 0;
    }

    /**
     * Same rules as getParamToInt with a long result, so "3000000000" parses here.
     */
    public long getParamToLong(int index) {
        if (index < cmdParams.size()) {
            String tmp = cmdParams.get(index);
            return !TextUtils.isEmpty(tmp) && TextUtils.isDigitsOnly(tmp) ? Long.valueOf(tmp) : 0;
        }
        return 0;
    }

    /**
     * 设置命令参数
     *
     * @param param
     */
    public void setParam(String param) {
        // Null and empty both become an empty string, so every call adds exactly one parameter and
        // keeps the indexes of later parameters predictable.
        param = TextUtils.isEmpty(param) ? "" : param;
        cmdParams.add(BAStringUtil.EnCodeString(param));
    }

    /**
     * The int is stored as decimal text after the same encoding as any string parameter.
     */
    public void setParam(int param) {
        setParam(String.valueOf(param));
    }

    /**
     * 获取命令参数属性值
     *
     * @param key
     * @return
     */
    public String getProp(String key) {
        // Keys are lower-cased with the default locale on every set and get, which makes lookups
        // case-insensitive: "Content-Length" and "content-length" reach the same entry.
        key = key.toLowerCase(Locale.getDefault());
        return BAStringUtil.DeCodeString(cmdProps.get(key));
    }

    /**
     * Unlike getProp this reads the undecoded value, which is the form setProp(String, int) stores
     * and the form parsed content-length values arrive in. A missing key, or empty, signed or
     * non-digit text, yields 0.
     */
    public int getPropToInt(String key) {
        key = key.toLowerCase(Locale.getDefault());
        String value = cmdProps.get(key);
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? Integer.valueOf(cmdProps.get(key)) : 0;
    }

    public long getPropToLong(String key) {
        key = key.toLowerCase(Locale.getDefault());
        String value = cmdProps.get(key);
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? Long.valueOf(cmdProps.get(key)) : 0;
    }

    /**
     * 获取所有参数
     *
     * @return
     */
    public List<String> getCmdParams() {
        // The live list is returned, so changes made through it alter what toBytes writes.
        return cmdParams;
    }

    /**
     * 获取所有属性
     *
     * @return 属性 key->value 集合
     */
    public Map<String, String> getAllProps() {
        return cmdProps;
    }

    /**
     * 设置命令参数属性值
     *
     * @param key
     * @param value
     */
    public void setProp(String key, String value) {
        // Null or empty values are stored as an encoded empty string, and a repeated key replaces
        // the earlier value.
        value = TextUtils.isEmpty(value) ? "" : value;
        key = key.toLowerCase(Locale.getDefault());
        cmdProps.put(key, BAStringUtil.EnCodeString(value));
    }

    /**
     * The number is stored as plain decimal text without encoding, matching what getPropToInt and
     * getPropToLong parse.
     */
    public void setProp(String key, int value) {
        key = key.toLowerCase(Locale.getDefault());
        cmdProps.put(key, String.valueOf(value));
    }

    /**
     * 获取命令Content内容
     *
     * @return
     */
    public String getContent() {
        return contentData.getDataString();
    }

    /**
     * 设置Content内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        // Null or empty content leaves both the body and content-length untouched.
        if (!TextUtils.isEmpty(content)) {
            byte[] bContent;
            try {
                // content-length counts UTF-8 bytes, not characters, so "é" records 2.
                bContent = content.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                bContent = content.getBytes(); // 其它异常的用默认编码
            }
            if (!TextUtils.isEmpty(content)) {
                setProp("content-length", "" + bContent.length);
            }
            // The bytes are appended to any existing body, while content-length describes only
            // this call's bytes.
            contentData.writeByteArray(bContent);
        }
    }

    /**
     * 设置二进制内容
     *
     * @param content
     */
    public void setContent(byte[] content) {
        if (content != null) {
            // content-length comes from the array size; the bytes are then appended to the
            // existing body.
            setProp("content-length", "" + content.length);
        }
        contentData.writeByteArray(content);
    }

    /**
     * 获取内容输入流
     *
     * @return InputStream
     */
    public InputStream getContentStream() {
        // The stream and the byte array are copies of the unread body; neither consumes it, so
        // getContent still returns the same text afterwards.
        return contentData.readBufferByStream();
    }

    public byte[] getContentBytes() {
        return contentData.readBufferToByteArray();
    }

    public void parseData(BADataBuffer data) {
        // Nothing happens unless the buffer holds a complete command: at least 16 bytes, and a
        // leading length no larger than what is available.
        if (data.checkCommand()) {
            // 解析Header
            BADataBuffer headBuffer = data.read(16);
            if (cmdHead == null) {
                cmdHead = new BACmdHead();
            }
            cmdHead.parseHead(headBuffer);

            // 判断是否需要解密数据
            if (cmdHead.getCmdCode() >= 624 && cmdHead.getCmdCode() <= 630) {
                // 该命令码范围内的数据不加密
            } else if (cmdHead.getEncryptType() == BACmdHead.ENCRYPT_TYPE_AES256) {
                // Everything after the header goes through AES256 with mode 2 and a key built from
                // the header's two key bytes, the pair toBytes stores. If the cipher throws, data
                // becomes an empty buffer and the rest is parsed from nothing.
                BADataBuffer newData = new BADataBuffer();
                byte[] key = BAEncryptUtil.getInstance().getEncryptKey(cmdHead.getEncryptKey1(), cmdHead.getEncryptKey2());
                try {
                    newData.writeByteArray(BAAES256.encrypt(data.getBytes(), key, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data = newData;
            } else if (cmdHead.getEncryptType() == BACmdHead.ENCRYPT_TYPE_SM4) {
                // Same as the AES256 branch but with SM4 and mode 0.
                BADataBuffer newData = new BADataBuffer();
                byte[] key = BAEncryptUtil.getInstance().getEncryptKey(cmdHead.getEncryptKey1(), cmdHead.getEncryptKey2());
                try {
                    newData.writeByteArray(BASM4.SM4(data.getBytes(), key, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data = newData;
            }

            // 参数和属性
            try {
                // Order matters: the parameter line comes first, then the property lines up to the
                // blank line. content-length is known only once the properties are parsed, so
                // readContent must run last.
                parseParam(data);
                parsePropLine(data);
            } catch (Exception e) {
                BALog.e(TAG, "error cmd !!!\n" + toString());
                e.printStackTrace();
            }

            // Whatever follows the properties becomes the body, limited to content-length bytes;
            // this replaces any earlier body instead of appending.
            contentData = readContent(data);
        }
    }

    private BADataBuffer readContent(BADataBuffer data) {
        // A missing or non-numeric content-length gives 0 and an empty body. A length larger than
        // what remains is clamped by read, so the body can be shorter than declared.
        int length = getPropToInt("content-length");
        return length == 0 ? new BADataBuffer() : data.read(length);
    }

    private void parsePropLine(BADataBuffer buffer) throws UnsupportedEncodingException {
        // Each line is split at its first ':' and stored under a lower-cased key with its
        // still-encoded value. The loop ends at the empty line that closes the property block, or
        // when the buffer runs out, since readLine then returns zero bytes.
        byte[] data = readLine(buffer).getBytes();
        while (data != null && data.length != 0) {
            String[] params = BAStringUtil.splitByFirstChar(new String(data, "UTF8"), ":");
            params[0] = params[0].toLowerCase(Locale.getDefault());
            cmdProps.put(params[0], params[1]);
            data = readLine(buffer).getBytes();
        }
    }

    private void parseParam(BADataBuffer buffer) throws UnsupportedEncodingException {
        byte[] data = readLine(buffer).getBytes();
        // The first line holds all parameters separated by single spaces, kept in wire form. An
        // empty line still adds one empty parameter, because splitting "" returns [""].
        String[] params = new String(data, "UTF8").split(" ");
        for (String param : params) {
            cmdParams.add(param);
        }
    }

    /**
     * Returns the bytes before the next newline and consumes that newline too. With no newline,
     * findNextCF gives -1, which read treats as "the rest", so a final unterminated line comes
     * back whole.
     */
    private static BADataBuffer readLine(BADataBuffer buffer) {
        int index = findNextCF(buffer);
        BADataBuffer b = buffer.read(index);
        buffer.skip(1);
        return b;
    }

    private static int findNextCF(BADataBuffer buffer) {
        return buffer.findNextChar('\n');
    }

    /**
     * Builds the text part of the body: parameters joined by single spaces plus a newline, then
     * one "key:value" line per property and a closing blank line. Params [a, b] with {x=1} give "a
     * b\nx:1\n\n". Property order follows HashMap iteration and is not fixed.
     */
    private String packageParamAndPropToString() {
        StringBuilder ret = new StringBuilder();

        // 参数
        for (String param : cmdParams) {
            ret.append(param);
            ret.append(" ");
        }
        if (cmdParams.size() != 0) {
            ret.deleteCharAt(ret.length() - 1);
        }
        ret.append("\n");

        // 属性
        for (String key : cmdProps.keySet()) {
            ret.append(key);
            ret.append(":");
            ret.append(cmdProps.get(key));
            ret.append("\n");
        }
        ret.append("\n");

        return ret.toString();
    }

    /*
     * CMD Header
     * [Length][CmdOrder][EncryptKey1][EncryptKey2][CmdCode][CmdStatus][EncryptType][Reserve1][Reserve2]
     * Parameters
     * [Properties]
     */
    public byte[] toBytes() {
        // 包体
        byte[] data;
        try {
            // The body is the parameter and property text followed by the raw content bytes, the
            // layout parseData reads back.
            data = packageParamAndPropToString().getBytes("UTF8");
            byte[] tmp = getContentBytes();
            byte[] newData = new byte[data.length + tmp.length];
            System.arraycopy(data, 0, newData, 0, data.length);
            System.arraycopy(tmp, 0, newData, data.length, tmp.length);
            data = newData;
        } catch (UnsupportedEncodingException e) {
            data = packageParamAndPropToString().getBytes(); // 其它异常的用默认编码
            e.printStackTrace();
        }

        // 包体加密
        if (cmdHead.getCmdCode() >= 624 && cmdHead.getCmdCode() <= 630) {
            // 该命令码范围内的数据不加密
        } else if (BAEncryptUtil.getInstance().getEncryptMode() == BACmdHead.ENCRYPT_TYPE_AES256) {
            // Two fresh key bytes come from nextInt(255), so 0 to 254 before the cast. They feed
            // getEncryptKey and are written into the header, so parseData can derive the same key
            // from it.
            byte key1 = (byte) new Random().nextInt(255);
            byte key2 = (byte) new Random().nextInt(255);
            byte[] key = BAEncryptUtil.getInstance().getEncryptKey(key1, key2);
            try {
                data = BAAES256.encrypt(data, key, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The key fields and encrypt type stay on this object's header after toBytes returns.
            cmdHead.setEncryptKey1(key1);
            cmdHead.setEncryptKey2(key2);
            cmdHead.setEncryptType((byte) BACmdHead.ENCRYPT_TYPE_AES256);
        } else if (BAEncryptUtil.getInstance().getEncryptMode() == BACmdHead.ENCRYPT_TYPE_SM4) {
            byte key1 = (byte) new Random().nextInt(255);
            byte key2 = (byte) new Random().nextInt(255);
            byte[] key = BAEncryptUtil.getInstance().getEncryptKey(key1, key2);
            data = BASM4.SM4(data, key, 1);
            cmdHead.setEncryptKey1(key1);
            cmdHead.setEncryptKey2(key2);
            cmdHead.setEncryptType((byte) BACmdHead.ENCRYPT_TYPE_SM4);
        }

        // Set after encryption because the cipher output size is what is sent; it includes the 16
        // header bytes, so a 40-byte body gives 56.
        cmdHead.setCmdLength(data.length + 16);

        BADataBuffer buffer = new BADataBuffer();
        // The header goes first in its fixed 16-byte layout, followed by the body.
        buffer.write(cmdHead.getCmdHead());
        buffer.writeByteArray(data);

        return buffer.getBytes();
    }

    @Override
    public String toString() {
        String data = packageParamAndPropToString();
        // This overwrites cmdLength as a side effect, so a toString call, including the one in
        // parseData's error log, changes getHead().getCmdLength().
        cmdHead.setCmdLength(16 + data.length() + contentData.getLength());
        return cmdHead.toString() + "\n" + data + contentData.getDataString();
    }
}
