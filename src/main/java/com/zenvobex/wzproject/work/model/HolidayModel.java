package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HolidayModel implements Serializable {
    private ArrayList<String> holiday;
    private ArrayList<String> weekend;

    public ArrayList<String> getHoliday() {
        return holiday;
    }

    public ArrayList<String> getWeekend() {
        return weekend;
    }
}
