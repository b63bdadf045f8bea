package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MeetingDetailModel implements Serializable {
    private String attendance;
    private String attendanceId;
    private String beginTime;
    private String endTime;
    private String importance;
    private String meetId;
    private String place;
    private String recordPerson;
    private String recordPersonId;
    private String remindContent;
    private String remindMethod;
    private String remindTime;
    private String title;

    public String getAttendance() {
        return attendance;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImportance() {
        return importance;
    }

    public String getMeetId() {
        return meetId;
    }

    public String getPlace() {
        return place;
    }

    public String getRecordPerson() {
        return recordPerson;
    }

    public String getRecordPersonId() {
        return recordPersonId;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public String getRemindMethod() {
        return remindMethod;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getTitle() {
        return title;
    }
}
