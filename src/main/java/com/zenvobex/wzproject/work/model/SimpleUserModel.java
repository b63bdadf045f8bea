package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class SimpleUserModel implements Serializable {
    private String name;
    private String userId;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public SimpleUserModel() {
    }

    public SimpleUserModel(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
