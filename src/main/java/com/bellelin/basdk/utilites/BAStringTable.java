/*
 * Shared constants: charset names, thread names, and the line, parameter and property separators
 * together with the content-length property name.
 */
package com.bellelin.basdk.utilites;

public class BAStringTable {
    public static final String TAG = "BAStringTable";

    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_GB2312 = "GB2312";
    public static final String CHARSET_UTF8 = "UTF8";

    public static final String THREAD_NAME_CHECK_CMD = "checkCmd";
    public static final String THREAD_NAME_SOCKET_READ = "read";
    public static final String THREAD_NAME_SOCKET_write = "write";
    public static final String THREAD_NAME_EVENT_DISPATCH = "dispatch";

    /**
     * The same newline separator is given both as a char and as a String, for calls that take
     * either form.
     */
    public static final char CMD_SPLIT_LINE = '\n';
    public static final String CMD_SPLIT_LINE_EX = "\n";
    public static final String CMD_SPLIT_PARAM = " ";
    public static final String CMD_SPLIT_PROP = ":";
    public static final String CMD_PROP_CONTENT_LENGTH = "content-length";

}
