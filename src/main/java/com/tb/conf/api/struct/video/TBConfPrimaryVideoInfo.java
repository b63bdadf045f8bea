package com.tb.conf.api.struct.video;

/** The primary (main) video of the meeting. */
public class TBConfPrimaryVideoInfo {
    public short userID;
    public int videoIndex;
    public byte videoType;
}
