/*
 * Sends a fixed hex command to the host and port in Contants over a new socket, then repeats that
 * send on a timer driven by AlarmManager. onCreate builds the "LOCATION" broadcast PendingIntent
 * and registers alarmReceiver for that action. startSocket sends once and arms a repeating alarm,
 * and each alarm broadcast calls setForSocket again. Each send runs on its own thread. Clients
 * reach the instance through SocketBinder, and onDestroy cancels the alarm and unregisters the
 * receiver.
 */
package com.zenvobex.paper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenvobex.paper.utils.Contants;
import com.zenvobex.paper.utils.HexDataUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Service that, once startSocket() runs, opens a fresh socket connection every alarmInterval
 * seconds and sends the fixed command mCommand.
 */
public class SocketService extends Service {

    private Intent alarmIntent = null;// 通知alarmReceiver的Intent
    private PendingIntent alarmPi = null;// 通过PendingIntent获取一个按键值为广播的PendingIntent对象
    private AlarmManager alarm = null;// 通过alarm操作协助广播按照指定的方式发送广播
    private Object objLock = new Object();
    /**
     * Seconds between sends; startSocket multiplies by 1000, so 15 gives a 15000 ms alarm period.
     */
    int alarmInterval = 15;// 循环间隔,单位为s
    /**
     * Parsed by HexDataUtil.hexStringToBytes into 15 bytes on every send; spaces are skipped by the
     * parser.
     */
    private String mCommand = "FE 01 00 00 00 02 10 01 FC 02 0F 00 09 0D 0A";

    /**
     * Handles the broadcast that alarmPi fires, so each alarm tick produces exactly one
     * setForSocket call.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                setForSocket();
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        new IntentFilter();
        // The same alarmPi object is armed in startSocket and cancelled in onDestroy, so both
        // calls refer to one alarm.
        alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCATION");
        // Registration happens here, before any client can call startSocket, so no alarm broadcast
        // arrives without a listener.
        registerReceiver(alarmReceiver, intentFilter);
    }


    /**
     * 控制板socket连接
     */
    public void startSocket() {
        // AlarmManager replaces an earlier alarm that uses the same PendingIntent, so calling
        // startSocket repeatedly resets the schedule rather than stacking alarms; the lock keeps
        // concurrent callers from interleaving.
        synchronized (objLock) {
            // Sends immediately; the alarm then first fires 2000 ms later and afterwards every
            // alarmInterval seconds.
            setForSocket();
            if (alarm != null) {
                //绑定广播后   几秒钟后执行
                alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2000, alarmInterval * 1000,
                        alarmPi);
            }
        }

    }


    /**
     * socket发送
     */
    private void setForSocket() {

        // Broadcasts arrive on the main thread, where Android forbids network I/O, so each send
        // gets its own thread and its own socket; overlapping sends share no connection state.
        new Thread() {
            @Override
            public void run() {
                try {

                    //创建一个Socket对象，并指定服务端的ip地址和端口号
                    Socket socket = new Socket(Contants.ip, Contants.iport);

                    //将十六进制命令转换为字节写入Socket的OutputStream中
                    OutputStream os = socket.getOutputStream();
                    // The command is parsed again on every send, so a change to mCommand takes
                    // effect on the next tick.
                    byte[] sBuffer = HexDataUtil.hexStringToBytes(mCommand);
                    os.write(sBuffer, 0, sBuffer.length);
                    // The bytes are flushed before shutdownOutput, which signals end of data to
                    // the server while the read side stays open.
                    os.flush();
                    //用shutdownOutput()函数告诉服务端信息已经发送完成
                    socket.shutdownOutput();
                    //用于检查服务端的回复

                    //socket服务端返回的信息
                    InputStream is = socket.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer();
                    String temp;
                    //反复读取服务端回复，直到流结束
                    while ((temp = br.readLine()) != null) {
                        sb.append(temp);
                    }
                    br.close();
                    isr.close();
                    is.close();
                    os.close();
                    socket.close();


                } catch (UnknownHostException e) {
                    // UnknownHostException is a subclass of IOException, so it must be caught
                    // first to get its own log tag.
                    e.printStackTrace();
                    Log.i("@@@@ Invatel",e.toString());
                } catch (IOException e) {
                    e.printStackTrace();

                    Log.i("@@@@",e.toString());

                }
            }

        }.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every getService call returns this same service
        // instance.
        return new SocketBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarm != null && alarmPi != null) {
            // Cancelling before unregistering stops further broadcasts from firing for a receiver
            // that is about to go away.
            alarm.cancel(alarmPi);
        }
        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);
            // Clearing the field skips a second unregisterReceiver call, which would throw
            // IllegalArgumentException.
            alarmReceiver = null;
        }
        Log.i("ContentValues", "onDestroy");
    }

    public class SocketBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }
}
