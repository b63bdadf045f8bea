package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppCenterModel implements Serializable {
    private ArrayList<AppListBean> appList;
    private String logoId;
    private String resourceId;
    private String resourceName;
    private boolean change;

    public ArrayList<AppListBean> getAppList() {
        return appList;
    }

    public String getLogoId() {
        return logoId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setAppList(List<AppListBean> appList) {
        this.appList = new ArrayList<>(appList);
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public static class AppListBean implements Serializable {
        private String appCode;
        private String appId;
        private String appName;
        private int appType;
        private String logoId;
        private int pos;
        private int tag;
        private String url;
        private boolean show;
        private int addNew;

        public String getAppCode() {
            return appCode;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public int getAppType() {
            return appType;
        }

        public String getLogoId() {
            return logoId;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getUrl() {
            return url;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void setAddNew(int addNew) {
            this.addNew = addNew;
        }
    }
}
