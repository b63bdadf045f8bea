/*
 * Parses an organization-members response into a parent ID, an ssid, a list of child organizations
 * and a list of users. transResponse reads param 0 and the ssid prop, then routes the content
 * through BACmdUtil.parseCmdContent to parseXml, which fills both lists in one pass from o and u
 * elements. The lists are created only when parsing reaches START_DOCUMENT. When isCorrect() is
 * false, none of these fields are set.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.utilites.BACmdUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Name:获取组织成员<br>
 * 
 */
public class BAResponseGOM extends ABSResponse {

    public static final String TAG = BAResponseGOM.class.getSimpleName();
    /**
     * This is the prop name looked up in the response, separate from the ssid field that stores
     * the value.
     */
    private static final String SSID = "ssid";

    private String parentID;
    private String ssid;
    private List<BAUser> userList;
    private List<BAOrganize> orgList;

    public BAResponseGOM(BAResponse request) {
        super(request);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            this.parentID = res.getParam(0);
            this.ssid = res.getProp(SSID);
            BACmdUtil.parseCmdContent(res, new BACmdUtil.XmlContent() {

                @Override
                public void parseXml(InputStream is, String enc) throws XmlPullParserException, IOException {
                    BAResponseGOM.this.parseXml(is, enc);
                }
            });
        }
    }

    /**
     * @param is 
     * @param enc 
     * @throws XmlPullParserException 
     * @throws IOException  
     */
    private void parseXml(InputStream is, String enc) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        // The enc argument is not used; the stream is read as UTF8.
        parser.setInput(is, "UTF8");

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT: {
                    // Both lists are created here rather than in transResponse, so they stay null
                    // if parsing never starts.
                    this.userList = new ArrayList<BAUser>();
                    this.orgList = new ArrayList<BAOrganize>();
                    break;
                }
                case XmlPullParser.START_TAG: {
                    // u代表user，o代表organize
                    String tagName = parser.getName();
                    // On START_TAG, getName() returns the element name, so the case-insensitive
                    // comparisons are made directly on it; unmatched tags are ignored.
                    if (tagName.equalsIgnoreCase("o")) {
                        BAOrganize org = new BAOrganize();
                        // For o elements, s1 is the parent, s2 the ID, s3 the name and s4 the
                        // index, an order that differs from the one used for u elements.
                        org.setParentID(parser.getAttributeValue(null, "s1"));
                        org.setID(parser.getAttributeValue(null, "s2"));
                        org.setName(parser.getAttributeValue(null, "s3"));
                        // s4 must hold an integer string, or NumberFormatException propagates out
                        // of parseXml.
                        org.setIndex(Integer.valueOf(parser.getAttributeValue(null, "s4")));
                        orgList.add(org);
                    } else if (tagName.equalsIgnoreCase("u")) {
                        BAUser user = new BAUser();
                        // For u elements, s1 is the user ID, s2 the name and s3 the integer index;
                        // no parent ID is set on the user.
                        user.setID(parser.getAttributeValue(null, "s1"));
                        user.setName(parser.getAttributeValue(null, "s2"));
                        user.setIndex(Integer.valueOf(parser.getAttributeValue(null, "s3")));
                        userList.add(user);
                    }
                    break;
                }
                // END_TAG and events not listed here need no action, and control goes straight on
                // to parser.next().
                case XmlPullParser.END_TAG: {
                    break;
                }
            }
            event = parser.next();
        }
    }
}
