package com.bellelin.im.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellelin.im.config.BAConfigDB.Configs;
import com.bellelin.im.config.BAConfigDB.LoginServer;
import com.bellelin.im.config.BAConfigDB.Users;
import com.bellelin.im.data.BALoginServerInfo;
import com.bellelin.im.data.BALoginUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录账户的一些客户端操作配置,
 * 与具体的账号相关.
 */
public class AppSettings {

	public static final int CHAT_TEXT_SIZE_NORMAL = 0;
	public static final int CHAT_TEXT_SIZE_SMALLER = 1;
	public static final int CHAT_TEXT_SIZE_BIGGER = 2;
	private static AppSettings instance;

	private BALoginUserInfo loginUserInfo;
	private Context context;
	private List<BALoginServerInfo> serverList;
	private BAConfigDB cdb;
	private SQLiteDatabase db;
	private boolean isDBInited;

	private int chatTextSize;// 聊天字体大小
	private AppSettings() {
		super();
	}

	public static AppSettings getInstance() {
		if (instance == null)
			instance = new AppSettings();
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();

		if (cdb == null) {
			cdb = new BAConfigDB(this.context);
			db = cdb.getWritableDatabase();
			isDBInited = true;
		}

		serverList = new ArrayList<BALoginServerInfo>();
		loginUserInfo = new BALoginUserInfo();
		loginUserInfo.setUserName(AppConfig.getInstance().getAccount());
		loginUserInfo.setLoginServerInfo(new BALoginServerInfo(AppConfig.getInstance().getDomain(), AppConfig.getInstance().getAddress(),
				AppConfig.getInstance().getPort()));

		initData();
	}

	private void initData() {
		initServerList();
		initConfig();
	}

	private void initConfig() {
		if (isDBInited) {
			if (TextUtils.isEmpty(AppConfig.getInstance().getAccount()) || TextUtils.isEmpty(AppConfig.getInstance().getDomain())) {
				return;
			}
			// 配置表没有唯一约束, 取最新写入的一条
			Cursor cur = db.query(Configs.TableName, Configs.Projection, Configs.USERNAME + "=? AND " + Configs.DOMAIN + "=?", new String[] {
					AppConfig.getInstance().getAccount(), AppConfig.getInstance().getDomain() }, null, null, Configs._ID + " DESC");
			if (cur.moveToFirst()) {
				chatTextSize = cur.getInt(cur.getColumnIndex(Configs.TEXTSIZE));
			}
			cur.close();
		}
	}

	private void initServerList() {
		if (isDBInited) {
			Cursor cur = db.query(LoginServer.TableName, LoginServer.Projection, null, null, null, null, null);
			for (boolean hasMore = cur.moveToFirst(); hasMore; hasMore = cur.moveToNext()) {
				BALoginServerInfo sinfo = new BALoginServerInfo();
				sinfo.setSsid(cur.getString(cur.getColumnIndex(LoginServer.DOMAIN)));
				sinfo.setIp(cur.getString(cur.getColumnIndex(LoginServer.ADDRESS)));
				sinfo.setPort(cur.getInt(cur.getColumnIndex(LoginServer.PORT)));
				serverList.add(sinfo);
			}
			cur.close();
		}
	}

	public BALoginUserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	/**
	 * 把登录的信息更新到缓存数据库
	 */
	public void saveUserInfoToDB() {
		if (isDBInited) {
			ContentValues cv = new ContentValues();
			cv.put(LoginServer.DOMAIN, AppConfig.getInstance().getDomain());
			cv.put(LoginServer.ADDRESS, AppConfig.getInstance().getAddress());
			cv.put(LoginServer.PORT, AppConfig.getInstance().getPort());
			db.replace(LoginServer.TableName, null, cv);

			cv = new ContentValues();
			cv.put(Users.DOMAIN, AppConfig.getInstance().getDomain());
			cv.put(Users.USERNAME, AppConfig.getInstance().getAccount());
			cv.put(Users.PASSWORD, AppConfig.getInstance().getPassword());
			db.replace(Users.TableName, null, cv);

			saveUserConfig();
		}
	}

	public void saveUserConfig() {
		if (isDBInited) {
			ContentValues cv = new ContentValues();
			cv.put(Configs.DOMAIN, AppConfig.getInstance().getDomain());
			cv.put(Configs.USERNAME, AppConfig.getInstance().getAccount());
			cv.put(Configs.TEXTSIZE, chatTextSize);
			db.replace(Configs.TableName, null, cv);
		}
	}

	public int getChatTextSize() {
		return chatTextSize;
	}

	public void setChatTextSize(int chatTextSize) {
		this.chatTextSize = chatTextSize;
	}


	/** Forgets the settings of the previous account; init loads those of the current one. */
	public void reset() {
		serverList = null;
		loginUserInfo = null;
		chatTextSize = CHAT_TEXT_SIZE_NORMAL;
	}
}
