package com.tb.conf.api.struct.ant;

/** A point of a whiteboard stroke, in 1/1440 inch; filled by the conference engine. */
public class CPointTrack {
    public int x;
    public int y;

    public CPointTrack() {
    }

    public CPointTrack(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CPointTrack && ((CPointTrack) o).x == x && ((CPointTrack) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }
}
