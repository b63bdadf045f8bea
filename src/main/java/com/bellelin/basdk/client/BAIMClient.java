/*
 * Acts as the single entry point of the IM SDK: a lazily created singleton that, once init runs,
 * builds the login, message, organisation, group, personal-data, friend and user-status managers.
 * It wires them to one command manager and one socket manager. Each manager sends through this
 * object's sendRequest, which adds the request to the command manager and then has the socket
 * manager transmit it. Socket events and responses go back to the command manager, which holds the
 * managers registered with it. init must run before the other calls, since until then every
 * manager and network are null.
 */
package com.bellelin.basdk.client;

import android.content.Context;

import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.config.BASDKConfig;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.interfaces.BISendCmd;
import com.bellelin.basdk.interfaces.BIServiceListener;
import com.bellelin.basdk.manager.BACmdManager;
import com.bellelin.basdk.manager.BAFriendManager;
import com.bellelin.basdk.manager.BAGroupManager;
import com.bellelin.basdk.manager.BALoginManager;
import com.bellelin.basdk.manager.BAMsgManager;
import com.bellelin.basdk.manager.BAOrgManager;
import com.bellelin.basdk.manager.BASelfDataManager;
import com.bellelin.basdk.manager.BASocketManager;
import com.bellelin.basdk.manager.BAUserStatusManager;
import com.bellelin.basdk.utilites.encrypt.BAEncryptUtil;

public class BAIMClient implements BISendCmd {
    public static final String TAG = "BAIMClient";
    private BACmdManager cmdManager;// 指令集管理类

    private BASocketManager network;// 长连通讯管理类

    private BAMsgManager msgManager;// 消息管理类

    private BAOrgManager orgManager; // 组织机构

    private BAGroupManager groupManager;// 群

    private BAFriendManager friendManager;// 好友

    private BALoginManager loginManager;// 登录管理类

    private BAUserStatusManager statusManager;// 用户状态管理

    private BASelfDataManager selfDataManager;// 个人数据管理类

    private Context context;// Android的context

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static BAIMClient instance;// 保证全局唯一

    /**
     * Guards init so a second call keeps the managers and listener built by the first.
     */
    private boolean isInit;// 是否初始化

    /**
     * Last server passed to connectServer, reused by reconnect.
     */
    private BAServerInfo serverInfo;

    /** 向外提供获取用户登录信息 **/
    public BALoginInfo getLoginInfo() {
        // Throws NullPointerException if called before init, since loginManager is null until
        // then.
        return loginManager.getLoginInfo();
    }

    private BAIMClient() {

    }

    /**
     * Synchronized and re-checks instance, so two threads that both pass the unsynchronized check
     * in getInstance still create only one client.
     */
    private synchronized static void syncInit() {
        if (instance == null) {
            instance = new BAIMClient();
        }
    }

    public static BAIMClient getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    /**
     * Synchronized together with isInit so concurrent or repeated calls build the managers only
     * once; the listener given first receives all callbacks.
     */
    public synchronized void init(Context context, BIServiceListener listener) {
        if (!isInit) {
            this.context = context;
            loginManager = new BALoginManager(listener);
            // Each manager gets this client as its command sender, so its requests flow through
            // sendRequest below.
            loginManager.setProcessCmd(this);

            msgManager = new BAMsgManager(listener, context);
            msgManager.setProcessCmd(this);

            orgManager = new BAOrgManager(listener, context);
            orgManager.setProcessCmd(this);

            groupManager = new BAGroupManager(listener, context);
            groupManager.setProcessCmd(this);

            selfDataManager = new BASelfDataManager(listener, context);
            selfDataManager.setProcessCmd(this);

            friendManager = new BAFriendManager(listener, context);
            friendManager.setProcessCmd(this);

            statusManager = new BAUserStatusManager(listener, context);
            statusManager.setProcessCmd(this);

            // Registering the managers here gives the command manager every manager that takes
            // responses; loginManager also uses it as its time getter.
            cmdManager = new BACmdManager(listener);
            cmdManager.addResponse(loginManager);
            cmdManager.addResponse(msgManager);
            cmdManager.addResponse(orgManager);
            cmdManager.addResponse(groupManager);
            cmdManager.addResponse(selfDataManager);
            cmdManager.addResponse(statusManager);
            cmdManager.addResponse(friendManager);
            loginManager.setTimeGetter(cmdManager);

            // Socket events and command responses go to cmdManager, while connection events go to
            // loginManager.
            network = new BASocketManager();
            network.setEventListener(cmdManager);
            network.setConnectListener(loginManager);
            network.setCmdResponse(cmdManager);
            isInit = true;
        }
    }
    public BAGroupManager getGroupManager() {
        return groupManager;
    }

    public BASelfDataManager getSelfDataManager() {
        return selfDataManager;
    }

    public BAFriendManager getFriendManager() {
        return friendManager;
    }

    public BAOrgManager getOrgManager() {
        return orgManager;
    }

    public BAMsgManager getMsgManager() {
        return msgManager;
    }

    public BAUserStatusManager getStatusManager() {
        return statusManager;
    }

    public BALoginManager getLoginManager() {
        return loginManager;
    }

    /***
     * 实现 BISendCmd中的 connectServer()方法
     */
    @Override
    public void connectServer(BAServerInfo server) {
        // Before init network is null, so the call does nothing and serverInfo stays unchanged.
        if (network != null) {
            serverInfo = server;
            network.connectServer(server);
        }

    }
    /** 重连 **/
    public void reconnect() {
        // Reuses the last server; if connectServer never ran with a server, null is passed on.
        connectServer(serverInfo);
    }

    /****
     * 实现 BISendCmd中的 sendRequest()方法
     */
    @Override
    public void sendRequest(BARequest request) {
        // A null request, or a call before init, is dropped without any error.
        if (network != null && request != null) {
            // The request is added to cmdManager before the socket transmits it, so the command
            // manager holds it by the time any reply can come back.
            cmdManager.addRequest(request);
            network.sendRequest(request);
        }
    }
    /** 重置Manager **/
    public void reset() {
        statusManager.reset();
        cmdManager.reset();
        loginManager.reset();
        msgManager.reset();
        orgManager.reset();
        groupManager.reset();
        selfDataManager.reset();
        network.reset();
        BAEncryptUtil.getInstance().reset();
        BASDKConfig.getInstance().reset();
    }

    /**
     * Resets only the socket manager, leaving login state and the other managers as they are.
     */
    public void resetNetwork() {
        network.reset();
    }

    /** 退出sdk **/
    public void exit() {
        // Like reset, this needs init to have run; isInit stays true and the singleton is kept, so
        // a later getInstance returns this client and init will not rebuild it.
        statusManager.exit();
        cmdManager.exit();
        loginManager.exit();
        msgManager.exit();
        orgManager.exit();
        groupManager.exit();
        selfDataManager.exit();
        network.exit();
        BAEncryptUtil.getInstance().exit();
        BASDKConfig.getInstance().exit();
    }
}
