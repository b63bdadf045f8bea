package com.zenvobex.wzproject.login.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One account a login name stands for (same name in several departments).
 */
public class LoginMultName implements Serializable {
    private String userName;
    private String org;

    public static ArrayList<LoginMultName> getLoginMult(String json) {
        ArrayList<LoginMultName> list = new Gson().fromJson(json, new TypeToken<ArrayList<LoginMultName>>() {
        }.getType());
        return list == null ? new ArrayList<LoginMultName>() : list;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrg() {
        return org;
    }
}
