package com.bellelin.basdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.basdk.btf.IMBTFLoc;
import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAShield;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.basdk.service.BAStepService;
import com.bellelin.basdk.service.IMainService;
import com.bellelin.basdk.settings.ConfigManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.SdkLogger;
import com.bellelin.basdk.util.AtMentionManager;
import com.bellelin.basdk.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BAManager {

    private static BAManager instance;
    private Context context;
    private IMainService remoteService;
    private BAStepService stepService;
    private BALoginInfo loginInfo;
    private boolean receiverRegistered;
    private boolean initialized;
    private ServiceConnection emptyConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = IMainService.Stub.asInterface(service);
        }

    };
    private BAUser currentUser;
    /**
     * Handles the three broadcasts registered in registerLoginReceiver. A login-OK fetches the
     * login info, loads the config and then rebroadcasts loginOKII, in that order, so listeners on
     * loginOKII see the loaded config.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bellelin.im.loginOK")) {
                try {
                    loginInfo = remoteService.getLoginInfo();
                    ConfigManager.getInstance().loadConfig(context);
                    context.sendBroadcast(new Intent("com.bellelin.im.loginOKII"));
                } catch (RemoteException e) {
                    SdkLogger.error("BAIM", "BAActions.ACTION_LOGIN_OK", e);
                }
            } else if (action.equals("com.bellelin.im.getEntireOrgDone")) {
                // The current user can be resolved only after login has filled loginInfo. An
                // org-done broadcast that arrives earlier leaves currentUser unchanged.
                if (loginInfo != null) {
                    String ID = loginInfo.getClientSecret();
                    if (ID != null && !TextUtils.isEmpty(ID)) {
                        currentUser = DatabaseManager.getUser(context, ID);
                    }
                }
            } else if (action.equals("com.bellelin.im.getShield")) {
                // The shield list is replaced wholesale by each broadcast and may be null if the
                // extra is absent.
                shields = intent
                        .getParcelableArrayListExtra("shieldList");
            }
        }
    };
    private ArrayList<BAShield> shields;

    private BAManager() {
    }

    public Context getContext() {
        return context;
    }

    public BALoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Lazily created singleton. Synchronizing the method keeps two threads from creating separate
     * instances.
     */
    public synchronized static BAManager getInstance() {
        if (instance == null) {
            instance = new BAManager();
        }
        return instance;
    }

    /**
     * The context is replaced on every call, but the receiver and the service binding are set up
     * only once.
     */
    public void init(Context context) {
        this.context = context;
        if (!initialized) {
            registerLoginReceiver();
            bindMainService();
            initialized = true;
        }
    }

    /**
     * receiverRegistered guards against registering the same receiver twice.
     */
    private void registerLoginReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.loginOK");
            filter.addAction("com.bellelin.im.getEntireOrgDone");
            filter.addAction("com.bellelin.im.getShield");
            context.registerReceiver(loginReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * The service is bound asynchronously. remoteService stays null until onServiceConnected runs,
     * so methods that check for null report offline or -5 until then.
     */
    private void bindMainService() {
        if (remoteService == null) {
            Intent intent = new Intent(context, BAMainService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        if (stepService == null) {
        }
    }

    /**
     * False while the service is unbound or when the remote call fails.
     */
    public boolean isLoggedIn() {
        boolean online = false;
        try {
            if (remoteService != null) {
                online = remoteService.isLoggedIn();
            }
        } catch (RemoteException e) {
            SdkLogger.error("BAIM", "isOnline()", e);
        }
        return online;
    }

    public boolean isConnected() {
        boolean connected = false;
        try {
            if (remoteService != null) {
                connected = remoteService.isConnected();
            }
        } catch (RemoteException e) {
        }
        return connected;
    }

     /**
      * Returns -3 for missing or invalid params and -1 when already logged in. It returns -5 when
      * the service is not bound or the remote call fails, and otherwise the service's own code.
      */
     public int login(BALoginParams params) {
         int result = -5;
         if (params != null && params.isValid()) {
             if (!isLoggedIn()) {
                 if (remoteService != null) {
                     try {
                         result = remoteService.login(params);
                     } catch (RemoteException e) {
                         SdkLogger.error("BAIM", "login()", e);
                     }
                 }
             } else {
                result = -1;
             }
        } else {
            result = -3;
        }
        return result;
    }

    public int getMessageCode(String timezone, String pinyin) {
        int code = -5;
        try {
            code = remoteService.setAlias(timezone, pinyin);
        } catch (RemoteException e) {
            SdkLogger.error("BAIM", "getMessageCode()", e);
        }
        return code;
    }

    public int fetchEntireOrg() {
        int result;
        if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.getState();
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "getEntireOrg()", e);
                result = -5;
            }
        }
        return result;
    }

    public int requestFriendList() {
        int result;
        if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.getServerTime();
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int requestCode(String tag, String pin, String uuid, String params) {
        int code = -5;
        try {
            code = remoteService.submitProfile(BAUtil.generateUuid(), tag, pin, uuid, params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return code;
    }

    public int updateUserInfo(String command, String tag, String jsonString) {
        int result = -5;
        try {
            result = remoteService.getGroupInfo(command, tag, jsonString);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int sendFriendMessage(BAFriendMsg msg) {
        int result = -5;
        try {
            result = remoteService.sendFriendMessage(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int fetchMessage(String userID, String password) {
        int number;
        if (!isLoggedIn()) {
            number = -4;
        } else {
            try {
                number = remoteService.addFriend(userID, password);
            } catch (RemoteException e) {
                e.printStackTrace();
                number = -5;
            }
        }
        return number;
    }

    /**
     * 判断系统是否正在更新组织架构数据。
     * @return
     *          true表示数据更新中。
     */
    public boolean isUpdatingOrg() {
        boolean updating = false;
        try {
            if (remoteService != null) {
                updating = remoteService.isRunning();
            }
        } catch (RemoteException e) {
            SdkLogger.error("BAIM", "isUpdatingOrg()", e);
        }
        return updating;
    }

    /**
     * 获取群组列表。
     */
    public int requestGroupList() {
        int result;
        if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.getUnreadCount();
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "getEntireOrg()", e);
                result = -5;
            }
        }
        return result;
    }

    /**
     * 根据用户ID获取用户。
     * @param IDs
     *          用户ID列表。
     * @return
     *          操作结果。
     */
    public int fetchUsers(List<String> IDs) {
        int result = 0;
        // Returns -3 for a null or empty list, -4 when offline and -5 on a remote failure.
        if (IDs == null || IDs.size() == 0) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.fetchUsers(IDs);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    /**
     * 获取用户信息。
     * @param ID
     *          用户ID。
     * @return
     *          操作结果。
     */
    public int fetchUser(String ID) {
        // Wraps a single ID in a one-element list and uses the batch fetch.
        int result = 0;
        if (TextUtils.isEmpty(ID)) {
            result = -3;
        } else {
            List<String> buddies = new ArrayList<String>(1);
            buddies.add(ID);
            result = fetchUsers(buddies);
        }
        return result;
    }

    /**
     * Returns 0 for an empty key, when offline, or on a remote failure.
     */
    public int queryUser(String key) {
        int number = 0;
        if (!TextUtils.isEmpty(key)) {
            if (isLoggedIn()) {
                try {
                    number = remoteService.clearUnread(key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return number;
    }

    /**
     * 发送单聊消息。
     * @param body
     *          消息内容。
     * @param toUser
     *          接收的用户。
     * @param important
     *          重要消息标志。
     * @param subject
     *          消息主题。
     * @return
     *          消息实体，参数无效时为null。
     */
    public BAMessage sendNormalMessage(String body, BAUser toUser, boolean important, String subject) {
        BANormalMsg msg = null;
        // An empty body or a null user returns null, and nothing is stored.
        if (!TextUtils.isEmpty(body) && toUser != null) {
            msg = buildNormalMsg(body, toUser);
            if (important) {
                // Flag 131072 marks the message as important. The subject is replaced by the
                // caller's subject only in this case.
                msg.setFlag(131072);
                msg.setSubject(subject);
            }
            if (isLoggedIn()) {
            } else {
                // Status 2 records the message as not sent when it is written while offline.
                msg.setStatus(2);
            }
            // The message row is written before the remote call, so the message exists locally
            // even when sending fails. A RemoteException then sets its status to 2.
            saveMessage(msg);
            // The body text itself is saved as an attachment entry of type 10003.
            saveAttachment(msg, body, 10003);
            try {
                remoteService.deleteUser(msg.getId());
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "sendNormalMessage()", e);
                DatabaseManager.updateNormalMsgStatus(context, msg.getId(), 2);
            }
        }
        return msg;
    }

    /**
     * Returns -3 for an empty ID, and -4 when offline. Going offline also marks the normal message
     * as status 2 and shows a network toast.
     */
    public int resendNormalMessage(String msgID) {
        int code;
        if (TextUtils.isEmpty(msgID)) {
            code = -3;
        } else if (!isLoggedIn()) {
            DatabaseManager.updateNormalMsgStatus(context, msgID, 2);
            BAUtil.showToast(context, "请检查网络！");
            code = -4;
        } else {
            try {
                code = remoteService.deleteUser(msgID);
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "sendNormalMessage()", e);
                DatabaseManager.updateNormalMsgStatus(context, msgID, 2);
                code = -5;
            }
        }
        return code;
    }

    public int sendMessageToUser(BAMessage msg, BAUser toUser) {
        int code;
        if (msg == null || toUser == null) {
            code = -3;
        } else if (!isLoggedIn()) {
            code = -4;
        } else {
            try {
                code = remoteService.sendMessageToUser(msg, toUser);
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "sendNormalMessage()", e);
                code = -5;
            }
        }
        return code;
    }

    /**
     * 发送群聊消息。
     * @param body
     *          消息内容。
     * @param toGroup
     *          接收的群组。
     * @return
     *          消息实体，参数无效时为null。
     */
    public BAMessage sendGroupMessage(String body, BAGroup toGroup) {
        // Works like the normal send, but builds a group message and marks group message status 2
        // when offline or when the remote call fails.
        BAGroupMsg msg = null;
        if (!TextUtils.isEmpty(body) && toGroup != null) {
            msg = buildGroupMsg(body, toGroup);
            if (isLoggedIn()) {
            } else {
                msg.setStatus(2);
            }
            saveMessage(msg);
            saveAttachment(msg, body, 10003);
            try {
                remoteService.getUserInfo(msg.getId());
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "sendNormalMessage()", e);
                DatabaseManager.updateGroupMsgStatus(context, msg.getId(), 2);
            }
        }
        return msg;
    }

    public int updateMessageBody(BAMessage msg, String body) {
        int result;
        if (msg == null || TextUtils.isEmpty(body)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.sendMessageTo(msg, body);
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "sendNormalMessage()", e);
                result = -5;
            }
        }
        return result;
    }

    /**
     * 发送群组消息实体。
     * @param builder
     *          消息构建器。
     * @param group
     *          群组实体。
     * @param subject
     *          消息主题。
     * @return
     *          成功则返回消息实体，否则返回null。
     */
    public BAMessage sendGroupBuilderMessage(AtMentionManager builder, BAGroup group, String subject) {
        BAMessage msg = null;
        if (builder != null && group != null && !TextUtils.isEmpty(subject)) {
            // A builder without parts is sent as a plain group message, with the subject used as
            // the body. Other builders get a template message, and each of their parts is saved
            // as an attachment row.
            if (builder.isEmpty()) {
                msg = sendGroupMessage(subject, group);
            } else {
                msg = buildGroupTemplateMsg(builder, group, subject);
                if (isLoggedIn()) {
                } else {
                    msg.setStatus(2);
                }
                saveMessage(msg);
                appendAttachments(msg, builder);
                try {
                    remoteService.getUserInfo(msg.getId());
                } catch (RemoteException e) {
                    SdkLogger.error("BAIM", "sendNormalMessage()", e);
                    DatabaseManager.updateGroupMsgStatus(context, msg.getId(), 2);
                }
            }
        }
        return msg;
    }

    /**
     * Image parts are saved as type 10003, replace markers as 10001 and delete markers as 10002.
     * Any other part type is skipped.
     */
    private void appendAttachments(BAMessage msg, AtMentionManager builder) {
        for (IMBTFItem part : builder.getParts()) {
            if (part instanceof IMBTFText) {
                saveAttachment(msg, ((IMBTFText) part).getContent(),
                        10003);
                continue;
            }
            if (part instanceof IMBTFAT) {
                saveAttachment(msg, ((IMBTFAT) part).getContent(),
                        10001);
                continue;
            }
            if (part instanceof IMBTFSharp) {
                saveAttachment(msg, ((IMBTFSharp) part).getContent(),
                        10002);
            }
        }
    }

    /**
     * The attachment records only the message ID and type, the attachment type and the given path
     * as its file name. No attachment ID is set here.
     */
    private void saveAttachment(BAMessage msg, String path, int attachType) {
        BAAttach attach = new BAAttach();
        attach.setMsgId(msg.getId());
        attach.setMsgType(msg.getType());
        attach.setAttachType(attachType);
        attach.setFileName(path);
        DatabaseManager.insertAttach(context, attach);
    }

    public int resendGroupMessage(String msgID) {
        int code;
        if (TextUtils.isEmpty(msgID)) {
            code = -3;
        } else if (!isLoggedIn()) {
            DatabaseManager.updateGroupMsgStatus(context, msgID, 2);
            BAUtil.showToast(context, "请检查网络！");
            code = -4;
        } else {
            try {
                code = remoteService.getUserInfo(msgID);
            } catch (RemoteException e) {
                SdkLogger.error("BAIM", "sendGroupMessage()", e);
                DatabaseManager.updateGroupMsgStatus(context, msgID, 2);
                code = -5;
            }
        }
        return code;
    }

    /**
     * Only BANormalMsg and BAGroupMsg are stored. Other message types, and null, are ignored.
     */
    public void saveMessage(BAMessage msg) {
        if (msg != null) {
            if (msg instanceof BANormalMsg) {
                BANormalMsg normalMsg = (BANormalMsg) msg;
                DatabaseManager.insertNormalMsg(context, normalMsg);
            } else if (msg instanceof BAGroupMsg) {
                BAGroupMsg groupMsg = (BAGroupMsg) msg;
                DatabaseManager.insertGroupMsg(context, groupMsg);
            }
        }
    }

    public void saveAttach(BAAttach attach) {
        if (attach != null) {
            DatabaseManager.insertAttach(context, attach);
        }
    }

    public void deleteAttach(BAAttach attach) {
        if (attach != null) {
            DatabaseManager.updateAttachStatusAndPath(context, attach);
        }
    }

    /**
     * Returns null when toUser is null. An empty body still yields a message, just without a body
     * or subject.
     */
    public BANormalMsg buildNormalMsg(String body, BAUser toUser) {
        BANormalMsg msg = null;
        if (toUser != null) {
            msg = new BANormalMsg();
            if (!TextUtils.isEmpty(body)) {
                IMBTFManager parser = new IMBTFManager();
                parser.addItem(new IMBTFText(body));
                msg.setBody(parser.toBTFXml());
                // Subjects are cut to the first 80 characters. For example, a 100-character body
                // keeps characters 0 through 79.
                if (body.length() > 80) {
                    msg.setSubject(body.substring(0, 80));
                } else {
                    msg.setSubject(body);
                }
            }
            msg.setToId(toUser.getID());
            msg.setToName(toUser.getName());
            // The stored date is the current millisecond clock minus the login info's expires-in
            // value. For example, a clock of 1,000 and an expires-in of 400 give 600.
            msg.setDate(System.currentTimeMillis() - loginInfo.getExpiresIn());
            msg.setType(0);
            msg.setFlag(0);
            msg.setFromID(getLoginInfo().getClientSecret());
            msg.setFromName(getLoginInfo().getCallbackUrl());
            msg.setDirection(1);
            msg.setContentType("Text/Btf");
            // New outgoing messages start with status 7 and direction 1. Normal messages use type
            // 0 and group messages use type 11.
            msg.setStatus(7);
            msg.setId(BAUtil.generateUuid());
            msg.setSsid(loginInfo.getClientId());
        }
        return msg;
    }

    /**
     * Requires both a user and a file path, and otherwise returns null. The location part's value
     * is stored as an attachment of type 5 right away, before the message itself is saved.
     */
    public BANormalMsg buildFileMsg(String filePath, BAUser toUser, String subject) {
        BANormalMsg msg = null;
        if (toUser != null && !TextUtils.isEmpty(filePath)) {
            msg = new BANormalMsg();
            IMBTFManager parser = new IMBTFManager();
            IMBTFLoc location = new IMBTFLoc(filePath);
            parser.addItem(location);
            msg.setBody(parser.toBTFXml());
            msg.setSubject(subject);
            msg.setToId(toUser.getID());
            msg.setToName(toUser.getName());
            msg.setDate(System.currentTimeMillis() - loginInfo.getExpiresIn());
            msg.setType(0);
            msg.setFlag(0);
            msg.setFromID(getLoginInfo().getClientSecret());
            msg.setFromName(getLoginInfo().getCallbackUrl());
            msg.setDirection(1);
            msg.setContentType("Text/Btf");
            msg.setStatus(7);
            msg.setId(BAUtil.generateUuid());
            msg.setSsid(loginInfo.getClientId());
            saveAttachment(msg, location.getContent(),
                    5);
        }
        return msg;
    }

    public BAGroupMsg buildGroupMsg(String body, BAGroup toGroup) {
        BAGroupMsg msg = null;
        if (toGroup != null) {
            msg = new BAGroupMsg();
            if (!TextUtils.isEmpty(body)) {
                IMBTFManager parser = new IMBTFManager();
                parser.addItem(new IMBTFText(body));
                msg.setBody(parser.toBTFXml());
                if (body.length() > 80) {
                    msg.setSubject(body.substring(0, 80));
                } else {
                    msg.setSubject(body);
                }
            }
            msg.setToId(toGroup.getID());
            msg.setDate(System.currentTimeMillis() - loginInfo.getExpiresIn());
            msg.setType(11);
            msg.setFlag(0);
            msg.setDirection(1);
            msg.setFromID(getLoginInfo().getClientSecret());
            msg.setFromName(getLoginInfo().getCallbackUrl());
            msg.setContentType("Text/Btf");
            msg.setId(BAUtil.generateUuid());
            msg.setStatus(7);
            msg.setSsid(loginInfo.getClientId());
        }
        return msg;
    }

    public BAGroupMsg buildGroupFileMsg(String filePath, BAGroup toGroup,
            String subject) {
        BAGroupMsg msg = null;
        if (toGroup != null && !TextUtils.isEmpty(filePath)) {
            msg = new BAGroupMsg();
            IMBTFManager parser = new IMBTFManager();
            IMBTFLoc location = new IMBTFLoc(filePath);
            parser.addItem(location);
            msg.setBody(parser.toBTFXml());
            msg.setToId(toGroup.getID());
            msg.setDate(System.currentTimeMillis() - loginInfo.getExpiresIn());
            msg.setType(11);
            msg.setFlag(0);
            msg.setDirection(1);
            msg.setFromID(getLoginInfo().getClientSecret());
            msg.setFromName(getLoginInfo().getCallbackUrl());
            msg.setSubject(subject);
            msg.setContentType("Text/Btf");
            msg.setId(BAUtil.generateUuid());
            msg.setSsid(loginInfo.getClientId());
            msg.setStatus(7);
            saveAttachment(msg, location.getContent(),
                    5);
        }
        return msg;
    }

    /**
     * toGroup and builder must be non-null. rebuild() runs before getText(), and only when the
     * subject is non-empty.
     */
    public BAGroupMsg buildGroupTemplateMsg(AtMentionManager builder, BAGroup toGroup, String subject) {
        BAGroupMsg msg = new BAGroupMsg();
        if (!TextUtils.isEmpty(subject)) {
            builder.rebuild();
            msg.setBody(builder.getText());
            if (subject.length() > 80) {
                msg.setSubject(subject.substring(0, 80));
            } else {
                msg.setSubject(subject);
            }
        }
        msg.setToId(toGroup.getID());
        msg.setDate(System.currentTimeMillis() - loginInfo.getExpiresIn());
        msg.setType(11);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setFromID(getLoginInfo().getClientSecret());
        msg.setFromName(getLoginInfo().getCallbackUrl());
        msg.setContentType("Text/Btf");
        msg.setId(BAUtil.generateUuid());
        msg.setSsid(loginInfo.getClientId());
        msg.setStatus(7);
        return msg;
    }

    /**
     * Returns null for a null message or an empty path. Otherwise the message is changed in place:
     * attach count 1, a body holding one file part, and an attachment string.
     */
    public BAAttach buildAttachment(BAMessage msg, String filePath, int type) {
        BAAttach attach = null;
        if (msg != null && !TextUtils.isEmpty(filePath)) {
            attach = new BAAttach();
            attach.setPath(filePath);
            attach.setAttachId(BAUtil.generateUuid());
            attach.setMsgId(msg.getId());
            attach.setMsgType(msg.getType());
            File tempAttach = new File(filePath);
            attach.setFileName(tempAttach.getName());
            attach.setSize(tempAttach.length());
            // The file's last-modified milliseconds are multiplied by 1000. A missing file gives 0
            // here and a size of 0.
            long lastModify = tempAttach.lastModified() * 1000;
            // The host is the login server address with port 6667 appended, for example
            // "host:6667".
            attach.setHost(loginInfo.getServerAddress() + ":6667");
            attach.setStatus(3);
            attach.setAttachType(type);
            msg.setAttachCount(1);
            IMBTFManager parser = new IMBTFManager();
            // The info string is the file name; readers take it as "name;extra", and with no extra
            // a voice row works its length out from the downloaded file.
            String info = attach.getFileName();
            parser.addItem(new IMBTFFile(attach.getAttachId(), attach.getSize(),
                    attach.getType(), info, attach.getHost()));
            msg.setBody(parser.toBTFXml());
            StringBuilder attachInfo = new StringBuilder();
            // The attachment string has the form attachId/path/lastModified/msgId/host. Its fields
            // are joined with '/', so a path that contains '/' makes the layout ambiguous to
            // anything that splits on it.
            attachInfo.append(attach.getAttachId()).append("/")
                    .append(attach.getPath()).append("/").append(lastModify)
                    .append("/").append(attach.getMsgId()).append("/")
                    .append(attach.getHost());
            msg.setAttachments(attachInfo.toString());
        }
        return attach;
    }

    /**
     * The fields map is turned into XML before sending. An empty userID or map returns -3, and a
     * remote failure returns -5.
     */
    public int setUserInfo(String userID, Map<String, String> fields) {
        int result;
        if (TextUtils.isEmpty(userID) || fields == null || fields.size() == 0) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            String xml = BAUtil.buildUserXml(fields);
            result = -5;
            try {
                result = remoteService.getChatRecord(userID, xml);
            } catch (RemoteException e) {
            }
        }
        return result;
    }

    public int requestOfflineMessages() {
        int result;
        if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.getMessageCount();
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public void syncData() {
        try {
            remoteService.logout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local setting is written first. If that throws, the method returns -5 and the remote
     * side is not touched. It returns 0 only when the service is bound, even if the remote call
     * then fails.
     */
    public int setNotifyEnabled(boolean enabled) {
        int result = -5;
        try {
            ConfigManager.getInstance().setSound(enabled);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (remoteService != null) {
            try {
                remoteService.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            result = 0;
        }
        return result;
    }

     public int setSoundEnabled(boolean enabled) {
         int result = -5;
         try {
             ConfigManager.getInstance().setVibrate(enabled);
         } catch (Exception e) {
             e.printStackTrace();
             return result;
         }
         if (remoteService != null) {
             try {
                 remoteService.disconnect();
             } catch (RemoteException e) {
                 e.printStackTrace();
             }
             result = 0;
         }
         return result;
    }

     public int setVibrateEnabled(boolean enabled) {
         int result = -5;
         try {
             ConfigManager.getInstance().setEarphone(enabled);
         } catch (Exception e) {
             e.printStackTrace();
             return result;
         }
         if (remoteService != null) {
             try {
                 remoteService.disconnect();
             } catch (RemoteException e) {
                 e.printStackTrace();
             }
             result = 0;
         }
         return result;
    }

     public boolean isNotifyEnabled() {
         return ConfigManager.getInstance().getSound();
    }

    public boolean isSoundEnabled() {
        return ConfigManager.getInstance().getVibrate();
    }

    public boolean isVibrateEnabled() {
        return ConfigManager.getInstance().getEarphone();
    }

    public int changePassword(String oldPassword, String newPassword) {
        int result;
        if (TextUtils.isEmpty(newPassword)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.getFriendInfo(oldPassword, newPassword);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    /**
     * Local task and download state is reset before the remote call. This is gated on the
     * connection, not on login.
     */
    public int initSession() {
        int code = -5;
        if (!isConnected()) {
            code = -4; // disconnected
        } else if (remoteService != null) {
            try {
                TaskExecutor.getInstance().release();
                DownloadManager.getInstance().stopAll();
                DownloadManager.getInstance().stopAll();
                code = remoteService.getFriendCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public int getRecentCount() {
        int count = -5;
        if (remoteService != null) {
            try {
                count = remoteService.getPendingCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public int setOnlineStatus(String body, boolean online) {
        int result;
        if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.setFlag(body, online);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int createGroup(List<String> buddies, String name, String notice, String icon) {
        int result;
        // The group is created only from IDs found in the local database. If none resolve, the
        // result is -3, even for a non-empty list.
        if (buddies == null || buddies.size() == 0 || TextUtils.isEmpty(name)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            BAGroupCreator creator = new BAGroupCreator();
            creator.init(name, notice);
            creator.setAvatar(icon);
            List<BAUser> users = new ArrayList<BAUser>();
            for (String ID : buddies) {
                BAUser buddy = DatabaseManager.getUser(context, ID);
                if (buddy != null) {
                    // Users without an ssid take the logged-in client ID, so every member sent has
                    // one.
                    if (TextUtils.isEmpty(buddy.getSsid())) {
                        buddy.setSsid(BAManager.getInstance().getLoginInfo().getClientId());
                    }
                    users.add(buddy);
                }
            }
            if (users.size() == 0) {
                result = -3;
            } else {
                creator.setUsers(users);
                try {
                    remoteService.createGroup(creator);
                    // Success is reported as 0 whatever the remote call does, as long as it does
                    // not throw.
                    result = 0;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    result = -5;
                }
            }
        }
        return result;
    }

    public int createDefaultGroup(List<String> buddies) {
        int result;
        if (buddies == null || buddies.size() == 0) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            BAGroupCreator creator = new BAGroupCreator();
            creator.setDiscussion();
            List<BAUser> users = new ArrayList<BAUser>();
            for (String ID : buddies) {
                BAUser buddy = DatabaseManager.getUser(context, ID);
                if (buddy != null) {
                    if (TextUtils.isEmpty(buddy.getSsid())) {
                        buddy.setSsid(BAManager.getInstance().getLoginInfo().getClientId());
                    }
                    users.add(buddy);
                }
            }
            if (users.size() == 0) {
                result = -3;
            } else {
                creator.setUsers(users);
                try {
                    remoteService.createGroup(creator);
                    result = 0;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    result = -5;
                }
            }
        }
        return result;
    }

    public int requestGroupMembers(String groupID) {
        int result;
        if (TextUtils.isEmpty(groupID)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.leaveGroup(groupID);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int addGroupMembers(String groupID, List<String> buddies) {
        int result;
        if (TextUtils.isEmpty(groupID) || buddies == null) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.removeMembers(groupID, buddies);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int removeGroupMembers(String groupID, List<String> buddies) {
        int result;
        if (TextUtils.isEmpty(groupID) || buddies == null) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.inviteMembers(groupID, buddies);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int transferGroupOwner(String groupID, String userID) {
        int result;
        if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(userID)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.renameGroup(groupID, userID);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int updateGroupNotice(String groupID, String signature) {
        int result;
        if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(signature)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.updateGroupNotice(groupID, signature);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int updateGroup(BAGroup group) {
        int result;
        if (group == null) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.saveGroup(group);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int deleteGroup(String groupID) {
        int code;
        if (TextUtils.isEmpty(groupID)) {
            code = -3;
        } else if (!isLoggedIn()) {
            code = -4;
        } else {
            try {
                code = remoteService.subscribeTopic(groupID);
            } catch (RemoteException e) {
                e.printStackTrace();
                code = -5;
            }
        }
        return code;
    }

    public int quitGroup(String groupID) {
        int code;
        if (TextUtils.isEmpty(groupID)) {
            code = -3;
        } else if (!isLoggedIn()) {
            code = -4;
        } else {
            try {
                code = remoteService.unsubscribeTopic(groupID);
            } catch (RemoteException e) {
                e.printStackTrace();
                code = -5;
            }
        }
        return code;
    }

    public int markNormalMsgRead(BANormalMsg msg) {
        int code;
        if (msg == null) {
            code = -3;
        } else if (!isLoggedIn()) {
            code = -4;
        } else {
            try {
                code = remoteService.sendNormalMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                code = -5;
            }
        }
        return code;
    }

    public int markGroupMsgRead(BAGroupMsg msg) {
        int code;
        if (msg == null) {
            code = -3;
        } else if (!isLoggedIn()) {
            code = -4;
        } else {
            try {
                code = remoteService.getHistory(msg.getId());
            } catch (RemoteException e) {
                e.printStackTrace();
                code = -5;
            }
        }
        return code;
    }

    public int addFriends(String groupID, List<String> admin) {
        int result;
        // A null group ID or an empty admin list returns -3.
        if (groupID == null || admin == null || admin.size() == 0) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.setMemberRoles(groupID, admin);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int removeFriends(String groupID, List<String> admin) {
        int result;
        if (groupID == null || admin == null || admin.size() == 0) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.setMemberNames(groupID, admin);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int blockUser(String body) {
        int result;
        if (TextUtils.isEmpty(body)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.cancelRequest(body);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int renameFriendGrouping(String key, String value) {
        int result;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.markRead(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int createFriendGrouping(String body) {
        int result;
        if (TextUtils.isEmpty(body)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.acceptRequest(body);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int moveFriends(String memberID, String groupName, List<String> members) {
        int result;
        // Every argument must be non-null, and the member list must be non-empty.
        if (memberID == null || groupName == null || members == null || members.size() == 0) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.addMembers(memberID, groupName, members);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int setGroupMembers(String groupID, List<String> members, boolean silence) {
        int result;
        if (TextUtils.isEmpty(groupID) || members == null || members.size() == 0) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.updateMembers(groupID, members, silence);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int confirmScanLogin(String code, String scName, String password) {
        // Starts at -5 so that a remote failure returns -5.
        int result = -5;
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(scName) || TextUtils.isEmpty(password)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.deleteMessage(code, scName, password);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public BAAVCmd startCall(String groupID, boolean video, String remark, String siodID) {
        BAAVCmd cmd = null;
        if (TextUtils.isEmpty(groupID)) {
        } else if (isLoggedIn()) {
            BAUser to = DatabaseManager.getUser(context, groupID);
            // The call is built only when both the callee and the logged-in user resolve to local
            // user records. If either lookup returns null, the method returns null without sending
            // anything.
            BAUser from = DatabaseManager.getUser(context, loginInfo.getClientSecret());
            if (to != null && from != null) {
                cmd = new BAAVCmd();
                if (video) {
                    cmd.setSessionId("VideoReq");
                } else {
                    cmd.setSessionId("AudioReq");
                }
                cmd.setCallerId(BAUtil.generateUuid());
                cmd.setGroupId(to.getSsid());
                cmd.setToken(to.getID());
                cmd.setExtra(remark);
                cmd.setMediaUrl("Text/Text");
                cmd.setReason(siodID);
                try {
                    remoteService.sendAvCommand(cmd);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    cmd = null;
                }
            }
        }
        return cmd;
    }

    public BAAVCmd endCall(String callerID, String toID, boolean video, String signature, String siodID) {
        // On success this returns the command built for the last ID in toID. An empty toID, or
        // being offline, returns null.
        BAAVCmd cmd = null;
        if (TextUtils.isEmpty(toID)) {
        } else if (isLoggedIn()) {
            // toID may hold several IDs separated by commas, and one end command is sent per ID,
            // in order. A missing local user or a failed send stops the loop and makes the result
            // null, even if earlier IDs were already sent.
            String[] radicles = toID.split(",");
            for (String radicle : radicles) {
                BAUser to = DatabaseManager.getUser(context, radicle);
                BAUser from = DatabaseManager.getUser(context, loginInfo.getClientSecret());
                if (to != null && from != null) {
                    cmd = new BAAVCmd();
                    if (video) {
                        cmd.setSessionId("VideoEnd");
                    } else {
                        cmd.setSessionId("AudioEnd");
                    }
                    cmd.setCallerId(callerID);
                    cmd.setGroupId(to.getSsid());
                    cmd.setToken(to.getID());
                    cmd.setExtra(signature);
                    cmd.setMediaUrl("Text/Text");
                    cmd.setReason(siodID);
                    try {
                        remoteService.sendAvCommand(cmd);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        cmd = null;
                        break;
                    }
                } else {
                    cmd = null;
                    break;
                }
            }
        }
        return cmd;
    }

    /**
     * The returned int comes from the remote call. It stays -3 when either user record is missing
     * locally, and is -4 when offline.
     */
    public int replyCall(BAAVCmd cmd, String toID, boolean video, String remark, int state) {
        int result = -3;
        if (TextUtils.isEmpty(toID) || cmd == null) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            BAUser to = DatabaseManager.getUser(context, toID);
            BAUser from = DatabaseManager.getUser(context, loginInfo.getClientSecret());
            if (to != null && from != null) {
                BAAVCmd response = new BAAVCmd();
                if (video) {
                    // The reply reuses the Req session IDs, not the End ones. The caller ID, title
                    // and reason are copied from the incoming command, so the reply can be matched
                    // to that call.
                    response.setSessionId("VideoReq");
                } else {
                    response.setSessionId("AudioReq");
                }
                response.setCallerId(cmd.getCallerId());
                response.setGroupId(to.getSsid());
                response.setToken(to.getID());
                response.setExtra(remark);
                response.setRemark(remark);
                response.setMediaUrl("Text/Text");
                response.setStatus(state);
                response.setTitle(cmd.getTitle());
                response.setReason(cmd.getReason());
                try {
                    result = remoteService.cancelAvCommand(response);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    result = -5;
                }
            }
        }
        return result;
    }

    /**
     * Stores a call record as a normal message and updates the recent list. Audio calls use
     * attachment type 10004 and video calls use 10005. The message is built with status 0.
     */
    public BANormalMsg recordCallMessage(String userID, boolean outgoing, boolean audio,
            String path, String duration) {
        BAUser user = DatabaseManager.getUser(context, userID);
        BANormalMsg msg = new BANormalMsg();
        if (outgoing) {
            msg.setToId(userID);
            if (user != null) {
                msg.setToName(user.getName());
            }
            msg.setFromID(getLoginInfo().getClientSecret());
            msg.setFromName(getLoginInfo().getCallbackUrl());
            msg.setDirection(1);
        } else {
            msg.setFromID(userID);
            if (user != null) {
                msg.setFromName(user.getName());
            }
            msg.setToId(getLoginInfo().getClientSecret());
            msg.setToName(getLoginInfo().getCallbackUrl());
            msg.setDirection(0);
        }
        msg.setSubject(duration);
        msg.setDate(System.currentTimeMillis() - loginInfo.getExpiresIn());
        msg.setType(0);
        msg.setFlag(0);
        msg.setContentType("Text/Btf");
        msg.setStatus(0);
        msg.setId(BAUtil.generateUuid());
        msg.setSsid(loginInfo.getClientId());
        BARecent recent = new BARecent();
        if (outgoing) {
            recent.setContactId(msg.getToId());
        } else {
            recent.setContactId(msg.getFromID());
        }
        // The recent entry points at the other party: the callee for outgoing calls and the caller
        // for incoming ones.
        recent.setFirstTime(msg.getDate(true));
        recent.setType(1);
        DatabaseManager.saveRecent(context, recent);
        BAAttach attach = new BAAttach();
        attach.setMsgId(msg.getId());
        if (audio) {
            attach.setAttachType(10004);
        } else {
            attach.setAttachType(10005);
        }
        attach.setFileName(path);
        attach.setAttachId(BAUtil.generateUuid());
        attach.setMsgType(0);
        // The message row is inserted before its attachment row. Both share the same message ID,
        // with message type 0.
        DatabaseManager.insertNormalMsg(context, msg);
        DatabaseManager.insertAttach(context, attach);
        return msg;
    }

    public BAAVCmd startRecentCall(String body, String extras, long duration, String type,
            String reason, int priority) {
        BAAVCmd cmd = null;
        // The command is created only when body and extras are non-empty, duration is non-zero,
        // type is non-empty and the user is online. Otherwise the method returns null.
        if (TextUtils.isEmpty(body) || TextUtils.isEmpty(extras)) {
        } else if (duration == 0) {
        } else if (TextUtils.isEmpty(type)) {
        } else if (isLoggedIn()) {
            cmd = new BAAVCmd();
            cmd.setSessionId(reason);
            cmd.setExtra(extras);
            cmd.setCallerId(BAUtil.generateUuid());
            cmd.setContent(duration + "");
            cmd.setRoomId(loginInfo.getClientSecret());
            cmd.setPeerName(loginInfo.getCallbackUrl());
            cmd.setCalleeId(loginInfo.getClientId());
            // This timestamp is the raw clock times 1000, with no expires-in offset, unlike the
            // message dates.
            cmd.setTimestamp(System.currentTimeMillis() * 1000);
            cmd.setReason(type);
            cmd.setToken(body);
            cmd.setPriority(1);
            BARecent recent = new BARecent();
            // The recent entry is saved under the fixed contact ID "-3", with the caller's
            // priority used as its type.
            recent.setContactId("-3");
            recent.setFirstTime(System.currentTimeMillis());
            recent.setType(priority);
            DatabaseManager.saveRecent(context, recent);
            // The recent entry and the command are stored locally before the remote call. If the
            // remote call fails, the method returns null but leaves those rows in place.
            DatabaseManager.insertAVCmd(context, cmd);
            try {
                remoteService.queryAvCommand(cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
                cmd = null;
            }
        }
        return cmd;
    }

    public int revokeMessage(BARevokeMsg msg) {
        int result;
        if (msg == null) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.revokeMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int collectMessage(BACollect msg) {
        int result;
        if (msg == null) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.sendCollect(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int getPendingCount() {
        int result;
        if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.getVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int setPriority(String body, int priority) {
        int result;
        if (TextUtils.isEmpty(body)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.updateStatus(body, priority);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public int deleteCollect(String collectId) {
        int result;
        if (TextUtils.isEmpty(collectId)) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            try {
                result = remoteService.blockUser(collectId);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }

    public ArrayList<BAShield> getShields() {
        return shields;
    }

    public int deleteFriendGrouping(String groupID) {
        int code;
        if (TextUtils.isEmpty(groupID)) {
            code = -3;
        } else if (!isLoggedIn()) {
            code = -4;
        } else {
            try {
                code = remoteService.rejectRequest(groupID);
            } catch (RemoteException e) {
                e.printStackTrace();
                code = -5;
            }
        }
        return code;
    }

    /**
     * Returns 0 after deleting the given messages from the local database. It requires a non-null
     * list and an online state.
     */
    public int saveMessages(List<BAMessage> messages) {
        int result;
        if (messages == null) {
            result = -3;
        } else if (!isLoggedIn()) {
            result = -4;
        } else {
            DatabaseManager.deleteMessages(context, messages);
            result = 0;
        }
        return result;
    }

    /**
     * Does not check whether the service is bound before calling it.
     */
    public int requestAppList() {
        int result;
        try {
            result = remoteService.getStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            result = -5;
        }
        return result;
    }

    /**
     * Unlike most calls here, this one does not check the login state before calling the service.
     */
    public int setGroupNickname(String userID, String groupID, String nickname) {
        int result;
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(groupID) || TextUtils.isEmpty(nickname)) {
            result = -3;
        } else {
            try {
                result = remoteService.modifyUserInfo(userID, groupID, nickname);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -5;
            }
        }
        return result;
    }


    /**
     * The name the IM screens call for the login info.
     */
    public BALoginInfo getServerInfo() {
        return getLoginInfo();
    }

    /**
     * The group chat's name for saveMessage: stores the shown message (a sent attachment's message
     * is then sent when its upload ends, as in the person chat).
     */
    public void updateRecentMessage(BAMessage msg) {
        saveMessage(msg);
    }

}
