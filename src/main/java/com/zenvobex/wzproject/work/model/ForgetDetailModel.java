package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class ForgetDetailModel implements Serializable {
    private String applyTime;
    private String attendanceId;
    private String currentStep;
    private String department;
    private String noSignDate;
    private int noSignType;
    private String personId;
    private String personName;
    private String reason;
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

    public String getCurrentStep() {
        return currentStep;
    }

    public String getDepartment() {
        return department;
    }

    public String getNoSignDate() {
        return noSignDate;
    }

    public int getNoSignType() {
        return noSignType;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getReason() {
        return reason;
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
