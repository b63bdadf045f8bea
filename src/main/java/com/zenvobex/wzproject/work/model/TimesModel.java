package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class TimesModel implements Serializable {
    private String name;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }
}
