package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageProgressDetail implements Serializable {
    private String author;
    private String department;
    private ArrayList<AttachmentFileArrBean> files;
    private String time;
    private String title;

    public String getAuthor() {
        return author;
    }

    public String getDepartment() {
        return department;
    }

    public ArrayList<AttachmentFileArrBean> getFiles() {
        return files;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
