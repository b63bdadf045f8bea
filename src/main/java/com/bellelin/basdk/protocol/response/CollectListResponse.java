/*
 * Parses a successful response's XML body into a list of BACollect items. parseBody creates the
 * list before checking success, so getCollects returns an empty list when the response failed. On
 * success it hands the body stream to StreamUtil.readStream, whose callback runs parseCollects.
 * Each <m> start tag begins an item from its s1 to s6 attributes, and a nested <d> element
 * supplies the content text. The closing </m> appends the item.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CollectListResponse extends BaseResponse {


    private ArrayList<BACollect> collects;

    public CollectListResponse(DefaultResponse defaultResponse) {
        super(defaultResponse);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        collects = new ArrayList<BACollect>();
        if (isSuccess()) {
            StreamUtil.readStream(data, new StreamUtil.StreamCallback() {
                @Override
                public void onStream(InputStream stream, String charset)
                        throws XmlPullParserException, IOException {
                    parseCollects(stream,charset);
                }
            });
        }
    }

    private void parseCollects(InputStream stream, String charset)
            throws XmlPullParserException, IOException {
        XmlPullParser parser;
        parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(stream, "UTF8");
        int eventType = parser.getEventType();
        // Starts non-null, so a <d> seen before the first <m> writes content onto this
        // placeholder, which reaches the list only if an </m> end tag follows.
        BACollect collect = new BACollect();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("m".equalsIgnoreCase(name)) {
                        collect = new BACollect();
                        collect.setId(parser.getAttributeValue(null, "s1"));
                        collect.setTitle(parser.getAttributeValue(null, "s2"));
                        collect.setAuthor(parser.getAttributeValue(null, "s3"));
                        collect.setType(parser.getAttributeValue(null, "s4"));
                        collect.setTime(parser.getAttributeValue(null, "s5"));
                        collect.setSource(parser.getAttributeValue(null, "s6"));
                    } else if ("d".equalsIgnoreCase(name) && collect != null) {
                        // nextText consumes the text and the </d> end tag, so the next
                        // parser.next() moves to whatever follows </d>.
                        collect.setContent(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Nulling collect after adding means a later <d> outside any <m> is ignored,
                    // and a second </m> cannot add the same item twice.
                    if (parser.getName().equals("m") && collect != null && collects != null) {
                        collects.add(collect);
                        collect = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }

    public ArrayList<BACollect> getCollects() {
        return collects;
    }

}
