/*
 * Keeps the latest sync id for each (SSID, userID, type) key in its own one-table SQLite file,
 * behind a lazily created shared instance. init must be called first; until then getSyncId returns
 * an empty string and saveSyncId does nothing. Saving replaces the row with the same key, and
 * reading returns that row's syncID column.
 */
package com.bellelin.basdk.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncIdStore {

	private static SyncIdStore instance;

	private SyncIdStore() {

	}


	public final String[] columns = { "SSID", "syncID", "userID", "type"};

	private SQLiteDatabase database;

	private Context context;
	
	public static SyncIdStore getInstance() {
		if (instance == null) {
			instance = new SyncIdStore();
		}
		return instance;
	}

	private SyncIdDatabaseHelper dbHelper;


	public void init(Context context) {

		// The application context is kept instead of the caller's context, so the helper does not
		// hold on to a shorter-lived component.
		this.context = context.getApplicationContext();

		dbHelper = new SyncIdDatabaseHelper(this.context);

		// Opens or creates the file right away, running onCreate on first use, so later calls
		// share one open handle.
		database = dbHelper.getWritableDatabase();
	}
	
	public String getSyncId(String teamSpaceId, String id, int type) {
		if (null == database) {
			return "";
		}
		String strWhere = "SSID=? and userID=? and type=?";
		// Selection arguments must be strings, so type 2 is bound as the text 2. SQLite's integer
		// affinity on the type column makes it compare as a number.
		Cursor cursor = database.query("syncID", columns, strWhere, new String[]{teamSpaceId, id, type + ""},
				null, null, null);
		if (null == cursor) {
			return "";
		}
		if (!cursor.moveToFirst()) {
			cursor.close();
			return "";
		}
		// Only the first row is read; the composite primary key allows at most one match.
		String syncId = cursor.getString(cursor.getColumnIndex("syncID"));
		cursor.close();
		return syncId;
	}


	public void saveSyncId(String teamSpaceId, String id, int type, String syncId) {
		if (null == database) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("syncID", syncId);
		values.put("SSID", teamSpaceId);
		values.put("userID", id);
		values.put("type", type);
		// replace() removes any row with the same (SSID, type, userID) key before inserting, so
		// saving overwrites the previous sync id.
		database.replace("syncID", null, values);
	}


	private class SyncIdDatabaseHelper extends SQLiteOpenHelper {

		public SyncIdDatabaseHelper(Context context) {
			super(context, "im5_sync_id.db",null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder builder = new StringBuilder();

			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append("syncID");
			builder.append("(");

			builder.append("SSID").append(" TEXT,");
			builder.append("userID").append(" TEXT,");
			builder.append("type").append(" INTEGER,");
			builder.append("syncID").append(" TEXT,");
			builder.append("primary key(").append("SSID").append(",").append("type").append(",").append("userID").append(")");

			builder.append(")");

			String sql = builder.toString();
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
