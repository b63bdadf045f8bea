package com.bellelin.basdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;

import java.util.List;

/**
 * Interface of BAMainService as BAManager binds it (written by hand in place of the AIDL-generated
 * one). The service runs in the app's own process, so Stub is a plain local Binder and
 * asInterface hands back the service's own Stub.
 */
public interface IMainService extends IInterface {

    int setFlag(String lastChatId, boolean foreground) throws RemoteException;

    int getPendingCount() throws RemoteException;

    int login(BALoginParams loginParams) throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isReady() throws RemoteException;

    int getState() throws RemoteException;

    boolean isRunning() throws RemoteException;

    int deleteUser(String msgId) throws RemoteException;

    int sendMessageToUser(BAMessage msg, BAUser user) throws RemoteException;

    int sendMessageTo(BAMessage msg, String groupId) throws RemoteException;

    int getUserInfo(String msgId) throws RemoteException;

    BALoginInfo getLoginInfo() throws RemoteException;

    int fetchUsers(List<String> userIdList) throws RemoteException;

    int getUnreadCount() throws RemoteException;

    int getServerTime() throws RemoteException;

    int getChatRecord(String userId, String userName) throws RemoteException;

    int addFriend(String userId, String msg) throws RemoteException;

    int clearUnread(String userId) throws RemoteException;

    void disconnect() throws RemoteException;

    int getFriendInfo(String userId, String remark) throws RemoteException;

    int getFriendCount() throws RemoteException;

    int getGroupCount() throws RemoteException;

    int createGroup(BAGroupCreator creator) throws RemoteException;

    int leaveGroup(String groupId) throws RemoteException;

    int removeMembers(String groupId, List<String> userIds) throws RemoteException;

    int inviteMembers(String groupId, List<String> userIds) throws RemoteException;

    int renameGroup(String groupId, String userId) throws RemoteException;

    int unsubscribeTopic(String groupId) throws RemoteException;

    int subscribeTopic(String groupId) throws RemoteException;

    int updateGroupNotice(String groupId, String info) throws RemoteException;

    int saveGroup(BAGroup group) throws RemoteException;

    int getMessageCount() throws RemoteException;

    int getHistory(String msgId) throws RemoteException;

    int sendNormalMessage(BANormalMsg msg) throws RemoteException;

    int setMemberRoles(String groupId, List<String> ids) throws RemoteException;

    int acceptRequest(String token) throws RemoteException;

    int rejectRequest(String token) throws RemoteException;

    int addMembers(String topicId, String inviter, List<String> ids) throws RemoteException;

    int submitProfile(String content, String token, String userId, String mobile, String requester) throws RemoteException;

    int getGroupInfo(String liveId, String id, String password) throws RemoteException;

    int sendFriendMessage(BAFriendMsg msg) throws RemoteException;

    int sendAvCommand(BAAVCmd cmd) throws RemoteException;

    int cancelAvCommand(BAAVCmd cmd) throws RemoteException;

    int setMemberNames(String userId, List<String> names) throws RemoteException;

    int markRead(String userId, String msgId) throws RemoteException;

    int queryAvCommand(BAAVCmd cmd) throws RemoteException;

    int revokeMessage(BARevokeMsg msg) throws RemoteException;

    void logout() throws RemoteException;

    int sendCollect(BACollect collect) throws RemoteException;

    int getVersion() throws RemoteException;

    int blockUser(String userId) throws RemoteException;

    int setAlias(String userId, String alias) throws RemoteException;

    int getStatus() throws RemoteException;

    int sendGroupMessages(int requestNo, List<String> userIds, String postString, String requestBody) throws RemoteException;

    int deleteMessage(String cookie, String token, String status) throws RemoteException;

    int registerUser(String userName, String password, String bindCode, String clientSecret) throws RemoteException;

    int updateMembers(String groupId, List<String> addList, boolean isAdd) throws RemoteException;

    int modifyUserInfo(String content, String userId, String r) throws RemoteException;

    int updateStatus(String childID, int status) throws RemoteException;

    int cancelRequest(String requestId) throws RemoteException;

    abstract class Stub extends Binder implements IMainService {

        private static final String DESCRIPTOR = "com.bellelin.basdk.service.IMainService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMainService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IMainService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
