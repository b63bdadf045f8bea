package com.zenvobex.wzproject.work.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One icon of the work grid for a user: its screen, name, position and whether it is shown (greenDAO entity).
 */
@Entity
public class IconModel {
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String iconName;
    private String mActivityPath;
    private String mShowName;
    private String time;
    private String name;
    private int flag;
    private int show;
    private int index;

    @Generated
    public IconModel(Long id, String userId, String iconName, String mActivityPath, String mShowName, String time, String name, int flag, int show, int index) {
        this.id = id;
        this.userId = userId;
        this.iconName = iconName;
        this.mActivityPath = mActivityPath;
        this.mShowName = mShowName;
        this.time = time;
        this.name = name;
        this.flag = flag;
        this.show = show;
        this.index = index;
    }

    @Generated
    public IconModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIconName() {
        return this.iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getMActivityPath() {
        return this.mActivityPath;
    }

    public void setMActivityPath(String mActivityPath) {
        this.mActivityPath = mActivityPath;
    }

    public String getMShowName() {
        return this.mShowName;
    }

    public void setMShowName(String mShowName) {
        this.mShowName = mShowName;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getShow() {
        return this.show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
