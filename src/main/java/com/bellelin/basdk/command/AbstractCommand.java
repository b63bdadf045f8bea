/*
 * Base for command handlers: a subclass builds requests and hands them to notifyListener, which
 * passes them to the one ResultCallback set with setListener, while the shared session and context
 * serve for reporting results. A request built before any listener is set is dropped.
 */
package com.bellelin.basdk.command;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.listener.ItemFilter;
import com.bellelin.basdk.listener.ResultCallback;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.AckRequest;
import com.bellelin.basdk.bean.BaseMessage;

/**
 * Description	BA命令处理器抽象类
 */
public abstract class AbstractCommand implements ItemFilter {

    /**
     * May be null; CommandManager passes null for it.
     */
    protected Context context;
    protected AllListener session;

    /**
     * Only one callback is held, so a later setListener replaces the earlier one.
     */
    private ResultCallback listener;

    public AbstractCommand(AllListener session, Context context) {
        this.session = session;
        this.context = context;
    }

    protected void notifyListener(BaseRequest request) {
        if (listener != null) {
            listener.onResult(request);
        }
    }

    /**
     * Null or empty ack sends nothing. Otherwise the ack is carried as the sender id of a
     * BaseMessage inside an AckRequest.
     */
    protected void sendAck(String ack) {
        if (!TextUtils.isEmpty(ack)) {
            BaseMessage msg = new BaseMessage();
            msg.setSenderId(ack);
            AckRequest request = new AckRequest(msg);
            notifyListener(request);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
