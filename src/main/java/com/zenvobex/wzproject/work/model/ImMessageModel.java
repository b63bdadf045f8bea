/*
 * Plain mutable holder for two String values, a target type and a target mobile; both start as
 * null and are read and written only through the getters and setters.
 */
package com.zenvobex.wzproject.work.model;

public class ImMessageModel {

    private String target_type_mobile;
    private String target_mobile;

    public String getTarget_type_mobile() {
        return target_type_mobile;
    }

    public void setTarget_type_mobile(String target_type_mobile) {
        this.target_type_mobile = target_type_mobile;
    }

    public String getTarget_mobile() {
        return target_mobile;
    }

    public void setTarget_mobile(String target_mobile) {
        this.target_mobile = target_mobile;
    }
}
