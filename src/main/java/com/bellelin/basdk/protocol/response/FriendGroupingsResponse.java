package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.util.StreamUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Friend groupings reply (500): the body lists groupings &lt;g s1=id s2=name s3=date&gt; and
 * friends &lt;u s1=user s3=grouping&gt;; a default grouping with id "" comes first.
 */
public class FriendGroupingsResponse extends BaseResponse {

    private List<BAFriendGrouping> groupings;
    private List<BARelation> relations;

    public FriendGroupingsResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            groupings = new ArrayList<BAFriendGrouping>();
            relations = new ArrayList<BARelation>();
            StreamUtil.readStream(response, new StreamUtil.StreamCallback() {
                @Override
                public void onStream(InputStream stream, String encoding) throws XmlPullParserException, IOException {
                    parseXml(stream);
                }
            });
        }
    }

    private void parseXml(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(stream, "UTF8");
        BAFriendGrouping defaultGrouping = new BAFriendGrouping();
        defaultGrouping.setID("");
        defaultGrouping.setName("default_grouping");
        defaultGrouping.setCreateDate("");
        groupings.add(defaultGrouping);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if (tagName.equalsIgnoreCase("g")) {
                    BAFriendGrouping group = new BAFriendGrouping();
                    group.setID(parser.getAttributeValue(null, "s1"));
                    group.setName(parser.getAttributeValue(null, "s2"));
                    group.setCreateDate(parser.getAttributeValue(null, "s3"));
                    groupings.add(group);
                } else if (tagName.equalsIgnoreCase("u")) {
                    BARelation rel = new BARelation();
                    rel.setChildID(parser.getAttributeValue(null, "s1"));
                    rel.setParentID(parser.getAttributeValue(null, "s3"));
                    rel.setType("2");
                    relations.add(rel);
                }
            }
            event = parser.next();
        }
    }

    public List<BAFriendGrouping> getGroupings() {
        return groupings;
    }

    public List<BARelation> getRelations() {
        return relations;
    }
}
