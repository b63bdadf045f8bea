package com.bellelin.im.data;

import java.util.Comparator;

/**
 * A file of the "my files" screen: the attachment with the sender and time of its message.
 */
public class BAAttachMsgInfo {
    /** Newest first. */
    public static final Comparator<BAAttachMsgInfo> timeComparator = new Comparator<BAAttachMsgInfo>() {
        @Override
        public int compare(BAAttachMsgInfo l, BAAttachMsgInfo r) {
            return Long.compare(r.time, l.time);
        }
    };

    private final String id;
    private final String name;
    private final long size;
    private final String fromName;
    private final long time;

    /** time: the message time in milliseconds. */
    public BAAttachMsgInfo(String id, String name, long size, String fromName, long time) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.fromName = fromName;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getFromName() {
        return fromName;
    }

    /** The message time in milliseconds: its callers (BAAttachSelfActivity, BAAttachMsgAdapter) make a Date of getTime(true). */
    public long getTime(boolean millis) {
        return time;
    }
}
