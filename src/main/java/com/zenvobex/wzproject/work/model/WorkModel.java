/*
 * Serializable holder for one int value and a list of ShowItem entries, each carrying show and
 * allow ints and an item code.
 */
package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkModel implements Serializable{

    private int addLeaderDate;

    /**
     * Null until setShowItems is called; the getter returns this same list, not a copy.
     */
    private ArrayList<ShowItem> showItems;

    public int getAddLeaderDate() {
        return addLeaderDate;
    }

    public void setAddLeaderDate(int addLeaderDate) {
        this.addLeaderDate = addLeaderDate;
    }

    public ArrayList<ShowItem> getShowItems() {
        return showItems;
    }

    public void setShowItems(ArrayList<ShowItem> showItems) {
        this.showItems = showItems;
    }

    /**
     * Non-static inner class: each ShowItem is created from a WorkModel instance (as
     * outerModel.new ShowItem()) and keeps a hidden reference to it, so serializing one ShowItem
     * also writes its enclosing WorkModel.
     */
    public class ShowItem implements Serializable{
        private int show;
        private int allow;
        private String itemCode;
        private int number;

        public int getAllow() {
            return allow;
        }

        public void setAllow(int allow) {
            this.allow = allow;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }
    }
}
