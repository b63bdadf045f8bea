package com.bellelin.im.data;

/**
 * The account of the settings: its name and the server it logs in to.
 */
public class BALoginUserInfo {
    private String userName;
    private BALoginServerInfo loginServerInfo;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoginServerInfo(BALoginServerInfo loginServerInfo) {
        this.loginServerInfo = loginServerInfo;
    }
}
