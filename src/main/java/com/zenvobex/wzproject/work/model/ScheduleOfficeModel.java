/*
 * Holds a schedule string, a boolean flag and a list of ScheduleOffice entries, each with an
 * index, an item id, two content strings, a week date and a time. Only the nested entry class
 * implements Serializable. The outer model does not, so Java serialization can write single
 * entries but not the whole model.
 */
package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleOfficeModel {

    private boolean flag;
    /**
     * The list is stored and returned as given, not copied, so changes made through getOfficeItems
     * show up in the model; it stays null until setOfficeItems is called.
     */
    private ArrayList<ScheduleOffice> officeItems;

    private String schedule;
    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ArrayList<ScheduleOffice> getOfficeItems() {
        return officeItems;
    }

    public void setOfficeItems(ArrayList<ScheduleOffice> officeItems) {
        this.officeItems = officeItems;
    }

    /**
     * Declared static, so entries can be created on their own, without an enclosing
     * ScheduleOfficeModel instance.
     */
    public static class ScheduleOffice implements Serializable{
        private int index;
        private String dateItemId;
        private String contentS;
        private String contentX;
        private String weekDate;
        private String time;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getDateItemId() {
            return dateItemId;
        }

        public void setDateItemId(String dateItemId) {
            this.dateItemId = dateItemId;
        }

        public String getContentS() {
            return contentS;
        }

        public void setContentS(String contentS) {
            this.contentS = contentS;
        }

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public String getWeekDate() {
            return weekDate;
        }

        public void setWeekDate(String weekDate) {
            this.weekDate = weekDate;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }
}
