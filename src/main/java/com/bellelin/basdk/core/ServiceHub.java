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

    private BAServerInfo serverInfo;

    private UserManager storageModule;

    private ConnectionClient router;

    private LoginManager accountModule;

    private MessageManager serverModule;

    private OrgManager sessionModule;

    private GroupDataSync dataModule;

    private FriendCommands connectionModule;

    private UserStateManager pushModule;

    /**
     * 命令调度管理器
     */
    private CommandManager dispatcher;

    private static ServiceHub instance;

    public BALoginInfo getLoginInfo() {
        return accountModule.getLoginInfo();
    }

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
        if (!initialized) {
            this.context = context;
            // 创建各功能模块
            this.accountModule = new LoginManager(impl);
            this.accountModule.setListener(this);
            this.serverModule = new MessageManager(impl, context);
            this.serverModule.setListener(this);
            this.sessionModule = new OrgManager(impl, context);
            this.sessionModule.setListener(this);
            this.dataModule = new GroupDataSync(impl, context);
            this.dataModule.setListener(this);
            this.storageModule = new UserManager(impl, context);
            this.storageModule.setListener(this);
            this.connectionModule = new FriendCommands(impl, context);
            this.connectionModule.setListener(this);
            this.pushModule = new UserStateManager(impl, context);
            this.pushModule.setListener(this);

            // 初始化调度中心
            this.dispatcher = new CommandManager(impl);
            this.dispatcher.addListener(accountModule);
            this.dispatcher.addListener(serverModule);
            this.dispatcher.addListener(sessionModule);
            this.dispatcher.addListener(dataModule);
            this.dispatcher.addListener(storageModule);
            this.dispatcher.addListener(pushModule);
            this.dispatcher.addListener(connectionModule);

            this.accountModule.setCommandClock(dispatcher);

            this.router = new ConnectionClient();
            this.router.setStatusListener(dispatcher);
            this.router.setRequestListener(accountModule);
            this.router.setResultListener(dispatcher);
            this.initialized = true;
        }
    }

    public FriendCommands getConnectionModule() {
        return connectionModule;
    }

    public UserManager getStorageModule() {
        return storageModule;
    }

    public MessageManager getServerModule() {
        return serverModule;
    }

    public OrgManager getSessionModule() {
        return sessionModule;
    }

    public UserStateManager getPushModule() {
        return pushModule;
    }

    public LoginManager getAccountModule() {
        return accountModule;
    }

    public GroupDataSync getDataModule() {
        return dataModule;
    }

    // 连接服务器
    public void setServerInfo(BAServerInfo serverInfo) {
        if (router != null) {
            this.serverInfo = serverInfo;
            router.connect(serverInfo);
        }
    }

    // 重连
    public void reconnect() {
        setServerInfo(serverInfo);
    }

    // 发送命令入口
    @Override
    public void onResult(BaseRequest command) {
        if (router != null && command != null) {
            dispatcher.addPendingCommand(command);
            router.send(command);
        }
    }

    // 开始各模块任务
    public void start() {
        pushModule.reset();
        dispatcher.clearPending();
        accountModule.reset();
        serverModule.clearCache();
        sessionModule.onSyncStart();
        dataModule.clearPending();
        storageModule.onStart();
        router.disconnect();
        SessionKey.getInstance().reset();
        ConfigManager.getInstance().reset();
    }

    public void pause() {
        router.disconnect();
    }

    // 停止各模块任务
    public void stop() {
        pushModule.resetAll();
        dispatcher.shutdown();
        accountModule.onShutdown();
        serverModule.resetCache();
        sessionModule.onRetry();
        dataModule.reload();
        storageModule.onReconnect();
        router.close();
        SessionKey.getInstance().clear();
        ConfigManager.getInstance().destroy();
    }


}
