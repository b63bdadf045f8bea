package com.zenvobex.wzproject.find.model;

import java.io.Serializable;

public class WorkTrendModel implements Serializable {
    private String processInstanceId;
    private String time;
    private String title;
    private String workItemId;
    private String workTrendId;

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public String getWorkTrendId() {
        return workTrendId;
    }
}
