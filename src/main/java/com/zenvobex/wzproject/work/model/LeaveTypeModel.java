package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class LeaveTypeModel implements Serializable {
    private String type;
    private int typeNum;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }
}
