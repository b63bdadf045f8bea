/*
 * Reads a successful reply's parameter 0 as a name and parameter 1 as a long time. After a failed
 * reply getName returns null and getTime returns 0.
 */
package com.bellelin.basdk.protocol.response;

public class NamedTimeResponse extends BaseResponse {
    private String name;
    private long time;

    public NamedTimeResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            name = reader.getParam(0);
            time = reader.getLongParam(1);
        }
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
