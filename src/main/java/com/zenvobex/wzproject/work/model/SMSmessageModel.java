package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class SMSmessageModel implements Serializable {
    private String content;
    private String fromPerson;
    private String smsId;
    private String time;
    private String toPerson;

    public String getContent() {
        return content;
    }

    public String getFromPerson() {
        return fromPerson;
    }

    public String getSmsId() {
        return smsId;
    }

    public String getTime() {
        return time;
    }

    public String getToPerson() {
        return toPerson;
    }
}
