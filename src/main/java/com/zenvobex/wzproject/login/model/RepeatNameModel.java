package com.zenvobex.wzproject.login.model;

import java.io.Serializable;

/**
 * Answer of the name check, the public key and the mail reply: a flag and a message.
 */
public class RepeatNameModel implements Serializable {
    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
