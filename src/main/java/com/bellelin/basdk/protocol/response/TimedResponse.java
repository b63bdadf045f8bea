/*
 * Reads the first parameter as id and the second as a long time, whether or not the response
 * succeeded.
 */
package com.bellelin.basdk.protocol.response;

public class TimedResponse extends BaseResponse {


    private String id;
    private long time;

    public TimedResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        id = data.getParam(0);
        time = data.getLongParam(1);
    }

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
