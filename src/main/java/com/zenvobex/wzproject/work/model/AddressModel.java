package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class AddressModel implements Serializable {
    private String contactIds;
    private String contacts;
    private String groupName;

    public String getContactIds() {
        return contactIds;
    }

    public String getContacts() {
        return contacts;
    }

    public String getGroupName() {
        return groupName;
    }
}
