/*
 * Sends requests over a BASocketWrapper connection and rebuilds replies: chunks of up to 8192
 * bytes are appended to a BADataBuffer until checkCommand reports a complete command, and that
 * command becomes a BAResponse. connect must succeed first, because sendRequest and both
 * getResponse forms return 0, null or nothing while not connected.
 */
package com.bellelin.basdk.network;

import com.bellelin.basdk.cmd.data.BADataBuffer;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.manager.BASocketExManager;
import com.bellelin.basdk.utilites.BALog;

public class BASocketClientEx {
    public static final String TAG = "BASocketClientEx";
    private BASocketWrapper socket = new BASocketWrapper();

    public boolean isConnected(){
        return socket.isConnected();
    }

    /**
     * Uses a fixed 3000 ms timeout; a failed attempt, or one made while another is still
     * connecting, yields false.
     */
    public synchronized boolean connect(BAServerInfo server) {
        socket.connect(server.getIp(), server.getPort(), 3000);
        return socket.isConnected();
    }

    /**
     * Returns the number of bytes written, which is 0 when not connected; getSingleResponse uses
     * that 0 to skip reading.
     */
    public int sendRequest(BARequest request) throws Exception {
        if (!socket.isConnected()) {
            return 0;
        }
        BALog.e(TAG, "" + request.toString());
        return socket.write(request.toBytes());
    }

    public BAResponse getResponse() throws Exception{
        if (!socket.isConnected()) {
            return null;
        }
        byte[] tmp = new byte[8192];
        BADataBuffer buffer = new BADataBuffer();
        // One read may hold only part of a command, so reading continues until the buffer holds a
        // whole one.
        while (true) {
            int len = socket.read(tmp);
            buffer.writeByteArray(tmp, 0, len);
            if (buffer.checkCommand()) {
                break;
            }
        }
        BAResponse response = new BAResponse(buffer.readFirstCmd());
        BALog.e(TAG, "" + response.toString());
        return response;
    }

    public BAResponse getSingleResponse(BARequest request) throws Exception {
        int length = sendRequest(request);
        if (length > 0) {
            return getResponse();
        }
        return null;
    }

    /**
     * The buffer lives for the whole call, so several commands arriving in one read, or split
     * across reads, are offered to the listener in order.
     */
    public void getResponse(BARequest request, BASocketExManager.CmdResponseListener listener) throws Exception {
        if (!socket.isConnected()) {
            return;
        }
        byte[] tmp = new byte[8192];
        BADataBuffer buffer = new BADataBuffer();
        sendRequest(request);
        while (true) {
            int len = socket.read(tmp);
            buffer.writeByteArray(tmp, 0, len);
            // Hand every complete command in the buffer to the listener until it accepts one
            while (true) {
                if (buffer.checkCommand()) {
                    BAResponse response = new BAResponse(buffer.readFirstCmd());
                    BALog.e(TAG, "" + response.toString());
                    if (listener.onResponse(response)) {
                        return;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public void close(){
        socket.close();
    }
}
