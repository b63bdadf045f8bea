/*
 * Holds the description of one app entry and carries it as a Parcelable through a fixed field
 * order shared by writeToParcel and the Parcel constructor. Besides its own getters and setters,
 * it exposes a second set of accessor names that map onto the same eleven fields, so values set
 * under either name are seen under both.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAApp implements Parcelable {
    private String appId;
    private String name;
    private String icon;
    private String description;
    private int appType;
    private int status;

    private String version;
    private String developer;
    private String url;
    private int sortOrder;
    private String remark;

    /**
     * Reads the six first fields and then the five later ones in exactly the order writeToParcel
     * writes them. Any change to one side must be mirrored on the other, or later values land in
     * the wrong fields.
     */
    protected BAApp(Parcel in) {
        appId = in.readString();
        name = in.readString();
        icon = in.readString();
        description = in.readString();
        appType = in.readInt();
        status = in.readInt();

        version = in.readString();
        developer = in.readString();
        url = in.readString();
        sortOrder = in.readInt();
        remark = in.readString();
    }

    /**
     * Leaves Strings null and ints 0.
     */
    public BAApp() {

    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 0 signals no file descriptors in the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sequence: appId, name, icon, description, appType, status, version, developer, url,
     * sortOrder, remark. The Parcel constructor depends on exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeInt(appType);
        dest.writeInt(status);

        dest.writeString(version);
        dest.writeString(developer);
        dest.writeString(url);
        dest.writeInt(sortOrder);
        dest.writeString(remark);
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor. newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<BAApp> CREATOR = new Parcelable.Creator<BAApp>() {
        @Override
        public BAApp createFromParcel(Parcel source) { return new BAApp(source); }
        @Override
        public BAApp[] newArray(int size) { return new BAApp[size]; }
    };

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Second names for existing fields: AppCode and Code are both version, Desc is url, Ext and
     * ExtData are both remark, Id is appId, Index is appType, ShowInChatList is status, Target is
     * description, TargetType is sortOrder, and Title is developer.
     */
    public String getAppCode() {
        return version;
    }

    public String getCode() {
        return version;
    }

    public String getDesc() {
        return url;
    }

    public String getExt() {
        return remark;
    }

    public String getExtData() {
        return remark;
    }

    public String getId() {
        return appId;
    }

    public int getIndex() {
        return appType;
    }

    public int getShowInChatList() {
        return status;
    }

    public String getTarget() {
        return description;
    }

    public int getTargetType() {
        return sortOrder;
    }

    public String getTitle() {
        return developer;
    }

    /**
     * The alias setters write the same fields. setAppName has no matching getAppName, so its value
     * is read back through getName. Likewise, setCode("7") makes getVersion, getAppCode and
     * getCode all return "7".
     */
    public void setAppCode(String version) {
        this.version = version;
    }

    public void setAppName(String name) {
        this.name = name;
    }

    public void setCode(String version) {
        this.version = version;
    }

    public void setDesc(String url) {
        this.url = url;
    }

    public void setExt(String remark) {
        this.remark = remark;
    }

    public void setExtData(String remark) {
        this.remark = remark;
    }

    public void setId(String appId) {
        this.appId = appId;
    }

    public void setIndex(int appType) {
        this.appType = appType;
    }

    public void setShowInChatList(int status) {
        this.status = status;
    }

    public void setTarget(String description) {
        this.description = description;
    }

    public void setTargetType(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(String developer) {
        this.developer = developer;
    }
}
