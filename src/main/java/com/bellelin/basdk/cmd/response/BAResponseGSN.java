/*
 * Holds a group notice event. When isCorrect() is true, param 0 is the group ID, param 1 the
 * notice ID and param 2 the creation date; otherwise all three stay null.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 
 * Name:群公告<br>
 * 
 */
public class BAResponseGSN extends ABSResponse {
    public static final String TAG = BAResponseGSN.class.getSimpleName();

    private String groupID;
    private String noticeID;
    private String createDate;

    public BAResponseGSN(BAResponse request) {
        super(request);
    }

    /* (non-Javadoc)
     * @see com.bellelin.basdk.cmd.response.ABSResponse#transResponse(com.bellelin.basdk.cmd.response.BAResponse)
     */
    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            this.groupID = res.getParam(0);
            this.noticeID = res.getParam(1);
            // The creation date stays a string as sent; it is not converted to a long the way GMSG
            // converts its message date.
            this.createDate = res.getParam(2);
        }
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * @return the noticeID
     */
    public String getNoticeID() {
        return noticeID;
    }

}
