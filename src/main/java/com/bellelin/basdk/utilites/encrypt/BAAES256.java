package com.bellelin.basdk.utilites.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 of command data and passwords; mode is Cipher.ENCRYPT_MODE (1) or DECRYPT_MODE (2).
 */
public class BAAES256 {

    public static byte[] encrypt(byte[] data, byte[] key, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static String encryptPwd(String pwd) {
        try {
            return Base64.encodeToString(encrypt(pwd.getBytes("UTF-8"), BAEncryptUtil.KEY, Cipher.ENCRYPT_MODE), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] decryptPwd(String pwd) throws Exception {
        return encrypt(Base64.decode(pwd, Base64.NO_WRAP), BAEncryptUtil.KEY, Cipher.DECRYPT_MODE);
    }
}
