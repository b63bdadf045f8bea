package com.zenvobex.paper.adapter;

/**
 * One power channel with its on and off buttons.
 */
public class PowerModel {
    private String name;
    private ItemModel on;
    private ItemModel off;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ItemModel getOn() {
        return on;
    }

    public void setOn(ItemModel on) {
        this.on = on;
    }

    public ItemModel getOff() {
        return off;
    }

    public void setOff(ItemModel off) {
        this.off = off;
    }
}
