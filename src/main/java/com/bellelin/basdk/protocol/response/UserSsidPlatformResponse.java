/*
 * Reads the user, ssid and platform headers and the body text, whether or not the response
 * succeeded.
 */
package com.bellelin.basdk.protocol.response;

public class UserSsidPlatformResponse extends BaseResponse {

    private String user;
    private String ssid;
    private String platform;
    private String content;

    public UserSsidPlatformResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        user = data.getHeader("user");
        ssid = data.getHeader("ssid");
        platform = data.getHeader("platform");
        content = data.getBodyText();
    }

}
