/*
 * String helpers: a split at the first occurrence of a separator, a percent escape for %, space
 * and newline with its inverse, and escaping of the five XML special characters with its inverse.
 */
package com.bellelin.basdk.utilites;

public class BAStringUtil {

    public static final String TAG = "BAStringUtil";

    public static String[] splitByFirstChar(String in, String sign) {
        String[] ret = new String[2];
        int cdx = in.indexOf(sign);
        // Returns null when sign is absent (-1) or begins the string (0), so any non-null result
        // has a non-empty first part.
        if (cdx <= 0) {
            ret = null;
        } else {
            ret[0] = in.substring(0, cdx);
            // Skips only one character past the match, so sign is expected to be one character
            // long. For example, a:b:c split on : gives a and b:c.
            ret[1] = in.substring(cdx + 1);
        }
        return ret;
    }

    public static String EnCodeString(String strData) {

        String ret = "";
        if (strData == null) {

        } else {
            // % is doubled first so that the %20 and %0A added next are not escaped again; a b%
            // becomes a%20b%%.
            ret = strData.replace("%", "%%");
            ret = ret.replace(" ", "%20");
            ret = ret.replace("\n", "%0A");
        }
        return ret;
    }

    public static String DeCodeString(String strData) {
        if (strData == null) {
            strData = "";
        } else {
            if (strData.indexOf("%") != -1) {
                for (int ndx = 0; ndx < strData.length(); ndx++) {
                    char ch = strData.charAt(ndx);
                    // After %% collapses to %, ndx moves past the kept %, so it is not read as the
                    // start of another escape. A % that ends the string, or that is followed by
                    // just one character other than %, makes charAt throw
                    // StringIndexOutOfBoundsException.
                    if (ch == '%') {
                        if (strData.charAt(ndx + 1) == '%') {
                            strData = strData.substring(0, ndx) + strData.substring(ndx + 1);
                        } else {
                            char ch1 = strData.charAt(ndx + 1);
                            char ch2 = strData.charAt(ndx + 2);

                            // 高四字节值获取
                            if (ch1 >= 'A') {
                                // Masking with 0xdf turns a lowercase hex letter into uppercase
                                // before the subtraction, so both a and A give 10.
                                ch1 = (char) ((ch1 & 0xdf) - 'A' + 10);
                            } else {
                                ch1 -= '0';
                            }

                            // 低四字节值获取
                            if (ch2 >= 'A') {
                                ch2 = (char) ((ch2 & 0xdf) - 'A' + 10);
                            } else {
                                ch2 -= '0';
                            }

                            // Example: %0A gives 0 * 16 + 10 = 10, a newline, and %20 gives 2 * 16
                            // + 0 = 32, a space.
                            strData = strData.substring(0, ndx) + (char) (ch1 * 16 + ch2)
                                    + strData.substring(ndx + 3);
                        }
                    }
                }
            }
        }
        return strData;
    }

    /**
     * Xml特殊字符转换&lt;等对象
     * 
     * @param strData
     *            源字符串
     */
    public static String EncodeXmlString(String strData) {

        String ret = "";
        if (strData == null) {

        } else {
            // & is replaced first so that the & in the entities added next is not escaped again;
            // <a&b> becomes &lt;a&amp;b&gt;.
            ret = strData.replace("&", "&amp;");
            ret = ret.replace("<", "&lt;");
            ret = ret.replace(">", "&gt;");
            ret = ret.replace("'", "&apos;");
            ret = ret.replace("\"", "&quot;");
        }
        return ret;
    }

    /**
     * Xml特殊字符转换回&lt;等对象
     */
    public static String DecodeXmlString(String strData) {
        String ret = "";
        if (strData == null) {

        } else {
            ret = strData.replace("&lt;", "<");
            ret = ret.replace("&gt;", ">");
            ret = ret.replace("&apos;", "'");
            ret = ret.replace("&quot;", "\"");
            // "&amp;" has to be replaced last, so "&amp;lt;" decodes to "&lt;" rather than "<".
            ret = ret.replace("&amp;", "&");
        }
        return ret;
    }
}
