/*
 * Builds command 0xce from a BAParamsSUI, with the user ID as the single positional param and the
 * infos value as the content body.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsSUI;

/**
 * 生成更新用户指定配置信息命令
 */
public class BARequestSUI extends BARequest {

    public BARequestSUI(BAParamsSUI params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        BAParamsSUI param = (BAParamsSUI) params;
        setCmdCode((short) 0xce);
        setParam(param.getUserID());
        setContent(param.getInfos());
    }
}
