/*
 * Sends change requests for the current user's info and password, and applies the matching
 * responses. Info changes are written to the user row through the content provider and then passed
 * to the service listener; password results are passed on as they are. Requests go out through
 * sendRequest from BABaseManager, and replies and pushes come back through process, which picks a
 * handler by command code. A NOTE entry in an info change also fires onNoteChangedListener.
 */
package com.bellelin.basdk.manager;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestPWD;
import com.bellelin.basdk.cmd.request.BARequestSUI;
import com.bellelin.basdk.cmd.request.param.BAParamsPWD;
import com.bellelin.basdk.cmd.request.param.BAParamsSUI;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseNTE_PLATFORM_USERINFO;
import com.bellelin.basdk.cmd.response.BAResponsePWD;
import com.bellelin.basdk.cmd.response.BAResponseSUI;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.interfaces.BISelfData;
import com.bellelin.basdk.interfaces.BIServiceListener;
import com.bellelin.basdk.utilites.encrypt.BAAES256;

import java.util.Map;

public class BASelfDataManager extends BABaseManager implements BISelfData {

	public BASelfDataManager(BIServiceListener serviceListener, Context context) {
		super(serviceListener, context);
	}

	public void reset() {

	}

	public void exit() {
		reset();
	}

	public void changeSelfData(String name, String desc) {
		BAParamsSUI param = new BAParamsSUI();
		param.setUserID(name);
		param.setInfos(desc);
		sendRequest(new BARequestSUI(param));

	}

	/**
	 * Both passwords pass through BAAES256.encryptPwd before entering the request, along with the
	 * encryption type "2". The outcome arrives later through process, not as a return value.
	 */
	public void changeSelfPassword(String oldPwd, String newPwd) {
		BAParamsPWD param = new BAParamsPWD();
		param.setEnType("2");
		param.setOldPwd(BAAES256.encryptPwd(oldPwd));
		param.setNewPwd(BAAES256.encryptPwd(newPwd));
		sendRequest(new BARequestPWD(param));
	}

	/**
	 * Returns true only for response codes 206, 209, 807 and 808, so the caller knows the command
	 * was consumed; other responses and all requests return false.
	 */
	@Override
	public boolean process(BABaseCommand cmd) {
		if (cmd instanceof BAResponse) {
			BAResponse res = (BAResponse) cmd;
			switch (cmd.getCmdCode()) {
			case 206:
				BAResponseSUI sui = new BAResponseSUI(res);
				onUserInfosChangedListener(sui.getUserID(), sui.getInfosMap());
				break;
			case 209:
				onPasswordChangedListener(new BAResponsePWD(res));
				break;
			case 807:
				BAResponseNTE_PLATFORM_USERINFO platform_userInfo = new BAResponseNTE_PLATFORM_USERINFO(res);
				// The ack is replied before the info is applied.
				replyNTEAck(platform_userInfo.getAck());
				onUserInfosChangedListener(platform_userInfo.getUserID(), platform_userInfo.getInfosMap());
				break;
			case 808:
				// Code 808 carries nothing to parse, so listeners receive null here instead of a
				// BAResponsePWD.
				onPasswordChangedListener(null);
				break;

			default:
				return false;
			}
			return true;
		} else if (cmd instanceof BARequest) {
		}
		return false;
	}

	@Override
	public void onUserInfosChangedListener(String userID, Map<String, String> map) {
		boolean isNoteChanged = false;
		ContentValues content = new ContentValues();
		for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
			String tag = entry.getKey();
			String value = entry.getValue();
			// Tags with no column in BAUser.TAG2DB_MAP skip the database but still reach the
			// listener in the full map. For example, if tag A has a column and B has none, {A: 1,
			// B: 2} writes only A's column.
			String dbColumn = BAUser.TAG2DB_MAP.get(tag);
			if (!TextUtils.isEmpty(dbColumn)) {
				content.put(dbColumn, value);
			}
			if (tag.equals("NOTE")) {
				isNoteChanged = true;
			}
		}

		// The row is matched on _ID with the user ID; if no row matches, nothing is written, yet
		// the listener is still told.
		String where = BaseColumns._ID + "=?";
		String[] params = new String[] { userID };
		context.getContentResolver().update(BAProvider.User.CONTENT_URI, content, where, params);
		serviceListener.onUserInfosChangedListener(userID, map);
		if (isNoteChanged) {
			onNoteChangedListener(map.get("NOTE"));
		}
	}

	@Override
	public void onNoteChangedListener(String newNote) {
		serviceListener.onNoteChangedListener(newNote);
	}

	@Override
	public void onPasswordChangedListener(BAResponsePWD res) {
		serviceListener.onPasswordChangedListener(res);

	}

}
