package com.bellelin.basdk.protocol.response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * User info reply (205): param 0 is the user id (getContent), the body lists the properties as
 * &lt;i s1="KEY"&gt;value&lt;/i&gt;.
 */
public class PropertiesResponse extends BaseResponse {

    private String content;
    private Map<String, String> properties;

    public PropertiesResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            content = response.getParam(0);
            properties = new HashMap<String, String>();
            InputStream stream = response.getBodyStream();
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(stream, "UTF8");
                int event = parser.getEventType();
                String key = "";
                String value = "";
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && "i".equals(parser.getName())) {
                        key = parser.getAttributeValue("", "s1");
                        value = "";
                    } else if (event == XmlPullParser.TEXT) {
                        value = parser.getText();
                        // BIRTHDAY drops its last three characters when longer than three.
                        if (key.equals("BIRTHDAY") && value.length() > 3) {
                            value = value.substring(0, value.length() - 3);
                        }
                    } else if (event == XmlPullParser.END_TAG && "i".equals(parser.getName())) {
                        properties.put(key, value);
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
