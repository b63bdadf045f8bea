package com.bellelin.im.data;

/**
 * The ext part of an app message (JSON, read with Gson): where a tap on a phone opens it.
 */
public class BAExtData {
    private String target_mobile;
    private String target_type_mobile;

    public String getTarget_mobile() {
        return target_mobile;
    }

    public String getTarget_type_mobile() {
        return target_type_mobile;
    }
}
