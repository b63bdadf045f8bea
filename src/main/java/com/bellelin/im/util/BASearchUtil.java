/*
 * Searches locally stored contacts, one-to-one and group messages, recent chats, groups, friends,
 * mass messages and member lists for a key, and turns each hit into a BASearchInfo for display.
 * Contacts come from a content-provider query using SQL LIKE, and message and friend results come
 * from BADataHelper. Groups, mass messages and members are loaded whole and filtered in Java by a
 * substring match on a name and on the two strings BACn2Spell derives from it. The type field
 * tells the kinds apart: 0 for contacts, 1 and 2 for one-to-one and group message hits, and 3 for
 * section headers, while recent entries keep the TYPE read from their table. compareVersion is a
 * separate helper for dotted version strings.
 */
package com.bellelin.im.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.im.R;
import com.bellelin.im.data.BASearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BASearchUtil {
    /**
     * Cap applied by the public searchUser, so a plain contacts search returns at most 30 entries.
     */
    public static final int DEFAULT_SEARCH_COUNT = 30;
    /**
     * Joins one column's LIKE test to the next. With the outer parentheses that searchUser adds,
     * the clause reads (NAME LIKE ?) or (NAMEALLSP LIKE ?) or (NAMESP LIKE ?) or (MOBILE LIKE ?).
     */
    private static String DATA_LIKE = " LIKE ?) or (";

    public static List<BASearchInfo> searchUser(Context context, String key) {
        return searchUser(context, key, DEFAULT_SEARCH_COUNT);
    }

    /**
     * All four columns are matched against the same key wrapped in %, so a row matches if any of
     * them contains the key. An empty key becomes %% and matches every row with a non-null value
     * in one of the columns, a null key becomes the text %null%, and any % or _ inside the key
     * acts as a LIKE wildcard. Only the first limit rows, in the provider's order, are kept.
     */
    private static List<BASearchInfo> searchUser(Context context, String key, int limit) {
        List<BASearchInfo> userList = new ArrayList<BASearchInfo>();
        String where = "(" + "NAME" + DATA_LIKE + "NAMEALLSP" + DATA_LIKE +
                "NAMESP" + DATA_LIKE + "MOBILE" + " LIKE ?)";
        String[] whereArgs = {"%" + key + "%", "%" + key + "%", "%" + key + "%", "%" + key + "%"};

        Cursor cursor = context.getContentResolver().query(BAProvider.User.CONTENT_URI, BAProvider.User.Projection,
                where, whereArgs, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            int index = 0;
            // The loop walks the whole cursor even past the cap, so index ends at the full match
            // count. Only the first limit rows are turned into results.
            for (boolean ret = cursor.moveToFirst(); count > 0 && ret; ret = cursor.moveToNext()) {
                if (index < limit) {
                    userList.add(initBAUser(cursor));
                }
                index++;
            }
            cursor.close();
        }

        return userList;
    }

    /**
     * Maps the current row of the user projection to a contact entry of type 0. NOTE goes into the
     * item content and STATUS into the item status. The cursor must be positioned on a row, and
     * its projection must contain all five columns read here.
     */
    private static BASearchInfo initBAUser(Cursor cursor) {
        BASearchInfo user = new BASearchInfo();

        user.setId(cursor.getString(cursor.getColumnIndex("_id")));
        user.setItemImgUrl(cursor.getString(cursor.getColumnIndex("PIC")));
        user.setItemName(cursor.getString(cursor.getColumnIndex("NAME")));
        user.setItemContent(cursor.getString(cursor.getColumnIndex("NOTE")));
        user.setItemStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
        user.setType(0);

        return user;
    }

    /**
     * Same mapping as the cursor version but built from a loaded BAUser, so contacts from the
     * friend, mass and group member searches look like rows from searchUser.
     */
    private static BASearchInfo initBAUser(BAUser baUser) {
        BASearchInfo searchInfo = new BASearchInfo();
        searchInfo.setId(baUser.getID());
        searchInfo.setItemImgUrl(baUser.getPic());
        searchInfo.setItemName(baUser.getName());
        searchInfo.setItemContent(baUser.getNote());
        searchInfo.setItemStatus(baUser.getStatus());
        searchInfo.setType(0);
        return searchInfo;
    }

    /**
     * Each row from BADataHelper.searchNormalMsg becomes one type 1 entry. Its ID is the other
     * party of the conversation, its amount is the row's _count and its time is DATE. A null or
     * empty cursor yields an empty list.
     */
    public static List<BASearchInfo> searchNormalMsg(String key) {
        List<BASearchInfo> normalMsgList = new ArrayList<BASearchInfo>();
        Cursor cursor = BADataHelper.searchNormalMsg(key);
        if (cursor != null && cursor.getCount() != 0) {
            for (boolean ret = cursor.moveToFirst(); ret; ret = cursor.moveToNext()) {
                BASearchInfo searchInfo = new BASearchInfo();
                // The logged-in user's ID is read for every row and compared with TOID to decide
                // which side of the message is the other party.
                String id = BAManager.getInstance().getLoginInfo().getUserID();
                String toID = cursor.getString(cursor.getColumnIndex("TOID"));
                // Example: when logged in as A, a row with FROMID A and TOID B gives ID B, and a
                // row with FROMID B and TOID A also gives ID B, so both directions land on the
                // same conversation.
                if (!id.equals(toID)) {
                    searchInfo.setId(cursor.getString(cursor.getColumnIndex("TOID")));
                } else {
                    searchInfo.setId(cursor.getString(cursor.getColumnIndex("FROMID")));
                }
                // Stores the value in the "_count" column.
                searchInfo.setAmount(cursor.getInt(cursor.getColumnIndex("_count")));
                searchInfo.setTime(cursor.getLong(cursor.getColumnIndex("DATE")));
                searchInfo.setType(1);
                normalMsgList.add(searchInfo);
            }
        }
        // close runs only when a cursor was returned, so a null cursor gives an empty list.
        if (cursor != null) {
            cursor.close();
        }

        return normalMsgList;
    }

    /**
     * Works like searchNormalMsg but for group messages. The ID is GROUPID, so no login check is
     * needed, and the entries get type 2.
     */
    public static List<BASearchInfo> searchGMsgList(String key) {
        List<BASearchInfo> groupMsgList = new ArrayList<BASearchInfo>();
        Cursor cursor = BADataHelper.searchGMsg(key);
        if (cursor != null && cursor.getCount() != 0) {
            for (boolean ret = cursor.moveToFirst(); ret; ret = cursor.moveToNext()) {
                BASearchInfo searchInfo = new BASearchInfo();
                searchInfo.setAmount(cursor.getInt(cursor.getColumnIndex("_count")));
                searchInfo.setId(cursor.getString(cursor.getColumnIndex("GROUPID")));
                searchInfo.setTime(cursor.getLong(cursor.getColumnIndex("DATE")));
                searchInfo.setType(2);
                groupMsgList.add(searchInfo);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return groupMsgList;
    }

    /**
     * Reads every row of the recent table with no filter and keeps, in the table's order, those
     * whose contact or group matches key. Each kept entry is the full search entry found by
     * getSearchDataByTable, and only its type is taken from the recent row.
     */
    public static List<BASearchInfo> searchRecent(Context context, String key) {
        List<BASearchInfo> recentList = new ArrayList<BASearchInfo>();
        Cursor cursor = context.getContentResolver().query(BAProvider.Recent.CONTENT_URI, BAProvider.Recent.Projection,
                null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            for (boolean ret = cursor.moveToFirst(); count > 0 && ret; ret = cursor.moveToNext()) {
                BASearchInfo recentInfo = initBARecent(cursor);
                BASearchInfo data = getSearchDataByTable(recentInfo, key, context);
                if (data != null) {
                    recentList.add(data);
                }
            }
            cursor.close();
        }

        return recentList;
    }

    /**
     * Keeps only ID, TYPE and DATE. In getSearchDataByTable, TYPE decides which search resolves
     * the entry.
     */
    private static BASearchInfo initBARecent(Cursor cursor) {
        BASearchInfo recent = new BASearchInfo();
        recent.setId(cursor.getString(cursor.getColumnIndex("ID")));
        recent.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        recent.setTime(cursor.getLong(cursor.getColumnIndex("DATE")));

        return recent;
    }

    /**
     * Resolves a recent entry by running a fresh search for key and returning the hit whose ID
     * equals the entry's ID, with its type replaced by the recent type. TYPE 1 looks among
     * contacts, and TYPE 2 and 3 look among groups. Any other type, or no matching ID, returns
     * null and the entry is dropped. Example: a recent row with TYPE 2 and ID g1 under key "ab"
     * returns group g1 only if its name or one of its derived strings contains "ab".
     */
    private static BASearchInfo getSearchDataByTable(BASearchInfo tmp, String key, Context context) {
        switch (tmp.getType()) {
            case 1:
                // Not capped, so a matching recent contact past the first rows is still found.
                List<BASearchInfo> userList = searchUser(context, key, Integer.MAX_VALUE);
                for (Iterator<BASearchInfo> iterator = userList.iterator(); iterator.hasNext(); ) {
                    BASearchInfo whole = iterator.next();
                    if (whole.getId().equals(tmp.getId())) {
                        whole.setType(tmp.getType());
                        return whole;
                    }
                }
                break;

            case 2:
                List<BASearchInfo> groupList = searchGroup(context, key);
                for (Iterator<BASearchInfo> iterator = groupList.iterator(); iterator.hasNext(); ) {
                    BASearchInfo whole = iterator.next();
                    if (whole.getId().equals(tmp.getId())) {
                        whole.setType(tmp.getType());
                        return whole;
                    }
                }
                break;

            case 3:
                // Same lookup as case 2. Only the type copied onto the result differs.
                List<BASearchInfo> otherGroupList = searchGroup(context, key);
                for (Iterator<BASearchInfo> iterator = otherGroupList.iterator(); iterator.hasNext(); ) {
                    BASearchInfo whole = iterator.next();
                    if (whole.getId().equals(tmp.getId())) {
                        whole.setType(tmp.getType());
                        return whole;
                    }
                }
                break;

            default:
                break;
        }

        return null;
    }

    /**
     * Loads all groups and keeps those whose name, or either string BACn2Spell derives from it,
     * contains key. String.contains is case-sensitive. A null or empty key returns an empty list
     * before any group is loaded.
     */
    public static List<BASearchInfo> searchGroup(Context context, String key) {
        List<BASearchInfo> groupList = new ArrayList<BASearchInfo>();
        if (!TextUtils.isEmpty(key)) {
            List<BAGroup> groups = BADataHelper.getGroups(context);
            for (Iterator<BAGroup> iterator = groups.iterator(); iterator.hasNext(); ) {
                BAGroup baGroup = iterator.next();

                String itemName = baGroup.getName();
                String itemSP = BACn2Spell.getPinYinHeadChar(itemName);
                String itemAllSP = BACn2Spell.getPinYin(itemName);

                if (itemName.contains(key) || itemSP.contains(key) || itemAllSP.contains(key)) {
                    BASearchInfo searchInfo = initBAGroup(baGroup);
                    groupList.add(searchInfo);
                }
            }
        }
        return groupList;
    }

    /**
     * A group entry carries the member count as amount and the group's own type as item type.
     * setType is not called here, so callers such as getSearchDataByTable set it when they need
     * it.
     */
    private static BASearchInfo initBAGroup(BAGroup baGroup) {
        BASearchInfo group = new BASearchInfo();
        group.setId(baGroup.getID());
        group.setItemName(baGroup.getName());
        group.setItemImgUrl(baGroup.getPic());
        group.setItemType(baGroup.getType());
        group.setAmount(baGroup.getMemberCount());
        return group;
    }

    /**
     * Filtering by key is left to BADataHelper.getFriendsByGroupingID, which is called with a null
     * grouping ID, and ordering is left to ContactSorter. This method only converts the sorted
     * users into type 0 entries and keeps their order.
     */
    public static List<BASearchInfo> searchMyFriend(Context context, String key) {
        List<BASearchInfo> myFriendList = new ArrayList<BASearchInfo>();
        List<BAUser> myFriend = ContactSorter.sortFriends(BADataHelper.getFriendsByGroupingID(context, null, key));

        for (Iterator<BAUser> iterator = myFriend.iterator(); iterator.hasNext(); ) {
            BAUser baUser = iterator.next();
            BASearchInfo user = initBAUser(baUser);
            myFriendList.add(user);
        }
        return myFriendList;
    }

    /**
     * Builds one flat list for display. Contacts come first, then one-to-one messages, then group
     * messages, and each section is a type 3 header holding only a localized title followed by
     * that section's hits. A section with no hits gets no header. Example: 2 contact hits and no
     * message hits give a 3-item list, the header plus 2 contacts. Contacts are capped at
     * DEFAULT_SEARCH_COUNT, and message hits are not capped here.
     */
    public static List<BASearchInfo> searchMsgAndUser(Context context, String key) {
        List<BASearchInfo> searchInfos = new ArrayList<BASearchInfo>();

        List<BASearchInfo> normalMsgList = searchNormalMsg(key);
        List<BASearchInfo> groupMsgList = searchGMsgList(key);
        List<BASearchInfo> userList = searchUser(context, key);

        if (userList != null && userList.size() != 0) {
            BASearchInfo searchInfo = new BASearchInfo();
            searchInfo.setItemName(context.getString(R.string.im_text_contacter));
            searchInfo.setType(3);
            searchInfos.add(searchInfo);
            searchInfos.addAll(userList);
        }

        if (normalMsgList != null && normalMsgList.size() != 0) {
            BASearchInfo searchInfo = new BASearchInfo();
            searchInfo.setItemName(context.getString(R.string.im_text_personal_msg));
            searchInfo.setType(3);
            searchInfos.add(searchInfo);
            searchInfos.addAll(normalMsgList);
        }

        if (groupMsgList != null && groupMsgList.size() != 0) {
            BASearchInfo searchInfo = new BASearchInfo();
            searchInfo.setItemName(context.getString(R.string.im_text_group_msg));
            searchInfo.setType(3);
            searchInfos.add(searchInfo);
            searchInfos.addAll(groupMsgList);
        }

        return searchInfos;
    }

    /**
     * Loads all mass messages and keeps those whose sender name, or either derived string,
     * contains key. There is no empty-key check as in searchGroup, and because String.contains("")
     * is true, an empty key keeps every message. The sender ID goes into the trailer, while the ID
     * holds the message ID.
     */
    public static List<BASearchInfo> searchMassMsg(Context context, String key) {
        List<BASearchInfo> massMsgList = new ArrayList<BASearchInfo>();
        List<BANormalMsg> msgList = BADataHelper.loadMassMsgList(context);
        if (msgList != null && msgList.size() != 0) {
            for (Iterator<BANormalMsg> iterator = msgList.iterator(); iterator.hasNext(); ) {
                BANormalMsg baMsg = iterator.next();
                String itemName = baMsg.getFromName();
                String itemSP = BACn2Spell.getPinYinHeadChar(itemName);
                String itemAllSP = BACn2Spell.getPinYin(itemName);

                if (itemName.contains(key) || itemSP.contains(key) || itemAllSP.contains(key)) {
                    BASearchInfo searchInfo = initMsg(baMsg);
                    massMsgList.add(searchInfo);
                }
            }
        }
        return massMsgList;
    }

    private static BASearchInfo initMsg(BANormalMsg mas) {
        BASearchInfo searchInfo = new BASearchInfo();
        searchInfo.setId(mas.getId());
        searchInfo.setTrailer(mas.getFromID());
        searchInfo.setItemName(mas.getFromName());
        searchInfo.setItemContent(mas.getSubject());
        searchInfo.setTime(mas.getDate(true));

        return searchInfo;
    }

    /**
     * sendIDs is a comma-separated list of user IDs. Each ID is looked up in turn and kept as a
     * type 0 entry if the user's name or either derived string contains key. Example: "u1,u2"
     * gives at most two entries, in that order. A null or empty key returns an empty list without
     * any lookup.
     */
    public static List<BASearchInfo> getMassMembers(Context mContext, String sendIDs, String key) {
        List<BASearchInfo> massMemberSearch = new ArrayList<BASearchInfo>();
        if (!TextUtils.isEmpty(key)) {
            String[] users = sendIDs.split(",");
            for (String userId : users) {
                BAUser baUser = BADataHelper.getUserByID(mContext, userId);
                String name = baUser.getName();
                String nameAllSP =BACn2Spell.getPinYin(name);
                String nameSP =BACn2Spell.getPinYinHeadChar(name);
                if (name.contains(key) || nameAllSP.contains(key) || nameSP.contains(key)) {
                    massMemberSearch.add(initBAUser(baUser));
                }
            }

        }
        return massMemberSearch;
    }

    /**
     * Skips members whose IDs are in ids and matches keyWord against the group nickname when one
     * is set, otherwise against the user name. The entry built for a match still carries the
     * user's own name from initBAUser, not the nickname. A null ids is treated as empty, and a
     * null or empty keyWord returns an empty list without loading members.
     */
    public static List<BASearchInfo> getGroupMembers(Context context, String groupId, ArrayList<String> ids, String
            keyWord){
        List<BASearchInfo> baGroupMemSearch = new ArrayList<BASearchInfo>();
        List<BAUser> gmbs;
        Map<String, String> gmemberNicks;
        String name;

        if (ids == null) {
            ids = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(keyWord)) {
            gmbs = new ArrayList<BAUser>();
            gmemberNicks = new HashMap<String, String>();
            // The two fresh containers are passed in for loadGroupMembers to fill, and the loop
            // below reads them afterwards.
            BADataHelper.loadGroupMembers(context, groupId, gmbs, null, gmemberNicks);

            for (BAUser user : gmbs) {
                if (!ids.contains(user.getID())) {
                    name = user.getName();
                    // A non-empty group nickname takes the place of the user name
                    if (gmemberNicks.containsKey(user.getID()) && !TextUtils.isEmpty(gmemberNicks.get(user.getID()))) {
                        name = gmemberNicks.get(user.getID());
                    }
                    String nameAllSP = BACn2Spell.getPinYin(name);
                    String nameSP = BACn2Spell.getPinYinHeadChar(name);
                    if (name.contains(keyWord) || nameAllSP.contains(keyWord) || nameSP.contains(keyWord)) {
                        baGroupMemSearch.add(initBAUser(user));
                    }
                }
            }
        }
        return baGroupMemSearch;
    }

    /**
     * Compares dotted version strings segment by segment as numbers and returns 1 if version1 is
     * higher, -1 if lower and 0 if equal. Because the comparison is numeric, "1.10" is higher than
     * "1.9" (10 - 9 > 0). Missing trailing segments count as zero, so "1.0" and "1.0.0" compare
     * equal. A segment that is not a number makes Long.parseLong throw NumberFormatException, and
     * a null argument throws before any parsing.
     */
    public static int compareVersion(String version1, String version2) {
        if (!version1.equals(version2)) {
            String[] version1Array = version1.split("[.]");
            String[] version2Array = version2.split("[.]");

            int index = 0;
            // 获取最小长度值
            int minLen = Math.min(version1Array.length, version2Array.length);
            long diff = 0;

            // 循环判断每位的大小
            while (index < minLen && (diff = Long.parseLong(version1Array[index]) - Long.parseLong
                    (version2Array[index])) == 0) {
                index++;
            }

            if (diff == 0) {
                // 如果位数不一致，比较多余位数
                for (int i = index; i < version1Array.length; i++) {
                    if (Long.parseLong(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = index; i < version2Array.length; i++) {
                    if (Long.parseLong(version2Array[i]) > 0) {
                        return -1;
                    }
                }

                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } else {
            return 0;
        }
    }
}
