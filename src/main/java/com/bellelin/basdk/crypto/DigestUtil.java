package com.bellelin.basdk.crypto;

import java.security.MessageDigest;

/**
 * Lower-case hex SHA-256 of a text (UTF-8).
 */
public class DigestUtil {

    public static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
