package com.tb.conf.api.struct.ant;

import java.util.ArrayList;

/** A whiteboard annotation object (stroke, arrow, text...), exchanged with the conference engine. */
public class CTBAntObj {
    public int nThisKind;
    public int nColorPen;
    public int nPenWidth;
    public ArrayList<CPointTrack> pointList = new ArrayList<CPointTrack>();
    public CPointTrack ptCur = new CPointTrack();
    public short sUid;
    public String szDisplayname;
    public int nRemoteCreateIndex;
}
