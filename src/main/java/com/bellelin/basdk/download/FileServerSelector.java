/*
 * Picks a file server host and port and connects a ServerConnection to it; FileDownloader calls
 * this before any request. The address comes first from the "file_server" entry of the server map,
 * written as "host:port". If that entry is missing or empty, it comes from the "fileserver_info"
 * login config. Whatever is still unset then falls back to the login server IP and port 6667.
 * Nothing is tried without login info.
 */
package com.bellelin.basdk.download;

import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.command.ServerConnection;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.util.BAUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FileServerSelector {

    /**
     * Returns true at once for a connection that is already connected; otherwise returns the
     * result of the connect attempt.
     */
    public static boolean connect(ServerConnection connection) {
        if (!connection.isConnected()) {
            return tryConnect(connection);
        }
        return true;
    }

    private static boolean tryConnect(ServerConnection connection) {

        if (BAManager.getInstance().getLoginInfo() != null) {
            BAServerInfo info = new BAServerInfo();

            JSONObject info2 = BAUtil.getServerMapInfo();
            if (info2 != null) {
                try {
                    // getString throws JSONException when the key is missing, which leads to the
                    // same config fallback as an empty value.
                    String fileServer = info2.getString("file_server");

                    if (TextUtils.isEmpty(fileServer)) {
                        applyConfiguredServer(info);
                    } else {
                        // A value without a colon sets only the host and leaves port 0 for the
                        // default below. A non-numeric port throws NumberFormatException, which is
                        // not caught here.
                        String[] fileInfo = fileServer.split(":");
                        info.setIp(fileInfo[0]);
                        if (fileInfo.length > 1) {
                            info.setPort(Integer.valueOf(fileInfo[1]));
                        }
                    }
                } catch (JSONException e) {
                    applyConfiguredServer(info);
                }
            } else {
                applyConfiguredServer(info);

            }

            // Fills only what the earlier steps left unset, so a port found earlier is kept even
            // when the host falls back.
            if (TextUtils.isEmpty(info.getIp())) {
                info.setIp(BAManager.getInstance().getLoginInfo().getServerIp());
            }
            if (info.getPort() == 0) {
                info.setPort(6667);
            }
            return connection.connect(info);

        }

        return false;
    }

    private static void applyConfiguredServer(BAServerInfo info) {
        String fileserver_info =
                BAManager.getInstance().getLoginInfo().getConfig("fileserver_info");

        if (!TextUtils.isEmpty(fileserver_info)) { // 如果后台配置的文件服务器有值
            String domain = BAManager.getInstance().getLoginInfo().getServerIp();
            // Entries are separated by ";" and each is "host,port". For example,
            // "hostA,7000;hostB,7001" with login server "hostB" selects the second entry; with no
            // match the first entry is used.
            String[] fileserverInfos = fileserver_info.split(";");
            String custFileserverInfo = findServerEntry(domain, fileserverInfos);
            if (TextUtils.isEmpty(custFileserverInfo)) {
                String[] custFileserverInfos = fileserverInfos[0].split(",");
                info.setIp(custFileserverInfos[0]);
                info.setPort(Integer.valueOf(custFileserverInfos[1]));
            } else {
                String[] custFileserverInfos = custFileserverInfo.split(",");
                info.setIp(custFileserverInfos[0]);
                info.setPort(Integer.valueOf(custFileserverInfos[1]));
            }

        }
    }

    /**
     * Matches by substring, so an empty domain matches the first entry. Returns an empty string
     * when no entry matches.
     */
    private static String findServerEntry(String domain, String[] fileserverInfos) {
        for (String fileserverInfo : fileserverInfos) {
            if (fileserverInfo.contains(domain)) {

                return fileserverInfo;
            }
        }
        return "";
    }
}
