/*
 * Parses a successful group-list reply into a list of BAGroup. parseBody creates the list and
 * passes the reader to StreamUtil.readStream, whose callback hands an InputStream to parseGroups.
 * That method pulls XML events and starts a new group at each g start tag. It fills the group from
 * the tag's attributes and from the text of the s14, s15 and s16 elements, then appends it at the
 * matching g end tag. After a failed reply getGroups returns null.
 */
package com.bellelin.basdk.protocol.response;

import android.text.TextUtils;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GroupListResponse extends BaseResponse {
    /**
     * Stays null after a failed reply. On success it is created before the stream is read and
     * gains one entry per closed g element.
     */
    private List<BAGroup> groups;

    public GroupListResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            groups = new ArrayList<>();
            // Exceptions from parseGroups leave onStream and reach StreamUtil.readStream. Any
            // groups added before the failure are still in the list.
            StreamUtil.readStream(reader, new StreamUtil.StreamCallback() {
                @Override
                public void onStream(InputStream inputStream, String s) throws XmlPullParserException, IOException {
                    parseGroups(inputStream, s);
                }
            });
        }
    }

    private void parseGroups(InputStream stream, String encoding) throws XmlPullParserException, IOException {
        XmlPullParserFactory pullParserFactory;
        XmlPullParser parser;
        pullParserFactory = XmlPullParserFactory.newInstance();
        parser = pullParserFactory.newPullParser();
        // The encoding argument is not used; the input is always decoded as UTF8.
        parser.setInput(stream, "UTF8");
        int eventType = parser.getEventType();
        // Holds the group whose g element was last opened. s14, s15 and s16 tags write into it,
        // and it is null before the first g start tag.
        BAGroup currentGroup = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("g")) {
                        currentGroup = new BAGroup();
                        //群组
                        currentGroup.setID(parser.getAttributeValue(null, "s1"));
                        //群名称
                        currentGroup.setName(parser.getAttributeValue(null, "s2"));
                        currentGroup.setGroupName(parser.getAttributeValue(null, "s4"));
                        //群SSID
                        currentGroup.setSsid(parser.getAttributeValue(null, "s5"));
                        currentGroup.setAvatar(parser.getAttributeValue(null, "s6"));
                        //群图标
                        currentGroup.setPic(parser.getAttributeValue(null, "s7"));
                        //群组号
                        String gid = parser.getAttributeValue(null, "n3");
                        // Numeric attributes are set only when present and made only of digits. A
                        // missing value or one like -1 or 12a leaves the BAGroup default. An
                        // all-digit value beyond the int range, such as 99999999999, still makes
                        // Integer.valueOf throw.
                        if (!TextUtils.isEmpty(gid) && TextUtils.isDigitsOnly(gid)) {
                            currentGroup.setGroupId(Integer.valueOf(gid));
                        }
                        //群成员最大数量
                        String max = parser.getAttributeValue(null, "n10");
                        if (!TextUtils.isEmpty(max) && TextUtils.isDigitsOnly(max)) {
                            currentGroup.setMaxMembers(Integer.valueOf(max));
                        }
                        String flag = parser.getAttributeValue(null, "n11");
                        if (!TextUtils.isEmpty(flag) && TextUtils.isDigitsOnly(flag)) {
                            currentGroup.setType(Integer.valueOf(flag));
                        }
                        String passive = parser.getAttributeValue(null, "n12");
                        if (!TextUtils.isEmpty(passive) && TextUtils.isDigitsOnly(passive)) {
                            currentGroup.setLevel(Integer.valueOf(passive));
                        }
                        //群排序
                        String letter = parser.getAttributeValue(null, "n13");
                        if (!TextUtils.isEmpty(letter) && TextUtils.isDigitsOnly(letter)) {
                            currentGroup.setIndex(Integer.valueOf(letter));
                        }
                        //公告
                        currentGroup.setAnnouncement(parser.getAttributeValue(null, "s17"));
                        //当前群成员数量
                        String count = parser.getAttributeValue(null, "n18");
                        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
                            currentGroup.setMemberCount(Integer.valueOf(count));
                        }
                    } else if (name.equalsIgnoreCase("s14")) {
                        //描述
                        if (currentGroup != null) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, which the next parser.next() then moves past. An s14 before any
                            // g is skipped.
                            currentGroup.setDescription(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase("s15")) {
                        if (currentGroup != null) {
                            currentGroup.setOwner(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase("s16")) {
                        if (currentGroup != null) {
                            currentGroup.setOwnerName(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endName = parser.getName();
                    if (endName.equalsIgnoreCase("g")) {
                        // The group is added at its end tag, after the nested s14, s15 and s16
                        // text has been read into it. currentGroup is not cleared here, so such a
                        // tag between two g elements writes into the group just added.
                        groups.add(currentGroup);
                    }
                    break;
            }
            // Every event is consumed here, including text and tags not handled above, until
            // END_DOCUMENT ends the loop.
            eventType = parser.next();
        }
    }


    public List<BAGroup> getGroups() {
        return groups;
    }
}
