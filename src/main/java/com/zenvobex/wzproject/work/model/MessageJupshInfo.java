package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MessageJupshInfo implements Serializable {
    private String content;
    private String messageId;
    private String messageType;
    private String processId;
    private int state;
    private String tag;
    private String time;
    private String title;
    private String workItemId;
    private int flag;
    private String toId;

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getProcessId() {
        return processId;
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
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

    public int getFlag() {
        return flag;
    }

    public String getToId() {
        return toId;
    }
}
