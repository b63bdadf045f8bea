/*
 * Parses a user list response into an update flag, a sync ID, a list of friend groupings and a
 * list of relations linking users to groupings. When isCorrect() is true, transResponse creates
 * both lists, reads params 0 and 1, and routes the content through BACmdUtil.parseCmdContent to
 * parseXml. parseXml adds a default grouping at document start, then one BAFriendGrouping per g
 * element and one BARelation per u element. When isCorrect() is false, the lists and the getters
 * stay null.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAFriendGrouping;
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
 * Name:获取用户列表<br>
 * 
 */
public class BAResponseGUL extends ABSResponse {

    /**
     * 更新类型
     */
    private String flag;

    private String syncID;

    private List<BAFriendGrouping> groupingList;

    private List<BARelation> relationList;

    public BAResponseGUL(BAResponse request) {
        super(request);
    }

    /* (non-Javadoc)
     * @see com.bellelin.basdk.cmd.response.ABSResponse#transResponse(com.bellelin.basdk.cmd.response.BAResponse)
     */
    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            // The lists are created here because parseXml only appends to them, including the
            // default grouping added at START_DOCUMENT.
            groupingList = new ArrayList<BAFriendGrouping>();
            relationList = new ArrayList<BARelation>();
            this.flag = res.getParam(0);
            this.syncID = res.getParam(1);// 版本号
            BACmdUtil.parseCmdContent(res, new BACmdUtil.XmlContent() {
                
                @Override
                public void parseXml(InputStream is, String enc) throws XmlPullParserException, IOException {
                    BAResponseGUL.this.parseXml(is, enc);
                }
            });
        }
    }

    /**
     * @param is 
     * @param enc 
     * @throws IOException 
     * @throws XmlPullParserException 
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
                    // 加一个默认的分组
                    BAFriendGrouping defaultGrouping = new BAFriendGrouping();
                    // The default entry sits at index 0, ahead of every parsed g element, and has
                    // an empty ID and an empty creation date.
                    defaultGrouping.setID("");
                    defaultGrouping.setName("default_grouping");
                    defaultGrouping.setCreateDate("");
                    groupingList.add(defaultGrouping);
                    break;
                }
                case XmlPullParser.START_TAG: {
                    // g代表分组，u代表分组中的人
                    String tagName = parser.getName();
                    // Tags are compared case-insensitively. Tags other than g and u, as well as
                    // END_TAG and text events, add nothing.
                    if (tagName.equalsIgnoreCase("g")) {
                        BAFriendGrouping group = new BAFriendGrouping();
                        // For g elements, s1 is the grouping ID, s2 its name and s3 its creation
                        // date, all kept as strings.
                        group.setID(parser.getAttributeValue(null, "s1"));
                        group.setName(parser.getAttributeValue(null, "s2"));
                        group.setCreateDate(parser.getAttributeValue(null, "s3"));
                        groupingList.add(group);
                    } else if (tagName.equalsIgnoreCase("u")) {
                        BARelation rel = new BARelation();
                        // For u elements, s1 becomes the child ID and s3 the parent grouping ID;
                        // s2 is not read.
                        rel.setChildID(parser.getAttributeValue(null, "s1"));
                        rel.setParentID(parser.getAttributeValue(null, "s3"));
                        // Each relation gets the fixed type "2", unlike the "3" that BAResponseGLU
                        // sets.
                        rel.setType("2");
                        relationList.add(rel);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    break;
                }
            }
            // Advances to the next event; the loop stops at END_DOCUMENT.
            event = parser.next();
        }
    }

    /**
     * @return the flag
     */
    public String getFlag() {
        return flag;
    }

    /**
     * @return the groupingList
     */
    public List<BAFriendGrouping> getGroupingList() {
        return groupingList;
    }

    /**
     * @return the relationList
     */
    public List<BARelation> getRelationList() {
        return relationList;
    }

    /**
     * @return the syncID
     */
    public String getSyncID() {
        return syncID;
    }

}
