/*
 * Parses a user info response into a user ID and a map from attribute name to value. transResponse
 * reads param 0, opens the content stream, and parseXml turns each i element into one map entry,
 * using its s1 attribute as the key and its text as the value. Parse errors are printed and
 * swallowed, so the map may hold only the entries read before a failure. The stream is closed in
 * every case.
 */
package com.bellelin.basdk.cmd.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Name:获取用户信息<br>
 * 
 */
public class BAResponseGUI extends ABSResponse {

    private String userID;
    private Map<String, String> infosMap;

    /**
     * @param request BAResponse
     */
    public BAResponseGUI(BAResponse request) {
        super(request);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            InputStream infos = res.getContentStream();
            this.userID = res.getParam(0);
            // The map is created before parsing, so a failed parse still leaves a non-null,
            // possibly partial map.
            infosMap = new HashMap<String, String>();
            try {
                parseXml(infos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally runs after both success and failure, and an error on close is
                // only printed.
                try {
                    infos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return the infosMap
     */
    public Map<String, String> getInfosMap() {
        return infosMap;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }
    
    /**
     * @param xml InputStream
     * @throws Exception XmlPullParserException
     */
    private void parseXml(InputStream xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(xml, "UTF8");
        
        int event = parser.getEventType();
        // key and value carry across events: START_TAG sets the key, a following TEXT sets the
        // value, and END_TAG commits the pair.
        String key = "";
        String value = "";
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG: {
                    String tagName = parser.getName();
                    if ("i".equals(tagName)) {
                        key = parser.getAttributeValue("", "s1");
                    }
                    break;
                }
                case XmlPullParser.TEXT: {
                    value = parser.getText();
                    // For the BIRTHDAY key, the last three characters are cut off, so a
                    // 10-character text keeps its first 7; a text of 3 characters or fewer is kept
                    // whole.
                    if (key.equals("BIRTHDAY") && value.length() > 3) {
                        value = value.substring(0, value.length() - 3);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String tagName = parser.getName();
                    // value holds whatever TEXT came last, so an i element with no text of its own
                    // takes the previous text. A repeated key replaces the earlier entry.
                    if ("i".equals(tagName)) {
                        infosMap.put(key, value);
                    }
                    break;
                }
                default:
                    break;
            }
            event = parser.next();
        }
    }
}
