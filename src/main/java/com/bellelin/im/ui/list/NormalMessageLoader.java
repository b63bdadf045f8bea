/*
 * Loads the sorted normal messages through DatabaseManager and keeps the latest result in a field.
 */
package com.bellelin.im.ui.list;

import android.content.Context;

import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.DatabaseManager;

import java.util.List;

public class NormalMessageLoader {
    private Context context;
    private List<BANormalMsg> messages;

    public NormalMessageLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the stored list with the new query result and returns it.
     */
    public List<BANormalMsg> loadMessages() {
        messages = DatabaseManager.getSortedNormalMsgs(context);
        return messages;
    }

}
