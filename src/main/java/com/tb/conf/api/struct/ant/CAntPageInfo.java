package com.tb.conf.api.struct.ant;

/** Size of a shared page: nWidth in 1/1440 inch, nPixWidth in pixels. */
public class CAntPageInfo {
    public int nWidth;
    public int nHeight;
    public int nPixWidth;
    public int nPixHeight;
}
