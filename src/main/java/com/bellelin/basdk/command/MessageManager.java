/*
 * Turns outgoing chat, group, collect and AV actions into request objects passed to
 * notifyListener, and routes incoming responses by command code in accepts to handlers that update
 * the local database and report to session. Incoming message notices are parked in pendingNotes by
 * message id until the full message arrives. handleSessionStart and handleGroupSession store the
 * notices and ask for the body, and onNewMessage and onGroupMessage later consume them,
 * acknowledge them and apply their read flag. Read receipts for a message not yet stored wait in
 * pendingIds so onNewMessage can store the late message as read. Requests handed back to accepts
 * are treated either as failed sends or as fetches to repeat.
 */
package com.bellelin.basdk.command;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.core.ServiceHub;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAGroupMsgNte;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANewMsgNte;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BANormalMsgNte;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.CollectListRequest;
import com.bellelin.basdk.request.GroupMsgAckRequest;
import com.bellelin.basdk.request.DataRequest;
import com.bellelin.basdk.request.NormalMsgFetchRequest;
import com.bellelin.basdk.request.CollectAddRequest;
import com.bellelin.basdk.request.CollectDeleteRequest;
import com.bellelin.basdk.request.AckRequest;
import com.bellelin.basdk.request.AVCallRequest;
import com.bellelin.basdk.request.NormalMsgReadRequest;
import com.bellelin.basdk.request.RevokeMsgRequest;
import com.bellelin.basdk.request.SmsCodeRequest;
import com.bellelin.basdk.request.LoginAuthRequest;
import com.bellelin.basdk.request.GroupMsgReadRequest;
import com.bellelin.basdk.request.OfflineMsgRequest;
import com.bellelin.basdk.request.AVReplyRequest;
import com.bellelin.basdk.request.AVMeetingRequest;
import com.bellelin.basdk.request.SendNormalMsgRequest;
import com.bellelin.basdk.request.SendGroupMsgRequest;
import com.bellelin.basdk.request.GroupMsgFetchRequest;
import com.bellelin.basdk.bean.AccountInfo;
import com.bellelin.basdk.bean.BaseMessage;
import com.bellelin.basdk.bean.Box;
import com.bellelin.basdk.bean.ConferenceInfo;
import com.bellelin.basdk.bean.ContactDetail;
import com.bellelin.basdk.bean.DepartmentInfo;
import com.bellelin.basdk.bean.DocumentRef;
import com.bellelin.basdk.bean.FileInfo;
import com.bellelin.basdk.bean.FileSizeInfo;
import com.bellelin.basdk.bean.KeyValue;
import com.bellelin.basdk.bean.NoticeInfo;
import com.bellelin.basdk.bean.ProductSpec;
import com.bellelin.basdk.bean.QuadInfo;
import com.bellelin.basdk.bean.SessionInfo;
import com.bellelin.basdk.bean.SixPartInfo;
import com.bellelin.basdk.bean.UserCard;
import com.bellelin.basdk.bean.UserProfile;
import com.bellelin.basdk.protocol.response.AVCmdResponse;
import com.bellelin.basdk.protocol.response.AVNotifyResponse;
import com.bellelin.basdk.protocol.response.AVRejectResponse;
import com.bellelin.basdk.protocol.response.AckResponse;
import com.bellelin.basdk.protocol.response.CollectListResponse;
import com.bellelin.basdk.protocol.response.IntResponse;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.GroupMsgNotifyResponse;
import com.bellelin.basdk.protocol.response.GroupMsgResponse;
import com.bellelin.basdk.protocol.response.LastModifyResponse;
import com.bellelin.basdk.protocol.response.MsgNoteResponse;
import com.bellelin.basdk.protocol.response.MsgResponse;
import com.bellelin.basdk.protocol.response.NameResponse;
import com.bellelin.basdk.protocol.response.NamedTimeResponse;
import com.bellelin.basdk.protocol.response.GroupMsgReadResponse;
import com.bellelin.basdk.protocol.response.PositionResponse;
import com.bellelin.basdk.protocol.response.RevokeMsgResponse;
import com.bellelin.basdk.protocol.response.SingleStringResponse;
import com.bellelin.basdk.protocol.response.TimedGroupResponse;
import com.bellelin.basdk.protocol.response.SmsCodeResponse;
import com.bellelin.basdk.protocol.response.UserSsidPlatformResponse;
import com.bellelin.basdk.util.BAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageManager extends AbstractCommand {
    /**
     * Notices keyed by message id, written by handleSessionStart and handleGroupSession and read
     * by handleRequest, onNewMessage and onGroupMessage; an entry is removed only when its message
     * arrives, so a notice whose message never comes stays until clearCache.
     */
    private Map<String, BANewMsgNte> pendingNotes = new HashMap<>();
    /**
     * Ids of normal messages whose read receipt came in before the message was stored; filled by
     * onMessageAcked and drained one id at a time by onNewMessage.
     */
    private List<String> pendingIds = new ArrayList<>();

    public MessageManager(AllListener allListener, Context context) {
        super(allListener, context);
    }

    /**
     * Empties only pendingNotes; ids already parked in pendingIds are kept.
     */
    public void clearCache() {
        pendingNotes.clear();
    }

    /**
     * Same effect as clearCache.
     */
    public void resetCache() {
        clearCache();
    }

    /**
     * Builds a NormalMsgReadRequest for the given message: the id goes in the head, a fixed "0" in
     * the left slot, and the date and numeric type are turned into strings by concatenating with
     * "". The same request type comes back through accepts under code 603, where onMessageSent
     * reads the head back as the message id.
     */
    public void notifyNormalMsg(BANormalMsg msg) {
        SixPartInfo info = new SixPartInfo();
        info.setHead(msg.getId());
        info.setLeft("0");
        info.setRight(msg.getFromID());
        info.setTop(msg.getSubject());
        info.setTail(msg.getDate(false) + "");
        info.setBottom(msg.getType() + "");
        notifyListener(new NormalMsgReadRequest(info));
    }

    /**
     * Sends an OfflineMsgRequest with no payload.
     */
    public void requestSync() {
        notifyListener(new OfflineMsgRequest());
    }

    /**
     * @param cmd AVCmd实体
     */
    public void sendAvCallCmd(BAAVCmd cmd) {
        // Copies the command's session, media, reason, content, caller and extra values into a
        // SessionInfo and attaches the users named in the token.
        SessionInfo info = new SessionInfo();
        info.setDesc(cmd.getSessionId());
        info.setLevel(cmd.getMediaUrl());
        info.setToken(cmd.getReason());
        info.setFlag(cmd.getContent());
        info.setTitle(cmd.getCallerId());
        info.setMemo(cmd.getExtra());
        List<BAUser> users = new ArrayList<>();
        // The token is read as a comma-separated id list: "a,b,c" gives three lookups, and an
        // empty token still gives one lookup of the empty string; ids with no stored user are
        // skipped, so the request can carry fewer users than ids.
        for (String id : cmd.getToken().split(",")) {
            BAUser user = DatabaseManager.getUser(context, id);
            if (user != null) {
                users.add(user);
            }
        }
        info.collectUsers(users);
        notifyListener(new AVMeetingRequest(info));
    }

    public void sendAvCmd(BAAVCmd cmd) {
        // Packs seven command fields into a ProductSpec and passes an AVCallRequest built from it
        // to notifyListener; unlike sendAvCallCmd, the token is sent as one string and not
        // resolved to users.
        ProductSpec info = new ProductSpec();
        info.setSerial(cmd.getSessionId());
        info.setMaterial(cmd.getReason());
        info.setWeight(cmd.getMediaUrl());
        info.setModel(cmd.getCallerId());
        info.setColor(cmd.getToken());
        info.setBrand(cmd.getGroupId());
        info.setSize(cmd.getExtra());
        notifyListener(new AVCallRequest(info));
    }

    public void sendAvStatus(BAAVCmd cmd) {
        // Packs ten command fields into a UserCard for an AVReplyRequest; the numeric status is
        // turned into a string on the way.
        UserCard info = new UserCard();
        info.setId(cmd.getSessionId());
        info.setZip(cmd.getReason());
        info.setAddress(cmd.getExtra());
        info.setSex(cmd.getToken());
        info.setName(cmd.getCallerId());
        info.setCity(cmd.getMediaUrl());
        info.setPhone(cmd.getStatus() + "");
        info.setCountry(cmd.getRemark());
        info.setEmail(cmd.getTitle());
        info.setAge(cmd.getGroupId());
        notifyListener(new AVReplyRequest(info));
    }

    public void notifyGroupMsg(BAGroupMsg msg) {
        // Builds a GroupMsgReadRequest for a group message with the id, sender, group content and
        // subject, plus a fixed "0" in the password slot, matching the "0" that notifyNormalMsg
        // sends for normal messages.
        ContactDetail info = new ContactDetail();
        info.setContactName(msg.getId());
        info.setPassword("0");
        info.setToken(msg.getFromID());
        info.setContactId(msg.getContent());
        info.setExpireTime(msg.getSubject());
        notifyListener(new GroupMsgReadRequest(info));
    }

    public void sendSetting(String filename, int fileSize) {
        // Wraps a file name and size in a DataRequest; the size is an int, so values above
        // Integer.MAX_VALUE can't be passed.
        FileSizeInfo info = new FileSizeInfo();
        info.setFileName(filename);
        info.setFileSize(fileSize);
        notifyListener(new DataRequest(info));
    }

    /**
     * 发送简单消息
     *
     * @param msg 简单消息实体
     */
    public void sendNormalMsg(BANormalMsg msg) {
        // Packs a normal message into a ConferenceInfo for SendNormalMsgRequest. The message id
        // goes in the status slot, which accepts reads back under request code 601 to mark a
        // failed send.
        ConferenceInfo info = new ConferenceInfo();
        // Receiver id and ssid are joined with "@", so receiver "u1" with ssid "s2" becomes
        // "u1@s2".
        info.setName(msg.getReceiverID() + "@" + msg.getSsid());
        info.setCode(msg.getReceiverCode());
        info.setType(msg.getSubject());
        info.setStatus(msg.getId());
        info.setTitle(msg.getFlag() + "");
        info.setCount(msg.getType());
        info.setOwnerId(msg.getSourceMsgID());
        info.setOwnerName(msg.getExtData());
        info.setUpdateTime(msg.getBody());
        info.setMemo(msg.getAttachments());
        info.setCreateTime(msg.getContentType());
        notifyListener(new SendNormalMsgRequest(info));
    }

    /**
     * 发送群消息
     *
     * @param msg 群聊实体
     */
    public void sendGroupMsg(BAGroupMsg msg) {
        // Packs a group message into a UserProfile for SendGroupMsgRequest; the message id goes in
        // the mobile slot, which accepts reads back under request code 419 to mark a failed group
        // send.
        UserProfile info = new UserProfile();
        info.setOffice(msg.getAttachments());
        info.setCode(msg.getBody());
        info.setJob(msg.getContentType());
        info.setEmail(msg.getExtData());
        info.setName(msg.getContent());
        info.setDept(msg.getFlag() + "");
        info.setMobile(msg.getId());
        info.setNote(msg.getSubject());
        info.setLevel(msg.getType());
        notifyListener(new SendGroupMsgRequest(info));
    }

    /**
     * 转发至联系人
     */
    public void forwardToUser(BAMessage msg, BAUser user) {
        // Reads the source message's stored attachments before building the copy, so each one can
        // be re-keyed to the new message.
        List<BAAttach> attachList = DatabaseManager.getAttachesByMsg(context, msg.getId());
        BANormalMsg normalMsg = buildNormalMsg(msg, user);
        // Each attachment gets the new message id and a fresh attachment id before being inserted,
        // so the copies never clash with the original rows; attachments are stored before the
        // message itself and the message is sent last.
        for (BAAttach attach : attachList) {
            attach.setMsgId(normalMsg.getId());
            attach.setAttachId(BAUtil.generateUuid());
            DatabaseManager.insertAttach(context, attach);
        }
        DatabaseManager.insertNormalMsg(context, normalMsg);
        sendNormalMsg(normalMsg);
    }

    public void forwardToGroup(BAMessage msg, String FlocId) {
        // Same sequence as forwardToUser but for a group: copy attachments under the new id, store
        // the group message, then send it.
        List<BAAttach> attachList = DatabaseManager.getAttachesByMsg(context, msg.getId());
        BAGroupMsg groupMsg = buildGroupMsg(msg, FlocId);
        for (BAAttach attach : attachList) {
            attach.setMsgId(groupMsg.getId());
            attach.setAttachId(BAUtil.generateUuid());
            DatabaseManager.insertAttach(context, attach);
        }
        DatabaseManager.insertGroupMsg(context, groupMsg);
        sendGroupMsg(groupMsg);
    }

    /**
     * Returns null when the group id is null or empty; otherwise copies the body, subject,
     * attachment and extra data of the source message and fills the sender, session and time from
     * the current login.
     */
    public BAGroupMsg buildGroupMsg(BAMessage msg, String FlocId) {
        BAGroupMsg groupMsg;
        if (TextUtils.isEmpty(FlocId)) {
            return null;
        }
        groupMsg = new BAGroupMsg();
        groupMsg.setBody(msg.getBody());
        groupMsg.setSubject(msg.getSubject());
        groupMsg.setAttachments(msg.getAttachments());
        groupMsg.setExtData(msg.getExtData());
        groupMsg.setAttachCount(msg.getAttachCount());
        groupMsg.setDataPath(msg.getDataPath());
        // An empty extension type is set explicitly on the copy and the source's value isn't
        // carried over.
        groupMsg.setMsgExtType("");

        // The group id travels in the content field, which is why sendGroupMsg and notifyGroupMsg
        // read the group from getContent.
        groupMsg.setContent(FlocId);
        // local time corrected by the login offset
        groupMsg.setDate(System.currentTimeMillis() - ServiceHub.getInstance().getLoginInfo().getTimeOffset());
        // Forwarded group messages get type 11, flag 0 and direction 1; the direction matches what
        // onGroupMessage gives messages sent by the current account.
        groupMsg.setType(11);
        groupMsg.setFlag(0);
        groupMsg.setDirection(1);
        groupMsg.setFromID(ServiceHub.getInstance().getLoginInfo().getUserID());
        groupMsg.setFromName(ServiceHub.getInstance().getLoginInfo().getUserName());
        groupMsg.setContentType("Text/Btf");
        // A new UUID id per copy means forwarding the same message twice gives two separate
        // messages.
        groupMsg.setId(BAUtil.generateUuid());
        groupMsg.setSsid(ServiceHub.getInstance().getLoginInfo().getSsid());
        return groupMsg;
    }

    /**
     * Returns null when no user is given; otherwise builds an outgoing normal message to that
     * user, with sender, ssid and time taken from the current login and content copied from the
     * source message.
     */
    public BANormalMsg buildNormalMsg(BAMessage msg, BAUser user) {
        BANormalMsg normalMsg;
        if (user == null) {
            return null;
        }
        normalMsg = new BANormalMsg();
        normalMsg.setReceiverID(user.getID());
        normalMsg.setReceiverName(user.getName());
        // local time corrected by the login offset
        normalMsg.setDate(System.currentTimeMillis() - ServiceHub.getInstance().getLoginInfo().getTimeOffset());
        normalMsg.setId(BAUtil.generateUuid());

        normalMsg.setFromID(ServiceHub.getInstance().getLoginInfo().getUserID());
        normalMsg.setFromName(ServiceHub.getInstance().getLoginInfo().getUserName());
        // Type 0, direction 1 and status 0 mark the copy as a plain outgoing message; type 0 is
        // one of the types onNewMessage treats as possibly self-sent.
        normalMsg.setType(0);
        normalMsg.setFlag(0);
        normalMsg.setDirection(1);
        normalMsg.setContentType("Text/Btf");
        normalMsg.setStatus(0);
        normalMsg.setSsid(ServiceHub.getInstance().getLoginInfo().getSsid());

        normalMsg.setAttachCount(msg.getAttachCount());
        normalMsg.setDataPath(msg.getDataPath());
        normalMsg.setAttachments(msg.getAttachments());
        normalMsg.setBody(msg.getBody());
        normalMsg.setMsgExtType("");
        normalMsg.setExtData(msg.getExtData());
        normalMsg.setSubject(msg.getSubject());
        return normalMsg;
    }

    public void sendRevoke(BARevokeMsg msg) {
        // Packs the revoke's message id, guid, group, data path and send date into a FileInfo and
        // sends a RevokeMsgRequest.
        FileInfo info = new FileInfo();
        info.setId(msg.getMsgId());
        info.setParentId(msg.getfGuid());
        info.setName(msg.getGroupId());
        info.setPath(msg.getDataPath());
        info.setSize(msg.getSendDate());
        notifyListener(new RevokeMsgRequest(info));
    }

    public void sendCollect(BACollect collect) {
        // Packs the collect's sender name, sender id, content type, source and content into an
        // AccountInfo for a CollectAddRequest; the result arrives under code 610.
        AccountInfo info = new AccountInfo();
        info.setEmail(collect.getSendName());
        info.setName(collect.getSenderId());
        info.setAddress(collect.getContentType());
        info.setPhone(collect.getSource());
        info.setRemark(collect.getContent());
        notifyListener(new CollectAddRequest(info));
    }

    /**
     * Asks for the stored collects; the answer arrives under code 611 and is handled by
     * onCollectsSynced.
     */
    public void requestCollects() {
        notifyListener(new CollectListRequest());
    }

    public void deleteCollect(String collectId) {
        // Sends the collect id as the content of a NoticeInfo; the result arrives under code 612
        // as an int status.
        NoticeInfo info = new NoticeInfo();
        info.setContent(collectId);
        notifyListener(new CollectDeleteRequest(info));
    }

    public void requestSmsCode(String id, String deviceId) {
        // The device id goes in the key and the id in the value; the answer arrives under code 32.
        KeyValue info = new KeyValue();
        info.setKey(deviceId);
        info.setValue(id);
        notifyListener(new SmsCodeRequest(info));
    }

    public void sendFileMeta(String fileId, String token, String type, String size) {
        // Wraps the four file values in a QuadInfo and sends them as a LoginAuthRequest.
        QuadInfo info = new QuadInfo();
        info.setId(fileId);
        info.setCode(token);
        info.setLabel(type);
        info.setRemark(size);
        notifyListener(new LoginAuthRequest(info));
    }

    @Override
    public boolean accepts(BaseCommand command) {

        if (command instanceof DefaultResponse) {
            DefaultResponse response = (DefaultResponse) command;
            switch (response.getCommandCode()) {
                // On success the user id, name and token are dispatched; on failure only the
                // failure is dispatched.
                case 32:
                    SmsCodeResponse codeResponse = new SmsCodeResponse(response);
                    if (codeResponse.isSuccess()) {
                        onGetMessageCodeOk(codeResponse.getUserId(), codeResponse.getUserName(), codeResponse.getToken());
                    } else {
                        onGetMessageCodeFailed();
                    }
                    return true;

                case 419:
                    // The result of a group send; only a successful one is reported, see
                    // onGroupMessageSent.
                    onGroupMessageSent(new NamedTimeResponse(response));
                    return true;

                case 420:
                    // Full group message body, normally requested earlier by handleGroupSession.
                    onGroupMessage(new GroupMsgResponse(response));
                    return true;

                case 448:
                    NameResponse nameResponse = new NameResponse(response);
                    // Failed read receipts are dropped without any callback but are still reported
                    // as handled.
                    if (nameResponse.isSuccess()) {
                        onReadReceipt(nameResponse);
                    }
                    return true;

                case 601:
                    onMessageSendResult(new TimedGroupResponse(response));
                    return true;

                case 602:
                    // Full normal message body, normally requested earlier by handleSessionStart.
                    onNewMessage(new MsgResponse(response));
                    return true;

                case 603:
                    LastModifyResponse deleteResponse = new LastModifyResponse(response);
                    // Only a successful response marks the message with status 5; failure is
                    // swallowed.
                    if (deleteResponse.isSuccess()) {
                        onMessageDeleted(deleteResponse);
                    }
                    return true;

                case 610:
                    NamedTimeResponse namedTimeResponse = new NamedTimeResponse(response);
                    if (namedTimeResponse.isSuccess()) {
                        onCollectOk(namedTimeResponse.getName(), namedTimeResponse.getTime());
                    } else {
                        onCollectFailed();
                    }
                    return true;

                case 611:
                    CollectListResponse collectListResponse = new CollectListResponse(response);
                    // Collect sync success replaces the stored collects; failure only notifies.
                    if (collectListResponse.isSuccess()) {
                        onCollectsSynced(collectListResponse.getCollects());
                    } else {
                        onGetCollectFailed();
                    }
                    return true;

                case 612:
                    onDeleteCollectOk(new IntResponse(response).getValue());
                    return true;

                case 640:
                    onRevoke(new PositionResponse(response));
                    return true;

                case 800:
                    // A new-message notice: it is parked and the body is fetched.
                    handleSessionStart(new MsgNoteResponse(response));
                    return true;

                case 801:
                    // Read receipt for a normal message; the ack is sent inside onMessageAcked.
                    onMessageAcked(new AckResponse(response));
                    return true;

                case 804:
                    // A new group-message notice: it is parked and the body is fetched.
                    handleGroupSession(new GroupMsgNotifyResponse(response));
                    return true;

                case 811:
                    SingleStringResponse singleStringResponse = new SingleStringResponse(response);
                    // For each of these pushed notices the ack is sent before the handler runs, so
                    // a handler that throws still leaves the notice acknowledged.
                    sendAck(singleStringResponse.getAck());
                    onMsgRead(singleStringResponse.getValue());
                    return true;

                case 812:
                    GroupMsgReadResponse readResponse = new GroupMsgReadResponse(response);
                    sendAck(readResponse.getAck());
                    onGroupMsgRead(readResponse.getGroupId(), readResponse.getMsgId());
                    return true;

                case 820:
                    onRevokeNotice(new RevokeMsgResponse(response));
                    return true;

                case 822:
                    AVNotifyResponse notifyResponse = new AVNotifyResponse(response);
                    sendAck(notifyResponse.getAck());
                    onAVCallReceived(notifyResponse);
                    return true;

                case 823:
                    AVRejectResponse rejectResponse = new AVRejectResponse(response);
                    sendAck(rejectResponse.getAck());
                    onAVCallReplied(rejectResponse);
                    return true;

                case 825:
                    AVCmdResponse cmdResponse = new AVCmdResponse(response);
                    sendAck(cmdResponse.getAck());
                    onMeetingRequest(cmdResponse);
                    return true;

                case 830:
                    new UserSsidPlatformResponse(response);
                    break;

                default:
                    break;
            }
        } else if (command instanceof BaseRequest) {
            BaseRequest request = (BaseRequest) command;

            switch (request.getCommandCode()) {
                case 419:
                    // Request code 419 coming back means a group send didn't go through: the id
                    // stored in the mobile slot by sendGroupMsg is marked status 2 in the database
                    // before the listener is told.
                    String id = ((SendGroupMsgRequest) request).getProfile().getMobile();
                    DatabaseManager.updateGroupMsgStatus(context, id, 2);
                    onGroupMessageSendFailed(id);
                    return true;

                case 420:
                    // A fetch that comes back is rebuilt from the parked notice and sent again.
                    handleRequest(request);
                    return true;

                case 601:
                    // The message id was placed in the status slot by sendNormalMsg; it is marked
                    // status 2 before the failure is reported.
                    String messageId = ((SendNormalMsgRequest) request).getConferenceInfo().getStatus();
                    DatabaseManager.updateNormalMsgStatus(context, messageId, 2);
                    onMessageSendFailed(messageId);
                    return true;

                case 602:
                    handleRequest(request);
                    return true;

                case 603:
                    // The cast assumes any request under code 603 is a NormalMsgReadRequest, as
                    // built by notifyNormalMsg.
                    onMessageSent((NormalMsgReadRequest) request);
                    return true;

                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Rebuilds a fresh fetch request from the parked notice instead of reusing the returned one.
     * The casts require the parked entry to be the matching subtype, a BANormalMsgNte for normal
     * fetches and a BAGroupMsgNte for group fetches.
     */
    private void handleRequest(BaseRequest request) {
        if (request instanceof NormalMsgFetchRequest) {
            NormalMsgFetchRequest fetchRequest = (NormalMsgFetchRequest) request;
            BANormalMsgNte note = (BANormalMsgNte) pendingNotes.get(fetchRequest.getRequestLeft());
            Box box = new Box();
            box.setBottom(note.getSsid());
            box.setLeft(note.getMessageId());
            box.setRight(note.getContent());
            // The fixed "0" in the top slot matches handleSessionStart, so a repeated fetch sends
            // the same values as the first one.
            box.setTop("0");
            notifyListener(new NormalMsgFetchRequest(box));
        } else if (request instanceof GroupMsgFetchRequest) {
            GroupMsgFetchRequest fetchRequest = (GroupMsgFetchRequest) request;
            BAGroupMsgNte note = (BAGroupMsgNte) pendingNotes.get(fetchRequest.getRequestDocName());
            DocumentRef info = new DocumentRef();
            info.setDocPath(note.getGroupId());
            info.setDocName(note.getMessageId());
            info.setDocType(note.getContent());
            notifyListener(new GroupMsgFetchRequest(info));
        }
    }

    /**
     * Parks the notice under its message id before sending the fetch, so the body that comes back
     * under code 602 can find it in onNewMessage.
     */
    private void handleSessionStart(MsgNoteResponse response) {
        pendingNotes.put(response.getMsgNote().getMessageId(), response.getMsgNote());
        Box info = new Box();
        info.setBottom(response.getMsgNote().getSsid());
        info.setLeft(response.getMsgNote().getMessageId());
        info.setRight(response.getMsgNote().getContent());
        info.setTop("0");
        notifyListener(new NormalMsgFetchRequest(info));
    }

    private void handleGroupSession(GroupMsgNotifyResponse response) {
        // Group notices share pendingNotes with normal ones; the key is the message id in both
        // cases.
        pendingNotes.put(response.getGroupMsg().getMessageId(), response.getGroupMsg());
        DocumentRef info = new DocumentRef();
        info.setDocPath(response.getGroupMsg().getGroupId());
        info.setDocName(response.getGroupMsg().getMessageId());
        info.setDocType(response.getGroupMsg().getContent());
        notifyListener(new GroupMsgFetchRequest(info));
    }

    /**
     * Matches the message to its parked notice, acknowledges it, then decides direction and status
     * from the type and from who sent it. Only types 0, 1, 3 and 5 are stored and reported; for
     * any other type the notice is still acknowledged and removed, but nothing is saved.
     */
    public void onNewMessage(MsgResponse response) {
        BANewMsgNte note = pendingNotes.get(response.getMsg().getId());
        if (note != null) {
            BaseMessage message = new BaseMessage();
            message.setSenderId(note.getAppCode());
            message.setSenderName(note.getUrl());
            // The ack carries the notice's app code and url, and is sent only when a notice was
            // found.
            notifyListener(new AckRequest(message));
            response.getMsg().setSsid(note.getSsid());
            pendingNotes.remove(response.getMsg().getId());
            // A notice flagged read sets status 5, but the self-sent branches below overwrite it
            // with 4, 3 or 1.
            if (note.isRead()) {
                response.getMsg().setStatus(5);
            }
        }
        if (response.getMsg().getType() == 0 || response.getMsg().getType() == 1 || response.getMsg().getType() == 3 || response.getMsg().getType() == 5) {
            if (response.getMsg().getType() == 0 || response.getMsg().getType() == 5) {
                // sent from the current account, possibly to itself
                if (response.getMsg().getFromID().equalsIgnoreCase(ServiceHub.getInstance().getAccountModule().getLoginInfo().getUserID())) {
                    // A message from this account to itself is stored as incoming (direction 0)
                    // with status 4.
                    if (response.getMsg().getReceiverID().equals(ServiceHub.getInstance().getAccountModule().getLoginInfo().getUserID())) {
                        response.getMsg().setDirection(0);
                        response.getMsg().setStatus(4);
                    } else {
                        response.getMsg().setDirection(1);
                        // A read receipt for this id may have come in before the message itself;
                        // onMessageAcked parks such ids in pendingIds, so the late message is
                        // stored as already read (status 3) and the id is dropped from the list.
                        if (pendingIds.contains(response.getMsg().getId())) {
                            response.getMsg().setStatus(3);
                            pendingIds.remove(response.getMsg().getId());
                        } else {
                            response.getMsg().setStatus(1);
                        }
                    }
                } else {
                    response.getMsg().setDirection(0);
                }
            } else {
                // Types 1 and 3 are always treated as incoming, whoever the sender is.
                response.getMsg().setDirection(0);
            }
            // Type 3 carries an app in its body, so its app code is parsed and set instead of
            // extracting attachments; every other stored type has its attachments parsed and
            // saved.
            if (response.getMsg().getType() != 3) {
                saveAttachments((BAMessage) response.getMsg());
            } else {
                BAApp application = MsgResponse.parseApp(response.getMsg().getBody());
                response.getMsg().setAppCode(application.getAppCode());
            }
            // The message row is written after its attachments, and the session callback runs last
            // with the updated message.
            DatabaseManager.insertNormalMsg(context, response.getMsg());
            session.onMessageReceived(response);
        }
    }

    /**
     * Group counterpart of onNewMessage: it acknowledges the parked notice with a
     * GroupMsgAckRequest and removes it, sets direction from the sender, then saves attachments
     * and the message before notifying the session. Unlike onNewMessage, every type is stored.
     */
    public void onGroupMessage(GroupMsgResponse response) {
        BANewMsgNte note = pendingNotes.get(response.getMessage().getId());
        if (note != null) {
            DepartmentInfo info = new DepartmentInfo();
            info.setName(note.getAppCode());
            info.setCode(note.getUrl());
            // Any notice found here is cast to BAGroupMsgNte, which handleGroupSession guarantees
            // for group message ids.
            info.setId(((BAGroupMsgNte) note).getGroupId());
            notifyListener(new GroupMsgAckRequest(info));
            pendingNotes.remove(response.getMessage().getId());
            if (note.isRead()) {
                response.getMessage().setStatus(5);
            }
        }
        // Messages sent by this account get direction 1 and status 1, which replaces a status 5
        // set from the notice's read flag.
        if (response.getMessage().getFromID().equalsIgnoreCase(ServiceHub.getInstance().getAccountModule().getLoginInfo().getUserID())) {
            response.getMessage().setDirection(1);
            response.getMessage().setStatus(1);
        } else {
            response.getMessage().setDirection(0);
        }
        saveAttachments((BAMessage) response.getMessage());
        DatabaseManager.insertGroupMsg(context, response.getMessage());
        session.onGroupMessageReceived(response);
    }

    /**
     * Stores every attachment parsed from the message body; nothing checks for rows already
     * present, so delivering the same message twice inserts them again.
     */
    private void saveAttachments(BAMessage msg) {
        List<BAAttach> attaches = BAUtil.parseMessageAttachments(msg);
        for (BAAttach attach : attaches) {
            DatabaseManager.insertAttach(context, attach);
        }
    }

    /**
     * Skips the parse when any attachment is already stored under the collect id, so repeated
     * syncs of the same collect don't add duplicate rows.
     */
    private void saveCollectAttachments(BACollect collect) {
        List<BAAttach> attaches = DatabaseManager.getAttachesByMsg(context, collect.getId());
        if (attaches.size() > 0) {
            return;
        }
        attaches = BAUtil.parseCollectAttachments(collect);
        for (BAAttach attach : attaches) {
            DatabaseManager.insertAttach(context, attach);
        }
    }

    public void onMessageDeleted(LastModifyResponse response) {
        // Marks the message with status 5, the same value used for read receipts in onMsgRead.
        DatabaseManager.updateNormalMsgStatus(context, response.getId(), 5);
        session.onLastModify(response);
    }

    public void onReadReceipt(NameResponse response) {
        // The name in the response is used as the group message id.
        DatabaseManager.updateGroupMsgStatus(context, response.getName(), 5);
        session.onNameResponse(response);
    }

    public void onMessageSent(NormalMsgReadRequest request) {
        // The head slot holds the message id, as set by notifyNormalMsg; the message is marked
        // status 6.
        DatabaseManager.updateNormalMsgStatus(context, request.getSixPartInfo().getHead(), 6);
        session.onForwardMessage(request);
    }

    public void onMsgRead(String id) {
        DatabaseManager.updateNormalMsgStatus(context, id, 5);
        session.onMsgRead(id);
    }

    /**
     * On failure only the group id of the response is passed on as the message id.
     */
    public void onMessageSendResult(TimedGroupResponse response) {
        if (response.isSuccess()) {
            session.onMessageSendOk(response);
        } else {
            session.onMessageSendFailed(response.getGroupId());
        }
    }

    public void onMessageSendFailed(String id) {
        session.onMessageSendFailed(id);
    }

    /**
     * Sends the ack first, then marks the message read (status 3) if it is stored. A receipt for
     * an unknown id is parked without a session callback; onNewMessage applies it when the message
     * arrives.
     */
    public void onMessageAcked(AckResponse response) {
        sendAck(response.getAck());
        String id = response.getId();
        BANormalMsg msg = DatabaseManager.findNormalMsgById(context, id);
        if (msg == null) {
            // receipt arrived before the message itself
            pendingIds.add(id);
        } else {
            msg.setStatus(3);
            DatabaseManager.updateNormalMsgStatus(context, msg.getId(), msg.getStatus());
            session.onMessageAcked(response);
        }
    }

    /**
     * The database update uses only the message id; the group id is passed on to the session
     * alone.
     */
    public void onGroupMsgRead(String groupId, String msgId) {
        DatabaseManager.updateGroupMsgStatus(context, msgId, 5);
        session.onGroupMsgRead(groupId, msgId);
    }

    public void onGroupMessageSendFailed(String msgId) {
        session.onGroupMessageSendFailed(msgId);
    }

    /**
     * Failed group send results are dropped here; failures are reported only when the request
     * itself comes back under code 419.
     */
    public void onGroupMessageSent(NamedTimeResponse response) {
        if (response.isSuccess()) {
            session.onGroupMessageSent(response);
        }
    }

    public void onIgnored(NameResponse response) {
    }

    public void onAVCallReceived(AVNotifyResponse response) {
        session.onAVCallReceived(response);
    }

    public void onAVCallReplied(AVRejectResponse response) {
        session.onAVCallReplied(response);
    }

    /**
     * Records a recent entry for the meeting request, stores the command and notifies the session.
     */
    public void onMeetingRequest(AVCmdResponse response) {
        BARecent recent = new BARecent();
        recent.setContactId("-3");
        // The timestamp is divided by 1000 with integer division, so 12,345 becomes 12.
        recent.setFirstTime(response.getAvCmd().getTimestamp() / 1000);
        // "MeetReq" gives type 6 and "LiveMeetReq" type 8; any other session id leaves the type at
        // its default.
        if (response.getAvCmd().getSessionId().equals("MeetReq")) {
            recent.setType(6);
        } else if (response.getAvCmd().getSessionId().equals("LiveMeetReq")) {
            recent.setType(8);
        }
        DatabaseManager.saveRecent(context, recent);
        DatabaseManager.insertAVCmd(context, response.getAvCmd());
        session.onAVMeetingReceived(response);
    }

    public void onCollectOk(String id, long time) {
        session.onCollectOk(id, time);
    }

    public void onCollectFailed() {
        session.onCollectFailed();
    }

    /**
     * Replaces the stored collect table with the synced list: the batch starts with a delete of
     * every row, so an empty list clears the table.
     */
    public void onCollectsSynced(ArrayList<BACollect> collects) {
        ArrayList<android.content.ContentProviderOperation> list = new ArrayList<>();
        // replace the stored collects with the synced list
        list.add(ContentProviderOperation.newDelete(BAProvider.MessageTable.contentUri).build());
        for (BACollect collect : collects) {
            ContentValues values = new ContentValues();
            values.put("ID", collect.getId());
            values.put("SENDERID", collect.getSenderId());
            values.put("SENDNAME", collect.getSendName());
            values.put("CONTENTTYPE", collect.getContentType());
            values.put("SOURCE", collect.getSource());
            values.put("CONTENT", collect.getContent());
            values.put("CREATEDATE", collect.getCreateDate());
            list.add(ContentProviderOperation.newInsert(BAProvider.MessageTable.contentUri).withValues(values).build());
            // Attachments are written directly, outside the batch, so they are kept even if
            // applyBatch later fails.
            saveCollectAttachments(collect);
        }
        try {
            // All deletes and inserts are applied in one applyBatch call to the named authority;
            // if it throws, the exception is only printed and the session is still given the
            // synced list.
            context.getContentResolver().applyBatch("com.bellelin.im.provider", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        session.onGetCollectOk(collects);
    }

    public void onGetCollectFailed() {
        session.onGetCollectFailed();
    }

    /**
     * Passes on the int status parsed from the code 612 response.
     */
    public void onDeleteCollectOk(int status) {
        session.onDeleteCollectOk(status);
    }

    /**
     * Called from code 32 with the user id, user name and token, in that order, whatever the
     * parameter names say.
     */
    public void onGetMessageCodeOk(String server, String ia, String language) {
        session.onGetMessageCodeOk(server, ia, language);
    }

    public void onGetMessageCodeFailed() {
        session.onGetMessageCodeFailed();
    }

    /**
     * Pushed revoke notice from code 820, passed straight to the session.
     */
    public void onRevokeNotice(RevokeMsgResponse response) {
        session.onRevokeNotice(response);
    }

    /**
     * Result of a revoke from code 640, passed straight to the session.
     */
    public void onRevoke(PositionResponse response) {
        session.onRevoke(response);
    }
}
