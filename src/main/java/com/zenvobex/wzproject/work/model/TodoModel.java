package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class TodoModel implements Serializable {
    private String currentStep;
    private String itemId;
    private String processId;
    private String time;
    private String title;
    private String type;
    private String workItemId;
    private boolean select;

    public String getCurrentStep() {
        return currentStep;
    }

    public String getItemId() {
        return itemId;
    }

    public String getProcessId() {
        return processId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWorkItemId(String workItemId) {
        this.workItemId = workItemId;
    }
}
