/*
 * Sends a caller-supplied hex command to the host and port saved through SharedpreUtil, on a new
 * thread per call. It uses the same write, shutdownOutput and read-to-end sequence as
 * SocketService. On an I/O failure it shows a toast from that background thread before the thread
 * ends.
 */
package com.zenvobex.paper.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketUtil {

    /**
     * socket发送
     */
    public static void setForSocket(Context mContext,String str) {

        // This logged pair is read on the caller's thread; the worker thread reads the preferences
        // again, so a save made in between changes the actual target.
        Log.i("ip和port",SharedpreUtil.getIp(mContext)+
                "port："+SharedpreUtil.getPort(mContext));
        new Thread() {
            @Override
            public void run() {
                try {

                    //创建一个Socket对象，并指定服务端的ip地址和端口号
                    Socket socket = new Socket(SharedpreUtil.getIp(mContext),
                            SharedpreUtil.getPort(mContext));


                    //将十六进制命令转换为字节写入Socket的OutputStream中
                    OutputStream os = socket.getOutputStream();
                    // str must be the same spaced hex form as the Contants strings, since it goes
                    // through the same parser.
                    byte[] sBuffer = HexDataUtil.hexStringToBytes(str);
                    os.write(sBuffer, 0, sBuffer.length);
                    os.flush();
                    //用shutdownOutput()函数告诉服务端信息已经发送完成
                    socket.shutdownOutput();

                    //用于检查服务端的回复
                    //建立一个缓存，用于存放服务端回复的消息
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
                    e.printStackTrace();
                    Log.i("@@@@",e.toString());
                } catch (IOException e) {
                    e.printStackTrace();

                    // A Toast needs a Looper on this background thread. The loop quits once the
                    // short toast (2 s) has been shown and hidden, so Looper.loop() returns and
                    // this thread ends, as the success path does.
                    Looper.prepare();
                    // The toast text asks the user to check the IP address and port, the two
                    // values kept by SharedpreUtil.
                    Toast.makeText(mContext, "无法连接，请检查IP地址和端口号", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> Looper.myLooper().quit(), 3000);
                    Looper.loop();

                    // Runs only after Looper.loop returns, which is after the delayed quit fires
                    // about 3000 ms later.
                    Log.i("@@@@",e.toString());

                }
            }

        }.start();
    }

}
