package com.tb.conf.api.struct.video;

/** An entry of the meeting video collection. */
public class CVideoCollectionInfo {
    public short userID;
    public int videoIndex;
    public byte videoType;
}
