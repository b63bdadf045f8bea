/*
 * Turns a contact sync response into pending database work; nothing is written here. Param 0 is
 * the sync type and param 1 the group id, and the body is streamed into parseXml only when
 * IsChange is "1". parseXml walks the XML with a pull parser, sets a section key from the ui, ao,
 * ro, uo and do tags, and keeps a stack of nested o organizations. It passes each organization,
 * user and user-to-parent link to applyOrganize, applyUser or applyRelation. Those methods either
 * queue ContentProviderOperations or collect ContentValues rows, and callers read all of these
 * through the getters.
 */
package com.bellelin.basdk.protocol.response;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.text.TextUtils;

import com.bellelin.basdk.core.ServiceHub;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.util.LinkedStack;
import com.bellelin.basdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContactSyncResponse extends AckBaseResponse {

    /**
     * Provider deletes and updates, kept in document order. For type "1" the list starts with the
     * two clearing deletes.
     */
    private ArrayList<ContentProviderOperation> operations;
    /**
     * Organization rows from ao sections, collected but not applied here.
     */
    private ArrayList<ContentValues> organizeValues;
    /**
     * User rows from ao sections, collected but not applied here.
     */
    private ArrayList<ContentValues> userValues;
    /**
     * Contact link rows from ao sections, each preceded in operations by a delete of any matching
     * row.
     */
    private ArrayList<ContentValues> relationValues;

    private String type;
    private String groupId;

    /**
     * Section keys set by start tags. A key stays in force until the next section tag, so it
     * decides how every later o and u element is applied.
     */
    final int TYPE_UI = 1;
    final int TYPE_ORGANIZE = 2;
    final int TYPE_RELATION = 3;
    final int TYPE_USER_ORG = 4;
    final int TYPE_DELETE = 5;

    public ContactSyncResponse(DefaultResponse response) {
        super(response);
    }

    public ArrayList<ContentProviderOperation> getOperations() {
        return operations;
    }

    public ArrayList<ContentValues> getOrganizeValues() {
        return organizeValues;
    }

    public ArrayList<ContentValues> getUserValues() {
        return userValues;
    }

    public ArrayList<ContentValues> getRelationValues() {
        return relationValues;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);

        // The lists are created on every parse, so the getters return empty lists rather than null
        // when IsChange is not "1".
        operations = new ArrayList<ContentProviderOperation>();
        organizeValues = new ArrayList<ContentValues>();
        userValues = new ArrayList<ContentValues>();
        relationValues = new ArrayList<ContentValues>();

        this.type = response.getParam(0);
        this.groupId = response.getParam(1);
        boolean isChange = response.getParam("IsChange").equals("1");
        if (isChange) {
            // Type "1" is a full sync: the whole category table and all TYPE 1 contact rows are
            // deleted first, so these deletes come before every operation the XML adds.
            if (this.type.equals("1")) {
                operations.add(ContentProviderOperation.newDelete(BAProvider.CategoryTable.contentUri).build());
                operations.add(ContentProviderOperation.newDelete(BAProvider.ContactTable.contentUri).withSelection("TYPE=?", new String[]{"1"}).build());
            }

            StreamUtil.readStream(response, new StreamUtil.StreamCallback() {
                @Override
                public void onStream(InputStream stream, String encoding) throws XmlPullParserException, IOException {
                    parseXml(stream, encoding);
                }
            });

        }
    }

    private void parseXml(InputStream stream, String encoding) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(stream, "UTF8");
        int eventType = parser.getEventType();
        // key starts at 0, which matches no case in the apply methods, so elements before any
        // section tag are parsed but ignored.
        int key = 0;
        // The stack mirrors the nesting of o elements: push on the start tag, pop on the end tag,
        // so its top is the organization that encloses the current element.
        LinkedStack<BAOrganize> stack = new LinkedStack<BAOrganize>();
        // Holds the last u element seen; it is still set when that element's end tag builds the
        // relation.
        BAUser user = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = "";
            switch (eventType) {
                // 文档开始
                case XmlPullParser.START_DOCUMENT:
                    break;
                // 开始元素事件
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    // Section tags only change key; they create no rows.
                    if (tag.equalsIgnoreCase("ui")) {
                        key = TYPE_UI;
                    } else if (tag.equalsIgnoreCase("ao")) {
                        key = TYPE_ORGANIZE;
                    } else if (tag.equalsIgnoreCase("ro")) {
                        key = TYPE_RELATION;
                    } else if (tag.equalsIgnoreCase("uo")) {
                        key = TYPE_USER_ORG;
                    } else if (tag.equalsIgnoreCase("do")) {
                        key = TYPE_DELETE;
                    } else if (tag.equalsIgnoreCase("o")) {
                        BAOrganize peek = (BAOrganize) stack.peek();
                        BAOrganize org = new BAOrganize();

                        // A new organization's code defaults to the enclosing organization's id,
                        // or to empty at the top level, and a non-empty s1 overrides it.
                        String code = peek == null ? "" : peek.getID();
                        String temp = parser.getAttributeValue(null, "s1");
                        if (!TextUtils.isEmpty(temp)) {
                            code = temp;
                        }
                        org.setCode(code);
                        org.setSsid(ServiceHub.getInstance().getLoginInfo().getClientId());
                        org.setID(parser.getAttributeValue(null, "s2"));
                        org.setName(parser.getAttributeValue(null, "s3"));

                        // s4 is the sort index: digits give that number, an empty or non-digit
                        // value such as "1a" gives Integer.MAX_VALUE, and a missing s4 leaves the
                        // index unset.
                        temp = parser.getAttributeValue(null, "s4");
                        if (temp != null) {
                            if (TextUtils.isDigitsOnly(temp) && temp.length() != 0) {
                                org.setIndex(Integer.valueOf(temp));
                            } else {
                                org.setIndex(Integer.MAX_VALUE);
                            }
                        }

                        // The organization is pushed before it is applied so that its children see
                        // it as their parent; the matching pop happens on the o end tag.
                        stack.push(org);

                        applyOrganize(org, key);
                    } else if (tag.equalsIgnoreCase("u")) {
                        user = new BAUser();

                        String code = parser.getAttributeValue(null, "s1");
                        user.setID(code);

                        // The attribute layout differs by section: in ui, s2 is the index and no
                        // name is read; elsewhere, s2 is the name and s3 is the index.
                        if (key != TYPE_UI) {
                            user.setName(parser.getAttributeValue(null, "s2"));
                            code = parser.getAttributeValue(null, "s3");
                        } else {
                            code = parser.getAttributeValue(null, "s2");
                        }
                        // Same index rule as for organizations: digits give the number, and empty
                        // or non-digit text gives Integer.MAX_VALUE.
                        if (code != null) {
                            if (TextUtils.isDigitsOnly(code) && code.length() != 0) {
                                user.setIndex(Integer.valueOf(code));
                            } else {
                                user.setIndex(Integer.MAX_VALUE);
                            }
                        }
                        applyUser(user, key);
                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    if (tag.equalsIgnoreCase("o")) {
                        stack.pop();
                    } else if (tag.equalsIgnoreCase("u")) {
                        // At the end of a u element, a link is built from the enclosing
                        // organization and that user; a user outside any o produces no link.
                        BAOrganize organize = (BAOrganize) stack.peek();
                        if (organize != null) {
                            BARelation relation = new BARelation();
                            relation.setParentId(organize.getID());
                            relation.setGroupId(ServiceHub.getInstance().getLoginInfo().getClientId());
                            // The relation id is stored in the TYPE column by applyRelation, so
                            // these links are TYPE "1" contact rows, the same rows a type "1" sync
                            // clears.
                            relation.setRelationId("1");
                            if (user != null) {
                                relation.setUserId(user.getID());
                                // The user's index travels in the relation's type field and
                                // becomes ITEMINDEX in applyRelation.
                                relation.setType(user.getIndex());
                            }
                            applyRelation(relation, key);
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        stack.clear();
    }

    /**
     * An ao organization becomes a value row keyed by _id, with its code as PARENTID. A uo
     * organization updates those same columns on the matching category row. A do organization
     * deletes its category row and every TYPE 1 contact row under it. Any other key ignores the
     * organization.
     */
    private void applyOrganize(BAOrganize organize, int key) {
        switch (key) {
            case TYPE_ORGANIZE:
                ContentValues organizeCVs = new ContentValues();
                organizeCVs.put("_id", organize.getID());
                organizeCVs.put("PARENTID", organize.getCode());
                organizeCVs.put("NAME", organize.getName());
                organizeCVs.put("ITEMINDEX", organize.getIndex());
                String[] whereArgs = new String[]{organize.getID()};
                organizeValues.add(organizeCVs);
                break;
            case TYPE_USER_ORG:
                organizeCVs = new ContentValues();
                organizeCVs.put("_id", organize.getID());
                organizeCVs.put("PARENTID", organize.getCode());
                organizeCVs.put("NAME", organize.getName());
                organizeCVs.put("ITEMINDEX", organize.getIndex());
                whereArgs = new String[]{organize.getID()};

                operations.add(ContentProviderOperation.
                        newUpdate(BAProvider.CategoryTable.contentUri).
                        withValues(organizeCVs).
                        withSelection("_id=?", whereArgs).
                        build());
                break;
            case TYPE_DELETE:
                operations.add(ContentProviderOperation.newDelete(BAProvider.CategoryTable.contentUri).
                        withSelection("_id=?", new String[]{organize.getID()}).build());
                operations.add(ContentProviderOperation.newDelete(BAProvider.ContactTable.contentUri).
                        withSelection("TYPE=? and PARENTID=?", new String[]{"1", organize.getID()}).build());
            default:
                break;
        }
    }

    /**
     * In an ao section a user becomes an _id and NAME value row, and in an ro section its
     * user-table row is deleted. Any other key adds nothing here, although the user's link is
     * still handled later by applyRelation.
     */
    private void applyUser(BAUser user, int key) {
        switch (key) {
            case TYPE_ORGANIZE:
                ContentValues cvs = new ContentValues();
                cvs.put("_id", user.getID());
                cvs.put("NAME", user.getName());
                String[] whereArgs = new String[]{user.getID()};

                userValues.add(cvs);
                break;
            case TYPE_RELATION:
                whereArgs = new String[]{user.getID()};
                operations.add(ContentProviderOperation.
                        newDelete(BAProvider.UserTable.contentUri).
                        withSelection("_id=?", whereArgs).
                        build());
                break;
            default:
                break;
        }
    }

    /**
     * All three cases match contact rows by parent id, TYPE and user id. A ui link only updates
     * ITEMINDEX on the existing row. An ao link queues a delete of any matching row and collects a
     * full value row. An ro link only deletes.
     */
    private void applyRelation(BARelation relation, int key) {
        String[] whereArgs;
        ContentValues cvs;
        switch (key) {
            case TYPE_UI: {
                cvs = new ContentValues();
                cvs.put("ITEMINDEX", relation.getType());
                whereArgs = new String[]{relation.getParentId(), relation.getRelationId(), relation.getUserId()};
                operations.add(ContentProviderOperation.
                        newUpdate(BAProvider.ContactTable.contentUri).
                        withSelection("PARENTID=? and TYPE=? and USERID=?", whereArgs).
                        withValues(cvs).
                        build());
                break;
            }
            case TYPE_ORGANIZE:
                cvs = new ContentValues();
                cvs.put("PARENTID", relation.getParentId());
                cvs.put("SAASID", relation.getGroupId());
                cvs.put("TYPE", relation.getRelationId());
                cvs.put("USERID", relation.getUserId());
                cvs.put("ITEMINDEX", relation.getType());
                cvs.put("ExtData", relation.getName());

                whereArgs = new String[]{relation.getParentId(), relation.getRelationId(), relation.getUserId()};
                operations.add(ContentProviderOperation.newDelete(BAProvider.ContactTable.contentUri).
                        withSelection("PARENTID=? and TYPE=? and USERID=?", whereArgs).
                        build());

                relationValues.add(cvs);
                break;
            case TYPE_RELATION: {
                whereArgs = new String[]{relation.getParentId(), relation.getRelationId(), relation.getUserId()};
                operations.add(ContentProviderOperation.newDelete(BAProvider.ContactTable.contentUri).
                        withSelection("PARENTID=? and TYPE=? and USERID=?", whereArgs).
                        build());
                break;
            }
            default:
                break;
        }
    }

    public String getType() {
        return type;
    }

}
