package com.bellelin.im.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hit of the search screen: a user, a group or a conversation with its matching messages.
 */
public class BASearchInfo implements Parcelable {
    private String id;
    private int type;
    private int itemType;
    private String itemName;
    private String itemImgUrl;
    private int itemStatus;
    private String itemContent;
    private String trailer;
    private int amount;
    private long time;

    public BASearchInfo() {
    }

    protected BASearchInfo(Parcel in) {
        id = in.readString();
        type = in.readInt();
        itemType = in.readInt();
        itemName = in.readString();
        itemImgUrl = in.readString();
        itemStatus = in.readInt();
        itemContent = in.readString();
        trailer = in.readString();
        amount = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeInt(itemType);
        dest.writeString(itemName);
        dest.writeString(itemImgUrl);
        dest.writeInt(itemStatus);
        dest.writeString(itemContent);
        dest.writeString(trailer);
        dest.writeInt(amount);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BASearchInfo> CREATOR = new Creator<BASearchInfo>() {
        @Override
        public BASearchInfo createFromParcel(Parcel in) {
            return new BASearchInfo(in);
        }

        @Override
        public BASearchInfo[] newArray(int size) {
            return new BASearchInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
