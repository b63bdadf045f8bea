/*
 * Adds a group name to the fields inherited from BAOrganizeBase and parcels them all. groupName
 * goes first, then the inherited ID, name, index, ssid and pic, in one order shared by writing and
 * reading.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAFriendGrouping extends BAOrganizeBase implements Parcelable {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public BAFriendGrouping() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The own field is written before the inherited ones. The Parcel constructor reads in this
     * same order, so both sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(ID);
        dest.writeString(name);
        dest.writeInt(index);
        dest.writeString(ssid);
        dest.writeString(pic);
    }

    public static final Parcelable.Creator<BAFriendGrouping> CREATOR = new Parcelable.Creator<BAFriendGrouping>() {
        @Override
        public BAFriendGrouping createFromParcel(Parcel source) { return new BAFriendGrouping(source); }
        @Override
        public BAFriendGrouping[] newArray(int size) { return new BAFriendGrouping[size]; }
    };

    /**
     * Fills both the own field and the inherited fields directly from the parcel, matching
     * writeToParcel's order.
     */
    protected BAFriendGrouping(Parcel in) {
        groupName = in.readString();
        ID = in.readString();
        name = in.readString();
        index = in.readInt();
        ssid = in.readString();
        pic = in.readString();
    }

    /**
     * getCreateDate and setCreateDate use the groupName field, the same one getGroupName and
     * setGroupName use.
     */
    public String getCreateDate() {
        return groupName;
    }

    public void setCreateDate(String groupName) {
        this.groupName = groupName;
    }
}
