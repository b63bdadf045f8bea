package com.bellelin.basdk.crypto;

import com.bellelin.basdk.utilites.encrypt.BAAES256;

/**
 * AES-256 helpers of the running SDK copy; the cipher work is done by BAAES256.
 */
public class AesHelper {

    public static byte[] aesCrypt(byte[] data, byte[] key, int mode) throws Exception {
        return BAAES256.encrypt(data, key, mode);
    }

    public static String encryptBase64(String text) {
        return BAAES256.encryptPwd(text);
    }
}
