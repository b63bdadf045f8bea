package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MessageBBSModel implements Serializable {
    private String code;
    private String electronicBoardId;
    private String processInstanceId;
    private String time;
    private String title;
    private String workItemId;

    public String getCode() {
        return code;
    }

    public String getElectronicBoardId() {
        return electronicBoardId;
    }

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
}
