/*
 * Turns a login reply into either an error code with a mobile property or a filled BALoginInfo,
 * choosing the branch by isCorrect(), so the other branch's fields stay at their defaults: null
 * login info, or error code 0 and null mobile. A successful reply also reinitialises the
 * BAEncryptUtil singleton from its msgtoken and msgencrypt properties, so every later caller of
 * that singleton sees the new settings. parseRoleXML uses no instance state.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.utilites.encrypt.BAEncryptUtil;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BAResponseLGN extends ABSResponse {
    public static final String TAG = "BAResponseLGN";
    private BALoginInfo loginInfo;
    private int errorCode;
    private String mobile;

    public BAResponseLGN(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (!isCorrect()) {
            // On failure, param 0 holds the numeric error code and mobile is read by property name
            // rather than by position.
            errorCode = res.getParamToInt(0);
            mobile = res.getProp("mobile");
        } else {
            loginInfo = new BALoginInfo();
            loginInfo.setUserID(res.getParam(0));
            loginInfo.setSSID(res.getParam(1));
            loginInfo.setAccount(res.getParam(2));
            loginInfo.setUserName(res.getParam(3));
            loginInfo.setSessionID(res.getParam(4));
            loginInfo.setServerID(res.getParam(5));
            loginInfo.setLifeTime(res.getParam(6));
            // Admin is set only when param 7 is exactly "1"; any other value, such as "0" or
            // "true", gives false.
            if (res.getParam(7).equals("1")) {
                loginInfo.setAdmin(true);
            } else {
                loginInfo.setAdmin(false);
            }
            loginInfo.setSTime(res.getProp("stime"));
            loginInfo.setBody(res.getContent());
            loginInfo.setConfigMap(res.getAllProps());

            // 设置消息加密密钥
            BAEncryptUtil.getInstance().init(res.getProp("msgtoken"),
                    res.getPropToInt("msgencrypt"));
        }
    }

    public BALoginInfo getLoginInfo() {
        return loginInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Walks the XML events and returns the s2 attribute of an i element whose s1 is
     * net_speed_upload_limit, with the last match winning; <r><i s1="net_speed_upload_limit"
     * s2="512"/></r> gives "512". No match, or a parse or IO error, gives the empty string.
     */
    public String parseRoleXML(String xml) {
        try {
            String s = "";
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int Event = parser.getEventType();
            while (Event != XmlPullParser.END_DOCUMENT) {
                String TagName = parser.getName();
                switch (Event) {
                    case XmlPullParser.START_TAG:
                        if (TagName.equals("i")) {
                            String value = parser.getAttributeValue(null, "s1");
                            if (value.equals("net_speed_upload_limit")) {
                                s = parser.getAttributeValue(null, "s2");
                            }
                        }
                        break;
                    default:
                        break;
                }
                Event = parser.next();
            }
            return s;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
