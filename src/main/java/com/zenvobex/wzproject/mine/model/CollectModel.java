package com.zenvobex.wzproject.mine.model;

import java.io.Serializable;

public class CollectModel implements Serializable {
    private String favoriteId;
    private String favoriteName;
    private String favoriteType;
    private String processId;
    private String time;
    private String workItemId;

    public String getFavoriteId() {
        return favoriteId;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public String getFavoriteType() {
        return favoriteType;
    }

    public String getProcessId() {
        return processId;
    }

    public String getTime() {
        return time;
    }

    public String getWorkItemId() {
        return workItemId;
    }
}
