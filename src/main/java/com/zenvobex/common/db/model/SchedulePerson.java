package com.zenvobex.common.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A day that holds a personal schedule, kept to mark the calendar's days (greenDAO entity).
 */
@Entity
public class SchedulePerson {
    @Id(autoincrement = true)
    private Long id;
    private String year;
    private String month;
    private String day;
    private String time;

    @Generated
    public SchedulePerson(Long id, String year, String month, String day, String time) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
    }

    @Generated
    public SchedulePerson() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
