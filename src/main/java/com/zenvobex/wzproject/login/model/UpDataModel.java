package com.zenvobex.wzproject.login.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The app information the OA server answers GetAppInformation with.
 */
public class UpDataModel implements Serializable {
    private String version;
    private String url;

    public static UpDataModel getUpDatas(String json) {
        return new Gson().fromJson(json, UpDataModel.class);
    }
}
