/*
 * Makes sure a BASocketExManager is connected to the file transfer server, connecting it when
 * needed. The server address is resolved in order: the "file_server" entry of the server map, then
 * the fileserver_info list in the login config, then the login server itself, with port 6667 as
 * the last fallback. Without login info, no connection is attempted and false is returned.
 */
package com.bellelin.basdk.filetransfer;

import android.text.TextUtils;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.manager.BASocketExManager;
import com.bellelin.basdk.utilites.BAUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects a {@link BASocketExManager} to the file transfer server.
 */
public class BAFileNetworkUtil {

    public static final String TAG = "BAFileNetworkFactory";

    /**
     * Key read from the login config; its value is a ';'-separated list of "host,port" entries.
     */
    private static final String FILE_SERVER_INFO = "fileserver_info";

    /**
     * Becoming part of file transfer needs to judge whether server is connected.
     *
     * @param network {@link BASocketExManager} 对象
     * @return boolean 是否已经连接
     */
    public static boolean checkConnection(BASocketExManager network) {
        // Only connects when the manager reports it is not connected; an existing connection is
        // reused as is.
        if (!network.isConnected()) {
            return connectServer(network);
        }
        return true;
    }

    /**
     * Connect server.
     *
     * @param network {@link BASocketExManager} object
     * @return boolean
     */
    private static boolean connectServer(BASocketExManager network) {
        boolean retValue = false;
        // Every step below reads the login info, so without it the method returns false without
        // connecting.
        if (BAIM.getInstance().getLoginInfo() != null) {
            BAServerInfo serverInfo = new BAServerInfo();
            JSONObject serverMapInfo = BAUtil.getServerMapInfo();

            if (serverMapInfo != null) {
                try {
                    String file_server = serverMapInfo.getString("file_server");
                    if (TextUtils.isEmpty(file_server)) {
                        setServerAndPort(serverInfo);
                    } else {
                        // Expects "host:port"; a value without a colon leaves the port unset, and
                        // a non-numeric port throws NumberFormatException.
                        String[] info = file_server.split(":");
                        serverInfo.setIp(info[0]);
                        if (info.length > 1) {
                            serverInfo.setPort(Integer.valueOf(info[1]));
                        }
                    }
                } catch (JSONException e) {
                    // A missing "file_server" key throws JSONException and falls back to the
                    // config list.
                    setServerAndPort(serverInfo);
                }
            } else {
                setServerAndPort(serverInfo);
            }
            // If neither source gave a host, for example when fileserver_info is empty, the login
            // server is used.
            if (TextUtils.isEmpty(serverInfo.getIp())) {
                serverInfo.setIp(BAIM.getInstance().getLoginInfo().getLoginServer());
            }
            // A port of 0 means none was set, so 6667 is used.
            if (serverInfo.getPort() == 0) {
                serverInfo.setPort(6667);
            }

            retValue = network.connectServerEx(serverInfo);
        }

        return retValue;
    }

    private static void setServerAndPort(BAServerInfo serverInfo) {
        // 这里是文件上传下载的服务器列表，从登录信息的配置中读取。
        // 如果获取不到，则使用现用户登录的服务。
        String fileServerInfo = BAIM.getInstance().getLoginInfo().getConfig(FILE_SERVER_INFO);
        // With an empty or missing list, serverInfo is left unchanged and connectServer's
        // fallbacks apply.
        if (!TextUtils.isEmpty(fileServerInfo)) {
            // server1,port1;server2,port2;...
            // 首先，判断当前用户登录的的服务是否在此列表中，如果在，则使用该服务器进行上传或下载
            // 否则，直接使用该列表中的第一条服务信息
            String loginServer = BAIM.getInstance().getLoginInfo().getLoginServer();
            String[] serverInfoArr = fileServerInfo.split(";");

            // For example, login server "b" and list "a,7000;b,7001" pick "b,7001"; if "b" is not
            // in the list, "a,7000" is used.
            String info = isHaveLoginServer(loginServer, serverInfoArr);
            if (TextUtils.isEmpty(info)) {
                // 不存在列表当中
                info = serverInfoArr[0];

                String[] serverInfoItem = info.split(",");
                serverInfo.setIp(serverInfoItem[0]);
                // Each entry must hold a comma and a numeric port; otherwise split or
                // Integer.valueOf throws here.
                serverInfo.setPort(Integer.valueOf(serverInfoItem[1]));
            } else {
                String[] serverInfoItem = info.split(",");
                serverInfo.setIp(serverInfoItem[0]);
                serverInfo.setPort(Integer.valueOf(serverInfoItem[1]));
            }
        }
    }

    private static String isHaveLoginServer(String loginServer, String[] serverArr) {
        for (String one : serverArr) {
            // Uses a substring test, so the first entry whose text contains the login server
            // string is returned, not only an exact host match.
            if (one.contains(loginServer)) {
                // 包含该服务，且获得服务信息
                return one;
            }
        }
        return "";
    }

}
