package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class LeaveDetialModel implements Serializable {
    private String applyTime;
    private String attendanceId;
    private int beginHarfDay;
    private String currentStep;
    private String department;
    private int endHarfDay;
    private String endTime;
    private double leaveDay;
    private String personId;
    private String personName;
    private String realBackTime;
    private String realLeaveDay;
    private String reason;
    private String startTime;
    private String type;
    private String workItemId;
    private boolean notOver;
    private String processId;

    public String getApplyTime() {
        return applyTime;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }

    public int getBeginHarfDay() {
        return beginHarfDay;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getDepartment() {
        return department;
    }

    public int getEndHarfDay() {
        return endHarfDay;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getLeaveDay() {
        return leaveDay;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getRealBackTime() {
        return realBackTime;
    }

    public String getRealLeaveDay() {
        return realLeaveDay;
    }

    public String getReason() {
        return reason;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public void setWorkItemId(String workItemId) {
        this.workItemId = workItemId;
    }

    public boolean isNotOver() {
        return notOver;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }
}
