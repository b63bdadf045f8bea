/*
 * Builds command 0x0300 from a BAParamsSSB with no params or properties; the user IDs are carried
 * as the content body.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsSSB;

/**
 * 读取到期用户
 */
public class BARequestSSB extends BARequest {

    public BARequestSSB(BAParamsSSB params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        BAParamsSSB param = (BAParamsSSB) params;
        setCmdCode((short) 0x0300);
        setContent(param.getUserIDs());
    }

}
