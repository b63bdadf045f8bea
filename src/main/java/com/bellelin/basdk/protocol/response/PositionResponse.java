/*
 * Reads a successful reply's parameter 0 as an int index and parameter 1 as a long offset. Only
 * index has a getter, and it stays 0 on failure.
 */
package com.bellelin.basdk.protocol.response;

public class PositionResponse extends BaseResponse {
    private int index;

    private long offset;

    public PositionResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            index = reader.getIntParam(0);
            offset =  reader.getLongParam(1);
        }
    }

    public int getIndex() {
        return index;
    }
}
