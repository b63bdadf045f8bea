package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class PersonRecordModel implements Serializable {
    private String time;
    private String title;
    private String workRecordId;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkRecordId() {
        return workRecordId;
    }
}
