package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleAllOfficeModel implements Serializable {
    private ArrayList<ScheduleAllOfficeModel> children;
    private String officeId;
    private String officeName;
    private boolean select;

    public ArrayList<ScheduleAllOfficeModel> getChildren() {
        return children;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public boolean isSelect() {
        return select;
    }
}
