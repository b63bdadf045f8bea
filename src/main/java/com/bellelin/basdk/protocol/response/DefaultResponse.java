/*
 * Parses a FrameBuffer through BaseCommand into the params, headers and body that the typed
 * responses read.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.protocol.frame.FrameBuffer;

public class DefaultResponse extends BaseCommand implements ResponseReader {

    public DefaultResponse(FrameBuffer buffer) {
        parseFrom(buffer);
    }

}
