/*
 * Declares the string names that senders and receivers of the SDK's broadcasts share: the
 * EXTRA_KEY_ constants name values attached to a broadcast, and the ACTION_ constants name the
 * events. Every field is a static final String initialised with a literal, so it is a compile-time
 * constant that the Java compiler copies into each class that reads it. A changed value takes
 * effect in those classes only after they are recompiled. A sender and a receiver meet only when
 * both use the identical, case-sensitive string, so the values, not the Java names, are what must
 * stay stable.
 */
package com.bellelin.basdk.broadcast;

/**
 * 各种Broadcast Actions
 */
public class BAActions {

    /**
     * A receiver must ask for exactly "attachID"; because string comparison is case-sensitive,
     * "attachId" would not find this extra.
     */
    public static final String EXTRA_KEY_ATTACH_ID = "attachID";

    public static final String EXTRA_KEY_GROUPING_ID = "groupingID";

    public static final String EXTRA_KEY_PERCENT = "percent";

    public static final String EXTRA_KEY_ERROR_CODE = "errorCode";

    /**
     * The Java name says friend, but the stored key is "userId", spelled with a lowercase "d"
     * unlike the "ID" used by neighbouring keys. It is a different key from EXTRA_KEY_USER_ID.
     */
    public static final String EXTRA_KEY_FRIEND_ID = "userId";

    public static final String EXTRA_KEY_USER_NICKNAME = "nickName";

    public static final String EXTRA_KEY_GROUP_ID = "groupID";

    /**
     * EXTRA_KEY_USER_ID maps to "childID", not to "userId". Code that reads EXTRA_KEY_FRIEND_ID
     * will therefore not see a value stored under this constant, and the reverse also holds.
     */
    public static final String EXTRA_KEY_USER_ID = "childID";

    public static final String EXTRA_KEY_MSG_ID = "msgID";

    public static final String EXTRA_KEY_MSG_DATE = "msgDate";

    public static final String EXTRA_KEY_REPLY_STATUS = "replyStatus";

    public static final String EXTRA_KEY_USER_ID_LIST = "userIDList";

    public static final String EXTRA_KEY_USER_NAME_LIST = "userNameList";

    public static final String EXTRA_KEY_MSG_TYPE = "msgType";

    public static final String EXTRA_KEY_MOBILE = "mobile";

    public static final String EXTRA_KEY_IS_RELOGIN = "isReLogin";

    public static final String EXTRA_KEY_LOGOUT_IS_FORCE_OUT = "isForceOut";

    public static final String EXTRA_KEY_AV_CALL_CMD = "AVCallCmd";

    public static final String EXTRA_KEY_IS_MANAGER = "isManager";

    public static final String EXTRA_KEY_NOTE_INFO = "noteInfo";

    public static final String EXTRA_KEY_COLLECT_ID = "collectID";

    /**
     * The value "collectCreatedate" has a lowercase "d", so a hand-typed "collectCreateDate" would
     * miss this extra.
     */
    public static final String EXTRA_KEY_COLLECT_CREATE_DATE = "collectCreatedate";

    public static final String EXTRA_KEY_COLLECT_BUNDLE = "collectBundle";

    public static final String EXTRA_KEY_COLLECT_LIST = "collectList";

    /**
     * "collectErrCode" is a separate key from EXTRA_KEY_ERROR_CODE ("errorCode"); a value put
     * under one cannot be read back with the other.
     */
    public static final String EXTRA_KEY_DELETE_COLLECT_ERRCODE = "collectErrCode";

    public static final String EXTRA_KEY_GET_MESSAGE_CODE = "messageCode";

    public static final String EXTRA_KEY_SHIELD_LIST = "shieldList";

    public static final String EXTRA_KEY_APP_LIST = "appList";

    public static final String EXTRA_KEY_IS_SET_MGR = "isSetMgr";

    /**
     * Unlike most extra keys here, this one carries the "com.bellelin.im." prefix. Receivers must look
     * it up by this full string.
     */
    public static final String EXTRA_KEY_REVOKE_MSG_ID = "com.bellelin.im.RevokeMsgId";

    /**
     * Like EXTRA_KEY_REVOKE_MSG_ID, this key carries the action-style prefix. Its value
     * "com.bellelin.im.RevokeStatus" is still distinct from every ACTION_ON_REVOKE_ value, so it
     * cannot be confused with an action by exact comparison.
     */
    public static final String EXTRA_KEY_REVOKE_STATUS = "com.bellelin.im.RevokeStatus";

    public static final String ACTION_LOGIN_OK = "com.bellelin.im.loginOK";

    /**
     * "loginOKII" begins with "loginOK", but exact matching keeps the two apart: a receiver
     * registered only for ACTION_LOGIN_OK does not get this broadcast.
     */
    public static final String ACTION_LOGIN_OK_II = "com.bellelin.im.loginOKII"; // 收到离线文件之前的登录成功

    public static final String ACTION_LOGIN_FAILED = "com.bellelin.im.loginFailed";

    private static final String ACTION_HEAD = "com.bellelin.im.";

    // 收到消息
    public static final String ACTION_MSG_RECEIVED = "com.bellelin.im.msgReceived";
    
    /**
     * The four invite actions that follow all begin with "inviteFriend". Only whole-string
     * equality distinguishes them, so matching by prefix would catch all five.
     */
    public static final String ACTION_INVITE_FRIEND = "com.bellelin.im.inviteFriend";
    // 单向校验，我需要验证对方
    public static final String ACTION_INVITE_FRIEND_NIVR = "com.bellelin.im.inviteFriendNIVR";
    // 单向校验，对方需要验证我
    public static final String ACTION_INVITE_FRIEND_PIVR = "com.bellelin.im.inviteFriendPIVR";
    // 单向校验，对方拒绝我添加好友
    public static final String ACTION_INVITE_FRIEND_NREM = "com.bellelin.im.inviteFriendNREM";
    public static final String ACTION_INVITE_FRIEND_NOTICE = "com.bellelin.im.inviteFriendNotice";

    public static final String ACTION_INVITE_FRIEND_MD = "com.bellelin.im.inviteFriendMD";

    public static final String ACTION_ALLOW_OR_REFUSE_INVITE = "com.bellelin.im.allowOrRefuseInvite";

    public static final String ACTION_DELETE_FRIEND = "com.bellelin.im.deleteFriend";

    // 创建群组ok
    public static final String ACTION_ON_CREATE_GROUP_OK = "com.bellelin.im.OnCreateGroupOK";

    /**
     * "OnCreateGroupOKRecent" is its own action; receivers for ACTION_ON_CREATE_GROUP_OK do not
     * get it.
     */
    public static final String ACTION_ON_CREATE_GROUP_OK_RECENT = "com.bellelin.im.OnCreateGroupOKRecent";

    // 获取群列表
    public static final String ACTION_ON_FETCH_GROUP_INFO = "com.bellelin.im.OnFetchGroupInfo";

    // 获取所有好友结束
    public static final String ACTION_GET_ALL_FRIENDS_DONE = "com.bellelin.im.getAllFriendDone";

    // 连接断开
    public static final String ACTION_ON_LOST_CONNTECTION = "com.bellelin.im.onLostConnection";

    // 获取某个群的信息
    public static final String ACTION_ON_UPDATE_GROUP_INFOS = "com.bellelin.im.onUpdateGroupInfos";

    // 获取所有群结束
    public static final String ACTION_GET_ALL_GROUPS_DONE = "com.bellelin.im.getAllGroupsDone";

    // 获取完整组织结构结束
    public static final String ACTION_GET_ENTIRE_ORG_DONE = "com.bellelin.im.getEntireOrgDone";

    // 创建分组
    public static final String ACTION_ON_FRIEND_GROUPING_CREATE_OK = "com.bellelin.im.OnFriendGroupingCreateOK";

    // 重命名分组OK
    public static final String ACTION_ON_RENAME_FRIEND_GROUPING_OK = "com.bellelin.im.OnRenameFriendGroupingOK";

    // 删除分组OK
    public static final String ACTION_ON_DELETE_FRIEND_GROUPING_OK = "com.bellelin.im.OnDeleteFriendGroupingOK";

    // 删除分组中的好友OK
    public static final String ACTION_ON_DELETE_FRIEND_FROM_GROUPING_OK = "com.bellelin.im.OnDeleteFriendFromGroupingOK";

    // 添加好友到分组ok
    public static final String ACTION_ON_ADD_FRIEND_TO_GROUPING_OK = "com.bellelin.im.OnAddFriendToGroupingOK";

    // 移动好友到其他分组
    public static final String ACTION_ON_MOVE_FRIEND_TO_OTHER_GROUPING_OK = "com.bellelin.im.OnMoveFriendToOtherGroupingOK";

    // 群聊松散消息接收
    public static final String ACTION_GMSG_RECEIVED = "com.bellelin.im.GMsgReceived";

    // 强制下线
    public static final String ACTION_FORCEOUT = "com.bellelin.im.forceout";

    // 自动登录
    public static final String ACTION_AUTO_LOGIN = "com.bellelin.im.autoLogin";

    // 注销
    public static final String ACTION_LOGOUT = "com.bellelin.im.logout";

    /**
     * The value is the plural "fetchUserInfos", and the Java name does not reflect the plural.
     */
    public static final String ACTION_FETCH_USER_INFO = "com.bellelin.im.fetchUserInfos";

    // 用户资料改变
    public static final String ACTION_ON_USER_INFOS_CHANGED = "com.bellelin.im.onUserInfosChanged";

    public static final String ACTION_ON_USER_STATUS_CHANGED = "com.bellelin.im.onUserStatusChanged";

    public static final String ACTION_ON_NOTE_CHANGED = "com.bellelin.im.onNoteChanged";

    /**
     * Send OK, send acked and send failed are three separate action strings, so a receiver that
     * needs all three outcomes must register for each one.
     */
    public static final String ACTION_ON_MESSAGE_SEND_OK = "com.bellelin.im.onMessageSendOK";

    public static final String ACTION_ON_MESSAGE_SEND_ACKED = "com.bellelin.im.onMessageSendAcked";

    public static final String ACTION_ON_MESSAGE_SEND_FAILED = "com.bellelin.im.onMessageSendFailed";

    public static final String ACTION_ON_GMSG_SEND_OK = "com.bellelin.im.onGMsgSendOK";

    public static final String ACTION_ON_GMSG_SEND_FAILED = "com.bellelin.im.onGMsgSendFailed";

    public static final String ACTION_ON_START_GET_ORG = "com.bellelin.im.onStartGetOrg";

    /**
     * 已读回执
     */
    // 单聊
    public static final String ACTION_ON_MESSAGE_READ = "com.bellelin.im.onMsgRead";

    // 群聊
    public static final String ACTION_ON_GMSG_READ = "com.bellelin.im.onGMsgRead";

    public static final String ACTION_GET_APP_LIST = "com.bellelin.im.getAppList";

    // 成功登录（无过滤）
    public static final String LOADING_PAGE_OK = "com.bellelin.im.loadingPageOK";

    // 群聊通知
    public static final String ACTION_ON_RECEIVE_GROUP_NOTICE = "com.bellelin.im.onReceiveGroupNotice";

    public static final String ACTION_ON_GET_GROUP_MEMBERS = "com.bellelin.im.onGetGroupMembers";

    public static final String ACTION_ON_GROUP_INFO_UPDATED = "com.bellelin.im.onGroupInfoUpdated";

    public static final String ACTION_ON_JOIN_GROUP = "com.bellelin.im.onJoinGroup";

    /**
     * "onDeleteMembers" differs from ACTION_ON_GROUP_REMOVE_MEMBERS ("onGroupRemoveMembers"); the
     * two are distinct broadcasts.
     */
    public static final String ACTION_ON_DELETE_MEMBERS = "com.bellelin.im.onDeleteMembers";

    /**
     * "onAddMembers" and ACTION_ON_GROUP_ADD_MEMBERS ("onGroupAddMembers") are different strings,
     * so each reaches only receivers registered for that exact value.
     */
    public static final String ACTION_ON_ADD_MEMBERS = "com.bellelin.im.onAddMembers";

    /**
     * Distinct from ACTION_ON_GROUP_CHANGE_OWNER, whose value is "onGroupChangeOwner".
     */
    public static final String ACTION_ON_CHANGE_OWNER = "com.bellelin.im.onChangeOwner";

    /**
     * "onExitedGroup" and ACTION_ON_EXIT_GROUP's "onExitGroup" differ only by "ed", so copying one
     * for the other silently changes which broadcast is matched.
     */
    public static final String ACTION_ON_EXITED_GROUP = "com.bellelin.im.onExitedGroup";

    public static final String ACTION_ON_RENAME_GROUP = "com.bellelin.im.onRenameGroup";

    public static final String ACTION_ON_EXIT_GROUP = "com.bellelin.im.onExitGroup";

    public static final String ACTION_ON_DELETE_GROUP = "com.bellelin.im.onDeleteGroup";

    /**
     * The attachment actions use a capital "On" while many others, such as the collect actions,
     * use lowercase "on". Under case-sensitive matching, "onAttachDownloadSuccess" would not
     * match.
     */
    public static final String ACTION_ON_ATTACH_DOWNLOAD_SUCCESS = "com.bellelin.im.OnAttachDownloadSuccess";

    public static final String ACTION_ON_ATTACH_DOWNLOAD_FAILED = "com.bellelin.im.OnAttachDownloadFailed";

    public static final String ACTION_ON_ATTACH_DOWNLOADING = "com.bellelin.im.OnAttachDownloading";

    public static final String ACTION_ON_ATTACH_UPLOAD_FAILED = "com.bellelin.im.OnAttachUploadFailed";

    public static final String ACTION_ON_ATTACH_UPLOAD_SUCCESS = "com.bellelin.im.OnAttachUploadSuccess";

    public static final String ACTION_ON_ATTACH_UPLOADING = "com.bellelin.im.OnAttachUploading";

    public static final String ACTION_ON_AV_CALL_RECEIVED = "com.bellelin.im.OnAVCallReceived";

    public static final String ACTION_ON_AV_CALL_REPLIED = "com.bellelin.im.OnAVCallReplied";

    public static final String ACTION_ON_AV_MEETING_RECEIVED = "com.bellelin.im.OnAVMeetingReceived";

    public static final String ACTION_ON_LIVE_MEETING_RECEIVED = "com.bellelin.im.OnLiveMeetingReceived";

    public static final String ACTION_ON_GET_COLLECT_OK = "com.bellelin.im.onGetCollectOK";

    public static final String ACTION_ON_GET_COLLECT_FAILED = "com.bellelin.im.onGetCollectFailed";

    public static final String ACTION_ON_COLLECT_OK = "com.bellelin.im.onCollectOK";

    public static final String ACTION_ON_COLLECT_FAILED = "com.bellelin.im.onCollectFailed";

    /**
     * The value "deleteCollectOK" has no "on" after the prefix, although the constant's name
     * includes ON.
     */
    public static final String ACTION_ON_DELETE_COLLECT_OK = "com.bellelin.im.deleteCollectOK";

    public static final String ACTION_ON_PWD_CHANGE_SUCCESS = "com.bellelin.im.onPwdChangeSuccess";

    public static final String ACTION_ON_PWD_CHANGE_FAILED = "com.bellelin.im.onPwdChangeFailed";

    public static final String ACTION_GET_MESSAGE_CODE_OK = "com.bellelin.im.getMessageCodeOK";

    public static final String ACTION_GET_MESSAGE_CODE_FAILED = "com.bellelin.im.getMessageCodeFailed";

    public static final String ACTION_GET_PHONE_AND_CODE = "com.bellelin.im.getPhoneAndCode";

    public static final String ACTION_ON_GROUP_ADD_MEMBERS = "com.bellelin.im.onGroupAddMembers";

    public static final String ACTION_ON_GROUP_REMOVE_MEMBERS = "com.bellelin.im.onGroupRemoveMembers";

    public static final String ACTION_ON_GROUP_CHANGE_OWNER = "com.bellelin.im.onGroupChangeOwner";

    public static final String ACTION_GET_SHIELD = "com.bellelin.im.getShield";

    public static final String ACTION_ON_GROUP_CHANGE_MANAGERS = "com.bellelin.im.onGroupChangeManagers";

    /**
     * The value is "OnRevoke", with no "OK" at the end despite the constant's name.
     */
    public static final String ACTION_ON_REVOKE_OK = "com.bellelin.im.OnRevoke";

    public static final String ACTION_ON_REVOKE_NOTICE = "com.bellelin.im.OnRevokeNotice";

    /**
     * This value has no "com.bellelin.im." prefix, unlike the other ACTION_ constants.
     */
    public static final String ACTION_ON_REVOKE_ERRCODE = "RevokeErrCode";

    public static final String ACTION_ON_RECONNECTING_SERVER = "com.bellelin.im.onReconnectingServer";

    public static final String ACTION_ON_SETGROUPMANAGER_OK = "com.bellelin.im.OnSetGroupManagerOK";

    /**
     * The value "OnSetGroupNickName" ends without the "OK" that the constant's name carries.
     */
    public static final String ACTION_ON_SETGROUPNICKNAME_OK = "com.bellelin.im.OnSetGroupNickName";

    public static final String ACTION_ACTIVE_LOGOUT = "com.bellelin.im.ActiveLogout";

    /**
     * The constants from here through ACTION_CUSTOM_CMD_ERRCODE all share the
     * "com.bellelin.im.customCMD" prefix. The names BODY, PROPS, PARAMS and ERRCODE read like extra
     * keys even though they are named ACTION_.
     */
    public static final String ACTION_KEY_CUSTOM_CMD = "com.bellelin.im.customCMD";

    /**
     * "customCMDBody" starts with the value of ACTION_KEY_CUSTOM_CMD. Exact comparison keeps them
     * distinct, but any startsWith test on "com.bellelin.im.customCMD" would also accept this and
     * the three values after it.
     */
    public static final String ACTION_CUSTOM_CMD_BODY = "com.bellelin.im.customCMDBody";

    /**
     * "customCMDprops" uses a lowercase "p", and the next constant, "customCMDpropsBundle", begins
     * with this whole value.
     */
    public static final String ACTION_CUSTOM_CMD_PROPS = "com.bellelin.im.customCMDprops";

    public static final String ACTION_CUSTOM_CMD_PROPS_BUNDLE = "com.bellelin.im.customCMDpropsBundle";

    public static final String ACTION_CUSTOM_CMD_PARAMS = "com.bellelin.im.customCMDParams";

    /**
     * "customCMDErrCode" is separate from both EXTRA_KEY_ERROR_CODE and
     * EXTRA_KEY_DELETE_COLLECT_ERRCODE; each error code has to be read under its own key.
     */
    public static final String ACTION_CUSTOM_CMD_ERRCODE = "com.bellelin.im.customCMDErrCode";

}
