/*
 * Callback for a click on an item, given the clicked view and the item's position.
 */
package com.bellelin.im.interfaces;

import android.view.View;

public interface BIItemClickListener {
    void onItemClick(View view, int position);
}
