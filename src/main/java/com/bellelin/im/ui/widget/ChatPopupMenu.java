package com.bellelin.im.ui.widget;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The long-press menu of a chat message, under the names the chat screens call it by
 * ({@link BACopyPopupList}).
 */
public class ChatPopupMenu extends BACopyPopupList {
    public interface OnItemClickListener {
        void onItemClick(View v, int popupPosition, int targetPosition);
    }

    public void attachToView(Context context, View anchorView, List<String> items, final OnItemClickListener listener) {
        init(context, anchorView, items, new OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                listener.onItemClick(contextView, contextPosition, position);
            }
        });
    }

    public View createBackground(int width, int height, int color) {
        return getDefaultIndicatorView(width, height, color);
    }

    public void setPopupBackground(View indicator) {
        setIndicatorView(indicator);
    }
}
