/*
 * On success, takes the first parameter as id and the LastModify header; on failure both stay
 * null.
 */
package com.bellelin.basdk.protocol.response;

public class LastModifyResponse extends BaseResponse {

    private String lastModify;
    private String id;

    public LastModifyResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        if (isSuccess()) {
            id = data.getParam(0);
            lastModify = data.getHeader("LastModify");
        }
    }

    public String getId() {
        return id;
    }
}
