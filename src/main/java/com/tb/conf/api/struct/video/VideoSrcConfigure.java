package com.tb.conf.api.struct.video;

/** Size and codec of the raw video handed to the encoder. */
public class VideoSrcConfigure {
    public int nWidth;
    public int nHeight;
    public int SrcCodec;
    public int UserDataCS;
}
