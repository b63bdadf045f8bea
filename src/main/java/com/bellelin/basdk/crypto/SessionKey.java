package com.bellelin.basdk.crypto;

import com.bellelin.basdk.utilites.encrypt.BAEncryptUtil;

/**
 * The session's message key (msgtoken and encryption mode from the login reply); the key itself
 * is kept by BAEncryptUtil.
 */
public class SessionKey {

    private static SessionKey instance = new SessionKey();

    public static SessionKey getInstance() {
        return instance;
    }

    public void init(String token, int mode) {
        BAEncryptUtil.getInstance().init(token, mode);
    }

    public byte[] buildHeader(byte flag, byte type) {
        return BAEncryptUtil.getInstance().getEncryptKey(flag, type);
    }

    public int getMode() {
        return BAEncryptUtil.getInstance().getEncryptMode();
    }

    public void reset() {
        BAEncryptUtil.getInstance().reset();
    }

    public void clear() {
        BAEncryptUtil.getInstance().exit();
    }
}
