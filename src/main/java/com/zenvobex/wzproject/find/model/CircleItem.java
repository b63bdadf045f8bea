package com.zenvobex.wzproject.find.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleItem implements Serializable {
    private Person author;
    private String code;
    private ArrayList<CommentItem> comments;
    private String departmentName;
    private ArrayList<FavortItem> persons;
    private String processInstanceId;
    private String time;
    private String title;
    private String workItemId;
    private String workTrendId;

    public Person getAuthor() {
        return author;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public boolean hasFavort() {
        return persons != null && persons.size() > 0;
    }

    public boolean hasComment() {
        return comments != null && comments.size() > 0;
    }

    /**
     * The id of the current user's like, or "" when the user has not liked this trend.
     */
    public String getCurUserFavortId(String curUserId) {
        if (curUserId != null && hasFavort()) {
            for (FavortItem item : persons) {
                if (curUserId.equals(item.getPersonId())) {
                    return item.getPersonId();
                }
            }
        }
        return "";
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public ArrayList<FavortItem> getPersons() {
        return persons;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public String getWorkTrendId() {
        return workTrendId;
    }
}
