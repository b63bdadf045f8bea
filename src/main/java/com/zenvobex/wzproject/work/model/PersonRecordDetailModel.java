package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class PersonRecordDetailModel implements Serializable {
    private String beginDate;
    private String content;
    private String endDate;
    private int isShow;
    private String organizationName;
    private String userName;
    private int weekNo;
    private String workRecordId;
    private int year;

    public String getBeginDate() {
        return beginDate;
    }

    public String getContent() {
        return content;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getUserName() {
        return userName;
    }

    public int getWeekNo() {
        return weekNo;
    }

    public String getWorkRecordId() {
        return workRecordId;
    }

    public int getYear() {
        return year;
    }
}
