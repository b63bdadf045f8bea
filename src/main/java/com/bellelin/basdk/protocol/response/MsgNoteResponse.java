/*
 * Builds a BANormalMsgNte notice from parameters 0 to 4 and a set of headers after the ack header
 * is read. None of it depends on isSuccess.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BANormalMsgNte;

public class MsgNoteResponse extends AckBaseResponse {

    private BANormalMsgNte msgNote;

    public MsgNoteResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        msgNote = new BANormalMsgNte();
        msgNote.setMsgId(data.getParam(0));
        msgNote.setFromId(data.getParam(1));
        msgNote.setSsid(data.getParam(2));
        msgNote.setFromName(data.getParam(3));
        msgNote.setIsOpen(data.getParam(4));
        msgNote.setSubject(data.getHeader("Subject"));
        msgNote.setMsgFlag(data.getHeader("MsgFlag"));
        msgNote.setMsgType(data.getHeader("MsgType"));
        msgNote.setSourceMsgId(data.getHeader("SourceMsgID"));
        msgNote.setMsgExtType(data.getHeader("MsgExtType"));
        msgNote.setFolderName(data.getHeader("FolderName"));
        msgNote.setDataPath(data.getHeader("DataPath"));
        // The note also stores the Ack and AckParam headers itself, apart from the ack field the
        // parent keeps on the response.
        msgNote.setAck(data.getHeader("Ack"));
        msgNote.setAckParam(data.getHeader("AckParam"));
        // Only the exact string "1" marks the note as read, and any other value gives false.
        // Calling equals on the literal keeps a null header from throwing.
        msgNote.setRead("1".equals(data.getHeader("isreaded")));
    }

    public BANormalMsgNte getMsgNote() {
        return msgNote;
    }
}
