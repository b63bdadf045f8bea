package com.bellelin.basdk.protocol.response;

/**
 * Base of the typed replies (twin of cmd/response/ABSResponse): status byte 0 means success, else
 * param 0 carries the error code. parseBody runs inside this constructor.
 */
public abstract class BaseResponse {
    /**错误码 */
    public String errCode;
    /**是否解析正确 */
    private boolean success;

    public BaseResponse(ResponseReader response) {
        this.success = response.getHeader().getCode() == 0;
        if (!success) {
            errCode = response.getParam(0);
        }
        if (response instanceof DefaultResponse) {
            parseBody((DefaultResponse) response);
        } else {
            parseBody(response);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    protected void parseBody(DefaultResponse response) {
        parseBody((ResponseReader) response);
    }

    protected void parseBody(ResponseReader reader) {
    }
}
