/*
 * Turns a successful message response into a BANormalMsg. The first five parameters give id,
 * sender, ssid, sender name and open flag, and the headers fill type, dates, subject and extra
 * data. The body text becomes the message body. Receive-Users is flattened into matching
 * comma-separated id and name strings, and the id string is stored both as the receiver ids and as
 * the to-id. The static parseApp is separate: it turns an XML string into a BAApp.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BANormalMsg;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MsgResponse extends BaseResponse {

    private BANormalMsg msg;


    public MsgResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        if (isSuccess()) {
            msg = new BANormalMsg();
            msg.setId(data.getParam(0));
            // Status is set to 4 for every parsed message, whatever the response contains.
            msg.setStatus(4);
            msg.setFromID(data.getParam(1));
            msg.setSsid(data.getParam(2));
            msg.setFromName(data.getParam(3));
            // Integer.valueOf throws NumberFormatException if parameter 4 is not a whole number;
            // nothing here catches it.
            msg.setIsOpen(Integer.valueOf(data.getParam(4)));
            msg.setContentType(data.getHeader("Content-Type"));
            msg.setDate(data.getLongHeader("senddate"));
            msg.setSubject(data.getHeader("Subject"));
            msg.setType(data.getIntHeader("MsgType"));
            // MsgFlag is parsed the same way, so a missing or non-numeric value also throws out of
            // parseBody.
            msg.setFlag(Integer.valueOf(data.getHeader("MsgFlag")));
            msg.setMsgExtType(data.getHeader("MsgExtType"));
            msg.setOpenDate(data.getLongHeader("opendate"));
            msg.setExtData(data.getHeader("ExtData"));
            // "Receive-Users" is a '|'-separated list of "id;name" entries
            String[] receiveUser = data.getHeader("Receive-Users").split("\\|");
            // Ids and names are appended in step, so the i-th entry of each string belongs to the
            // same user.
            StringBuffer receiveUserIds = new StringBuffer();
            StringBuffer receiveUserNames = new StringBuffer();
            int length = receiveUser.length;
            for (int i = 0; i < length; i++) {
                String user = receiveUser[i];
                // The limit -1 keeps trailing empty strings, so "5;" yields ["5", ""] instead of
                // dropping the empty name.
                String[] parts = user.split(";", -1);
                receiveUserIds.append(parts[0]);
                // An entry without ';' gets an empty name.
                // For example "1;A|2;B" gives ids "1,2" and names "A,B".
                receiveUserNames.append(parts.length > 1 ? parts[1] : "");
                // A comma goes between entries but never after the last one. An empty
                // Receive-Users header still yields one entry, with an empty id and name.
                if (i != length - 1) {
                    receiveUserIds.append(",");
                    receiveUserNames.append(",");
                }

            }
            msg.setReceiveUserIds(receiveUserIds.toString());
            msg.setToID(receiveUserIds.toString());
            msg.setReceiveUserNames(receiveUserNames.toString());
            msg.setDataPath(data.getHeader("DataPath"));
            msg.setBody(data.getBodyText());
        }
    }

    public BANormalMsg getMsg() {
        return msg;
    }

    /**
     * Expects <app_data> to come before its child elements, since each recognised child writes
     * into the app created there.
     */
    public static BAApp parseApp(String content) {
        XmlPullParser parser;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(content));

            int eventType = parser.getEventType();
            BAApp app = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String typeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (typeName.equals("app_data")) {
                            app = new BAApp();
                        } else if (typeName.equals("app_name")) {
                            app.setName(parser.nextText());
                        } else if (typeName.equals("app_code")) {
                            app.setVersion(parser.nextText());
                        } else if (typeName.equals("url_mobile")) {
                            app.setDescription(parser.nextText());
                        } else if (typeName.equals("target_type")) {
                            // target_type must be a whole number; a NumberFormatException from
                            // Integer.valueOf is not among the caught exceptions and leaves the
                            // method.
                            app.setSortOrder(Integer.valueOf(parser.nextText()).intValue());
                        } else if (typeName.equals("desc")) {
                            app.setUrl(parser.nextText());
                        } else if (typeName.equals("icon")) {
                            app.setIcon(parser.nextText());
                        } else if (typeName.equals("title")) {
                            app.setDeveloper(parser.nextText());
                        } else if (typeName.equals("ext")) {
                            app.setRemark(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
            // Returns null when the content holds no <app_data> element.
            return app;

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a parser or IO error, which is printed first.
        return null;
    }

}
