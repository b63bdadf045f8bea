package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class OutgoingModel implements Serializable {
    private String attendanceId;
    private String department;
    private String personName;
    private String processInstanceId;
    private String reason;
    private String time;
    private String workItemId;

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getDepartment() {
        return department;
    }

    public String getPersonName() {
        return personName;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getReason() {
        return reason;
    }

    public String getTime() {
        return time;
    }

    public String getWorkItemId() {
        return workItemId;
    }
}
