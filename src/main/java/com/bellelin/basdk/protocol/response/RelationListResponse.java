/*
 * Parses a relation-list reply into BARelation entries for one group. parseBody always creates an
 * empty list. On success it reads the group id from parameter 0, then passes the reader to
 * StreamUtil.readStream, whose callback runs parseRelations. Each u start tag in the XML becomes
 * one BARelation tagged with that group id. After a failed reply getRelations is empty rather than
 * null.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RelationListResponse extends BaseResponse {
    private String groupId;
    private List<BARelation> relations;

    public RelationListResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        relations = new ArrayList<>();
        if (isSuccess()) {
            // groupId has to be set before the stream is parsed, because parseRelations copies it
            // into every relation as the parent id.
            groupId = reader.getParam(0);
            StreamUtil.readStream(reader, new StreamUtil.StreamCallback() {
                @Override
                public void onStream(InputStream inputStream, String s) throws XmlPullParserException, IOException {
                    parseRelations(inputStream, s);
                }
            });
        }
    }

    private void parseRelations(InputStream stream, String encoding) throws XmlPullParserException, IOException {
        XmlPullParserFactory pullParserFactory;
        XmlPullParser parser;
        pullParserFactory = XmlPullParserFactory.newInstance();
        parser = pullParserFactory.newPullParser();
        parser.setInput(stream, "UTF8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created again when parsing begins, so anything already in it is
                    // dropped.
                    relations = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("u".equalsIgnoreCase(name)) {
                        BARelation relation = new BARelation();
                        //父关系ID
                        relation.setParentId(groupId);
                        // The relation id is the same constant for every entry and is not read
                        // from the XML.
                        relation.setRelationId("3");
                        //关系组群成员ID
                        relation.setUserId(parser.getAttributeValue(null, "s1"));
                        //关系组群ID
                        relation.setGroupId(parser.getAttributeValue(null, "s2"));
                        relation.setAlias(parser.getAttributeValue(null, "s3"));
                        relation.setName(parser.getAttributeValue(null, "n4"));
                        // n5 goes through Integer.valueOf without a check. A missing or
                        // non-numeric n5 throws and stops parsing of the remaining entries.
                        relation.setType(Integer.valueOf(parser.getAttributeValue(null, "n5")));
                        relations.add(relation);
                    }
                    break;
            }
            eventType = parser.next();
        }
    }


    public List<BARelation> getRelations() {
        return relations;
    }

    public String getGroupId() {
        return groupId;
    }
}
