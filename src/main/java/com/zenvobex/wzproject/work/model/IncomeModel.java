package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeModel implements Serializable {
    private ArrayList<AttachmentFileArrBean> attachment;
    private ArrayList<AttachmentFileArrBean> attachment1;
    private String currentStep;
    private ArrayList<itemData> dataMap;
    private String id;
    private String processId;
    private String supervisedDate;
    private String workItemId;
    private boolean notOver;
    private boolean select;

    public ArrayList<AttachmentFileArrBean> getAttachment() {
        return attachment;
    }

    public ArrayList<AttachmentFileArrBean> getAttachment1() {
        return attachment1;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public ArrayList<itemData> getDataMap() {
        return dataMap;
    }

    public String getId() {
        return id;
    }

    public String getProcessId() {
        return processId;
    }

    public String getSupervisedDate() {
        return supervisedDate;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public boolean isNotOver() {
        return notOver;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class itemData implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
