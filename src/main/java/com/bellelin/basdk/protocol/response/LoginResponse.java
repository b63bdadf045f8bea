/*
 * Parses a login reply in one of two ways, chosen by isSuccess(). On failure it keeps an int
 * result code from param 0 and the mobile param, and loginInfo stays null. On success it fills a
 * BALoginInfo from params 0 to 7, named params, the body text and the headers, then initializes
 * the shared SessionKey. parseUploadLimit does not use the response; it scans a separate XML
 * string for an upload speed setting.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.crypto.SessionKey;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginResponse extends BaseResponse {

    private BALoginInfo loginInfo;
    private int resultCode;
    private String mobile;

    public LoginResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (!isSuccess()) {
            // Param 0 is read as an int only on the failure path; on success the same position
            // holds the client secret.
            resultCode = response.getIntParam(0);
            mobile = response.getParam("mobile");
        } else {
            loginInfo = new BALoginInfo();
            loginInfo.setClientSecret(response.getParam(0));
            loginInfo.setClientId(response.getParam(1));
            loginInfo.setUserId(response.getParam(2));
            loginInfo.setCallbackUrl(response.getParam(3));
            loginInfo.setExtraUrl(response.getParam(4));
            loginInfo.setTicket(response.getParam(5));
            loginInfo.setSignKey(response.getParam(6));
            loginInfo.setAutoLogin(response.getParam(7).equals("1"));
            loginInfo.setExpireTime(response.getParam("stime"));
            loginInfo.setSessionKey(response.getBodyText());
            loginInfo.addExtras(response.getHeaders());

            // Parsing a successful response also sets the SessionKey singleton from the msgtoken
            // param and the msgencrypt header, so this parse has an effect beyond this object.
            String msgToken = response.getParam("msgtoken");
            int encryptType = response.getIntHeader("msgencrypt");
            SessionKey.getInstance().init(msgToken, encryptType);
        }
    }

    public BALoginInfo getLoginInfo() {
        return loginInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns s2 of the last i element whose s1 is net_speed_upload_limit, because later matches
     * overwrite earlier ones. For example, an i element with s1 net_speed_upload_limit and s2
     * "512" gives "512". It returns an empty string when nothing matches, when parsing fails or
     * when the input is empty.
     */
    public String parseUploadLimit(String result) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(result));
            int eventType = parser.getEventType();
            String speed = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is read on every event but used only for START_TAG, where it is the
                // element name.
                String eltName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (eltName.equals("i")) {
                            if (parser.getAttributeValue(null, "s1").equals(
                                    "net_speed_upload_limit")) {
                                speed = parser.getAttributeValue(null, "s2");
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return speed;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
