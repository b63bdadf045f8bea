/*
 * Wraps one java.net.Socket with a state of DISCONNECTED, CONNECTED or CONNECTING, plus blocking
 * write and read on its streams. connect opens a fresh socket and replaces a connected one, while
 * close releases the streams and socket and goes back to DISCONNECTED. write and read act only in
 * the CONNECTED state and report 0 otherwise, and read turns an IOException into -1. Only connect
 * and close change the state, so a dropped peer still reads as connected until close runs.
 */
package com.bellelin.basdk.socket;

import com.bellelin.basdk.util.SdkLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWrapper {
    /**
     * These values are what connect returns; SocketClient compares the result with 1 and 0.
     */
    static final int DISCONNECTED = 0;
    static final int CONNECTED = 1;
    static final int CONNECTING = 2;

    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;

    private int state;

    public SocketWrapper() {
        socket = null;
        outputStream = null;
        inputStream = null;
        state = DISCONNECTED;
    }

    public synchronized int connect(String ip, int port, int timeout) {
        if (state == CONNECTING) {
            return state;
        }
        try {
            // Closes a connected socket before it is replaced; its streams are overwritten below.
            if (state == CONNECTED) {
                socket.close();
                socket = null;
            }
            state = CONNECTING;
            socket = new Socket();
            SdkLogger.info("BASocketWrapper", "address : " + ip + ":" + port);
            // Blocks for up to timeout ms; a timeout, a refusal or an unresolvable host throws,
            // and the catch sets DISCONNECTED.
            socket.connect(new InetSocketAddress(ip, port), timeout);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            state = socket.isConnected() ? CONNECTED : DISCONNECTED;
        } catch (Exception e) {
            SdkLogger.error("BASocketWrapper", "", e);
            state = DISCONNECTED;
        }
        return state;
    }

    /**
     * Returns bytes.length after a flush (for example, 20 for a 20-byte request) or 0 when not
     * connected. IOException from the stream reaches the caller, and the state is left unchanged.
     */
    public int write(byte[] bytes) throws IOException {
        int wrote = 0;
        if (state == CONNECTED && outputStream != null) {
            outputStream.write(bytes);
            outputStream.flush();
            wrote = bytes.length;
        }
        return wrote;
    }

    /**
     * Blocks until data arrives. Returns the count read, -1 at end of stream or on an IOException,
     * or 0 when not connected or the socket is closed.
     */
    public int read(byte[] bytes) {
        int read = 0;
        if (state == CONNECTED && inputStream != null && !socket.isClosed()) {
            try {
                read = inputStream.read(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                SdkLogger.info("BASocketWrapper", e.toString() + " " + e.getMessage());
                return -1;
            }
        }
        return read;
    }

    /**
     * Shares the monitor with connect, so it waits for a connect in progress to finish before
     * answering.
     */
    public synchronized boolean isConnected() {
        return state == CONNECTED;
    }

    /**
     * Closes each resource in its own try so one failure does not skip the rest; each field is
     * nulled in finally.
     */
    public void close() {

        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            SdkLogger.error("BASocketWrapper", "", e);
        } finally {
            outputStream = null;
        }

        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            SdkLogger.error("BASocketWrapper", "", e);
        } finally {
            inputStream = null;
        }

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            SdkLogger.error("BASocketWrapper", "", e);
        } finally {
            socket = null;
        }
        state = DISCONNECTED;

    }

}
