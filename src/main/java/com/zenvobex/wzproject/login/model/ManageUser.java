package com.zenvobex.wzproject.login.model;

import java.io.Serializable;

/**
 * An administrator a forgotten password is reported to (GetAdministrators).
 */
public class ManageUser implements Serializable {
    private String userId;
    private String userName;

    public String getUserName() {
        return userName;
    }
}
