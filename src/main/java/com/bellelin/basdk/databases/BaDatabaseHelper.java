/*
 * Builds and migrates the SDK's main SQLite database at schema version 5. Each private create
 * method only returns a CREATE TABLE or CREATE INDEX statement built from BAProvider table names;
 * onCreate runs all of them. onUpgrade applies cumulative per-version steps through
 * execUpgradeStep and then calls onCreate. Because every statement uses IF NOT EXISTS, that final
 * call rebuilds any table dropped during the upgrade and leaves existing tables alone.
 */
package com.bellelin.basdk.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaDatabaseHelper extends SQLiteOpenHelper {

	public BaDatabaseHelper(Context context, String databaseName) {
		// SQLiteOpenHelper compares version 5 with the number stored in the file. A new file goes
		// through onCreate, an older one through onUpgrade with its old number, and a newer one
		// through onDowngrade. The null factory selects the default cursor factory.
		super(context, databaseName, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createFileTable());//文件表
		db.execSQL(createConfigTable());//配置表
		db.execSQL(createFolderTable());//文件夹、分组表

		// 组织
		db.execSQL(createSaasTable());
		db.execSQL(createGroupMessageTable());//群聊消息
		db.execSQL(createGroupTable());//群聊
		db.execSQL(createMessageTable());//单聊消息
		db.execSQL(createSessionTable());//会话列表
		db.execSQL(createContactTable());//组织架构表
		db.execSQL(createUserTable());//用户表
		db.execSQL(createPendingTable());//发件箱
		db.execSQL(createNoticeTable());//通知消息表
		db.execSQL(createInviteTable());//群组邀请表
		db.execSQL(createAppTable());//应用表
		// Both indexes are created last because CREATE INDEX fails when its table does not exist
		// yet.
		db.execSQL(createParentIndex());//分组parentid索引
		db.execSQL(createTypeParentIndex());//联系人parentid、type索引
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // An exception that escapes here, including one from the closing onCreate call, is only
	    // logged. The rest of onCreate is then skipped, yet the helper still completes the upgrade
	    // and records version 5.
	    try {
            // The blocks are independent ifs, not else-ifs: a database at version 1 runs all
            // three, one at version 4 runs only the last.
            if (oldVersion < 2) {
                // For version 1 this column is added and then the table is dropped by the next
                // block anyway. onCreate recreates it with MEMBERCOUNT already in its schema.
                execUpgradeStep(db, "ALTER TABLE " + BAProvider.GroupTable.tableName + " ADD COLUMN MEMBERCOUNT INTEGER");
            }
            if (oldVersion < 4) {
                // Plain DROP TABLE without IF EXISTS throws if any listed table is missing; each
                // statement runs on its own, so a failure does not skip the remaining steps.
                execUpgradeStep(db, "DROP TABLE " + BAProvider.GroupTable.tableName);
                execUpgradeStep(db, "DROP TABLE " + BAProvider.GroupMessageTable.tableName);
                execUpgradeStep(db, "DROP TABLE " + BAProvider.ContactTable.tableName);
                execUpgradeStep(db, "DROP TABLE " + BAProvider.CategoryTable.tableName);
                execUpgradeStep(db, "DROP TABLE " + BAProvider.DepartmentTable.tableName);
                execUpgradeStep(db, "DROP TABLE " + BAProvider.RecentTable.tableName);
            }
            if (oldVersion < 5) {
                // If the user table already has these columns, each ALTER throws a
                // duplicate-column error. execUpgradeStep logs it, and the next statement still
                // runs.
                execUpgradeStep(db, "ALTER TABLE " + BAProvider.UserTable.tableName + " ADD COLUMN EXTDATA VARCHAR(256)");
                execUpgradeStep(db, "ALTER TABLE " + BAProvider.UserTable.tableName + " ADD COLUMN EXTDATA1 VARCHAR(256)");
                execUpgradeStep(db, "ALTER TABLE " + BAProvider.UserTable.tableName + " ADD COLUMN EXTDATA2 VARCHAR(256)");

                // 联系人表在版本4以下已被删除，由onCreate重新创建
                if (oldVersion >= 4) {
                    execUpgradeStep(db, "ALTER TABLE " + BAProvider.ContactTable.tableName + " ADD COLUMN ExtData1 VARCHAR(256)");
                    execUpgradeStep(db, "ALTER TABLE " + BAProvider.ContactTable.tableName + " ADD COLUMN ExtData2 VARCHAR(256)");
                }
            }
            // This runs after every upgrade path. For oldVersion 3, for example, the six dropped
            // tables are recreated here with their current columns, and the kept tables are
            // skipped by IF NOT EXISTS.
            onCreate(db);
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

	/**
	 * Runs a single statement and logs and swallows its failure, so a missing table or an existing
	 * column does not abort the whole migration.
	 */
	private void execUpgradeStep(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper's default onDowngrade throws, so opening a file whose stored version is
		// higher than 5 fails.
		super.onDowngrade(db, oldVersion, newVersion);
	}

	private String createMessageTable() {
		// One-to-one messages are keyed by a text _id. SQLite does not enforce VARCHAR lengths, so
		// the sizes here and in the other tables do not limit stored values.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.ChatMessageTable.tableName
				+ "("
				+ "_id VARCHAR(50) PRIMARY KEY,"
				+ "FROMID VARCHAR(50),"
				+ "SENDERNAME VARCHAR(50),"
				+ "TOID VARCHAR(50),"
				+ "TONAME VARCHAR(50),"
				+ "TYPE INTEGER,"
				+ "DATE INTEGER,"
				+ "STATUS INTEGER,"
				+ "SUBJECT VARCHAR(50),"
				+ "SSID VARCHAR(50),"
				+ "ISOPEN VARCHAR(50),"
				+ "FLAG INTEGER,"
				+ "DIRECTION INTEGER,"
				+ "EXTTYPE VARCHAR(50),"
				+ "OPENDATE INTEGER,"
				+ "DATAPATH VARCHAR(100),"
				+ "EXTDATA VARCHAR(200),"
				+ "SOURCEMSGID VARCHAR(50),"
				+ "CONTENTTYPE VARCHAR(20),"
				+ "ATTACHMENTS VARCHAR(2000),"
				+ "BODY VARCHAR(2000),"
				+ "APPCODE VARCHAR(20)"
				+ ")";
	}

	private String createGroupMessageTable() {
		// GROUPID uses NOCASE collation, so equality tests and ordering on it ignore ASCII letter
		// case, the same as the group table's _id.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.GroupMessageTable.tableName
				+ "("
				+ "_id VARCHAR(50) PRIMARY KEY,"
				+ "FROMID VARCHAR(50),"
				+ "SENDERNAME VARCHAR(50),"
				+ "GROUPID VARCHAR(50) COLLATE NOCASE,"
				+ "TYPE INTEGER,"
				+ "MSGFLAG INTEGER,"
				+ "DATE INTEGER,"
				+ "STATUS INTEGER,"
				+ "SUBJECT VARCHAR(50),"
				+ "SSID VARCHAR(50),"
				+ "FLAG VARCHAR(50),"
				+ "DIRECTION INTEGER,"
				+ "ISOPEN VARCHAR(10),"
				+ "EXTTYPE VARCHAR(50),"
				+ "EXTDATA VARCHAR(50),"
				+ "OPENDATE INTEGER,"
				+ "DATAPATH VARCHAR(50),"
				+ "CONTENTTYPE VARCHAR(20),"
				+ "ATTACHMENTS VARCHAR(2000),"
				+ "BODY VARCHAR(2000)"
				+ ")";
	}

	private String createGroupTable() {
		// With a NOCASE primary key, two ids that differ only in ASCII letter case count as the
		// same row, so inserting both conflicts.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.GroupTable.tableName
				+ "("
				+ "_id VARCHAR(50) COLLATE NOCASE PRIMARY KEY,"
				+ "NAME VARCHAR(50),"
				+ "SSID VARCHAR(50),"
				+ "ITEMINDEX INTEGER,"
				+ "TYPE INTEGER,"
				+ "OWNERID VARCHAR(50) COLLATE NOCASE,"
				+ "OWNERNAME VARCHAR(50),"
				+ "PIC VARCHAR(50),"
				+ "USERCOUNT INTEGER,"
				+ "MEMBERCOUNT INTEGER,"
				+ "FLAG INTEGER,"
				+ "VISITERACE INTEGER,"
				+ "CREATEDATE VARCHAR(50),"
				+ "NOTE VARCHAR(50),"
				+ "DESC VARCHAR(50),"
				+ "TAG VARCHAR(50)"
				+ ")";
	}

	private String createFileTable() {
		// AUTOINCREMENT stops _id values from being reused after rows are deleted. The separate ID
		// column carries no uniqueness constraint.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.FileTable.tableName
				+ "("
				+ "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "ID VARCHAR(50),"
				+ "NAME VARCHAR(50),"
				+ "SIZE VARCHAR(50),"
				+ "HOST VARCHAR(50),"
				+ "MSGID VARCHAR(50)," + "MSGTYPE INTEGER,"
				+ "STATUS INTEGER,"
				+ "EXTRA VARCHAR(50),"
				+ "TYPE INTEGER,"
				+ "PATH VARCHAR(50)"
				+ ")";
	}

	private String createSessionTable() {
		// Rows are unique per (ID, TYPE) pair, so one ID can appear once for each TYPE. With
		// NOCASE, ids differing only in case collide within the same TYPE. TOP is 0 when an insert
		// omits it.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.RecentTable.tableName
				+ "("
				+ "ID VARCHAR(50) COLLATE NOCASE,"
				+ "TYPE INTEGER,"
				+ "DATE INTEGER,"
				+ "NAME VARCHAR(1000),"
				+ "TOP INTEGER default 0,"
				+ " primary key (" + "ID" + ","
				+ "TYPE" + ")" + ")";

	}

	private String createFolderTable() {
		// Rows point to their parent through PARENTID, which index_parentid covers for lookups of
		// children.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.CategoryTable.tableName
				+ "("
				+ "_id VARCHAR(50) PRIMARY KEY,"
				+ "NAME VARCHAR(50),"
				+ "ITEMINDEX VARCHAR(50),"
				+ "PARENTID VARCHAR(50),"
				+ "STYLE VARCHAR(50),"
				+ "SAASID VARCHAR(50),"
				+ "DATE INTEGER"
				+ ")";
	}

	private String createParentIndex() {
		return "CREATE INDEX IF NOT EXISTS index_parentid ON "
				+ BAProvider.CategoryTable.tableName + "("
				+ "PARENTID" + ")";
	}

	private String createSaasTable() {
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.DepartmentTable.tableName
				+ "("
				+ "_id VARCHAR(50) PRIMARY KEY,"
				+ "NAME VARCHAR(50),"
				+ "SAASID VARCHAR(50),"
				+ "CREATEDATE VARCHAR(50)"
				+ ")";
	}

	private String createContactTable() {
		// PARENTID is NOCASE, and the index on (PARENTID, TYPE) inherits that collation. It
		// therefore serves equality filters on PARENTID alone or on both columns.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.ContactTable.tableName
				+ "("
				+ "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "USERID VARCHAR(50),"
				+ "TYPE VARCHAR(50),"
				+ "PARENTID"
				+ " VARCHAR(50) COLLATE NOCASE,"+ "ITEMINDEX VARCHAR(50),"
				+ "ExtData VARCHAR(50),"
				+ "ExtData1 VARCHAR(50),"
				+ "ExtData2 VARCHAR(50),"
				+ "SAASID VARCHAR(50)"
				+ ")";
	}

	private String createTypeParentIndex() {
		return "CREATE INDEX IF NOT EXISTS index_type_parentid ON "
				+ BAProvider.ContactTable.tableName + "("
				+ "PARENTID" + ", "
				+ "TYPE" + ")";
	}

	private String createUserTable() {
		// EXTDATA, EXTDATA1 and EXTDATA2 are already in this schema. They are the same columns the
		// version-5 upgrade adds to older user tables.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.UserTable.tableName
				+ "("
				+ "_id VARCHAR(50) PRIMARY KEY,"
				+ "SEX VARCHAR(10),"
				+ "PIC VARCHAR(100),"
				+ "JOB VARCHAR(50),"
				+ "DEP VARCHAR(50),"
				+ "NAME VARCHAR(50),"
				+ "NOTE VARCHAR(256),"
				+ "EMAIL VARCHAR(50),"
				+ "LOGIN VARCHAR(50),"
				+ "STATUS VARCHAR(50),"
				+ "NAMESP VARCHAR(50),"
				+ "MOBILE VARCHAR(50),"
				+ "OPHONE VARCHAR(50),"
				+ "SAASID VARCHAR(50),"
				+ "EXTDATA VARCHAR(256),"
				+ "EXTDATA1 VARCHAR(256),"
				+ "EXTDATA2 VARCHAR(256),"
				+ "BIRTHDAY INTEGER,"
				+ "NAMEALLSP VARCHAR(50),"
				+ "JOBNUMBER VARCHAR(50),"
				+ "ROOMNUMBER VARCHAR(50),"
                + "SHORTNUMBER VARCHAR(50),"
                + "USERSTATUS VARCHAR(50),"
                + "LASTOFFDATE VARCHAR(50),"
                + "LEVEL INTEGER"

				+ ")";
	}

	private String createConfigTable() {
		// Nothing makes CONFIG_NAME unique, so the same name can be stored in more than one row.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.ConfigTable.tableName
				+ "("
				+ "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CONFIG_NAME VARCHAR(50),"
				+ "EXTRA VARCHAR(50),"
				+ "CONFIG_VALUES VARCHAR(50)"
				+ ")";
	}

	private String createPendingTable() {
		// Outbox rows use TEXT columns keyed by ID, so a second plain insert with the same ID
		// conflicts instead of adding a copy.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.OutboxTable.tableName
				+ "("
				+ "ID TEXT PRIMARY KEY,"
				+ "RECEIVER TEXT,"
				+ "SUBJECT TEXT,"
				+ "EXTDATA TEXT,"
				+ "CONTENTTYPE TEXT,"
				+ "SENDERID TEXT,"
				+ "SENDERNAME TEXT,"
				+ "SENDERSSID TEXT,"
				+ "STATUS INTEGER,"
				+ "DATE INTEGER,"
				+ "CMDNAME TEXT,"
				+ "BODY TEXT"
				+ ")";
	}

	/*
	通知中心相关表
	 */

	// 创建通知消息表
	private String createNoticeTable() {
		// Notices are keyed by ID, so a notice arriving again with the same ID conflicts on a
		// plain insert.
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.MessageTable.tableName
				+ "("
				+ "ID VARCHAR(50) PRIMARY KEY,"
				+ "SOURCE VARCHAR(50),"
				+ "CONTENT VARCHAR(2000),"
				+ "CREATEDATE VARCHAR(50),"
				+ "SENDERID VARCHAR(50),"
				+ "SENDNAME VARCHAR(50),"
				+ "CONTENTTYPE VARCHAR(20)"
				+ ")";
	}


	// 创建部门成员邀请表
	private String createInviteTable() {
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.InviteTable.tableName
				+ "("
				+ "INVITEID VARCHAR(50) PRIMARY KEY,"
				+ "USERID VARCHAR(50),"
				+ "USERNAME VARCHAR(50),"
				+ "SASSID VARCHAR(50),"
				+ "GROUPID VARCHAR(50),"
				+ "OPERDATE VARCHAR(50),"
				+ "STATUS INTEGER,"
				+ "REASON TEXT,"
				+ "DERECTION INTEGER,"
				+ "DESC VARCHAR(200),"
				+ "STATE INTEGER"
				+ ")";
	}

	// 创建应用列表
	private String createAppTable() {
		return "CREATE TABLE IF NOT EXISTS "
				+ BAProvider.AppTable.tableName
				+ "("
				+ "ID VARCHAR(50) PRIMARY KEY,"
				+ "NAME VARCHAR(50),"
				+ "ICON VARCHAR(100),"
				+ "ITEMINDEX INTEGER,"
				+ "URL VARCHAR(100),"
				+ "SHOWINCHATLIST INTEGER,"
				+ "CODE VARCHAR(20)"
				+ ")";
	}

}
