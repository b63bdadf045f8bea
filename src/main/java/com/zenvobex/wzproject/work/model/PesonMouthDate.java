package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class PesonMouthDate implements Serializable {
    private String day;

    public String getDay() {
        return day;
    }
}
