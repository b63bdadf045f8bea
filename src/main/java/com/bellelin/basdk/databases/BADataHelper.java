/*
 * Static data-access layer for a chat client's local store. It turns model objects into
 * ContentValues and turns cursor rows back into model objects for organizations, users, relations,
 * messages, attachments, groups, friend groupings, recents, meetings, collects, invitations and
 * apps. Most calls go through the content resolver on BAProvider URIs. A few build raw SQL and run
 * it on the static SQLiteDatabase handle that the constructor opens, so setDBName and construction
 * must come before those. The relation table links a parent ID to a USERID: TYPE "1" rows are read
 * together with organization rows, "2" with friend groupings and "3" with groups, and the static
 * maps near the end cache per-organization user totals computed by walking the organization tree.
 */
package com.bellelin.basdk.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BADataHelper {

    public static final String TAG = "BADataHelper";

    /**
     * Name of the database file the constructor opens; while it is null or empty, constructing
     * this class opens nothing and the static database handle stays as it was.
     */
    public static String dbName = null;
    /**
     * Shared handle used only by the raw-SQL methods insertInfo, searchNormalMsg, searchGMsg,
     * getAllOrgIdById and getUserIdsByOrgId. The constructor sets it, so an instance must have
     * been built with a non-empty dbName before any of them runs; the resolver-based methods never
     * read it.
     */
    private static SQLiteDatabase database;

    /**
     * Only stores the name; nothing is opened until the constructor runs, so call this before
     * creating an instance.
     */
    public static void setDBName(String dbName) {
        BADataHelper.dbName = dbName;
    }

    /**
     * Per-instance helper whose writable database is copied into the static field that every
     * instance and static method shares.
     */
    private BaDatabaseHelper db;

    /**
     * db is an instance field, so it is always null in a new object. Each construction with a
     * non-empty dbName therefore builds a new helper and replaces the shared static handle, and
     * the instance built last decides which database the raw-SQL methods use.
     */
    public BADataHelper(Context ctx) {
        if (!TextUtils.isEmpty(dbName) && db == null) {
            db = new BaDatabaseHelper(ctx, dbName);
            database = db.getWritableDatabase();
        }
    }

    /**
     * Writes one organization row through the provider with _id, PARENTID, NAME and ITEMINDEX;
     * SAASID, which the readers load, is not written here. The class lock serializes it with the
     * other static synchronized inserts, not with unsynchronized readers.
     */
    public static synchronized void insertOrganize(final Context ctx, final BAOrganize organize) {
        ContentValues values = new ContentValues();
        values.put("_id", organize.getID());
        values.put("PARENTID", organize.getParentID());
        values.put("NAME", organize.getName());
        values.put("ITEMINDEX", organize.getIndex());
        ctx.getContentResolver().insert(BAProvider.Organize.CONTENT_URI, values);
    }

    /**
     * Writes every ContentValues in list to table inside one transaction using replace, so a row
     * whose key already exists is replaced rather than duplicated. If an exception escapes the
     * loop, setTransactionSuccessful is skipped and endTransaction in finally rolls back all rows.
     * SQLiteDatabase.replace reports a failed row by returning -1, and that result is ignored. An
     * empty list commits an empty transaction, and the static handle must already be open.
     */
    public  static void insertInfo(String table, List<ContentValues> list){
        database.beginTransaction();
        try {
            for (ContentValues values:list) {
                database.replace(table, null, values);
            }
            // Marking success before endTransaction is what makes the rows commit; without it the
            // finally block would roll them back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes the same column set as insertOrganize, matched on _id, so _id is rewritten with its
     * own value. An unknown ID updates nothing, because update does not create rows.
     */
    public static void updateOrganize(final Context ctx, final BAOrganize organize) {
        ContentValues values = new ContentValues();
        values.put("_id", organize.getID());
        values.put("PARENTID", organize.getParentID());
        values.put("NAME", organize.getName());
        values.put("ITEMINDEX", organize.getIndex());
        String sel = "_id=?";
        String args[] = new String[]{organize.getID()};
        ctx.getContentResolver().update(BAProvider.Organize.CONTENT_URI, values, sel, args);
    }

    /**
     * Returns the first row with this _id, including SAASID, which insertOrganize does not set. It
     * returns null when there is no match or the resolver gives no cursor, and the cursor is
     * closed on both branches.
     */
    public static BAOrganize getOrgByOrgID(final Context ctx, String orgID) {
        BAOrganize org = null;
        String sel = "_id=?";
        String args[] = new String[]{orgID};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Organize.CONTENT_URI, BAProvider.Organize.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (exist) {
                org = new BAOrganize();
                org.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                org.setParentID(cursor.getString(cursor.getColumnIndex("PARENTID")));
                org.setID(cursor.getString(cursor.getColumnIndex("_id")));
                org.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
                org.setSsid(cursor.getString(cursor.getColumnIndex("SAASID")));
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return org;
    }

    /**
     * A null parentID becomes "" so the query still binds a value, which makes top-level
     * organizations the ones stored with an empty PARENTID. Each row is read inside its own try,
     * so a row that throws is logged and skipped while the loop goes on. The result is empty,
     * never null.
     */
    public static List<BAOrganize> getOrgByParentID(final Context ctx, @Nullable String parentID) {
        if (parentID == null) {
            parentID = "";
        }
        List<BAOrganize> organizes = new ArrayList<>();
        String sel = "PARENTID =?";
        String args[] = new String[]{parentID};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Organize.CONTENT_URI, BAProvider.Organize.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            while (exist) {
                try {
                    BAOrganize org = new BAOrganize();
                    org.setID(cursor.getString(cursor.getColumnIndex("_id")));
                    org.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
                    org.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                    org.setSsid(cursor.getString(cursor.getColumnIndex("SAASID")));
                    org.setParentID(cursor.getString(cursor.getColumnIndex("PARENTID")));
                    organizes.add(org);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Advancing after the try means a failing row cannot keep the loop on the same
                // position.
                exist = cursor.moveToNext();
            }
            cursor.close();
        }
        return organizes;
    }

    /**
     * Reads relation rows with this PARENTID of any TYPE, then loads each user with its own
     * getUserByID query. userids de-duplicates by user ID, so a user linked twice appears once
     * with the ITEMINDEX of the first row seen. Empty IDs are recorded but skipped, and IDs with
     * no user row are dropped. A null organizeID gives an empty list without querying.
     */
    public static List<BAUser> getUsersByParentID(Context ctx, String organizeID) {
        List<BAUser> users = new ArrayList<>();
        ArrayList<String> userids = new ArrayList<String>();
        if (organizeID != null) {
            String sel = "PARENTID=?";
            String args[] = new String[]{organizeID};
            BAUser user = null;
            Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
            if (cursor != null) {
                boolean exist = cursor.moveToFirst();
                while (exist) {
                    String userId = cursor.getString(cursor.getColumnIndex("USERID"));
                    if (!userids.contains(userId)) {
                        userids.add(userId);
                        if (!TextUtils.isEmpty(userId)) {
                            user = getUserByID(ctx, userId);
                            if (user != null) {
                                try {
                                    // ITEMINDEX is read as text and parsed. A null or non-numeric
                                    // value throws and is logged, and the user is still added with
                                    // whatever index it already had.
                                    user.setIndex(Integer.valueOf(cursor.getString(cursor.getColumnIndex("ITEMINDEX"))));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            if (user != null) {
                                users.add(user);
                            }
                        }

                    }
                    exist = cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return users;
    }

    /**
     * Joins TYPE "1" relations of this user to organization rows, looking up each PARENTID with
     * getOrgByOrgID, one query per row. IDs without an organization row are skipped. Nothing
     * de-duplicates, so two relation rows to the same organization return it twice. An empty or
     * null userID returns an empty list without querying.
     */
    public static List<BAOrganize> getOrgsByUserID(Context ctx, String userID) {
        List<BAOrganize> organizes = new ArrayList<>();
        if (!TextUtils.isEmpty(userID)) {
            String sel = "USERID=? and TYPE=?";
            String args[] = new String[]{userID, "1"};
            BAOrganize org = null;
            Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
            if (cursor != null) {
                boolean exist = cursor.moveToFirst();
                while (exist) {
                    String orgID = cursor.getString(cursor.getColumnIndex("PARENTID"));
                    if (!TextUtils.isEmpty(orgID)) {
                        org = getOrgByOrgID(ctx, orgID);
                        if (org != null) {
                            organizes.add(org);
                        }
                    }
                    exist = cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return organizes;
    }


    /**
     * Builds a user row keyed by _id and inserts it through the provider. LEVEL, LOGIN and the
     * EXTDATA columns that initUser reads are not written here; of these, only LEVEL is written,
     * and only by updateUserInfo.
     */
    public static void insertUserInfo(final Context ctx, BAUser user) {
        ContentValues values = new ContentValues();
        values.put("_id", user.getID());
        values.put("NAME", user.getName());
        values.put("SEX", user.getSex());
        values.put("PIC", user.getPic());
        values.put("JOB", user.getJob());
        values.put("DEP", user.getDepartment());
        values.put("NAME", user.getName());
        values.put("NOTE", user.getNote());
        values.put("EMAIL", user.getEmail());
        values.put("STATUS", user.getStatus());
        values.put("NAMESP", user.getNameSP());
        values.put("MOBILE", user.getMobile());
        values.put("OPHONE", user.getOPhone());
        values.put("SAASID", user.getSsid());
        values.put("BIRTHDAY", user.getBirthday());
        values.put("NAMEALLSP", user.getNameAllSP());
        values.put("JOBNUMBER", user.getJobNum());
        values.put("ROOMNUMBER", user.getRoomNum());
        values.put("SHORTNUMBER", user.getShortNum());
        values.put("USERSTATUS", user.getUserStatus());
        values.put("LASTOFFDATE", user.getLastOffDate());
        ctx.getContentResolver().insert(BAProvider.User.CONTENT_URI, values);
    }

    /**
     * Overwrites the profile columns of the row whose _id equals user.getID(); _id, LOGIN and the
     * EXTDATA columns keep their stored values. Unlike insertUserInfo, it also writes LEVEL. An
     * unknown ID updates nothing.
     */
    public static void updateUserInfo(final Context ctx, BAUser user) {
        ContentValues values = new ContentValues();
        values.put("SEX", user.getSex());
        values.put("PIC", user.getPic());
        values.put("JOB", user.getJob());
        values.put("DEP", user.getDepartment());
        values.put("NAME", user.getName());
        values.put("NOTE", user.getNote());
        values.put("EMAIL", user.getEmail());
        values.put("STATUS", user.getStatus());
        values.put("NAMESP", user.getNameSP());
        values.put("MOBILE", user.getMobile());
        values.put("OPHONE", user.getOPhone());
        values.put("SAASID", user.getSsid());
        values.put("BIRTHDAY", user.getBirthday());
        values.put("NAMEALLSP", user.getNameAllSP());
        values.put("JOBNUMBER", user.getJobNum());
        values.put("ROOMNUMBER", user.getRoomNum());
        values.put("SHORTNUMBER", user.getShortNum());
        values.put("USERSTATUS", user.getUserStatus());
        values.put("LASTOFFDATE", user.getLastOffDate());
        values.put("LEVEL", user.getLevel());
        String sel = "_id=?";
        String[] args = new String[]{user.getID()};
        ctx.getContentResolver().update(BAProvider.User.CONTENT_URI, values, sel, args);
    }

    /**
     * Looks up one user by primary key and maps it with initUser. It returns null when the ID is
     * absent or the resolver gives no cursor. getUsersByParentID, getFriendsByGroupingID and
     * loadGroupMembers call it once per relation row.
     */
    public static BAUser getUserByID(final Context ctx, String userID) {
        BAUser user = null;
        String sel = "_id=?";
        String args[] = new String[]{userID};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.User.CONTENT_URI, BAProvider.User.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                user = initUser(cursor);
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Maps the current row of cursor to a BAUser without moving or closing it, so the caller must
     * position it on a row and close it afterwards. The projection must contain every column read
     * here, since getColumnIndex returns -1 for a column it lacks.
     */
    public static BAUser initUser(Cursor cursor) {
        BAUser user = new BAUser();
        user.setID(cursor.getString(cursor.getColumnIndex("_id")));
        user.setSex(cursor.getString(cursor.getColumnIndex("SEX")));
        user.setPic(cursor.getString(cursor.getColumnIndex("PIC")));
        user.setJob(cursor.getString(cursor.getColumnIndex("JOB")));
        user.setDepartment(cursor.getString(cursor.getColumnIndex("DEP")));
        user.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        user.setNote(cursor.getString(cursor.getColumnIndex("NOTE")));
        user.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
        user.setLogin(cursor.getString(cursor.getColumnIndex("LOGIN")));
        user.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
        user.setNameSP(cursor.getString(cursor.getColumnIndex("NAMESP")));
        user.setMobile(cursor.getString(cursor.getColumnIndex("MOBILE")));
        user.setOPhone(cursor.getString(cursor.getColumnIndex("OPHONE")));
        user.setSsid(cursor.getString(cursor.getColumnIndex("SAASID")));
        user.setBirthday(cursor.getLong(cursor.getColumnIndex("BIRTHDAY")));
        user.setNameAllSP(cursor.getString(cursor.getColumnIndex("NAMEALLSP")));
        user.setJobNum(cursor.getString(cursor.getColumnIndex("JOBNUMBER")));
        user.setRoomNum(cursor.getString(cursor.getColumnIndex("ROOMNUMBER")));
        user.setShortNum(cursor.getString(cursor.getColumnIndex("SHORTNUMBER")));
        user.setExtData(cursor.getString(cursor.getColumnIndex("EXTDATA")));
        user.setExtData1(cursor.getString(cursor.getColumnIndex("EXTDATA1")));
        user.setExtData2(cursor.getString(cursor.getColumnIndex("EXTDATA2")));
        user.setUserStatus(cursor.getInt(cursor.getColumnIndex("USERSTATUS")));
        user.setLastOffDate(cursor.getString(cursor.getColumnIndex("LASTOFFDATE")));
        user.setLevel(cursor.getInt(cursor.getColumnIndex("LEVEL")));
        return user;
    }


    /**
     * Looks for an existing row with the same PARENTID, TYPE and USERID and returns without
     * writing if it finds one, so repeated calls leave a single relation. The check and the insert
     * both run under the class lock, which stops two calls made through this class from both
     * passing the check. Writes that go straight to the provider are not covered. A null relation
     * is ignored.
     */
    public synchronized static void insertRelation(final Context ctx, BARelation relation) {
        if (relation != null) {
            String sel = "PARENTID=? and TYPE=? and USERID=? ";
            String args[] = new String[]{relation.getParentID(), relation.getRelationId(), relation.getChildID()};
            Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.close();
                    return;
                }
                cursor.close();
            }
            // Stores the three key columns checked above plus SAASID, ITEMINDEX and the three
            // extra fields; loadGroupMembers later reads ExtData as a role and ExtData1 as a
            // nickname.
            ContentValues values = new ContentValues();
            values.put("PARENTID", relation.getParentID());
            values.put("SAASID", relation.getSsid());
            values.put("TYPE", relation.getRelationId());
            values.put("USERID", relation.getChildID());
            values.put("ITEMINDEX", relation.getIndex());
            values.put("ExtData", relation.getExtData());
            values.put("ExtData1", relation.getExtData1());
            values.put("ExtData2", relation.getExtData2());
            ctx.getContentResolver().insert(BAProvider.Relation.CONTENT_URI, values);
        }
    }

    /**
     * Adds one relation per user ID with type "3", the group's ID as parent and the group's SSID.
     * Each goes through insertRelation, so members already present are skipped. Every member costs
     * a query plus an insert, with no transaction around the loop.
     */
    public static void addGroupMembers(Context ctx, BAGroup group, List<String> members) {
        for (String uid : members) {
            BARelation relation = new BARelation();
            relation.setType("3");
            relation.setChildID(uid);
            relation.setParentID(group.getID());
            relation.setSsid(group.getSsid());
            insertRelation(ctx, relation);
        }
    }

    /**
     * The args array is reused, and only slot 2 changes per user, so each delete removes that
     * user's TYPE "3" row under this group. An empty list deletes nothing.
     */
    public static void removeGroupMembers(Context ctx, BAGroup group, List<String> userIDs) {
        String selection = "TYPE=? and PARENTID=? and USERID=?";
        String args[] = new String[]{String.valueOf("3"), group.getID(), ""};
        for (String memberID : userIDs) {
            args[2] = memberID;
            ctx.getContentResolver().delete(BAProvider.Relation.CONTENT_URI, selection, args);
        }
    }

    /**
     * Removes every TYPE "1" relation, the links that getOrgsByUserID and the user-count code
     * read; organization rows stay.
     */
    public static void clearOrgRelation(Context ctx) {
        String sel = "TYPE=?";
        String args[] = new String[]{"1"};
        ctx.getContentResolver().delete(BAProvider.Relation.CONTENT_URI, sel, args);
    }


    /**
     * An empty child ID widens the delete to every row with that parent and type; otherwise only
     * that user's row under the parent and type is removed. A null relation does nothing.
     */
    public static void deleteRelation(final Context ctx, BARelation relation) {
        if (relation != null) {
            String selection;
            String arg[];
            if (TextUtils.isEmpty(relation.getChildID())) {
                selection = "PARENTID=? and TYPE=?";
                arg = new String[]{relation.getParentID(), relation.getRelationId()};
            } else {
                selection = "PARENTID=? and USERID=? and TYPE=?";
                arg = new String[]{relation.getParentID(), relation.getChildID(), relation.getRelationId()};
            }
            ctx.getContentResolver().delete(BAProvider.Relation.CONTENT_URI, selection, arg);
        }
    }

    /**
     * Deletes every TYPE "2" relation that names this user, so they leave every friend grouping at
     * once. Empty IDs are ignored.
     */
    public static void deleteRelationByUserId(Context context, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String sel = "TYPE=? and USERID=?";
            String args[] = new String[]{"2", userId};
            context.getContentResolver().delete(BAProvider.Relation.CONTENT_URI, sel, args);
        }
    }


    /**
     * Matches the ID only among rows of TYPE "0" or "5", so a message with the same ID but another
     * type gives null. The extra braces only scope the locals.
     */
    public static BANormalMsg getNormalMsgByID(final Context ctx, String msgID) {
        BANormalMsg msg = null;
        {
            String sel = "_id=? and (TYPE=? or TYPE=?)";
            String args[] = new String[]{msgID, "0", "5"};
            Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, args, null);
            if (cursor != null) {
                boolean exist = cursor.moveToFirst();
                if (!exist) {
                    cursor.close();
                } else {
                    msg = initNormalMsgByCur(cursor);
                    cursor.close();
                }
            }
        }
        return msg;
    }

    /**
     * Returns every TYPE "3" message with this app code, in provider order. The result is null
     * only when the resolver gives no cursor; no matches give an empty list.
     */
    public static List<BANormalMsg> getAppMsgByAppCode(final Context ctx, String appCode) {
        ArrayList<BANormalMsg> list = null;
        ArrayList<BANormalMsg> msgs = new ArrayList<>();
        String sel = "APPCODE=? and TYPE=?";
        String args[] = new String[]{appCode, "3"};
        BANormalMsg msg = null;
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            while (exist) {
                msg = initNormalMsgByCur(cursor);
                msgs.add(msg);
                exist = cursor.moveToNext();
            }
            cursor.close();
            list = msgs;
        }
        return list;
    }

    /**
     * Same lookup as getNormalMsgByID but restricted to TYPE "3", so the same ID stored under
     * another type gives null.
     */
    public static BANormalMsg getAppMsgByID(final Context ctx, String msgID) {
        BANormalMsg msg = null;
        String sel = "_id=? and TYPE=?";
        String args[] = new String[]{msgID, "3"};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                msg = initNormalMsgByCur(cursor);
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Accepts TYPE "1" or "5". Type "5" rows are also visible through getNormalMsgByID, so such a
     * message can be found by either method.
     */
    public static BANormalMsg getMassMsgByID(final Context ctx, String msgID) {
        BANormalMsg msg = null;
        String sel = "_id=? and (TYPE=? or TYPE=?)";
        String args[] = new String[]{msgID, "1", "5"};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                msg = initNormalMsgByCur(cursor);
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Returns one row per conversation partner whose messages have a SUBJECT containing content,
     * with the number of matching messages in _count. The caller owns the cursor and must close
     * it. It needs a logged-in user for the own ID and an open static handle.
     */
    public static Cursor searchNormalMsg(String content) {
        String myUserID = BAManager.getInstance().getLoginInfo().getUserID();
        // Both placeholders before LIKE take the own user ID. content is wrapped in % so it
        // matches anywhere, and any % or _ inside content also acts as a wildcard.
        String[] selArgs = new String[]{myUserID, myUserID, "%" + content + "%"};
        StringBuffer newsql = new StringBuffer();
        newsql.append("SELECT *");
        newsql.append(", count(*) as ");
        newsql.append("_count");
        // The inner UNION labels each message with the other party in newfrom: messages not sent
        // by me use FROMID, and messages sent by me use TOID. With me = u1, the messages u2→u1
        // "hi", u1→u2 "hi there" and u3→u1 "hi" filtered by "hi" give u2 with _count 2 and u3 with
        // _count 1. UNION also drops rows identical in every column.
        newsql.append(" FROM ( SELECT *, ");
        newsql.append("FROMID");
        newsql.append(" as newfrom from ");
        newsql.append(BAProvider.Message.Table_Name);
        newsql.append(" WHERE ");
        newsql.append("FROMID");
        newsql.append(" !=? UNION SELECT *, ");
        newsql.append("TOID");
        newsql.append(" as newfrom from ");
        newsql.append(BAProvider.Message.Table_Name);
        newsql.append(" WHERE ");
        newsql.append("FROMID");
        newsql.append(" =?) as newtable WHERE newtable.");
        newsql.append("SUBJECT");
        // Grouping by newfrom folds each partner into one row; the non-aggregated columns come
        // from a row that SQLite picks within the group.
        newsql.append(" LIKE ? GROUP BY newtable.newfrom");
        Cursor cursor = database.rawQuery(newsql.toString(), selArgs);
        return cursor;
    }

    /**
     * When chatId equals the own user ID, ignoring case, only messages sent to oneself match;
     * otherwise any message with chatId as sender or recipient matches. Results are newest first,
     * and SUBJECT is matched as a substring. chatId must be non-null because equalsIgnoreCase is
     * called on it.
     */
    public static List<BAMessage> searchNormalMsgByChatId(final Context ctx, String chatId, String content) {
        List<BAMessage> messageList = new ArrayList<>();
        String sel;
        if (chatId.equalsIgnoreCase(BAManager.getInstance().getLoginInfo().getUserID())) {
            sel = "(FROMID=? and TOID=?) and SUBJECT LIKE ?";
        } else {
            sel = "(FROMID=? or TOID=?) and SUBJECT LIKE ?";
        }

        String[] args = new String[]{chatId, chatId, "%" + content + "%"};
        String order = "DATE desc";
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, args, order);
        if (cursor != null && cursor.getCount() != 0) {
            boolean next = cursor.moveToFirst();
            while (next) {
                BANormalMsg msg = initNormalMsgByCur(cursor);
                messageList.add(msg);
                next = cursor.moveToNext();
            }
        }
        cursor.close();
        return messageList;
    }

    /**
     * Searches group messages within one group, newest first, matching SUBJECT as a substring as
     * searchNormalMsgByChatId does.
     */
    public static List<BAMessage> searchGMsgByChatId(final Context ctx, String chatId, String content) {
        List<BAMessage> messageList = new ArrayList<>();
        String sel = "GROUPID=? and SUBJECT Like ?";
        String[] args = new String[]{chatId, "%" + content + "%"};
        String order = "DATE desc";
        Cursor cursor = ctx.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection, sel, args, order);
        if (cursor != null && cursor.getCount() != 0) {
            boolean next = cursor.moveToFirst();
            while (next) {
                BAGroupMsg msg = initGroupMsgByCur(cursor);
                messageList.add(msg);
                next = cursor.moveToNext();
            }
        }
        cursor.close();
        return messageList;
    }

    /**
     * Returns one row per group that has a message with a matching SUBJECT, with that group's
     * match count in _count. DATE is selected again after *, and as in searchNormalMsg the bare
     * columns come from one row of the group. The caller must close the cursor.
     */
    public static Cursor searchGMsg(String content) {
        String args[] = new String[]{"%" + content + "%"};
        StringBuffer newsql = new StringBuffer();
        newsql.append("SELECT * ");
        newsql.append(", count(");
        newsql.append("GROUPID");
        newsql.append(") as ");
        newsql.append("_count");
        newsql.append(", ");
        newsql.append("DATE");
        newsql.append(" FROM ");
        newsql.append(BAProvider.GroupMSG.Table_Name);
        newsql.append(" WHERE ");
        newsql.append("SUBJECT");
        newsql.append(" LIKE ? GROUP BY ");
        newsql.append("GROUPID");
        Cursor cursor = database.rawQuery(newsql.toString(), args);
        return cursor;
    }

    /**
     * Picks the newest TYPE "3" message across all app codes by sorting DATE descending and taking
     * the first row; null when there is none.
     */
    public static BANormalMsg getLastNoticeMsg(final Context ctx) {
        BANormalMsg msg = null;
        String sel = "TYPE=?";
        String arg[] = new String[]{String.valueOf(3)};
        String order = "DATE desc";
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, arg, order);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                msg = initNormalMsgByCur(cursor);
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Same as the one-argument overload but limited to one app code.
     */
    public static BANormalMsg getLastNoticeMsg(final Context ctx, String appCode) {
        BANormalMsg msg = null;
        String sel = "TYPE=? and APPCODE=?";
        String arg[] = new String[]{String.valueOf(3), appCode};
        String order = "DATE desc";
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, arg, order);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                msg = initNormalMsgByCur(cursor);
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Counts TYPE "3" messages of this app code with STATUS 4 by fetching the full projection and
     * reading the row count; 0 when the resolver gives no cursor. setAllNoticeRead moves these
     * rows to STATUS 5.
     */
    public static int getUnreadNoticeCount(Context ctx, String appCode) {
        int count = 0;
        String sel = "TYPE=? and STATUS=? and APPCODE=?";
        String arg[] = new String[]{String.valueOf(3), String.valueOf(4), appCode};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, arg, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Sets STATUS to 5 on every TYPE "3" message of the app code, whatever its current status,
     * after which getUnreadNoticeCount returns 0 for that code.
     */
    public static void setAllNoticeRead(Context ctx, String appCode) {
        ContentValues values = new ContentValues();
        values.put("STATUS", 5);
        String sel = "TYPE=? and APPCODE=?";
        String arg[] = new String[]{String.valueOf(3), appCode};
        ctx.getContentResolver().update(BAProvider.Message.CONTENT_URI, values, sel, arg);
    }

    /**
     * Maps the current row without moving or closing the cursor. SOURCEMSGID, which
     * insertNormalMsg writes, is not read back, so it is not kept on a round trip.
     */
    public static BANormalMsg initNormalMsgByCur(Cursor cursor) {
        BANormalMsg msg = new BANormalMsg();
        msg.setId(cursor.getString(cursor.getColumnIndex("_id")));
        msg.setReceivers(cursor.getString(cursor.getColumnIndex("TOID")));
        msg.setFromID(cursor.getString(cursor.getColumnIndex("FROMID")));
        msg.setDate(cursor.getLong(cursor.getColumnIndex("DATE")));
        msg.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        msg.setRecNames(cursor.getString(cursor.getColumnIndex("TONAME")));
        msg.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
        msg.setSubject(cursor.getString(cursor.getColumnIndex("SUBJECT")));
        msg.setFromName(cursor.getString(cursor.getColumnIndex("SENDERNAME")));
        msg.setContentType(cursor.getString(cursor.getColumnIndex("CONTENTTYPE")));
        msg.setSsid(cursor.getString(cursor.getColumnIndex("SSID")));
        msg.setIsOpen(cursor.getInt(cursor.getColumnIndex("ISOPEN")));
        msg.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
        msg.setMsgExtType(cursor.getString(cursor.getColumnIndex("EXTTYPE")));
        msg.setOpenDate(cursor.getLong(cursor.getColumnIndex("OPENDATE")));
        msg.setDataPath(cursor.getString(cursor.getColumnIndex("DATAPATH")));
        msg.setExtData(cursor.getString(cursor.getColumnIndex("EXTDATA")));
        msg.setAttachments(cursor.getString(cursor.getColumnIndex("ATTACHMENTS")));
        msg.setBody(cursor.getString(cursor.getColumnIndex("BODY")));
        msg.setDirection(cursor.getInt(cursor.getColumnIndex("DIRECTION")));
        msg.setAppCode(cursor.getString(cursor.getColumnIndex("APPCODE")));
        return msg;
    }

    /**
     * Writes every column of a one-to-one message. The dates go in as returned by getDate(false)
     * and getOpenDate(false), and initNormalMsgByCur reads them back with getLong. Runs under the
     * class lock.
     */
    public synchronized static void insertNormalMsg(Context ctx, BANormalMsg normalMsg) {
        ContentValues values = new ContentValues();
        values.put("_id", normalMsg.getId());
        values.put("TOID", normalMsg.getReceivers());
        values.put("FROMID", normalMsg.getFromID());
        values.put("DATE", normalMsg.getDate(false));
        values.put("TYPE", normalMsg.getType());
        values.put("TONAME", normalMsg.getRecNames());
        values.put("STATUS", normalMsg.getStatus());
        values.put("SUBJECT", normalMsg.getSubject());
        values.put("BODY", normalMsg.getBody());
        values.put("SENDERNAME", normalMsg.getFromName());
        values.put("CONTENTTYPE", normalMsg.getContentType());
        values.put("SOURCEMSGID", normalMsg.getSourceMsgID());
        values.put("DIRECTION", normalMsg.getDirection());
        values.put("SSID", normalMsg.getSsid());
        values.put("ISOPEN", normalMsg.getIsOpen());
        values.put("FLAG", normalMsg.getFlag());
        values.put("EXTTYPE", normalMsg.getMsgExtType());
        values.put("OPENDATE", normalMsg.getOpenDate(false));
        values.put("DATAPATH", normalMsg.getDataPath());
        values.put("EXTDATA", normalMsg.getExtData());
        values.put("ATTACHMENTS", normalMsg.getAttachments());
        values.put("APPCODE", normalMsg.getAppCode());
        ctx.getContentResolver().insert(BAProvider.Message.CONTENT_URI, values);
    }


    /**
     * Stores an attachment keyed by ID, with MSGID linking it to its message; getAttachs and
     * deleteMsgs find attachments through that column.
     */
    public synchronized static void insertAttach(final Context ctx, final BAAttach attach) {
        ContentValues values = new ContentValues();
        values.put("ID", attach.getId());
        values.put("HOST", attach.getFsHost());
        values.put("MSGID", attach.getMsgID());
        values.put("MSGTYPE", attach.getMsgType());
        values.put("NAME", attach.getName());
        values.put("PATH", attach.getPath());
        values.put("SIZE", attach.getSize());
        values.put("EXTRA", attach.getExtraData());
        values.put("STATUS", attach.getStatus());
        values.put("TYPE", attach.getType());
        ctx.getContentResolver().insert(BAProvider.Attach.CONTENT_URI, values);
    }


    /**
     * Returns the attachments whose MSGID equals msgID. It returns null only when the resolver
     * gives no cursor, and an empty list when nothing matches; deleteMsgs checks for that null.
     */
    public static List<BAAttach> getAttachs(Context ctx, String msgID) {
        List<BAAttach> arrayList = null;
        String sel = "MSGID=?";
        String[] selArgs = new String[]{msgID};
        List<BAAttach> attachs = new ArrayList<BAAttach>();
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Attach.CONTENT_URI, BAProvider.Attach.Projection, sel, selArgs, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            while (exist) {
                attachs.add(initAttachByCur(cursor));
                exist = cursor.moveToNext();
            }
            cursor.close();
            arrayList = attachs;
        }
        return arrayList;
    }

    /**
     * Same contract as initNormalMsgByCur: the caller positions and closes the cursor.
     */
    public static BAAttach initAttachByCur(Cursor cursor) {
        BAAttach attach = new BAAttach();
        attach.setId(cursor.getString(cursor.getColumnIndex("ID")));
        attach.setFsHost(cursor.getString(cursor.getColumnIndex("HOST")));
        attach.setMsgID(cursor.getString(cursor.getColumnIndex("MSGID")));
        attach.setMsgType(cursor.getInt(cursor.getColumnIndex("MSGTYPE")));
        attach.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        attach.setPath(cursor.getString(cursor.getColumnIndex("PATH")));
        attach.setSize(cursor.getLong(cursor.getColumnIndex("SIZE")));
        attach.setExtraData(cursor.getString(cursor.getColumnIndex("EXTRA")));
        attach.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
        attach.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        return attach;
    }

    /**
     * Writes one group row. getGroupId() goes into the TYPE column, which getGroupsByType and
     * getGroupCountByType filter on and which initGroupByCursor reads back into groupId.
     */
    public synchronized static void insertGroup(final Context ctx, final BAGroup group) {
        ContentValues values = new ContentValues();
        values.put("_id", group.getID());
        values.put("NAME", group.getName());
        values.put("SSID", group.getSsid());
        values.put("ITEMINDEX", group.getIndex());
        values.put("TYPE", group.getGroupId());
        values.put("OWNERID", group.getOwnerID());
        values.put("OWNERNAME", group.getOwnerName());
        values.put("PIC", group.getPic());
        values.put("USERCOUNT", group.getUserCount());
        values.put("FLAG", group.getFlag());
        values.put("VISITERACE", group.getVisitorAce());
        values.put("CREATEDATE", group.getCreateDate());
        values.put("MEMBERCOUNT", group.getMemberCount());
        values.put("NOTE", group.getNote());
        values.put("DESC", group.getDesc());
        values.put("TAG", group.getTag());
        ctx.getContentResolver().insert(BAProvider.Groups.CONTENT_URI, values);
    }

    /**
     * Counts by fetching the full projection and reading getCount; 0 when the resolver gives no
     * cursor.
     */
    public static int getGroupCountByType(final Context ctx, int type) {
        String sel = "TYPE=?";
        String selArg[] = new String[]{type + ""};
        int count = 0;
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, sel, selArg, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the groups whose TYPE column equals type, in provider order; the list is empty, not
     * null, when none match.
     */
    public static List<BAGroup> getGroupsByType(final Context ctx, int type) {
        List<BAGroup> groupList = new ArrayList<>();
        String sel = "TYPE=?";
        String selArg[] = new String[]{type + ""};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, sel, selArg, null);
        if (cursor != null) {
            boolean hasNext = cursor.moveToFirst();
            while (hasNext) {
                groupList.add(initGroupByCursor(cursor));
                hasNext = cursor.moveToNext();
            }
            cursor.close();
        }
        return groupList;
    }

    /**
     * Row mapper shared by the group readers; it neither moves nor closes the cursor.
     */
    private static BAGroup initGroupByCursor(Cursor cursor) {
        BAGroup group = new BAGroup();
        group.setID(cursor.getString(cursor.getColumnIndex("_id")));
        group.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        group.setSsid(cursor.getString(cursor.getColumnIndex("SSID")));
        group.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
        group.setGroupId(cursor.getInt(cursor.getColumnIndex("TYPE")));
        group.setOwnerID(cursor.getString(cursor.getColumnIndex("OWNERID")));
        group.setOwnerName(cursor.getString(cursor.getColumnIndex("OWNERNAME")));
        group.setPic(cursor.getString(cursor.getColumnIndex("PIC")));
        group.setUserCount(cursor.getInt(cursor.getColumnIndex("USERCOUNT")));
        group.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
        group.setVisitorAce(cursor.getInt(cursor.getColumnIndex("VISITERACE")));
        group.setCreateDate(cursor.getString(cursor.getColumnIndex("CREATEDATE")));
        group.setNote(cursor.getString(cursor.getColumnIndex("NOTE")));
        group.setDesc(cursor.getString(cursor.getColumnIndex("DESC")));
        group.setTag(cursor.getString(cursor.getColumnIndex("TAG")));
        group.setMemberCount(cursor.getInt(cursor.getColumnIndex("MEMBERCOUNT")));
        return group;
    }

    /**
     * Returns every group row; the list is empty when there are none or the resolver gives no
     * cursor.
     */
    public static List<BAGroup> getGroups(final Context ctx) {
        List<BAGroup> groups = new ArrayList<>();
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, null, null, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            while (exist) {
                BAGroup group = initGroupByCursor(cursor);
                groups.add(group);
                exist = cursor.moveToNext();
            }
            cursor.close();
        }
        return groups;
    }

    /**
     * Returns null when no group has this _id, and loadRecentListByCur relies on that null to
     * prune recents.
     */
    public static BAGroup getGroupByID(final Context ctx, String groupID) {
        BAGroup group = null;
        String selection = "_id=?";
        String args[] = new String[]{groupID};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, selection, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (exist) {
                group = initGroupByCursor(cursor);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return group;
    }

    /**
     * Removes all group rows but leaves TYPE "3" relations and group messages in place;
     * deleteGroup clears the relations for a single group.
     */
    public static void clearGroups(final Context ctx) {
        ctx.getContentResolver().delete(BAProvider.Groups.CONTENT_URI, null, null);
    }


    /**
     * Same columns as insertNormalMsg, except that GROUPID replaces the recipient fields and
     * SOURCEMSGID and APPCODE are not stored.
     */
    public synchronized static void insertGMsg(Context ctx, BAGroupMsg groupMsg) {
        ContentValues values = new ContentValues();
        values.put("_id", groupMsg.getId());
        values.put("FROMID", groupMsg.getFromID());
        values.put("DATE", groupMsg.getDate(false));
        values.put("TYPE", groupMsg.getType());
        values.put("GROUPID", groupMsg.getGroupID());
        values.put("STATUS", groupMsg.getStatus());
        values.put("SUBJECT", groupMsg.getSubject());
        values.put("BODY", groupMsg.getBody());
        values.put("SENDERNAME", groupMsg.getFromName());
        values.put("CONTENTTYPE", groupMsg.getContentType());
        values.put("DIRECTION", groupMsg.getDirection());
        values.put("SSID", groupMsg.getSsid());
        values.put("ISOPEN", groupMsg.getIsOpen());
        values.put("FLAG", groupMsg.getFlag());
        values.put("EXTTYPE", groupMsg.getMsgExtType());
        values.put("OPENDATE", groupMsg.getOpenDate(false));
        values.put("DATAPATH", groupMsg.getDataPath());
        values.put("EXTDATA", groupMsg.getExtData());
        values.put("ATTACHMENTS", groupMsg.getAttachments());
        ctx.getContentResolver().insert(BAProvider.GroupMSG.CONTENT_URI, values);
    }

    /**
     * Looks up a group message by ID alone, with no type filter.
     */
    public static BAGroupMsg getGMsgByID(final Context ctx, String msgID) {
        BAGroupMsg msg = null;
        String sel = "_id=?";
        String args[] = new String[]{msgID};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                msg = initGroupMsgByCur(cursor);
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Group counterpart of initNormalMsgByCur, with GROUPID in place of the recipient columns and
     * no APPCODE.
     */
    public static BAGroupMsg initGroupMsgByCur(Cursor cursor) {
        BAGroupMsg msg = new BAGroupMsg();
        msg.setId(cursor.getString(cursor.getColumnIndex("_id")));
        msg.setFromID(cursor.getString(cursor.getColumnIndex("FROMID")));
        msg.setDate(cursor.getLong(cursor.getColumnIndex("DATE")));
        msg.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        msg.setGroupID(cursor.getString(cursor.getColumnIndex("GROUPID")));
        msg.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
        msg.setSubject(cursor.getString(cursor.getColumnIndex("SUBJECT")));
        msg.setFromName(cursor.getString(cursor.getColumnIndex("SENDERNAME")));
        msg.setContentType(cursor.getString(cursor.getColumnIndex("CONTENTTYPE")));
        msg.setSsid(cursor.getString(cursor.getColumnIndex("SSID")));
        msg.setIsOpen(cursor.getInt(cursor.getColumnIndex("ISOPEN")));
        msg.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
        msg.setMsgExtType(cursor.getString(cursor.getColumnIndex("EXTTYPE")));
        msg.setOpenDate(cursor.getLong(cursor.getColumnIndex("OPENDATE")));
        msg.setDataPath(cursor.getString(cursor.getColumnIndex("DATAPATH")));
        msg.setExtData(cursor.getString(cursor.getColumnIndex("EXTDATA")));
        msg.setAttachments(cursor.getString(cursor.getColumnIndex("ATTACHMENTS")));
        msg.setBody(cursor.getString(cursor.getColumnIndex("BODY")));
        msg.setDirection(cursor.getInt(cursor.getColumnIndex("DIRECTION")));
        return msg;
    }

    /**
     * Runs three separate deletes: the group row, its TYPE "3" member relations, and recents with
     * this ID and TYPE "3" or "2", the recent types that loadRecentListByCur treats as group
     * entries. Group messages are not touched. Each call is independent, with no transaction
     * around them.
     */
    public static void deleteGroup(Context ctx, String gid) {
        String sel = "_id=?";
        String args[] = new String[]{gid};
        ctx.getContentResolver().delete(BAProvider.Groups.CONTENT_URI, sel, args);

        sel = "PARENTID=? and TYPE=?";
        String selArgs[] = new String[]{gid, "3"};
        ctx.getContentResolver().delete(BAProvider.Relation.CONTENT_URI, sel, selArgs);

        // The recent table is keyed on ID rather than _id, matching getRecentByID and
        // deleteRecentById.
        sel = "ID=? and (TYPE=? OR TYPE=?)";
        String args1[] = new String[]{gid, "3", "2"};
        ctx.getContentResolver().delete(BAProvider.Recent.CONTENT_URI, sel, args1);
    }

    /**
     * Changes only NAME; an unknown ID updates nothing.
     */
    public static void updateGroupName(Context ctx, String gid, String newName) {
        String sel = "_id=?";
        String args[] = new String[]{gid};
        ContentValues values = new ContentValues();
        values.put("NAME", newName);
        ctx.getContentResolver().update(BAProvider.Groups.CONTENT_URI, values, sel, args);
    }

    /**
     * Updates the editable columns for the group's _id; SSID, TYPE, OWNERNAME and CREATEDATE keep
     * their stored values.
     */
    public static void updateGroupInfo(Context ctx, BAGroup group) {
        String sel = "_id=?";
        String args[] = new String[]{group.getID()};
        ContentValues values = new ContentValues();
        values.put("NAME", group.getName());
        values.put("USERCOUNT", group.getUserCount());
        values.put("ITEMINDEX", group.getIndex());
        values.put("DESC", group.getDesc());
        values.put("FLAG", group.getFlag());
        values.put("NOTE", group.getNote());
        values.put("MEMBERCOUNT", group.getMemberCount());
        values.put("PIC", group.getPic());
        values.put("OWNERID", group.getOwnerID());
        values.put("VISITERACE", group.getVisitorAce());
        values.put("TAG", group.getTag());
        ctx.getContentResolver().update(BAProvider.Groups.CONTENT_URI, values, sel, args);
    }

    /**
     * Deletes every friend grouping and every TYPE "2" relation. User rows stay, so getUserByID
     * still finds former friends.
     */
    public static void clearFriends(Context ctx) {
        ctx.getContentResolver().delete(BAProvider.FriendGrouping.CONTENT_URI, null, null);
        String sel = "TYPE=?";
        String args[] = new String[]{"2"};
        ctx.getContentResolver().delete(BAProvider.Relation.CONTENT_URI, sel, args);
    }

    /**
     * A null groupingID returns friends from every grouping, and a user linked to two groupings
     * then appears twice, since nothing de-duplicates. Each relation row costs one getUserByID
     * query, and IDs without a user row are skipped.
     */
    public static List<BAUser> getFriendsByGroupingID(final Context ctx, @Nullable String groupingID) {
        List<BAUser> friends = new ArrayList<>();
        String sel;
        String[] args;
        if (groupingID == null) {
            sel = "TYPE=?";
            args = new String[]{"2"};
        } else {
            sel = "TYPE=? AND PARENTID=?";
            args = new String[]{"2", groupingID};
        }
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                String userID = cursor.getString(cursor.getColumnIndex("USERID"));
                BAUser user = getUserByID(ctx, userID);
                if (user != null) {
                    friends.add(user);
                }
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return friends;

    }

    /**
     * Uses the same selection as the two-argument overload, then keeps users whose name, NAMESP or
     * NAMEALLSP contains content, or whose mobile contains it when the mobile is non-empty.
     * Matching is case-sensitive. The empty-mobile branch keeps contains from being called on a
     * missing mobile.
     */
    public static List<BAUser> getFriendsByGroupingID(final Context ctx, @Nullable String groupingID, String content) {
        List<BAUser> friends = new ArrayList<>();
        String sel;
        String[] args;
        if (groupingID == null) {
            sel = "TYPE=?";
            args = new String[]{"2"};
        } else {
            sel = "TYPE=? AND PARENTID=?";
            args = new String[]{"2", groupingID};
        }
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                String userID = cursor.getString(cursor.getColumnIndex("USERID"));
                BAUser user = getUserByID(ctx, userID);

                if (user != null) {
                    if (TextUtils.isEmpty(user.getMobile())) {
                        if (user.getName().contains(content) || user.getNameSP().contains(content) || user.getNameAllSP().contains(content)) {
                            friends.add(user);
                        }
                    } else {
                        if (user.getName().contains(content) || user.getNameSP().contains(content) || user.getNameAllSP().contains(content) ||
                                user.getMobile().contains(content)) {
                            friends.add(user);
                        }
                    }
                }
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return friends;

    }

    /**
     * Loads every TYPE "2" user ID into a list and checks membership in memory, so the cost grows
     * with the number of friends. It returns false when the resolver gives no cursor.
     */
    public static boolean isFriend(final Context ctx, String userID) {
        List<String> friendsUid = new ArrayList<>();
        String sel = "TYPE=?";
        String[] args = new String[]{"2"};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
        if (cursor == null) {
            return false;
        } else {
            boolean next = cursor.moveToFirst();
            while (next) {
                String id = cursor.getString(cursor.getColumnIndex("USERID"));
                friendsUid.add(id);
                next = cursor.moveToNext();
            }
            cursor.close();
            return friendsUid.contains(userID);
        }
    }

    /**
     * Writes a grouping keyed by _id under the class lock; a null grouping is ignored.
     */
    public synchronized static void insertFriendGrouping(final Context ctx, BAFriendGrouping grouping) {
        if (grouping != null) {
            ContentValues values = new ContentValues();
            values.put("_id", grouping.getID());
            values.put("NAME", grouping.getName());
            values.put("CREATEDATE", grouping.getCreateDate());
            values.put("SAASID", grouping.getSsid());
            ctx.getContentResolver().insert(BAProvider.FriendGrouping.CONTENT_URI, values);
        }
    }

    /**
     * Changes only NAME of the grouping with this _id.
     */
    public static void updateFriendGroupingName(Context ctx, String id, String newName) {
        String sel = "_id=?";
        String[] arg = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("NAME", newName);
        ctx.getContentResolver().update(BAProvider.FriendGrouping.CONTENT_URI, values, sel, arg);
    }

    /**
     * Removes only the grouping row; its TYPE "2" relations keep gid as PARENTID until
     * updateFriendRelation or clearFriends changes them.
     */
    public static void deleteFriendGrouping(final Context ctx, String gid) {
        String sel = "_id=?";
        String[] arg = new String[]{gid};
        ctx.getContentResolver().delete(BAProvider.FriendGrouping.CONTENT_URI, sel, arg);
    }

    /**
     * Moves TYPE "2" relations from oldGID to newGID by rewriting PARENTID. A null or empty userID
     * moves every friend in the old grouping; otherwise only that user's row moves.
     */
    public static void updateFriendRelation(Context ctx, @Nullable String userID, String oldGID, String newGID) {
        ContentValues values = new ContentValues();
        values.put("PARENTID", newGID);
        String sel;
        String[] arg;
        if (!TextUtils.isEmpty(userID)) {
            sel = "PARENTID=? and USERID=? and TYPE=?";
            arg = new String[]{oldGID, userID, "2"};
        } else {
            sel = "PARENTID=? and TYPE=?";
            arg = new String[]{oldGID, "2"};
        }
        ctx.getContentResolver().update(BAProvider.Relation.CONTENT_URI, values, sel, arg);
    }

    /**
     * Returns every grouping in provider order; the list is empty when there are none.
     */
    public static List<BAFriendGrouping> getFriendGroupings(final Context ctx) {
        List<BAFriendGrouping> groupings = new ArrayList<>();
        Cursor cursor = ctx.getContentResolver().query(BAProvider.FriendGrouping.CONTENT_URI, BAProvider.FriendGrouping.Projection, null, null, null);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            BAFriendGrouping grouping;
            while (next) {
                grouping = new BAFriendGrouping();
                grouping.setID(cursor.getString(cursor.getColumnIndex("_id")));
                grouping.setCreateDate(cursor.getString(cursor.getColumnIndex("CREATEDATE")));
                grouping.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                grouping.setSsid(cursor.getString(cursor.getColumnIndex("SAASID")));
                groupings.add(grouping);
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return groupings;
    }

    /**
     * Returns null when no grouping has this _id or the resolver gives no cursor.
     */
    public static BAFriendGrouping getFriendGroupingByID(final Context ctx, String id) {
        BAFriendGrouping grouping = null;
        String sel = "_id=?";
        String[] args = new String[]{id};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.FriendGrouping.CONTENT_URI, BAProvider.FriendGrouping.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                grouping = new BAFriendGrouping();
                grouping.setID(cursor.getString(cursor.getColumnIndex("_id")));
                grouping.setCreateDate(cursor.getString(cursor.getColumnIndex("CREATEDATE")));
                grouping.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                grouping.setSsid(cursor.getString(cursor.getColumnIndex("SAASID")));
                cursor.close();
            }
        }
        return grouping;
    }

    /**
     * Per-organization user totals: getUserCountByOrgID(Context, ...) fills it,
     * getUserCountByOrgID(String) reads it and clearMap empties it.
     */
    public static Map<String, Integer> countMap = new HashMap<>();
    public static List<String> ids = new ArrayList<>();
    /**
     * Maps each organization ID visited by getAllOrgIdById to all of its descendants, not only
     * direct children; leaves map to an empty list. Entries persist across calls.
     */
    public static HashMap<String, List<String>> orgMap = new HashMap<>();
    /**
     * Maps an organization ID to the user IDs linked to it directly by TYPE "1" relations, for the
     * subtrees counted so far.
     */
    public static HashMap<String, List<String>> userMap = new HashMap<>();

    /**
     * Empties only countMap. orgMap and userMap keep their entries, which are overwritten when a
     * later count walks the same organizations.
     */
    public static void clearMap() {
        if (!countMap.isEmpty()) {
            countMap.clear();
        }
    }

    /**
     * Reads the cache only and returns 0 for an organization not yet counted, so an empty
     * organization and an uncounted one look the same.
     */
    public static int getUserCountByOrgID(String orgID) {
        return countMap.containsKey(orgID) ? countMap.get(orgID) : 0;
    }

    /**
     * Counting from "" starts at the top-level organizations, whose PARENTID is empty, so this
     * fills the cache for the whole tree. It locks the application context, the same lock
     * getUserCountByOrgID takes, so that inner block re-enters it.
     */
    public static void initOrgChildUserCount(Context context) {
        synchronized (context.getApplicationContext()) {
            getUserCountByOrgID(context, "");
        }
    }

    public static int getUserCountByOrgID(Context context, String id) {
        return getUserCountByOrgID(context, id, false);
    }

    /**
     * Fills the cache for the whole subtree under id, not just for id. First the subtree's org IDs
     * are collected, and orgMap gets an entry for id and for every descendant. Then userMap gets
     * the users of id and of each descendant. Then every key in orgMap, which may also hold entries from earlier
     * calls, is counted again into countMap. Once a key is in countMap it is returned as is, so
     * new data only shows after clearMap() is called.
     */
    public static int getUserCountByOrgID(Context context, String id, boolean flag) {
        int count = 0;
        // A cached value is returned without locking or touching the maps.
        if (countMap.containsKey(id)) {
            count = countMap.get(id);
        } else {
            synchronized (context.getApplicationContext()) {
                // Collecting the descendants also stores orgMap entries for id and for each
                // organization below it.
                List<String> orgIds = getAllOrgIdById(context, id);
                // The organization's own users are stored first; the loop then stores the users of
                // each descendant.
                userMap.put(id, getUserIdsByOrgId(context, id));
                for (int i = 0; i < orgIds.size(); i++) {
                    List<String> userIds = getUserIdsByOrgId(context, orgIds.get(i));
                    userMap.put(orgIds.get(i), userIds);
                }
                // Every key in orgMap is recounted, not only this subtree, and each result
                // overwrites that key's countMap value.
                for (Map.Entry<String, List<String>> entry : orgMap.entrySet()) {
                    count = getUserCount(entry.getKey());
                    countMap.put(entry.getKey(), count);
                }
                // id is present here because getAllOrgIdById always stores orgMap[id], so the loop
                // above put it into countMap.
                count = countMap.get(id);
            }
        }
        return count;
    }

    /**
     * Collects every organization below id depth first: each child ID is added, then that child's
     * own descendants, before the next child. Children B and D of A, with C under B, give [B, C,
     * D]. Every visited ID, leaves included, has its full list stored in orgMap. It runs raw SQL
     * on the static handle, one query per organization.
     */
    public static List<String> getAllOrgIdById(final Context context, String id) {
        List<String> orgIds = new ArrayList<>();
        String args[] = new String[]{id};
        StringBuffer newsql = new StringBuffer();
        newsql.append("SELECT ");
        newsql.append("_id");
        newsql.append(" FROM ");
        newsql.append(BAProvider.Organize.Table_Name);
        newsql.append(" WHERE ");
        newsql.append("PARENTID");
        newsql.append("=?");
        Cursor cursor = database.rawQuery(newsql.toString(), args);
        if (cursor != null && cursor.getCount() != 0) {
            boolean hasNext = cursor.moveToFirst();
            while (hasNext) {
                String orgId = cursor.getString(cursor.getColumnIndex("_id"));
                orgIds.add(orgId);
                // The recursive call records the child's orgMap entry before its result is
                // appended here.
                orgIds.addAll(getAllOrgIdById(context, orgId));
                hasNext = cursor.moveToNext();
            }
        }
        orgMap.put(id, orgIds);
        cursor.close();
        return orgIds;
    }

    /**
     * Returns the USERID values of TYPE "1" relations whose PARENTID is id, duplicates included,
     * read through the static handle.
     */
    public static List<String> getUserIdsByOrgId(final Context context, final String id) {
        List<String> userIds = new ArrayList<>();
        String args[] = new String[]{id, "1"};
        StringBuffer newsql = new StringBuffer();
        newsql.append("SELECT ");
        newsql.append("USERID");
        newsql.append(" FROM ");
        newsql.append(BAProvider.Relation.Table_Name);
        newsql.append(" WHERE ");
        newsql.append("PARENTID");
        newsql.append("=? AND ");
        newsql.append("TYPE");
        newsql.append("=?");
        Cursor cursor = database.rawQuery(newsql.toString(), args);
        if (cursor != null && cursor.getCount() != 0) {
            boolean hasNext = cursor.moveToFirst();
            while (hasNext) {
                String userId = cursor.getString(cursor.getColumnIndex("USERID"));
                userIds.add(userId);
                hasNext = cursor.moveToNext();
            }
        }
        cursor.close();
        return userIds;
    }

    /**
     * Counts distinct users over an organization and all its descendants, using orgMap and userMap
     * filled beforehand. Direct users are added as they are, and each descendant's users only when
     * not already present. If A has user u1 and descendants B with u1, u2 and C with u2, u3, the
     * total is 3. orgMap needs an entry for orgId, and userMap needs one for every descendant.
     */
    public static int getUserCount(String orgId) {
        List<String> allMembers = new ArrayList<>();
        List<String> childOrgIds = orgMap.get(orgId); //得到所有子机构的ID
        List<String> userlist = userMap.get(orgId);
        if (userlist != null) {
            allMembers.addAll(userlist);
        }

        int size = childOrgIds.size();
        for (int i = 0; i < size; i++) {
            String childOrgId = childOrgIds.get(i);
            List<String> userIds = userMap.get(childOrgId);
            int s = userIds.size();
            for (int j = 0; j < s; j++) {
                String userId = userIds.get(j);
                if (!allMembers.contains(userId)) {
                    allMembers.add(userId);
                }
            }
            List<String> ids = userMap.get(childOrgId);
            if (ids.size() == 0) {
                continue;
            } else {
                getUserCount(childOrgId);
            }
        }
        return allMembers.size();
    }

    /**
     * Builds the recent list in two passes: pinned entries (TOP not 0), most recently pinned
     * first, then unpinned entries newest first. pageSize bounds the rows read from both cursors
     * together: with pageSize 20 and 3 pinned rows kept, the second pass may read 17. A remainder
     * of zero or less reads nothing.
     */
    public static List<BARecent> loadRecentList(final Context ctx, int pageSize) {
        List<BARecent> recents = new ArrayList<>();
        String sel = "TOP!=0";
        String order = "TOP desc";
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Recent.CONTENT_URI, BAProvider.Recent.Projection, sel, null, order);
        if (cursor != null) {
            recents.addAll(loadRecentListByCur(cursor, pageSize, ctx));
            cursor.close();
        }
        sel = "TOP==0";
        order = "DATE desc";
        cursor = ctx.getContentResolver().query(BAProvider.Recent.CONTENT_URI, BAProvider.Recent.Projection, sel, null, order);
        if (cursor != null) {
            // The remainder uses the number of rows kept, not read, so a pinned row pruned in the
            // first pass gives the second pass one more slot.
            recents.addAll(loadRecentListByCur(cursor, pageSize - recents.size(), ctx));
            cursor.close();
        }
        return recents;
    }

    /**
     * Reads at most pageSize rows in the cursor's order and builds a BARecent from each. One
     * getGroupByID query runs per row, whatever its type.
     */
    private static List<BARecent> loadRecentListByCur(Cursor cursor, int pageSize, Context ctx) {
        List<BARecent> recents = new ArrayList<>();
        if (cursor != null) {
            int index = 0;
            boolean hasNext = cursor.moveToFirst();
            while (hasNext && index < pageSize) {
                BARecent recent = new BARecent();
                int type = cursor.getInt(cursor.getColumnIndex("TYPE"));

                String id = cursor.getString(cursor.getColumnIndex("ID"));
                recent.setId(id);
                recent.setType(type);
                recent.setDate(cursor.getLong(cursor.getColumnIndex("DATE")));
                recent.setTopDate(cursor.getLong(cursor.getColumnIndex("TOP")));
                recent.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                BAGroup groupByID = getGroupByID(ctx, id);
                // group recents whose group no longer exists are dropped
                if (groupByID == null && (type == 2 || type == 3)) {
                    // deleteRecentById removes every recent with this ID, of any TYPE. The pruned
                    // row still counts toward pageSize, because index increments either way.
                    deleteRecentById(ctx, id);
                } else {
                    recents.add(recent);
                }
                hasNext = cursor.moveToNext();
                index++;
            }
        }
        return recents;
    }

    /**
     * Recents are keyed by the pair of ID and TYPE; returns null when that pair is absent.
     */
    public static BARecent getRecentByID(final Context ctx, String id, int type) {
        BARecent recent = null;
        String sel = "ID=? and TYPE=?";
        String args[] = new String[]{id, String.valueOf(type)};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Recent.CONTENT_URI, BAProvider.Recent.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                recent = new BARecent();
                recent.setDate(cursor.getLong(cursor.getColumnIndex("DATE")));
                recent.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                recent.setTopDate(cursor.getLong(cursor.getColumnIndex("TOP")));
                recent.setId(cursor.getString(cursor.getColumnIndex("ID")));
                recent.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                cursor.close();
            }
        }
        return recent;
    }

    /**
     * Upsert keyed on ID and TYPE, where a count query decides between update and insert. DATE is
     * written only when non-zero, so an update with date 0 keeps the stored date. TOP is never
     * written here, so pinning survives updates. When the resolver gives no cursor, it inserts.
     */
    public static void updateRecent(final Context ctx, BARecent recent) {
        String sel = "ID=? and TYPE=?";
        String[] args = new String[]{recent.getId(), recent.getType() + ""};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Recent.CONTENT_URI, BAProvider.Recent.Projection, sel, args, null);

        ContentValues values = new ContentValues();
        values.put("ID", recent.getId());
        values.put("NAME", recent.getName());
        if (recent.getDate() != 0) {
            values.put("DATE", recent.getDate());
        }
        values.put("TYPE", recent.getType());
        if (cursor != null) {
            int cnt = cursor.getCount();
            cursor.close();
            if (cnt != 0) {
                ctx.getContentResolver().update(BAProvider.Recent.CONTENT_URI, values, sel, args);
                return;
            }
        }
        // Reached when no row matches or no cursor came back.
        ctx.getContentResolver().insert(BAProvider.Recent.CONTENT_URI, values);
    }

    /**
     * Deletes only the row with this exact ID and TYPE, unlike deleteRecentById, which ignores
     * TYPE.
     */
    public static void deleteRecent(final Context ctx, BARecent recent) {
        String sel = "ID=? and TYPE=?";
        String[] args = new String[]{recent.getId(), recent.getType() + ""};
        ctx.getContentResolver().delete(BAProvider.Recent.CONTENT_URI, sel, args);
    }

    public static void deleteRecentById(final Context ctx, String gid) {
        String sel = "ID=?";
        String[] args = new String[]{gid};
        ctx.getContentResolver().delete(BAProvider.Recent.CONTENT_URI, sel, args);
    }

    /**
     * Calls updateRecent first so the row exists before TOP changes. A zero top date unpins, and
     * any other value pins.
     */
    public static void updateRecentTop(final Context ctx, BARecent recent) {
        updateRecent(ctx, recent);
        if (recent.getTopDate() == 0) {
            cancelRecentToTop(ctx, recent);
        } else {
            setRecentToTop(ctx, recent);
        }
    }

    /**
     * TOP is set to the current time rather than to recent.getTopDate(), so loadRecentList orders
     * pinned rows by when they were pinned.
     */
    public static void setRecentToTop(final Context ctx, BARecent recent) {
        String sel = "ID=? and TYPE=?";
        String[] args = new String[]{recent.getId(), recent.getType() + ""};
        ContentValues values = new ContentValues();
        values.put("TOP", System.currentTimeMillis());
        ctx.getContentResolver().update(BAProvider.Recent.CONTENT_URI, values, sel, args);
    }

    /**
     * Writing 0 moves the row into the unpinned pass of loadRecentList.
     */
    public static void cancelRecentToTop(final Context ctx, BARecent recent) {
        String sel = "ID=? and TYPE=?";
        String[] args = new String[]{recent.getId(), recent.getType() + ""};
        ContentValues values = new ContentValues();
        values.put("TOP", 0);
        ctx.getContentResolver().update(BAProvider.Recent.CONTENT_URI, values, sel, args);
    }

    /**
     * Maps each TYPE "2" relation of the user to its grouping, with one getFriendGroupingByID
     * query per row. Relations pointing at deleted groupings are skipped.
     */
    public static List<BAFriendGrouping> getGroupingsByUserID(final Context ctx, String userID) {
        String sel = "USERID=? and TYPE=?";
        List<BAFriendGrouping> groupings = new ArrayList<>();
        String args[] = new String[]{userID, "2"};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
        if (cursor != null) {
            boolean hasNext = cursor.moveToFirst();
            while (hasNext) {
                String orgId = cursor.getString(cursor.getColumnIndex("PARENTID"));
                BAFriendGrouping grouping = getFriendGroupingByID(ctx, orgId);
                if (grouping != null) {
                    groupings.add(grouping);
                }
                hasNext = cursor.moveToNext();
            }
            cursor.close();
        }
        return groupings;
    }

    /**
     * Removes the one-to-one messages in both directions between the two users; attachment rows
     * stay.
     */
    public static void clearMsgHistory(final Context ctx, String myID, String secId) {
        String sel = "(FROMID=? and TOID=?) or (FROMID=? and TOID=?)";
        String[] selArg = new String[]{secId, myID, myID, secId};
        ctx.getContentResolver().delete(BAProvider.Message.CONTENT_URI, sel, selArg);
    }

    /**
     * Removes every message of one group; attachment rows are not deleted.
     */
    public static void clearGroupMsgHistory(Context ctx, String groupID) {
        String sel = "GROUPID=?";
        String args[] = new String[]{groupID};
        ctx.getContentResolver().delete(BAProvider.GroupMSG.CONTENT_URI, sel, args);
    }

    /**
     * Clears both message tables, all attachments and all recents; users, groups, relations and
     * meetings stay.
     */
    public static void clearAllMsgHistory(final Context ctx) {
        ctx.getContentResolver().delete(BAProvider.Message.CONTENT_URI, null, null);
        ctx.getContentResolver().delete(BAProvider.GroupMSG.CONTENT_URI, null, null);
        ctx.getContentResolver().delete(BAProvider.Attach.CONTENT_URI, null, null);
        ctx.getContentResolver().delete(BAProvider.Recent.CONTENT_URI, null, null);
    }


    /**
     * Fills whichever of the three outputs are non-null from the group's TYPE "3" relations,
     * appending without clearing them. nicknameMap gets an entry for every row, taken from
     * ExtData1. userList receives the users that getUserByID finds, and mgrList receives the IDs
     * whose ExtData is "1". Both only happen for rows with a non-empty USERID and when userList is
     * non-null.
     */
    public static void loadGroupMembers(Context context, String groupID, List<BAUser> userList, List<String> mgrList, Map<String, String> nicknameMap) {
        String sel = "PARENTID=? AND TYPE=?";
        String[] args = new String[]{groupID, "3"};
        Cursor cursor = context.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                String userID = cursor.getString(cursor.getColumnIndex("USERID"));
                String role = cursor.getString(cursor.getColumnIndex("ExtData"));
                String nickName = cursor.getString(cursor.getColumnIndex("ExtData1"));
                if (nicknameMap != null) {
                    nicknameMap.put(userID, nickName);
                }

                if (userList != null && !TextUtils.isEmpty(userID)) {
                    BAUser user = getUserByID(context, userID);
                    if (user != null) {
                        userList.add(user);
                    }

                    // A manager ID is recorded even when its user row is missing and the user was
                    // not added to userList.
                    if (!TextUtils.isEmpty(role) && mgrList != null) {
                        if (role.equals("1")) {
                            mgrList.add(userID);
                        }
                    }
                }
                next = cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Returns "" when there is no relation row, and null when the row exists but has no nickname.
     * The cursor is closed before returning.
     */
    public static String getGroupUserNickname(Context ctx, String groupID, String userID) {
        String sel = "PARENTID=? and TYPE=? and USERID=?";
        String[] args = new String[]{groupID, "3", userID};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, sel, args, null);
        String nickname = "";
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (exist) {
                nickname = cursor.getString(cursor.getColumnIndex("ExtData1"));
            }
            cursor.close();
        }
        return nickname;
    }

    /**
     * Sets DATE and STATUS together on a one-to-one message; other columns stay.
     */
    public static void updateMsgDate(final Context ctx, String msgID, long newTime, int status) {
        String sel = "_id=?";
        String arg[] = new String[]{msgID};
        ContentValues values = new ContentValues();
        values.put("DATE", newTime);
        values.put("STATUS", status);
        ctx.getContentResolver().update(BAProvider.Message.CONTENT_URI, values, sel, arg);
    }

    /**
     * Updates STATUS and PATH of the attachment with this ID; the other columns stay.
     */
    public static void updateAttachStatusAndPath(final Context ctx, BAAttach attach) {
        String sel = "ID=?";
        String arg[] = new String[]{attach.getId()};
        ContentValues values = new ContentValues();
        values.put("STATUS", attach.getStatus());
        values.put("PATH", attach.getPath());
        ctx.getContentResolver().update(BAProvider.Attach.CONTENT_URI, values, sel, arg);
    }

    /**
     * Like updateAttachStatusAndPath, but PATH keeps its stored value.
     */
    public static void updateAttachStatus(Context ctx, BAAttach attach) {
        String sel = "ID=?";
        String arg[] = new String[]{attach.getId()};
        ContentValues values = new ContentValues();
        values.put("STATUS", attach.getStatus());
        ctx.getContentResolver().update(BAProvider.Attach.CONTENT_URI, values, sel, arg);
    }

    /**
     * Returns null when no attachment has this ID or the resolver gives no cursor.
     */
    public static BAAttach getAttachByID(Context ctx, String attachID) {
        BAAttach attach = null;
        String sel = "ID=?";
        String[] arg = new String[]{attachID};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Attach.CONTENT_URI, BAProvider.Attach.Projection, sel, arg, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                attach = initAttachByCur(cursor);
                cursor.close();
            }
        }
        return attach;
    }

    /**
     * Returns every TYPE "1" or "5" message newest first, the same type set that getMassMsgByID
     * accepts.
     */
    public static List<BANormalMsg> loadMassMsgList(final Context ctx) {
        List<BANormalMsg> messages = new ArrayList<>();
        String sel = "TYPE=? or TYPE=?";
        String[] arg = new String[]{"1", "5"};
        String order = "DATE desc";
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, sel, arg, order);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                BANormalMsg message = initNormalMsgByCur(cursor);
                messages.add(message);
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return messages;
    }

    /**
     * Changes only STATUS of the one-to-one message with this _id.
     */
    public static void updateNormalMsgStatus(Context ctx, String msgID, int status) {
        String sel = "_id=?";
        String arg[] = new String[]{msgID};
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        ctx.getContentResolver().update(BAProvider.Message.CONTENT_URI, values, sel, arg);
    }


    /**
     * Overwrites EXTTYPE and SUBJECT together, so the subject that the search methods match
     * changes along with the type.
     */
    public static void updateNormalMsgExtType(Context ctx, String msgID, int msgExtType, String subject) {
        String sel = "_id=?";
        String arg[] = new String[]{msgID};
        ContentValues values = new ContentValues();
        values.put("EXTTYPE", msgExtType);
        values.put("SUBJECT", subject);
        ctx.getContentResolver().update(BAProvider.Message.CONTENT_URI, values, sel, arg);
    }

    /**
     * Group-message counterpart of updateNormalMsgStatus.
     */
    public static void updateGroupMsgStatus(Context ctx, String msgID, int status) {
        String sel = "_id=?";
        String arg[] = new String[]{msgID};
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        ctx.getContentResolver().update(BAProvider.GroupMSG.CONTENT_URI, values, sel, arg);
    }

    /**
     * Group-message counterpart of updateMsgDate, setting DATE and STATUS together.
     */
    public static void updateGroupMsgDate(final Context ctx, String msgID, long newTime, int status) {
        String sel = "_id=?";
        String arg[] = new String[]{msgID};
        ContentValues values = new ContentValues();
        values.put("DATE", newTime);
        values.put("STATUS", status);
        ctx.getContentResolver().update(BAProvider.GroupMSG.CONTENT_URI, values, sel, arg);
    }

    /**
     * Joins every organization ID with a ";" after each one, so two organizations give "a;b;" with
     * a trailing separator, and none gives "". Only the _id column is fetched.
     */
    public static String getAllOrgIDs(final Context ctx) {
        StringBuilder sb = new StringBuilder();
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Organize.CONTENT_URI,
                new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            boolean hasNext = cursor.moveToFirst();
            while (hasNext) {
                sb.append(cursor.getString(cursor.getColumnIndex("_id")));
                sb.append(";");
                hasNext = cursor.moveToNext();
            }
            cursor.close();
        }
        return sb.toString();
    }

    /**
     * Reads meeting rows newest first and stops at the first row whose CMDNAME is "LiveMeetReq"
     * when isLive, or "MeetReq" otherwise. That row and every older row are left out, so the list
     * holds only rows newer than it. The list is empty when the first row already matches.
     */
    public static List<BAAVCmd> getAllMeetings(Context context, boolean isLive) {
        List<BAAVCmd> avCmds = new ArrayList<>();
        String order = "DATE DESC";
        Cursor cursor = context.getContentResolver().query(BAProvider.Meeting.CONTENT_URI, BAProvider.Meeting.project, null, null, order);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                BAAVCmd cmd = new BAAVCmd();
                cmd.setGuid(cursor.getString(cursor.getColumnIndex("ID")));
                cmd.setSubject(cursor.getString(cursor.getColumnIndex("SUBJECT")));
                cmd.setReceiverID(cursor.getString(cursor.getColumnIndex("RECEIVER")));
                cmd.setExtData(cursor.getString(cursor.getColumnIndex("EXTDATA")));
                cmd.setBody(cursor.getString(cursor.getColumnIndex("BODY")));
                cmd.setContentType(cursor.getString(cursor.getColumnIndex("CONTENTTYPE")));
                cmd.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
                cmd.setDate(cursor.getLong(cursor.getColumnIndex("DATE")));
                cmd.setCmdName(cursor.getString(cursor.getColumnIndex("CMDNAME")));
                cmd.setSendSSID(cursor.getString(cursor.getColumnIndex("SENDERSSID")));
                cmd.setSendID(cursor.getString(cursor.getColumnIndex("SENDERID")));
                cmd.setSendName(cursor.getString(cursor.getColumnIndex("SENDERNAME")));
                if ((isLive ? cmd.getCmdName().equals("LiveMeetReq") : cmd.getCmdName().equals("MeetReq"))) {
                    break;
                } else {
                    avCmds.add(cmd);
                }
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return avCmds;
    }

    /**
     * Returns null when no meeting has this ID; the cursor is closed after the branch in both
     * cases.
     */
    public static BAAVCmd getMeetingByID(final Context ctx, String mid) {
        BAAVCmd cmd = null;
        String select = "ID=?";
        String args[] = new String[]{mid};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Meeting.CONTENT_URI, BAProvider.Meeting.project, select, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (exist) {
                cmd = new BAAVCmd();
                cmd.setGuid(cursor.getString(cursor.getColumnIndex("ID")));
                cmd.setSubject(cursor.getString(cursor.getColumnIndex("SUBJECT")));
                cmd.setReceiverID(cursor.getString(cursor.getColumnIndex("RECEIVER")));
                cmd.setExtData(cursor.getString(cursor.getColumnIndex("EXTDATA")));
                cmd.setBody(cursor.getString(cursor.getColumnIndex("BODY")));
                cmd.setContentType(cursor.getString(cursor.getColumnIndex("CONTENTTYPE")));
                cmd.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
                cmd.setDate(cursor.getLong(cursor.getColumnIndex("DATE")));
                cmd.setSendSSID(cursor.getString(cursor.getColumnIndex("SENDERSSID")));
                cmd.setSendID(cursor.getString(cursor.getColumnIndex("SENDERID")));
                cmd.setCmdName(cursor.getString(cursor.getColumnIndex("CMDNAME")));
                cmd.setSendName(cursor.getString(cursor.getColumnIndex("SENDERNAME")));
            }
            cursor.close();
        }
        return cmd;
    }


    /**
     * Defaults an empty content type to "Text/Text". The default is set on the passed cmd too, so
     * the caller sees it afterwards.
     */
    public static void insertMeeting(Context context, BAAVCmd cmd) {
        ContentValues values = new ContentValues();
        values.put("ID", cmd.getGuid());
        values.put("RECEIVER", cmd.getReceiverID());
        values.put("BODY", cmd.getBody());
        if (TextUtils.isEmpty(cmd.getContentType())) {
            cmd.setContentType("Text/Text");
        }
        values.put("CONTENTTYPE", cmd.getContentType());
        values.put("EXTDATA", cmd.getExtData());
        values.put("STATUS", cmd.getStatus());
        values.put("SUBJECT", cmd.getSubject());
        values.put("DATE", cmd.getDate());
        values.put("SENDERID", cmd.getSendID());
        values.put("SENDERNAME", cmd.getSendName());
        values.put("SENDERSSID", cmd.getSendSSID());
        values.put("CMDNAME", cmd.getCmdName());
        context.getContentResolver().insert(BAProvider.Meeting.CONTENT_URI, values);
    }


    /**
     * Removes the meeting with this ID; no effect when it is absent.
     */
    public static void deleteMeeting(Context context, String meetID) {
        String select = "ID=?";
        String arg[] = new String[]{meetID};
        context.getContentResolver().delete(BAProvider.Meeting.CONTENT_URI, select, arg);

    }


    /**
     * Marks a meeting as read by setting STATUS to 1.
     */
    public static void setMeetingRead(Context context, String meeID) {
        String select = "ID=?";
        String arg[] = new String[]{meeID};
        ContentValues values = new ContentValues();
        values.put("STATUS", 1);
        context.getContentResolver().update(BAProvider.Meeting.CONTENT_URI, values, select, arg);
    }

    /**
     * Deletes a one-to-one message but not its attachments; deleteMsgs removes both.
     */
    public static void deleteMsg(Context ctx, String msgId) {
        String sel = "_id=?";
        String[] selArg = new String[]{msgId};
        ctx.getContentResolver().delete(BAProvider.Message.CONTENT_URI, sel, selArg);
    }

    /**
     * Group-message counterpart of deleteMsg, also leaving attachments in place.
     */
    public static void deleteGroupMsg(Context ctx, String msgId) {
        String sel = "_id=?";
        String[] selArg = new String[]{msgId};
        ctx.getContentResolver().delete(BAProvider.GroupMSG.CONTENT_URI, sel, selArg);
    }

    public static void deleteAttach(Context ctx, String id) {
        String sel = "ID=?";
        String[] selArg = new String[]{id};
        ctx.getContentResolver().delete(BAProvider.Attach.CONTENT_URI, sel, selArg);
    }

    /**
     * Inserts without checking for an existing ID, unlike insertApp and insertFriendInvitation,
     * which upsert.
     */
    public static void insertCollect(Context ctx, BACollect collect) {
        ContentValues values = new ContentValues();
        values.put("ID", collect.getId());
        values.put("SENDERID", collect.getSendID());
        values.put("SENDNAME", collect.getSendName());
        values.put("SOURCE", collect.getSource());
        values.put("CONTENTTYPE", collect.getContentType());
        values.put("CONTENT", collect.getContent());
        values.put("CREATEDATE", collect.getCreateDate());
        ctx.getContentResolver().insert(BAProvider.Collect.CONTENT_URI, values);
    }

    /**
     * Removes the collected item with this ID.
     */
    public static void deleteCollect(Context ctx, String collectID) {
        String sel = "ID=?";
        String[] selArg = new String[]{collectID};
        ctx.getContentResolver().delete(BAProvider.Collect.CONTENT_URI, sel, selArg);
    }

    /**
     * Returns all collected items ordered by CREATEDATE descending; CREATEDATE is read as a
     * string.
     */
    public static ArrayList<BACollect> getAllCollects(final Context ctx) {
        String order = "CREATEDATE desc";
        ArrayList<BACollect> collects = new ArrayList<>();
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Collect.CONTENT_URI, BAProvider.Collect.Projection, null, null, order);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                BACollect collect = new BACollect();
                collect.setId(cursor.getString(cursor.getColumnIndex("ID")));
                collect.setCreateDate(cursor.getString(cursor.getColumnIndex("CREATEDATE")));
                collect.setSendName(cursor.getString(cursor.getColumnIndex("SENDNAME")));
                collect.setSendID(cursor.getString(cursor.getColumnIndex("SENDERID")));
                collect.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                collect.setContentType(cursor.getString(cursor.getColumnIndex("CONTENTTYPE")));
                collect.setSource(cursor.getString(cursor.getColumnIndex("SOURCE")));
                collects.add(collect);
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return collects;
    }

    /**
     * Returns null when no item has this ID or the resolver gives no cursor.
     */
    public static BACollect getCollectById(final Context ctx, String id) {
        BACollect collect = null;
        String sel = "ID=?";
        String[] selArg = new String[]{id};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.Collect.CONTENT_URI, BAProvider.Collect.Projection, sel, selArg, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (exist) {
                collect = new BACollect();
                collect.setId(cursor.getString(cursor.getColumnIndex("ID")));
                collect.setSendID(cursor.getString(cursor.getColumnIndex("SENDERID")));
                collect.setSendName(cursor.getString(cursor.getColumnIndex("SENDNAME")));
                collect.setContentType(cursor.getString(cursor.getColumnIndex("CONTENTTYPE")));
                collect.setCreateDate(cursor.getString(cursor.getColumnIndex("CREATEDATE")));
                collect.setSource(cursor.getString(cursor.getColumnIndex("SOURCE")));
                collect.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return collect;
    }

    /**
     * For each message, deletes every attachment whose MSGID matches, then deletes the message
     * from the table matching its class: BANormalMsg rows from the message table and BAGroupMsg
     * rows from the group-message table. Any other subclass only loses its attachments. Each
     * message costs one attachment query plus separate deletes.
     */
    public static void deleteMsgs(Context ctx, List<BAMessage> msgs) {
        for (BAMessage msg : msgs) {
            List<BAAttach> attachs = getAttachs(ctx, msg.getId());
            if (attachs != null) {
                for (BAAttach attach : attachs) {
                    BADataHelper.deleteAttach(ctx, attach.getId());
                }
            }
            if (msg instanceof BANormalMsg) {
                String sel = "_id=?";
                String[] selArg = new String[]{msg.getId()};
                ctx.getContentResolver().delete(BAProvider.Message.CONTENT_URI, sel, selArg);
            } else if (msg instanceof BAGroupMsg) {
                String sel = "_id=?";
                String[] selArg = new String[]{msg.getId()};
                ctx.getContentResolver().delete(BAProvider.GroupMSG.CONTENT_URI, sel, selArg);
            }
        }
    }

    /**
     * Looks up by LOGIN instead of _id and returns only the first matching row.
     */
    public static BAUser getUserByLogin(Context ctx, String login) {
        BAUser user = null;
        String sel = "LOGIN=?";
        String args[] = new String[]{login};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.User.CONTENT_URI, BAProvider.User.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
            } else {
                user = initUser(cursor);
                cursor.close();
            }
        }
        return user;
    }


    /**
     * Upsert keyed on USERID, so this method keeps at most one invitation row per user, and later
     * calls overwrite every field. The column names here, including SASSID and DERECTION, must
     * stay as they are because getAllFriendInvitation reads the same names.
     */
    public static void insertFriendInvitation(Context context, BAFriendInvitation invitation) {
        String sel = "USERID=?";
        String[] args = new String[]{invitation.getUserId()};
        Cursor cursor = context.getContentResolver().query(BAProvider.FriendInvitation.CONTENT_URI, BAProvider.FriendInvitation.Projection, sel, args, null);
        ContentValues values = new ContentValues();
        values.put("INVITEID", invitation.getInviteId());
        values.put("USERID", invitation.getUserId());
        values.put("USERNAME", invitation.getUserName());
        values.put("SASSID", invitation.getSassId());
        values.put("GROUPID", invitation.getGroupId());
        values.put("OPERDATE", invitation.getOperDate());
        values.put("STATUS", invitation.getStatus());
        values.put("STATE", invitation.getState());
        values.put("REASON", invitation.getReason());
        values.put("DERECTION", invitation.getDirection());
        values.put("DESC", invitation.getDesc());
        if (cursor != null && cursor.getCount() != 0) {
            context.getContentResolver().update(BAProvider.FriendInvitation.CONTENT_URI, values, sel, args);
            cursor.close();
        } else {
            cursor.close();
            context.getContentResolver().insert(BAProvider.FriendInvitation.CONTENT_URI, values);
        }
    }

    /**
     * Runs a count query first and deletes only when a row with this USERID exists.
     */
    public static void deleteFriendInvitation(Context ctx, String id) {
        String sel = "USERID=?";
        String[] args = new String[]{id};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.FriendInvitation.CONTENT_URI, BAProvider.FriendInvitation.Projection, sel, args, null);
        if (cursor != null && cursor.getCount() != 0) {
            ctx.getContentResolver().delete(BAProvider.FriendInvitation.CONTENT_URI, sel, args);
        }
        cursor.close();
    }

    /**
     * Returns every invitation ordered by OPERDATE descending; the list is empty when there are
     * none.
     */
    public static ArrayList<BAFriendInvitation> getAllFriendInvitation(final Context ctx) {
        ArrayList<BAFriendInvitation> invitations = new ArrayList<>();
        String order = "OPERDATE desc";
        Cursor cursor = ctx.getContentResolver().query(BAProvider.FriendInvitation.CONTENT_URI, BAProvider.FriendInvitation.Projection, null, null, order);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                BAFriendInvitation invitation = new BAFriendInvitation();
                invitation.setInviteId(cursor.getString(cursor.getColumnIndex("INVITEID")));
                invitation.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
                invitation.setUserName(cursor.getString(cursor.getColumnIndex("USERNAME")));
                invitation.setSassId(cursor.getString(cursor.getColumnIndex("SASSID")));
                invitation.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
                invitation.setOperDate(cursor.getString(cursor.getColumnIndex("OPERDATE")));
                invitation.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
                invitation.setState(cursor.getInt(cursor.getColumnIndex("STATE")));
                invitation.setDirection(cursor.getInt(cursor.getColumnIndex("DERECTION")));
                invitation.setReason(cursor.getString(cursor.getColumnIndex("REASON")));
                invitation.setDesc(cursor.getString(cursor.getColumnIndex("DESC")));
                invitation.setState(cursor.getInt(cursor.getColumnIndex("STATE")));
                invitations.add(invitation);
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return invitations;
    }

    /**
     * Changes only STATUS on rows with this USERID; STATE is a separate column, set by
     * updateFriendInvitationState.
     */
    public static void updateFriendInvitationStatus(Context context, String userId, int status) {
        String sel = "USERID=?";
        String args[] = new String[]{userId};
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        context.getContentResolver().update(BAProvider.FriendInvitation.CONTENT_URI, values, sel, args);
    }


    /**
     * Changes only STATE on rows with this USERID, leaving STATUS untouched.
     */
    public static void updateFriendInvitationState(Context ctx, String userId, int state) {
        String sel = "USERID=?";
        String args[] = new String[]{userId};
        ContentValues values = new ContentValues();
        values.put("STATE", state);
        ctx.getContentResolver().update(BAProvider.FriendInvitation.CONTENT_URI, values, sel, args);
    }

    /**
     * Upsert keyed on ID: a count query chooses update or insert, and the same values go to
     * either.
     */
    public static void insertApp(Context ctx, BAApp app) {
        String sel = "ID=?";
        String[] args = new String[]{app.getId()};
        Cursor cursor = ctx.getContentResolver().query(BAProvider.APP.CONTENT_URI, BAProvider.APP.Projection, sel, args, null);
        ContentValues values = new ContentValues();
        values.put("ID", app.getId());
        values.put("NAME", app.getName());
        values.put("ICON", app.getIcon());
        values.put("ITEMINDEX", app.getIndex());
        values.put("URL", app.getUrl());
        values.put("SHOWINCHATLIST", app.getShowInChatList());
        values.put("CODE", app.getCode());
        if (cursor != null && cursor.getCount() != 0) {
            ctx.getContentResolver().update(BAProvider.APP.CONTENT_URI, values, sel, args);
            cursor.close();
        } else {
            cursor.close();
            ctx.getContentResolver().insert(BAProvider.APP.CONTENT_URI, values);
        }
    }


    /**
     * Returns every app in provider order; the list is empty when there are none.
     */
    public static List<BAApp> getAllApp(Context context) {
        List<BAApp> appList = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(BAProvider.APP.CONTENT_URI, BAProvider.APP.Projection, null, null, null);
        if (cursor != null) {
            boolean next = cursor.moveToFirst();
            while (next) {
                BAApp app = new BAApp();
                app.setId(cursor.getString(cursor.getColumnIndex("ID")));
                app.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                app.setIcon(cursor.getString(cursor.getColumnIndex("ICON")));
                app.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
                app.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                app.setShowInChatList(cursor.getInt(cursor.getColumnIndex("SHOWINCHATLIST")));
                app.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
                appList.add(app);
                next = cursor.moveToNext();
            }
            cursor.close();
        }
        return appList;
    }

    /**
     * Returns null when no app has this code. When the query gives no cursor, it returns an empty
     * BAApp instead. The cursor is closed on every path.
     */
    public static BAApp getAppByCode(Context context, String appCode) {
        String sel = "CODE=?";
        String[] args = new String[]{appCode};
        BAApp app = new BAApp();
        Cursor cursor = context.getContentResolver().query(BAProvider.APP.CONTENT_URI, BAProvider.APP.Projection, sel, args, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (!exist) {
                cursor.close();
                return null;
            }
            if (cursor.getCount() != 0) {
                app.setId(cursor.getString(cursor.getColumnIndex("ID")));
                app.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                app.setIcon(cursor.getString(cursor.getColumnIndex("ICON")));
                app.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
                app.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                app.setShowInChatList(cursor.getInt(cursor.getColumnIndex("SHOWINCHATLIST")));
                app.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
            }
            cursor.close();
        }
        return app;
    }

    /**
     * Deletes every message with this app code, whatever its TYPE, without touching attachments.
     */
    public static void deleteAppMsgByCode(Context context, String appCode) {
        String sel = "APPCODE=?";
        String selArg[] = new String[]{appCode};
        context.getContentResolver().delete(BAProvider.Message.CONTENT_URI, sel, selArg);
    }
}
