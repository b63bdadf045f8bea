package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DidProcessModel implements Serializable {
    private String beginTime;
    private String endTime;
    private ArrayList<AttachmentFileArrBean> files;
    private String opinion;
    private String personName;
    private String processName;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<AttachmentFileArrBean> getFiles() {
        return files;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getPersonName() {
        return personName;
    }

    public String getProcessName() {
        return processName;
    }
}
