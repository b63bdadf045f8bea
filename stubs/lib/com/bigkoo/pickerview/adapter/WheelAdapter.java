// Stand-in for Android-PickerView's (customised, not on a registry) com.bigkoo.pickerview.adapter.WheelAdapter.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
