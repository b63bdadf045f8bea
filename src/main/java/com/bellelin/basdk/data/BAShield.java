/*
 * Holds a name and an integer level, carried between components as a Parcelable. Both fields are
 * written as name then level and read back in that order. getGroupId and setGroupId access the
 * same name field.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAShield implements Parcelable {

    private String name;
    private int level;

    public BAShield() {
        super();
    }

    protected BAShield(Parcel source) {
        this.name = source.readString();
        this.level = source.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor above: string first, then int.
        dest.writeString(this.name);
        dest.writeInt(this.level);
    }

    public static final Creator<BAShield> CREATOR = new Creator<BAShield>() {
        @Override
        public BAShield createFromParcel(Parcel source) {
            return new BAShield(source);
        }

        @Override
        public BAShield[] newArray(int size) {
            return new BAShield[size];
        }
    };

    public String getGroupId() {
        return name;
    }

    public void setGroupId(String name) {
        this.name = name;
    }
}
