/*
 * Caches status per user, keyed by IDs passed through BAUtil.exChange, and requests status only
 * for users not yet cached. fetchUserStatus stores a placeholder for each new user and sends one
 * SSB request listing them. Code-802 responses become BAUserStatus objects, which
 * onUserStatusChanged merges into the cache before passing the result to the service listener.
 * reset and exit empty the cache, so the next fetch asks for every user again.
 */
package com.bellelin.basdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestSSB;
import com.bellelin.basdk.cmd.request.param.BAParamsSSB;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseNTE_NUSS;
import com.bellelin.basdk.data.BAUserStatus;
import com.bellelin.basdk.interfaces.BIServiceListener;
import com.bellelin.basdk.utilites.BAUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAUserStatusManager extends BABaseManager {

	private Map<String, BAUserStatus> statusMap;

	public BAUserStatusManager(BIServiceListener serviceListener, Context context) {
		super(serviceListener, context);
		statusMap = new HashMap<String, BAUserStatus>();
	}

	/**
	 * The ID is looked up as given, not through exChange, so it must already be in key form; an
	 * unknown user reads as 0.
	 */
	public int getUserStatus(String userID) {
		BAUserStatus status = statusMap.get(userID);
		return null == status ? 0 : status.getStatus();
	}

	public void fetchUserStatus(List<String> userIDs) {
		BAParamsSSB paramsSSB = new BAParamsSSB();
		StringBuilder sbHashString = new StringBuilder();

		// An existing entry, even a placeholder, suppresses a user, so duplicates and repeat calls
		// add nothing. For example, for IDs a, b, a with a already cached, the list is exChange(b)
		// followed by ";".
		for (String userID : userIDs) {
			String exUserID = BAUtil.exChange(userID);
			BAUserStatus exStatus = statusMap.get(exUserID);
			if (null == exStatus) {
				sbHashString.append(exUserID).append(";");
				BAUserStatus status = new BAUserStatus();
				status.setUserID(exUserID);
				statusMap.put(exUserID, status);
			}
		}
		// Nothing is sent when every ID was already cached or the list was empty.
		if (!TextUtils.isEmpty(sbHashString.toString())) {
			paramsSSB.setUserIDs(sbHashString.toString());
			sendRequest(new BARequestSSB(paramsSSB));
		}

	}

	public void clearMap() {
		statusMap.clear();
	}

	public void reset() {
		clearMap();
	}

	public void exit() {
		reset();
	}

	/**
	 * An unknown user's status is stored as given. For a known user, only the PC and mobile fields
	 * are merged into the cached object, and that cached object is what the listener receives.
	 */
	public void onUserStatusChanged(BAUserStatus status) {
		BAUserStatus exStatus = statusMap.get(status.getUserID());
		if (null == exStatus) {
			statusMap.put(BAUtil.exChange(status.getUserID()), status);
			exStatus = status;
		} else {
			// -1 means the platform's status was not reported; keep the known one
			exStatus.setPcStatus(status.getPcStatus() == -1 ? exStatus.getPcStatus() : status
			        .getPcStatus());
			// For example, cached pc 1 and mobile 2 with an update of pc -1 and mobile 0 gives pc
			// 1 and mobile 0.
			exStatus.setMobileStatus(status.getMobileStatus() == -1 ? exStatus.getMobileStatus()
			        : status.getMobileStatus());
		}
		serviceListener.onUserStatusChanged(exStatus);
	}

	/**
	 * Returns true for 768, which is consumed with no action, and for 802; other codes and all
	 * requests return false.
	 */
	@Override
	public boolean process(BABaseCommand cmd) {
		if (cmd instanceof BAResponse) {
			BAResponse res = (BAResponse) cmd;
			short cmdCode = res.getCmdCode();
			switch (cmdCode) {
			case 768:
				break;
			case 802:
				BAResponseNTE_NUSS nte_nuss = new BAResponseNTE_NUSS(res);
				// The ack is replied before the status is applied.
				replyNTEAck(nte_nuss.getAck());
				BAUserStatus status = new BAUserStatus();
				status.setUserID(BAUtil.exChange(nte_nuss.getUserID()));
				// Platforms 4 and 5 set the mobile field and any other platform sets the PC field,
				// so each push fills only one of the two.
				if (nte_nuss.getPlatform() == 5
				        || nte_nuss.getPlatform() == 4) {
					status.setMobileStatus(nte_nuss.getStatus());
				} else {
					status.setPcStatus(nte_nuss.getStatus());
				}
				onUserStatusChanged(status);
				break;
			default:
				return false;
			}
			return true;
		} else if (cmd instanceof BARequest) {
			BARequest request = (BARequest) cmd;
			int code = request.getCmdCode();
			switch (code) {
			default:
				break;
			}
		}
		return false;
	}
}
