/*
 * Base for client request frames. Each constructor gives the frame the next number from one shared
 * static counter as its command order. The one-argument constructor then calls the subclass's
 * createCmd to fill the frame.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.BABaseCommand;

/**
 * 客户端请求帧基类
 */
public abstract class BARequest extends BABaseCommand {

    public static final String TAG = "BACommandRequest";
    public static final int CMD_DEFAULT = 0;// 默认状态
    public static final int CMD_SENDING = 1;// 正在发送中
    public static final int CMD_SENDOK = 2;// 发送成功
    public static final int CMD_SENDFAILED = 3;// 发送失败
    public static final int CMD_RESPOSED = 4;

    private static int cmdOrder = 0;
    /**
     * 命令帧的迭代器，当达到 Integer.MAX_VALUE 时重置为0
     */
    private static int createCmdOrder() {
        // The counter returns its current value and then increments. Once it has reached
        // Integer.MAX_VALUE it resets to 0 first, so after MAX_VALUE - 1 the next call returns 0.
        if (cmdOrder >= Integer.MAX_VALUE)
            cmdOrder = 0;
        return cmdOrder++;
    }

    /**
     * 命令帧中的状态，每个命令帧对应记录一个状态，可用于状态过程的记录显示。
     */
    private int status = CMD_DEFAULT;

    public BARequest() {
        super();
        setCmdOrder(createCmdOrder());
    }

    /**
     * 分配命令序号后用参数生成命令帧
     *
     * @param params
     */
    public BARequest(Object params) {
        super();
        setCmdOrder(createCmdOrder());
        // createCmd runs inside this constructor, before subclass field initializers. A subclass
        // field assigned in createCmd must have no initializer, or the initializer would overwrite
        // it afterwards.
        createCmd(params);
    }

    /**
     * 生成客户端请求命令帧。
     *
     * @param params 可传null
     */
    public abstract void createCmd(Object params);

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
