package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class eMailModel implements Serializable {
    private String content;
    private String sendTime;
    private String receiverNames;
    private String senderName;
    private String title;
    private String id;
    private String isRead;

    public String getId() {
        return id;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverNames() {
        return receiverNames;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getContent() {
        return content;
    }
}
