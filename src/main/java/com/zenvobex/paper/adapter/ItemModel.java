package com.zenvobex.paper.adapter;

/**
 * One control-box button: its label, the hex frame it sends and whether it is marked.
 */
public class ItemModel {
    private String itemName;
    private String hexStr;
    private boolean select;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getHexStr() {
        return hexStr;
    }

    public void setHexStr(String hexStr) {
        this.hexStr = hexStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
