/*
 * Builds one message helper, one dialog manager and a conference dialog helper that is wired to
 * both and to the given context. It hands out the message and dialog helpers until release drops
 * all three references.
 */
package com.dorraria.helpers;

import android.content.Context;

import com.dorraria.base.ConfDialogHelper;
import com.dorraria.base.DialogManager;
import com.dorraria.base.MessageHelper;

/**
 * 会议组件 - 初始化和生命周期管理.
 */
public class ConfComponents {
    private MessageHelper messageHelper = null;
    /**
     * Has no getter, so outside code reaches it only through the dialog helper it is passed to.
     */
    private DialogManager dialogManager = null;
    private ConfDialogHelper dialogHelper = null;

    /**
     * 组件初始化.
     * @param ctx  上下文.
     */
    public ConfComponents(Context ctx) {
        messageHelper = new MessageHelper();
        dialogManager = new DialogManager();
        // Must come after the two assignments above, since the dialog helper receives those same
        // instances.
        dialogHelper = new ConfDialogHelper(ctx, messageHelper, dialogManager);
    }

    /**
     * 获取提示助手（toast 和进度框）.
     * @return 提示助手.
     */
    public MessageHelper getMessageHelper() {
        return messageHelper;
    }

    /**
     * 获取会议对话框助手.
     * @return 会议对话框助手.
     */
    public ConfDialogHelper getDialogHelper() {
        return dialogHelper;
    }
    /**
     * 释放会议组件对象的引用.
     */
    public void release() {
        // After release both getters return null, and nothing here rebuilds the helpers, so a new
        // instance is needed to use them again.
        dialogManager = null;
        messageHelper = null;
        dialogHelper = null;
    }
}
