/*
 * Reads a user list response: the ack header, and the group id, ssid and token from the first
 * three parameters. Only when the IsChange header is "1" does it parse users from the XML body,
 * handed over by StreamUtil.readStream to a callback that runs parseUsers. Each <u> element starts
 * a BAUser filled from its attributes, a nested <s6> element gives its note, and the </u> end tag
 * appends it. The list is created before the IsChange check, so getUsers is empty, not null, when
 * nothing changed.
 */
package com.bellelin.basdk.protocol.response;

import android.text.TextUtils;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserListResponse extends AckBaseResponse {

    private List<BAUser> users;
    private String groupId;
    private String ssid;
    private String token;

    public UserListResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        users = new ArrayList<>();
        groupId = data.getParam(0);
        ssid = data.getParam(1);
        token = data.getParam(2);
        // Any value other than "1" leaves users empty, so an unchanged list and an empty one look
        // the same through getUsers.
        if (data.getHeader("IsChange").equals("1")) {
            StreamUtil.readStream(data, new StreamUtil.StreamCallback() {
                @Override
                public void onStream(InputStream stream, String charset)
                        throws XmlPullParserException, IOException {
                    parseUsers(stream, charset);
                }
            });
        }
    }

    private void parseUsers(InputStream stream, String charset)
            throws XmlPullParserException, IOException {
        XmlPullParser parser;
        parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(stream, "UTF8");
        int eventType = parser.getEventType();
        // Starts null so that an <s6> before any <u> is ignored.
        BAUser user = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    break;
                }
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name == null) {
                        break;
                    }
                    if (name.equalsIgnoreCase("u")) {
                        user = new BAUser();
                        user.setID(parser.getAttributeValue(null, "s1"));
                        user.setName(parser.getAttributeValue(null, "s2"));
                        user.setDepartment(parser.getAttributeValue(null, "s3"));
                        user.setPic(parser.getAttributeValue(null, "s5"));
                        user.setTitle(parser.getAttributeValue(null, "s7"));
                        user.setOffice(parser.getAttributeValue(null, "s8"));
                        user.setPhone(parser.getAttributeValue(null, "s9"));
                        user.setMobile(parser.getAttributeValue(null, "s10"));
                        user.setEmail(parser.getAttributeValue(null, "s11"));
                        user.setFax(parser.getAttributeValue(null, "s12"));
                        user.setAddress(parser.getAttributeValue(null, "s13"));
                        user.setSex(parser.getAttributeValue(null, "s14"));
                        user.setRemark(parser.getAttributeValue(null, "s15"));
                        String creat = parser.getAttributeValue(null, "s16");
                        // An empty or missing s16 leaves the create time unset; a non-numeric
                        // value throws NumberFormatException, which this method does not catch.
                        if (!TextUtils.isEmpty(creat)) {
                            user.setCreateTime(Long.valueOf(creat).longValue());
                        }
                        // A missing or empty s17 gives level 0; a non-numeric one throws
                        // NumberFormatException here too.
                        if (!TextUtils.isEmpty(parser.getAttributeValue(null, "s17"))) {
                            user.setLevel(Integer
                                    .valueOf(parser.getAttributeValue(null, "s17")));
                        } else {
                            user.setLevel(0);
                        }
                        // s4 and s18 are not read; the note comes from a separate <s6> element
                        // handled below.
                        user.setPosition(parser.getAttributeValue(null, "s19"));
                        if (!TextUtils.isEmpty(parser.getAttributeValue(null, "s20"))) {
                            // s20 may hold several ';'-separated statuses: keep the smallest non-zero one
                            String state = parser.getAttributeValue(null, "s20");
                            String states[] = state.split(";");
                            Integer s = 0;
                            Integer s2;
                            try {
                                int num = states.length;
                                // A single value is used as it is, so a lone "0" gives status 0.
                                if (num == 1) {
                                    user.setStatus(Integer.valueOf(state).intValue());
                                } else {
                                    // Trace for "0;3;2": s starts at 0, takes 0 and then 3 because
                                    // s was 0, then takes 2 because it is non-zero and smaller,
                                    // giving 2. "0;0" stays 0.
                                    s = Integer.valueOf(states[0]);

                                    for (int i = 0; i < num; i++) {
                                        s2 = Integer.valueOf(states[i]);
                                        if (s == 0) {
                                            s = s2;
                                        } else {
                                            if (s2 != 0 && s > s2) {
                                                s = s2;
                                            }
                                        }

                                    }
                                    user.setStatus(s.intValue());
                                }
                            } catch (Exception e) {
                                // A non-numeric part in either branch sets the status to 0 instead
                                // of failing the whole parse.
                                user.setStatus(0);
                            }

                        } else {
                            user.setStatus(0);
                        }
                    } else if (name.equalsIgnoreCase("s6") && user != null) {
                        // nextText reads the <s6> text and leaves the parser on its end tag, which
                        // the loop's parser.next() then steps past.
                        user.setNote(parser.nextText());
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    // Each </u> adds the user built at the most recent <u>, and each <u> creates a
                    // new BAUser, so entries are not shared.
                    if (name != null && name.equalsIgnoreCase("u")) {
                        users.add(user);
                    }
                    break;
                }
                default:
                    break;
            }
            eventType = parser.next();
        }
    }

    public List<BAUser> getUsers() {
        return users;
    }

    public String getToken() {
        return token;
    }
}
