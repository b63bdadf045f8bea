/*
 * Sends profile and password changes and applies server pushes that change user fields. accepts
 * routes code 206 and the acknowledged 807 push into updateUserFields, which writes the mapped
 * columns to the user row and tells the session. Codes 209 and 808 are routed to the session's
 * password-change callback. Every request, and any other response code, is declined.
 */
package com.bellelin.basdk.command;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.ChangePasswordRequest;
import com.bellelin.basdk.request.UserInfoSetRequest;
import com.bellelin.basdk.bean.GroupSummary;
import com.bellelin.basdk.bean.PairInfo;
import com.bellelin.basdk.protocol.response.AckCdResponse;
import com.bellelin.basdk.protocol.response.ConditionalStringResponse;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.MapResponse;
import com.bellelin.basdk.crypto.AesHelper;

import java.util.Iterator;
import java.util.Map;

public class UserManager extends AbstractCommand {

    public UserManager(AllListener session, Context context) {
        super(session, context);
    }

    public void onStart() {

    }

    public void onReconnect() {
        onStart();
    }

    /**
     * The user id and the caller-supplied info string are sent unchanged as the two fields of the
     * request.
     */
    public void setUserInfo(String userId, String infoXml) {
        PairInfo pairInfo = new PairInfo();
        pairInfo.setFirst(userId);
        pairInfo.setSecond(infoXml);
        notifyListener(new UserInfoSetRequest(pairInfo));
    }

    public void changePassword(String oldPassword, String newPassword) {
        GroupSummary passwordInfo = new GroupSummary();
        // The old and new passwords are sent as the second and third fields, each AES-encrypted
        // and Base64-encoded. "2" goes first as a fixed marker.
        passwordInfo.setFirst("2");
        // 旧密码和新密码加密后发送
        passwordInfo.setSecond(AesHelper.encryptBase64(oldPassword));
        passwordInfo.setThird(AesHelper.encryptBase64(newPassword));

        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(passwordInfo);

        notifyListener(changePasswordRequest);
    }

    @Override
    public boolean accepts(BaseCommand data) {
        if (data instanceof DefaultResponse) {
            DefaultResponse response = (DefaultResponse) data;
            switch (data.getCommandCode()) {
                case 206:
                    MapResponse mapResponse = new MapResponse(response);
                    updateUserFields(mapResponse.getId(), mapResponse.getMap());
                    return true;
                case 209:
                    onUserNotified(new ConditionalStringResponse(response));
                    return true;
                case 807:
                    AckCdResponse ackCdResponse = new AckCdResponse(response);
                    // The ack is sent before the local update, so it goes out even if applying the
                    // fields later throws.
                    sendAck(ackCdResponse.getAck());
                    updateUserFields(ackCdResponse.getId(), ackCdResponse.getMap());

                    return true;
                case 808:
                    // Nothing is parsed for 808, so the session's password callback receives null
                    // and must accept it.
                    onUserNotified((ConditionalStringResponse) null);
                    return true;
            }
        } else if (data instanceof BaseRequest) {
        }
        return false;
    }

    public void onNoteChanged(String note) {
        session.onNoteChanged(note);
    }

    /**
     * Translates protocol property names into user-table columns through BAUser.columnMap. A key
     * with no mapping is left out of the update but still appears in the raw map passed to
     * onUserInfoChanged. The NOTE check uses the raw key, so a note change is reported even when
     * NOTE has no column mapping.
     */
    public void updateUserFields(String userId, Map<String, String> userInfo) {
        ContentValues cv = new ContentValues();
        boolean isNoteChanged = false;
        Iterator<Map.Entry<String, String>> iter = userInfo.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String column = entry.getKey();
            String value = entry.getValue();
            column = BAUser.columnMap.get(column);// 属性名->字段名的映射
            if (!TextUtils.isEmpty(column)) {
                cv.put(column, value);
            }
            if (entry.getKey().equals("NOTE")) {
                isNoteChanged = true;
            }
        }

        // Only the row whose _id equals userId is changed. If no such row exists nothing is
        // written, unlike OrgManager.onUserUpdated, which inserts in that case.
        context.getContentResolver().update(BAProvider.UserTable.contentUri, cv, "_id=?", new String[]{userId});

        session.onUserInfoChanged(userId, userInfo);
        if (isNoteChanged) {
            onNoteChanged(userInfo.get("NOTE"));
        }
    }

    public void onUserNotified(ConditionalStringResponse response) {
        session.onPwdChanged(response);
    }
}
