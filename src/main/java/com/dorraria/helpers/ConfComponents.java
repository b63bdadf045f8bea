package com.dorraria.helpers;

import android.content.Context;

import com.dorraria.base.ConfDialogHelper;
import com.dorraria.base.DialogManager;
import com.dorraria.base.MessageHelper;

/**
 * 会议组件 - 初始化和生命周期管理.
 */
public class ConfComponents {
    private MessageHelper stateHolder = null;
    private DialogManager controller = null;
    private ConfDialogHelper engine = null;

    /**
     * 组件初始化.
     * @param ctx  上下文.
     */
    public ConfComponents(Context ctx) {
        stateHolder = new MessageHelper();
        controller = new DialogManager();
        engine = new ConfDialogHelper(ctx, stateHolder, controller);
    }

    /**
     * 获取状态机.
     * @return 状态机.
     */
    public MessageHelper getStateHolder() {
        return stateHolder;
    }

    /**
     * 获取对话引擎.
     * @return 对话引擎.
     */
    public ConfDialogHelper getEngine() {
        return engine;
    }
    /**
     * 释放会议组件对象的引用.
     */
    public void release() {
        controller = null;
        stateHolder = null;
        engine = null;
    }
}
