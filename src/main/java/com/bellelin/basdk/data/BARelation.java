/*
 * Holds one relation record (relation id, user, group, parent, an int type, name, alias and note)
 * and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the eight fields in the same fixed order, and CREATOR rebuilds instances
 * through that constructor. A second set of accessors, such as getChildID, getSaasId and
 * getExtData, reads and writes the same fields under other names, so both sets of names share one
 * state.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BARelation implements Parcelable {
    protected String relationId;
    protected String userId;
    protected String groupId;
    protected String parentId;
    /**
     * Shared with getIndex, getItemIndex and setIndex, which read and write this same value.
     */
    protected int type;

    protected String name;
    protected String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNote() {
        return note;
    }

    /**
     * Within this class only the Parcel constructor assigns note; getNote and getExtData2 read it.
     */
    protected String note;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String unId) {
        this.relationId = unId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BARelation() {
        super();
    }

    @Override
    public int describeContents() {
        // 0 means the written contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order: relationId, userId, groupId, parentId, type, name,
        // alias, note. The constructor below reads them back in the same sequence, so any change
        // here must be mirrored there, or values land in the wrong fields.
        dest.writeString(this.relationId);
        dest.writeString(this.userId);
        dest.writeString(this.groupId);
        dest.writeString(this.parentId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.note);
    }

    protected BARelation(Parcel in) {
        this.relationId = in.readString();
        this.userId = in.readString();
        this.groupId = in.readString();
        this.parentId = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.alias = in.readString();
        this.note = in.readString();
    }

    /**
     * The Parcelable mechanism uses this static CREATOR to rebuild single objects and arrays from
     * a Parcel.
     */
    public static final Creator<BARelation> CREATOR = new Creator<BARelation>() {
        @Override
        public BARelation createFromParcel(Parcel source) {
            return new BARelation(source);
        }

        @Override
        public BARelation[] newArray(int size) {
            return new BARelation[size];
        }
    };

    /**
     * From here on, the other names map onto the fields above: ChildID is userId, ExtData is name,
     * ExtData1 is alias, ExtData2 is note, Index and ItemIndex are type, ParentID is parentId, and
     * SaasId and Ssid are groupId.
     */
    public String getChildID() {
        return userId;
    }

    public String getExtData() {
        return name;
    }

    public String getExtData1() {
        return alias;
    }

    public String getExtData2() {
        return note;
    }

    public int getIndex() {
        return type;
    }

    public int getItemIndex() {
        return type;
    }

    public String getParentID() {
        return parentId;
    }

    public String getSaasId() {
        return groupId;
    }

    /**
     * Returns the same field as getSaasId, so a value set through setSsid is also read back by
     * getSaasId.
     */
    public String getSsid() {
        return groupId;
    }

    public void setChildID(String userId) {
        this.userId = userId;
    }

    public void setExtData(String name) {
        this.name = name;
    }

    public void setExtData1(String alias) {
        this.alias = alias;
    }

    public void setIndex(int type) {
        this.type = type;
    }

    public void setParentID(String parentId) {
        this.parentId = parentId;
    }

    public void setSaasId(String groupId) {
        this.groupId = groupId;
    }

    public void setSsid(String groupId) {
        this.groupId = groupId;
    }
    /**
     * The older SDK's relation kind ("1" org member, "2" friend, "3" group member, "4" notice): the
     * TYPE column, held in relationId.
     */
    public void setType(String relationId) {
        // This overload leaves the int field untouched, so getType() still returns whatever
        // setType(int) or setIndex stored.
        this.relationId = relationId;
    }
}
