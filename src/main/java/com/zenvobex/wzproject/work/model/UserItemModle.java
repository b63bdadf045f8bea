package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class UserItemModle implements Serializable {
    private String ID;
    private String name;
    private String pic;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
