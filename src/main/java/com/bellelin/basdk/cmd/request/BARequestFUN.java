/*
 * Builds command 640 from a BAParamsFUN, entirely out of props: guid, message ID, group ID, data
 * path and send date. Unlike the other file frames here, it sets no _ssid_ prop.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsFUN;

/**
 * 文件通知上传完毕 FUN
 */
public class BARequestFUN extends BARequest {

    public static final String TAG = "BARequestFUN";

    private static final String fguid = "fguid";
    private static final String msgid = "msgid";
    private static final String datapath = "datapath";
    private static final String senddate = "senddate";
    private static final String groupid = "groupid";

    /**
     * Accepts Object, so any argument that is not a BAParamsFUN fails at the cast inside createCmd
     * during construction.
     */
    public BARequestFUN(Object params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsFUN params = (BAParamsFUN) param;
        // 设置请求的CmdCode
        setCmdCode((short) 640);
        // 设置请求的属性
        setProp(fguid, params.getFguid());
        setProp(msgid, params.getMsgid());
        setProp(groupid, params.getGroupid());
        setProp(datapath, params.getDatapath());
        setProp(senddate, params.getSenddate());
    }

}
