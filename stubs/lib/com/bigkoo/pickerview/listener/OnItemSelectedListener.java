// Stand-in for Android-PickerView's (customised, not on a registry) com.bigkoo.pickerview.listener.OnItemSelectedListener.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
