package com.bellelin.basdk.request;

import com.bellelin.basdk.protocol.BaseCommand;

/**
 * Base for outgoing commands: each instance takes the next sequence number at construction and
 * fills its command fields from the object passed in.
 */
public abstract class BaseRequest extends BaseCommand {
    private static int counter = 0;
    private int sendState = 0;

    public BaseRequest() {
        this.setCount(nextSerial());
    }

    /**
     * writeBody runs inside this constructor, before subclass field initializers, so fields it
     * sets must not have initializers or they are overwritten afterwards.
     */
    public BaseRequest(Object data) {
        this.setCount(nextSerial());
        this.writeBody(data);
    }

    // Hands out increasing request numbers, starting over at 0 once the int range is used up.
    private static int nextSerial() {
        // Resetting before the increment keeps counter from passing Integer.MAX_VALUE and wrapping
        // to a negative value.
        if (counter >= Integer.MAX_VALUE) {
            counter = 0;
        }

        return counter++;
    }

    public abstract void writeBody(Object data);

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns the send state CommandManager sets (2, 3 or 4); 0 until then.
     */
    public int getSendState() {
        return this.sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }
}
