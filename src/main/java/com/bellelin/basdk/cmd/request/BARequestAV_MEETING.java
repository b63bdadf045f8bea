/*
 * Builds command 609 from a BAParamsAV_Meeting. The command name, guid, ssids, user IDs and names
 * go in as params, and device types, subject and extra data as props. The body is set as the frame
 * content.
 */
package com.bellelin.basdk.cmd.request;

import android.text.TextUtils;

import com.bellelin.basdk.cmd.request.param.BAParamsAV_Meeting;

/**
 * 消息-创建音视频会议
 */
public class BARequestAV_MEETING extends BARequest {

    private static final String Content_Type = "Content-Type";
    private static final String Subject = "Subject";
    private static final String DeviceType = "DeviceType";
    private static final String ExtData = "ExtData";
    public static final String TAG = "BARequestSCL";

    public BARequestAV_MEETING(BAParamsAV_Meeting params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsAV_Meeting params = (BAParamsAV_Meeting) param;
        // 设置请求的CmdCode
        setCmdCode((short) 609);
        // 参数
        setParam(params.getCmdName());//请求指令类型
        setParam(params.getGuid());
        setParam(params.getSsids());
        setParam(params.getUserIDs());
        setParam(params.getNames());
        setProp(DeviceType, params.getDeviceTypes());
        setProp(Subject, params.getSubject());
        setProp(ExtData, params.getExtData());
        String contentType = params.getContentType();
        // 未指定内容类型时使用默认值
        if(TextUtils.isEmpty(contentType)){
            contentType = "Text/Text";
        }
        setProp(Content_Type,contentType);
        setContent(params.getBody());
    }
}
