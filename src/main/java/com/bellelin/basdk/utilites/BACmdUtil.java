/*
 * Helpers that move payloads between request and response objects and structured data.
 * parseCmdContent reads the response's fileenc and datazip properties and inflates the content
 * through decompress when datazip is 1. It then hands the resulting stream and the encoding to an
 * XmlContent parser supplied by the caller. changeUsersToCmd works in the other direction: it
 * groups a user list by ssid and writes the groups into request properties.
 */
package com.bellelin.basdk.utilites;

import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestGRU;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.data.BAUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import org.xmlpull.v1.XmlPullParserException;

public class BACmdUtil {

    public static final String TAG = "BACmdUtil";

    private static final String datazip = "datazip";

    private static final String fileenc = "fileenc";

    public static final String SSIDS = "ssids";

    /**
     * Callback that receives the payload stream and the encoding read from fileenc.
     * parseCmdContent logs the exceptions it throws and does not pass them on.
     */
    public interface XmlContent {

        void parseXml(InputStream xmlInputstream, String enc) throws XmlPullParserException, IOException;
    }

    /**
     * 从BAResponse对象中取出XML格式数据的方法
     */
    public static void parseCmdContent(BAResponse cmdReceive, XmlContent content) {
        String enc = cmdReceive.getProp(fileenc);
        // Only a datazip value of exactly 1 selects the inflate path; any other value reads the
        // content as it is.
        boolean isZip = cmdReceive.getPropToInt(datazip) == 1;
        if (isZip) {
            try {
                // decompress reads the whole stream into memory first, so the parser gets a
                // byte-array stream over the inflated data.
                InputStream is = new ByteArrayInputStream(decompress(cmdReceive.getContentStream()));
                content.parseXml(is, enc);
            } catch (Exception e) {
                BALog.e(TAG, "", e);
            }
        } else {
            InputStream is = cmdReceive.getContentStream();
            try {
                content.parseXml(is, enc);
            } catch (XmlPullParserException e) {
                BALog.e(TAG, "", e);
            } catch (IOException e) {
                BALog.e(TAG, "", e);
            } finally {
                // In the uncompressed path, the content stream is closed here even when parsing
                // fails.
                try {
                    is.close();
                } catch (IOException e) {
                    BALog.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * 解压函数，目前服务器发回的压缩数据可用此函数进行解压
     * 
     * @param is
     *            必须传入可以读出连续的UTF-8编码数据的InputStream
     */
    private static byte[] decompress(InputStream is) {
        InflaterInputStream iis = new InflaterInputStream(is);
        ByteArrayOutputStream o = new ByteArrayOutputStream(1024);
        try {
            // i holds both the requested length and the count just read, so after a short read
            // each later read asks for no more than that count. The loop ends when read returns -1
            // at the end of the inflated data.
            int i = 1024;
            byte[] buf = new byte[i];
            while ((i = iis.read(buf, 0, i)) > 0) {
                o.write(buf, 0, i);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // If an IOException stops the loop, the bytes inflated before it are still returned.
        byte[] array = o.toByteArray();

        try {
            BALog.e("decompress zip", "byte length" + array.length);
            // The inflated bytes are decoded as UTF-8 only for logging; the returned array is left
            // as it is.
            String xml = new String(array, "utf8");

            BALog.d("decompress zip", xml + "");
            BALog.e("decompress zip", "str length " + xml.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * 转换集合参数为命令条的方法 使用该方法，才可以发送大数据量的集合命令,如果users参数集合不为NULL
     * 并且包含BAUser数据，命令参数会以集合形式设置，而且直接的参数设置无效。 数据集合为空值的话，用正常的命令发送方式
     * 
     * @param request
     *            命令对象
     * @param users
     *            BAUser的集合
     */
    public static void changeUsersToCmd(BARequest request, List<BAUser> users) {

        // Null or empty input leaves the request unchanged, so any properties set directly on it
        // stay in effect.
        if (users == null || request == null || users.size() == 0) {
            return;
        }
        List<String> ssids = new ArrayList<String>();// 用户所在组线程标识
        Map<String, List<BAUser>> ssidUsers = new HashMap<String, List<BAUser>>();// 组线程标识对应用户信息
        // Groups users by ssid, while ssids keeps the order in which each ssid first appears; that
        // order sets the number in each property key. A null ssid forms its own group and is
        // written out as the text null.
        for (BAUser user : users) {
            if (ssids.contains(user.getSsid())) {
                List<BAUser> thisUsers = ssidUsers.get(user.getSsid());
                thisUsers.add(user);
            } else {
                ssids.add(user.getSsid());
                List<BAUser> thisUsers = new ArrayList<BAUser>();
                thisUsers.add(user);
                ssidUsers.put(user.getSsid(), thisUsers);
            }
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder[] userinfos = new StringBuilder[ssids.size()];
        StringBuilder[] userValues = new StringBuilder[ssids.size()];
        for (int i = 0; i < ssids.size(); i++) {
            sb.append(ssids.get(i));
            sb.append(",");
            userinfos[i] = new StringBuilder();
            // Keys are numbered from 1: the users of the first ssid go under ssid1_userinfos,
            // those of the second under ssid2_userinfos.
            userinfos[i].append("ssid");
            userinfos[i].append(i + 1);
            userinfos[i].append("_userinfos");
            List<BAUser> tgusers = ssidUsers.get(ssids.get(i));
            userValues[i] = new StringBuilder();
            for (BAUser user : tgusers) {
                userValues[i].append(user.getID());
                // For BARequestGRU each entry is the ID alone; for any other request it is
                // ID;name.
                if (!(request instanceof BARequestGRU)) {
                    userValues[i].append(";");
                    userValues[i].append(user.getName());
                }
                userValues[i].append("|");
            }
            // Removes the trailing |. Each group holds at least one user, so the builder is never
            // empty here.
            userValues[i].deleteCharAt(userValues[i].length() - 1);
        }
        // Worked example: users (ssid s1, ID 1, name a), (s2, 2, b) and (s1, 3, c) give ssids =
        // s1,s2, ssid1_userinfos = 1;a|3;c and ssid2_userinfos = 2;b.
        sb.deleteCharAt(sb.length() - 1);
        request.setProp(SSIDS, sb.toString());
        for (int i = 0; i < userinfos.length; i++) {
            request.setProp(userinfos[i].toString(), userValues[i].toString());
        }
    }
}
