package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MeetingListModel implements Serializable {
    private String beginTime;
    private String endTime;
    private String meetId;
    private String place;
    private String title;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMeetId() {
        return meetId;
    }

    public String getPlace() {
        return place;
    }

    public String getTitle() {
        return title;
    }
}
