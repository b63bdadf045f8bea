/*
 * Turns a group user change response into a group ID and a list of BARelation entries.
 * transResponse reads param 0 as the group ID, then passes the command content through
 * BACmdUtil.parseCmdContent to parseXml, which adds one relation per u element. The group ID is
 * stored before parsing because every relation copies it as its parent ID. When isCorrect() is
 * false, the list stays empty and the group ID stays null.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.utilites.BACmdUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Name:GLU<br>
 * Description:群组用户变动
 * 
 */
public class BAResponseGLU extends ABSResponse {
    public static final String TAG = BAResponseGLU.class.getSimpleName();

    /**
     * 群组ID
     */
    private String groupID;
    private List<BARelation> relationList;

    public BAResponseGLU(BAResponse request) {
        super(request);
    }

    /* (non-Javadoc)
     * @see com.bellelin.basdk.cmd.response.ABSResponse#transResponse(com.bellelin.basdk.cmd.response.BAResponse)
     */
    @Override
    protected void transResponse(BAResponse res) {
        // The list is created before the isCorrect() check, so getRelationList returns an empty
        // list rather than null for a failed response.
        relationList = new ArrayList<BARelation>();
        if (this.isCorrect()) {
            this.groupID = res.getParam(0);
            // The anonymous XmlContent adapter only routes the callback from parseCmdContent back
            // into this instance's parseXml.
            BACmdUtil.parseCmdContent(res, new BACmdUtil.XmlContent() {
                
                @Override
                public void parseXml(InputStream is, String enc) throws XmlPullParserException, IOException {
                    BAResponseGLU.this.parseXml(is, enc);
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
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT replaces the list made in transResponse, so the entries come
                    // only from this parse.
                    relationList = new ArrayList<BARelation>();
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // The tag check ignores case, so u and U both produce a relation, and all
                    // other tags are skipped.
                    if ("u".equalsIgnoreCase(tagName)) {
                        BARelation relation = new BARelation();
                        relation.setParentID(this.groupID);
                        // Every relation from this response gets the fixed type "3" and this
                        // response's group ID as its parent.
                        relation.setType("3");
                        relation.setChildID(parser.getAttributeValue(null, "s1")); // 用户ID <u> 里面的Var第一个值
                        relation.setSsid(parser.getAttributeValue(null, "s2")); // 用户的ssid
                        relation.setExtData1(parser.getAttributeValue(null, "s3"));
                        relation.setExtData(parser.getAttributeValue(null, "n4"));
                        // The n5 attribute must be an integer string, or Integer.valueOf throws
                        // NumberFormatException, which propagates out of parseXml.
                        relation.setIndex(Integer.valueOf(parser.getAttributeValue(null, "n5")));
                        relationList.add(relation);
                    }
                    break;
                default:
                    break;
            }
            // next() advances one event at a time, and the loop ends at END_DOCUMENT.
            event = parser.next();

        }
    }

    /**
     * @return the relationList
     */
    public List<BARelation> getRelationList() {
        return relationList;
    }

    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

}
