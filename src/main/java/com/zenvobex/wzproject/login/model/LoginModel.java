package com.zenvobex.wzproject.login.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The user the OA login answers with; CommonResult.result holds it as a JSON string.
 */
public class LoginModel implements Serializable {
    private String id;
    private String name;
    private String password;
    private String sessionId;
    private String userName;

    public static LoginModel getLoginDatas(String json) {
        return new Gson().fromJson(json, LoginModel.class);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }
}
