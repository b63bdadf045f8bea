// Stand-in for Android-PickerView's (customised, not on a registry) com.bigkoo.pickerview.adapter.NumericWheelAdapter.
package com.bigkoo.pickerview.adapter;

/**
 * The numbers minValue..maxValue as wheel items.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int index) {
        return (index >= 0 && index < getItemsCount()) ? minValue + index : 0;
    }

    @Override
    public int indexOf(Integer o) {
        return o - minValue;
    }
}
