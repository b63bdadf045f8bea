/*
 * Keeps the app's configuration in a local SQLite database with three tables: login servers, users
 * and per-user settings. Each nested class holds one table's name and column names, and the
 * private builders turn them into the CREATE statements that onCreate runs. onUpgrade drops and
 * rebuilds every table, so all rows are lost when coming from a version below 3.
 */
package com.bellelin.im.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 基础SQLite数据库操作类
 */
public class BAConfigDB extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade the next time an older database is
	 * opened.
	 */
	private final static int DB_VERSION = 3;
	private static final String DB_NAME = "com_bellelin_im5_configDB.db";

	public BAConfigDB(Context context) {
		// Uses the application context so the helper does not keep a shorter-lived context alive.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createServerSQL());
		db.execSQL(createUsersSQL());
		db.execSQL(createConfigSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 3) {
			try {
				String sql = "DROP TABLE IF EXISTS " + LoginServer.TableName;
				db.execSQL(sql);
				sql = "DROP TABLE IF EXISTS " + Users.TableName;
				db.execSQL(sql);
				sql = "DROP TABLE IF EXISTS " + Configs.TableName;
				db.execSQL(sql);
			} catch (Exception e) {

			}
		}
		// Runs for every upgrade; because each statement uses IF NOT EXISTS, tables kept from
		// version 3 or later stay as they are.
		onCreate(db);
	}

	private String createServerSQL() {
		return "CREATE TABLE IF NOT EXISTS " + LoginServer.TableName + "(" + LoginServer.DOMAIN + " TEXT," + LoginServer.ADDRESS + " TEXT," + LoginServer.PORT
				+ " INTEGER,primary key (" + LoginServer.DOMAIN + "," + LoginServer.ADDRESS + "))";

	}

	public static class LoginServer {
		/**
		 * Table names come from the nested class simple names, so renaming a nested class renames
		 * its table and leaves existing data in the old table.
		 */
		public static final String TableName = LoginServer.class.getSimpleName();
		public static final String DOMAIN = "DOMAIN";
		public static final String ADDRESS = "ADDRESS";
		public static final String PORT = "PORT";
		public static final String[] Projection = new String[] { DOMAIN, ADDRESS, PORT };
	}

	private String createUsersSQL() {
		return "CREATE TABLE IF NOT EXISTS " + Users.TableName + "(" + Users.USERNAME + " TEXT," + Users.PASSWORD + " TEXT," + Users.DOMAIN + " TEXT,primary key(" + Users.USERNAME
				+ "," + Users.DOMAIN + "))";
	}

	public static class Users {
		public static final String TableName = Users.class.getSimpleName();
		public static final String USERNAME = "USERNAME";
		public static final String PASSWORD = "PASSWORD";
		public static final String DOMAIN = "DOMAIN";
		public static final String[] Projection = new String[] { USERNAME, PASSWORD, DOMAIN };
	}

	private String createConfigSQL() {
		return "CREATE TABLE IF NOT EXISTS " + Configs.TableName + "(" 
		+ Configs._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
		+ Configs.USERNAME + " TEXT,"
		+ Configs.DOMAIN + " TEXT,"
		+ Configs.TEXTSIZE + " INTEGER)";
	}
	
	public static final class Configs implements BaseColumns {
		public static final String TableName = Configs.class.getSimpleName();
		public static final String USERNAME = "USERNAME";
		public static final String DOMAIN = "DOMAIN";
		public static final String TEXTSIZE = "TEXTSIZE";
		/**
		 * Projection leaves out _ID, the autoincrement key, so queries using it do not return row
		 * ids.
		 */
		public static final String[] Projection = new String[] { USERNAME, DOMAIN, TEXTSIZE};
	}

}
