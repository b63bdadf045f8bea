package com.tb.conf.api.struct.video;

/** Screen size the engine is told about. */
public class ScreenProperty {
    public int nWidth;
    public int nHeight;
}
