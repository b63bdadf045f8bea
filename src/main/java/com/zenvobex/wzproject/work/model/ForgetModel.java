package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class ForgetModel implements Serializable {
    private String reason;
    private String noSignDate;
    private String department;
    private String personName;
    private String attendanceId;
    private String processInstanceId;
    private String workItemId;

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getDepartment() {
        return department;
    }

    public String getNoSignDate() {
        return noSignDate;
    }

    public String getReason() {
        return reason;
    }
}
