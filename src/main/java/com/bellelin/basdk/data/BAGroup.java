/*
 * Holds a group's settings on top of the fields inherited from BAOrganizeBase and carries them as
 * a Parcelable. writeToParcel writes the eleven own fields first and then the five inherited ones,
 * and the Parcel constructor reads them back in that same order. A further set of accessors gives
 * other names to the same fields, and several of these names share one field.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAGroup extends BAOrganizeBase implements Parcelable {
    protected int groupId;
    protected String groupName;
    protected String avatar;
    protected int maxMembers;
    protected int type;
    protected int level;
    protected String announcement;
    protected String description;
    protected String owner;
    protected String ownerName;
    protected int memberCount;

    protected boolean muted;

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Leaves Strings null, ints 0 and muted false.
     */
    public BAGroup() {

    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * 0 means no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: groupId, groupName, avatar, maxMembers, type, level, announcement, description,
     * owner, ownerName, memberCount, then the inherited ID, name, index, ssid, pic. The Parcel
     * constructor reads this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeString(avatar);
        dest.writeInt(maxMembers);
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeString(announcement);
        dest.writeString(description);
        dest.writeString(owner);
        dest.writeString(ownerName);
        dest.writeInt(memberCount);

        dest.writeString(ID);
        dest.writeString(name);
        dest.writeInt(index);
        dest.writeString(ssid);
        dest.writeString(pic);
    }

    /**
     * createFromParcel goes through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<BAGroup> CREATOR = new Parcelable.Creator<BAGroup>() {
        @Override
        public BAGroup createFromParcel(Parcel source) { return new BAGroup(source); }
        @Override
        public BAGroup[] newArray(int size) { return new BAGroup[size]; }
    };

    /**
     * Must match writeToParcel field for field; a mismatch shifts every later value.
     */
    protected BAGroup(Parcel in) {
        groupId = in.readInt();
        groupName = in.readString();
        avatar = in.readString();
        maxMembers = in.readInt();
        type = in.readInt();
        level = in.readInt();
        announcement = in.readString();
        description = in.readString();
        owner = in.readString();
        ownerName = in.readString();
        memberCount = in.readInt();

        ID = in.readString();
        name = in.readString();
        index = in.readInt();
        ssid = in.readString();
        pic = in.readString();
    }

    /**
     * Second names for existing fields: CreateDate is announcement, Desc is owner, Note is
     * description, and Tag is ownerName.
     */
    public String getCreateDate() {
        return announcement;
    }

    public String getDesc() {
        return owner;
    }

    public int getFlag() {
        return type;
    }

    public String getNote() {
        return description;
    }

    /**
     * getOwnerID and getOwnerId both return groupName, the same value getGroupName returns.
     */
    public String getOwnerID() {
        return groupName;
    }

    public String getOwnerId() {
        return groupName;
    }

    /**
     * getStatus and getFlag both return type.
     */
    public int getStatus() {
        return type;
    }

    public String getTag() {
        return ownerName;
    }

    /**
     * getUserCount returns maxMembers, not memberCount.
     */
    public int getUserCount() {
        return maxMembers;
    }

    /**
     * getVisitRange and getVisitorAce both read level.
     */
    public int getVisitRange() {
        return level;
    }

    public int getVisitorAce() {
        return level;
    }

    /**
     * Each alias setter writes its shared field. For example, setOwnerID("a") changes what
     * getGroupName returns, and setUserCount(50) changes getMaxMembers.
     */
    public void setCreateDate(String announcement) {
        this.announcement = announcement;
    }

    public void setDesc(String owner) {
        this.owner = owner;
    }

    public void setFlag(int type) {
        this.type = type;
    }

    public void setNote(String description) {
        this.description = description;
    }

    public void setOwnerID(String groupName) {
        this.groupName = groupName;
    }

    public void setTag(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setUserCount(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public void setVisitRange(int level) {
        this.level = level;
    }

    public void setVisitorAce(int level) {
        this.level = level;
    }

    /**
     * setTitle writes owner, so after setTitle("x") both getOwner and getDesc return "x". There is
     * no getTitle.
     */
    public void setTitle(String owner) {
        this.owner = owner;
    }
}
