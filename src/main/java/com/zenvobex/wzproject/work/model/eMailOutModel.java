package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class eMailOutModel implements Serializable {
    private String content;
    private String sendTime;
    private String receiverNames;
    private String senderName;
    private String title;
    private String mailItemId;
    private int status;

    public String getMailItemId() {
        return mailItemId;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
