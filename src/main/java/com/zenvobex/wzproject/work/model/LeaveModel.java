package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class LeaveModel implements Serializable {
    private String reason;
    private String endTime;
    private String startTime;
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

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReason() {
        return reason;
    }
}
