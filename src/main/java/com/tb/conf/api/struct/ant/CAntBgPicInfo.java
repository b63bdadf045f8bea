package com.tb.conf.api.struct.ant;

/** Background picture of a shared page, as the conference engine reports it. */
public class CAntBgPicInfo {
    public int nModule;
    public int nDocId;
    public int nPageId;
    public byte byteStepId;
}
