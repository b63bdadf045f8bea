package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyTypeModel implements Serializable {
    private ArrayList<CompanyTypeModel> children;
    private String id;
    private String name;

    public ArrayList<CompanyTypeModel> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
