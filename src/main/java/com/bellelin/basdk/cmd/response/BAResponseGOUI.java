/*
 * A deprecated single-user-info response whose transResponse reads nothing from the BAResponse, so
 * it exposes no parsed data beyond what ABSResponse provides.
 */
package com.bellelin.basdk.cmd.response;

/**
 * Name:GOUI<br>
 * Description:获取单个用户信息
 * 
 */
@Deprecated 
public class BAResponseGOUI extends ABSResponse {
    public static final String TAG = BAResponseGOUI.class.getSimpleName();

    public BAResponseGOUI(BAResponse request) {
        super(request);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (!this.isCorrect()) {
        }
    }
}
