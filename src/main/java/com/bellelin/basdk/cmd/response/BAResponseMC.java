/*
 * Reads params 0 to 2 as domain, phone and code without checking isCorrect(), and exposes them
 * through getters.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseMC extends ABSResponse {

    private String domain;
    private String phone;
    private String code;

    public BAResponseMC(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        domain = res.getParam(0);
        phone = res.getParam(1);
        code = res.getParam(2);
    }

    public String getDomain() {
        return domain;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
