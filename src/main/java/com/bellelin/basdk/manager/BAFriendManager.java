/*
 * Keeps the user's friends and friend groupings in step between the server and the local content
 * provider. Outgoing methods pack their arguments into parameter objects, wrap them in request
 * commands and pass them to the inherited sendRequest. Server replies come back through process,
 * which picks a handler by command code. Most reply handlers act only on a correct reply: they
 * update local tables through BADataHelper or a ContentProviderOperation batch, then forward the
 * reply to the inherited serviceListener. Friend notices pushed by the server arrive under code
 * 819 and are routed by their first parameter in handFriendOperation. Most notice handlers send
 * back an ACK when the notice carries one.
 */
package com.bellelin.basdk.manager;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestACK;
import com.bellelin.basdk.cmd.request.BARequestAORF;
import com.bellelin.basdk.cmd.request.BARequestAUR;
import com.bellelin.basdk.cmd.request.BARequestCGR;
import com.bellelin.basdk.cmd.request.BARequestDF;
import com.bellelin.basdk.cmd.request.BARequestDLG;
import com.bellelin.basdk.cmd.request.BARequestGUL;
import com.bellelin.basdk.cmd.request.BARequestIF;
import com.bellelin.basdk.cmd.request.BARequestMVU;
import com.bellelin.basdk.cmd.request.BARequestRMU;
import com.bellelin.basdk.cmd.request.BARequestRNG;
import com.bellelin.basdk.cmd.request.param.BAParamsACK;
import com.bellelin.basdk.cmd.request.param.BAParamsAORF;
import com.bellelin.basdk.cmd.request.param.BAParamsAUR;
import com.bellelin.basdk.cmd.request.param.BAParamsCGR;
import com.bellelin.basdk.cmd.request.param.BAParamsDF;
import com.bellelin.basdk.cmd.request.param.BAParamsDLG;
import com.bellelin.basdk.cmd.request.param.BAParamsGUL;
import com.bellelin.basdk.cmd.request.param.BAParamsIF;
import com.bellelin.basdk.cmd.request.param.BAParamsMVU;
import com.bellelin.basdk.cmd.request.param.BAParamsRMU;
import com.bellelin.basdk.cmd.request.param.BAParamsRNG;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseAORF;
import com.bellelin.basdk.cmd.response.BAResponseAUR;
import com.bellelin.basdk.cmd.response.BAResponseCGR;
import com.bellelin.basdk.cmd.response.BAResponseDF;
import com.bellelin.basdk.cmd.response.BAResponseDLG;
import com.bellelin.basdk.cmd.response.BAResponseGUL;
import com.bellelin.basdk.cmd.response.BAResponseIF;
import com.bellelin.basdk.cmd.response.BAResponseMVU;
import com.bellelin.basdk.cmd.response.BAResponseNF_NIVR;
import com.bellelin.basdk.cmd.response.BAResponseNF_NIVU;
import com.bellelin.basdk.cmd.response.BAResponseNF_NREM;
import com.bellelin.basdk.cmd.response.BAResponseNF_PIVR;
import com.bellelin.basdk.cmd.response.BAResponseNF_PIVU;
import com.bellelin.basdk.cmd.response.BAResponseNF_REM;
import com.bellelin.basdk.cmd.response.BAResponseNF_RIG;
import com.bellelin.basdk.cmd.response.BAResponseRMU;
import com.bellelin.basdk.cmd.response.BAResponseRNG;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.interfaces.BIFriend;
import com.bellelin.basdk.interfaces.BIServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the friend and grouping requests and handles their replies and the friend notices as the
 * BIFriend implementation; the listener and context go to the base manager, which supplies
 * sendRequest and serviceListener.
 */
public class BAFriendManager extends BABaseManager implements BIFriend {

    /**
     * Kept here because the handlers need it for the content resolver batch and for every
     * BADataHelper call.
     */
    private Context context;

    public BAFriendManager(BIServiceListener listener, Context context) {
        super(listener, context);

        this.context = context;
    }

    /*
     * 好友管理
     */
    public void getAllFriends(String syncID) {
        // Flag "1" asks for the full list and is used when syncID is null or empty; any non-empty
        // syncID gives flag "0". For example, syncID "" gives flag "1" with an empty sync ID, and
        // "abc" gives flag "0".
        String flag = "1";
        if (!TextUtils.isEmpty(syncID)) {
            flag = "0";
        }
        BAParamsGUL paramsGUL = new BAParamsGUL();
        paramsGUL.setFlag(flag);
        paramsGUL.setSyncID(syncID);

        BARequestGUL requestGUL = new BARequestGUL(paramsGUL);
        sendRequest(requestGUL);
    }

    public void addFriendToGrouping(String groupID, List<String> userIDList) {
        BAParamsAUR paramsAUR = new BAParamsAUR();
        paramsAUR.setGroupID(groupID);

        // Joins the IDs with ';' and then drops the trailing separator, so ["a","b"] becomes
        // "a;b". The list must hold at least one entry: with an empty list the length is 0, and
        // deleteCharAt(-1) throws StringIndexOutOfBoundsException. A null list throws on
        // iteration.
        StringBuilder userIDs = new StringBuilder();
        for (String userID : userIDList) {
            userIDs.append(userID).append(";");
        }
        userIDs.deleteCharAt(userIDs.length() - 1);
        paramsAUR.setUserIDs(userIDs.toString());

        BARequestAUR requestAUR = new BARequestAUR(paramsAUR);
        sendRequest(requestAUR);
    }

    public void deleteFriendFromGrouping(String groupID, List<String> userIDList) {
        BAParamsRMU paramsRMU = new BAParamsRMU();
        paramsRMU.setGroupID(groupID);

        // Same join as in addFriendToGrouping: ["a","b"] gives "a;b", and an empty list makes
        // deleteCharAt(-1) throw.
        StringBuilder userIDs = new StringBuilder();
        for (String userID : userIDList) {
            userIDs.append(userID).append(";");
        }
        userIDs.deleteCharAt(userIDs.length() - 1);
        paramsRMU.setUserIDs(userIDs.toString());

        BARequestRMU requestRMU = new BARequestRMU(paramsRMU);
        sendRequest(requestRMU);
    }

    public void createFriendGrouping(String groupName) {
        BAParamsCGR paramsCGR = new BAParamsCGR();
        paramsCGR.setGroupName(groupName);

        BARequestCGR request = new BARequestCGR(paramsCGR);
        sendRequest(request);
    }

    public void renameFriendGrouping(String groupID, String groupName) {
        BAParamsRNG paramsRNG = new BAParamsRNG();
        paramsRNG.setGroupName(groupName);
        paramsRNG.setGroupID(groupID);

        BARequestRNG request = new BARequestRNG(paramsRNG);
        sendRequest(request);
    }

    public void deleteFriendGrouping(String groupID) {
        BAParamsDLG paramsDLG = new BAParamsDLG();
        paramsDLG.setGroupID(groupID);

        BARequestDLG requestDLG = new BARequestDLG(paramsDLG);
        sendRequest(requestDLG);
    }

    public void moveFiendToOtherGrouping(String oldGroupID, String newGroupID, List<String> userIDList) {
        BAParamsMVU paramsMVU = new BAParamsMVU();
        paramsMVU.setNewGroupID(newGroupID);
        paramsMVU.setOldGroupID(oldGroupID);

        // Same ';' join as the other grouping requests, so userIDList must be non-empty. Both the
        // old and the new group IDs are sent so the reply can tell onMoveFriendToOtherGrouping
        // which relation rows to move.
        StringBuilder userIDs = new StringBuilder();
        for (String userID : userIDList) {
            userIDs.append(userID).append(";");
        }
        userIDs.deleteCharAt(userIDs.length() - 1);
        paramsMVU.setUserIDs(userIDs.toString());

        BARequestMVU requestMVU = new BARequestMVU(paramsMVU);
        sendRequest(requestMVU);
    }

    public void inviteFriend(String gID, String userID, String userName, String groupID, String desc) {
        BAParamsIF param = new BAParamsIF();
        param.setgID(gID);
        param.setUserID(userID);
        param.setUserName(userName);
        param.setGroupID(groupID);
        param.setDesc(desc);
        BARequestIF r = new BARequestIF(param);
        sendRequest(r);
    }

    public void deleteFriend(String userID, String userName, String groupId) {
        BAParamsDF param = new BAParamsDF();
        param.setUserID(userID);
        param.setUserName(userName);
        param.setGroupId(groupId);
        BARequestDF r = new BARequestDF(param);
        sendRequest(r);
    }

    /**
     * Every field is copied straight from the received friend message, so the caller sets its
     * reply state before calling. The server's reply arrives as code 508 and goes to
     * onAllowOrRefuseInvite.
     */
    public void allowOrRefuseInvite(BAFriendMsg friendMsg) {
        BAParamsAORF paramsAORF = new BAParamsAORF();
        paramsAORF.setgId(friendMsg.getGid());
        paramsAORF.setUserId(friendMsg.getUserId());
        paramsAORF.setUserName(friendMsg.getUserName());
        paramsAORF.setGroupId(friendMsg.getGroupId());
        paramsAORF.setInvitedGroupId(friendMsg.getInvitedGroupId());
        paramsAORF.setReason(friendMsg.getReason());
        paramsAORF.setReplyStatus(friendMsg.getReplyState());

        BARequestAORF requestAORF = new BARequestAORF(paramsAORF);
        sendRequest(requestAORF);
    }

    /*
     * 响应处理
     */
    @Override
    public boolean process(BABaseCommand command) {
        // Returns true when this manager recognises the command; codes it does not list leave the
        // flag false.
        boolean returnFlag = false;
        if (command instanceof BAResponse) {
            BAResponse response = (BAResponse) command;
            short cmdCode = response.getCmdCode();
            // Each response code gets its typed wrapper built around the raw response and then
            // goes to its handler. There is no case for 509. Code 819 carries the pushed friend
            // notices, which are routed further in handFriendOperation.
            switch (cmdCode) {
                case 500:
                    BAResponseGUL responseGUL = new BAResponseGUL(response);
                    onGetAllFriends(responseGUL);
                    returnFlag = true;
                    break;
                case 501:
                    BAResponseAUR responseAUR = new BAResponseAUR(response);
                    onAddFriendToGrouping(responseAUR);
                    returnFlag = true;
                    break;
                case 502:
                    BAResponseRMU responseRMU = new BAResponseRMU(response);
                    onDeleteFriendFromGrouping(responseRMU);
                    returnFlag = true;
                    break;
                case 503:
                    BAResponseCGR responseCGR = new BAResponseCGR(response);
                    onCreateFriendGrouping(responseCGR);
                    returnFlag = true;
                    break;
                case 504:
                    BAResponseRNG responseRNG = new BAResponseRNG(response);
                    onRenameFriendGrouping(responseRNG);
                    returnFlag = true;
                    break;
                case 505:
                    BAResponseDLG responseDLG = new BAResponseDLG(response);
                    onDeleteFriendGrouping(responseDLG);
                    returnFlag = true;
                    break;
                case 506:
                    BAResponseMVU responseMVU = new BAResponseMVU(response);
                    onMoveFriendToOtherGrouping(responseMVU);
                    returnFlag = true;
                    break;
                case 507:
                    BAResponseIF responseIF = new BAResponseIF(response);
                    onInviteFriend(responseIF);
                    returnFlag = true;
                    break;
                case 508:
                    BAResponseAORF responseAORF = new BAResponseAORF(response);
                    onAllowOrRefuseInvite(responseAORF);
                    returnFlag = true;
                    break;
                case 510:
                    BAResponseDF responseDF = new BAResponseDF(response);
                    onDeleteFriend(responseDF);
                    returnFlag = true;
                    break;
                case 819:
                    handFriendOperation(response);
                    returnFlag = true;
                    break;
            }
        } else if (command instanceof BARequest) {
            BARequest request = (BARequest) command;
            // Outgoing requests with codes 500 to 502 are only claimed as handled. Nothing else is
            // done with them here.
            switch (request.getCmdCode()) {
                case 500:
                    returnFlag = true;
                    break;
                case 501:
                    returnFlag = true;
                    break;
                case 502:
                    returnFlag = true;
                    break;
            }
        }

        return returnFlag;
    }

    @Override
    public void onGetAllFriends(BAResponseGUL gul) {
        // On an incorrect reply nothing is written and the listener is not called.
        if (gul.isCorrect()) {
            ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();
            // The batch first deletes every grouping row and every relation row of TYPE "2", then
            // inserts the server's copy. Because the deletes run before the inserts in the same
            // batch, the local friend data ends up replaced rather than merged.
            operList.add(ContentProviderOperation.newDelete(BAProvider.FriendGrouping.CONTENT_URI).build());
            operList.add(ContentProviderOperation
                    .newDelete(BAProvider.Relation.CONTENT_URI)
                    .withSelection("TYPE=?",
                            new String[] { "2" })
                    .build());
            // GULS中lURList 实际为分组信息
            List<BAFriendGrouping> groupingList = gul.getGroupingList();
            ContentValues values;
            for (BAFriendGrouping groupingLink : groupingList) {
                // Each grouping is stamped with the SSID from the current login info, so a login
                // must be in place before this reply is handled. Relation rows keep the SSID the
                // server sent.
                groupingLink.setSsid(BAIMClient.getInstance().getLoginManager().getLoginInfo()
                        .getSSID());
                values = new ContentValues();
                // The server's grouping ID is used as the row's _id. The other handlers later find
                // and update groupings by this ID.
                values.put("_id", groupingLink.getID());
                values.put("NAME", groupingLink.getName());
                values.put("CREATEDATE", groupingLink.getCreateDate());
                values.put("SAASID", groupingLink.getSsid());
                operList.add(ContentProviderOperation.newInsert(
                        BAProvider.FriendGrouping.CONTENT_URI).withValues(values).build());
            }

            // GULS中SList 实际为好友与分组的关系信息
            List<BARelation> relationList = gul.getRelationList();
            for (BARelation relationLink : relationList) {
                values = new ContentValues();
                values.put("PARENTID", relationLink.getParentID());
                values.put("SAASID", relationLink.getSsid());
                values.put("TYPE", relationLink.getType());
                values.put("USERID", relationLink.getChildID());
                values.put("ITEMINDEX", relationLink.getIndex());
                values.put("ExtData", relationLink.getExtData());
                operList.add(ContentProviderOperation.newInsert(BAProvider.Relation.CONTENT_URI)
                        .withValues(values).build());
            }

            try {
                // The batch is sent to the "com.bellelin.im.provider" authority. Any failure is
                // only printed, and the listener below is still told about the reply.
                context.getContentResolver().applyBatch("com.bellelin.im.provider", operList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            serviceListener.onGetAllFriends(gul);
        }
    }

    @Override
    public void onAddFriendToGrouping(BAResponseAUR aur) {
        // Each non-empty user ID from the reply becomes a TYPE "2" relation under the reply's
        // group. TYPE "2" is the same value that onGetAllFriends clears on a full reload. Empty
        // entries are skipped.
        if (aur.isCorrect()) {
            // 获取新增的用户ID（昵称）
            for (String userID : aur.getUserIDs()) {
                if (!TextUtils.isEmpty(userID)) {
                    BARelation relation = new BARelation();
                    relation.setType("2");
                    relation.setParentID(aur.getGroupID());
                    relation.setChildID(userID);
                    BADataHelper.insertRelation(context, relation);
                }
            }
            serviceListener.onAddFriendToGrouping(aur);
        }

    }

    @Override
    public void onDeleteFriendFromGrouping(BAResponseRMU rmu) {
        // Builds the same TYPE "2" relation shape used for inserts, so BADataHelper.deleteRelation
        // gets the group ID and user ID to match on. Empty IDs are skipped.
        if (rmu.isCorrect()) {
            for (String userID : rmu.getUserIDs()) {
                if (!TextUtils.isEmpty(userID)) {
                    BARelation relation = new BARelation();
                    relation.setType("2");
                    relation.setParentID(rmu.getGroupID());
                    relation.setChildID(userID);
                    BADataHelper.deleteRelation(context, relation);
                }
            }
            serviceListener.onDeleteFriendFromGrouping(rmu);
        }
    }

    @Override
    public void onCreateFriendGrouping(BAResponseCGR cgr) {
        // The grouping object inserted locally is the one from the reply, so its ID is the
        // server's.
        if (cgr.isCorrect()) {
            BADataHelper.insertFriendGrouping(context, cgr.getGrouping());
            serviceListener.onCreateFriendGrouping(cgr);
        }
    }

    @Override
    public void onRenameFriendGrouping(BAResponseRNG rng) {
        if (rng.isCorrect()) {
            BADataHelper.updateFriendGroupingName(context, rng.getGroupID(), rng.getGroupName());
            serviceListener.onRenameFriendGrouping(rng);
        }
    }

    @Override
    public void onDeleteFriendGrouping(BAResponseDLG dlg) {
        if (dlg.isCorrect()) {
            // 删除分组
            BADataHelper.deleteFriendGrouping(context, dlg.getGroupID());
            // 移动出的用户称为未分组的好友 groupID置为""
            BADataHelper.updateFriendRelation(context, null, dlg.getGroupID(), "");
            serviceListener.onDeleteFriendGrouping(dlg);
        }
    }

    /**
     * Reached only from handFriendOperation for a RIG notice. It does the same local work as
     * onDeleteFriendGrouping and sends no ACK.
     */
    @Override
    public void onDeleteFriendGroupingRIG(BAResponseNF_RIG rig) {
        if (rig.isCorrect()) {
            // The removed group ID is used twice: to delete the grouping row, and as the old group
            // when its members are moved to the "" group.
            String groupId = rig.getGroupId();
            // 删除分组
            BADataHelper.deleteFriendGrouping(context, groupId);
            // 移动出的用户称为未分组的好友 groupID置为""
            BADataHelper.updateFriendRelation(context, null, groupId, "");
            serviceListener.onDeleteFriendGroupingRIG(rig);
        }
    }

    @Override
    public void onMoveFriendToOtherGrouping(BAResponseMVU mvu) {
        if (mvu.isCorrect()) {
            // Each non-empty user ID is passed to BADataHelper.updateFriendRelation with the old
            // and new group IDs from the reply.
            for (String userID : mvu.getUserIDs()) {
                if (!TextUtils.isEmpty(userID)) {
                    BADataHelper.updateFriendRelation(context, userID, mvu.getOldGroupID(),
                            mvu.getNewGroupID());
                }
            }
            serviceListener.onMoveFriendToOtherGrouping(mvu);
        }
    }

    @Override
    public void onInviteFriend(BAResponseIF inviteF) {
        if (inviteF.isCorrect()) {
            // An ACK is sent only when the correct reply carries a non-empty ack string.
            if (!TextUtils.isEmpty(inviteF.getAck()))
                sendACK(inviteF.getAck());
            serviceListener.onInviteFriend(inviteF);
        }
    }

    @Override
    public void onDeleteFriend(BAResponseDF df) {
        if (df.isCorrect()) {
            // The ACK goes out before the local relation rows are removed.
            if (!TextUtils.isEmpty(df.getAck()))
                sendACK(df.getAck());
            // 删除关联关系
            BADataHelper.deleteRelationByUserId(context, df.getUserId());
            serviceListener.onDeleteFriend(df);
        }
    }

    @Override
    public void onInviteFriendNotice(BAResponseNF_NIVU nivu) {
        // This notice is handled without an isCorrect check. The ACK goes out first, and then both
        // local writes run.
        if (!TextUtils.isEmpty(nivu.getAck())) {
            sendACK(nivu.getAck());
        }
        // 更新好友的新增通知
        BARecent recent = new BARecent();
        // The fixed recent entry "-5" of type 9 has its date set to the notice time divided by
        // 1000. For example, "12345678" becomes 12345. A non-numeric operation date makes
        // Long.valueOf throw NumberFormatException before anything is stored.
        recent.setId("-5");
        recent.setType(9);
        recent.setDate(Long.valueOf(nivu.getOpraDate()) / 1000);
        BADataHelper.updateRecent(context, recent);
        // 保存邀请信息
        BAFriendInvitation friendInvitation = new BAFriendInvitation();
        friendInvitation.setInviteId(nivu.getgID());
        friendInvitation.setUserId(nivu.getUserID());
        friendInvitation.setUserName(nivu.getUserName());
        friendInvitation.setGroupId(nivu.getGroupID());
        friendInvitation.setOperDate(nivu.getOpraDate());
        friendInvitation.setDesc(nivu.getDesc());
        // The invitation is stored with state 1000 and status 3. The PIVR branch of
        // handFriendOperation later updates these fields by user ID.
        friendInvitation.setState(1000);
        friendInvitation.setStatus(3);

        BADataHelper.insertFriendInvitation(context, friendInvitation);

        serviceListener.onInviteFriendNotice(nivu);
    }

    @Override
    public void onAllowOrRefuseInvite(BAResponseAORF aorf) {
        // The ACK and the listener call below both happen even when the reply is not correct. Only
        // the database updates depend on isCorrect.
        if (!TextUtils.isEmpty(aorf.getAck())) {
            sendACK(aorf.getAck());
        }

        // On a correct response the invitation status is updated by user ID whatever the reply
        // was; a friend relation is added only when the reply status is 0.
        if (aorf.isCorrect()) {
        BADataHelper.updateFriendInvitationStatus(context, aorf.getUserId(),
                aorf.getReplyStatus());
        int replyState = aorf.getReplyStatus();
        if (replyState == 0) {
            BARelation relation = new BARelation();
            relation.setType("2");
            relation.setParentID(aorf.getInvitedGroupId());
            relation.setChildID(aorf.getUserId());
            BADataHelper.insertRelation(context, relation);
        }
        }
        
        serviceListener.onAllowOrRefuseInvite(aorf);

    }

    @Override
    public void onInviteFriendMDNotice(BAResponseNF_PIVU pivu) {
        if (!TextUtils.isEmpty(pivu.getAck())) {
            sendACK(pivu.getAck());
        }
        serviceListener.onInviteFriendMDNotice(pivu);
    }

    @Override
    public void onInviteFriendNIVR(BAResponseNF_NIVR nivr) {
        if (!TextUtils.isEmpty(nivr.getAck())) {
            sendACK(nivr.getAck());
        }
        // On reply status 0 the invited user is added as a TYPE "2" relation under the notice's
        // group. Any other status only sends the ACK and notifies the listener.
        int replyState = nivr.getReplyStatus();
        if (replyState == 0) {// 通过
            BARelation relation = new BARelation();
            relation.setType("2");
            relation.setParentID(nivr.getGroupId());
            relation.setChildID(nivr.getInvitedUerId());
            BADataHelper.insertRelation(context, relation);
        }

        serviceListener.onInviteFriendNIVR(nivr);
    }

    @Override
    public void onInViteFriendNREM(BAResponseNF_NREM nrem) {
        // Only sends the ACK and notifies the listener. The relation rows for this user were
        // already removed in handFriendOperation before this call.
        if (!TextUtils.isEmpty(nrem.getAck())) {
            sendACK(nrem.getAck());
        }
        serviceListener.onInViteFriendNREM(nrem);
    }

    @Override
    public void onInviteFriendREM(BAResponseNF_REM rem) {
        // Only sends the ACK and notifies the listener. The relation cleanup for this notice is
        // done in handFriendOperation before this call.
        if (!TextUtils.isEmpty(rem.getAck())) {
            sendACK(rem.getAck());
        }
        serviceListener.onInviteFriendREM(rem);
    }

    @Override
    public void onInviteFriendPIVR(BAResponseNF_PIVR pivr) {
        // Only sends the ACK and notifies the listener. The invitation and relation updates for
        // this notice are done in handFriendOperation before this call.
        if (!TextUtils.isEmpty(pivr.getAck())) {
            sendACK(pivr.getAck());
        }
        serviceListener.onInviteFriendPIVR(pivr);
    }

    /**
     * 处理添加好友相关的消息到达，需要根据不同的类型传递到相应的处理接口（NIVR、NREM、REM、NIVU、PIVR、PIVU、RIG）
     * 
     * @param response
     */
    private void handFriendOperation(BAResponse response) {
        // The first switch maps the notice name in parameter 0 to a number, and the second acts on
        // that number. A name not listed gives -1, so nothing is done, although process still
        // returns true for code 819. A null parameter 0 makes the String switch throw
        // NullPointerException.
        int tag = 0;
        switch (response.getParam(0)) {
            case "NIVU":
                tag = 0;
                break;
            case "PIVU":
                tag = 1;
                break;
            case "NIVR":
                tag = 2;
                break;
            case "NREM":
                tag = 3;
                break;
            case "PIVR":
                tag = 4;
                break;
            case "RIG":
                tag = 5;
                break;
            case "REM":
                tag = 6;
                break;
            default:
                tag = -1;
                break;
        }

        switch (tag) {
            case 0:
                BAResponseNF_NIVU responseNF_NIVU = new BAResponseNF_NIVU(response);
                onInviteFriendNotice(responseNF_NIVU);
                break;
            case 1:
                BAResponseNF_PIVU responseNF_PIVU = new BAResponseNF_PIVU(response);
                onInviteFriendMDNotice(responseNF_PIVU);
                break;
            case 2:
                BAResponseNF_NIVR responseNF_NIVR = new BAResponseNF_NIVR(response);
                onInviteFriendNIVR(responseNF_NIVR);
                break;
            case 3:
                // 删除该好友的关联关系
                BAResponseNF_NREM responseNF_NREM = new BAResponseNF_NREM(response);
                // The relation rows are deleted here before the handler runs, so
                // onInViteFriendNREM itself only sends the ACK and notifies the listener.
                BADataHelper.deleteRelationByUserId(context, responseNF_NREM.getUserId());
                onInViteFriendNREM(responseNF_NREM);
                break;
            case 4:
                BAResponseNF_PIVR responseNF_PIVR = new BAResponseNF_PIVR(response);
                // Status 0 adds the relation. Whatever the status, the stored invitation for this
                // user then gets the reply status and state 10001 before the handler sends the
                // ACK.
                int replyState = responseNF_PIVR.getReplyStatus();
                if (replyState == 0) {// PIVR回复通过，更新联系人列表
                    BARelation relation = new BARelation();
                    relation.setType("2");
                    relation.setParentID(responseNF_PIVR.getGroupId());
                    relation.setChildID(responseNF_PIVR.getUserId());
                    BADataHelper.insertRelation(context, relation);
                }
                // 将好友邀请状态更新至已处理
                BADataHelper.updateFriendInvitationStatus(context, responseNF_PIVR.getUserId(),
                        responseNF_PIVR.getReplyStatus());
                BADataHelper.updateFriendInvitationState(context, responseNF_PIVR.getUserId(),
                        10001);
                onInviteFriendPIVR(responseNF_PIVR);
                break;
            case 5:
                // 根据分组的GroupID删除分组
                BAResponseNF_RIG responseNF_RIG = new BAResponseNF_RIG(response);
                onDeleteFriendGroupingRIG(responseNF_RIG);
                break;
            case 6:
                // 删除好友和他的好友分组的SLink
                BAResponseNF_REM responseNF_REM = new BAResponseNF_REM(response);
                // The relation rows are removed here first, so onInviteFriendREM only sends the
                // ACK and notifies the listener.
                BADataHelper.deleteRelationByUserId(context, responseNF_REM.getUserId());
                onInviteFriendREM(responseNF_REM);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the ack string from a received reply or notice in its own request and sends it through
     * sendRequest, the same path as the outgoing friend requests. Callers check that the string is
     * non-empty before calling.
     */
    private void sendACK(String ack) {
        BAParamsACK paramsACK = new BAParamsACK();
        paramsACK.setAck(ack);
        BARequestACK requestACK = new BARequestACK(paramsACK);
        sendRequest(requestACK);
    }
}
