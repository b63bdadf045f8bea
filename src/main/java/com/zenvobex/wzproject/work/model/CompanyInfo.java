package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
    private String companyAddress;
    private String companyId;
    private String companyName;
    private String source;

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSource() {
        return source;
    }
}
