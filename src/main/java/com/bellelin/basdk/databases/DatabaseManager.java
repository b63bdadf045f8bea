/*
 * Static helpers that read and write the SDK's per-user local store: users, organization
 * categories, contact relations, chat and group messages, attachments, groups, recent contacts,
 * friend groupings, invitations, apps, outgoing audio/video commands and collected items. Most
 * calls build a selection with "?" arguments, query or change a table through the ContentResolver,
 * and map each row with a shared xxxFromCursor helper. Contact rows are told apart by their TYPE
 * column: the code uses "1" for category membership, "2" for friends and "3" for group members.
 * The member-count methods share static caches and the static database handle, so setUserId must
 * name a non-empty file before any raw query runs.
 */
package com.bellelin.basdk.databases;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider.AppTable;
import com.bellelin.basdk.databases.BAProvider.CategoryTable;
import com.bellelin.basdk.databases.BAProvider.ChatMessageTable;
import com.bellelin.basdk.databases.BAProvider.ContactTable;
import com.bellelin.basdk.databases.BAProvider.DepartmentTable;
import com.bellelin.basdk.databases.BAProvider.FileTable;
import com.bellelin.basdk.databases.BAProvider.GroupMessageTable;
import com.bellelin.basdk.databases.BAProvider.GroupTable;
import com.bellelin.basdk.databases.BAProvider.InviteTable;
import com.bellelin.basdk.databases.BAProvider.MessageTable;
import com.bellelin.basdk.databases.BAProvider.OutboxTable;
import com.bellelin.basdk.databases.BAProvider.RecentTable;
import com.bellelin.basdk.databases.BAProvider.UserTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static data-access layer over the per-user SQLite store. Most methods go through the
 * ContentResolver and the BAProvider table URIs. The raw-query methods use the static database
 * handle instead, opened on the file named by setUserId.
 */
public class DatabaseManager {

    /**
     * Name of the per-user database file handed to BaDatabaseHelper. When it is null or empty the
     * constructor opens nothing, so the static handle stays null.
     */
    public static String userId = null;

    /**
     * The raw-query methods rely on a non-empty value here, because rawDatabase only opens a
     * handle when the constructor sees a non-empty name.
     */
    public static void setUserId(final String userId) {
        // A new file name drops the handle, so the raw queries reopen it on the new file.
        if (!TextUtils.equals(DatabaseManager.userId, userId)) {
            database = null;
        }
        // The comparison above reads the old name before it is overwritten here; with the two
        // steps swapped the handle would never be dropped when the user changes.
        DatabaseManager.userId = userId;
    }

    /**
     * Per-category cache of member counts, filled by computeAndCacheMemberCount and keyed by
     * category id. The empty string key stands for the root. Once a key is present it is returned
     * as is until clearMemberCounts runs.
     */
    public static Map<String, Integer> memberCounts = new HashMap<String, Integer>();
    public static List<String> cachedIds = new ArrayList<String>();
    /**
     * Maps a category id to every descendant category id, listed depth-first. getChildGroupIds
     * fills it for each category it visits, leaves included. For a root "" with child A, which has
     * child B, it ends up as ""→[A, B], A→[B], B→[].
     */
    public static HashMap<String, List<String>> childGroupIds = new HashMap<String, List<String>>();
    /**
     * Maps a category id to the USERID values of its TYPE "1" contact rows.
     * computeAndCacheMemberCount fills it only for the descendants of the id being counted, not
     * for that id itself, so countTreeMembers allows a missing entry for the top id.
     */
    public static HashMap<String, List<String>> userIdsByGroup = new HashMap<String, List<String>>();
    /**
     * Helper that opened the database. Only the instance keeps it, while the writable handle it
     * returned goes into the static field and outlives the instance.
     */
    private BaDatabaseHelper dbHelper;
    /**
     * One handle shared by every raw-query method. It is null until a DatabaseManager is built
     * with a non-empty userId, and setUserId puts it back to null when the file name changes.
     */
    private static SQLiteDatabase database = null;

    /**
     * Built for its side effect: it opens the current user's database and publishes the writable
     * handle into the static field. getWritableDatabase creates or upgrades the file when needed,
     * as SQLiteOpenHelper does.
     */
    public DatabaseManager(final Context context) {
        if (!TextUtils.isEmpty(userId) && null == dbHelper) {
            dbHelper = new BaDatabaseHelper(context, userId);
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * The raw-query handle, opened on the current userId's file when no DatabaseManager has been
     * constructed since the last setUserId.
     */
    private static SQLiteDatabase rawDatabase() {
        if (database == null) {
            // The new object itself is thrown away; only the handle it stores in the static field
            // is used.
            new DatabaseManager(BAManager.getInstance().getContext());
        }
        return database;
    }

    /**
     * Each ContentValues is written with SQLiteDatabase.replace, an INSERT OR REPLACE, so a row
     * that clashes on a unique key is removed and written again. Putting all rows in one
     * transaction means an exception from any of them rolls back the whole batch. An empty list
     * commits an empty transaction.
     */
    public static void replaceAllInTransaction(final String table, final List<ContentValues> values) {
        // This local hides the static field but points to the same handle, opened on demand by
        // rawDatabase.
        SQLiteDatabase database = rawDatabase();
        database.beginTransaction();
        try {
            for (ContentValues v : values) {
                database.replace(table, null, v);
            }
            // Marking success must be the last step inside try. endTransaction in finally commits
            // only when the mark was reached, otherwise it rolls back.
            database.setTransactionSuccessful();
        } finally {
            // Runs whether or not the loop threw, so the transaction never stays open on the
            // shared handle.
            database.endTransaction();
        }
    }

    /* organize */

    public static BAOrganize getOrganize(final Context context, final String id) {
        // Maps the first category row with this _id, or returns null when no row matches or the
        // provider returns no cursor.
        BAOrganize organize = null;
        String[] im = {id};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(CategoryTable.contentUri, CategoryTable.columns, "_id=?", im, null);
        if (c != null) {
            if (c.moveToFirst()) {
                organize = new BAOrganize();
                organize.setName(c.getString(c.getColumnIndex("NAME")));
                // The PARENTID column is stored as the organize's code, as getOrganizesByParent
                // also does.
                organize.setCode(c.getString(c.getColumnIndex("PARENTID")));
                organize.setID(c.getString(c.getColumnIndex("_id")));
                organize.setIndex(c.getInt(c.getColumnIndex("ITEMINDEX")));
                organize.setSsid(c.getString(c.getColumnIndex("SAASID")));
                c.close();
            } else {
                c.close();
            }
        }
        return organize;
    }

    public static List<BAOrganize> getOrganizesByParent(final Context context, final String parentId) {
        // A null parent is turned into "", the same key that stands for the root in memberCounts,
        // so null lists the categories whose PARENTID is empty.
        String pid = (parentId == null) ? "" : parentId;
        List<BAOrganize> orgs = new ArrayList<BAOrganize>();
        String[] im = {pid};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(CategoryTable.contentUri, CategoryTable.columns, "PARENTID =?", im,
                        null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                // Each row is mapped inside its own try, so a row that throws is skipped and the
                // loop still moves on to the next row.
                try {
                    BAOrganize organize = new BAOrganize();
                    organize.setID(c.getString(c.getColumnIndex("_id")));
                    organize.setIndex(c.getInt(c.getColumnIndex("ITEMINDEX")));
                    organize.setName(c.getString(c.getColumnIndex("NAME")));
                    organize.setSsid(c.getString(c.getColumnIndex("SAASID")));
                    organize.setCode(c.getString(c.getColumnIndex("PARENTID")));
                    orgs.add(organize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return orgs;
    }

    /* contacts */
    public static List<BAUser> getUsersByParent(final Context context, final String parentId) {
        // Reads the contact rows of any TYPE under this parent and loads each distinct user with
        // its own getUser query. The user's index comes from the relation's ITEMINDEX. A null
        // parent gives an empty list.
        List<BAUser> users_result = new ArrayList<BAUser>();
        if (parentId != null) {
            String[] im = {parentId};
            ContentResolver resolver = context.getContentResolver();
            Cursor c =
                    resolver.query(ContactTable.contentUri, ContactTable.columns, "PARENTID=?", im,
                            null);
            if (c != null) {
                boolean moveToFirst = c.moveToFirst();
                List<String> tmpIds = new ArrayList<String>();
                while (moveToFirst) {
                    String tmpid = c.getString(c.getColumnIndex("USERID"));
                    // The first row for a USERID wins. A user with two rows under the same parent
                    // appears once, with the index of the first row. List.contains is a linear
                    // scan, so the work grows with the square of the row count.
                    if (tmpIds.contains(tmpid)) {
                        moveToFirst = c.moveToNext();
                        continue;
                    } else {
                        tmpIds.add(tmpid);
                    }
                    // An empty id is still recorded in tmpIds, but it never yields a user.
                    if (!TextUtils.isEmpty(tmpid)) {
                        BAUser user = getUser(context, tmpid);
                        if (user != null) {
                            try {
                                // ITEMINDEX is read as text and parsed. A non-numeric or null
                                // value throws into the catch, and the user keeps its default
                                // index but is still added below.
                                user.setIndex(Integer.valueOf(c.getString(c.getColumnIndex("ITEMINDEX"))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (null != user) {
                            users_result.add(user);
                        }
                    }
                    moveToFirst = c.moveToNext();
                }
                c.close();
            }
        }
        return users_result;
    }

    public static List<BAOrganize> getOrganizesByUser(final Context context, final String userid) {
        // Resolves each TYPE "1" row of this user to its parent category with getOrganize, one
        // query per row. Parents missing from the category table are dropped, and an empty user id
        // gives an empty list.
        List<BAOrganize> result = new ArrayList<BAOrganize>();
        if (!TextUtils.isEmpty(userid)) {
            String[] im = {userid, "1"};
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(ContactTable.contentUri, ContactTable.columns, "USERID=? and TYPE=?", im, null);
            if (c != null) {
                boolean moveToFirst = c.moveToFirst();
                while (moveToFirst) {
                    String parent = c.getString(c.getColumnIndex("PARENTID"));
                    if (!TextUtils.isEmpty(parent)) {
                        BAOrganize org = getOrganize(context, parent);
                        if (org != null) {
                            result.add(org);
                        }
                    }
                    moveToFirst = c.moveToNext();
                }
                c.close();
            }
        }
        return result;
    }

    public static void insertUser(final Context context, final BAUser u) {
        // Writes a new user row through the provider. LOGIN, LEVEL and the EXTDATA columns are not
        // written here, even though userFromCursor reads them back.
        ContentValues v = new ContentValues();
        v.put("_id", u.getID());
        v.put("NAME", u.getName());
        v.put("SEX", u.getSex());
        v.put("PIC", u.getPic());
        v.put("JOB", u.getJob());
        v.put("DEP", u.getDepartment());
        v.put("NAME", u.getName());
        v.put("NOTE", u.getNote());
        v.put("EMAIL", u.getEmail());
        v.put("STATUS", u.getStatus());
        v.put("NAMESP", u.getNameSp());
        v.put("MOBILE", u.getMobile());
        v.put("OPHONE", u.getOfficePhone());
        v.put("SAASID", u.getSsid());
        v.put("BIRTHDAY", u.getBirthday());
        v.put("NAMEALLSP", u.getNameAllSp());
        v.put("JOBNUMBER", u.getJobNumber());
        v.put("ROOMNUMBER", u.getRoomNumber());
        v.put("SHORTNUMBER", u.getShortNumber());
        v.put("USERSTATUS", u.getUserStatus());
        v.put("LASTOFFDATE", u.getLastOffDate());
        context.getContentResolver().insert(UserTable.contentUri, v);
    }

    public static void updateUser(final Context context, final BAUser u) {
        // Writes the same fields as insertUser, plus LEVEL, without _id. Only an existing row
        // whose _id matches is changed; no row is created here.
        ContentValues v = new ContentValues();
        v.put("SEX", u.getSex());
        v.put("PIC", u.getPic());
        v.put("JOB", u.getJob());
        v.put("DEP", u.getDepartment());
        v.put("NAME", u.getName());
        v.put("NOTE", u.getNote());
        v.put("EMAIL", u.getEmail());
        v.put("STATUS", u.getStatus());
        v.put("NAMESP", u.getNameSp());
        v.put("MOBILE", u.getMobile());
        v.put("OPHONE", u.getOfficePhone());
        v.put("SAASID", u.getSsid());
        v.put("BIRTHDAY", u.getBirthday());
        v.put("NAMEALLSP", u.getNameAllSp());
        v.put("JOBNUMBER", u.getJobNumber());
        v.put("ROOMNUMBER", u.getRoomNumber());
        v.put("SHORTNUMBER", u.getShortNumber());
        v.put("USERSTATUS", u.getUserStatus());
        v.put("LASTOFFDATE", u.getLastOffDate());
        v.put("LEVEL", u.getLevel());

        String[] im = {u.getID()};
        ContentResolver resolver = context.getContentResolver();
        resolver.update(UserTable.contentUri, v, "_id=?", im);
    }

    public static BAUser getUser(final Context context, final String id) {
        // Returns the first user row with this _id mapped by userFromCursor, or null when none
        // matches or there is no cursor.
        BAUser user = null;
        String[] im = {id};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(UserTable.contentUri, UserTable.columns, "_id=?", im, null);
        if (c != null) {
            if (c.moveToFirst()) {
                user = userFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return user;
    }

    public static BAUser userFromCursor(final Cursor c) {
        // Reads the cursor's current row. Every column named below must be in the projection, as
        // UserTable.columns is for getUser; otherwise getColumnIndex gives -1 and the getter
        // throws. BIRTHDAY is read as a long, LASTOFFDATE as text.
        BAUser user = new BAUser();
        user.setID(c.getString(c.getColumnIndex("_id")));
        user.setSex(c.getString(c.getColumnIndex("SEX")));
        user.setPic(c.getString(c.getColumnIndex("PIC")));
        user.setJob(c.getString(c.getColumnIndex("JOB")));
        user.setDepartment(c.getString(c.getColumnIndex("DEP")));
        user.setName(c.getString(c.getColumnIndex("NAME")));
        user.setNote(c.getString(c.getColumnIndex("NOTE")));
        user.setEmail(c.getString(c.getColumnIndex("EMAIL")));
        user.setLogin(c.getString(c.getColumnIndex("LOGIN")));
        user.setStatus(c.getInt(c.getColumnIndex("STATUS")));
        user.setNameSp(c.getString(c.getColumnIndex("NAMESP")));
        user.setMobile(c.getString(c.getColumnIndex("MOBILE")));
        user.setOfficePhone(c.getString(c.getColumnIndex("OPHONE")));
        user.setSsid(c.getString(c.getColumnIndex("SAASID")));
        user.setBirthday(c.getLong(c.getColumnIndex("BIRTHDAY")));
        user.setNameAllSp(c.getString(c.getColumnIndex("NAMEALLSP")));
        user.setJobNumber(c.getString(c.getColumnIndex("JOBNUMBER")));
        user.setRoomNumber(c.getString(c.getColumnIndex("ROOMNUMBER")));
        user.setShortNumber(c.getString(c.getColumnIndex("SHORTNUMBER")));
        user.setExtData(c.getString(c.getColumnIndex("EXTDATA")));
        user.setExtData1(c.getString(c.getColumnIndex("EXTDATA1")));
        user.setExtData2(c.getString(c.getColumnIndex("EXTDATA2")));
        user.setUserStatus(c.getInt(c.getColumnIndex("USERSTATUS")));
        user.setLastOffDate(c.getString(c.getColumnIndex("LASTOFFDATE")));
        user.setLevel(c.getInt(c.getColumnIndex("LEVEL")));
        return user;
    }

    /**
     * Synchronized on the class, so this check-then-insert never interleaves with itself or with
     * the other synchronized static writers, which share the same lock. A relation whose parent,
     * type and user already exist is skipped. When the provider returns no cursor, the insert
     * still runs.
     */
    public synchronized static void insertRelation(final Context context, final BARelation relation) {
        if (relation != null) {
            String[] im = {relation.getParentId(), relation.getRelationId(), relation.getUserId()};
            ContentResolver resolver = context.getContentResolver();
            Cursor c =
                    resolver.query(ContactTable.contentUri, ContactTable.columns,
                            "PARENTID=? and TYPE=? and USERID=? ", im, null);
            if (c != null) {
                // No matching row: close and fall through to the insert below.
                if (c.getCount() == 0) {
                    c.close();
                } else {
                    c.close();
                    return;
                }
            }
            ContentValues v = new ContentValues();
            v.put("PARENTID", relation.getParentId());
            v.put("SAASID", relation.getGroupId());
            // The relation's relationId goes into TYPE and its getType into ITEMINDEX. The TYPE
            // column is the one every contact query filters on.
            v.put("TYPE", relation.getRelationId());
            v.put("USERID", relation.getUserId());
            v.put("ITEMINDEX", relation.getType());
            // ExtData holds the relation's name. loadGroupMembers reads it back as the member's
            // role, "1" meaning admin, and reads ExtData1 as the member's remark.
            v.put("ExtData", relation.getName());
            v.put("ExtData1", relation.getAlias());
            v.put("ExtData2", relation.getNote());
            context.getContentResolver().insert(ContactTable.contentUri, v);
        }
    }

    /**
     * Each id becomes a TYPE "3" relation under the group's _id, with the group's ssid in SAASID.
     * insertRelation skips members that already exist, and an empty list does nothing.
     */
    public static void addGroupMembers(final Context context, final BAGroup g, final List<String> emails) {
        BARelation relation = null;
        for (String s : emails) {
            relation = new BARelation();
            relation.setRelationId("3");
            relation.setUserId(s);
            relation.setParentId(g.getID());
            relation.setGroupId(g.getSsid());
            insertRelation(context, relation);
        }
    }

    public static void removeGroupMembers(final Context context, final BAGroup group, final List<String> userIds) {
        // One argument array is reused: slot 2 is swapped to each user id before its delete. The
        // order TYPE, PARENTID, USERID must match the placeholders in the where clause.
        String[] string = {String.valueOf("3"), group.getID(), ""};
        for (String s : userIds) {
            string[2] = s;
            context.getContentResolver().delete(ContactTable.contentUri, "TYPE=? and PARENTID=? and USERID=?", string);
        }
    }

    public static void deleteRelation(final Context context, final BARelation relation) {
        // An empty user id widens the delete to every row of that parent and type. For example,
        // parent "g1" with type "3" removes every member of g1.
        if (relation != null) {
            String where = "";
            String[] values;
            if (TextUtils.isEmpty(relation.getUserId())) {
                where = "PARENTID=? and TYPE=?";
                values = new String[]{relation.getParentId(), relation.getRelationId()};
            } else {
                where = "PARENTID=? and USERID=? and TYPE=?";
                values = new String[]{relation.getParentId(), relation.getUserId(), relation.getRelationId()};
            }

            context.getContentResolver().delete(ContactTable.contentUri, where, values);
        }
    }

    public static void deleteFriendRelations(final Context context, final String userId) {
        // Removes every TYPE "2" row for this user, whatever grouping it is in. An empty id
        // deletes nothing.
        if (!TextUtils.isEmpty(userId)) {
            String[] string = {"2", userId};
            context.getContentResolver().delete(ContactTable.contentUri, "TYPE=? and USERID=?", string);
        }
    }

	/* messages */

    public static BANormalMsg findNormalMsgById(final Context context, final String id) {
        // Looks up one chat message by _id, but only when its TYPE is "0" or "5". Returns null
        // when nothing matches.
        BANormalMsg result = null;
        String[] im = {id, "0", "5"};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns,
                "_id=? and (TYPE=? or TYPE=?)", im, null);
        if (c != null) {
            if (c.moveToFirst()) {
                result = normalMsgFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public static List<BANormalMsg> getAppNormalMsgs(final Context context, final String appcode) {
        // Lists the TYPE "3" rows for one APPCODE in the provider's order. The result is null only
        // when the provider returns no cursor, and an empty list when nothing matches.
        List<BANormalMsg> result = null;
        List<BANormalMsg> msgs = new ArrayList<BANormalMsg>();
        String[] im = {appcode, "3"};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns, "APPCODE=? and TYPE=?", im, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BANormalMsg msg = normalMsgFromCursor(c);
                msgs.add(msg);
                moveToFirst = c.moveToNext();
            }
            c.close();
            result = msgs;
        }
        return result;
    }

    public static BANormalMsg findAppMsgById(final Context context, final String id) {
        // Looks up one chat message by _id, but only when its TYPE is "3".
        BANormalMsg result = null;
        String[] im = {id, "3"};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns, "_id=? and TYPE=?", im, null);
        if (c != null) {
            if (c.moveToFirst()) {
                result = normalMsgFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }
    /* messages */

    public static BANormalMsg findNormalMsgByIdTypeOneOrFive(final Context context, final String id) {
        // Same lookup as findNormalMsgById, but it accepts TYPE "1" or "5" instead of "0" or "5".
        BANormalMsg result = null;
        String[] im = {id, "1", "5"};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns,
                        "_id=? and (TYPE=? or TYPE=?)", im, null);
        if (c != null) {
            if (c.moveToFirst()) {
                result = normalMsgFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public static Cursor searchChatMessages(final String filter) {
        // The login user's id fills both of the first two placeholders below.
        String id = BAManager.getInstance().getLoginInfo().getUserID();
        // The arguments line up with "FROMID !=?", "FROMID =?" and "LIKE ?". The filter is wrapped
        // in % on both sides, so a % or _ inside it also acts as a wildcard.
        String[] selectionArgs = {id, id, "%" + filter + "%"};
        StringBuffer sql = new StringBuffer();
        // The inner UNION tags each message with its conversation partner as newfrom: the sender
        // for messages from others, the receiver for messages the user sent. The outer query keeps
        // the messages whose SUBJECT matches and groups them by partner, so each conversation
        // yields one row and _count holds its matches. SQLite picks the row that supplies the
        // other columns. The caller owns the returned cursor and must close it.
        sql.append("SELECT *").append(", count(*) as ").append("_count")
                .append(" FROM ( SELECT *, ").append("FROMID").append(" as newfrom from ")
                .append(ChatMessageTable.tableName).append(" WHERE ").append("FROMID")
                .append(" !=? UNION SELECT *, ").append("TOID").append(" as newfrom from ")
                .append(ChatMessageTable.tableName).append(" WHERE ").append("FROMID").append(" =?")
                .append(") as newtable WHERE newtable.").append("SUBJECT")
                .append(" LIKE ?").append(" GROUP BY newtable.newfrom");
        return rawDatabase().rawQuery(sql.toString(), selectionArgs);
    }

    public static Cursor searchGroupMessages(final String filter) {
        // Gives one row per GROUPID that has at least one message whose SUBJECT contains the
        // filter. _count is the number of matching messages in that group. As with
        // searchChatMessages, the caller must close the cursor.
        String[] selectionArgs = {"%" + filter + "%"};
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * ").append(", count(").append("GROUPID").append(")")
                .append(" as ").append("_count").append(", ")
                .append("DATE").append(" FROM ")
                .append(GroupMessageTable.tableName).append(" WHERE ")
                .append("SUBJECT").append(" LIKE ?").append(" GROUP BY ")
                .append("GROUPID");
        return rawDatabase().rawQuery(sql.toString(), selectionArgs);
    }

    public static BANormalMsg getLatestAppMsg(final Context context) {
        // Sorting by DATE descending makes the first row the newest TYPE "3" message; null when
        // there is none.
        BANormalMsg result = null;
        String[] im = {String.valueOf(3)};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns, "TYPE=?", im, "DATE desc");
        if (c != null) {
            if (c.moveToFirst()) {
                result = normalMsgFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public static BANormalMsg getLatestAppMsgByCode(final Context context, final String code) {
        // Like getLatestAppMsg, but limited to a single APPCODE.
        BANormalMsg result = null;
        String[] im = {String.valueOf(3), code};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns, "TYPE=? and APPCODE=?", im,
                        "DATE desc");
        if (c != null) {
            if (c.moveToFirst()) {
                result = normalMsgFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public static int countAppMsgsByStatus(final Context context, final String appcode) {
        // Counts TYPE "3", STATUS "4" rows for the app by fetching them and reading getCount.
        // After markAppMsgsRead sets STATUS to 5 for the same appcode, this returns 0.
        int result = 0;
        String[] im = {String.valueOf(3), String.valueOf(4), appcode};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns,
                        "TYPE=? and STATUS=? and APPCODE=?", im, null);
        if (c != null) {
            result = c.getCount();
            c.close();
        }
        return result;
    }

    public static void markAppMsgsRead(final Context context, final String appcode) {
        // Sets STATUS 5 on every TYPE "3" row of the app, whatever its previous status.
        ContentValues values = new ContentValues();
        values.put("STATUS", 5);
        String[] im = {String.valueOf(3), appcode};
        ContentResolver resolver = context.getContentResolver();
        resolver.update(ChatMessageTable.contentUri, values, "TYPE=? and APPCODE=?", im);
    }

    public static BANormalMsg normalMsgFromCursor(final Cursor c) {
        // TOID is copied into both the receiver id and the receivers field. SOURCEMSGID, which
        // insertNormalMsg writes, is not read back.
        BANormalMsg msg = new BANormalMsg();
        msg.setId(c.getString(c.getColumnIndex("_id")));
        msg.setToID(c.getString(c.getColumnIndex("TOID")));
        msg.setReceivers(c.getString(c.getColumnIndex("TOID")));
        msg.setFromID(c.getString(c.getColumnIndex("FROMID")));
        msg.setDate(c.getLong(c.getColumnIndex("DATE")));
        msg.setType(c.getInt(c.getColumnIndex("TYPE")));
        msg.setToName(c.getString(c.getColumnIndex("TONAME")));
        msg.setStatus(c.getInt(c.getColumnIndex("STATUS")));
        msg.setSubject(c.getString(c.getColumnIndex("SUBJECT")));
        msg.setFromName(c.getString(c.getColumnIndex("SENDERNAME")));
        msg.setContentType(c.getString(c.getColumnIndex("CONTENTTYPE")));
        msg.setSsid(c.getString(c.getColumnIndex("SSID")));
        msg.setIsOpen(c.getInt(c.getColumnIndex("ISOPEN")));
        msg.setFlag(c.getInt(c.getColumnIndex("FLAG")));
        msg.setMsgExtType(c.getString(c.getColumnIndex("EXTTYPE")));
        msg.setOpenDate(c.getLong(c.getColumnIndex("OPENDATE")));
        msg.setDataPath(c.getString(c.getColumnIndex("DATAPATH")));
        msg.setExtData(c.getString(c.getColumnIndex("EXTDATA")));
        msg.setAttachments(c.getString(c.getColumnIndex("ATTACHMENTS")));
        msg.setBody(c.getString(c.getColumnIndex("BODY")));
        msg.setDirection(c.getInt(c.getColumnIndex("DIRECTION")));
        msg.setAppCode(c.getString(c.getColumnIndex("APPCODE")));
        return msg;
    }

    public synchronized static void insertNormalMsg(final Context context, final BANormalMsg msg) {
        // Writes every column that normalMsgFromCursor reads, plus SOURCEMSGID. The method shares
        // the class-level lock with the other synchronized writers.
        ContentValues v = new ContentValues();
        v.put("_id", msg.getId());
        v.put("TOID", msg.getToID());
        v.put("FROMID", msg.getFromID());
        v.put("DATE", msg.getDate(false));
        v.put("TYPE", msg.getType());
        v.put("TONAME", msg.getToName());
        v.put("STATUS", msg.getStatus());
        v.put("SUBJECT", msg.getSubject());
        v.put("BODY", msg.getBody());
        v.put("SENDERNAME", msg.getFromName());
        v.put("CONTENTTYPE", msg.getContentType());
        v.put("SOURCEMSGID", msg.getSourceMsgID());
        v.put("DIRECTION", msg.getDirection());
        v.put("SSID", msg.getSsid());
        v.put("ISOPEN", msg.getIsOpen());
        v.put("FLAG", msg.getFlag());
        v.put("EXTTYPE", msg.getMsgExtType());
        v.put("OPENDATE", msg.getOpenDate(false));
        v.put("DATAPATH", msg.getDataPath());
        v.put("EXTDATA", msg.getExtData());
        v.put("ATTACHMENTS", msg.getAttachments());
        v.put("APPCODE", msg.getAppCode());
        context.getContentResolver().insert(ChatMessageTable.contentUri, v);
    }

    public synchronized static void insertAttach(final Context context, final BAAttach attach) {
        // Attachments are keyed by the ID column rather than _id. MSGID ties them to a message and
        // is what getAttachesByMsg and deleteMessages look up.
        ContentValues v = new ContentValues();
        v.put("ID", attach.getID());
        v.put("HOST", attach.getHost());
        v.put("MSGID", attach.getMsgID());
        v.put("MSGTYPE", attach.getMsgType());
        v.put("NAME", attach.getName());
        v.put("PATH", attach.getPath());
        v.put("SIZE", attach.getSize());
        v.put("EXTRA", attach.getExtra());
        v.put("STATUS", attach.getStatus());
        v.put("TYPE", attach.getType());
        context.getContentResolver().insert(FileTable.contentUri, v);
    }

    public static List<BAAttach> getAttachesByMsg(final Context context, final String id) {
        // Lists the attachments of one message. The result is null only when the provider returns
        // no cursor, and an empty list when nothing matches.
        List<BAAttach> result = null;
        String[] im = {id};
        ContentResolver resolver = context.getContentResolver();
        List<BAAttach> files = new ArrayList<BAAttach>();
        Cursor c = resolver.query(FileTable.contentUri, FileTable.columns, "MSGID=?", im, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BAAttach attach = attachFromCursor(c);
                files.add(attach);
                moveToFirst = c.moveToNext();
            }
            c.close();
            result = files;
        }
        return result;
    }

    public static BAAttach attachFromCursor(final Cursor c) {
        // Maps the current file row. It needs the FileTable.columns projection, as
        // getAttachesByMsg and getAttach pass.
        BAAttach file = new BAAttach();
        file.setID(c.getString(c.getColumnIndex("ID")));
        file.setHost(c.getString(c.getColumnIndex("HOST")));
        file.setMsgID(c.getString(c.getColumnIndex("MSGID")));
        file.setMsgType(c.getInt(c.getColumnIndex("MSGTYPE")));
        file.setName(c.getString(c.getColumnIndex("NAME")));
        file.setPath(c.getString(c.getColumnIndex("PATH")));
        file.setSize(c.getLong(c.getColumnIndex("SIZE")));
        file.setExtra(c.getString(c.getColumnIndex("EXTRA")));
        file.setStatus(c.getInt(c.getColumnIndex("STATUS")));
        file.setType(c.getInt(c.getColumnIndex("TYPE")));
        return file;
    }

    public synchronized static void insertGroup(final Context context, final BAGroup group) {
        // The group's getGroupId goes into the TYPE column. groupFromCursor reads it back into
        // setGroupId, and countGroupsByType filters on it.
        ContentValues v = new ContentValues();
        v.put("_id", group.getID());
        v.put("NAME", group.getName());
        v.put("SSID", group.getSsid());
        v.put("ITEMINDEX", group.getIndex());
        v.put("TYPE", group.getGroupId());
        v.put("OWNERID", group.getOwnerID());
        v.put("OWNERNAME", group.getOwnerName());
        v.put("PIC", group.getPic());
        v.put("USERCOUNT", group.getUserCount());
        v.put("FLAG", group.getFlag());
        v.put("VISITERACE", group.getVisitRange());
        v.put("CREATEDATE", group.getCreateDate());
        v.put("MEMBERCOUNT", group.getMemberCount());
        v.put("NOTE", group.getNote());
        v.put("DESC", group.getDesc());
        v.put("TAG", group.getTag());
        context.getContentResolver().insert(GroupTable.contentUri, v);
    }

    public static int countGroupsByType(final Context context, final int type) {
        // Counts group rows whose TYPE equals the given number, matched as text; for example 2
        // becomes "2".
        int result = 0;
        String[] im = {type + ""};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(GroupTable.contentUri, GroupTable.columns, "TYPE=?", im, null);
        if (c != null) {
            result = c.getCount();
            c.close();
        }
        return result;
    }

    private static BAGroup groupFromCursor(final Cursor c) {
        // Private mapper for GroupTable rows. The TYPE column goes back into setGroupId, mirroring
        // insertGroup.
        BAGroup group = new BAGroup();
        group.setID(c.getString(c.getColumnIndex("_id")));
        group.setName(c.getString(c.getColumnIndex("NAME")));
        group.setSsid(c.getString(c.getColumnIndex("SSID")));
        group.setIndex(c.getInt(c.getColumnIndex("ITEMINDEX")));
        group.setGroupId(c.getInt(c.getColumnIndex("TYPE")));
        group.setOwnerID(c.getString(c.getColumnIndex("OWNERID")));
        group.setOwnerName(c.getString(c.getColumnIndex("OWNERNAME")));
        group.setPic(c.getString(c.getColumnIndex("PIC")));
        group.setUserCount(c.getInt(c.getColumnIndex("USERCOUNT")));
        group.setFlag(c.getInt(c.getColumnIndex("FLAG")));
        group.setVisitRange(c.getInt(c.getColumnIndex("VISITERACE")));
        group.setCreateDate(c.getString(c.getColumnIndex("CREATEDATE")));
        group.setNote(c.getString(c.getColumnIndex("NOTE")));
        group.setDesc(c.getString(c.getColumnIndex("DESC")));
        group.setTag(c.getString(c.getColumnIndex("TAG")));
        group.setMemberCount(c.getInt(c.getColumnIndex("MEMBERCOUNT")));
        return group;
    }

    public static List<BAGroup> getAllGroups(final Context context) {
        // Returns every group row in the provider's default order; an empty list when there are
        // none or no cursor.
        List<BAGroup> groups = new ArrayList<BAGroup>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(GroupTable.contentUri, GroupTable.columns, null, null, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BAGroup group = groupFromCursor(c);
                groups.add(group);
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return groups;
    }

    public static BAGroup getGroup(final Context context, final String groupid) {
        // Returns the group with this _id, or null. recentsFromCursor also uses it to detect
        // recent entries whose group no longer exists.
        BAGroup group = null;
        String[] im = {groupid};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(GroupTable.contentUri, GroupTable.columns, "_id=?", im, null);
        if (c != null) {
            if (c.moveToFirst()) {
                group = groupFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return group;
    }

    public synchronized static void insertGroupMsg(final Context context, final BAGroupMsg msg) {
        // Group messages have GROUPID in place of TOID and TONAME, and no SOURCEMSGID or APPCODE.
        ContentValues v = new ContentValues();
        v.put("_id", msg.getId());
        v.put("FROMID", msg.getFromID());
        v.put("DATE", msg.getDate(false));
        v.put("TYPE", msg.getType());
        v.put("GROUPID", msg.getGroupID());
        v.put("STATUS", msg.getStatus());
        v.put("SUBJECT", msg.getSubject());
        v.put("BODY", msg.getBody());
        v.put("SENDERNAME", msg.getFromName());
        v.put("CONTENTTYPE", msg.getContentType());
        v.put("DIRECTION", msg.getDirection());
        v.put("SSID", msg.getSsid());
        v.put("ISOPEN", msg.getIsOpen());
        v.put("FLAG", msg.getFlag());
        v.put("EXTTYPE", msg.getMsgExtType());
        v.put("OPENDATE", msg.getOpenDate(false));
        v.put("DATAPATH", msg.getDataPath());
        v.put("EXTDATA", msg.getExtData());
        v.put("ATTACHMENTS", msg.getAttachments());
        context.getContentResolver().insert(GroupMessageTable.contentUri, v);
    }

    public static BAGroupMsg getGroupMsg(final Context context, final String id) {
        // Returns the group message with this _id mapped by groupMsgFromCursor, or null.
        BAGroupMsg result = null;
        String[] im = {id};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(GroupMessageTable.contentUri, GroupMessageTable.columns, "_id=?", im,
                null);
        if (c != null) {
            if (c.moveToFirst()) {
                result = groupMsgFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public static List<BAMessage> getMessagesByStatus(final Context context, final int status) {
        // Chat messages come first, then group messages. Each item carries only its id, which is
        // enough for deleteMessages: it needs getId and the runtime class to pick the table.
        List<BAMessage> msgs = new ArrayList<BAMessage>();
        List<BANormalMsg> normalmsgs = getNormalMsgsByStatus(context, status);
        msgs.addAll(normalmsgs);
        List<BAGroupMsg> groupmsgs = getGroupMsgsByStatus(context, status);
        msgs.addAll(groupmsgs);
        return msgs;
    }

    public static List<BAGroupMsg> getGroupMsgsByStatus(final Context context, final int status) {
        List<BAGroupMsg> result = new ArrayList<BAGroupMsg>();
        String[] im = {status + ""};
        ContentResolver resolver = context.getContentResolver();
        // Only _id is projected, so each returned message has just its id set and default values
        // elsewhere.
        Cursor c =
                resolver.query(GroupMessageTable.contentUri, new String[]{"_id"},
                        "STATUS=?", im, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BAGroupMsg msg = new BAGroupMsg();
                msg.setId(c.getString(c.getColumnIndex("_id")));
                result.add(msg);
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    public static List<BANormalMsg> getNormalMsgsByStatus(final Context context, final int status) {
        List<BANormalMsg> result = new ArrayList<BANormalMsg>();
        String[] im = {status + ""};
        ContentResolver resolver = context.getContentResolver();
        // Same id-only projection as the group variant above, run against the chat message table.
        Cursor c =
                resolver.query(ChatMessageTable.contentUri, new String[]{"_id"},
                        "STATUS=?", im, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BANormalMsg msg = new BANormalMsg();
                msg.setId(c.getString(c.getColumnIndex("_id")));
                result.add(msg);
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    public static BAGroupMsg groupMsgFromCursor(final Cursor c) {
        // Mirror of insertGroupMsg. It needs the GroupMessageTable.columns projection.
        BAGroupMsg msg = new BAGroupMsg();
        msg.setId(c.getString(c.getColumnIndex("_id")));
        msg.setFromID(c.getString(c.getColumnIndex("FROMID")));
        msg.setDate(c.getLong(c.getColumnIndex("DATE")));
        msg.setType(c.getInt(c.getColumnIndex("TYPE")));
        msg.setGroupID(c.getString(c.getColumnIndex("GROUPID")));
        msg.setStatus(c.getInt(c.getColumnIndex("STATUS")));
        msg.setSubject(c.getString(c.getColumnIndex("SUBJECT")));
        msg.setFromName(c.getString(c.getColumnIndex("SENDERNAME")));
        msg.setContentType(c.getString(c.getColumnIndex("CONTENTTYPE")));
        msg.setSsid(c.getString(c.getColumnIndex("SSID")));
        msg.setIsOpen(c.getInt(c.getColumnIndex("ISOPEN")));
        msg.setFlag(c.getInt(c.getColumnIndex("FLAG")));
        msg.setMsgExtType(c.getString(c.getColumnIndex("EXTTYPE")));
        msg.setOpenDate(c.getLong(c.getColumnIndex("OPENDATE")));
        msg.setDataPath(c.getString(c.getColumnIndex("DATAPATH")));
        msg.setExtData(c.getString(c.getColumnIndex("EXTDATA")));
        msg.setAttachments(c.getString(c.getColumnIndex("ATTACHMENTS")));
        msg.setBody(c.getString(c.getColumnIndex("BODY")));
        msg.setDirection(c.getInt(c.getColumnIndex("DIRECTION")));
        return msg;
    }

    public static void deleteGroup(final Context context, final String group_id) {
        // Three separate deletes, with no transaction around them: the group row, its TYPE "3"
        // member relations, and its recent entries of TYPE "3" or "2". A failure part way leaves
        // the earlier deletes applied. The group's messages are left in place;
        // deleteGroupMsgsByGroup removes them.
        String where = "_id=?";
        String[] string = {group_id};
        context.getContentResolver().delete(GroupTable.contentUri, where, string);

        where = "PARENTID=? and TYPE=?";
        string = new String[]{group_id, "3"};
        context.getContentResolver().delete(ContactTable.contentUri, where, string);

        where = "ID=? and (TYPE=? OR TYPE=?)";
        string = new String[]{group_id, "3", "2"};
        context.getContentResolver().delete(RecentTable.contentUri, where, string);
    }

    public static void updateGroupName(final Context context, final String id, final String name) {
        // Changes only NAME of the group with this _id.
        String where = "_id=?";
        String[] value = {id};
        ContentValues v = new ContentValues();
        v.put("NAME", name);
        context.getContentResolver().update(GroupTable.contentUri, v, where, value);
    }

    public static void updateGroup(final Context context, final BAGroup group) {
        // SSID, TYPE, OWNERNAME and CREATEDATE are not part of this update and keep their stored
        // values.
        String where = "_id=?";
        String[] value = {group.getID()};

        ContentValues v = new ContentValues();
        v.put("NAME", group.getName());
        v.put("USERCOUNT", group.getUserCount());
        v.put("ITEMINDEX", group.getIndex());
        v.put("DESC", group.getDesc());
        v.put("FLAG", group.getFlag());
        v.put("NOTE", group.getNote());
        v.put("MEMBERCOUNT", group.getMemberCount());
        v.put("PIC", group.getPic());
        v.put("OWNERID", group.getOwnerID());
        v.put("VISITERACE", group.getVisitRange());
        v.put("TAG", group.getTag());

        context.getContentResolver().update(GroupTable.contentUri, v, where, value);
    }

    public static List<BAUser> getFriends(final Context context, final String fgroup) {
        // A null grouping lists every TYPE "2" row, so a friend placed in two groupings is
        // returned twice. A non-null grouping lists only that grouping's friends. Each friend
        // costs one getUser query, and ids with no user row are dropped.
        List<BAUser> users = new ArrayList<BAUser>();
        String where = "";
        String[] string;
        if (fgroup == null) {
            where = "TYPE=?";
            string = new String[]{"2"};
        } else {
            where = "TYPE=? AND PARENTID=?";
            string = new String[]{"2", fgroup};
        }
        Cursor c = context.getContentResolver().query(ContactTable.contentUri, ContactTable.columns, where, string, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                String email = c.getString(c.getColumnIndex("USERID"));
                BAUser user = getUser(context, email);
                if (null != user) {
                    users.add(user);
                }
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return users;
    }

    public static List<BAUser> searchUsers(final Context context, final String fgroup,
                                             final String text) {
        // Loads friends the same way as getFriends and filters in memory with case-sensitive
        // String.contains. An empty text matches every friend, because contains("") is true.
        List<BAUser> users = new ArrayList<BAUser>();
        String where = "";
        String[] string;
        if (fgroup == null) {
            where = "TYPE=?";
            string = new String[]{"2"};
        } else {
            where = "TYPE=? AND PARENTID=?";
            string = new String[]{"2", fgroup};
        }
        Cursor c = context.getContentResolver().query(ContactTable.contentUri, ContactTable.columns, where, string, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                String email = c.getString(c.getColumnIndex("USERID"));
                BAUser user = getUser(context, email);
                if (null != user) {
                    if (TextUtils.isEmpty(user.getMobile())) {
                        // 如果手机号码为空，则按姓名，简拼，全拼匹配
                        boolean contains =
                                user.getName().contains(text) || user.getNameSp().contains(text)
                                        || user.getNameAllSp().contains(text);
                        if (contains) {
                            users.add(user);
                        }
                    } else {
                        // 如果手机号码不为空，则按姓名，简拼，全拼，手机号码匹配
                        boolean contains =
                                user.getName().contains(text) || user.getNameSp().contains(text)
                                        || user.getNameAllSp().contains(text) || user.getMobile().contains(text);
                        if (contains) {
                            users.add(user);
                        }
                    }
                }
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return users;
    }

    public static boolean isFriend(final Context context, final String id) {
        // Loads every TYPE "2" USERID into a list and then checks membership, so the cost grows
        // with the number of friend rows. Without a cursor the answer is false.
        boolean result = false;
        List<String> friends = new ArrayList<String>();
        String[] im = {"2"};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(ContactTable.contentUri, ContactTable.columns, "TYPE=?", im, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                String uid = c.getString(c.getColumnIndex("USERID"));
                friends.add(uid);
                moveToFirst = c.moveToNext();
            }
            c.close();
            result = friends.contains(id);
        }
        return result;
    }

    public synchronized static void insertFriendGrouping(final Context context,
                                                         final BAFriendGrouping fgroup) {
        if (fgroup != null) {
            ContentValues values = new ContentValues();
            values.put("_id", fgroup.getID());
            values.put("NAME", fgroup.getName());
            values.put("CREATEDATE", fgroup.getCreateDate());
            values.put("SAASID", fgroup.getSsid());
            context.getContentResolver().insert(DepartmentTable.contentUri, values);
        }
    }

    public static void updateFriendGroupingName(final Context context, final String id,
                                                final String name) {
        String where = "_id=?";
        String[] value = {id};
        ContentValues v = new ContentValues();
        v.put("NAME", name);
        context.getContentResolver().update(DepartmentTable.contentUri, v, where, value);
    }

    public static void deleteFriendGrouping(final Context context, final String groupId) {
        // Only the grouping row is removed. Contact rows whose PARENTID points at it stay as they
        // are.
        String where = "_id=?";
        String[] im = {groupId};
        context.getContentResolver().delete(DepartmentTable.contentUri, where, im);
    }

    public static void moveFriendToGrouping(final Context context, final String email,
                                            final String sourceGroupId, final String destGroupId) {
        // Rewrites PARENTID on matching TYPE "2" rows. An empty email moves every friend in the
        // source grouping; for example, source "g1" with dest "g2" and no email empties g1 into
        // g2.
        String where = null;
        String[] im = null;
        ContentValues v = new ContentValues();
        v.put("PARENTID", destGroupId);
        if (!TextUtils.isEmpty(email)) {
            where = "PARENTID=? and USERID=? and TYPE=?";
            im = new String[]{sourceGroupId, email, "2"};
        } else {
            where = "PARENTID=? and TYPE=?";
            im = new String[]{sourceGroupId, "2"};
        }
        context.getContentResolver().update(ContactTable.contentUri, v, where, im);
    }

    public static List<BAFriendGrouping> getFriendGroupings(final Context context) {
        // Returns every friend grouping in the provider's default order.
        List<BAFriendGrouping> result = new ArrayList<BAFriendGrouping>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(DepartmentTable.contentUri, DepartmentTable.columns, null, null, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BAFriendGrouping group = new BAFriendGrouping();
                group.setID(c.getString(c.getColumnIndex("_id")));
                group.setCreateDate(c.getString(c.getColumnIndex("CREATEDATE")));
                group.setName(c.getString(c.getColumnIndex("NAME")));
                group.setSsid(c.getString(c.getColumnIndex("SAASID")));
                result.add(group);
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    public static BAFriendGrouping getFriendGrouping(final Context context, final String groupId) {
        // Returns one grouping by _id, or null. getGroupingsOfUser resolves each friend row
        // through this method.
        BAFriendGrouping result = null;
        String[] im = {groupId};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(DepartmentTable.contentUri, DepartmentTable.columns, "_id=?", im,
                        null);
        if (c != null) {
            if (c.moveToFirst()) {
                result = new BAFriendGrouping();
                result.setID(c.getString(c.getColumnIndex("_id")));
                result.setCreateDate(c.getString(c.getColumnIndex("CREATEDATE")));
                result.setName(c.getString(c.getColumnIndex("NAME")));
                result.setSsid(c.getString(c.getColumnIndex("SAASID")));
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public static void clearMemberCounts() {
        // Only memberCounts is emptied. childGroupIds and userIdsByGroup keep their entries until
        // the next count overwrites them.
        if (!memberCounts.isEmpty()) {
            memberCounts.clear();
        }
    }

    public static int getMemberCount(final String id) {
        // Reads only the cache and never queries. It returns 0 for an id that has not been counted
        // yet, so 0 cannot tell "no members" from "not computed".
        int count = 0;
        if (memberCounts.containsKey(id)) {
            count = memberCounts.get(id);
        }
        return count;
    }

    /**
     * Counts from the root "". Because memberCounts is not cleared here, a root that is already
     * cached is returned as is, with no recount.
     */
    public static void refreshMemberCounts(final Context context) {
        // Synchronizing on the application context serializes this with
        // computeAndCacheMemberCount, which locks the same object.
        synchronized (context.getApplicationContext()) {
            // computeAndCacheMemberCount locks the same application context again. Java monitors
            // are reentrant, so the nested lock does not block.
            computeMemberCount(context, "");
        }
    }

    public static int computeMemberCount(final Context context, final String id) {
        // Passes false for the third argument; the body shown below never reads it.
        return computeAndCacheMemberCount(context, id, false);
    }

    /**
     * 统计目录及其所有下级目录中的用户数，并缓存结果
     */
    public static int computeAndCacheMemberCount(final Context context, final String id,
                                                 final boolean useCachedData) {
        // For the root "", child A holding users u1 and u2, and B under A holding u2 and u3: the
        // caches end up with A→[u1,u2] and B→[u2,u3]. The counts are ""=3 (u1, u2, u3), A=3 (its
        // own plus B's) and B=2.
        int count = 0;
        // A cached value is returned without locking and is never invalidated here. Call
        // clearMemberCounts first to force a recount.
        if (memberCounts.containsKey(id)) {
            // A hit skips every query. The value is unboxed from Integer.
            count = memberCounts.get(id);
        } else {
            synchronized (context.getApplicationContext()) {
                // Despite its name, this holds every descendant of id, depth-first. Building it
                // also fills childGroupIds for id and for each descendant.
                List<String> levelOneGroups = getChildGroupIds(context, id);
                /* 缓存所有下级目录的用户ID */
                for (int i = 0; i < levelOneGroups.size(); i++) {
                    // One raw query per descendant; each result replaces any list cached earlier
                    // for that category.
                    List<String> groupUserIds = getUserIdsOfGroup(context, levelOneGroups.get(i));
                    userIdsByGroup.put(levelOneGroups.get(i), groupUserIds);
                }
                /* 统计并缓存每个目录下的用户数 */
                for (Map.Entry<String, List<String>> g1 : childGroupIds.entrySet()) {
                    // The loop covers every key in childGroupIds, including keys left by earlier
                    // runs for other ids, so they are recounted from whatever user lists are
                    // cached for them.
                    count = countTreeMembers(g1.getKey());
                    memberCounts.put(g1.getKey(), count);
                }
                // getChildGroupIds always stores id as a key, so the loop above has just written
                // this entry and the unboxing finds a value.
                count = memberCounts.get(id);
            }
        }
        return count;
    }

    public static List<String> getChildGroupIds(final Context context, final String pid) {
        // Gets the ids of the direct children and recurses into each one, returning them
        // pre-order: a child comes right before its own descendants. The recursion depth equals
        // the tree depth, so the PARENTID links must form a tree without cycles.
        List<String> ids = new ArrayList<String>();
        String[] value = {pid};
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ").append("_id").append(" FROM ").append(CategoryTable.tableName)
                .append(" WHERE ").append("PARENTID").append("=?");
        Cursor c = rawDatabase().rawQuery(sql.toString(), value);
        boolean moveToFirst;
        if (c != null) {
            if (c.getCount() == 0) {
                // 无下级目录
            } else {
                moveToFirst = c.moveToFirst();
                while (moveToFirst) {
                    String temp = c.getString(c.getColumnIndex("_id"));
                    ids.add(temp);
                    List<String> nexts = getChildGroupIds(context, temp);
                    ids.addAll(nexts);
                    moveToFirst = c.moveToNext();
                }
            }
        }
		/* 缓存每个目录的所有下级目录ID */
        childGroupIds.put(pid, ids);
        c.close();
        return ids;
    }

    public static List<String> getUserIdsOfGroup(final Context context, final String id) {
        // Returns the USERID of every TYPE "1" row directly under this category, duplicates kept,
        // through a raw query on the shared handle.
        List<String> ids = new ArrayList<String>();
        String[] value = {id, "1"};
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ").append("USERID").append(" FROM ").append(ContactTable.tableName)
                .append(" WHERE ").append("PARENTID").append("=? AND ").append("TYPE")
                .append("=?");
        Cursor c = rawDatabase().rawQuery(sql.toString(), value);
        boolean moveToFirst;
        if (c != null) {
            if (c.getCount() == 0) {
                // 无用户
            } else {
                moveToFirst = c.moveToFirst();
                while (moveToFirst) {
                    String temp = c.getString(c.getColumnIndex("USERID"));
                    ids.add(temp);
                    moveToFirst = c.moveToNext();
                }
            }
        }
        c.close();
        return ids;
    }

    public static int countTreeMembers(final String parent) {
        // Counts distinct users in a subtree: it starts from the parent's own cached users, when
        // present, and adds each descendant's users not already seen. childGroupIds must hold
        // parent, and userIdsByGroup must hold every descendant, as computeAndCacheMemberCount
        // arranges. Otherwise the lookups below return null.
        List<String> temp = new ArrayList<String>();
        List<String> groups = childGroupIds.get(parent);
        if (null != userIdsByGroup.get(parent)) {
            temp.addAll(userIdsByGroup.get(parent));
        }

        // The descendant list is already flattened, so this single loop covers the whole subtree.
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            String g = groups.get(i);
            List<String> uids = userIdsByGroup.get(g);
            int uCount = uids.size();
            for (int j = 0; j < uCount; j++) {
                String u = uids.get(j);
                // contains is a linear scan, which keeps the count distinct: a user under two
                // categories of the subtree counts once.
                if (!temp.contains(u)) {
                    temp.add(u);
                }
            }
            if (userIdsByGroup.get(g).size() != 0) {
                countTreeMembers(g);
            }
        }
        return temp.size();
    }

	/*
     * recent
	 */

    public static List<BARecent> getRecents(final Context context, final int max) {
        // Pinned entries (TOP not 0) come first, then unpinned ones, each newest DATE first, with
        // the total capped at max. With max 10 and 3 pinned entries, up to 7 unpinned entries
        // follow. Once pinned entries fill max, the second call gets a limit of 0 or less and adds
        // nothing.
        List<BARecent> result = new ArrayList<BARecent>();

        ContentResolver resolver = context.getContentResolver();
        Cursor c1 = resolver.query(RecentTable.contentUri, RecentTable.columns, "TOP!=0", null,
                "DATE desc");
        if (c1 != null) {
            result.addAll(recentsFromCursor(c1, max, context));
            c1.close();
        }
        resolver = context.getContentResolver();
        Cursor c2 = resolver.query(RecentTable.contentUri, RecentTable.columns, "TOP==0", null,
                "DATE desc");
        if (c2 != null) {
            // Entries that recentsFromCursor drops still count against its own limit, so the
            // result can hold fewer than max even when more rows exist.
            result.addAll(recentsFromCursor(c2, max - result.size(), context));
            c2.close();
        }

        return result;
    }

    private static List<BARecent> recentsFromCursor(final Cursor c, final int max,
                                                    final Context context) {
        // Reads at most max rows. DATE goes to the first time, TOP to the last time and NAME to
        // the last message.
        List<BARecent> result = new ArrayList<BARecent>();
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            int count = 0;
            while (moveToFirst && count < max) {
                BARecent last = new BARecent();
                int type = c.getInt(c.getColumnIndex("TYPE"));
                String id = c.getString(c.getColumnIndex("ID"));
                last.setContactId(id);
                last.setType(type);
                last.setFirstTime(c.getLong(c.getColumnIndex("DATE")));
                last.setLastTime(c.getLong(c.getColumnIndex("TOP")));
                last.setLastMessage(c.getString(c.getColumnIndex("NAME")));

                // A group lookup runs for every row, whatever its type.
                BAGroup group = getGroup(context, id);
                // A TYPE 2 or 3 entry whose group row is gone is removed from storage, together
                // with every recent row sharing that ID, and left out of the result.
                if (group == null && (type == 2 || type == 3)) {
                    deleteRecentsById(context, id);
                } else {
                    result.add(last);
                }

                moveToFirst = c.moveToNext();
                count++;
            }
        }
        return result;
    }

    public static BARecent getRecent(final Context context, final String id, final int type) {
        // Maps DATE, TYPE, TOP, ID and NAME of the entry with this ID and TYPE, or returns null.
        BARecent result = null;
        String[] value = {id, type + ""};
        Cursor c = context.getContentResolver().query(RecentTable.contentUri, RecentTable.columns, "ID=? and TYPE=?", value, null);
        if (c != null) {
            if (c.moveToFirst()) {
                result = new BARecent();
                result.setFirstTime(c.getLong(c.getColumnIndex("DATE")));
                result.setType(c.getInt(c.getColumnIndex("TYPE")));
                result.setLastTime(c.getLong(c.getColumnIndex("TOP")));
                result.setContactId(c.getString(c.getColumnIndex("ID")));
                result.setLastMessage(c.getString(c.getColumnIndex("NAME")));
                c.close();
            } else {
                c.close();
            }
        }
        return result;
    }

    public static void saveRecent(final Context context, final BARecent last) {
        // Inserts or updates the entry keyed by ID and TYPE. TOP is never written here, so an
        // update keeps the pin state.
        String[] value = {last.getContactId(), last.getType() + ""};
        Cursor c =
                context.getContentResolver().query(RecentTable.contentUri, RecentTable.columns, "ID=? and TYPE=?", value, null);
        ContentValues values = new ContentValues();
        values.put("ID", last.getContactId());
        values.put("NAME", last.getLastMessage());
        // A first time of 0 leaves DATE out, so an update keeps the stored date and an insert
        // leaves the column to the table's default.
        if (last.getFirstTime() != 0) {
            values.put("DATE", last.getFirstTime());
        }
        values.put("TYPE", last.getType());
        if (c != null) {
            // With no existing row, or no cursor at all, control falls through to the insert
            // below.
            if (c.getCount() == 0) {
                c.close();
            } else {
                c.close();
                context.getContentResolver().update(RecentTable.contentUri, values, "ID=? and TYPE=?", value);
                return;
            }
        }
        context.getContentResolver().insert(RecentTable.contentUri, values);
    }

    public static void deleteRecent(final Context context, final BARecent target) {
        String[] string = {target.getContactId(), target.getType() + ""};
        context.getContentResolver().delete(RecentTable.contentUri, "ID=? and TYPE=?", string);
    }

    public static void deleteRecentsById(final Context context, final String id) {
        String[] string = {id};
        context.getContentResolver().delete(RecentTable.contentUri, "ID=?", string);
    }

    /**
     * 保存最近联系人，并按置顶时间设置或取消置顶
     */
    public static void toggleRecentTop(final Context context, final BARecent last) {
        // The save comes first so the row exists; the pin or unpin that follows is an update that
        // would otherwise change nothing.
        saveRecent(context, last);
        if (last.getLastTime() == 0) {
            // 未设置置顶或取消了置顶
            unpinRecent(context, last);
        } else {
            pinRecent(context, last);
        }
    }

    public static void pinRecent(final Context context, final BARecent last) {
        // TOP gets the current time, not the entry's own last time; any nonzero value counts as
        // pinned in getRecents.
        String[] value = {last.getContactId(), last.getType() + ""};
        ContentValues values = new ContentValues();
        values.put("TOP", System.currentTimeMillis());
        context.getContentResolver().update(RecentTable.contentUri, values, "ID=? and TYPE=?", value);
    }

    public static void unpinRecent(final Context context, final BARecent last) {
        // TOP 0 moves the entry into the unpinned part of getRecents.
        String[] value = {last.getContactId(), last.getType() + ""};
        ContentValues values = new ContentValues();
        values.put("TOP", 0);
        context.getContentResolver().update(RecentTable.contentUri, values, "ID=? and TYPE=?", value);
    }

    public static List<BAFriendGrouping> getGroupingsOfUser(final Context context, final String uid) {
        // Resolves each TYPE "2" row of this user to its friend grouping. Parents with no grouping
        // row are skipped.
        List<BAFriendGrouping> result = new ArrayList<BAFriendGrouping>();
        String[] im = {uid, "2"};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(ContactTable.contentUri, ContactTable.columns, "USERID=? and TYPE=?", im, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                String parent = c.getString(c.getColumnIndex("PARENTID"));
                BAFriendGrouping group = getFriendGrouping(context, parent);
                if (group != null) {
                    result.add(group);
                }
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    public static void deleteChatBetween(final Context context, final String email,
                                         final String loginName) {
        // Matches both directions, so the whole conversation between the two ids goes, whichever
        // side sent each message.
        String where = "(FROMID=? and TOID=?) or (FROMID=? and TOID=?)";
        String[] im = {email, loginName, loginName, email};
        context.getContentResolver().delete(ChatMessageTable.contentUri, where, im);
    }

    public static void deleteGroupMsgsByGroup(final Context context, final String groupId) {
        // Removes every message of one group. deleteGroup leaves these rows alone.
        String where = "GROUPID=?";
        String[] im = {groupId};
        context.getContentResolver().delete(GroupMessageTable.contentUri, where, im);
    }

    public static void clearAllMessages(final Context context) {
        // Empties the chat, group message, attachment and recent tables. Users, groups, contacts,
        // invitations, apps, collects and the outbox stay.
        context.getContentResolver().delete(ChatMessageTable.contentUri, null, null);
        context.getContentResolver().delete(GroupMessageTable.contentUri, null, null);
        context.getContentResolver().delete(FileTable.contentUri, null, null);
        context.getContentResolver().delete(RecentTable.contentUri, null, null);
    }

    public static void loadGroupMembers(final Context context, final String groupId,
                                        final List<BAUser> members, final List<String> admins, final Map<String, String> remarks) {
        // Fills collections the caller provides; any of them may be null to skip it. Remarks
        // receive ExtData1 for every TYPE "3" row, even one with an empty id. Members get a user
        // only when a user row exists, while admins (ExtData "1") are added by id whether or not
        // that row exists.
        String where = null;
        String[] string = null;
        where = "PARENTID=? AND TYPE=?";
        string = new String[]{groupId, "3"};
        Cursor cursor =
                context.getContentResolver().query(ContactTable.contentUri, ContactTable.columns, where, string, null);
        if (cursor != null) {
            boolean moveToFirst = cursor.moveToFirst();
            while (moveToFirst) {
                String email = cursor.getString(cursor.getColumnIndex("USERID"));
                String role = cursor.getString(cursor.getColumnIndex("ExtData"));
                String note = cursor.getString(cursor.getColumnIndex("ExtData1"));
                if (remarks != null) {
                    remarks.put(email, note);
                }
                if (members != null) {
                    if (!TextUtils.isEmpty(email)) {
                        BAUser member = getUser(context, email);
                        if (member != null) {
                            members.add(member);
                        }
                        if (!TextUtils.isEmpty(role) && admins != null) {
                            if (role.equals("1")) {
                                admins.add(email);
                            }
                        }
                    }
                }
                moveToFirst = cursor.moveToNext();
            }
            cursor.close();
        }
    }

    public static String getMemberExtData1(final Context context, final String groupId,
                                           final String email) {
        String where;
        String[] string;
        where = "PARENTID=? and TYPE=? and USERID=?";
        string = new String[]{groupId, "3", email};
        Cursor cursor =
                context.getContentResolver().query(ContactTable.contentUri, ContactTable.columns, where, string, null);
        if (cursor != null) {
            // The cursor is closed before returning. A missing row yields an empty string.
            String extData1 = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("ExtData1")) : "";
            cursor.close();
            return extData1;
        }
        return "";
    }

    public static void updateNormalMsgDateStatus(final Context context, final String id,
                                                 final long date, final int status) {
        // Sets both DATE and STATUS of one chat message in a single update, matched by _id.
        String where = "_id=?";
        String[] value = {id};
        ContentValues values = new ContentValues();
        values.put("DATE", date);
        values.put("STATUS", status);
        context.getContentResolver().update(ChatMessageTable.contentUri, values, where, value);
    }

    public static void updateAttachStatusAndPath(final Context context, final BAAttach f) {
        // Rewrites STATUS and PATH of one attachment, matched by its ID column; the other columns
        // stay.
        String where;
        String[] string;
        ContentValues values;
        where = "ID=?";
        string = new String[]{f.getID()};
        values = new ContentValues();
        values.put("STATUS", f.getStatus());
        values.put("PATH", f.getPath());
        context.getContentResolver().update(FileTable.contentUri, values, where, string);
    }

    public static BAAttach getAttach(final Context context, final String id) {
        // Returns the attachment with this ID, or null.
        BAAttach f = null;
        String[] im = {id};
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(FileTable.contentUri, FileTable.columns, "ID=?", im, null);
        if (c != null) {
            if (c.moveToFirst()) {
                f = attachFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return f;
    }

    public static List<BANormalMsg> getSortedNormalMsgs(final Context context) {
        // Returns TYPE "1" or "5" chat messages, newest DATE first.
        List<BANormalMsg> result = new ArrayList<BANormalMsg>();
        String[] im = {"1", "5"};
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(ChatMessageTable.contentUri, ChatMessageTable.columns, "TYPE=? or TYPE=?", im,
                        "DATE desc");
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BANormalMsg msg = normalMsgFromCursor(c);
                result.add(msg);
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    public static void updateNormalMsgStatus(final Context context, final String id,
                                             final int status) {
        String where;
        String[] value;
        where = "_id=?";
        value = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        context.getContentResolver().update(ChatMessageTable.contentUri, values, where, value);
    }

    public static void updateMsgExtType(final Context context, final String id,
                                                     final int type, final String subject) {
        String where;
        String[] value;
        where = "_id=?";
        value = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("EXTTYPE", type);
        values.put("SUBJECT", subject);
        context.getContentResolver().update(ChatMessageTable.contentUri, values, where, value);
    }

    public static void updateGroupMsgStatus(final Context context, final String id,
                                            final int status) {
        String where;
        String[] value;
        where = "_id=?";
        value = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        context.getContentResolver().update(GroupMessageTable.contentUri, values, where, value);
    }

    public static void updateGroupMsgDateStatus(final Context context, final String id,
                                                final long date, final int status) {
        String where;
        String[] value;
        where = "_id=?";
        value = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("DATE", date);
        values.put("STATUS", status);
        context.getContentResolver().update(GroupMessageTable.contentUri, values, where, value);
    }

    public static String getAllGroupIds(final Context context) {
        // Joins every category _id with a ";" after each one, for example "a;b;". With no rows, or
        // no cursor, the result is "".
        StringBuilder str = new StringBuilder();
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(CategoryTable.contentUri, new String[]{"_id"}, null, null, null);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                String id = c.getString(c.getColumnIndex("_id"));
                str.append(id);
                str.append(";");
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return str.toString();
    }

    public static List<BAAVCmd> getAVCmds(final Context context, final boolean isAudio) {
        // Walks the outbox newest first and collects commands until it reaches the first row whose
        // CMDNAME equals the stop name for the mode. That row and everything older are left out.
        // With audio and CMDNAME values X, Y, LiveMeetReq, Z from newest to oldest, the result is
        // [X, Y].
        List<BAAVCmd> cmds = new ArrayList<BAAVCmd>();
        ContentResolver resolver = context.getContentResolver();
        String sortOrder = "DATE DESC";
        Cursor c = resolver.query(OutboxTable.contentUri, OutboxTable.columns, null, null, sortOrder);
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BAAVCmd cmd = new BAAVCmd();
                // The column-to-field mapping here is the exact reverse of insertAVCmd; a change
                // to either side has to change both.
                cmd.setCallerId(c.getString(c.getColumnIndex("ID")));
                cmd.setExtra(c.getString(c.getColumnIndex("SUBJECT")));
                cmd.setToken(c.getString(c.getColumnIndex("RECEIVER")));
                cmd.setContent(c.getString(c.getColumnIndex("EXTDATA")));
                cmd.setReason(c.getString(c.getColumnIndex("BODY")));
                cmd.setMediaUrl(c.getString(c.getColumnIndex("CONTENTTYPE")));
                cmd.setPriority(c.getInt(c.getColumnIndex("STATUS")));
                cmd.setTimestamp(c.getLong(c.getColumnIndex("DATE")));
                cmd.setSessionId(c.getString(c.getColumnIndex("CMDNAME")));
                cmd.setCalleeId(c.getString(c.getColumnIndex("SENDERSSID")));
                cmd.setRoomId(c.getString(c.getColumnIndex("SENDERID")));
                cmd.setPeerName(c.getString(c.getColumnIndex("SENDERNAME")));
                if (isAudio && cmd.getSessionId().equals("LiveMeetReq")) {
                    break;
                } else if (!isAudio && cmd.getSessionId().equals("MeetReq")) {
                    break;
                } else {
                    cmds.add(cmd);
                    moveToFirst = c.moveToNext();
                }
            }
            c.close();
        }
        return cmds;
    }

    public static void insertAVCmd(final Context context, final BAAVCmd cmd) {
        // Writes one outbox row. The mapping here is mirrored by getAVCmds.
        ContentValues values = new ContentValues();
        values.put("ID", cmd.getCallerId());
        values.put("RECEIVER", cmd.getToken());
        values.put("BODY", cmd.getReason());
        // An empty media URL defaults to "Text/Text". The default is also written back into the
        // caller's cmd object, not just into the row.
        if (TextUtils.isEmpty(cmd.getMediaUrl())) {
            cmd.setMediaUrl("Text/Text");
        }
        values.put("CONTENTTYPE", cmd.getMediaUrl());
        values.put("EXTDATA", cmd.getContent());
        values.put("STATUS", cmd.getPriority());
        values.put("SUBJECT", cmd.getExtra());
        values.put("DATE", cmd.getTimestamp());
        values.put("SENDERID", cmd.getRoomId());
        values.put("SENDERNAME", cmd.getPeerName());
        values.put("SENDERSSID", cmd.getCalleeId());
        values.put("CMDNAME", cmd.getSessionId());
        context.getContentResolver().insert(OutboxTable.contentUri, values);
    }

    public static void deleteAVCmd(final Context context, final String id) {
        // Removes every outbox row with this ID.
        String where = "ID=?";
        String[] string = {id};
        context.getContentResolver().delete(OutboxTable.contentUri, where, string);
    }

    public static void markAVCmdRead(final Context context, final String id) {
        // Writes 1 into STATUS, the column getAVCmds reads back as the command's priority.
        String where = "ID=?";
        String[] string = {id};
        ContentValues values = new ContentValues();
        values.put("STATUS", 1);
        context.getContentResolver().update(OutboxTable.contentUri, values, where, string);
    }

    public static void deleteNormalMsg(final Context context, final String msgId) {
        String where = "_id=?";
        String[] value = {msgId};
        context.getContentResolver().delete(ChatMessageTable.contentUri, where, value);
    }

    public static void deleteGroupMsg(final Context context, final String msgId) {
        String where = "_id=?";
        String[] value = {msgId};
        context.getContentResolver().delete(GroupMessageTable.contentUri, where, value);
    }

    public static void deleteAttach(final Context context, final String attachId) {
        String where = "ID=?";
        String[] value = {attachId};
        context.getContentResolver().delete(FileTable.contentUri, where, value);
    }

    public static void insertCollect(final Context context, final BACollect c) {
        // The sender name goes into a column named SENDNAME, unlike the SENDERNAME columns of
        // other tables; getCollects reads the same name.
        ContentValues values = new ContentValues();
        values.put("ID", c.getID());
        values.put("SENDERID", c.getSenderID());
        values.put("SENDNAME", c.getSenderName());
        values.put("SOURCE", c.getSource());
        values.put("CONTENTTYPE", c.getContentType());
        values.put("CONTENT", c.getContent());
        values.put("CREATEDATE", c.getCreateDate());
        context.getContentResolver().insert(MessageTable.contentUri, values);
    }

    public static ArrayList<BACollect> getCollects(final Context context) {
        // Returns collected items ordered by CREATEDATE descending, a value that is read back as
        // text.
        ArrayList<BACollect> cs = new ArrayList<BACollect>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(MessageTable.contentUri, MessageTable.columns, null, null, "CREATEDATE desc");
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BACollect collect = new BACollect();
                collect.setID(c.getString(c.getColumnIndex("ID")));
                collect.setCreateDate(c.getString(c.getColumnIndex("CREATEDATE")));
                collect.setSenderName(c.getString(c.getColumnIndex("SENDNAME")));
                collect.setSenderID(c.getString(c.getColumnIndex("SENDERID")));
                collect.setContent(c.getString(c.getColumnIndex("CONTENT")));
                collect.setContentType(c.getString(c.getColumnIndex("CONTENTTYPE")));
                collect.setSource(c.getString(c.getColumnIndex("SOURCE")));
                cs.add(collect);
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return cs;
    }

    public static void deleteMessages(final Context context, final List<BAMessage> msgs) {
        // For each message, its attachments (matched on MSGID) are deleted first, then the row
        // itself from the table picked by its runtime class. A message that is neither a chat nor
        // a group message only loses its attachments.
        for (BAMessage msg : msgs) {
            List<BAAttach> fs = getAttachesByMsg(context, msg.getId());
            if (fs != null) {
                for (BAAttach f : fs) {
                    deleteAttach(context, f.getID());
                }
            }
            String where;
            String[] value;
            if (msg instanceof BANormalMsg) {
                where = "_id=?";
                value = new String[]{msg.getId()};
                context.getContentResolver().delete(ChatMessageTable.contentUri, where, value);
            } else if (msg instanceof BAGroupMsg) {
                where = "_id=?";
                value = new String[]{msg.getId()};
                context.getContentResolver().delete(GroupMessageTable.contentUri, where, value);
            }
        }
    }

    public static void saveFriendInvitation(final Context context, final BAFriendInvitation invitation) {
        // Keeps one invitation per USERID: an existing row is overwritten with every field,
        // otherwise a new row is inserted. The query runs only to decide between the two.
        String[] value = {invitation.getUserID()};
        Cursor c = context.getContentResolver().query(InviteTable.contentUri, InviteTable.columns, "USERID=?", value, null);
        ContentValues values = new ContentValues();
        values.put("INVITEID", invitation.getInviteID());
        values.put("USERID", invitation.getUserID());
        values.put("USERNAME", invitation.getUserName());
        values.put("SASSID", invitation.getSaasID());
        values.put("GROUPID", invitation.getGroupID());
        values.put("OPERDATE", invitation.getOperDate());
        values.put("STATUS", invitation.getStatus());
        values.put("STATE", invitation.getState());
        values.put("REASON", invitation.getReason());
        values.put("DERECTION", invitation.getDirection());
        values.put("DESC", invitation.getDescription());
        if (c != null && c.getCount() != 0) {
            context.getContentResolver().update(InviteTable.contentUri, values, "USERID=?", value);
            c.close();
        } else {
            c.close();
            context.getContentResolver().insert(InviteTable.contentUri, values);
        }
    }

    public static void deleteFriendInvitation(final Context context, final String id) {
        // Queries first and deletes only when a row with this USERID exists.
        String where = "USERID=?";
        String[] string = {id};
        Cursor c = context.getContentResolver().query(InviteTable.contentUri, InviteTable.columns, where, string, null);
        if (c != null && c.getCount() != 0) {
            context.getContentResolver().delete(InviteTable.contentUri, where, string);
        }
        c.close();
    }

    public static ArrayList<BAFriendInvitation> getFriendInvitations(final Context context) {
        // Returns every invitation, most recent OPERDATE first.
        ArrayList<BAFriendInvitation> is = new ArrayList<BAFriendInvitation>();
        Cursor c =
                context.getContentResolver().query(InviteTable.contentUri, InviteTable.columns, null, null, "OPERDATE desc");
        if (c != null) {
            boolean moveToFirst = c.moveToFirst();
            while (moveToFirst) {
                BAFriendInvitation invitation = new BAFriendInvitation();
                invitation.setInviteID(c.getString(c.getColumnIndex("INVITEID")));
                invitation.setUserID(c.getString(c.getColumnIndex("USERID")));
                invitation.setUserName(c.getString(c.getColumnIndex("USERNAME")));
                invitation.setSaasID(c.getString(c.getColumnIndex("SASSID")));
                invitation.setGroupID(c.getString(c.getColumnIndex("GROUPID")));
                invitation.setOperDate(c.getString(c.getColumnIndex("OPERDATE")));
                invitation.setStatus(c.getInt(c.getColumnIndex("STATUS")));
                invitation.setState(c.getInt(c.getColumnIndex("STATE")));
                invitation.setDirection(c.getInt(c.getColumnIndex("DERECTION")));
                invitation.setReason(c.getString(c.getColumnIndex("REASON")));
                invitation.setDescription(c.getString(c.getColumnIndex("DESC")));
                invitation.setState(c.getInt(c.getColumnIndex("STATE")));
                is.add(invitation);
                moveToFirst = c.moveToNext();
            }
            c.close();
        }
        return is;
    }

    public static void updateInvitationStatus(final Context context, final String id, final int status) {
        // Invitations are addressed by USERID, so this changes the status of the invitation stored
        // for that user.
        String where;
        String[] value;
        where = "USERID=?";
        value = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        context.getContentResolver().update(InviteTable.contentUri, values, where, value);
    }

    public static void updateInvitationState(final Context context, final String id, final int state) {
        // Like updateInvitationStatus, but for the STATE column.
        String where;
        String[] value;
        where = "USERID=?";
        value = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("STATE", state);
        context.getContentResolver().update(InviteTable.contentUri, values, where, value);
    }

    public static void saveApp(final Context context, final BAApp app) {
        // Inserts or updates by app ID. ITEMINDEX holds the app type, URL the description,
        // SHOWINCHATLIST the status and CODE the version; getAppByCode reads them back the same
        // way.
        String[] value = {app.getAppId()};
        Cursor c = context.getContentResolver().query(AppTable.contentUri, AppTable.columns, "ID=?", value, null);
        ContentValues values = new ContentValues();
        values.put("ID", app.getAppId());
        values.put("NAME", app.getName());
        values.put("ICON", app.getIcon());
        values.put("ITEMINDEX", app.getAppType());
        values.put("URL", app.getDescription());
        values.put("SHOWINCHATLIST", app.getStatus());
        values.put("CODE", app.getVersion());
        if (c != null && c.getCount() != 0) {
            context.getContentResolver().update(AppTable.contentUri, values, "ID=?", value);
            c.close();
        } else {
            c.close();
            context.getContentResolver().insert(AppTable.contentUri, values);
        }
    }

    /**
     * Looks up by the CODE column, which holds the app version as written by saveApp. Returns null
     * when nothing matches. A null cursor gives an empty BAApp; the cursor is closed on every path.
     */
    public static BAApp getAppByCode(final Context context, final String code) {
        String[] value = {code};
        BAApp app = new BAApp();
        Cursor c = context.getContentResolver().query(AppTable.contentUri, AppTable.columns, "CODE=?", value, null);
        if (c != null) {
            if (c.moveToFirst()) {
                if (c.getCount() != 0) {
                    app.setAppId(c.getString(c.getColumnIndex("ID")));
                    app.setName(c.getString(c.getColumnIndex("NAME")));
                    app.setIcon(c.getString(c.getColumnIndex("ICON")));
                    app.setAppType(c.getInt(c.getColumnIndex("ITEMINDEX")));
                    app.setDescription(c.getString(c.getColumnIndex("URL")));
                    app.setStatus(c.getInt(c.getColumnIndex("SHOWINCHATLIST")));
                    app.setVersion(c.getString(c.getColumnIndex("CODE")));
                }
            } else {
                c.close();
                return null;
            }
            c.close();
        }
        return app;
    }

    public static void clearAppMessages(final Context context, final String appcode) {
        // Deletes every chat row with this APPCODE, whatever its TYPE.
        String where = "APPCODE=?";
        String[] value = {appcode};
        context.getContentResolver().delete(ChatMessageTable.contentUri, where, value);
    }
}
