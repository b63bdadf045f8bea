/*
 * Fills command 448 from a ContactDetail while the BaseRequest constructor runs, and sets no body
 * text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ContactDetail;

/**
 * Command 448 sending contact id, name and password as params, plus SenderID and Subject
 * headers.
 */
public class GroupMsgReadRequest extends BaseRequest {
    public GroupMsgReadRequest(ContactDetail contactDetail) {
        super(contactDetail);
    }

    @Override
    public void writeBody(Object detail) {
        // An argument that is not a ContactDetail throws ClassCastException from the BaseRequest
        // constructor, so no request object is produced.
        ContactDetail contactDetail = (ContactDetail)detail;
        this.setCommandCode((short)448);
        this.addParam(contactDetail.getContactId());
        this.addParam(contactDetail.getContactName());
        this.addParam(contactDetail.getPassword());
        this.setHeader("SenderID", contactDetail.getToken());
        this.setHeader("Subject", contactDetail.getExpireTime());
    }
}
