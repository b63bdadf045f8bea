package com.tb.conf.api.struct.ant;

import android.graphics.Rect;

/** A text annotation on the whiteboard. */
public class CTBAntObjText extends CTBAntObj {
    public String szText;
    public Rect rcTextRect = new Rect();
}
