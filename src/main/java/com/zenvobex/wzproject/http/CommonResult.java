package com.zenvobex.wzproject.http;

/**
 * Envelope of the login calls: result carries the payload as a JSON string, errMsg/msg the
 * server's words.
 */
public class CommonResult {
    private String result;
    private String errMsg;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getMsg() {
        return msg;
    }
}
