package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MeetingOffice implements Serializable {
    private int stutas;

    public int getStutas() {
        return stutas;
    }
}
