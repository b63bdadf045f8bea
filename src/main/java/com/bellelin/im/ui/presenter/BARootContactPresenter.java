/*
 * Builds the ordered list of entries for the root contacts screen. The list holds a company entry,
 * the user's own department, group and discussion counts, a friend count and a title row, followed
 * by one entry per friend or an empty-list placeholder. initRootData reads from BADataHelper and
 * AppConfig and replaces rootContacts. getRootContacts returns null until initRootData has run at
 * least once.
 */
package com.bellelin.im.ui.presenter;

import android.content.Context;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.util.ContactSorter;

import java.util.ArrayList;
import java.util.List;

public class BARootContactPresenter {
	private Context context;
	private List<BAContact> rootContacts;

	public BARootContactPresenter(Context context) {
		// Keeping the application context instead of the one passed in stops a short-lived
		// context, such as an Activity, from being held by this presenter.
		this.context = context.getApplicationContext();
	}

	public List<BAContact> getRootContacts() {
		return rootContacts;
	}

	public void initRootData() {
		// A caller still holding the previous list from getRootContacts will see it emptied here,
		// not left stale.
		if (rootContacts != null) {
			rootContacts.clear();
		}
		// Entries are appended in a fixed order, with blank spacer entries at indexes 2 and 5.
		// With three friends the list holds 8 fixed entries plus 3 friend entries, 11 in all; with
		// none it holds 9.
		rootContacts = new ArrayList<BAContact>();
		BAContact companyContact = createCompanyContact();
		rootContacts.add(companyContact);
		BAContact selfDeptContact = createSelfContact();
		rootContacts.add(selfDeptContact);
		BAContact spaceContact1 = createSpaceContact();
		rootContacts.add(spaceContact1);
		BAContact groupContact = createGroupContact();
		rootContacts.add(groupContact);
		BAContact discussContact = createDiscussContact();
		rootContacts.add(discussContact);
		BAContact spaceContact2 = createSpaceContact();
		rootContacts.add(spaceContact2);
		// Friends are fetched once, so the count entry and the friend rows below always agree.
		List<BAUser> allFriend = getALLFriends();
		BAContact allFriendsContact = createGroupingFriendsContact(allFriend);
		rootContacts.add(allFriendsContact);
		BAContact headerContact = createTitleContact();
		rootContacts.add(headerContact);
		// A null result and an empty list both produce the single placeholder entry.
		if (allFriend == null || allFriend.size() == 0) {
			BAContact tipContact = createListEmptyContact();
			rootContacts.add(tipContact);
		} else {
			for (BAUser friend : allFriend) {
				BAContact friendContact = createUserContact(friend);
				rootContacts.add(friendContact);
			}
		}
	}

	/**
	 * 创建公司通讯录对象
	 */
	private BAContact createCompanyContact() {
		BAContact companyContact = new BAContact(2);
		companyContact.setName(context
				.getString(R.string.im_contact_item_company));
		companyContact.setItemInfo(AppConfig.getInstance().getScName());
		return companyContact;
	}

	/**
	 * 创建自己部门对象
	 */
	private BAContact createSelfContact() {
		BAContact selfContact = new BAContact(3);
		selfContact.setName(context
				.getString(R.string.im_contact_item_self_depart));
		BAUser user = BADataHelper.getUserByID(context,
				AppConfig.getInstance().getUserID());
		List<BAOrganize> myOrgs = BADataHelper.getOrgsByUserID(context,
				AppConfig.getInstance().getUserID());
		// If the user record is missing, the entry keeps its name but gets no item info or ID.
		if (user != null) {
			if(user.getDepartment()==null||user.getDepartment().isEmpty()){
				// When the user has no department, the first organization returned for the user is
				// used instead.
				if(myOrgs != null && myOrgs.size() != 0){
					selfContact.setItemInfo(myOrgs.get(0).getName());
					selfContact.setID(myOrgs.get(0).getID());
				}
			}
			else{
				BAOrganize org = BADataHelper.getOrgByOrgID(context, user.getDepartment());
				if (org != null) {
					selfContact.setItemInfo(org.getName());
					selfContact.setID(org.getID());
				}
			}
		}
		return selfContact;
	}

	/**
	 * 创建空白item
	 */
	private BAContact createSpaceContact() {
		BAContact spaceContact = new BAContact(0);
		return spaceContact;
	}

	/**
	 * 创建 列表header View
	 */
	private BAContact createTitleContact() {
		BAContact title = new BAContact(1);
		title.setName(context.getString(R.string.im_contact_all_friends));
		return title;
	}

	/**
	 * 创建群组
	 */
	private BAContact createGroupContact() {
		BAContact groupEntry = new BAContact(5);
		groupEntry.setName(context.getString(R.string.im_contact_item_group));
		int groupCount = BADataHelper.getGroupCountByType(context, 0);
		groupCount += BADataHelper.getGroupCountByType(context, 1);
		// The two counts are summed before being turned into text, so counts of 3 and 2 show as
		// "5".
		groupEntry.setItemInfo(groupCount+"");
		return groupEntry;
	}

	/**
	 * 创建讨论组
	 */
	private BAContact createDiscussContact() {
		BAContact discussEntry = new BAContact(6);
		discussEntry.setName(context
				.getString(R.string.im_contact_item_discuss));
		int discussCount = BADataHelper.getGroupCountByType(context, 2);
		discussEntry.setItemInfo(discussCount + "");
		return discussEntry;
	}

	/**
	 * 用好友信息创建联系人item
	 */
	private BAContact createUserContact(BAUser info) {
		return new BAContact(info);
	}
	private List<BAUser> getALLFriends(){
		List<BAUser> myfriends = BADataHelper.getFriendsByGroupingID(context,
				null);
		// The list is returned in the order ContactSorter gives, which is also the order of the
		// friend rows.
		return ContactSorter.sortFriends(myfriends);
	}
	/**
	 * 创建全部好友通讯录条目
	 */
	private BAContact createGroupingFriendsContact(List<BAUser> allFriend) {
		BAContact contact = new BAContact(7);
		contact.setName(context.getString(R.string.im_contact_item_my_friends));
		String count = "0";
		// A null friend list shows as "0", matching the placeholder shown in initRootData.
		if (allFriend != null) {
			count = allFriend.size() + "";
		}
		contact.setItemInfo(count);
		return contact;
	}

	/**
	 * 列表为空时的item
	 */
	private BAContact createListEmptyContact() {
		BAContact emptyContact = new BAContact(14);
		return emptyContact;
	}

}
