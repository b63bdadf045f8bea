package com.zenvobex.wzproject.find.model;

import java.io.Serializable;

public class FavortItem implements Serializable {
    private String personId;
    private String personName;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
