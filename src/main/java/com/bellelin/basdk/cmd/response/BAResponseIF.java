/*
 * Holds an invitation of a user into a group, read from four positional params and three named
 * props.
 */
package com.bellelin.basdk.cmd.response;

/**
 * Name:邀请用户进组<br>
 * 
 */
public class BAResponseIF extends ABSResponse {

    private String gID;
    private String userID;
    private String userName;
    private String operDate;
    private String groupID;
    private String desc;
    private String ack;

    public BAResponseIF(BAResponse request) {
        super(request);
    }

    /* (non-Javadoc)
     * @see com.bellelin.basdk.cmd.response.ABSResponse#transResponse(com.bellelin.basdk.cmd.response.BAResponse)
     */
    @Override
    protected void transResponse(BAResponse res) {
        // Unlike most responses here, this method does not check isCorrect(), so every field is
        // read from whatever response arrives. Params 0 to 3 give gID, the user ID, the user name
        // and the operation date, all kept as strings.
        this.gID = res.getParam(0);
        this.userID = res.getParam(1);
        this.userName = res.getParam(2);
        this.operDate = res.getParam(3);
        // GroupID, Desc and ack are prop names. The GroupID prop fills groupID separately from
        // gID, which comes from param 0, so the two values can differ.
        this.groupID = res.getProp("GroupID");
        this.desc = res.getProp("Desc");
        this.ack = res.getProp("ack");

    }

    /**
     * @return the gID
     */
    public String getgID() {
        return gID;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the operDate
     */
    public String getOperDate() {
        return operDate;
    }

    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @return the ack
     */
    public String getAck() {
        return ack;
    }

}
