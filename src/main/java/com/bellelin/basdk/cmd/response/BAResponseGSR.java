/*
 * Holds the server's reply to sending a group message. Param 0 is the group ID and param 1 the
 * message ID, and both are read only when isCorrect() is true.
 */
package com.bellelin.basdk.cmd.response;

/**
 * Name：发送群消息<br>
 * 
 */
public class BAResponseGSR extends ABSResponse {

    public static final String TAG = BAResponseGSR.class.getSimpleName();

    private String groupID;
    private String msgID;

    public BAResponseGSR(BAResponse request) {
        super(request);
    }

    /* (non-Javadoc)
     * @see com.bellelin.basdk.cmd.response.ABSResponse#transResponse(com.bellelin.basdk.cmd.response.BAResponse)
     */
    @Override
    protected void transResponse(BAResponse res) {
        // When isCorrect() is false, both getters return null.
        if (this.isCorrect()) {
            this.groupID = res.getParam(0);
            this.msgID = res.getParam(1);
        }
    }

    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * @return the msgID
     */
    public String getMsgID() {
        return msgID;
    }

}
