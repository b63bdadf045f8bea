/*
 * Common base for managers that receive commands through process and send requests through a
 * BISendCmd attached after construction. Subclasses call sendRequest and replyNTEAck; until
 * setProcessCmd supplies a sender, both do nothing.
 */
package com.bellelin.basdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestACK;
import com.bellelin.basdk.cmd.request.param.BAParamsACK;
import com.bellelin.basdk.interfaces.BICmdProcess;
import com.bellelin.basdk.interfaces.BISendCmd;
import com.bellelin.basdk.interfaces.BIServiceListener;

public abstract class BABaseManager implements BICmdProcess {

    public static final String TAG = "BABaseManager";

    /**
     * 回调接口
     */
    protected BIServiceListener serviceListener;

    /**
     * Null until setProcessCmd is called.
     */
    private BISendCmd processCmd;

    protected Context context;

    public BABaseManager(BIServiceListener listener, Context context) {
        serviceListener = listener;
        this.context = context;
    }

    /**
     * 发送请求
     */
    protected void sendRequest(BARequest request) {
        // Requests sent before a sender is attached are dropped without error.
        if (processCmd != null) {
            processCmd.sendRequest(request);
        }
    }

    /**
     * NTE应答
     */
    protected void replyNTEAck(String ack) {
        // A null or empty ack id sends nothing; otherwise it is wrapped in an ACK request and goes
        // through the same sendRequest path.
        if (!TextUtils.isEmpty(ack)) {
            BAParamsACK params = new BAParamsACK();
            params.setAck(ack);
            BARequestACK request = new BARequestACK(params);
            sendRequest(request);
        }
    }

    public void setProcessCmd(BISendCmd processCmd) {
        this.processCmd = processCmd;
    }

    @Override
    public abstract boolean process(BABaseCommand cmd);
}
