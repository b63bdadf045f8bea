/*
 * Builds friend and friend-grouping requests and handles the replies to them. Each outgoing method
 * packs its arguments into bean fields, wraps them in a request type and emits it through
 * notifyListener. accepts turns a DefaultResponse into a typed wrapper by command code and calls
 * the matching handler; the handler writes to the local database through DatabaseManager or the
 * content provider, sends back any ack as an AckRequest, and then forwards the wrapper to the
 * session. Code 819 names a notification kind in its first parameter, which dispatchCommand maps
 * to the handle methods. The database handlers need a non-null context.
 */
package com.bellelin.basdk.command;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.core.ServiceHub;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.AckRequest;
import com.bellelin.basdk.request.FriendInviteRequest;
import com.bellelin.basdk.request.FriendGroupingDeleteRequest;
import com.bellelin.basdk.request.FriendAddRequest;
import com.bellelin.basdk.request.FriendInviteReplyRequest;
import com.bellelin.basdk.request.FriendGroupingRenameRequest;
import com.bellelin.basdk.request.FriendGroupingCreateRequest;
import com.bellelin.basdk.request.FriendDeleteRequest;
import com.bellelin.basdk.request.FriendRemoveRequest;
import com.bellelin.basdk.request.FriendMoveRequest;
import com.bellelin.basdk.request.FriendListRequest;
import com.bellelin.basdk.bean.AddressInfo;
import com.bellelin.basdk.bean.BaseMessage;
import com.bellelin.basdk.bean.ExtendedRecord;
import com.bellelin.basdk.bean.FileDetail;
import com.bellelin.basdk.bean.GroupInfo;
import com.bellelin.basdk.bean.IconInfo;
import com.bellelin.basdk.bean.ItemInfo;
import com.bellelin.basdk.bean.LoginInfo;
import com.bellelin.basdk.bean.NameValue;
import com.bellelin.basdk.bean.RecordBase;
import com.bellelin.basdk.bean.TripleValue;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.FriendGroupingResponse;
import com.bellelin.basdk.protocol.response.FriendGroupingsResponse;
import com.bellelin.basdk.protocol.response.InviteNoticeResponse;
import com.bellelin.basdk.protocol.response.GroupAckResponse;
import com.bellelin.basdk.protocol.response.GroupDescAckResponse;
import com.bellelin.basdk.protocol.response.GroupIdChangeResponse;
import com.bellelin.basdk.protocol.response.GroupIdResponse;
import com.bellelin.basdk.protocol.response.GroupIdsAltResponse;
import com.bellelin.basdk.protocol.response.GroupIdsResponse;
import com.bellelin.basdk.protocol.response.GroupInfoResponse;
import com.bellelin.basdk.protocol.response.GroupInviteReplyResponse;
import com.bellelin.basdk.protocol.response.GroupJoinReplyResponse;
import com.bellelin.basdk.protocol.response.InviteResponse;
import com.bellelin.basdk.protocol.response.LoginAckResponse;
import com.bellelin.basdk.protocol.response.PairStringResponse;
import com.bellelin.basdk.protocol.response.TokenResponse;
import com.bellelin.basdk.protocol.response.UserAckResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description	BA好友相关命令处理器
 */
public class FriendCommands extends AbstractCommand {

    public FriendCommands(AllListener session, Context context) {
        super(session, context);
    }

    /**
     * Account is "1" when no key is given and "0" otherwise, and the key itself travels in the
     * password field; for example, key "abc" gives account "0" and password "abc".
     */
    public void requestFriendList(String key) {
        String account = TextUtils.isEmpty(key) ? "1" : "0";
        LoginInfo user = new LoginInfo();
        user.setAccount(account);
        user.setPassword(key);
        FriendListRequest request = new FriendListRequest(user);
        notifyListener(request);
    }

    /**
     * rcds must hold at least one id, because the loop leaves a trailing ";" that deleteCharAt
     * removes; ["a","b"] becomes "a;b". The grouping name goes in the title.
     */
    public void addFriends(String name, List<String> rcds) {
        RecordBase record = new RecordBase();
        record.setTitle(name);
        StringBuilder builder = new StringBuilder();
        for (String rcd : rcds) {
            builder.append(rcd);
            builder.append(";");
        }
        builder.deleteCharAt(builder.length() - 1);
        record.setName(builder.toString());
        FriendAddRequest request = new FriendAddRequest(record);
        notifyListener(request);
    }

    /**
     * Same ";" join as addFriends, with the same failure on an empty list.
     */
    public void removeFriends(String name, List<String> lst) {
        ExtendedRecord record = new ExtendedRecord();
        record.setTitle(name);
        StringBuilder builder = new StringBuilder();
        for (String item : lst) {
            builder.append(item);
            builder.append(";");
        }
        builder.deleteCharAt(builder.length() - 1);
        record.setName(builder.toString());
        FriendRemoveRequest request = new FriendRemoveRequest(record);
        notifyListener(request);
    }

    /**
     * The key is carried in the group id field.
     */
    public void createFriendGrouping(String key) {
        GroupInfo info = new GroupInfo();
        info.setGroupId(key);
        FriendGroupingCreateRequest request = new FriendGroupingCreateRequest(info);
        notifyListener(request);
    }

    /**
     * The key is sent as the name and the value as the value of the pair.
     */
    public void renameFriendGrouping(String key, String value) {
        NameValue param = new NameValue();
        param.setValue(value);
        param.setName(key);
        FriendGroupingRenameRequest request = new FriendGroupingRenameRequest(param);
        notifyListener(request);
    }

    /**
     * The grouping id travels in the icon field of an IconInfo.
     */
    public void deleteFriendGrouping(String id) {
        IconInfo img = new IconInfo();
        img.setIcon(id);
        FriendGroupingDeleteRequest request = new FriendGroupingDeleteRequest(img);
        notifyListener(request);
    }

    /**
     * The old grouping goes in key, the new grouping in value, and the member ids, joined with
     * ";", in extra; items must not be empty, for the same reason as in addFriends.
     */
    public void moveFriends(String oldrecord, String newrecord, List<String> items) {
        TripleValue param = new TripleValue();
        param.setValue(newrecord);
        param.setKey(oldrecord);
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            builder.append(item);
            builder.append(";");
        }
        builder.deleteCharAt(builder.length() - 1);
        param.setExtra(builder.toString());
        FriendMoveRequest request = new FriendMoveRequest(param);
        notifyListener(request);
    }

    /**
     * Parameters are stored by position, not by name: account in region, password in province,
     * code in city, province in street, and city in zip code.
     */
    public void inviteFriend(String account, String password, String code, String province, String city) {
        AddressInfo info = new AddressInfo();
        info.setRegion(account);
        info.setProvince(password);
        info.setCity(code);
        info.setStreet(province);
        info.setZipCode(city);
        FriendInviteRequest request = new FriendInviteRequest(info);
        notifyListener(request);
    }

    /**
     * icon is stored as the item type.
     */
    public void deleteFriend(String id, String name, String icon) {
        ItemInfo baseInfo = new ItemInfo();
        baseInfo.setId(id);
        baseInfo.setName(name);
        baseInfo.setType(icon);
        FriendDeleteRequest request = new FriendDeleteRequest(baseInfo);
        notifyListener(request);
    }

    /**
     * msg must be non-null; its seven file fields are copied one to one into the FileDetail.
     */
    public void sendFriendMessage(BAFriendMsg msg) {
        FileDetail detail = new FileDetail();
        detail.setFileId(msg.getFileId());
        detail.setFileName(msg.getFileName());
        detail.setFilePath(msg.getFilePath());
        detail.setFileMd5(msg.getFileMd5());
        detail.setFileType(msg.getFileType());
        detail.setFileUrl(msg.getFileUrl());
        detail.setFileSize(msg.getFileSize());

        FriendInviteReplyRequest request = new FriendInviteReplyRequest(detail);
        notifyListener(request);

    }

    /**
     * Responses with codes 500 to 508 and 510 each go to one handler and return true; any other
     * response code, 509 included, returns false so that another handler can take it. Requests
     * with codes 500, 501 or 502 are claimed with no work done, and every other command returns
     * false.
     */
    @Override
    public boolean accepts(BaseCommand command) {
        if (command instanceof DefaultResponse) {
            DefaultResponse response = (DefaultResponse) command;
            switch (response.getCommandCode()) {
                case 500:
                    onAllFriendsDone(new FriendGroupingsResponse(response));
                    return true;
                case 501:
                    onAddFriendToGrouping(new GroupIdsResponse(response));
                    return true;
                case 502:
                    onDeleteFriendFromGrouping(new GroupIdsAltResponse(response));
                    return true;
                case 503:
                    onFriendGroupingCreated(new FriendGroupingResponse(response));
                    return true;
                case 504:
                    onRenameFriendGrouping(new PairStringResponse(response));
                    return true;
                case 505:
                    onDeleteFriendGrouping(new TokenResponse(response));
                    return true;
                case 506:
                    onMoveFriendToGrouping(new GroupIdChangeResponse(response));
                    return true;
                case 507:
                    onInviteFriend(new GroupInfoResponse(response));
                    return true;
                case 508:
                    onInviteReply(new InviteResponse(response));
                    return true;
                case 510:
                    onDeleteFriend(new LoginAckResponse(response));
                    return true;

                case 819:
                    dispatchCommand(response);
                    return true;

            }
        } else if (command instanceof BaseRequest) {
            BaseRequest request = (BaseRequest) command;
            switch (request.getCommandCode()) {
                case 500:
                case 501:
                case 502:
                    return true;
            }
        }
        return false;
    }

    /**
     * Replaces the stored friend list in one batch: all grouping rows and the contact rows with
     * TYPE "2" are deleted first, then every grouping and relation in the response is inserted, so
     * the inserts land in emptied tables. A failed response changes nothing and never reaches the
     * session.
     */
    public void onAllFriendsDone(FriendGroupingsResponse response) {
        if (response.isSuccess()) {
            ArrayList<ContentProviderOperation> list = new ArrayList<>();
            ContentProviderOperation operation = ContentProviderOperation.newDelete(BAProvider.DepartmentTable.contentUri).build();
            list.add(operation);
            String[] conditionArr = {"2"};
            operation = ContentProviderOperation.newDelete(BAProvider.ContactTable.contentUri).withSelection("TYPE=?", conditionArr).build();
            list.add(operation);

            List<BAFriendGrouping> groupings = response.getGroupings();
            for (BAFriendGrouping fg : groupings) {
                // Each grouping is stamped with the ssid of the current login, which is stored in
                // the SAASID column; login info must already be present.
                fg.setSsid(ServiceHub.getInstance().getLoginInfo().getSsid());
                ContentValues values = new ContentValues();
                values.put("_id", fg.getID());
                values.put("NAME", fg.getName());
                values.put("CREATEDATE", fg.getGroupName());
                values.put("SAASID", fg.getSsid());

                ContentProviderOperation operation2 = ContentProviderOperation.newInsert(BAProvider.DepartmentTable.contentUri).withValues(values).build();
                list.add(operation2);
            }

            List<BARelation> relations = response.getRelations();

            for (BARelation relation : relations) {
                ContentValues values = new ContentValues();
                values.put("PARENTID", relation.getParentId());
                values.put("SAASID", relation.getGroupId());
                // The relation id fills the TYPE column; the friend relations written elsewhere in
                // this class use "2", the value deleted above on a full refresh.
                values.put("TYPE", relation.getRelationId());
                values.put("USERID", relation.getUserId());
                values.put("ITEMINDEX", Integer.valueOf(relation.getType()));
                values.put("ExtData", relation.getName());
                ContentProviderOperation op = ContentProviderOperation.newInsert(BAProvider.ContactTable.contentUri).withValues(values).build();
                list.add(op);
            }

            // Operations are applied in list order; a failed batch is only printed, and the
            // session is notified anyway.
            try {
                context.getContentResolver().applyBatch("com.bellelin.im.provider", list);
            } catch (Exception e) {
                e.printStackTrace();
            }

            session.onAllFriendsDone(response);
        }

    }

    /**
     * Adds a relation of type "2" from each non-empty friend id to the grouping and skips empty
     * ids; the session hears of it only on success.
     */
    public void onAddFriendToGrouping(GroupIdsResponse response) {
        if (response.isSuccess()) {
            List<String> friendList = response.getGroups();
            for (String key : friendList) {
                if (!TextUtils.isEmpty(key)) {
                    BARelation relation = new BARelation();
                    relation.setRelationId("2");
                    relation.setParentId(response.getGroupId());
                    relation.setUserId(key);
                    DatabaseManager.insertRelation(context, relation);
                }

            }
            session.onAddFriendToGrouping(response);
        }

    }

    /**
     * Deletes the relations of the listed friend ids to the grouping.
     */
    public void onDeleteFriendFromGrouping(GroupIdsAltResponse response) {
        if (response.isSuccess()) {
            List<String> keys = response.getGroups();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    BARelation relation = new BARelation();
                    relation.setRelationId("2");
                    relation.setParentId(response.getGroupId());
                    relation.setUserId(key);
                    DatabaseManager.deleteRelation(context, relation);
                }

            }
            session.onDeleteFriendFromGrouping(response);
        }

    }

    /**
     * Stores the new grouping locally before the session is told; a failed response does nothing.
     */
    public void onFriendGroupingCreated(FriendGroupingResponse response) {
        if (response.isSuccess()) {
            DatabaseManager.insertFriendGrouping(context, response.getGrouping());
            session.onFriendGroupingCreated(response);
        }

    }

    public void onRenameFriendGrouping(PairStringResponse response) {
        if (response.isSuccess()) {
            DatabaseManager.updateFriendGroupingName(context, response.getFirst(), response.getSecond());
            session.onRenameFriendGrouping(response);
        }

    }

    /**
     * Deletes the grouping, then calls moveFriendToGrouping with a null member, the deleted
     * grouping as the old one and "" as the new one, in the same argument order
     * onMoveFriendToGrouping uses for each member.
     */
    public void onDeleteFriendGrouping(TokenResponse response) {
        if (response.isSuccess()) {
            DatabaseManager.deleteFriendGrouping(context, response.getToken());
            DatabaseManager.moveFriendToGrouping(context, null, response.getToken(), "");
            session.onDeleteFriendGrouping(response);
        }

    }

    /**
     * Same cleanup as onDeleteFriendGrouping, keyed by group id.
     */
    public void handleFriendDelete(GroupIdResponse response) {
        if (response.isSuccess()) {
            String groupId = response.getGroupId();
            DatabaseManager.deleteFriendGrouping(context, groupId);
            DatabaseManager.moveFriendToGrouping(context, null, groupId, "");
            session.onDeleteFriendGroupingById(response);
        }

    }

    /**
     * Makes one database move per non-empty member id, from the old grouping to the new one.
     */
    public void onMoveFriendToGrouping(GroupIdChangeResponse response) {
        if (response.isSuccess()) {
            List<String> keys = response.getMemberIds();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    DatabaseManager.moveFriendToGrouping(context, key, response.getOldGroupId(), response.getNewGroupId());
                }

            }
            session.onMoveFriendToGrouping(response);
        }

    }

    /**
     * The ack, when present, goes out before the session is told.
     */
    public void onInviteFriend(GroupInfoResponse response) {
        if (response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getAck())) {
                sendNotification(response.getAck());
            }
            session.onInviteFriend(response);
        }

    }

    /**
     * After the ack, relations are deleted by the response's session id.
     */
    public void onDeleteFriend(LoginAckResponse response) {
        if (response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getAck())) {
                sendNotification(response.getAck());
            }
            DatabaseManager.deleteFriendRelations(context, response.getSessionId());
            session.onDeleteFriend(response);
        }

    }

    /**
     * Runs without a success check: sends the ack, records a recent entry with contact id "-5" and
     * type 9, stores the invitation, then notifies the session.
     */
    public void handleInvitation(InviteNoticeResponse response) {
        if (!TextUtils.isEmpty(response.getAck())) {
            sendNotification(response.getAck());
        }
        BARecent recent = new BARecent();
        recent.setContactId("-5");
        recent.setType(9);
        // The time string is divided by 1000 in whole numbers, so "1234567" gives 1234; a
        // non-numeric time throws NumberFormatException after the ack is sent and before anything
        // is saved.
        long time = Long.valueOf(response.getTime()) / 1000;
        recent.setFirstTime(time);
        DatabaseManager.saveRecent(context, recent);

        BAFriendInvitation invitation = new BAFriendInvitation();
        invitation.setFromId(response.getFromId());
        invitation.setFromName(response.getFromName());
        invitation.setGroupId(response.getGroupId());
        invitation.setDesc(response.getReason());
        invitation.setTime(response.getTime());
        invitation.setInviteId(response.getMessage());
        // A new invitation is saved with state 1000 and status 3 (pending).
        invitation.setState(1000);
        invitation.setStatus(3);
        DatabaseManager.saveFriendInvitation(context, invitation);

        session.onInviteFriendNotice(response);

    }

    /**
     * No success check here. The sender's invitation status is set to the reply status, and status
     * 0 also adds a type "2" relation that puts the sender in the invited grouping.
     */
    public void onInviteReply(InviteResponse response) {
        if (!TextUtils.isEmpty(response.getAck())) {
            sendNotification(response.getAck());
        }
        DatabaseManager.updateInvitationStatus(context, response.getFromId(), response.getReplyStatus());
        if (response.getReplyStatus() == 0) {
            BARelation relation = new BARelation();
            relation.setRelationId("2");
            relation.setParentId(response.getInvitedGroupId());
            relation.setUserId(response.getFromId());
            DatabaseManager.insertRelation(context, relation);
        }
        session.onInviteReply(response);

    }

    /**
     * Sends the ack if present and forwards the response to the session without touching the
     * database.
     */
    public void handleGroupDescAck(GroupDescAckResponse response) {
        if (!TextUtils.isEmpty(response.getAck())) {
            sendNotification(response.getAck());
        }
        session.onInviteFriendMD(response);
    }

    /**
     * Reply status 0 adds the recipient (toUser) to the grouping with a type "2" relation.
     */
    public void handleGroupInviteReply(GroupInviteReplyResponse response) {
        if (!TextUtils.isEmpty(response.getAck())) {
            sendNotification(response.getAck());
        }
        if (response.getReplyStatus() == 0) {
            BARelation relation = new BARelation();
            relation.setRelationId("2");
            relation.setParentId(response.getGroupId());
            relation.setUserId(response.getToUser());
            DatabaseManager.insertRelation(context, relation);
        }
        session.onInviteFriendNIVR(response);
    }

    public void handleUserAck(UserAckResponse response) {
        if (!TextUtils.isEmpty(response.getAck())) {
            sendNotification(response.getAck());
        }
        session.onInviteFriendNREM(response);
    }

    public void handleGroupAck(GroupAckResponse response) {
        if (!TextUtils.isEmpty(response.getAck())) {
            sendNotification(response.getAck());
        }
        session.onInviteFriendNremAck(response);
    }

    public void handleGroupJoinReply(GroupJoinReplyResponse response) {
        if (!TextUtils.isEmpty(response.getAck())) {
            sendNotification(response.getAck());
        }
        session.onInviteFriendPIVR(response);
    }

    /**
     * Parameter 0 picks the handler: "NIVU" goes to handleInvitation, "PIVU" to
     * handleGroupDescAck, "NIVR" to handleGroupInviteReply, "NREM" to handleUserAck, "PIVR" to
     * handleGroupJoinReply, "RIG" to handleFriendDelete and "REM" to handleGroupAck. Any other
     * kind leaves cid at -1, and the notification is dropped.
     */
    private void dispatchCommand(DefaultResponse response) {
        // 将通知类型映射为处理分支
        int cid = -1;
        String action = response.getParam(0);
        switch (action) {
            case "PIVU":
                cid = 1;
                break;
            case "NIVR":
                cid = 2;
                break;
            case "NREM":
                cid = 3;
                break;
            case "PIVR":
                cid = 4;
                break;
            case "RIG":
                cid = 5;
                break;
            case "REM":
                cid = 6;
                break;
            case "NIVU":
                cid = 0;
                break;
        }

        switch (cid) {
            case 1:
                handleGroupDescAck(new GroupDescAckResponse(response));
                break;

            case 2:
                handleGroupInviteReply(new GroupInviteReplyResponse(response));
                break;

            // Relations keyed by the group id are deleted before handleGroupAck sends the ack and
            // tells the session.
            case 6:
                GroupAckResponse rsp2 = new GroupAckResponse(response);
                DatabaseManager.deleteFriendRelations(context, rsp2.getGroupId());
                handleGroupAck(rsp2);
                break;

            case 5:
                handleFriendDelete(new GroupIdResponse(response));
                break;

            // Same pattern, with relations deleted by the user id before handleUserAck runs.
            case 3: {
                UserAckResponse rsp3 = new UserAckResponse(response);
                DatabaseManager.deleteFriendRelations(context, rsp3.getUserId());
                handleUserAck(rsp3);
                break;
            }
            // A join reply of 0 adds the recipient to the grouping; for every reply, the
            // recipient's invitation gets the reply status and state 10001 before the session is
            // told.
            case 4:
                GroupJoinReplyResponse rsp5 = new GroupJoinReplyResponse(response);
                if (rsp5.getReplyStatus() == 0) {
                    BARelation relation = new BARelation();
                    relation.setRelationId("2");
                    relation.setParentId(rsp5.getGroupId());
                    relation.setUserId(rsp5.getToUser());
                    DatabaseManager.insertRelation(context, relation);
                }

                DatabaseManager.updateInvitationStatus(context, rsp5.getToUser(), rsp5.getReplyStatus());
                DatabaseManager.updateInvitationState(context, rsp5.getToUser(), 10001);

                handleGroupJoinReply(rsp5);
                break;

            case 0:
                handleInvitation(new InviteNoticeResponse(response));
                break;

        }
    }

    /**
     * Same path as the inherited sendAck, but with no empty check; every caller here
     * checks for empty text first.
     */
    private void sendNotification(String ack) {
        BaseMessage msg = new BaseMessage();
        msg.setSenderId(ack);
        AckRequest request = new AckRequest(msg);
        notifyListener(request);
    }

}
