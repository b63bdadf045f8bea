package com.zenvobex.wzproject.mine.model;

/**
 * Carries an event type and a success flag. Both fields are mutable through setters, so a receiver
 * can change an instance another holder still sees.
 */
public class EventModel {
    private String type;
    private boolean isSucess;

    public EventModel(String type, boolean isSucess) {
        this.type = type;
        this.isSucess = isSucess;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSucess() {
        return isSucess;
    }

    public void setSucess(boolean sucess) {
        isSucess = sucess;
    }
}
