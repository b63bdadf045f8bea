package com.zenvobex.paper.utils;

public class HexDataUtil {

    /// <summary>
    /// 检查字符是否为十六进制字符
    /// </summary>
    /// <param name="ch">需要校验的字符</param>
    /// <returns>返回true表示字符合法 返回false表示不是</returns>
    private static boolean CharInRange(char ch) {
        boolean b = false;
        if (ch >= '0' && ch <= '9') {
            b = true;
        }
        if (ch >= 'a' && ch <= 'f') {
            b = true;
        }
        if (ch >= 'A' && ch <= 'F') {
            b = true;

        }
        return b;
    }

    /// <summary>
    /// 将十六进制字符串转换为待发送的字节数组
    /// </summary>
    /// <param name="SData">要发送的数据</param>
    /// <returns>转换后的字节数组</returns>
    public static byte[] hexStringToBytes(String SData) {
        // Counts bytes rather than chars, so non-ASCII input over-sizes the buffer; the array is
        // never trimmed.
        int len = SData.getBytes().length;// 命令多少字节

        int index = 0;
        int bytelen;

        if (len % 2 == 0) { // 偶数
            bytelen = len / 2;
        } else { // 奇数
            bytelen = (len / 2) + 1;
        }

        // Sized at half the input, rounded up. "FE 01" (5 chars) gives 3 slots but fills only 2,
        // leaving a trailing 0.
        byte[] sBuffer = new byte[bytelen];

        for (int i = 0; i < len; i += 2) {
            // 跳过不合法数据
            while (i < len && !CharInRange(SData.charAt(i))) {
                i++;
            }
            if (i >= len) {
                break;
            }
            // A lone hex digit becomes a byte by itself: "A B" yields 0x0A, 0x0B, not 0xAB.
            if (i + 1 < len && CharInRange(SData.charAt(i + 1))) {
                // 双字符合法数据
                sBuffer[index] = StrToByte(SData.substring(i, (i + 2)));
                index++;

            } else {
                // 单字符合法数据
                sBuffer[index] = StrToByte(String.valueOf(SData.charAt(i)));
                index++;
            }

        }

        return sBuffer;
    }

    /// <summary>
    /// 十六进制字符串转换为字节
    /// </summary>
    /// <param name="s">字符</param>
    /// <returns>字节</returns>
    private static byte StrToByte(String s) {

        int ss = Integer.parseInt(s, 16);
        ss = Integer.parseInt(String.valueOf(ss));
        // byteValue keeps the low 8 bits, so "FE" becomes -2 as a signed byte.
        return Integer.valueOf(ss).byteValue();
    }
}
