/*
 * Process-wide hub that builds the SDK's feature modules once and wires them to a command
 * dispatcher and a connection client. Every module reports outgoing commands back to the hub
 * through onResult, which records them as pending in the dispatcher and then sends them over the
 * router. The router hands connection status and results to the dispatcher and incoming requests
 * to the login module. init must run before setServerInfo has any effect, and before start, pause,
 * stop or getLoginInfo, which use the modules without null checks.
 */
package com.bellelin.basdk.core;

import android.content.Context;

import com.bellelin.basdk.command.CommandManager;
import com.bellelin.basdk.command.ConnectionClient;
import com.bellelin.basdk.command.FriendCommands;
import com.bellelin.basdk.command.GroupDataSync;
import com.bellelin.basdk.command.LoginManager;
import com.bellelin.basdk.command.MessageManager;
import com.bellelin.basdk.command.OrgManager;
import com.bellelin.basdk.command.UserManager;
import com.bellelin.basdk.command.UserStateManager;
import com.bellelin.basdk.crypto.SessionKey;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.listener.ResultCallback;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.settings.ConfigManager;

public class ServiceHub implements ResultCallback {

    private Context context;

    /**
     * Last server passed to setServerInfo; reconnect reuses it.
     */
    private BAServerInfo serverInfo;

    private UserManager userModule;

    private ConnectionClient router;

    private LoginManager accountModule;

    private MessageManager messageModule;

    private OrgManager orgModule;

    private GroupDataSync groupModule;

    private FriendCommands friendModule;

    private UserStateManager userStateModule;

    /**
     * 命令调度管理器
     */
    private CommandManager dispatcher;

    private static ServiceHub instance;

    /**
     * Delegates to the login module, so init must have run first.
     */
    public BALoginInfo getLoginInfo() {
        return accountModule.getLoginInfo();
    }

    /**
     * Set only at the end of the first init, so later init calls change nothing.
     */
    private boolean initialized;

    // 同步创建单例
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ServiceHub();
        }
    }

    private ServiceHub() {
        super();
    }

    // 获取单例
    public static ServiceHub getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    // 初始化，只执行一次
    public synchronized void init(Context context, AllListener impl) {
        // The first context and listener win: a second call, even with different arguments, is
        // ignored.
        if (!initialized) {
            this.context = context;
            // 创建各功能模块
            this.accountModule = new LoginManager(impl);
            this.accountModule.setListener(this);
            this.messageModule = new MessageManager(impl, context);
            this.messageModule.setListener(this);
            this.orgModule = new OrgManager(impl, context);
            this.orgModule.setListener(this);
            this.groupModule = new GroupDataSync(impl, context);
            this.groupModule.setListener(this);
            this.userModule = new UserManager(impl, context);
            this.userModule.setListener(this);
            this.friendModule = new FriendCommands(impl, context);
            this.friendModule.setListener(this);
            this.userStateModule = new UserStateManager(impl, context);
            this.userStateModule.setListener(this);

            // 初始化调度中心
            this.dispatcher = new CommandManager(impl);
            this.dispatcher.addListener(accountModule);
            this.dispatcher.addListener(messageModule);
            this.dispatcher.addListener(orgModule);
            this.dispatcher.addListener(groupModule);
            this.dispatcher.addListener(userModule);
            this.dispatcher.addListener(userStateModule);
            this.dispatcher.addListener(friendModule);

            this.accountModule.setCommandClock(dispatcher);

            // Router status and results go to the dispatcher, while incoming requests go straight
            // to the login module.
            this.router = new ConnectionClient();
            this.router.setStatusListener(dispatcher);
            this.router.setRequestListener(accountModule);
            this.router.setResultListener(dispatcher);
            this.initialized = true;
        }
    }

    public FriendCommands getFriendModule() {
        return friendModule;
    }

    public UserManager getUserModule() {
        return userModule;
    }

    public MessageManager getMessageModule() {
        return messageModule;
    }

    public OrgManager getOrgModule() {
        return orgModule;
    }

    public UserStateManager getUserStateModule() {
        return userStateModule;
    }

    public LoginManager getAccountModule() {
        return accountModule;
    }

    public GroupDataSync getGroupModule() {
        return groupModule;
    }

    // 连接服务器
    public void setServerInfo(BAServerInfo serverInfo) {
        // Before init the router is null and the call is dropped without storing serverInfo, so a
        // later reconnect has nothing to reuse.
        if (router != null) {
            this.serverInfo = serverInfo;
            router.connect(serverInfo);
        }
    }

    // 重连
    public void reconnect() {
        // Passes whatever setServerInfo last stored, which is null if it never ran after init.
        setServerInfo(serverInfo);
    }

    // 发送命令入口
    @Override
    public void onResult(BaseRequest command) {
        // Null commands and calls made before init are dropped silently. The command is registered
        // as pending before it is sent, so the dispatcher already holds it when the send happens.
        if (router != null && command != null) {
            dispatcher.addPendingCommand(command);
            router.send(command);
        }
    }

    // 开始各模块任务
    public void start() {
        // Resets each module, drops the current connection and resets the shared session key and
        // config singletons; it does not connect, which is left to setServerInfo or reconnect.
        userStateModule.reset();
        dispatcher.clearPending();
        accountModule.reset();
        messageModule.clearCache();
        orgModule.onSyncStart();
        groupModule.clearPending();
        userModule.onStart();
        router.disconnect();
        SessionKey.getInstance().reset();
        ConfigManager.getInstance().reset();
    }

    public void pause() {
        // Only the connection is dropped; module state, the dispatcher and the session key are
        // left as they are.
        router.disconnect();
    }

    // 停止各模块任务
    public void stop() {
        // Calls the stop-side method of each module, then closes the router and clears the session
        // key and config singletons; like start, it needs init first.
        userStateModule.resetAll();
        dispatcher.shutdown();
        accountModule.onShutdown();
        messageModule.resetCache();
        orgModule.onRetry();
        groupModule.reload();
        userModule.onReconnect();
        router.close();
        SessionKey.getInstance().clear();
        ConfigManager.getInstance().destroy();
    }


}
