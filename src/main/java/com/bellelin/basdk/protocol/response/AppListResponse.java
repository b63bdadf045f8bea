package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Application list reply (264): the body is kept as text and parsed by parseAppList.
 */
public class AppListResponse extends BaseResponse {

    private String content;

    public AppListResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        // The content is stored without parsing, even for a failed reply.
        content = response.getBodyText();
    }

    public String getContent() {
        return content;
    }

    /**
     * Each &lt;a&gt; element is one app; its attributes are read by position (0 id, 1 name, 2 icon,
     * 3 desc, 5 url, 8 index, 9 code, 11 shown in chat list). Returns null when the XML cannot be
     * read.
     */
    public static List<BAApp> parseAppList(String body) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(body));
            int event = parser.getEventType();
            List<BAApp> appList = new ArrayList<BAApp>();
            BAApp app = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                if (event == XmlPullParser.START_TAG && tagName.equals("a")) {
                    app = new BAApp();
                    app.setId(parser.getAttributeValue(0));
                    app.setName(parser.getAttributeValue(1));
                    app.setIcon(parser.getAttributeValue(2));
                    app.setDesc(parser.getAttributeValue(3));
                    app.setUrl(parser.getAttributeValue(5));
                    app.setIndex(Integer.valueOf(parser.getAttributeValue(8)));
                    app.setCode(parser.getAttributeValue(9));
                    app.setShowInChatList(Integer.valueOf(parser.getAttributeValue(11)));
                } else if (event == XmlPullParser.END_TAG && tagName.equals("a")) {
                    appList.add(app);
                    app = null;
                }
                event = parser.next();
            }
            return appList;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
