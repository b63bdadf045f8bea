package com.zenvobex.wzproject.mine.model;

import java.io.Serializable;

public class LabelModel implements Serializable {
    private String personId;
    private String personName;

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }
}
