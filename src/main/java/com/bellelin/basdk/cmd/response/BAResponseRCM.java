/*
 * Builds a BANormalMsg from a received message response, filling it from positional parameters,
 * named header properties and the body. A separate static parser turns an app_data XML string into
 * a BAApp. transResponse does nothing unless isCorrect() holds, so msg stays unset for an
 * incorrect response. The receiver header is split into parallel comma-joined ID and name strings.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BANormalMsg;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BAResponseRCM extends ABSResponse {

    public static final String TAG = "BAResponseRCM";

    private static final String contentType = "Content-Type", sendDate = "senddate",
            subject = "Subject", msgType = "MsgType", msgFlag = "MsgFlag",
            msgExtType = "MsgExtType", receiver = "Receive-Users",
            dataPath = "DataPath", openDate = "opendate", extData = "ExtData";

    private BANormalMsg msg;

    public BAResponseRCM(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {

        if (isCorrect()) {
            msg = new BANormalMsg();
            msg.setId(res.getParam(0));
            // Status is fixed at 4 whatever the response contains.
            msg.setStatus(4);
            msg.setFromID(res.getParam(1));
            msg.setSsid(res.getParam(2));
            msg.setFromName(res.getParam(3));
            // Integer.valueOf throws NumberFormatException if parameter 4 is not a decimal
            // integer, and nothing here catches it; the same holds for MsgFlag below.
            msg.setIsOpen(Integer.valueOf(res.getParam(4)));
            msg.setContentType(res.getProp(contentType));
            msg.setDate(res.getPropToLong(sendDate));
            msg.setSubject(res.getProp(subject));
            msg.setType(res.getPropToInt(msgType));
            msg.setFlag(Integer.valueOf(res.getProp(msgFlag)));
            msg.setMsgExtType(res.getProp(msgExtType));
            msg.setOpenDate(res.getPropToLong(openDate));
            msg.setExtData(res.getProp(extData));
            // receivers come as "id;name|id;name|..."
            String[] tmp = res.getProp(receiver).split("\\|");
            StringBuffer idBuffer = new StringBuffer(), nameBuffer = new StringBuffer();
            for (int i = 0, size = tmp.length; i < size; i++) {
                String str = tmp[i];
                // The -1 limit keeps a trailing empty name, and the length check gives an empty
                // name when there is no semicolon. For "a;Ann|b" the results are receivers "a,b"
                // and names "Ann,".
                String[] parts = str.split(";", -1);
                idBuffer.append(parts[0]);
                nameBuffer.append(parts.length > 1 ? parts[1] : "");
                // Commas go only between entries, so both strings have the same number of
                // separators.
                if (i != size - 1) {
                    idBuffer.append(",");
                    nameBuffer.append(",");
                }

            }
            msg.setReceivers(idBuffer.toString());
            msg.setRecNames(nameBuffer.toString());
            msg.setDataPath(res.getProp(dataPath));
            msg.setBody(res.getContent());
        }
    }

    public BANormalMsg getMsg() {
        return msg;
    }

    public static BAApp parseXml(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int Event = parser.getEventType();
            BAApp app = null;

            // Only START_TAG events are acted on. The app_data tag must come before its child
            // tags, since they write into the BAApp it creates. A later app_data replaces the
            // earlier object.
            while (Event != XmlPullParser.END_DOCUMENT) {
                String TagName = parser.getName();
                switch (Event) {
                    case XmlPullParser.START_TAG:
                        if (TagName.equals("app_data")) {
                            app = new BAApp();
                        } else if (TagName.equals("app_name")) {
                            app.setName(parser.nextText());
                        } else if (TagName.equals("app_code")) {
                            app.setCode(parser.nextText());
                        } else if (TagName.equals("url_mobile")) {
                            app.setUrl(parser.nextText());
                        } else if (TagName.equals("target_type")) {
                            // A non-numeric target_type throws NumberFormatException, which
                            // neither catch block handles.
                            app.setTargetType(Integer.valueOf(parser.nextText()));
                        } else if (TagName.equals("desc")) {
                            app.setDesc(parser.nextText());
                        } else if (TagName.equals("icon")) {
                            app.setIcon(parser.nextText());
                        } else if (TagName.equals("title")) {
                            app.setTitle(parser.nextText());
                        } else if (TagName.equals("ext")) {
                            app.setExtData(parser.nextText());
                        }
                        break;
                }
                Event = parser.next();
            }
            // Null when no app_data tag was seen.
            return app;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a parse or read error.
        return null;
    }

}
