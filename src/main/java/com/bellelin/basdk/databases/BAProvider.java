/*
 * Exposes the IM SQLite tables through a ContentProvider under the authority
 * com.bellelin.im.provider. Each call maps its URI through uriMatcher and resolveUri to a table
 * name and, for URIs ending in a numeric row id, a filter on that id. The database is opened
 * lazily by ensureDatabase from the static name given to setDatabaseName, so until that name is
 * set, query and insert return null and delete and update return -1. Insert, update and delete
 * post change notifications for cursors registered in query. The nested table classes hold table
 * names, column names, content URIs and column arrays, and the classes after them repeat these
 * under older names.
 */
package com.bellelin.basdk.databases;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;

public class BAProvider extends ContentProvider {

    /**
     * Helper for the database named currentDatabaseName. ensureDatabase closes and replaces it
     * whenever the static databaseName changes, so a database object obtained before a switch
     * belongs to a closed helper.
     */
    private BaDatabaseHelper dbHelper;
    /**
     * -1 is UriMatcher.NO_MATCH. An unregistered URI therefore matches to -1 and falls into the
     * default branch of getType and resolveUri.
     */
    private static UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Static, so one name is shared by every instance of this provider in the process. While it is
     * null or empty, no database is available.
     */
    private static String databaseName = null;
    /**
     * The name dbHelper was created with. ensureDatabase compares it with databaseName to detect a
     * switch.
     */
    private String currentDatabaseName = null;

    static {
        // Each table gets two codes. The bare table path gets a directory code, and the table path
        // followed by a number gets an item code equal to the directory code times 100 plus 1 (#
        // matches a numeric segment). For example, .../j gives 1 and .../j/42 gives 101. getType
        // and resolveUri both switch on these codes, so a new table needs entries in both.
        uriMatcher.addURI("com.bellelin.im.provider", ChatMessageTable.tableName, 1);
        uriMatcher.addURI("com.bellelin.im.provider", ChatMessageTable.tableName + "/#", 101);
        uriMatcher.addURI("com.bellelin.im.provider", GroupMessageTable.tableName, 2);
        uriMatcher.addURI("com.bellelin.im.provider", GroupMessageTable.tableName + "/#", 201);
        uriMatcher.addURI("com.bellelin.im.provider", FileTable.tableName, 3);
        uriMatcher.addURI("com.bellelin.im.provider", FileTable.tableName + "/#", 301);
        uriMatcher.addURI("com.bellelin.im.provider", UserTable.tableName, 5);
        uriMatcher.addURI("com.bellelin.im.provider", UserTable.tableName + "/#", 501);
        uriMatcher.addURI("com.bellelin.im.provider", CategoryTable.tableName, 6);
        uriMatcher.addURI("com.bellelin.im.provider", CategoryTable.tableName + "/#", 601);
        uriMatcher.addURI("com.bellelin.im.provider", ContactTable.tableName, 7);
        uriMatcher.addURI("com.bellelin.im.provider", ContactTable.tableName + "/#", 701);
        uriMatcher.addURI("com.bellelin.im.provider", GroupTable.tableName, 9);
        uriMatcher.addURI("com.bellelin.im.provider", GroupTable.tableName + "/#", 901);
        uriMatcher.addURI("com.bellelin.im.provider", DepartmentTable.tableName, 10);
        uriMatcher.addURI("com.bellelin.im.provider", DepartmentTable.tableName + "/#", 1001);
        uriMatcher.addURI("com.bellelin.im.provider", RecentTable.tableName, 4);
        uriMatcher.addURI("com.bellelin.im.provider", RecentTable.tableName + "/#", 401);
        uriMatcher.addURI("com.bellelin.im.provider", ConfigTable.tableName, 8);
        uriMatcher.addURI("com.bellelin.im.provider", ConfigTable.tableName + "/#", 801);
        uriMatcher.addURI("com.bellelin.im.provider", OutboxTable.tableName, 11);
        uriMatcher.addURI("com.bellelin.im.provider", OutboxTable.tableName + "/#", 1101);
        uriMatcher.addURI("com.bellelin.im.provider", MessageTable.tableName, 12);
        uriMatcher.addURI("com.bellelin.im.provider", MessageTable.tableName + "/#", 1201);
        uriMatcher.addURI("com.bellelin.im.provider", InviteTable.tableName, 13);
        uriMatcher.addURI("com.bellelin.im.provider", InviteTable.tableName + "/#", 1301);
        uriMatcher.addURI("com.bellelin.im.provider", AppTable.tableName, 14);
        uriMatcher.addURI("com.bellelin.im.provider", AppTable.tableName + "/#", 1401);
    }


    /**
     * Only stores the name. The switch happens on the next provider call, when ensureDatabase sees
     * the new value, closes the old helper and opens one for the new name.
     */
    public static void setDatabaseName(String name) {
        databaseName = name;
    }

    public BAProvider() {

    }

    @Override
    public boolean onCreate() {
        // No database is opened here because its name may not be known yet; ensureDatabase opens
        // it on first use.
        return true;
    }
    /**
     * Returns false when no name is set; otherwise it makes dbHelper belong to databaseName.
     * Trace: the first call with name "u1" finds currentDatabaseName null, so it records "u1" and
     * creates a helper. Later calls while the name stays "u1" reuse that helper. After
     * setDatabaseName("u2"), the next call closes the "u1" helper and creates one for "u2".
     */
    private boolean ensureDatabase() {
        if (TextUtils.isEmpty(databaseName)) {
            return false;
        }
        if (!databaseName.equals(currentDatabaseName)) {
            currentDatabaseName = databaseName;
            if (dbHelper != null) {
                dbHelper.close();
            }
            dbHelper = new BaDatabaseHelper(getContext(), currentDatabaseName);
        }

        if (dbHelper == null) {
            dbHelper = new BaDatabaseHelper(getContext(), currentDatabaseName);
        }
        return true;
    }

    /**
     * Null when ensureDatabase fails; every caller in this class checks for null before use.
     */
    private SQLiteDatabase getReadableDatabase () {
        return ensureDatabase() ? dbHelper.getReadableDatabase() : null;
    }

    private SQLiteDatabase getWritableDatabase () {
        return ensureDatabase() ? dbHelper.getWritableDatabase() : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();;
        // resolveUri supplies the table and, for item URIs, an id filter. appendWhere puts that
        // filter into the WHERE clause, and SQLiteQueryBuilder joins it with the caller's
        // selection using AND. For example, .../h/7 with selection "NAME=?" queries table "h" for
        // _id=7 AND (NAME=?).
        QueryParams queryParams = resolveUri(uri);
        if (! TextUtils.isEmpty(queryParams.selection))
            queryBuilder.appendWhere(queryParams.selection);
        if (! TextUtils.isEmpty(queryParams.tableName))
            queryBuilder.setTables(queryParams.tableName);
        SQLiteDatabase db = getReadableDatabase();
        // No database name has been set yet, so the caller gets a null cursor.
        if (db == null) return null;
        // The query runs inside a transaction. setTransactionSuccessful is reached only if the
        // query does not throw, and finally ends the transaction in both cases so it is not left
        // open.
        db.beginTransaction();
        Cursor cursor ;
        try {
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Registers the cursor on the requested URI, so notifyChange calls from insert, update and
        // delete on that URI reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Directory codes give the dir MIME type and item codes give the item MIME type. Codes 9,
        // 10, 901 and 1001 (GroupTable and DepartmentTable) are not listed, so their URIs reach
        // the default branch and return null, like unknown URIs.
        switch (uriMatcher.match(uri)){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
                return "vnd.android.cursor.dir/vnd.qim.data";
            case 101:
            case 201:
            case 301:
            case 401:
            case 501:
            case 601:
            case 701:
            case 801:
            case 1101:
            case 1201:
            case 1301:
            case 1401:
                return "vnd.android.cursor.item/vnd.qim.data";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI is resolved before anything else, so an unknown URI, null values or empty values
        // return null without touching the database.
        QueryParams queryParams = resolveUri(uri);
        if (values == null || values.size() == 0 || queryParams == null) return null;
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return null;
        Uri rtnUri = null;
        int nRowId = 0;
        // Upsert path: when values carry _id and a row with that _id already exists, the row is
        // updated and the method returns here. The insert and its notifyChange below are then
        // skipped.
        if(values.containsKey("_id"))
        {
            Cursor checkcursor = db.query(queryParams.tableName, new String[] { "_id" }, "_id=?", new String[] { values.getAsString("_id")}, null, null, null);
            if (checkcursor != null) {
                checkcursor.moveToFirst();
                // The result of moveToFirst is not used; the row count alone decides between
                // update and insert, and the cursor is closed on both branches.
                if (checkcursor.getCount() > 0) {
                    checkcursor.close();
                    if (uri.equals(ContactTable.contentUri)) {
                        nRowId = db.update(queryParams.tableName, values, "USERID=? and TYPE=? and PARENTID=?", new String[]{values.getAsString("USERID"), values.getAsString("TYPE"), values.getAsString("PARENTID")});
                    }else{
                        nRowId = db.update(queryParams.tableName, values, "_id=?", new String[]{values.getAsString("_id")});
                    }
                    // nRowId holds the number of rows db.update changed, and that count is what
                    // gets appended to the returned URI. For example, one changed row yields
                    // .../m/1 whatever its _id. When zero rows change, null is returned.
                    if (nRowId > 0) {
                        rtnUri = ContentUris.withAppendedId(uri, nRowId);
                    }

                    return rtnUri;
                } else {
                    checkcursor.close();
                }
            }
        }

        try{
            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id builds the
            // returned URI and triggers the notification. A thrown exception is caught here and
            // also leaves the result null.
            long ret = db.insert(queryParams.tableName, null, values);
            if (ret > 0) {
                rtnUri = ContentUris.withAppendedId(uri, ret);
                // Notifies on the new row's own URI, for example .../j/43, not on the table URI
                // that was passed in.
                getContext().getContentResolver().notifyChange(rtnUri, null);
            }
        }catch(Exception e)
        {

        }
        return rtnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // -1 signals that no database is available; 0 means nothing matched.
        if (db == null) return -1;
        QueryParams queryParams = resolveUri(uri);
        int ret = 0;
        if (queryParams != null)
            ret = db.delete(queryParams.tableName, DatabaseUtils.concatenateWhere(queryParams.selection, selection), selectionArgs);
        // Sent even when the URI did not resolve and nothing was deleted.
        this.getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Same -1 convention as delete.
        if (db == null) return -1;
        QueryParams queryParams = resolveUri(uri);
        int ret = 0;
        if (queryParams != null)
        {
            // Combines filters the same way as delete, and values are written to every matching
            // row. Unlike delete, the notification is sent only when the URI resolved.
            ret = db.update(queryParams.tableName, values, DatabaseUtils.concatenateWhere(queryParams.selection, selection), selectionArgs);
            this.getContext().getContentResolver().notifyChange(uri, null);
        }
        return ret;
    }

    /**
     * Maps a matched code to a table name and, for item codes, to a selection on the row id; any
     * URI the matcher does not know returns null. The id is path segment 1, the number after the
     * table name. For example, .../d/12 gives table "d" and "_id=12". The matcher accepted only
     * digits for that segment, so it is concatenated into the SQL as is.
     */
    private QueryParams resolveUri (Uri uri) {
        QueryParams queryParams = new QueryParams();
        switch (uriMatcher.match(uri)) {
            case 1:
                queryParams.tableName = ChatMessageTable.tableName;
                break;
            case 2:
                queryParams.tableName = GroupMessageTable.tableName;
                break;
            case 3:
                queryParams.tableName = FileTable.tableName;
                break;
            case 4:
                queryParams.tableName = RecentTable.tableName;
                break;
            case 5:
                queryParams.tableName = UserTable.tableName;
                break;
            case 6:
                queryParams.tableName = CategoryTable.tableName;
                break;
            case 7:
                queryParams.tableName = ContactTable.tableName;
                break;
            case 8:
                queryParams.tableName = ConfigTable.tableName;
                break;
            case 9:
                queryParams.tableName = GroupTable.tableName;
                break;
            case 10:
                queryParams.tableName = DepartmentTable.tableName;
                break;
            case 11:
                queryParams.tableName = OutboxTable.tableName;
                break;
            case 12:
                queryParams.tableName = MessageTable.tableName;
                break;
            case 13:
                queryParams.tableName = InviteTable.tableName;
                break;
            case 14:
                queryParams.tableName = AppTable.tableName;
                break;
            case 101:
                queryParams.tableName = ChatMessageTable.tableName;
                queryParams.selection = "_id=" + uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 201:
                queryParams.tableName = GroupMessageTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 301:
                queryParams.tableName = FileTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 401:
                queryParams.tableName = RecentTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 501:
                queryParams.tableName = UserTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 601:
                queryParams.tableName = CategoryTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;

                break;
            case 701:
                queryParams.tableName = ContactTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 801:
                queryParams.tableName = ConfigTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 901:
                queryParams.tableName = GroupTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 1001:
                queryParams.tableName = DepartmentTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 1101:
                queryParams.tableName = OutboxTable.tableName;
                // The outbox, message and app item URIs filter on the ID column rather than _id,
                // matching their column arrays, which list "ID".
                queryParams.selection = "ID="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 1201:
                queryParams.tableName = MessageTable.tableName;
                queryParams.selection = "ID="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 1301:
                queryParams.tableName = InviteTable.tableName;
                queryParams.selection = "_id="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            case 1401:
                queryParams.tableName = AppTable.tableName;
                queryParams.selection = "ID="+ uri.getPathSegments().get(1);
                queryParams.columns = null;
                break;
            default:
                return null;
        }
        return queryParams;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // super.applyBatch applies each operation by calling this provider's insert, update or
        // delete. Wrapping it in one transaction commits the batch together, and an exception from
        // any operation skips setTransactionSuccessful, so finally rolls the whole batch back.
        // Without a database it falls through to the plain per-operation path.
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return super.applyBatch(operations);
        }
        ContentProviderResult[] results ;
        database.beginTransaction();
        try {
            results = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return results;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Uses the same single-transaction approach for inserts. Each row goes through insert, so
        // the _id upsert and the contact-specific update apply row by row.
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return super.bulkInsert(uri, values);
        }

        database.beginTransaction();
        try {
            for (ContentValues contentValues :values) {
                insert(uri, contentValues);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // This is the number of values passed in, not the number of rows written; rows whose
        // insert returned null are still counted.
        return values.length;
    }

    /**
     * Columns of the chat message table "j". Its contentUri matches code 1, and .../j/<n> matches
     * 101, filtered on _id.
     */
    public final static class ChatMessageTable implements BaseColumns {
        public static final String tableName = "j";
        public static final String TO_ID = "TOID";
        public static final String FROM_ID = "FROMID";
        public static final String DATE = "DATE";
        public static final String TYPE = "TYPE";
        public static final String TO_NAME = "TONAME";
        public static final String STATUS = "STATUS";
        public static final String SUBJECT = "SUBJECT";
        public static final String SENDER_NAME = "SENDERNAME";
        public static final String CONTENT_TYPE = "CONTENTTYPE";
        public static final String SS_ID = "SSID";
        public static final String IS_OPEN = "ISOPEN";
        public static final String FLAG = "FLAG";
        public static final String EXT_TYPE = "EXTTYPE";
        public static final String OPEN_DATE = "OPENDATE";
        public static final String DATA_PATH = "DATAPATH";
        public static final String EXT_DATA = "EXTDATA";
        public static final String SOURCEMSGID = "SOURCEMSGID";
        public static final String ATTACHMENTS = "ATTACHMENTS";
        public static final String BODY = "BODY";
        public static final String DIRECTION = "DIRECTION";

        /**
         * Built from the provider authority plus tableName, so it matches this table's directory
         * code; every other table builds its URI the same way.
         */
        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        /**
         * The array also lists "APPCODE", which has no constant of its own.
         */
        public static final String[] columns = { _ID, TO_ID, FROM_ID,
                DATE, TYPE, TO_NAME,
                STATUS, SUBJECT, SENDER_NAME,
                CONTENT_TYPE, SS_ID, IS_OPEN,
                FLAG, EXT_TYPE, OPEN_DATE,
                DATA_PATH, EXT_DATA, SOURCEMSGID, ATTACHMENTS, BODY, DIRECTION, "APPCODE"};
    }

    /**
     * Columns of the group message table "g", reached through codes 2 and 201.
     */
    public final static class GroupMessageTable implements BaseColumns {
        public static final String tableName = "g";
        public static final String FROM_ID = "FROMID";
        public static final String SENDER_NAME = "SENDERNAME";
        public static final String DATE = "DATE";
        public static final String TYPE = "TYPE";
        public static final String GROUP_ID = "GROUPID";
        public static final String STATUS = "STATUS";
        public static final String SUBJECT = "SUBJECT";
        public static final String MSG_FLAG = "MSGFLAG";
        public static final String CONTENT_TYPE = "CONTENTTYPE";
        public static final String SS_ID = "SSID";
        public static final String IS_OPEN = "ISOPEN";
        public static final String FLAG = "FLAG";
        public static final String EXT_TYPE = "EXTTYPE";
        public static final String OPEN_DATE = "OPENDATE";
        public static final String DATA_PATH = "DATAPATH";
        public static final String EXT_DATA = "EXTDATA";
        public static final String ATTACHMENTS = "ATTACHMENTS";
        public static final String BODY = "BODY";
        public static final String DIRECTION = "DIRECTION";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { _ID, FROM_ID, DATE,
                TYPE, GROUP_ID, STATUS,
                SUBJECT, MSG_FLAG, CONTENT_TYPE,
                SENDER_NAME, SS_ID, IS_OPEN,
                FLAG, EXT_TYPE, OPEN_DATE,
                DATA_PATH, EXT_DATA, ATTACHMENTS, BODY, DIRECTION};
    }

    /**
     * Table "b", reached through codes 3 and 301. Its column array lists "ID" in place of _ID.
     */
    public final static class FileTable implements BaseColumns {
        public static final String tableName = "b";
        public static final String NAME = "NAME";
        public static final String SIZE = "SIZE";
        public static final String HOST = "HOST";
        public static final String TYPE = "TYPE";
        public static final String PATH = "PATH";
        public static final String MSGID = "MSGID";
        public static final String STATUS = "STATUS";
        public static final String MSG_TYPE = "MSGTYPE";
        public static final String EXTRA = "EXTRA";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { "ID", NAME, SIZE, HOST, TYPE, PATH, MSGID, STATUS,
                MSG_TYPE, EXTRA};
    }

    /**
     * Table "l", reached through codes 4 and 401. Its column array starts with TYPE and uses "ID"
     * rather than _ID.
     */
    public final static class RecentTable implements BaseColumns {
        public static final String tableName = "l";
        public static final String TYPE = "TYPE";
        public static final String DATE = "DATE";
        public static final String TOP = "TOP";
        public static final String NAME = "NAME";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { TYPE, "ID", DATE,
                TOP, NAME};
    }

    /**
     * Table "k", reached through codes 6 and 601, and aliased below as Organize.
     */
    public final static class CategoryTable implements BaseColumns {
        public static final String tableName = "k";
        public static final String NAME = "NAME";
        public static final String DATE = "DATE";
        public static final String ITEM_INDEX = "ITEMINDEX";
        public static final String STYLE = "STYLE";
        public static final String SAAS_ID = "SAASID";
        public static final String PARENT_ID = "PARENTID";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { _ID, NAME, DATE,
                ITEM_INDEX, STYLE, SAAS_ID, PARENT_ID};
    }

    /**
     * Table "e", reached through codes 10 and 1001. Its DATE constant names the CREATEDATE column.
     */
    public final static class DepartmentTable implements BaseColumns {
        public static final String tableName = "e";
        public static final String NAME = "NAME";
        public static final String DATE = "CREATEDATE";
        public static final String SAAS_ID = "SAASID";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { _ID, NAME, DATE, SAAS_ID};
    }

    /**
     * Table "m", reached through codes 7 and 701. insert identifies existing rows posted to its
     * contentUri by USERID, TYPE and PARENTID.
     */
    public final static class ContactTable implements BaseColumns {
        public static final String tableName = "m";
        public static final String TYPE = "TYPE";
        public static final String USER_ID = "USERID";
        public static final String SAAS_ID = "SAASID";
        public static final String PARENT_ID = "PARENTID";
        public static final String ITEM_INDEX = "ITEMINDEX";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { _ID, TYPE, USER_ID,
                SAAS_ID, PARENT_ID, ITEM_INDEX,
                "ExtData", "ExtData1", "ExtData2"};
    }

    /**
     * Table "o", reached through codes 5 and 501. Many entries in its column array are literal
     * strings without constants.
     */
    public final static class UserTable implements BaseColumns{
        public static final String tableName = "o";
        public static final String SEX = "SEX";
        public static final String PIC = "PIC";
        public static final String JOB = "JOB";
        public static final String DEP = "DEP";
        public static final String NAME = "NAME";
        public static final String NOTE = "NOTE";
        public static final String EMAIL = "EMAIL";
        public static final String LOGIN = "LOGIN";
        public static final String MOBILE = "MOBILE";
        public static final String LEVEL = "LEVEL";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { _ID, SEX, PIC, JOB,
                DEP, NAME, NOTE, EMAIL, LOGIN,
                "STATUS", "NAMESP", MOBILE,
                "OPHONE", "SAASID", "BIRTHDAY",
                "NAMEALLSP", "JOBNUMBER", "ROOMNUMBER",
                "SHORTNUMBER", "EXTDATA", "EXTDATA1",
                "EXTDATA2", "USERSTATUS", "LASTOFFDATE", LEVEL};
    }

    /**
     * Table "h", reached through codes 9 and 901. OWER_NAME names the OWNERNAME column.
     */
    public final static class GroupTable  implements  BaseColumns{
        public static final String tableName = "h";
        public static final String NAME = "NAME";
        public static final String SSID = "SSID";
        public static final String ITEM_INDEX = "ITEMINDEX";
        public static final String TYPE = "TYPE";
        public static final String OWNER_ID = "OWNERID";
        public static final String OWER_NAME = "OWNERNAME";
        public static final String PIC = "PIC";
        public static final String USER_COUNT = "USERCOUNT";
        public static final String FLAG = "FLAG";
        public static final String VISITER_ACE = "VISITERACE";
        public static final String CREATE_DATE = "CREATEDATE";
        public static final String NOTE = "NOTE";
        public static final String DESC = "DESC";
        public static final String TAG = "TAG";
        public static final String MEMBER_COUNT = "MEMBERCOUNT";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { _ID, NAME, SSID,
                ITEM_INDEX, TYPE, OWNER_ID,
                OWER_NAME, PIC, USER_COUNT,
                FLAG, VISITER_ACE, CREATE_DATE,
                NOTE, DESC, TAG,
                MEMBER_COUNT};

    }

    /**
     * Table "d", reached through codes 8 and 801, holding name/value rows keyed by CONFIG_NAME.
     */
    public final static class ConfigTable implements BaseColumns {

        public static final String tableName = "d";
        public static final String CONFIG_NAME = "CONFIG_NAME";
        public static final String CONFIG_VALUES = "CONFIG_VALUES";
        public static final String EXTRA = "EXTRA";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { _ID, CONFIG_NAME, CONFIG_VALUES, EXTRA};
    }

    /**
     * Table "c", reached through codes 12 and 1201; its item URIs filter on ID. This tableName is
     * package-private, unlike the ones above.
     */
    public final static class MessageTable implements BaseColumns {

        static final String tableName = "c";
        public static final String SOURCE = "SOURCE";
        public static final String CONTENT_TYPE = "CONTENTTYPE";
        public static final String CONTENT = "CONTENT";
        public static final String CREATEDATE = "CREATEDATE";
        public static final String SENDERID = "SENDERID";
        public static final String SENDNAME = "SENDNAME";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { "ID", SOURCE, CONTENT_TYPE, CONTENT, CREATEDATE, SENDERID, SENDNAME};
    }

    /**
     * Table "i", reached through codes 11 and 1101; its item URIs filter on ID.
     */
    public final static class OutboxTable implements  BaseColumns{

        static final String tableName = "i";
        public static final String RECEIVER = "RECEIVER";
        public static final String SUBJECT = "SUBJECT";
        public static final String EXT_DATA = "EXTDATA";
        public static final String CONTENT_TYPE = "CONTENTTYPE";
        public static final String BODY = "BODY";
        public static final String STATUS = "STATUS";
        public static final String DATE = "DATE";
        public static final String CMDNAME = "CMDNAME";
        public static final String SENDER_ID = "SENDERID";
        public static final String SENDER_NAME = "SENDERNAME";
        public static final String SENDER_SSID = "SENDERSSID";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { "ID", RECEIVER, SUBJECT, EXT_DATA, CONTENT_TYPE, BODY, STATUS, DATE, CMDNAME, SENDER_ID, SENDER_NAME, SENDER_SSID};
    }

    /**
     * Table "a_2", reached through codes 14 and 1401; its item URIs filter on the ID column named
     * by the ID constant.
     */
    public final static class AppTable implements BaseColumns{
        static final String tableName = "a_2";
        public static final String ID = "ID";
        public static final String NAME = "NAME";
        public static final String ICON = "ICON";
        public static final String URL = "URL";
        public static final String INDEX = "ITEMINDEX";
        public static final String SHOW_IN_CHATLIST = "SHOWINCHATLIST";
        public static final String CODE = "CODE";

        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String[] columns = { ID, NAME, ICON, URL, INDEX, SHOW_IN_CHATLIST, CODE};
    }

    /**
     * Table "f", reached through codes 13 and 1301; its item URIs filter on _id.
     */
    public final static class InviteTable implements BaseColumns{
        static final String tableName = "f";
        public static final Uri contentUri = Uri.parse("content://com.bellelin.im.provider/"
                + tableName);

        public static final String INVITE_ID = "INVITEID";
        public static final String USER_ID = "USERID";
        public static final String USER_NAME = "USERNAME";
        public static final String S_ASS_ID = "SASSID";
        public static final String GROUP_ID = "GROUPID";
        public static final String OPER_DATE = "OPERDATE";
        public static final String STATUS = "STATUS";
        public static final String REASON = "REASON";
        public static final String DERECTION = "DERECTION";
        public static final String DESC = "DESC";
        public static final String STATE = "STATE";

        public static final String[] columns = { INVITE_ID, USER_ID, USER_NAME, S_ASS_ID, GROUP_ID, OPER_DATE, STATUS, REASON, DERECTION, DESC, STATE};
    }


    /*
     * The older SDK's names of the tables above (CONTENT_URI, Projection, Table_Name), used by
     * BADataHelper and the screens.
     */
    public final static class Message {
        public static final Uri CONTENT_URI = ChatMessageTable.contentUri;
        public static final String[] Projection = ChatMessageTable.columns;
        public static final String Table_Name = ChatMessageTable.tableName;
    }

    public final static class GroupMSG {
        public static final Uri CONTENT_URI = GroupMessageTable.contentUri;
        public static final String[] Projection = GroupMessageTable.columns;
        public static final String Table_Name = GroupMessageTable.tableName;
    }

    public final static class Attach {
        public static final Uri CONTENT_URI = FileTable.contentUri;
        public static final String[] Projection = FileTable.columns;
    }

    public final static class Recent {
        public static final Uri CONTENT_URI = RecentTable.contentUri;
        public static final String[] Projection = RecentTable.columns;
    }

    public final static class User {
        public static final Uri CONTENT_URI = UserTable.contentUri;
        public static final String[] Projection = UserTable.columns;
        public static final String Table_Name = UserTable.tableName;
    }

    public final static class Organize {
        public static final Uri CONTENT_URI = CategoryTable.contentUri;
        public static final String[] Projection = CategoryTable.columns;
        public static final String Table_Name = CategoryTable.tableName;
    }

    public final static class Relation {
        public static final Uri CONTENT_URI = ContactTable.contentUri;
        public static final String[] Projection = ContactTable.columns;
        public static final String Table_Name = ContactTable.tableName;
    }

    public final static class Groups {
        public static final Uri CONTENT_URI = GroupTable.contentUri;
        public static final String[] Projection = GroupTable.columns;
    }

    public final static class Config {
        public static final Uri CONTENT_URI = ConfigTable.contentUri;
        public static final String[] Projection = ConfigTable.columns;
    }

    public final static class FriendGrouping {
        public static final Uri CONTENT_URI = DepartmentTable.contentUri;
        public static final String[] Projection = DepartmentTable.columns;
    }

    public final static class FriendInvitation {
        public static final Uri CONTENT_URI = InviteTable.contentUri;
        public static final String[] Projection = InviteTable.columns;
    }

    /**
     * The column array field here is named project, not Projection as in the other alias classes.
     */
    public final static class Meeting {
        public static final Uri CONTENT_URI = OutboxTable.contentUri;
        public static final String[] project = OutboxTable.columns;
    }

    public final static class Collect {
        public static final Uri CONTENT_URI = MessageTable.contentUri;
        public static final String[] Projection = MessageTable.columns;
    }

    public final static class APP {
        public static final Uri CONTENT_URI = AppTable.contentUri;
        public static final String[] Projection = AppTable.columns;
    }

    /**
     * The result of resolveUri. tableName is set for every matched code, while selection is set
     * only for item codes and is otherwise null, which query skips and concatenateWhere treats as
     * no filter.
     */
    private class QueryParams {
        public String tableName;
        public String selection;
        public String[] columns;
    }
}
