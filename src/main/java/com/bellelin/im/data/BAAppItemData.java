package com.bellelin.im.data;

import java.util.List;

/**
 * One button of a web page's title bar: its text or icon, and the JS function (with its
 * arguments) a tap calls.
 */
public class BAAppItemData {
    private String name;
    private String icon;
    private String callback;
    private List<String> callbackdata;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCallback() {
        return callback;
    }

    public List<String> getCallbackdata() {
        return callbackdata;
    }
}
