package com.zenvobex.wzproject.find.model;

import java.io.Serializable;

/**
 * One entry of the work-circle popup (like / comment).
 */
public class ActionItem implements Serializable {
    public String mTitle;

    public ActionItem(String title) {
        this.mTitle = title;
    }
}
