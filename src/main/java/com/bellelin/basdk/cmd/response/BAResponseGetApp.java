/*
 * Keeps the raw content of an app list response and offers a static parser that turns such XML
 * into BAApp objects. transResponse stores the content whether or not isCorrect() is true, and
 * callers pass getContent() to parseXml when they need the list. parseXml builds one BAApp per a
 * element and returns null if the XML cannot be read.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAApp;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Name:返回简易版应用列表<br>
 */
public class BAResponseGetApp extends ABSResponse {

    private String content;

    public BAResponseGetApp(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        this.content = res.getContent();
    }

    public String getContent() {
        return content;
    }

    public static List<BAApp> parseXml(String body) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // Input comes from a string reader, so no encoding is set and the string's characters
            // are used as they are.
            parser.setInput(new StringReader(body));

            int event = parser.getEventType();
            List<BAApp> appList = new ArrayList<BAApp>();
            BAApp app = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName() is read for every event before the switch, but its result is only used
                // for START_TAG and END_TAG.
                String tagName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // A new BAApp is made for every start tag, but it is filled only for a
                        // elements and added only on the matching a end tag.
                        app = new BAApp();
                        if (tagName.equals("a")) {
                            // Attributes are read by position, not by name (indexes 0 to 3, 5, 8,
                            // 9 and 11), so the attribute order in the XML must stay fixed.
                            // Positions 4, 6, 7 and 10 are skipped.
                            app.setId(parser.getAttributeValue(0));
                            app.setName(parser.getAttributeValue(1));
                            app.setIcon(parser.getAttributeValue(2));
                            app.setDesc(parser.getAttributeValue(3));
                            app.setUrl(parser.getAttributeValue(5));
                            // Positions 8 and 11 must hold integer strings. NumberFormatException
                            // is not caught here and escapes parseXml.
                            app.setIndex(Integer.valueOf(parser.getAttributeValue(8)));
                            app.setCode(parser.getAttributeValue(9));
                            app.setShowInChatList(Integer.valueOf(parser.getAttributeValue(11)));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equals("a")) {
                            appList.add(app);
                            // Resetting app after it is added keeps one object per a element in
                            // the list.
                            app = null;
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
            return appList;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is reached only after a parse or read exception, so callers get null rather than a
        // partial list.
        return null;
    }

}
