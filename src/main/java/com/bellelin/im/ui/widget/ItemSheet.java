package com.bellelin.im.ui.widget;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The long-press menu of a collected message, under the names the collection screen calls it by
 * ({@link BACopyPopupList}).
 */
public class ItemSheet extends BACopyPopupList {
    public interface ItemClickListener {
        void onItemClick(View view, int viewPos, int datePos);
    }

    public void show(Context context, View anchorView, List<String> items, final ItemClickListener listener) {
        init(context, anchorView, items, new OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                listener.onItemClick(contextView, contextPosition, position);
            }
        });
    }

    public View shadow(int width, int height, int color) {
        return getDefaultIndicatorView(width, height, color);
    }

    public void setShadow(View indicator) {
        setIndicatorView(indicator);
    }

    public int dp(float dp) {
        return dp2px(dp);
    }
}
