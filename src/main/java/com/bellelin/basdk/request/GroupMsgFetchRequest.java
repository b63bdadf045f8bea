/*
 * Command 420 sends a DocumentRef's path, name and type as params, and keeps the name so
 * getRequestDocName can return it later.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.DocumentRef;

public class GroupMsgFetchRequest extends BaseRequest {
    /**
     * Assigned in writeBody, which runs inside the super constructor. Because this field has no
     * initializer, the value survives construction.
     */
    private String docName;

    public GroupMsgFetchRequest(DocumentRef documentRef) {
        super(documentRef);
    }

    @Override
    public void writeBody(Object data) {
        DocumentRef info = (DocumentRef)data;
        this.docName = info.getDocName();
        this.setCommandCode((short)420);
        this.addParam(info.getDocPath());
        this.addParam(info.getDocName());
        this.addParam(info.getDocType());
    }

    public String getRequestDocName() {
        return this.docName;
    }
}
