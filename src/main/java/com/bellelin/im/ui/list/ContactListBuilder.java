/*
 * Builds the ordered list of BAContact entries behind the contact list view, from AppConfig,
 * DatabaseManager and string resources. buildContactList first adds eight fixed entries: company
 * name, the user's own department, a group count, a discussion count, the friend count and an
 * all-friends header, with a bare type 0 entry placed twice among them. After those it adds one
 * entry per friend, sorted by name, or a single type 14 entry when there are no friends.
 * getContacts returns null until buildContactList has run, and each later call replaces the list.
 */
package com.bellelin.im.ui.list;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.util.ContactSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建通讯录列表
 *
 */
public class ContactListBuilder {

    /**
     * Keeps the application context rather than the one passed in, so the builder holds no
     * reference to the caller's own context; every getString and database call below uses it.
     */
    public ContactListBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context;
    /**
     * Null until buildContactList first runs; getContacts hands out this same list object, not a
     * copy.
     */
    private List<BAContact> contacts;

    public List<BAContact> getContacts() {
        return contacts;
    }

    /**
     * 构建ListView的列表项目
     */
    public void buildContactList() {
        // Clearing empties the list an earlier getContacts call returned, so anyone still holding
        // that old reference sees it empty, while the field moves to the fresh list below.
        if (contacts != null) {
            contacts.clear();
        }
        contacts = new ArrayList<BAContact>();

        // The order of these adds is the row order shown: the bare type 0 entry sits at zero-based
        // positions 2 and 5, ahead of any friend rows.
        contacts.add(buildCompanyItem());
        contacts.add(buildSelfDepartItem());
        contacts.add(buildRootItem());
        contacts.add(buildGroupItem());
        contacts.add(buildDiscussItem());
        contacts.add(buildRootItem());

        // Friends are fetched once and used both for the count in the my-friends entry and for the
        // rows added below, so the two always agree.
        List<BAUser> userList = queryFriends();
        contacts.add(buildMyFriendsItem(userList));
        contacts.add(buildAllFriendsItem());

        /** 构建通讯录联系人列表 */
        if (userList == null || userList.size() == 0) {
            // A null or empty friend list still yields this one entry, so the list holds at least
            // nine items: eight fixed plus either this entry or one or more friends.
            contacts.add(buildEmptyItem());
        } else {
            for (BAUser user : userList) {
                contacts.add(buildUserItem(user));
            }
        }

    }

    private BAContact buildCompanyItem() {
        BAContact contact = new BAContact(2);
        contact.setName(context.getString(R.string.im_contact_item_company));
        contact.setItemInfo(AppConfig.getInstance().getScName());
        return contact;
    }

    private BAContact buildSelfDepartItem() {
        BAContact contact = new BAContact(3);
        contact.setName(context.getString(R.string.im_contact_item_self_depart));

        // The user's own DepartID wins; only when the user row is missing or its DepartID is empty
        // does the first organization from getOrganizesByUser supply the name and ID. If DepartID
        // is set but getOrganize finds nothing, the entry keeps no info or ID and the fallback is
        // not tried.
        BAUser self = DatabaseManager.getUser(context, AppConfig.getInstance().getUserID());
        List<BAOrganize> selfDepartList = DatabaseManager.getOrganizesByUser(context,
                AppConfig.getInstance().getUserID());
        if (self != null && !TextUtils.isEmpty(self.getDepartID())) {
            BAOrganize selfDepartment = DatabaseManager.getOrganize(context, self.getDepartID());
            if (selfDepartment != null) {
                contact.setItemInfo(selfDepartment.getName());
                contact.setID(selfDepartment.getID());
            }
        } else if(selfDepartList != null && selfDepartList.size() != 0){
            contact.setItemInfo(selfDepartList.get(0).getName());
            contact.setID(selfDepartList.get(0).getID());
        }

        return contact;
    }

    private BAContact buildRootItem() {
        return new BAContact(0);
    }

    private BAContact buildAllFriendsItem() {
        BAContact contact = new BAContact(1);
        contact.setName(context.getString(R.string.im_contact_all_friends));
        return contact;
    }

    private BAContact buildGroupItem() {
        BAContact contact = new BAContact(5);
        contact.setName(context.getString(R.string.im_contact_item_group));
        // The parentheses make the two counts add as numbers before string conversion: counts 3
        // and 2 give "5", whereas without them the text would read "32".
        contact.setItemInfo("" + (
                DatabaseManager.countGroupsByType(context, 0) +
                        DatabaseManager.countGroupsByType(context, 1)));
        return contact;
    }

    private BAContact buildDiscussItem() {
        BAContact contact = new BAContact(6);
        contact.setName(context.getString(R.string.im_contact_item_discuss));
        contact.setItemInfo("" + DatabaseManager.countGroupsByType(context, 2));
        return contact;
    }

    private BAContact buildUserItem(BAUser user) {
        return new BAContact(user);
    }

    private List<BAUser> queryFriends() {
        // A null filter is passed to getFriends, and the result is sorted by name through
        // ContactSorter before use.
        List<BAUser> friends = DatabaseManager.getFriends(context, null);
        return ContactSorter.sortUsersByName(friends);
    }

    private BAContact buildMyFriendsItem(List<BAUser> userList) {
        BAContact contact = new BAContact(7);
        contact.setName(context.getString(R.string.im_contact_item_my_friends));
        // A null list shows "0"; otherwise the size, so 12 friends give "12".
        contact.setItemInfo(userList == null ? "0" : "" + userList.size());
        return contact;
    }

    private BAContact buildEmptyItem() {
        return new BAContact(14);
    }

}
