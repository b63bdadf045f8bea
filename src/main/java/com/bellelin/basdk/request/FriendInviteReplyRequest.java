/*
 * Command 508 is built from a FileDetail. Id, name and path become params, and md5, type, size and
 * url become the GroupID, InvitedGroupID, ReplyStatus and Reason headers.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.FileDetail;

public class FriendInviteReplyRequest extends BaseRequest {
    /**
     * Accepts any Object, but writeBody casts it to FileDetail.
     */
    public FriendInviteReplyRequest(Object data) {
        super(data);
    }

    @Override
    public void writeBody(Object data) {
        FileDetail info = (FileDetail)data;
        this.setCommandCode((short)508);
        this.addParam(info.getFileId());
        this.addParam(info.getFileName());
        this.addParam(info.getFilePath());
        this.setHeader("GroupID", info.getFileMd5());
        this.setHeader("InvitedGroupID", info.getFileType());
        // Appending "" turns the file size into its string form for the header.
        this.setHeader("ReplyStatus", info.getFileSize() + "");
        this.setHeader("Reason", info.getFileUrl());
    }
}
