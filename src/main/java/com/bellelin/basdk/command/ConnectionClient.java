/*
 * Wraps one SocketClient at a time and relays its callbacks outward. The socket is given this
 * object as its request, status and result listener, and each callback is forwarded to whichever
 * outer listener was set through the matching setter. connect replaces any existing socket,
 * disconnect tears it down, and send routes requests to the current socket. The outer listeners
 * are read only when a callback fires, so they may be set before or after connect.
 */
package com.bellelin.basdk.command;

import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.listener.ItemFilter;
import com.bellelin.basdk.listener.ItemListener;
import com.bellelin.basdk.listener.StateListener;
import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.socket.SocketClient;

public class ConnectionClient implements ItemFilter, StateListener, ItemListener {

    private ItemFilter resultListener; // 收到命令回调
    private StateListener requestListener;
    private ItemListener statusListener; // 命令状态

    private SocketClient client;

    public void setRequestListener(StateListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setStatusListener(ItemListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setResultListener(ItemFilter resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Detaches this object from the socket before closing it, so no late callback reaches the
     * outer listeners. The field is then cleared, which makes a second call a no-op and sends fall
     * back to the no-socket path.
     */
    public void disconnect() {
        if (client != null) {
            client.setRequestListener(null);
            client.setStatusListener(null);
            client.setResultListener(null);
            client.close();
            client = null;
        }
    }

    public void close() {
        disconnect();
    }

    public void send(BaseRequest request) {
        if (client != null) {
            client.send(request);
        } else {
            // With no socket, the request is not transmitted; it is reported straight to the
            // status listener's onSent.
            onSent(request);
        }
    }

    public synchronized void connect(BAServerInfo serverInfo) {
        // An earlier socket is unhooked and closed before the new one is created, so callbacks
        // from the old connection cannot reach the outer listeners. Being synchronized keeps two
        // concurrent connect calls from both building sockets while one goes untracked.
        if (client != null) {
            client.setRequestListener(null);
            client.setStatusListener(null);
            client.setResultListener(null);
            client.close();
        }
        client = new SocketClient();
        client.setRequestListener(this);
        client.setStatusListener(this);
        client.setResultListener(this);
        client.connect(serverInfo);
    }

    @Override
    public void onStart() {
        if (requestListener != null) {
            requestListener.onStart();
        }
    }

    @Override
    public void onSent(BaseRequest request) {
        if (statusListener != null) {
            statusListener.onSent(request);
        }
    }

    @Override
    public void onRemoved(BaseRequest request) {
        if (statusListener != null) {
            statusListener.onRemoved(request);
        }
    }

    @Override
    public boolean accepts(BaseCommand data) {
        boolean result = false;
        // Requests are filtered out. Any other non-null command is cast to DefaultResponse, handed
        // to the result listener, and counted as accepted whatever that listener returns.
        if (data != null && !(data instanceof BaseRequest)) {
            resultListener.accepts((DefaultResponse) data);
            result = true;
        }
        return result;
    }

    @Override
    public void onStateChanged(boolean state) {
        if (requestListener != null) {
            requestListener.onStateChanged(state);
        }
    }
}
