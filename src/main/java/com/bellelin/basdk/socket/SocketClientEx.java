/*
 * Blocking client over one SocketWrapper that does its socket work on the caller's thread: connect
 * waits up to 3000 ms, send writes a request, and the receive paths read until whole frames
 * arrive. Nothing is sent or read until connect has succeeded; otherwise send returns 0, receive
 * returns null and sendAndListen returns at once. Each receive path keeps its bytes in a local
 * FrameBuffer, so nothing carries over from one call to the next.
 */
package com.bellelin.basdk.socket;

import com.bellelin.basdk.protocol.frame.FrameBuffer;
import com.bellelin.basdk.command.ServerConnection;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.util.SdkLogger;

import java.io.IOException;

public class SocketClientEx {

    private SocketWrapper wrapper;

    public SocketClientEx() {
        wrapper = new SocketWrapper();
    }

    public boolean isConnected() {
        return wrapper.isConnected();
    }

    /**
     * Returns false both when the connect fails and when it times out, because the state is read
     * after the wrapper's connect returns.
     */
    public synchronized boolean connect(BAServerInfo server) {
        wrapper.connect(server.getIp(), server.getPort(), 3000);
        return wrapper.isConnected();
    }

    /**
     * Returns the number of bytes written, which is the whole request length, or 0 when not
     * connected; write errors propagate as IOException.
     */
    public int send(BaseRequest request) throws IOException {
        if (!wrapper.isConnected()) {
            return 0;
        }
        SdkLogger.info("BASocketClientEx", "" + request.toString());
        int result = wrapper.write(request.toBytes());
        return result;
    }

    public DefaultResponse receive() {
        if (!wrapper.isConnected()) {
            return null;
        }
        byte[] readBuff = new byte[8192];
        FrameBuffer frameBuffer = new FrameBuffer();
        // Blocks until a full frame arrives; end of stream or a lost connection returns null.
        do {

            int read = wrapper.read(readBuff);
            if (read <= 0) {
                return null;
            }
            frameBuffer.appendRange(readBuff, 0, read);

        } while (!frameBuffer.hasFullFrame());
        // Only the first complete frame is returned; bytes after it in the local buffer are
        // dropped when the method returns.
        DefaultResponse response = new DefaultResponse(frameBuffer.readFrame());
        SdkLogger.info("BASocketClientEx", "" + response.toString());
        return response;
    }

    /**
     * Returns null when nothing was written or when receive hit end of stream or a lost
     * connection.
     */
    public DefaultResponse sendAndReceive(BaseRequest request) throws IOException {
        DefaultResponse response = null;
        if (send(request) > 0) {
            response = receive();
        }
        return response;
    }

    /**
     * Frames go to handler.handle in arrival order. When it returns true the method returns, and
     * frames still buffered are discarded with the local FrameBuffer.
     */
    public void sendAndListen(BaseRequest request, ServerConnection.ResponseHandler handler) throws IOException {
        if (!wrapper.isConnected()) {
            return;
        }
        byte[] readBuff = new byte[8192];
        FrameBuffer frameBuffer = new FrameBuffer();
        send(request);
        // Loops until handler.handle returns true, or until end of stream or a lost connection.
        while ((true)) {
            int read = wrapper.read(readBuff);
            if (read <= 0) {
                return;
            }
            frameBuffer.appendRange(readBuff, 0, read);
            // handle every complete frame already buffered before reading again
            while (frameBuffer.hasFullFrame()) {
                DefaultResponse response = new DefaultResponse(frameBuffer.readFrame());
                SdkLogger.info("BASocketClientEx", "" + response.toString());
                if (handler.handle(response)) {
                    return;
                }
            }
        }
    }

    public void close() {
        wrapper.close();
    }
}
