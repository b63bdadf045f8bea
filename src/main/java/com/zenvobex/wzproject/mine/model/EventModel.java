/*
 * Mutable holder pairing a type string with a success flag; the constructor sets both, and each
 * getter or setter reads or replaces one.
 */
package com.zenvobex.wzproject.mine.model;

public class EventModel {
    private String type;
    private boolean isSuccess;

    public EventModel(String type, boolean isSuccess) {
        this.type = type;
        this.isSuccess = isSuccess;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
