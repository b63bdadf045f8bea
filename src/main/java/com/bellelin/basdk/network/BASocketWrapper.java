/*
 * Wraps a java.net.Socket with a status flag that gates all I/O: connect opens the socket and its
 * streams and sets the flag, write and read act only while it says connected, and close releases
 * everything and resets it. Only connect and isConnected are synchronized; write, read and close
 * use the fields without the lock.
 */
package com.bellelin.basdk.network;

import com.bellelin.basdk.utilites.BALog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class BASocketWrapper {
    public static final String TAG = "BASocketWrapper";
    private Socket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    // 0: disconnected, 1: connected, 2: connecting
    private int connectStatus = 0;

    /**
     * Returns the resulting status. A call made while connecting returns 2 at once, and a call
     * made while connected closes the old socket and reconnects. Any exception, including a
     * timeout after the given milliseconds, leaves the status at 0.
     */
    public synchronized int connect(String ip, int port, int timeout) {
        if (connectStatus == 2) {
            return connectStatus;
        }
        try {
            if (connectStatus == 1) {
                socket.close();
                socket = null;
            }
            connectStatus = 2;
            socket = new Socket();
            BALog.e(TAG, "address : " + ip + ":" + port);
            socket.connect(new InetSocketAddress(ip, port), timeout);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            // Status 1 is set only after both streams are fetched, so write and read stay no-ops
            // during the attempt.
            connectStatus = socket.isConnected() ? 1 : 0;
        } catch (Exception e) {
            BALog.e(TAG, "", e);
            connectStatus = 0;
        }
        return connectStatus;
    }

    /**
     * Writes and flushes the whole array and reports its length, or reports 0 when not connected;
     * write errors reach the caller.
     */
    public int write(byte[] buffer) throws Exception
    {
        int writen = 0;
        if(connectStatus == 1 && outputStream != null){
            outputStream.write(buffer);
            outputStream.flush();
            writen = buffer.length;
        }
        return writen;
    }

    /**
     * Returns what InputStream.read returns, which is -1 at end of stream. An IOException is
     * logged and also reported as -1, and 0 means not connected or already closed.
     */
    public int read(byte[] buffer) throws Exception
    {
        int readed = 0;
        if(connectStatus == 1 && inputStream != null && !socket.isClosed()){
            try{
                readed = inputStream.read(buffer);
            }catch(IOException e){
                e.printStackTrace();
                BALog.e(TAG, e.toString() + " " + e.getMessage());
                readed = -1;
            }
        }
        return readed;
    }

    public synchronized boolean isConnected(){
        return connectStatus == 1;
    }

    /**
     * Each resource is closed in its own try, so a failure on one still closes and nulls the rest,
     * and the status ends at 0 either way.
     */
    public void close() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            BALog.e(TAG, "", e);
        } finally {
            outputStream = null;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            BALog.e(TAG, "", e);
        } finally {
            inputStream = null;
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            BALog.e(TAG, "", e);
        } finally {
            socket = null;
        }
        connectStatus = 0;
    }
}
