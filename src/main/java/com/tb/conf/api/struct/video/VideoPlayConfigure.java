package com.tb.conf.api.struct.video;

/** Decoder settings for playing a video stream. */
public class VideoPlayConfigure {
    public int CodecType;
    public int StreamType;
}
