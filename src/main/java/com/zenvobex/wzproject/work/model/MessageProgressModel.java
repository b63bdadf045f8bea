package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MessageProgressModel implements Serializable {
    private String time;
    private String title;
    private String workProcessId;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkProcessId() {
        return workProcessId;
    }
}
