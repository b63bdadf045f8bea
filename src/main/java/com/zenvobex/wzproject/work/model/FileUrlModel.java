package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class FileUrlModel implements Serializable {
    private String total;

    public String getTotal() {
        return total;
    }
}
