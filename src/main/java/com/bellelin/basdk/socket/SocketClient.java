/*
 * Runs a framed TCP client on three single-thread workers. A reader splits incoming bytes into
 * frames and wraps each one as a DefaultResponse. A writer drains queued requests to the socket. A
 * dispatcher hands send results, send failures, responses and connection loss to the registered
 * listeners, one at a time. The reader and writer start only after connect reports success to a
 * StateListener, and the dispatcher starts on the first queued event. The workers share the closed
 * flag and the two blocking queues, and a command-8 response makes the reader pause until the
 * dispatcher has passed it on.
 */
package com.bellelin.basdk.socket;

import android.os.AsyncTask;

import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.listener.ItemFilter;
import com.bellelin.basdk.listener.ItemListener;
import com.bellelin.basdk.listener.StateListener;
import com.bellelin.basdk.protocol.frame.FrameBuffer;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.util.CodeFormatter;
import com.bellelin.basdk.util.SdkLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketClient {
    /**
     * Only the dispatcher takes this lock, so it only serializes the handling of one event against
     * the next.
     */
    private final Object processLock = new Object();
    private final Object writeLock = new Object();
    /**
     * Guards every add to and poll from dispatchQueue, which the reader, writer and dispatcher
     * threads all reach.
     */
    private final Object dispatchLock = new Object();
    /**
     * Monitor for the command-8 handshake between reader and dispatcher, always used together with
     * responseHandled.
     */
    private final Object responseLock = new Object();

    private SocketWrapper socketWrapper;

    /**
     * Holds raw bytes across reads until hasFullFrame reports a complete frame; only the reader
     * thread uses it.
     */
    private FrameBuffer readBuffer;
    private LinkedBlockingQueue<BaseRequest> writeQueue;
    /**
     * Holds events in the order they were produced; the dispatcher consumes them one per pass.
     */
    private LinkedBlockingQueue<DispatchItem> dispatchQueue;
    private ExecutorService readExecutor;
    private ExecutorService writeExecutor;
    private ExecutorService dispatchExecutor;


    /**
     * Gets each response through accepts; its return value is ignored.
     */
    private ItemFilter responseListener;


    /**
     * Gets the connect result through onStateChanged and connection loss through onStart, and must
     * also be set for onSent and onRemoved to reach the handler.
     */
    private StateListener listener;

    /**
     * Receives onSent and onRemoved; the dispatcher loop runs only while this is non-null.
     */
    private ItemListener handler;
    /**
     * Checked at the top of every worker loop; close() sets it, and so does the dispatcher when it
     * handles a connection loss.
     */
    private boolean closed;
    // set by the dispatcher once a command 8 is handled, cleared by the reader that waits for it
    private boolean responseHandled;

    /**
     * Creates the queues only; the executors are created lazily and nothing connects here.
     */
    public SocketClient() {
        closed = false;

        socketWrapper = new SocketWrapper();
        readBuffer = new FrameBuffer();
        writeQueue = new LinkedBlockingQueue<>();
        dispatchQueue = new LinkedBlockingQueue<>();
    }

    public void setRequestListener(StateListener listener) {
        this.listener = listener;
    }

    public void setStatusListener(ItemListener handler) {
        this.handler = handler;
    }

    public void setResultListener(ItemFilter responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Connects off the calling thread with a 15000 ms timeout; the result comes back in
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    public void connect(final BAServerInfo server) {
        new AsyncTask<BAServerInfo, Void, Integer>() {
            @Override
            protected Integer doInBackground(BAServerInfo... baServerInfos) {
                // Uses the captured server rather than the varargs, which hold the same object
                // passed to execute.
                int result = socketWrapper != null ? socketWrapper.connect(server.getIp(),
                                                                           server.getPort(),
                                                                           15000) : 0;
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // With no listener the reader and writer are never started, even after a
                // successful connect.
                if (listener != null) {
                    // A result of 1 (CONNECTED) starts the workers, and 0 (DISCONNECTED) reports
                    // failure; any other value reports nothing.
                    if (result == 1) {
                        SocketClient.this.startReader();
                        SocketClient.this.startWriter();
                        listener.onStateChanged(true);
                    } else if (result == 0) {
                        listener.onStateChanged(false);
                    }
                    super.onPostExecute(result);
                }
            }
        }.execute(server);

    }

    public void send(BaseRequest request) {
        // This lock pairs with the writer's poll. The queue is already thread-safe, so the lock
        // adds only ordering between the add and the poll. The writer starts once connected, so
        // requests queued while connecting are sent then.
        synchronized (this.writeLock) {
            writeQueue.add(request);
        }
    }

    /**
     * Starts at most one reader while readExecutor is set; close() clears it so a later connect
     * can start a new one.
     */
    private void startReader() {
        if (readExecutor == null) {
            readExecutor = Executors.newSingleThreadExecutor();
            readExecutor.execute(new ReadRunnable());
        }
    }

    private void startWriter() {
        if (writeExecutor == null) {
            writeExecutor = Executors.newSingleThreadExecutor();
            writeExecutor.execute(new WriteRunnable());
        }
    }

    /**
     * Called after every enqueue, but only the first call while dispatchExecutor is null creates
     * the thread.
     */
    private void startDispatcher() {
        if (dispatchExecutor == null) {
            dispatchExecutor = Executors.newSingleThreadExecutor();
            dispatchExecutor.execute(new DispatchRunnable());
        }
    }

    /**
     * Sets closed before the interrupts, because some worker sleeps clear the interrupt flag and
     * rely on the flag check to stop.
     */
    public void close() {
        closed = true;
        if (readExecutor != null) {
            readExecutor.shutdownNow();
        }
        if (writeExecutor != null) {
            writeExecutor.shutdownNow();
        }
        if (dispatchExecutor != null) {
            dispatchExecutor.shutdownNow();
        }
        // Closing the socket also ends a read that the reader thread is blocked in.
        socketWrapper.close();
        readExecutor = null;
        writeExecutor = null;
        dispatchExecutor = null;
    }

    /**
     * The request goes to handler.onSent once the dispatcher reaches this item.
     */
    private void onWriteSuccess(BaseRequest request) {
        synchronized (dispatchLock) {
            DispatchItem item = new DispatchItem();
            item.type = DispatchItem.TYPE_SENDED;
            item.payload = request;
            dispatchQueue.add(item);
        }
        startDispatcher();
    }

    /**
     * Reports the request that failed first, then every request still in writeQueue in queue
     * order, then the loss itself.
     */
    private void onLostConnection(BaseRequest request) {
        if (request != null) {
            onWriteFailure(request);
        }
        //send all request fail if lost connect.
        for (BaseRequest sendRequest : writeQueue) {
            onWriteFailure(sendRequest);
        }
        // Queued after the failures: handling it sets closed, which stops the dispatcher.
        synchronized (dispatchLock) {
            DispatchItem item = new DispatchItem();
            item.type = DispatchItem.TYPE_CONNECT_LOST;
            dispatchQueue.add(item);
        }
        startDispatcher();
    }

    /**
     * The request goes to handler.onRemoved once the dispatcher reaches this item.
     */
    private void onWriteFailure(BaseRequest request) {
        synchronized (dispatchLock) {
            DispatchItem item = new DispatchItem();
            item.type = DispatchItem.TYPE_SEND_FAILURE;
            item.payload = request;
            dispatchQueue.add(item);
        }
        startDispatcher();
    }

    private void dispatchResponse(DefaultResponse response) {
        synchronized (dispatchLock) {
            DispatchItem item = new DispatchItem();
            item.type = DispatchItem.TYPE_RESPONSE;
            item.payload = response;
            dispatchQueue.add(item);
        }
        startDispatcher();
    }

    /**
     * Each pass hands at most one complete buffered frame to the dispatcher before touching the
     * socket again. Several frames that arrive in one read are therefore sent on over successive
     * passes, and the socket is read only when no full frame is waiting.
     */
    private class ReadRunnable implements Runnable {
        @Override
        public void run() {
            SdkLogger.info("BASocketClient", "ReadRunnable!!!!!");
            // Scratch buffer reused for every read; only the first read bytes are appended to
            // readBuffer.
            byte[] readBuff = new byte[8192];
            while (!closed) {
                if (!socketWrapper.isConnected()) {
                    onLostConnection(null);
                    break;
                }

                if (readBuffer.hasFullFrame()) {
                    FrameBuffer frame = readBuffer.readFrame();
                    // When readFrame yields null, the pass falls through to a socket read instead
                    // of looping on the same buffer.
                    if (frame != null) {
                        DefaultResponse response = new DefaultResponse(frame);
                        SdkLogger.debug("BASocketClient", "+++++++++++++++++++ response +++++++++++++++++++++++++\n" + response.toString());
                        SdkLogger.debug("BASocketClient", "++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                        dispatchResponse(response);
                        // command 8 blocks reading until the dispatcher has handled it
                        synchronized (responseLock) {
                            // Command 8 is handled synchronously: the reader blocks here until the
                            // dispatcher has passed the response to responseListener and set
                            // responseHandled, which it may have done already. If responseListener
                            // is null the notify never happens and this thread waits forever.
                            if (response.getCommand() == 8) {
                                try {
                                    while (!responseHandled) {
                                        responseLock.wait();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                responseHandled = false;
                            }
                        }
                        try {
                            // An interrupt here, such as one from shutdownNow, ends the reader.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            SdkLogger.error("BASocketClient", "", e);
                            break;
                        }
                        continue;
                    }
                }
                // SocketWrapper.read gives the byte count, or -1 at end of stream or on an
                // IOException, or 0 when not connected or the socket is closed.
                int read = 0;
                try {
                    read = socketWrapper.read(readBuff);
                    if (read == -1) {
                        readBuffer.clear();
                        SdkLogger.info("BASocketClient", "read exception lost connection");
                        onLostConnection(null);
                    }
                } catch (Exception e) {
                    SdkLogger.error("BASocketClient", "", e);
                    readBuffer.clear();
                    SdkLogger.info("BASocketClient", "read exception lost connection");
                    onLostConnection(null);
                    break;
                }
                // Zero counts as a loss as well, since it means the wrapper is no longer connected
                // or its socket is closed.
                if (read <= 0) {
                    readBuffer.clear();
                    SdkLogger.info("BASocketClient", "read read <= 0 lost connection");
                    onLostConnection(null);
                    break;
                }
                // Appends only the bytes read, for example 120 of the 8192, so a frame split over
                // two reads is joined here.
                readBuffer.appendRange(readBuff, 0, read);
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    SdkLogger.error("BASocketClient", "", e);
                    break;
                }
            }
            SdkLogger.info("BASocketClient", "---------------------------ReadRunnable!!!!!");
        }
    }

    /**
     * Sends one request per pass in queue order, polling every 50 ms while the queue is empty. A
     * successful write is reported through onWriteSuccess; a failed one goes through
     * onLostConnection with that request.
     */
    private class WriteRunnable implements Runnable {

        public WriteRunnable() {
        }

        @Override
        public void run() {
            SdkLogger.info("BASocketClient", "WriteRunnable!!!!!");
            while (!closed) {
                if (!socketWrapper.isConnected()) {
                    onLostConnection(null);
                    break;
                }

                if (writeQueue.size() == 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // Clears the interrupt and keeps looping, so stopping depends on the
                        // closed check.
                        Thread.interrupted();
                    }
                    continue;
                }

                BaseRequest request = null;
                synchronized (writeLock) {
                    // The size check above and this poll are separate, so poll may still return
                    // null and take the else branch.
                    request = writeQueue.poll();
                }
                if (request != null) {
                    // Logging errors, such as a throwing toString, are caught so they cannot stop
                    // the send.
                    try {
                        SdkLogger.info("BASocketClient", "test---------------------request--------------------------\n" + request.toString());
                        // Logs the command name and the milliseconds since request.getTime().
                        SdkLogger.info("BASocketClient", CodeFormatter.nameOf(request.getCommandCode()) + "  end----------------------" + (System.currentTimeMillis() - request.getTime()) + "-------------------------------");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int wrote = 0;
                    try {
                        // SocketWrapper.write returns the full byte length after a flush, or 0
                        // when not connected; an IOException lands in the catch.
                        wrote = socketWrapper.write(request.toBytes());
                    } catch (Exception e) {
                        SdkLogger.debug("BASocketClient", "", e);
                        SdkLogger.info("BASocketClient", "write exception lost connection");
                        onLostConnection(request);
                        break;
                    }
                    // A zero here does not break; the isConnected check on the next pass sees the
                    // disconnected state.
                    if (wrote <= 0) {
                        SdkLogger.info("BASocketClient", "write wrote <= 0 lost connection");
                        onLostConnection(request);
                    } else {
                        onWriteSuccess(request);
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    continue;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    SdkLogger.error("BASocketClient", "", e);
                    Thread.interrupted();
                    return;
                }
            }
            SdkLogger.info("BASocketClient", "---------------------------WriteRunnable!!!!!");
        }
    }

    /**
     * Handles events strictly in enqueue order, one per pass under processLock, pausing 1 ms
     * between events and 50 ms when the queue is empty.
     */
    private class DispatchRunnable implements Runnable {

        @Override
        public void run() {
            SdkLogger.info("BASocketClient", "startDispatch!!!!!");
            // With no handler the loop ends at once. Because dispatchExecutor stays set,
            // startDispatcher will not start another thread until close() clears it, and queued
            // items wait in the queue.
            while (!closed && handler != null) {
                if (dispatchQueue.size() == 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.interrupted();
                    }
                    continue;
                }
                DispatchItem item = null;
                synchronized (dispatchLock) {
                    item = dispatchQueue.poll();
                }
                if (item != null) {
                    synchronized (processLock) {
                        switch (item.type) {
                            case DispatchItem.TYPE_SEND_FAILURE: {
                                // Delivery to the handler here requires the StateListener to be
                                // set as well.
                                if (listener != null) {
                                    handler.onRemoved((BaseRequest) item.payload);
                                }
                            }
                            break;
                            case DispatchItem.TYPE_SENDED: {
                                if (listener != null) {
                                    handler.onSent((BaseRequest) item.payload);
                                }
                            }
                            break;
                            case DispatchItem.TYPE_CONNECT_LOST: {
                                if (listener != null) {
                                    // Stops reader, writer and this loop before listener.onStart
                                    // reports the loss; items queued after this one are not
                                    // handled.
                                    closed = true;
                                    SdkLogger.info("BASocketClient", "dispatch lost connection");
                                    listener.onStart();
                                }
                            }
                            break;
                            case DispatchItem.TYPE_RESPONSE: {
                                if (responseListener != null) {
                                    DefaultResponse response = (DefaultResponse) item.payload;
                                    responseListener.accepts(response);
                                    //call notify
                                    synchronized (responseLock) {
                                        // The flag is set under the reader's lock, so a notify
                                        // that comes before the reader starts waiting is not lost:
                                        // the reader then finds the flag set and does not wait.
                                        if (response.getCommand() == 8) {
                                            responseHandled = true;
                                            responseLock.notifyAll();
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        SdkLogger.error("BASocketClient", "", e);
                        // Interrupts during this pause end the dispatcher.
                        Thread.interrupted();
                        return;
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            SdkLogger.info("BASocketClient", "---------------------------DispatchRunnable!!!!!");
        }
    }

    /**
     * Event record for the dispatcher: payload is the BaseRequest for sent and failure items, the
     * DefaultResponse for response items, and null for connection loss.
     */
    private class DispatchItem {
        public static final int TYPE_CONNECT_LOST = 0;
        public static final int TYPE_SENDED = 1;
        public static final int TYPE_SEND_FAILURE = 3;
        public static final int TYPE_RESPONSE = 4;
        public int type;
        public Object payload;
    }
}
