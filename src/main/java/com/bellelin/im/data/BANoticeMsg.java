package com.bellelin.im.data;

import com.bellelin.basdk.data.BAMessage;

/**
 * A local notice line in a chat (members joined, left...): shown, never sent.
 */
public class BANoticeMsg extends BAMessage {
    private final String content;

    public BANoticeMsg(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
