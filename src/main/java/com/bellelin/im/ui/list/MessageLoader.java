/*
 * Reads chat and group messages from the content provider for one target at a time, and hands
 * stored messages with given statuses to BAManager. Each load method records the target id and a
 * load type (0 personal, 11 group), then keeps the newest 20 matching rows, oldest first,
 * optionally only rows before beforeDate. getMessages returns the last load result.
 * refreshMessages reuses the recorded target and type to run the matching cache method on
 * TaskExecutor, so a load call has to come first; setBeforeDate affects only loads made after it.
 */
package com.bellelin.im.ui.list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.util.TaskExecutor;
import com.bellelin.im.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MessageLoader {

    private Context context;

    /**
     * Null until a load method runs, and also null when the provider query returns no cursor.
     */
    private List<BAMessage> messages;

    // 0: 单人消息, 11: 群组消息
    private int loadType;

    /**
     * Set by the last load call and read by the background task of refreshMessages.
     */
    private String targetId;

    // 只查询此时间之前的消息, -1 表示不限
    private long beforeDate = -1;

    public MessageLoader(Context context) {
        this.context = context;
    }

    /**
     * Keeps the newest 20 messages of type 0 or 5 sent from or to userId.
     */
    public void loadPersonalMessages(String userId) {
        targetId = userId;
        loadType = 0;
        messages = queryPersonalMessages(userId, 20);
    }

    /**
     * Also sets load type 0, so a later refresh runs cachePersonalMessages for this target.
     */
    public void loadSelfMessages(String targetId) {
        this.targetId = targetId;
        loadType = 0;
        messages = querySelfMessages(targetId, 20);
    }

    /**
     * Stays in effect for every later query until changed; -1 removes the date bound.
     */
    public void setBeforeDate(long value) {
        beforeDate = value;
    }

    public void loadGroupMessages(String groupId) {
        targetId = groupId;
        loadType = 11;
        messages = queryGroupMessages(groupId, 20);
    }

    /**
     * The task reads loadType and targetId when it runs, not when it is created, so a load call
     * made before it executes changes which target it handles.
     */
    public void refreshMessages() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) {
                    String userId = AppConfig.getInstance().getUserId();
                    cachePersonalMessages(context, userId, targetId);
                } else {
                    cacheGroupMessages(context, targetId);
                }
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Every group message with status 4 or 6 for this group is handed to the manager's
     * markGroupMsgRead, one row at a time.
     */
    public static void cacheGroupMessages(Context context, String groupId) {
        String where = "GROUPID=? and (STATUS=? or STATUS=?)";
        String[] selection = new String[]{
                groupId,
                "4",
                "6"
        };

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(BAProvider.GroupMessageTable.contentUri,
                BAProvider.GroupMessageTable.columns, where, selection, null);
        if (cursor != null) {
            // The loop starts with moveToFirst, so an empty cursor skips it entirely; the cursor
            // is closed only after every row has been handled.
            for (boolean move = cursor.moveToFirst(); move; move = cursor.moveToNext()) {
                BAManager.getInstance().markGroupMsgRead(DatabaseManager.groupMsgFromCursor(cursor));
            }
            cursor.close();
        }
    }

    /**
     * Finds rows of type 0 or 5 sent from or to targetId with status 4 or 6, and passes each one,
     * built as a normal message, to saveMessage.
     */
    public static void cachePersonalMessages(Context context, String userId, String targetId) {
        String where = "((FROMID=? ) or (TOID=?)) and (STATUS=? or STATUS=?) and (TYPE=? or TYPE=?)";
        String[] selection = new String[]{
                targetId, targetId,
                "4",
                "6",
                "0",
                "5"
        };

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(BAProvider.ChatMessageTable.contentUri,
                BAProvider.ChatMessageTable.columns, where, selection, null);
        if (cursor != null) {
            for (boolean move = cursor.moveToFirst(); move; move = cursor.moveToNext()) {
                BAManager.getInstance().saveMessage(DatabaseManager.normalMsgFromCursor(cursor));
            }
            cursor.close();
        }
    }

    public List<BAMessage> getMessages() {
        return messages;
    }

    /**
     * Matches messages of type 0 or 5 from or to userId, and adds DATE < beforeDate only when a
     * date bound has been set.
     */
    public List<BAMessage> queryPersonalMessages(String userId, int limit) {
        AppConfig.getInstance().getUserId();
        String where;
        String[] selection;
        if (beforeDate == -1) {
            where = "((FROMID=?) or (TOID=?)) and (TYPE=? or TYPE=?)";
            selection = new String[]{
                    userId, userId,
                    "0",
                    "5"
            };
        } else {
            where = "((FROMID=?) or (TOID=?)) and (TYPE=? or TYPE=?) and DATE<?";
            selection = new String[]{
                    userId, userId,
                    "0",
                    "5",
                    String.valueOf(beforeDate)
            };
        }

        // A null cursor makes the method return null rather than an empty list, so callers need a
        // null check.
        List<BAMessage> list = new ArrayList<>(limit);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(BAProvider.ChatMessageTable.contentUri,
                BAProvider.ChatMessageTable.columns, where, selection, "DATE asc");
        if (cursor == null) {
            list = null;
        } else {
            // Rows come sorted by DATE ascending. When more rows match than limit, move(total -
            // limit) jumps forward from before the first row and reading continues to the end, so
            // only the newest rows are kept, still oldest first.
            int total = cursor.getCount();
            boolean move;
            // 只取最后 limit 条
            if (limit < total) {
                move = cursor.move(total - limit);
            } else {
                move = cursor.moveToFirst();
            }
            while (move) {
                list.add(DatabaseManager.normalMsgFromCursor(cursor));

                move = cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }
    
    /**
     * Uses the same paging as queryPersonalMessages, but FROMID and TOID must both equal userId,
     * so only messages from that id to itself match.
     */
    public List<BAMessage> querySelfMessages(String userId, int limit) {
        String where;
        String[] selection;
        if (beforeDate == -1) {
            where = "((FROMID=?) and (TOID=?)) and (TYPE=? or TYPE=?)";
            selection = new String[]{
                    userId, userId,
                    "0",
                    "5"
            };
        } else {
            where = "((FROMID=?) and (TOID=?)) and (TYPE=? or TYPE=?) and DATE<?";
            selection = new String[]{
            		userId, userId,
                    "0",
                    "5",
                    String.valueOf(beforeDate)
            };
        }

        List<BAMessage> list = new ArrayList<>(limit);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(BAProvider.ChatMessageTable.contentUri,
                BAProvider.ChatMessageTable.columns, where, selection, "DATE asc");
        if (cursor == null) {
            list = null;
        } else {
            int total = cursor.getCount();
            boolean move;
            if (limit < total) {
                move = cursor.move(total - limit);
            } else {
                move = cursor.moveToFirst();
            }
            while (move) {
                list.add(DatabaseManager.normalMsgFromCursor(cursor));

                move = cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Group messages are filtered only by group id and the optional date bound, with no type or
     * status filter, and each row is built with groupMsgFromCursor.
     */
    public List<BAMessage> queryGroupMessages(String groupId, int limit) {
        String where;
        String[] selection;
        if (beforeDate == -1) {
            where = "GROUPID=?";
            selection = new String[]{
                    groupId
            };
        } else {
            where = "GROUPID=? and DATE<?";
            selection = new String[]{
                    groupId,
                    String.valueOf(beforeDate)
            };
        }

        List<BAMessage> list = new ArrayList<>(limit);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(BAProvider.GroupMessageTable.contentUri,
                BAProvider.GroupMessageTable.columns, where, selection, "DATE asc");
        if (cursor == null) {
            list = null;
        } else {
            int total = cursor.getCount();
            boolean move;
            if (limit < total) {
                move = cursor.move(total - limit);
            } else {
                move = cursor.moveToFirst();
            }
            while (move) {
                list.add(DatabaseManager.groupMsgFromCursor(cursor));

                move = cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }
}
