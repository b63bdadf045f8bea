package com.bellelin.im.data;

/**
 * send_url 的返回，status 为 "1" 表示发送成功。
 */
public class BAOfficialArticleShare {
    private String status;

    public String getStatus() {
        return status;
    }
}
