package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class ColumnModel implements Serializable {
    private int index;
    private String name;
    private Object object;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
