/*
 * Holds one shared key state: init turns an encoded key into a 30-byte offset through
 * BAAES256.decryptPwd, and getEncryptKey builds a 32-byte key from two caller bytes and that
 * offset, returning the fixed KEY array while no offset is set, whether before a successful init
 * or after reset or exit.
 */
package com.bellelin.basdk.utilites.encrypt;

import android.text.TextUtils;

public class BAEncryptUtil {

    public final static byte[] KEY = "YOUR_32_BYTE_ENCRYPTION_KEY_HERE".getBytes();

    private final static int MAX_OFFSET_KEY_LEN = 30;

    private static BAEncryptUtil instance = new BAEncryptUtil();

    private byte[] offsetKey;
    private int encryptMode;

    private BAEncryptUtil(){}

    public static BAEncryptUtil getInstance(){

        return instance;
    }

    public void reset(){

        this.offsetKey = null;
        this.encryptMode = 0;
    }

    public void exit(){

        reset();
    }

    public synchronized void init(String encryptKey, int encryptMode){

        if (!TextUtils.isEmpty(encryptKey)){

            byte[] offsetKeyBytes;
            try {
                offsetKeyBytes = BAAES256.decryptPwd(encryptKey);
            } catch (Exception e) {
                e.printStackTrace();
                // An empty key or a failed decrypt leaves the previous mode and offset untouched.
                return;
            }
            this.encryptMode = encryptMode;
            // Always 30 bytes: longer input is cut to 30, and shorter input leaves the rest zero,
            // e.g. 20 decrypted bytes give 20 copied plus 10 zeros.
            this.offsetKey = new byte[MAX_OFFSET_KEY_LEN];
            int copyLen = offsetKeyBytes.length > MAX_OFFSET_KEY_LEN ? MAX_OFFSET_KEY_LEN : offsetKeyBytes.length;
            System.arraycopy(offsetKeyBytes, 0, offsetKey, 0, copyLen);
        }
    }

    public int getEncryptMode(){

        return encryptMode;
    }

    public synchronized byte[] getEncryptKey(byte b1, byte b2){

        if (offsetKey == null){

            return KEY;
        }else {

            // The 2 caller bytes plus the 30-byte offset fill all 32 positions exactly.
            byte[] encryptKey = new byte[32];
            encryptKey[0] = b1;
            encryptKey[1] = b2;
            System.arraycopy(offsetKey, 0, encryptKey, 2, offsetKey.length);
            return encryptKey;
        }
    }
}
