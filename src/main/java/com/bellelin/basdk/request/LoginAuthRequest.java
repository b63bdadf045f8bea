/*
 * Command 129 is built from a QuadInfo. Id, code and label become the user, ssid and platform
 * headers, and the remark becomes the body text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.QuadInfo;

public class LoginAuthRequest extends BaseRequest {
    public LoginAuthRequest(QuadInfo quadInfo) {
        super(quadInfo);
    }

    @Override
    public void writeBody(Object data) {
        QuadInfo info = (QuadInfo)data;
        this.setCommandCode((short)129);
        this.setHeader("user", info.getId());
        this.setHeader("ssid", info.getCode());
        this.setHeader("platform", info.getLabel());
        this.setBodyText(info.getRemark());
    }
}
