package com.tb.conf.api.struct.ant;

import android.graphics.Rect;

/** A picture placed on a whiteboard page (rcPos in 1/1440 inch). */
public class CAntWBBgPicInfo {
    public int nModule;
    public int nDocId;
    public int nPageId;
    public byte byteStepId;
    public String filePath;
    public long lPicTickCount;
    public String picKey;
    public Rect rcPos = new Rect();
}
