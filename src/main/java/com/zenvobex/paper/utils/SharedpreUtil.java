/*
 * Saves the server port and IP in two separate private preference files, "port" and "ip".
 * SocketUtil reads them back before each send, so a saved change applies to the next connection
 * without restarting anything.
 */
package com.zenvobex.paper.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreUtil {
    /*
    *  保存端口号
    */
    public static void savePort(Context context, int port){
        SharedPreferences settings = context.getSharedPreferences("port",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("getPort",port);
        // commit writes synchronously and returns whether it succeeded; that result is discarded
        // here.
        editor.commit();

    }

    public static int getPort(Context context){
        SharedPreferences settings = context.getSharedPreferences("port",Context.MODE_PRIVATE);
        // Returns 0 when savePort has never run.
        return settings.getInt("getPort",0);
    }

      /*
    *  保存ip
    */
    public static void saveIp(Context context, String ip){
        SharedPreferences settings = context.getSharedPreferences("ip",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("getIp",ip);
        editor.commit();

    }

    public static String getIp(Context context){
        SharedPreferences settings = context.getSharedPreferences("ip",Context.MODE_PRIVATE);
        // Returns the default until saveIp has run.
        return settings.getString("getIp","");
    }
}
