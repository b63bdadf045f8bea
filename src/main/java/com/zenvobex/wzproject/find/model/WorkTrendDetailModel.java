package com.zenvobex.wzproject.find.model;

import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkTrendDetailModel implements Serializable {
    private Person author;
    private String currentStep;
    private String departmentName;
    private ArrayList<AttachmentFileArrBean> files;
    private String htmlContent;
    private ArrayList<AttachmentFileArrBean> imgs;
    private String infoRange;
    private String stick;
    private String time;
    private String title;
    private boolean notOver;

    public Person getAuthor() {
        return author;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public ArrayList<AttachmentFileArrBean> getFiles() {
        return files;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public ArrayList<AttachmentFileArrBean> getImgs() {
        return imgs;
    }

    public String getInfoRange() {
        return infoRange;
    }

    public String getStick() {
        return stick;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNotOver() {
        return notOver;
    }
}
