/*
 * Reads a user ID from the first parameter and builds a key-value map from an XML body stream of i
 * elements, only when isCorrect() holds. transResponse creates the map, hands the stream to
 * parseXml, and closes the stream in a finally block whether parsing succeeds or fails. Any parse
 * exception is printed and swallowed, so the map keeps the entries read before the failure.
 */
package com.bellelin.basdk.cmd.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BAResponseSUI extends ABSResponse {

    private String userID;
    private Map<String, String> infosMap;

    public BAResponseSUI(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (isCorrect()) {
            InputStream infos = res.getContentStream();
            userID = res.getParam(0);
            // The map must exist before parsing because parseXml writes straight into this field.
            infosMap = new HashMap<String, String>();
            try {
                parseXml(infos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    infos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public Map<String, String> getInfosMap() {
        return infosMap;
    }

    public String getUserID() {
        return userID;
    }

    private void parseXml(InputStream xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(xml, "UTF8");
        int Event = parser.getEventType();
        // The value is reset at each i start tag, so an i element with no text gets an empty
        // value.
        String key = "";
        String value = "";
        // each <i s1="key">value</i> becomes one map entry
        while (Event != XmlPullParser.END_DOCUMENT) {
            switch (Event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("i".equals(name)) {
                        // getAttributeValue returns null when s1 is missing, and HashMap accepts
                        // null as a key.
                        key = parser.getAttributeValue("", "s1");
                        value = "";
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Only the last text event before the closing tag is kept, so in <i
                    // s1="k">ab<b/>cd</i> the stored value is "cd".
                    value = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if ("i".equals(name)) {
                        // A repeated key overwrites the earlier value.
                        infosMap.put(key, value);
                    }
                    break;
            }
            Event = parser.next();
        }
    }

}
