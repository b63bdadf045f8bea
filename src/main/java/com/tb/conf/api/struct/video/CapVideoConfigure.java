package com.tb.conf.api.struct.video;

/** Capture/encode settings of the own video. */
public class CapVideoConfigure {
    public int nVideoId;
    public int nWidth;
    public int nHeight;
    public int nFPS;
    public int nBitRate;
    public int StreamType;
    public int CodecType;
    public boolean bBitrateAutoAdjust;
    public int nSpinDegree;
}
