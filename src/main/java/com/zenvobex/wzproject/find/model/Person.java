package com.zenvobex.wzproject.find.model;

import java.io.Serializable;

public class Person implements Serializable {
    private String personName;
    private String personId;

    public Person(String personName, String personId) {
        this.personName = personName;
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }
}
