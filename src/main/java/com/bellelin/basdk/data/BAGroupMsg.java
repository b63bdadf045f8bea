/*
 * Extends BAMessage with one extra string that serves as both the message content and the group
 * id, and parcels it after the superclass's fields.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAGroupMsg extends BAMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BAGroupMsg() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass fields go first and content goes last. The Parcel constructor reads in this
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<BAGroupMsg> CREATOR = new Parcelable.Creator<BAGroupMsg>() {
        @Override
        public BAGroupMsg createFromParcel(Parcel source) { return new BAGroupMsg(source); }
        @Override
        public BAGroupMsg[] newArray(int size) { return new BAGroupMsg[size]; }
    };

    /**
     * super(in) must consume the parent's fields before content is read, mirroring writeToParcel.
     */
    protected BAGroupMsg(Parcel in) {
        super(in);
        content = in.readString();
    }

    /**
     * getGroupID and setGroupID use the content field, the same one getContent and setContent use.
     */
    public String getGroupID() {
        return content;
    }

    public void setGroupID(String content) {
        this.content = content;
    }
    /** The receiver of a group message is its group: the id is also kept as the group id. */
    public void setToId(String toId) {
        setToID(toId);
        this.content = toId;
    }
}
