package com.bellelin.im.data;

import com.bellelin.basdk.data.BAOrganizeBase;
import com.bellelin.basdk.data.BAUser;

/**
 * One row of the contact lists: a title, an entry (company, self, groups, discussions...), a
 * department, a group or a user. The item type tells the adapters how to show it.
 */
public class BAContact extends BAOrganizeBase {
    /** Rows made from a user (friends, members). */
    public static final int TYPE_USER = 13;

    private int itemType;
    private String itemInfo;
    private String itemNameInfo;
    private String itemSubName;

    public BAContact(int itemType) {
        this.itemType = itemType;
    }

    public BAContact(BAUser user) {
        this(TYPE_USER);
        setID(user.getID());
        setName(user.getName());
        setPic(user.getPic());
        setSsid(user.getSsid());
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getItemNameInfo() {
        return itemNameInfo;
    }

    public void setItemNameInfo(String itemNameInfo) {
        this.itemNameInfo = itemNameInfo;
    }

    public String getItemSubName() {
        return itemSubName;
    }

    public void setItemSubName(String itemSubName) {
        this.itemSubName = itemSubName;
    }
}
