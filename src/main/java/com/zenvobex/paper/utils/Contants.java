/*
 * Holds the fixed server address and port that SocketService connects to, plus a table of hex
 * command strings written as space-separated byte pairs. All members are public static constants,
 * so any class reads them directly without an instance. SocketUtil does not use ip or iport; it
 * reads its target from SharedpreUtil instead.
 */
package com.zenvobex.paper.utils;

public class Contants {
    /**
     * Host passed straight to new Socket in SocketService; changing it needs a rebuild, unlike the
     * preference-based target.
     */
    public final static String ip = "192.168.64.35";
    /**
     * TCP port paired with ip; it must lie in 0 to 65535, or the Socket constructor throws
     * IllegalArgumentException.
     */
    public final static int iport = 8889;

    /**
     * There are 36 rows, each holding two 9-byte groups (18 hex pairs). The rows differ only in
     * the sixth byte of each group, which rises by one from one row to the next. Valid indexes are
     * 0 to 35, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public final static String[] mScreenHexdata = {
            "FF 06 01 0A 01 91 00 01 FA FF 06 01 0A 01 91 00 00 FA",
            "FF 06 01 0A 01 92 00 01 FA FF 06 01 0A 01 92 00 00 FA",
            "FF 06 01 0A 01 93 00 01 FA FF 06 01 0A 01 93 00 00 FA",
            "FF 06 01 0A 01 94 00 01 FA FF 06 01 0A 01 94 00 00 FA",
            "FF 06 01 0A 01 95 00 01 FA FF 06 01 0A 01 95 00 00 FA",
            "FF 06 01 0A 01 96 00 01 FA FF 06 01 0A 01 96 00 00 FA",
            "FF 06 01 0A 01 97 00 01 FA FF 06 01 0A 01 97 00 00 FA",
            "FF 06 01 0A 01 98 00 01 FA FF 06 01 0A 01 98 00 00 FA",
            "FF 06 01 0A 01 99 00 01 FA FF 06 01 0A 01 99 00 00 FA",
            "FF 06 01 0A 01 9A 00 01 FA FF 06 01 0A 01 9A 00 00 FA",
            "FF 06 01 0A 01 9B 00 01 FA FF 06 01 0A 01 9B 00 00 FA",
            "FF 06 01 0A 01 9C 00 01 FA FF 06 01 0A 01 9C 00 00 FA",
            "FF 06 01 0A 01 9D 00 01 FA FF 06 01 0A 01 9D 00 00 FA",
            "FF 06 01 0A 01 9E 00 01 FA FF 06 01 0A 01 9E 00 00 FA",
            "FF 06 01 0A 01 9F 00 01 FA FF 06 01 0A 01 9F 00 00 FA",
            "FF 06 01 0A 01 A0 00 01 FA FF 06 01 0A 01 A0 00 00 FA",
            "FF 06 01 0A 01 A1 00 01 FA FF 06 01 0A 01 A1 00 00 FA",
            "FF 06 01 0A 01 A2 00 01 FA FF 06 01 0A 01 A2 00 00 FA",
            "FF 06 01 0A 01 A3 00 01 FA FF 06 01 0A 01 A3 00 00 FA",
            "FF 06 01 0A 01 A4 00 01 FA FF 06 01 0A 01 A4 00 00 FA",
            "FF 06 01 0A 01 A5 00 01 FA FF 06 01 0A 01 A5 00 00 FA",
            "FF 06 01 0A 01 A6 00 01 FA FF 06 01 0A 01 A6 00 00 FA",
            "FF 06 01 0A 01 A7 00 01 FA FF 06 01 0A 01 A7 00 00 FA",
            "FF 06 01 0A 01 A8 00 01 FA FF 06 01 0A 01 A8 00 00 FA",
            "FF 06 01 0A 01 A9 00 01 FA FF 06 01 0A 01 A9 00 00 FA",
            "FF 06 01 0A 01 AA 00 01 FA FF 06 01 0A 01 AA 00 00 FA",
            "FF 06 01 0A 01 AB 00 01 FA FF 06 01 0A 01 AB 00 00 FA",
            "FF 06 01 0A 01 AC 00 01 FA FF 06 01 0A 01 AC 00 00 FA",
            "FF 06 01 0A 01 AD 00 01 FA FF 06 01 0A 01 AD 00 00 FA",
            "FF 06 01 0A 01 AE 00 01 FA FF 06 01 0A 01 AE 00 00 FA",
            "FF 06 01 0A 01 AF 00 01 FA FF 06 01 0A 01 AF 00 00 FA",
            "FF 06 01 0A 01 B0 00 01 FA FF 06 01 0A 01 B0 00 00 FA",
            "FF 06 01 0A 01 B1 00 01 FA FF 06 01 0A 01 B1 00 00 FA",
            "FF 06 01 0A 01 B2 00 01 FA FF 06 01 0A 01 B2 00 00 FA",
            "FF 06 01 0A 01 B3 00 01 FA FF 06 01 0A 01 B3 00 00 FA",
            "FF 06 01 0A 01 B4 00 01 FA FF 06 01 0A 01 B4 00 00 FA"
    };

}
