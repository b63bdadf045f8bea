/*
 * Two helpers for the request layer. readStream hands a response body and its fileenc parameter to
 * a StreamCallback, inflating the body first when the datazip parameter is 1. putUserParams writes
 * a list of users into request headers grouped by ssid. In the compressed case the whole body is
 * inflated into memory before the callback sees it; otherwise the callback reads the live body
 * stream, which readStream then closes.
 */
package com.bellelin.basdk.util;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.GroupMembersRemoveRequest;
import com.bellelin.basdk.protocol.response.ResponseReader;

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

public class StreamUtil {

    public static void readStream(ResponseReader response, StreamCallback callback) {
        String encoding = response.getParam("fileenc");
        boolean datazip = response.getIntParam("datazip") == 1;
        // In the compressed path the callback reads a ByteArrayInputStream over the inflated
        // bytes, and any exception from inflating or from the callback is logged and swallowed.
        if (datazip) {
            try {
                InputStream inputStream = response.getBodyStream();
                callback.onStream(new ByteArrayInputStream(inflate(inputStream)), encoding);
            } catch (Exception e) {
                SdkLogger.error("BACmdUtil", "", e);
            }

        } else {
            InputStream is = response.getBodyStream();

            // Only XmlPullParserException and IOException from the callback are logged here. Other
            // exceptions propagate, but the finally block still closes the body stream first.
            try {
                callback.onStream(is, encoding);
            } catch (XmlPullParserException e) {
                SdkLogger.error("BACmdUtil", "", e);
            } catch (IOException e) {
                SdkLogger.error("BACmdUtil", "", e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    SdkLogger.error("BACmdUtil", "", e);
                }

            }

        }
    }

    private static byte[] inflate(InputStream in) {
        int len = 1024;
        InflaterInputStream decompresserStream = new InflaterInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

        try {
            byte[] buffer = new byte[1024];

            // each read asks for at most as many bytes as the previous one returned
            while ((len = decompresserStream.read(buffer, 0, len)) > 0) {
                // For example, after a short read of 300 bytes every later read asks for at most
                // 300, so the chunk size can only stay the same or shrink.
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // On a read error the bytes inflated so far are still returned, so the caller may get
            // a truncated body.
            e.printStackTrace();
        }

        byte[] requestData = out.toByteArray();

        try {
            // The lengths are logged at error level; the inflated body itself, as UTF-8 text, only at
            // debug level, which a release (not debuggable) build does not print.
            SdkLogger.error("decompress zip", "byte length" + requestData.length);
            String text = new String(requestData, "utf8");
            SdkLogger.debug("decompress zip", "" + text);
            SdkLogger.error("decompress zip", "str length " + text.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return requestData;
    }

    // Groups the users by ssid: "ssids" lists the ssids, "ssidN_userinfos" the users of the N-th one.
    public static void putUserParams(BaseRequest request, List<BAUser> chatUser) {
        // Nothing is written when the list or the request is null or the list is empty, so the
        // later trailing-character deletions always have something to remove.
        if (chatUser != null && request != null && chatUser.size() != 0) {
            // userSsids keeps the ssids in first-seen order, which fixes their 1-based numbering
            // in the header names; map holds each ssid's users in input order.
            List userSsids = new ArrayList();
            Map map = new HashMap();

            List userids;
            for (BAUser user : chatUser) {
                if (userSsids.contains(user.getSsid())) {
                    ((List)map.get(user.getSsid())).add(user);
                } else {
                    userSsids.add(user.getSsid());
                    userids = new ArrayList();
                    userids.add(user);
                    map.put(user.getSsid(), userids);
                }
            }

            StringBuilder ssids = new StringBuilder();
            StringBuilder[] userInfos = new StringBuilder[userSsids.size()];
            StringBuilder[] idInfos = new StringBuilder[userSsids.size()];

            // For users A (s1), B (s2) and C (s1) this yields ssids s1,s2, then ssid1_userinfos
            // set to A-id;A-name|C-id;C-name and ssid2_userinfos set to B-id;B-name.
            for(int i = 0; i < userSsids.size(); ++i) {
                String ssid = (String)userSsids.get(i);
                ssids.append(ssid).append(",");
                userInfos[i] = new StringBuilder();
                userInfos[i].append("ssid").append(i + 1).append("_userinfos");
                userids = (List)map.get(ssid);
                idInfos[i] = new StringBuilder();

                // Each user is written as id;name, or only id for a GroupMembersRemoveRequest, with
                // entries joined by "|".
                for (BAUser user : (List<BAUser>)userids) {
                    idInfos[i].append(user.getID());
                    if (!(request instanceof GroupMembersRemoveRequest)) {
                        idInfos[i].append(";").append(user.getName());
                    }

                    idInfos[i].append("|");
                }

                // Removes the trailing pipe. Each group holds at least one user, so the builder is
                // never empty here.
                idInfos[i].deleteCharAt(idInfos[i].length() - 1);
            }

            ssids.deleteCharAt(ssids.length() - 1);
            request.setHeader("ssids", ssids.toString());

            for(int j = 0; j < userInfos.length; ++j) {
                request.setHeader(userInfos[j].toString(), idInfos[j].toString());
            }
        }

    }

    public interface StreamCallback {
        /**
         * This may throw parse or I/O errors. In the plain path readStream logs those two types
         * instead of passing them to its caller.
         */
        void onStream(InputStream stream, String encoding) throws XmlPullParserException, IOException;
    }
}
