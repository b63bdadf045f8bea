package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class ScheduleLeaderModel implements Serializable {
    private String amSchedule;
    private String dateItemId;
    private String leaderName;
    private String pmSchedule;
    private String time;
    private String weekDay;

    public String getAmSchedule() {
        return amSchedule;
    }

    public String getDateItemId() {
        return dateItemId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getPmSchedule() {
        return pmSchedule;
    }

    public String getTime() {
        return time;
    }

    public String getWeekDay() {
        return weekDay;
    }
}
