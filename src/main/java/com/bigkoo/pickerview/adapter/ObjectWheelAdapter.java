/*
 * Fixed two-item wheel adapter over str. indexOf returns 0 for an object whose string equals the
 * first item and 1 for anything else.
 */
package com.bigkoo.pickerview.adapter;

public class ObjectWheelAdapter implements WheelAdapter {

    public static final String[] str = {"上", "下"};


    @Override
    public int getItemsCount() {
        return str.length;
    }

    @Override
    public String getItem(int index) {
            return str[index];
    }

    @Override
    public int indexOf(Object o) {
        return o.toString().equals("上")?0:1;
    }
}
