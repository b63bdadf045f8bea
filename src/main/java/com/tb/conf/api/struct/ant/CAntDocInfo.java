package com.tb.conf.api.struct.ant;

/** A shared document (whiteboard, picture...) of the meeting. */
public class CAntDocInfo {
    public byte moduleType;
    public int docId;
    public String name;
}
