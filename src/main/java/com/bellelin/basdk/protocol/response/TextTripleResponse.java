/*
 * Reads the ack header and parameters 1, 3 and 4 as first, second and third; parameters 0 and 2
 * are not read.
 */
package com.bellelin.basdk.protocol.response;

public class TextTripleResponse extends AckBaseResponse {


    private String first;
    private String second;
    private String third;

    public TextTripleResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        first = data.getParam(1);
        second = data.getParam(3);
        third = data.getParam(4);
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
