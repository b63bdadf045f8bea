/*
 * On success, reads the first parameter as id and parses the body stream's XML into a map from
 * each <i> element's key to its text. On failure, map and id stay null. Any exception while
 * parsing is printed and swallowed, so the map may then hold only the entries read before the
 * error. The finally block closes the stream whether or not parsing succeeded.
 */
package com.bellelin.basdk.protocol.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MapResponse extends BaseResponse {

    private Map<String, String> map;
    private String id;

    public MapResponse(DefaultResponse data) {
        super(data);
    }


    @Override
    protected void parseBody(DefaultResponse data) {
        if (isSuccess()) {
            InputStream inputStream = data.getBodyStream();
            id = data.getParam(0);
            // Created before parsing because parseMap writes into this field instead of returning
            // a map.
            map = new HashMap<>();
            try {
                parseMap(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getId() {
        return id;
    }

    // each <i s1="key"> element maps its key to the last text read before its end tag
    private void parseMap(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(stream, "UTF8");
        // val is not reset between elements: for example <i s1="a">x</i><i s1="b"/> maps both a
        // and b to "x".
        String key = "";
        String val = "";
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("i".equals(parser.getName())) {
                        key = parser.getAttributeValue("", "s1");
                    }
                    break;
                case XmlPullParser.END_TAG:

                    if ("i".equals(parser.getName())) {
                        // HashMap.put replaces an earlier value, so a repeated key keeps the value
                        // of its last element.
                        map.put(key, val);
                    }
                    break;
                case XmlPullParser.TEXT:
                    val = parser.getText();
                    break;
            }
            eventType = parser.next();
        }
    }
}
