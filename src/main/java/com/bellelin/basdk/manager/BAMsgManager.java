/*
 * Turns app-level messaging actions into request commands passed to sendRequest, and routes
 * incoming commands back through process. The actions cover one-to-one and group messages, read
 * receipts, forwarding, revokes, collections, audio/video signalling and verification codes.
 * process dispatches server responses and notices by command code. It also receives request
 * objects, which it handles as failed sends or fetches. A new-message notice is kept in msgNtes
 * and answered with a fetch request; when the fetched message arrives, the stored notice supplies
 * the ack and is removed, and the message is written through BADataHelper before serviceListener
 * is told.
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
import com.bellelin.basdk.cmd.request.BARequestAV_MEETING;
import com.bellelin.basdk.cmd.request.BARequestCC;
import com.bellelin.basdk.cmd.request.BARequestCDC;
import com.bellelin.basdk.cmd.request.BARequestCGC;
import com.bellelin.basdk.cmd.request.BARequestFUN;
import com.bellelin.basdk.cmd.request.BARequestGACK;
import com.bellelin.basdk.cmd.request.BARequestGMSG;
import com.bellelin.basdk.cmd.request.BARequestGRM;
import com.bellelin.basdk.cmd.request.BARequestGSMF;
import com.bellelin.basdk.cmd.request.BARequestGSR;
import com.bellelin.basdk.cmd.request.BARequestMC;
import com.bellelin.basdk.cmd.request.BARequestMSG;
import com.bellelin.basdk.cmd.request.BARequestOLF;
import com.bellelin.basdk.cmd.request.BARequestRCM;
import com.bellelin.basdk.cmd.request.BARequestSMR;
import com.bellelin.basdk.cmd.request.BARequestSREQ;
import com.bellelin.basdk.cmd.request.BARequestSRET;
import com.bellelin.basdk.cmd.request.param.BAParamsACK;
import com.bellelin.basdk.cmd.request.param.BAParamsAV_Meeting;
import com.bellelin.basdk.cmd.request.param.BAParamsCC;
import com.bellelin.basdk.cmd.request.param.BAParamsCDC;
import com.bellelin.basdk.cmd.request.param.BAParamsFUN;
import com.bellelin.basdk.cmd.request.param.BAParamsGACK;
import com.bellelin.basdk.cmd.request.param.BAParamsGMSG;
import com.bellelin.basdk.cmd.request.param.BAParamsGRM;
import com.bellelin.basdk.cmd.request.param.BAParamsGSMF;
import com.bellelin.basdk.cmd.request.param.BAParamsGSR;
import com.bellelin.basdk.cmd.request.param.BAParamsMC;
import com.bellelin.basdk.cmd.request.param.BAParamsMSG;
import com.bellelin.basdk.cmd.request.param.BAParamsRCM;
import com.bellelin.basdk.cmd.request.param.BAParamsSMR;
import com.bellelin.basdk.cmd.request.param.BAParamsSREQ;
import com.bellelin.basdk.cmd.request.param.BAParamsSRET;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseCC;
import com.bellelin.basdk.cmd.response.BAResponseCDC;
import com.bellelin.basdk.cmd.response.BAResponseCGC;
import com.bellelin.basdk.cmd.response.BAResponseFUN;
import com.bellelin.basdk.cmd.response.BAResponseGMSG;
import com.bellelin.basdk.cmd.response.BAResponseGRM;
import com.bellelin.basdk.cmd.response.BAResponseGSR;
import com.bellelin.basdk.cmd.response.BAResponseMC;
import com.bellelin.basdk.cmd.response.BAResponseMSG;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_MEETING;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_SREQ;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_SRET;
import com.bellelin.basdk.cmd.response.BAResponseNTE_FUN;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GMSG;
import com.bellelin.basdk.cmd.response.BAResponseNTE_MSG;
import com.bellelin.basdk.cmd.response.BAResponseNTE_OPM;
import com.bellelin.basdk.cmd.response.BAResponseNTE_PGOPM;
import com.bellelin.basdk.cmd.response.BAResponseNTE_POPM;
import com.bellelin.basdk.cmd.response.BAResponseRCM;
import com.bellelin.basdk.cmd.response.BAResponseSMR;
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
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.interfaces.BIGMsgListener;
import com.bellelin.basdk.interfaces.BIMsgListener;
import com.bellelin.basdk.interfaces.BIRevokeMsg;
import com.bellelin.basdk.interfaces.BIServiceListener;
import com.bellelin.basdk.utilites.BAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the three listener interfaces itself; most of their methods update local storage
 * where needed and then forward to serviceListener, which, like context and sendRequest, is
 * inherited from BABaseManager.
 */
public class BAMsgManager extends BABaseManager implements BIGMsgListener, BIMsgListener, BIRevokeMsg {
    public static final String TAG = "BAMsgManager";
    /**
     * Pending notices are added when a new normal or group message notice arrives and removed once
     * the fetched message has been acked. A second notice with the same ID replaces the first. The
     * map holds both kinds, so lookups cast to BANormalMsgNte or BAGroupMsgNte depending on which
     * fetch is involved.
     */
    private Map<String, BANewMsgNte> msgNtes = new HashMap<>();//msgID:BANewMsgNte
    /**
     * IDs of sent messages whose receipt notice reached onSendAcked while no local row existed for
     * them. onReceived consumes an ID when that message is fetched, giving it status 3 instead of
     * 1. reset does not clear this list.
     */
    private List<String> pomMsgIDList = new ArrayList<>();

    public BAMsgManager(BIServiceListener serviceListener, Context context) {
        super(serviceListener, context);
    }

    /**
     * Clears only the pending notices; afterwards a failed fetch for a cleared notice is not
     * retried, and a late fetched message is stored without an ack being sent.
     */
    public void reset() {
        msgNtes.clear();
    }


    /**
     * Drops the same state as reset; pomMsgIDList is kept.
     */
    public void exit() {
        reset();
    }

    /**
     * Reports a received one-to-one message as read with an SMR request, flag fixed to "0" and
     * date and type sent as strings. A correct reply (code 603) stores status 5 through
     * onReceiveAcked; if the request itself comes back to process, status 6 is stored through
     * onReceiveAckFailed.
     */
    public void setNormalMsgRead(BANormalMsg msg) {
        BAParamsSMR param = new BAParamsSMR();
        param.setMsgID(msg.getId());
        param.setFlag("0");
        param.setSender(msg.getFromID());
        param.setSubject(msg.getSubject());
        param.setSendDate(msg.getDate(false) + "");
        param.setMsgType(msg.getType() + "");
        BARequestSMR smr = new BARequestSMR(param);
        sendRequest(smr);
    }

    /**
     * The offline fetch carries no parameters, and nothing here waits for or handles a specific
     * reply.
     */
    public void fetchOfflineMsg() {
        BARequestOLF olf = new BARequestOLF();
        sendRequest(olf);
    }

    /**
     * Builds a meeting invitation in which receivers are resolved to locally stored users rather
     * than passed as raw IDs.
     */
    public void sendAVMeetingRequest(BAAVCmd cmd) {
        BAParamsAV_Meeting params = new BAParamsAV_Meeting();
        params.setCmdName(cmd.getCmdName());
        params.setContentType(cmd.getContentType());
        params.setBody(cmd.getBody());
        params.setExtData(cmd.getExtData());
        params.setGuid(cmd.getGuid());
        params.setSubject(cmd.getSubject());
        List<BAUser> members = new ArrayList<>();
        // For "a,b,c" the split yields three IDs; an ID with no stored user is skipped, so the
        // member list can be shorter than the ID list, or empty. The receiver ID string must not
        // be null.
        String[] recvIDs = cmd.getReceiverID().split(",");
        for (String id : recvIDs) {
            BAUser user = BADataHelper.getUserByID(context, id);
            if (user != null) members.add(user);
        }
        params.setUsers(members);
        BARequestAV_MEETING av_req = new BARequestAV_MEETING(params);
        sendRequest(av_req);
    }

    /**
     * Passes the receiver ID and session ID through unchanged, with no local user lookup as in
     * sendAVMeetingRequest; no local state is touched.
     */
    public void sendAVRequest(BAAVCmd cmd) {
        BAParamsSREQ params = new BAParamsSREQ();
        params.setCmdName(cmd.getCmdName());
        params.setContent(cmd.getBody());
        params.setContentType(cmd.getContentType());
        params.setGuid(cmd.getGuid());
        params.setReceiveID(cmd.getReceiverID());
        params.setReceiveSSID(cmd.getReceiverSSID());
        params.setSubject(cmd.getSubject());
        BARequestSREQ request = new BARequestSREQ(params);
        sendRequest(request);
    }

    /**
     * Answers a call signal with an SRET request; the numeric nReturn is sent as a string, and the
     * receiver's platform and session ID are copied from the command.
     */
    public void sendAVResponse(BAAVCmd cmd) {
        BAParamsSRET params = new BAParamsSRET();
        params.setCmdName(cmd.getCmdName());
        params.setContent(cmd.getBody());
        params.setSubject(cmd.getSubject());
        params.setReceiveID(cmd.getReceiverID());
        params.setGuid(cmd.getGuid());
        params.setContentType(cmd.getContentType());
        params.setnReturn(cmd.getnReturn() + "");
        params.setReason(cmd.getReason());
        params.setReceivePlatForm(cmd.getPlatForm());
        params.setReceiveSSID(cmd.getReceiverSSID());
        BARequestSRET request = new BARequestSRET(params);
        sendRequest(request);
    }


    /**
     * Group counterpart of setNormalMsgRead, also with flag "0". A correct reply (code 448) goes
     * to onReceveAcked, which stores status 5; process has no request case for GSR, so a failed
     * request changes nothing locally.
     */
    public void setGMsgRead(BAGroupMsg msg) {
        BAParamsGSR param = new BAParamsGSR();
        param.setMsgID(msg.getId());
        param.setFlag("0");
        param.setSenderID(msg.getFromID());
        param.setGroupID(msg.getGroupID());
        param.setSubject(msg.getSubject());
        BARequestGSR gsr = new BARequestGSR(param);
        sendRequest(gsr);
    }

    /**
     * Sends the hide flag as given; no local state is changed here.
     */
    public void setGMsgShield(String groupID, int hideFlag) {
        BAParamsGSMF param = new BAParamsGSMF();
        param.setGroupID(groupID);
        param.setHideFlag(hideFlag);
        BARequestGSMF gsmf = new BARequestGSMF(param);
        sendRequest(gsmf);
    }

    /**
     * Sends a message the caller has already built and usually stored. The receiver field joins
     * receivers and session ID with "@", so receivers "u1" and ssid "s1" become "u1@s1". A reply
     * (code 601) reaches onSendOK; a returned request makes process store status 2 before
     * onSendFailed.
     */
    public void sendMsg(BANormalMsg msg) {
        BAParamsMSG param = new BAParamsMSG();
        param.setRecvID(msg.getReceivers() + "@" + msg.getSsid());
        param.setRecvName(msg.getRecNames());
        param.setSubject(msg.getSubject());
        param.setMsgID(msg.getId());
        param.setMsgFlag(String.valueOf(msg.getFlag()));
        param.setMsgType(msg.getType());
        param.setSourceMsgid(msg.getSourceMsgID());
        param.setExtData(msg.getExtData());
        param.setContent(msg.getBody());
        param.setAttachments(msg.getAttachments());
        param.setContentType(msg.getContentType());
        BARequestMSG request = new BARequestMSG(param);
        sendRequest(request);
    }

    /**
     * Group version of sendMsg, addressed by group ID only; a reply arrives as code 419, and a
     * returned request stores status 2 for the group message before onGMsgSendFailed.
     */
    public void sendGroupMsg(BAGroupMsg msg) {
        BAParamsGMSG param = new BAParamsGMSG();
        param.setAttachments(msg.getAttachments());
        param.setContent(msg.getBody());
        param.setContentType(msg.getContentType());
        param.setExtData(msg.getExtData());
        param.setGroupID(msg.getGroupID());
        param.setMsgFlag(msg.getFlag() + "");
        param.setMsgID(msg.getId());
        param.setSubject(msg.getSubject());
        param.setMsgType(msg.getType());
        BARequestGMSG gmsg = new BARequestGMSG(param);
        sendRequest(gmsg);
    }


    /**
     * Forwards an existing message to one user: copies its attachment rows, stores the new
     * message, then sends it. The user must not be null, because createNormalMsg then returns null
     * and its ID is read right away.
     */
    public void forwardMsg(BAMessage msg, BAUser user) {
        List<BAAttach> attaches = BADataHelper.getAttachs(context, msg.getId());
        BANormalMsg new_msg = createNormalMsg(msg, user);
        // Each attachment read for the source message gets the new message ID and a fresh GUID
        // before insertion. Attachments are stored before the message row, and the request goes
        // out only after both are written.
        for (BAAttach attach : attaches) {
            attach.setMsgID(new_msg.getId());
            attach.setId(BAUtil.newGuid());
            BADataHelper.insertAttach(context, attach);
        }
        BADataHelper.insertNormalMsg(context, new_msg);
        sendMsg(new_msg);
    }

    /**
     * Same flow as forwardMsg for a group; groupID must be non-empty, since createGMsg returns
     * null for an empty or null ID and its result is used at once.
     */
    public void forwardGMsg(BAMessage msg, String groupID) {
        List<BAAttach> attaches = BADataHelper.getAttachs(context, msg.getId());
        BAGroupMsg new_msg = createGMsg(msg, groupID);
        for (BAAttach attach : attaches) {
            attach.setMsgID(new_msg.getId());
            attach.setId(BAUtil.newGuid());
            BADataHelper.insertAttach(context, attach);
        }
        BADataHelper.insertGMsg(context, new_msg);
        sendGroupMsg(new_msg);
    }

    /**
     * Builds an outgoing group message that copies another message's content, with this account as
     * sender and a new GUID; nothing is stored or sent here. Returns null when groupID is null or
     * empty.
     */
    public BAGroupMsg createGMsg(BAMessage message, String groupID) {
        BAGroupMsg msg = null;
        if (TextUtils.isEmpty(groupID)) {
            return null;
        }

        msg = new BAGroupMsg();
        msg.setBody(message.getBody());
        msg.setSubject(message.getSubject());
        msg.setAttachments(message.getAttachments());
        msg.setExtData(message.getExtData());
        msg.setAttachCount(message.getAttachCount());
        msg.setDataPath(message.getDataPath());
        msg.setMsgExtType("");

        msg.setGroupID(groupID);
        // The date is the local clock minus the login's server time offset, then multiplied by
        // 1000; a clock value of 5,000 with an offset of 200 stores 4,800,000.
        msg.setDate((System.currentTimeMillis() - BAIMClient.getInstance().getLoginInfo().getSTimeOffset()) * 1000L);
        // Type 11, flag 0, direction 1 and content type "Text/Btf" are fixed for every message
        // built here; unlike createNormalMsg, no status is set.
        msg.setType(11);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setFromID(BAIMClient.getInstance().getLoginInfo().getUserID());
        msg.setFromName(BAIMClient.getInstance().getLoginInfo().getUserName());
        msg.setContentType("Text/Btf");
        msg.setId(BAUtil.newGuid());
        msg.setSsid(BAIMClient.getInstance().getLoginInfo().getSSID());

        return msg;
    }

    /**
     * One-to-one counterpart of createGMsg: returns null when user is null; otherwise it addresses
     * the copy to that user's ID and name, with type 0, flag 0, direction 1 and status 0.
     */
    public BANormalMsg createNormalMsg(BAMessage message, BAUser user) {
        BANormalMsg msg = null;
        if (user == null) {
            return null;
        }
        msg = new BANormalMsg();
        msg.setReceivers(user.getID());
        msg.setRecNames(user.getName());
        // Same date rule as in createGMsg: local time minus the server offset, scaled by 1000.
        msg.setDate((System.currentTimeMillis() - BAIMClient.getInstance().getLoginInfo().getSTimeOffset()) * 1000L);
        msg.setId(BAUtil.newGuid());
        msg.setFromID(BAIMClient.getInstance().getLoginInfo().getUserID());
        msg.setFromName(BAIMClient.getInstance().getLoginInfo().getUserName());
        msg.setType(0);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setContentType("Text/Btf");
        msg.setStatus(0);
        msg.setSsid(BAIMClient.getInstance().getLoginInfo().getSSID());

        msg.setAttachCount(message.getAttachCount());
        msg.setDataPath(message.getDataPath());
        msg.setAttachments(message.getAttachments());
        msg.setBody(message.getBody());
        msg.setMsgExtType("");
        msg.setExtData(message.getExtData());
        msg.setSubject(message.getSubject());

        return msg;
    }

    /**
     * Sends a revoke request built from the revoke record; the reply (code 640) and FUN notices
     * (code 820) are both passed straight to serviceListener without local changes.
     */
    public void revokeMsg(BARevokeMsg revokeMsg) {
        BAParamsFUN param = new BAParamsFUN();
        param.setFguid(revokeMsg.getfGuid());
        param.setMsgid(revokeMsg.getMsgId());
        param.setGroupid(revokeMsg.getGroupId());
        param.setDatapath(revokeMsg.getDataPath());
        param.setSenddate(revokeMsg.getSendDate());
        BARequestFUN fmsg = new BARequestFUN(param);
        sendRequest(fmsg);
    }

    /**
     * Adds content to the server-side collection; reply code 610 calls onCollectOK with the new ID
     * and creation date when correct, onCollectFailed otherwise. Nothing is written locally here.
     */
    public void collectMsg(BACollect collect) {
        BAParamsCC param = new BAParamsCC();
        param.setSenderName(collect.getSendName());
        param.setSenderID(collect.getSendID());
        param.setContentType(collect.getContentType());
        param.setSource(collect.getSource());
        param.setContent(collect.getContent());
        BARequestCC cc = new BARequestCC(param);
        sendRequest(cc);
    }

    /**
     * Requests the full collection list; a correct reply (code 611) replaces the local collect
     * table in onGetCollectOK.
     */
    public void getCollectList() {
        BARequestCGC cgc = new BARequestCGC();
        sendRequest(cgc);
    }

    /**
     * Deletes one entry by GUID; the reply (code 612) only forwards its error code, and the local
     * collect table is not changed here.
     */
    public void deleteCollectMsg(String guid) {
        BAParamsCDC param = new BAParamsCDC();
        param.setId(guid);
        BARequestCDC cdc = new BARequestCDC(param);
        sendRequest(cdc);
    }

    /**
     * Sends the phone number with the domain as the SaaS ID; a correct reply (code 32) forwards
     * domain, phone and code.
     */
    public void getMessageCode(String phone, String domain) {
        BAParamsMC param = new BAParamsMC();
        param.setSaasID(domain);
        param.setMobile(phone);
        BARequestMC mc = new BARequestMC(param);
        sendRequest(mc);
    }


    /**
     * Returns true for every listed response or request code; returns false for other codes and
     * for commands that are neither BAResponse nor BARequest.
     */
    @Override
    public boolean process(BABaseCommand cmd) {
        boolean proceed = true;

        if (cmd instanceof BAResponse) {
            BAResponse response = (BAResponse) cmd;
            short codeName = response.getCmdCode();
            // Each case wraps the generic response in its typed class before calling the handler.
            switch (codeName) {
                case 601:
                    BAResponseMSG msg = new BAResponseMSG(response);
                    onSendOK(msg);
                    break;
                case 602:
                    BAResponseRCM rcm = new BAResponseRCM(response);
                    onReceived(rcm);
                    break;
                case 603:
                    BAResponseSMR smr = new BAResponseSMR(response);
                    // Only a correct SMR reply changes local state; an incorrect one is dropped
                    // without notifying the listener.
                    if (smr.isCorrect())
                        onReceiveAcked(smr);
                    break;
                case 800://新消息到达的通知
                    BAResponseNTE_MSG nte_msg = new BAResponseNTE_MSG(response);
                    onNormalMsgNte(nte_msg);
                    break;
                case 801://发送的消息被接收者收到的通知
                    BAResponseNTE_OPM nte_opm = new BAResponseNTE_OPM(response);
                    onSendAcked(nte_opm);
                    break;
                case 811://在其它端对消息已读的通知
                    BAResponseNTE_POPM nte_popm = new BAResponseNTE_POPM(response);
                    // For codes 811, 812, 822, 823 and 825 the ack is replied here before
                    // handling. Code 801 replies inside onSendAcked, and 800, 804 and 820 send no
                    // ack from process; new-message notices are acked only after the fetched
                    // message arrives.
                    replyNTEAck(nte_popm.getAck());
                    onMsgRead(nte_popm.getMsgID());
                    break;
                case 804://通知来了新的群消息
                    BAResponseNTE_GMSG nte_gmsg = new BAResponseNTE_GMSG(response);
                    onGroupMsgNte(nte_gmsg);
                    break;
                case 420://获取群消息的请求得到应答
                    BAResponseGRM grm = new BAResponseGRM(response);
                    onReceived(grm);
                    break;
                case 812://其他端发送的回复查看群消息的标记的通知
                    BAResponseNTE_PGOPM nte_pgopm = new BAResponseNTE_PGOPM(response);
                    replyNTEAck(nte_pgopm.getAck());
                    onGMsgRead(nte_pgopm.getGroupID(), nte_pgopm.getMsgID());
                    break;
                case 419:
                    BAResponseGMSG gmsg = new BAResponseGMSG(response);
                    onGMsgSendOK(gmsg);
                    break;
                case 822:
                    BAResponseNTE_AV_SREQ nte_sreq = new BAResponseNTE_AV_SREQ(response);
                    replyNTEAck(nte_sreq.getAck());
                    onAVCallReceived(nte_sreq);
                    break;
                case 823:
                    BAResponseNTE_AV_SRET nte_sret = new BAResponseNTE_AV_SRET(response);
                    replyNTEAck(nte_sret.getAck());
                    onAVCallReplied(nte_sret);
                    break;
                case 448:
                    BAResponseGSR gsr = new BAResponseGSR(response);
                    // A correct reply goes to onReceveAcked, not to the interface's
                    // onReceiveAcked(BAResponseGSR), which is empty.
                    if (gsr.isCorrect())
                        onReceveAcked(gsr);
                    break;
                case 610:
                    BAResponseCC cc = new BAResponseCC(response);
                    if (cc.isCorrect())
                        onCollectOK(cc.getId(), cc.getCreateDate());
                    else
                        onCollectFailed();
                    break;
                case 611:
                    BAResponseCGC cgc = new BAResponseCGC(response);
                    if (cgc.isCorrect())
                        onGetCollectOK(cgc.getCollects());
                    else
                        onGetCollectFailed();
                    break;
                case 612:
                    BAResponseCDC cdc = new BAResponseCDC(response);
                    // Forwards the error code whatever it is; success and failure are both left to
                    // the listener.
                    onDeleteCollectOK(cdc.getErrCode());
                    break;
                case 32:
                    BAResponseMC mc = new BAResponseMC(response);
                    if (mc.isCorrect()) {
                        onGetMessageCodeOK(mc.getDomain(), mc.getPhone(), mc.getCode());
                    } else {
                        onGetMessageCodeFailed();
                    }
                    break;
                case 825:
                    BAResponseNTE_AV_MEETING av_meeting = new BAResponseNTE_AV_MEETING(response);
                    replyNTEAck(av_meeting.getAck());
                    onAVMeetingReceived(av_meeting);
                    break;
                case 820:
                    BAResponseNTE_FUN nte_fun = new BAResponseNTE_FUN(response);
                    onRevokeMsg(nte_fun);
                    break;
                case 640:
                    BAResponseFUN fun = new BAResponseFUN(response);
                    onRevokeMsgOk(fun);
                    break;
                default:
                    // Unknown response codes are reported as unhandled.
                    proceed = false;
                    break;
            }
        } else if (cmd instanceof BARequest) {
            // Request objects reaching here are treated as failures of that request: sends are
            // marked failed and fetches are retried.
            BARequest request = (BARequest) cmd;
            switch (request.getCmdCode()) {
                case 601:
                    // Code 601 must carry a BARequestMSG for this cast; status 2 is stored before
                    // the listener hears of the failure.
                    String msgID = ((BARequestMSG) request).getParamsMSG().getMsgID();
                    BADataHelper.updateNormalMsgStatus(context, msgID, 2);
                    onSendFailed(msgID);
                    break;
                case 602:
                    // Retries the one-to-one fetch from the stored notice; see onGetMsgFailed.
                    onGetMsgFailed(request);
                    break;
                case 603:
                    request = (BARequestSMR) request;
                    // Status 6 is stored through onReceiveAckFailed.
                    onReceiveAckFailed((BARequestSMR) request);
                    break;
                case 419:
                    String gmsgID = ((BARequestGMSG) request).getParamsGMSG().getMsgID();
                    BADataHelper.updateGroupMsgStatus(context, gmsgID, 2);
                    onGMsgSendFailed(gmsgID);
                    break;
                case 420:
                    // Group fetch failures take the same retry path as code 602.
                    onGetMsgFailed(request);
                    break;
                default:
                    proceed = false;
                    break;
            }
        } else {
            proceed = false;
        }
        return proceed;
    }

    /**
     * This rebuilds the fetch from the stored notice rather than from the failed request. If the
     * notice is no longer in msgNtes (for example after reset()), no retry is sent.
     */
    private void onGetMsgFailed(BARequest request) {
        if (request instanceof BARequestRCM) {
            BARequestRCM rcm = (BARequestRCM) request;
            // The notice is found by the failed request's ID; the retry uses the same data path,
            // ID, send date and flag as onNormalMsgNte, so it repeats the first fetch.
            BANormalMsgNte msgNte = (BANormalMsgNte) msgNtes.get(rcm.getMsgID());
            if (msgNte == null) return;
            BAParamsRCM param = new BAParamsRCM();
            param.setDataPath(msgNte.getDataPath());
            param.setMsgID(msgNte.getMsgID());
            param.setSendDate(msgNte.getSendDate());
            param.setFlag("0");
            BARequestRCM retryRCM = new BARequestRCM(param);
            sendRequest(retryRCM);
        } else if (request instanceof BARequestGRM) {
            BARequestGRM grm = (BARequestGRM) request;
            // The group retry rebuilds the GRM request from the notice's group ID, message ID and
            // send date, as onGroupMsgNte did.
            BAGroupMsgNte msgNte = (BAGroupMsgNte) msgNtes.get(grm.getMsgID());
            if (msgNte == null) return;
            BAParamsGRM param = new BAParamsGRM();
            param.setGroupID(msgNte.getGroupID());
            param.setMsgID(msgNte.getMsgID());
            param.setSendDate(msgNte.getSendDate());
            BARequestGRM retryGRM = new BARequestGRM(param);
            sendRequest(retryGRM);
        }
    }

    /**
     * Stores the notice before requesting the message so onReceived can find its ack data, then
     * sends an RCM request with flag "0".
     */
    private void onNormalMsgNte(BAResponseNTE_MSG nte_msg) {
        msgNtes.put(nte_msg.getMsgNte().getMsgID(), nte_msg.getMsgNte());
        BAParamsRCM param = new BAParamsRCM();
        param.setDataPath(nte_msg.getMsgNte().getDataPath());
        param.setMsgID(nte_msg.getMsgNte().getMsgID());
        param.setSendDate(nte_msg.getMsgNte().getSendDate());
        param.setFlag("0");
        BARequestRCM rcm = new BARequestRCM(param);
        sendRequest(rcm);
    }

    /**
     * Group version: stores the notice, then sends a GRM request with group ID, message ID and
     * send date; no flag is set.
     */
    private void onGroupMsgNte(BAResponseNTE_GMSG nte_gmsg) {
        msgNtes.put(nte_gmsg.getMsgNte().getMsgID(), nte_gmsg.getMsgNte());
        BAParamsGRM param = new BAParamsGRM();
        param.setGroupID(nte_gmsg.getMsgNte().getGroupID());
        param.setMsgID(nte_gmsg.getMsgNte().getMsgID());
        param.setSendDate(nte_gmsg.getMsgNte().getSendDate());
        BARequestGRM grm = new BARequestGRM(param);
        sendRequest(grm);
    }

    /**
     * Handles a fetched one-to-one message (code 602). If a notice is pending, its ack and ack
     * parameter are returned, its session ID is copied onto the message and it is dropped. Only
     * types 0, 1, 3 and 5 are then stored and reported; other types may be acked but are neither
     * stored nor passed on.
     */
    @Override
    public void onReceived(BAResponseRCM rcm) {
        BANewMsgNte nte = msgNtes.get(rcm.getMsg().getId());
        if (nte != null) {
            BAParamsACK param = new BAParamsACK();
            param.setAck(nte.getAck());
            param.setAckParam(nte.getAckParam());
            BARequestACK ack = new BARequestACK(param);
            sendRequest(ack);
            rcm.getMsg().setSsid(nte.getSsid());
            msgNtes.remove(rcm.getMsg().getId());
            // Status 5 from a read notice can be overwritten below: type 0 or 5 messages sent by
            // this account end with status 4, 3 or 1.
            if (nte.isRead()) rcm.getMsg().setStatus(5);
        }
        if (rcm.getMsg().getType() == 0 || rcm.getMsg().getType() == 1 ||
                rcm.getMsg().getType() == 3 ||
                rcm.getMsg().getType() == 5) {

            if (rcm.getMsg().getType() == 0 ||
                    rcm.getMsg().getType() == 5) {
                // IDs are compared ignoring case. Logged in as "ME", a message from "Me" to "me"
                // gets direction 0 and status 4; to "bob" it gets direction 1 and status 3 if its
                // ID waited in pomMsgIDList, else 1.
                if (rcm.getMsg().getFromID().equalsIgnoreCase(BAIMClient.getInstance().getLoginManager().getLoginInfo().getUserID())) {
                    if (rcm.getMsg().getReceivers().equalsIgnoreCase(BAIMClient.getInstance().getLoginManager().getLoginInfo().getUserID())) {//自已的数据转发到服务
                        rcm.getMsg().setDirection(0);
                        rcm.getMsg().setStatus(4);
                    } else {
                        rcm.getMsg().setDirection(1);
                        if (pomMsgIDList.contains(rcm.getMsg().getId())) { //此消息对方已读取
                            rcm.getMsg().setStatus(3);
                            pomMsgIDList.remove(rcm.getMsg().getId());
                        } else {
                            rcm.getMsg().setStatus(1);
                        }
                    }
                } else {//其他端发送的数据
                    // Sent by someone else: stored as direction 0, keeping status 5 if the notice
                    // was read.
                    rcm.getMsg().setDirection(0);
                }
            } else {
                // Types 1 and 3 are stored as direction 0 whoever sent them.
                rcm.getMsg().setDirection(0);
            }
            // Type 3 bodies are parsed as XML and only the app code is kept; other stored types
            // have their attachments extracted and inserted. The message row is inserted before
            // the listener is called.
            if (rcm.getMsg().getType() != 3) {
                parseMsgContent(rcm.getMsg());
            } else {
                BAApp attach = BAResponseRCM.parseXml(rcm.getMsg().getBody());
                rcm.getMsg().setAppCode(attach.getCode());
            }
            BADataHelper.insertNormalMsg(context, rcm.getMsg());
            serviceListener.onReceived(rcm);
        }
    }

    /**
     * Group counterpart of the code-602 handler, for code 420: acks with a GACK carrying the
     * notice's group ID, then stores every group message whatever its type. Messages from this
     * account get direction 1 and status 1, overriding status 5 from a read notice; others get
     * direction 0. No session ID is copied, unlike the one-to-one case.
     */
    @Override
    public void onReceived(BAResponseGRM grm) {
        BANewMsgNte nte = msgNtes.get(grm.getMsg().getId());
        if (nte != null) {
            BAParamsGACK param = new BAParamsGACK();
            param.setAck(nte.getAck());
            param.setAckParam(nte.getAckParam());
            // The cast holds because group fetches are keyed by notices stored in onGroupMsgNte.
            param.setGroupID(((BAGroupMsgNte) nte).getGroupID());
            BARequestGACK gack = new BARequestGACK(param);
            sendRequest(gack);
            msgNtes.remove(grm.getMsg().getId());
            if (nte.isRead()) grm.getMsg().setStatus(5);
        }
        if (grm.getMsg().getFromID().equalsIgnoreCase(BAIMClient.getInstance().getLoginManager().getLoginInfo().getUserID())) {
            grm.getMsg().setDirection(1);
            grm.getMsg().setStatus(1);
        } else {
            grm.getMsg().setDirection(0);
        }
        parseMsgContent(grm.getMsg());
        BADataHelper.insertGMsg(context, grm.getMsg());
        serviceListener.onReceived(grm);
    }

    /**
     * Extracts attachments from the message and inserts each one on every receive, with no check
     * for rows already stored, unlike parseCollectContent.
     */
    private void parseMsgContent(BAMessage msg) {
        List<BAAttach> attaches = BAUtil.parseAttachFromMsg(msg);
        for (BAAttach attach : attaches) {
            BADataHelper.insertAttach(context, attach);
        }
    }

    /**
     * Parses and inserts an entry's attachments only when none are stored yet for its ID, so
     * fetching the list again does not add them twice. An entry whose parse yields no attachments
     * is parsed again on every fetch.
     */
    private void parseCollectContent(BACollect msg) {

        List<BAAttach> attaches_local = BADataHelper.getAttachs(context, msg.getId());
        if (attaches_local.size() <= 0) {
            List<BAAttach> attaches = BAUtil.parseAttachFromMsg(msg);
            for (BAAttach attach : attaches) {
                BADataHelper.insertAttach(context, attach);
            }
        }
    }


    /**
     * Stores status 5 for the ID from the correct SMR reply, then tells the listener.
     */
    @Override
    public void onReceiveAcked(BAResponseSMR smr) {
        BADataHelper.updateNormalMsgStatus(context, smr.getMsgID(), 5);
        serviceListener.onReceiveAcked(smr);
    }

    /**
     * Stores status 5 on the group message, as onReceiveAcked does for one-to-one messages.
     */
    public void onReceveAcked(BAResponseGSR gsr) {
        BADataHelper.updateGroupMsgStatus(context, gsr.getMsgID(), 5);
        serviceListener.onReceiveAcked(gsr);
    }


    /**
     * Reached only through a returned SMR request in process; the ID comes from the request's
     * parameters because there is no reply to read it from.
     */
    @Override
    public void onReceiveAckFailed(BARequestSMR smr) {
        BADataHelper.updateNormalMsgStatus(context, smr.getParams().getMsgID(), 6);
        serviceListener.onReceiveAckFailed(smr);
    }

    /**
     * Code 811: stores status 5 after process has already replied the notice's ack.
     */
    @Override
    public void onMsgRead(String msgID) {
        BADataHelper.updateNormalMsgStatus(context, msgID, 5);
        serviceListener.onMsgRead(msgID);
    }

    /**
     * Code 601: an incorrect reply is reported as a send failure by its message ID, but unlike a
     * returned request it leaves the stored status unchanged.
     */
    @Override
    public void onSendOK(BAResponseMSG msg) {
        if (msg.isCorrect())
            serviceListener.onSendOK(msg);
        else
            serviceListener.onSendFailed(msg.getMsgID());
    }


    /**
     * Only notifies; status 2 is stored by process before this call.
     */
    @Override
    public void onSendFailed(String msgID) {
        serviceListener.onSendFailed(msgID);
    }

    /**
     * Code 801: the ack is replied before the lookup. If the sent message is not stored yet, its
     * ID is queued in pomMsgIDList and the listener is not told; onReceived later gives that
     * message status 3. Otherwise status 3 is stored and the listener is notified.
     */
    @Override
    public void onSendAcked(BAResponseNTE_OPM opm) {
        replyNTEAck(opm.getAck());
        String msgID = opm.getMsgID();
        BANormalMsg msg = BADataHelper.getNormalMsgByID(context, msgID);
        if (msg == null)
            pomMsgIDList.add(msgID);
        else {
            msg.setStatus(3);
            BADataHelper.updateNormalMsgStatus(context, msg.getId(), msg.getStatus());
            serviceListener.onSendAcked(opm);
        }
    }

    /**
     * Code 812: stores status 5 by message ID alone; the group ID is only passed to the listener.
     */
    @Override
    public void onGMsgRead(String groupID, String msgID) {
        BADataHelper.updateGroupMsgStatus(context, msgID, 5);
        serviceListener.onGMsgRead(groupID, msgID);
    }

    /**
     * As with onSendFailed, process stores status 2 first.
     */
    @Override
    public void onGMsgSendFailed(String gMsgID) {
        serviceListener.onGMsgSendFailed(gMsgID);
    }

    /**
     * Code 419: like onSendOK, an incorrect reply is reported as failed without a database update.
     */
    @Override
    public void onGMsgSendOK(BAResponseGMSG msg) {
        if (msg.isCorrect())
            serviceListener.onGMsgSendOK(msg);
        else
            serviceListener.onGMsgSendFailed(msg.getMsgID());
    }

    @Override
    public void onReceiveAcked(BAResponseGSR gsr) {
        //群消息已读应答由 onReceveAcked 处理
    }

    @Override
    public void onReceiveAckFailed(BARequestGSR gsr) {
        //不处理
    }

    /**
     * Code 822; process has already replied the ack, so this only forwards.
     */
    @Override
    public void onAVCallReceived(BAResponseNTE_AV_SREQ AV_SREQ) {
        serviceListener.onAVCallReceived(AV_SREQ);
    }

    @Override
    public void onAVCallReplied(BAResponseNTE_AV_SRET AV_SRET) {
        // Code 823, forwarded after its ack like code 822.
        serviceListener.onAVCallReplied(AV_SRET);
    }

    /**
     * Code 825: records the meeting in the recent list under the fixed ID "-3" and stores the
     * meeting command before notifying the listener.
     */
    @Override
    public void onAVMeetingReceived(BAResponseNTE_AV_MEETING av_meeting) {

        BARecent recent = new BARecent();
        recent.setId("-3");
        // Integer division by 1000 drops the remainder, so 2,500,999 becomes 2,500.
        recent.setDate(av_meeting.getCmd().getDate() / 1000L);
        // "MeetReq" is matched case-sensitively and "LiveMeetReq" ignoring case; any other name
        // leaves the type unset, but the recent entry is still updated and the meeting stored.
        if (av_meeting.getCmd().getCmdName().equals("MeetReq")) {
            recent.setType(6);
        } else if (av_meeting.getCmd().getCmdName().equalsIgnoreCase("LiveMeetReq")) {
            recent.setType(8);
        }

        BADataHelper.updateRecent(context, recent);
        BADataHelper.insertMeeting(context, av_meeting.getCmd());

        serviceListener.onAVMeetingReceived(av_meeting);
    }

    @Override
    public void onCollectOK(String id, long createDate) {
        // Code 610 correct reply; forwarded only, with no local row inserted here.
        serviceListener.onCollectOK(id, createDate);
    }

    @Override
    public void onCollectFailed() {
        serviceListener.onCollectFailed();
    }

    /**
     * Code 611: replaces the local collect table in one batch. The first operation deletes every
     * row, then one insert per entry follows, so the table ends up matching the list, or empty if
     * the list is empty.
     */
    @Override
    public void onGetCollectOK(ArrayList<BACollect> collects) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newDelete(BAProvider.Collect.CONTENT_URI).build());
        for (BACollect collect : collects) {
            ContentValues values = new ContentValues();
            values.put("ID", collect.getId());
            values.put("SENDERID", collect.getSendID());
            values.put("SENDNAME", collect.getSendName());
            values.put("CONTENTTYPE", collect.getContentType());
            values.put("SOURCE", collect.getSource());
            values.put("CONTENT", collect.getContent());
            values.put("CREATEDATE", collect.getCreateDate());
            ops.add(ContentProviderOperation.newInsert(BAProvider.Collect.CONTENT_URI).withValues(values).build());
            // Attachments are inserted right away, outside the batch, so they are written even if
            // applyBatch later fails.
            parseCollectContent(collect);
        }
        // A failing batch is only printed; the listener still receives the list, though the local
        // table may not hold it.
        try {
            context.getContentResolver().applyBatch("com.bellelin.im.provider", ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
        serviceListener.onGetCollectOK(collects);
    }

    @Override
    public void onGetCollectFailed() {
        // Incorrect reply to the list request; the local table is left as it was.
        serviceListener.onGetCollectFailed();
    }

    @Override
    public void onDeleteCollectOK(int errCode) {
        // Code 612; whatever the error code, nothing is deleted locally here.
        serviceListener.onDeleteCollectOK(errCode);
    }

    @Override
    public void onGetMessageCodeOK(String domain, String phone, String code) {
        serviceListener.onGetMessageCodeOK(domain, phone, code);
    }

    @Override
    public void onGetMessageCodeFailed() {
        serviceListener.onGetMessageCodeFailed();
    }

    @Override
    public void onRevokeMsg(BAResponseNTE_FUN nte_fun) {
        // Code 820: forwarded with no ack and no local change.
        serviceListener.onRevokeMsg(nte_fun);
    }

    @Override
    public void onRevokeMsgOk(BAResponseFUN fun) {
        // Code 640: forwarded only; the stored message is not touched here.
        serviceListener.onRevokeMsgOk(fun);
    }
}
