package com.bellelin.im.data;

import java.util.List;

/**
 * The title bar a web page asks for through the JS bridge (JSON, read with Gson).
 */
public class BAAppData {
    private String title;
    private String backgroundcolor;
    private boolean hidden;
    private List<BAAppItemData> leftMenu;
    private List<BAAppItemData> rightMenu;

    public String getTitle() {
        return title;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public boolean isHidden() {
        return hidden;
    }

    public List<BAAppItemData> getLeftMenu() {
        return leftMenu;
    }

    public List<BAAppItemData> getRightMenu() {
        return rightMenu;
    }
}
