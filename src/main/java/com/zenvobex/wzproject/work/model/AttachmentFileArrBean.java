package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class AttachmentFileArrBean implements Serializable {
    private String attachmentId;
    private String name;
    private String type;
    private boolean load;

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
