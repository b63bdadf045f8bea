package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class ReadBoxModel implements Serializable {
    private String docId;
    private String id;
    private String processInstanceId;
    private String registerDate;
    private String title;
    private String type;

    public String getDocId() {
        return docId;
    }

    public String getId() {
        return id;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
