/*
 * Holds one reusable blocking socket and exposes synchronous send, receive and send-then-listen
 * calls on it. connect creates the SocketClientEx the first time and reuses the same object
 * afterwards, including after disconnect. Before any connect, sendRequest and readResponse return
 * null, sendPacket returns 0 and sendWithCallback does nothing.
 */
package com.bellelin.basdk.command;

import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.socket.SocketClientEx;

import java.io.IOException;

public class ServerConnection {

    private SocketClientEx connection;

    public boolean isConnected() {
        return connection == null ? false : connection.isConnected();
    }

    public boolean connect(BAServerInfo serverInfo) {
        if (connection == null) {
            connection = new SocketClientEx();
        }
        return connection.connect(serverInfo);
    }

    public DefaultResponse sendRequest(BaseRequest request) throws IOException {
        return connection != null ? connection.sendAndReceive(request) : null;
    }

    public void sendWithCallback(BaseRequest request, ResponseHandler delegate) throws IOException {
        if (connection != null) {
            connection.sendAndListen(request, delegate);
        }
    }

    public int sendPacket(BaseRequest request) throws IOException {
        return connection != null ? connection.send(request) : 0;
    }

    public DefaultResponse readResponse() {
        return connection != null ? connection.receive() : null;
    }

    /**
     * Only closes the socket; the object stays referenced, so a later connect reopens the same
     * instance.
     */
    public void disconnect() {
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Callback passed to SocketClientEx.sendAndListen, which hands it each response; handle may
     * throw IOException back through sendWithCallback.
     */
    public static interface ResponseHandler {

        boolean handle(DefaultResponse response) throws IOException;
    }
}
