package com.bellelin.basdk.cmd.response;

/**
 * 
 * 服务端命名：获取群短消息记录
 * 
 */
public class BAResponseGMSG extends ABSResponse {

    /**
     * 消息ID
     */
    private String msgID;

    /**
     * 消息时间戳
     */
    private long msgDate;

    public BAResponseGMSG(BAResponse request) {
        super(request);
    }

    /* (non-Javadoc)
     * @see com.bellelin.basdk.cmd.response.ABSResponse#transResponse(com.bellelin.basdk.cmd.response.BAResponse)
     */
    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            this.msgID = res.getParam(0);
            // Param 1 is converted with getParamToLong; the result is a long, not a date string.
            this.msgDate = res.getParamToLong(1);
        }
    }

    /**
     * @return the msgDate
     */
    public long getMsgDate() {
        return msgDate;
    }

    /**
     * @param msgDate the msgDate to set
     */
    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }

    /**
     * @return the msgID
     */
    public String getMsgID() {
        return msgID;
    }

    /**
     * @param msgID the msgID to set
     */
    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

}
