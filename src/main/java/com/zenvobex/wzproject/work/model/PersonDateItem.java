package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class PersonDateItem implements Serializable {
    private String content;
    private String dateItemId;
    private String endTime;
    private int importance;
    private String noticeTime;
    private String noticeType;
    private String startTime;

    public String getContent() {
        return content;
    }

    public String getDateItemId() {
        return dateItemId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getImportance() {
        return importance;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getStartTime() {
        return startTime;
    }
}
