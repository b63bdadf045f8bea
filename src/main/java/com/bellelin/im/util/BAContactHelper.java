/*
 * Builds contact-list rows (BAContact) for an instant-messaging UI from local data: organization
 * trees, group chats, discussion groups and friend groupings. Organization and friend data come
 * through BADataHelper, while group, discussion and organization-count data are queried directly
 * from BAProvider content URIs. Per-organization user totals are computed recursively and stored
 * in a static map shared by both getUserCountByOrgID overloads. The map-only overload returns
 * non-zero values only after the Context overload, usually via initOrgChildUserCount, has filled
 * the map.
 */
package com.bellelin.im.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenvobex.wzproject.work.model.UserItemModle;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAContactHelper {

    /**
     * Cache of recursive user totals keyed by organization ID; entries are added by
     * getUserCountByOrgID(Context, String) and nothing in this class removes or replaces them.
     */
    private static Map<String, Integer> countMap = new HashMap<String, Integer>();

    /**
     * True only while initOrgChildUserCount is running its full walk, so callers can tell whether
     * the cache is still being filled.
     */
    private static boolean isCounting = false;

    public static boolean isCounting() {
        return isCounting;
    }

    /**
     * Starts the recursive count from the organization ID "", so every organization reached from
     * there is cached as a side effect.
     */
    public static void initOrgChildUserCount(Context context) {
        isCounting = true;
        getUserCountByOrgID(context, "");
        isCounting = false;
    }

    /**
     * 获取组织中员工数量
     *
     * @param orgID 组织编码
     * @return 组织中员工数量
     */
    public static int getUserCountByOrgID(String orgID) {
        // Reads the cache only and never queries, so an uncached ID gives 0 rather than a computed
        // total.
        if (countMap.containsKey(orgID)) {
            return countMap.get(orgID);
        }
        return 0;
    }

    /**
     * 获取组织中所有子用户数量
     *
     * @param context:
     * @param orgID
     * @return int
     */
    public static int getUserCountByOrgID(Context context, String orgID) {

        // Locking on the application context makes concurrent walks share one monitor; the
        // recursive calls below re-enter it because Java monitors are reentrant.
        synchronized (context.getApplicationContext()) {
            int userCount = 0;

            // A cached entry short-circuits the walk, so a subtree already counted is not queried
            // again.
            if (countMap.containsKey(orgID)) {
                return countMap.get(orgID);
            }

            // 获取组织下的人员数量
            String selection = "PARENTID=? AND TYPE=?";
            String[] args = {orgID, "1"};
            // Relation rows with TYPE "1" under this parent are counted as users; only the row
            // count is used.
            Cursor cursor = context.getContentResolver().query(BAProvider.Relation.CONTENT_URI, new String[]{"USERID"}, selection, args, null);
            if (cursor != null) {
                userCount += cursor.getCount();
                cursor.close();
            }

            // 获取组织下的子组织的人员信息
            selection = "PARENTID=?";
            String[] arr = {orgID};
            cursor = context.getContentResolver().query(BAProvider.Organize.CONTENT_URI, new String[]{"_id"}, selection, arr, null);
            if (cursor != null) {
                for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    // Adds each child organization's total, recursing down the tree. Example: if
                    // organization A has 2 direct users and its only child B has 3, B caches 3 and
                    // A becomes 2 + 3 = 5.
                    userCount += getUserCountByOrgID(context, id);
                }
                cursor.close();
            }
            // Every level of the walk is cached, not just the starting organization.
            countMap.put(orgID, userCount);
            return userCount;
        }
    }

    /**
     * 获取根组织下的联系人列表
     *
     * @param context:
     * @return List<BAContact>
     */
    public static List<BAContact> getRootOrgContacts(Context context) {
        List<BAContact> contactList = new ArrayList<BAContact>();
        // 获取根组织
        List<BAOrganize> list = BADataHelper.getOrgByParentID(context, null);
        for (BAOrganize org : list) {
            BAContact contact = new BAContact(8);
            contact.setID(org.getID());
            contact.setSsid(org.getSsid());
            contact.setIndex(org.getIndex());
            contact.setName(org.getName());
            contactList.add(contact);
        }
        return contactList;
    }

    /**
     * 获取某组织下的联系人列表
     *
     * @param context
     * @param orgID
     */
    public static List<BAContact> getChildContactListByOrgID(Context context, String orgID) {
        List<BAContact> contactList = new ArrayList<BAContact>();
        List<BAOrganize> orgList = BADataHelper.getOrgByParentID(context, orgID);
        List<BAUser> userList = BADataHelper.getUsersByParentID(context, orgID);

        // Sub-organizations are added before users, so they appear first in the returned list.
        for (BAOrganize org : orgList) {
            BAContact contact = new BAContact(8);
            contact.setID(org.getID());
            contact.setSsid(org.getSsid());
            contact.setIndex(org.getIndex());
            contact.setName(org.getName());
            contactList.add(contact);
        }
        for (BAUser baUser : userList) {
            // User rows are built by the BAContact(BAUser) constructor instead of field-by-field
            // copying.
            BAContact contact = new BAContact(baUser);
            contactList.add(contact);
        }
        return contactList;

    }

    /**
     * 获取群组的联系人列表
     *
     * @param context:
     * @return List<BAContact>
     */
    public static List<BAContact> getGroupList(Context context) {
        List<BAContact> contactList = new ArrayList<BAContact>();
        List<BAGroup> groupList = getMineGroup(context);// 获取我的群组信息
        // The type-1 header row for groups the user created is added only when at least one such
        // group exists.
        if (groupList != null && groupList.size() != 0) {
            // 我创建的群组
            BAContact contact = new BAContact(1);
            contact.setName(context.getString(R.string.im_contact_group_title_mine));
            contactList.add(contact);
            for (BAGroup group : groupList) {
                BAContact groupContact = new BAContact(10);
                groupContact.setID(group.getID());
                groupContact.setName(group.getName());
                groupContact.setSsid(group.getSsid());
                groupContact.setIndex(group.getIndex());
                groupContact.setItemInfo(String.valueOf(group.getMemberCount()));
                groupContact.setItemSubName(group.getDesc());
                groupContact.setPic(group.getPic());
                contactList.add(groupContact);
            }
        }

        // Groups owned by other users follow in a second section, again headed only when
        // non-empty.
        List<BAGroup> joinGroupList = getJoinGroups(context);// 获取其他的群组信息
        if (joinGroupList != null && joinGroupList.size() != 0) {
            BAContact dividerContact = new BAContact(1);
            dividerContact.setName(context.getString(R.string.im_contact_group_title_join));
            contactList.add(dividerContact);
            for (BAGroup group : joinGroupList) {
                BAContact groupContact = new BAContact(10);
                groupContact.setID(group.getID());
                groupContact.setName(group.getName());
                groupContact.setSsid(group.getSsid());
                groupContact.setIndex(group.getIndex());
                groupContact.setItemInfo(String.valueOf(group.getMemberCount()));
                groupContact.setItemSubName(group.getDesc());
                groupContact.setPic(group.getPic());
                contactList.add(groupContact);
            }
        }
        return contactList;
    }

    /**
     * 获取我创建的群组
     *
     * @param context:
     * @return List<BAGroup>
     */
    private static List<BAGroup> getMineGroup(Context context) {
        return getGroups(context, true);
    }

    /**
     * 获取其他人创建的群组
     *
     * @param context:
     * @return List<BAGroup>
     */
    private static List<BAGroup> getJoinGroups(Context context) {
        return getGroups(context, false);
    }

    /**
     * @param context
     * @param isMineGroup 是否是我创建的群组
     * @return List<BAGroup>
     */
    private static List<BAGroup> getGroups(Context context, boolean isMineGroup) {
        List<BAGroup> groupList = new ArrayList<BAGroup>();
        String id = AppConfig.getInstance().getUserID();
        // The selection is completed by the branch below. For example, isMineGroup true gives
        // "(TYPE=? OR TYPE=?) AND OWNERID=?" with arguments "0", "1" and the current user ID.
        String selection = "(TYPE=? OR TYPE=?) AND OWNERID";
        if (isMineGroup) {
            selection += "=?";
        } else {
            selection += "!=?";
        }
        String args[] = {String.valueOf(0), String.valueOf(1), id};
        String order = "CREATEDATE asc";
        // Results come back in ascending CREATEDATE order, which sets the row order in
        // getGroupList.
        Cursor cursor = context.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, selection, args, order);
        if (cursor != null) {
            for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
                BAGroup group = initGroup(cursor);
                groupList.add(group);
            }
            cursor.close();
        }
        return groupList;
    }

    /**
     * 初始化群组信息
     *
     * @param cursor:
     * @return BAGroup
     */
    private static BAGroup initGroup(Cursor cursor) {
        // Expects a cursor positioned on a row that includes all eight named columns;
        // getColumnIndex is resolved again for each row.
        BAGroup group = new BAGroup();
        group.setID(cursor.getString(cursor.getColumnIndex("_id")));
        group.setSsid(cursor.getString(cursor.getColumnIndex("SSID")));
        group.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
        group.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        group.setOwnerID(cursor.getString(cursor.getColumnIndex("OWNERID")));
        group.setMemberCount(cursor.getInt(cursor.getColumnIndex("MEMBERCOUNT")));
        group.setDesc(cursor.getString(cursor.getColumnIndex("DESC")));
        group.setPic(cursor.getString(cursor.getColumnIndex("PIC")));
        return group;
    }

    /**
     * 获取讨论组联系人
     *
     * @param context:
     * @return List<BAContact>
     */
    public static List<BAContact> getDiscussList(Context context) {
        List<BAContact> discussList = new ArrayList<BAContact>();

        // TYPE 2 does not overlap with TYPE 0 and 1 used in getGroups, so discussions never appear
        // in the group list.
        final String selection = "TYPE=?";
        final String[] selectionArgs = {String.valueOf(2)};
        // 默认排序方式为创建时间顺序
        String defaultSortBy = "CREATEDATE asc";
        Cursor cursor = context.getContentResolver().query(BAProvider.Groups.CONTENT_URI, BAProvider.Groups.Projection, selection, selectionArgs, defaultSortBy);
        if (cursor != null) {
            for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
                BAContact contact = new BAContact(12);
                contact.setID(cursor.getString(cursor.getColumnIndex("_id")));
                contact.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                contact.setSsid(cursor.getString(cursor.getColumnIndex("SSID")));
                contact.setIndex(cursor.getInt(cursor.getColumnIndex("ITEMINDEX")));
                // Wraps the member count in parentheses, so 7 members gives "(7)".
                contact.setItemNameInfo("(" + String.valueOf(cursor.getInt(cursor.getColumnIndex("MEMBERCOUNT")) + ")"));
                discussList.add(contact);
            }
            cursor.close();
        }
        return discussList;
    }

    /**
     * 获取好友分组信息
     *
     * @param context:
     * @return List<BAContact>
     */
    public static List<BAContact> getFriendGroupings(Context context) {
        List<BAContact> friendGroupings = new ArrayList<BAContact>();
        List<BAFriendGrouping> list = BADataHelper.getFriendGroupings(context);
        for (BAFriendGrouping grouping : list) {
            BAContact contact = new BAContact(9);
            contact.setID(grouping.getID());
            // A grouping with an empty or null ID is shown with the default grouping name from
            // resources instead of its stored name.
            if (TextUtils.isEmpty(grouping.getID())) {
                contact.setName(context.getString(R.string.im_contact_friend_grouping_default));
            } else {
                contact.setName(grouping.getName());
            }
            contact.setSsid(grouping.getSsid());
            // Each grouping's friend count costs one full friend-list load; only its size is kept.
            List<BAUser> users = BADataHelper.getFriendsByGroupingID(context, grouping.getID());
            contact.setItemInfo(String.valueOf(users.size()));
            friendGroupings.add(contact);
        }
        return friendGroupings;
    }

    /**
     * 获取该好友分组下的所有好友
     *
     * @param context:
     * @param groupingID
     * @return List<BAContact>
     */
    public static List<BAContact> getFriendsByGroupingID(Context context, String groupingID) {
        List<BAContact> friends = new ArrayList<BAContact>();
        List<BAUser> userList = BADataHelper.getFriendsByGroupingID(context, groupingID);
        for (BAUser user : userList) {
            BAContact contact = new BAContact(user);
            friends.add(contact);
        }
        return friends;
    }

    /**
     * Looks up each ID in order and copies only picture, ID and name into the result.
     */
    public static ArrayList<UserItemModle> getUserByID(Context context, List<String> strings) {
        ArrayList<UserItemModle> userList = new ArrayList<>();
        for (String id : strings) {
            UserItemModle userItemModle = new UserItemModle();
            BAUser user = BADataHelper.getUserByID(context, id);
            userItemModle.setPic(user.getPic());
            userItemModle.setID(user.getID());
            userItemModle.setName(user.getName());
            userList.add(userItemModle);
        }
        return userList;
    }
}
