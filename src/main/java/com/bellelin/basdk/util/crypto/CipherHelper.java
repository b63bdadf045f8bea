package com.bellelin.basdk.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SM4 of command data (encryption type 2); mode 1 encrypts, 0 decrypts. Needs a JCE provider that
 * offers SM4.
 */
public class CipherHelper {

    public static byte[] process(byte[] data, byte[] key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS5Padding");
            byte[] k = new byte[16];
            System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
            cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "SM4"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
