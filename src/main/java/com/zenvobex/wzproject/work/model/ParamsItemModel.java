package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class ParamsItemModel implements Serializable {
    private String key;
    private String keyName;
    private String value;

    public String getKey() {
        return key;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
