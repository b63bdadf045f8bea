/*
 * Runs selection queries through the ContentResolver against the chat, group message, outbox and
 * invite tables, plus one wrapper around DatabaseManager.getRecents. The three last-message
 * helpers sort matching rows oldest first by DATE and copy the newest row into a BANormalMsg or
 * BAGroupMsg, returning null when nothing matches. The count helpers return the row count of their
 * selection, or 0 when the cursor is null. Each query method closes its cursor before returning a
 * value. The static methods need only the context they are given; getRecentList is the one method
 * that uses the instance context.
 */
package com.bellelin.im.ui.list;

import android.content.Context;
import android.database.Cursor;

import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.databases.BAProvider.ChatMessageTable;
import com.bellelin.basdk.databases.BAProvider.GroupMessageTable;
import com.bellelin.basdk.databases.BAProvider.InviteTable;
import com.bellelin.basdk.databases.BAProvider.OutboxTable;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义消息的数据库查询共用方法
 *
 */
public class MessageQueries {

    public MessageQueries(Context context) {
        // Stored as given, unlike ContactListBuilder, which switches to the application context;
        // only getRecentList reads it.
        this.context = context;
    }

    private Context context;

    public List<BARecent> getRecentList(int count) {
        List<BARecent> recents = new ArrayList<BARecent>();
        // Any exception from getRecents is printed and the initial empty list is returned instead;
        // count is passed through unchanged.
        try {
            recents = DatabaseManager.getRecents(context, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recents;
    }

    /**
     * The clause matches rows sent from userID to peerID or from peerID to userID, so it returns
     * the last message of the conversation between the two. A null userID stands for peerID, so
     * the self-chat (RecentAdapter, type 7) matches rows with the peer on both ends.
     */
    public static BANormalMsg getLastPersonalMsg(Context context, String userID, String peerID) {
        BANormalMsg lastMessage = null;

        String whereClause = "((FROMID=? and TOID=?) or (FROMID=? and TOID=?)) and (TYPE=? or TYPE=?)";
        // The six values bind in order to the two FROMID/TOID pairs and the two TYPE placeholders;
        // reordering the clause means reordering this array.
        String self = userID != null ? userID : peerID;
        // For example userID "u1" and peerID "p9" bind to (FROMID u1, TOID p9) or (FROMID p9, TOID
        // u1), each limited to TYPE 0 or 5.
        String[] whereArgs = new String[]{self, peerID, peerID, self, "0", "5"};

        // Rows come back oldest first by DATE, so moveToLast below lands on the newest message of
        // the conversation.
        Cursor localCursor = context.getContentResolver().query(ChatMessageTable.contentUri, ChatMessageTable.columns, whereClause, whereArgs, "DATE asc");

        if (localCursor == null) {
            return null;
        }
        // No matching row is handled like a null cursor: the cursor is closed and null is
        // returned, so callers must check for null.
        if (!localCursor.moveToLast()) {
            localCursor.close();
            return null;
        }

        lastMessage = new BANormalMsg();

        // Each column is looked up by name, so every name here must be part of
        // ChatMessageTable.columns; getColumnIndex returns -1 for a name outside the projection.
        lastMessage.setId(localCursor.getString(localCursor.getColumnIndex("_id")));
        lastMessage.setToId(localCursor.getString(localCursor.getColumnIndex("TOID")));
        lastMessage.setFromID(localCursor.getString(localCursor.getColumnIndex("FROMID")));
        lastMessage.setDate(localCursor.getLong(localCursor.getColumnIndex("DATE")));
        lastMessage.setType(localCursor.getInt(localCursor.getColumnIndex("TYPE")));
        lastMessage.setToName(localCursor.getString(localCursor.getColumnIndex("TONAME")));
        lastMessage.setStatus(localCursor.getInt(localCursor.getColumnIndex("STATUS")));
        lastMessage.setSubject(localCursor.getString(localCursor.getColumnIndex("SUBJECT")));
        lastMessage.setFromName(localCursor.getString(localCursor.getColumnIndex("SENDERNAME")));
        lastMessage.setContentType(localCursor.getString(localCursor.getColumnIndex("CONTENTTYPE")));
        lastMessage.setSsid(localCursor.getString(localCursor.getColumnIndex("SSID")));
        lastMessage.setIsOpen(localCursor.getInt(localCursor.getColumnIndex("ISOPEN")));
        lastMessage.setFlag(localCursor.getInt(localCursor.getColumnIndex("FLAG")));
        lastMessage.setMsgExtType(localCursor.getString(localCursor.getColumnIndex("EXTTYPE")));
        lastMessage.setOpenDate(localCursor.getLong(localCursor.getColumnIndex("OPENDATE")));
        lastMessage.setDataPath(localCursor.getString(localCursor.getColumnIndex("DATAPATH")));
        lastMessage.setExtData(localCursor.getString(localCursor.getColumnIndex("EXTDATA")));
        lastMessage.setAttachments(localCursor.getString(localCursor.getColumnIndex("ATTACHMENTS")));
        lastMessage.setBody(localCursor.getString(localCursor.getColumnIndex("BODY")));
        lastMessage.setDirection(localCursor.getInt(localCursor.getColumnIndex("DIRECTION")));

        // Closed only after every field has been copied out, since a closed cursor can no longer
        // be read.
        localCursor.close();

        return lastMessage;
    }

    /**
     * Unlike getLastPersonalMsg, this uses "or", so it matches rows where peerID is either sender
     * or recipient. userID is not used here.
     */
    public static BANormalMsg findLastEitherMsg(Context context, String userID, String peerID) {
        BANormalMsg lastMessage = null;

        String whereClause = "((FROMID=? ) or (TOID=?)) and (TYPE=? or TYPE=?)";
        // With peerID "p9" this matches any TYPE 0 or 5 message sent by p9 or sent to p9, whoever
        // the other party is, and the newest of them is returned.
        String[] whereArgs = new String[]{peerID, peerID, "0", "5"};

        // Same oldest-first order and moveToLast step as getLastPersonalMsg; a null cursor or an
        // empty result gives null.
        Cursor localCursor = context.getContentResolver().query(ChatMessageTable.contentUri, ChatMessageTable.columns, whereClause, whereArgs, "DATE asc");

        if (localCursor == null) {
            return null;
        }
        if (!localCursor.moveToLast()) {
            localCursor.close();
            return null;
        }

        lastMessage = new BANormalMsg();

        // Mapped field by field exactly as in getLastPersonalMsg; the two mappings are separate
        // copies, so a column change must be made in both.
        lastMessage.setId(localCursor.getString(localCursor.getColumnIndex("_id")));
        lastMessage.setToId(localCursor.getString(localCursor.getColumnIndex("TOID")));
        lastMessage.setFromID(localCursor.getString(localCursor.getColumnIndex("FROMID")));
        lastMessage.setDate(localCursor.getLong(localCursor.getColumnIndex("DATE")));
        lastMessage.setType(localCursor.getInt(localCursor.getColumnIndex("TYPE")));
        lastMessage.setToName(localCursor.getString(localCursor.getColumnIndex("TONAME")));
        lastMessage.setStatus(localCursor.getInt(localCursor.getColumnIndex("STATUS")));
        lastMessage.setSubject(localCursor.getString(localCursor.getColumnIndex("SUBJECT")));
        lastMessage.setFromName(localCursor.getString(localCursor.getColumnIndex("SENDERNAME")));
        lastMessage.setContentType(localCursor.getString(localCursor.getColumnIndex("CONTENTTYPE")));
        lastMessage.setSsid(localCursor.getString(localCursor.getColumnIndex("SSID")));
        lastMessage.setIsOpen(localCursor.getInt(localCursor.getColumnIndex("ISOPEN")));
        lastMessage.setFlag(localCursor.getInt(localCursor.getColumnIndex("FLAG")));
        lastMessage.setMsgExtType(localCursor.getString(localCursor.getColumnIndex("EXTTYPE")));
        lastMessage.setOpenDate(localCursor.getLong(localCursor.getColumnIndex("OPENDATE")));
        lastMessage.setDataPath(localCursor.getString(localCursor.getColumnIndex("DATAPATH")));
        lastMessage.setExtData(localCursor.getString(localCursor.getColumnIndex("EXTDATA")));
        lastMessage.setAttachments(localCursor.getString(localCursor.getColumnIndex("ATTACHMENTS")));
        lastMessage.setBody(localCursor.getString(localCursor.getColumnIndex("BODY")));
        lastMessage.setDirection(localCursor.getInt(localCursor.getColumnIndex("DIRECTION")));

        localCursor.close();

        return lastMessage;
    }

    /**
     * 查询最新一条群组消息
     *
     * @param context 上下文
     * @param groupID 群组ID
     * @return 最新一条群组消息
     */
    public static BAGroupMsg getLastGroupMsg(Context context, String groupID) {
        BAGroupMsg lastMessage = null;

        // groupID is bound as GROUPID. DATE ascending with moveToLast yields the newest group
        // message.
        Cursor localCursor = context.getContentResolver().query(GroupMessageTable.contentUri, GroupMessageTable.columns, "GROUPID=?", new String[]{
                groupID}, "DATE asc");

        // A null cursor or a group with no messages gives null.
        if (localCursor == null) {
            return null;
        }
        if (!localCursor.moveToLast()) {
            localCursor.close();
            return null;
        }

        // Unlike the chat mappings, no TOID or TONAME is read; GROUPID is copied instead.
        lastMessage = new BAGroupMsg();

        lastMessage.setId(localCursor.getString(localCursor.getColumnIndex("_id")));
        lastMessage.setFromID(localCursor.getString(localCursor.getColumnIndex("FROMID")));
        lastMessage.setDate(localCursor.getLong(localCursor.getColumnIndex("DATE")));
        lastMessage.setType(localCursor.getInt(localCursor.getColumnIndex("TYPE")));
        lastMessage.setGroupID(localCursor.getString(localCursor.getColumnIndex("GROUPID")));
        lastMessage.setStatus(localCursor.getInt(localCursor.getColumnIndex("STATUS")));
        lastMessage.setSubject(localCursor.getString(localCursor.getColumnIndex("SUBJECT")));
        lastMessage.setFromName(localCursor.getString(localCursor.getColumnIndex("SENDERNAME")));
        lastMessage.setContentType(localCursor.getString(localCursor.getColumnIndex("CONTENTTYPE")));
        lastMessage.setSsid(localCursor.getString(localCursor.getColumnIndex("SSID")));
        lastMessage.setIsOpen(localCursor.getInt(localCursor.getColumnIndex("ISOPEN")));
        lastMessage.setFlag(localCursor.getInt(localCursor.getColumnIndex("FLAG")));
        lastMessage.setMsgExtType(localCursor.getString(localCursor.getColumnIndex("EXTTYPE")));
        lastMessage.setOpenDate(localCursor.getLong(localCursor.getColumnIndex("OPENDATE")));
        lastMessage.setDataPath(localCursor.getString(localCursor.getColumnIndex("DATAPATH")));
        lastMessage.setExtData(localCursor.getString(localCursor.getColumnIndex("EXTDATA")));
        lastMessage.setAttachments(localCursor.getString(localCursor.getColumnIndex("ATTACHMENTS")));
        lastMessage.setBody(localCursor.getString(localCursor.getColumnIndex("BODY")));
        lastMessage.setDirection(localCursor.getInt(localCursor.getColumnIndex("DIRECTION")));
        localCursor.close();

        return lastMessage;
    }

    /**
     * userID is not used; only otherParty filters the rows, as sender or recipient.
     */
    public static int countPendingPrivateMsgs(Context context, String userID, String otherParty) {
        String whereClause1 = "((FROMID=? ) or (TOID=?)) and STATUS=?";
        String whereClause2 = " and (TYPE=? or TYPE=? )";

        // Arguments follow the joined clause "((FROMID=? ) or (TOID=?)) and STATUS=? and (TYPE=?
        // or TYPE=? )": otherParty twice, "4" for STATUS, then "0" and "5" for TYPE.
        String[] whereArgs = new String[]{otherParty, otherParty, "4", "0", "5"};

        String whereClause = whereClause1 + whereClause2;

        // No sort order is given since only the row count is read; a null cursor gives 0.
        Cursor localCursor = context.getContentResolver().query(ChatMessageTable.contentUri,
                ChatMessageTable.columns, whereClause, whereArgs, null);
        if (localCursor == null) {
            return 0;
        }
        int count = localCursor.getCount();
        localCursor.close();

        return count;
    }

    public static int countPendingGroupMsgs(Context context, String groupID) {
        // A groupID with no stored group returns 0 without querying the message table.
        if (DatabaseManager.getGroup(context, groupID) != null) {
            // Counts every message of the group with STATUS 4, whatever its TYPE.
            String whereClause = "GROUPID=? and STATUS=?";
            String[] whereArgs = new String[]{
                    groupID, "4"};
            Cursor cursor = context.getContentResolver().query(
                    GroupMessageTable.contentUri,
                    GroupMessageTable.columns, whereClause, whereArgs, null);

            if (cursor == null) {
                return 0;
            } else {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }

        }

        return 0;
    }

    public static int countPendingConversations(Context context) {
        // Counts TYPE 1 rows with STATUS 4 across all parties, with no sender or recipient filter.
        String whereClause = "TYPE=? and STATUS=?";
        String[] whereArgs = new String[]{
                String.valueOf(1), String.valueOf(4)};

        Cursor cursor = context.getContentResolver().query(ChatMessageTable.contentUri,
                ChatMessageTable.columns, whereClause, whereArgs, null);
        if (cursor == null) {
            return 0;
        } else {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
    }

    public static int getMsgStatus(Context context, String msgID) {
        // Returned both when the cursor is null and when no row matches.
        int status = 0;

        String cmdType = String.valueOf(1);
        String msgStatus = String.valueOf(4);
        // The filter already fixes STATUS to 4, so the value read below is 4 whenever msgID names
        // a TYPE 1 row in that state; a TYPE 0 message with the same ID yields 0.
        String whereClause = "TYPE=? and STATUS=? and _id=?";
        String[] whereArgs = new String[]{
                cmdType, msgStatus, msgID};

        Cursor cursor = context.getContentResolver().query(ChatMessageTable.contentUri,
                ChatMessageTable.columns, whereClause, whereArgs, null);
        if (cursor == null) {
            return status;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return status;
        }

        status = cursor.getInt(cursor.getColumnIndex("STATUS"));

        cursor.close();

        return status;
    }

    public static int countPendingCommands(Context context, String type) {
        // Outbox rows with STATUS "0" whose CMDNAME equals type are counted; type is bound as
        // given.
        String whereClause = "STATUS=? and CMDNAME=?";
        String[] whereArgs = new String[]{"0", type};

        Cursor cursor = context.getContentResolver().query(OutboxTable.contentUri,
                OutboxTable.columns, whereClause, whereArgs, null);

        // If something bad happened, simply return
        if (cursor == null) {
            return 0;
        }

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    // 统计自己发给自己、且状态为4的消息的数量
    public static int countSelfSentPending(Context context) {
        String userID = AppConfig.getInstance().getUserID();
        String whereClause1 = "(TYPE=? or TYPE=?)";
        String whereClause2 = " and FROMID=? and TOID=?";
        String whereClause3 = " and STATUS=?";

        // Arguments follow the three joined clauses in order: the two TYPE values, userID for both
        // FROMID and TOID, and "4" for STATUS.
        String[] whereArgs = new String[]{"0", "5", userID, userID, "4"};

        String whereClause = whereClause1 + whereClause2 + whereClause3;

        Cursor localCursor = context.getContentResolver().query(ChatMessageTable.contentUri,
                ChatMessageTable.columns, whereClause, whereArgs, null);
        if (localCursor == null) {
            return 0;
        }
        int count = localCursor.getCount();
        localCursor.close();

        return count;
    }

    public static int countStateMatches(Context context) {
        // Counts InviteTable rows whose STATE column equals "1000", bound as a string argument.
        String whereClause = "STATE=?";

        String[] whereArgs = new String[]{"1000"};

        Cursor localCursor = context.getContentResolver().query(InviteTable.contentUri,
                InviteTable.columns, whereClause, whereArgs, null);
        // A null cursor gives 0, as in the other count helpers.
        if (localCursor == null) {
            return 0;
        }
        int count = localCursor.getCount();
        localCursor.close();

        return count;
    }

}
