/*
 * Orders strings by their GBK bytes, folding ASCII lower case to upper case and placing
 * double-byte characters after single-byte ones; a null argument throws from getBytes.
 */
package renmelio.base.util;

import java.io.UnsupportedEncodingException;

public class GbkComparator {

    /**
     * <p/>
     * 按GBK编码比较字符串，字母不区分大小写，汉字排在其他字符之后
     *
     * @return <0 str1<str2<br>
     *         =0 str1=str2<br>
     *         >0 str1>str2
     * @throws java.io.UnsupportedEncodingException
     */
    public int compareGbk(String str1, String str2)
            throws UnsupportedEncodingException {
        byte[] gbk1 = str1.getBytes("GBK");
        byte[] gbk2 = str2.getBytes("GBK");
        boolean trail = false;
        // i and j advance together. A string that is a prefix of the other sorts first, and two
        // empty strings give 0.
        for (int i = 0, j = 0; i < gbk1.length || j < gbk2.length; i++, j++) {
            if (i == gbk1.length) {
                return -1;
            } else if (j == gbk2.length) {
                return 1;
            } else {
                int int1 = gbk1[i];
                int int2 = gbk2[i];
                if (!trail && int1 <= 'z' && int1 >= 'a') {
                    // 小写变大写
                    int1 = int1 - ('a' - 'A');
                }
                if (!trail && int2 <= 'z' && int2 >= 'a') {
                    // 小写变大写
                    int2 = int2 - ('a' - 'A');
                }
                long l1 = (long) int1;
                long l2 = (long) int2;
                // 修改为中文比较大
                l1 = l1 | 0x80000000;
                l2 = l2 | 0x80000000;
                if (l1 < l2) {
                    return -1;
                } else if (l1 > l2) {
                    return 1;
                }
                // 汉字的第二个字节不做大小写转换
                trail = !trail && gbk1[i] < 0;
            }
        }
        return 0;
    }
}
