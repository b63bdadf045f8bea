/*
 * Runs the app's searches over contacts, one-to-one and group chat sessions, groups, recent
 * contacts, messages and group members, and turns each result into a BASearchInfo. The type field
 * marks what an item is: 0 for a contact, 1 for a one-to-one session, 2 for a group session, and 3
 * for a section title added by searchAll. searchRecent reads every recent row and, for each one,
 * reruns the contact or group search in matchRecent to see whether that row matches. Most of the
 * name filters match the raw name, its full pinyin and its pinyin initials with a case-sensitive
 * String.contains.
 */
package com.bellelin.im.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.data.BASearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUtils {
	/**
	 * Joins the column clauses, so the contact condition becomes "(NAME LIKE ?) or (NAMEALLSP LIKE
	 * ?) or (NAMESP LIKE ?) or (MOBILE LIKE ?)".
	 */
	private static String likeSeparator = " LIKE ?) or (";

	/**
	 * [搜索所有]：搜索联系人，最多返回30条
	 */
	public static List<BASearchInfo> searchContacts(Context _context,
			String _searchString) {
		return searchContacts(_context, _searchString, 30);
	}

	private static List<BASearchInfo> searchContacts(Context _context,
			String _searchString, int _limit) {
		List<BASearchInfo> contactsList = new ArrayList<BASearchInfo>();
		String condition = "(NAME" + likeSeparator
				+ "NAMEALLSP" + likeSeparator
				+ "NAMESP" + likeSeparator
				+ "MOBILE LIKE ?)";

		// There is one bound argument per placeholder, four in all. The "%" on each side makes it
		// a substring match: "li" becomes "%li%". Any % or _ typed by the user also acts as a LIKE
		// wildcard.
		String[] conditionIds = new String[] { "%" + _searchString + "%",
				"%" + _searchString + "%", "%" + _searchString + "%",
				"%" + _searchString + "%" };
		ContentResolver cr = _context.getContentResolver();
		// No sort order is passed, so rows come back in the provider's default order.
		Cursor cursor = cr.query(BAProvider.UserTable.contentUri, BAProvider.UserTable.columns,
				condition, conditionIds, null, null);
		if (null != cursor) {
			int totalCount = cursor.getCount();
			boolean flag = cursor.moveToFirst();
			int row = 0;
			while (totalCount > 0 && flag) {
				// Only the first _limit rows are converted, but the loop still walks the whole cursor;
				// rows past _limit are skipped, not fetched into the list.
				if (row < _limit) {
					BASearchInfo info = contactFromCursor(cursor);
					contactsList.add(info);
				}
				flag = cursor.moveToNext();
				row++;
			}
			cursor.close();
		}
		return contactsList;
	}


	/**
	 * [搜索所有]：将游标转换成用户信息对象
	 */
	private static BASearchInfo contactFromCursor(Cursor cursor) {
		BASearchInfo contact = new BASearchInfo();
		contact.setId(cursor.getString(cursor
				.getColumnIndex("_id")));
		contact.setItemImgUrl(cursor.getString(cursor
				.getColumnIndex("PIC")));
		contact.setItemName(cursor.getString(cursor
				.getColumnIndex("NAME")));
		contact.setItemContent(cursor.getString(cursor
				.getColumnIndex("NOTE")));
		contact.setItemStatus(cursor.getInt(cursor
				.getColumnIndex("STATUS")));
		// Type 0 marks a contact row. searchAll keeps it, while matchRecent overwrites it with the
		// recent row's type.
		contact.setType(0);
		return contact;
	}

	/**
	 * [搜索所有]：将用户信息转换成信息对象
	 */
	private static BASearchInfo contactFromUser(BAUser user) {
		BASearchInfo contact = new BASearchInfo();
		contact.setId(user.getID());
		contact.setItemImgUrl(user.getPic());
		contact.setItemName(user.getName());
		contact.setItemContent(user.getSignature());
		contact.setItemStatus(user.getStatus());
		contact.setType(0);
		return contact;
	}

	/**
	 * [搜索所有]：搜索一对一会话
	 */
	public static List<BASearchInfo> searchChatSessions(String _searchString) {
		List<BASearchInfo> chatSessionList = new ArrayList<BASearchInfo>();
		// The do/while(false) block lets the empty and null cases break out early and still reach
		// the single close step below.
		Cursor c = DatabaseManager.searchChatMessages(_searchString);
		do {
			if (c == null || c.getCount() == 0) {
				break;
			}
			boolean flag = c.moveToFirst();
			while (flag) {
				BASearchInfo session = new BASearchInfo();
				String toId = c.getString(c
						.getColumnIndex("TOID"));
				// 接收方是自己时，会话对象取发送方
				if (BAManager
						.getInstance()
						.getLoginInfo()
						.getUserId()
						.equals(
								c.getString(c
										.getColumnIndex("TOID")))) {
					toId = c.getString(c
							.getColumnIndex("FROMID"));
				}
				// The stored id is always the other party. A message from A to the logged-in user
				// gives A, and a message from the logged-in user to B gives B.
				session.setId(toId);
				// This stores the value read from the "_count" column.
				session.setAmount(c.getInt(c.getColumnIndex("_count")));
				session.setTime(c.getLong(c
						.getColumnIndex("DATE")));
				session.setType(1);
				chatSessionList.add(session);
				flag = c.moveToNext();
			}
		} while (false);
		if (c != null) {
			c.close();
		}
		return chatSessionList;
	}

	/**
	 * [搜索所有]：搜群会话
	 */
	public static List<BASearchInfo> searchGroupSessions(String _searchString) {
		List<BASearchInfo> groupSessionList = new ArrayList<BASearchInfo>();
		Cursor c = DatabaseManager.searchGroupMessages(_searchString);
		do {
			if (c == null || c.getCount() == 0) {
				break;
			}
			boolean flag = c.moveToFirst();
			while (flag) {
				BASearchInfo groupSession = new BASearchInfo();
				// As in the one-to-one search, this stores the value of the "_count" column.
				groupSession.setAmount(c.getInt(c.getColumnIndex("_count")));
				// Group sessions are keyed by the GROUPID column, so there is no sender/receiver
				// swap as in the one-to-one search.
				groupSession
						.setId(c.getString(c
								.getColumnIndex("GROUPID")));
				groupSession
						.setTime(c.getLong(c
								.getColumnIndex("DATE")));
				groupSession.setType(2);
				groupSessionList.add(groupSession);
				flag = c.moveToNext();
			}
		} while (false);
		if (c != null) {
			c.close();
		}
		return groupSessionList;
	}

	/**
	 * [搜索所有]：从最近联系人里搜索用户
	 */
	public static List<BASearchInfo> searchRecent(Context _context,
			String _searchString) {
		List<BASearchInfo> recentsList = new ArrayList<BASearchInfo>();
		ContentResolver cr = _context.getContentResolver();
		// All recent rows are read with no filter. The matching happens per row in matchRecent,
		// and each row runs a full contact or group search, so the cost grows with the number of
		// recent rows.
		Cursor cursor = cr.query(BAProvider.RecentTable.contentUri, BAProvider.RecentTable.columns,
				null, null, null, null);
		if (null != cursor) {
			int totalCount = cursor.getCount();
			boolean flag = cursor.moveToFirst();
			while (totalCount > 0 && flag) {
				BASearchInfo info = recentFromCursor(cursor);
				// A null result means the row did not match, and the row is dropped.
				info = matchRecent(info, _searchString, _context);
				if (null != info) {
					recentsList.add(info);
				}
				flag = cursor.moveToNext();
			}
			cursor.close();
		}
		return recentsList;
	}

	/**
	 * [搜索所有]：将游标转换成最近联系人信息对象
	 */
	private static BASearchInfo recentFromCursor(Cursor cursor) {
		BASearchInfo contact = new BASearchInfo();
		contact.setId(cursor.getString(cursor
				.getColumnIndex("ID")));
		// The TYPE column picks the branch in matchRecent: 1 searches contacts, 2 and 3 search
		// groups, and any other value drops the row.
		contact.setType(cursor.getInt(cursor
				.getColumnIndex("TYPE")));
		contact.setTime(cursor.getLong(cursor
				.getColumnIndex("DATE")));
		return contact;
	}

	/**
	 * [搜索所有]：匹配最近联系人搜索
	 */
	private static BASearchInfo matchRecent(BASearchInfo match,
			String _searchString, Context context) {
		List<BASearchInfo> recentResults = null;
		switch (match.getType()) {
		case 1:
			// The contact search here is not capped, so any matching recent contact is found.
			recentResults = searchContacts(context, _searchString, Integer.MAX_VALUE);
			if (recentResults.size() == 0) {
				return null;
			} else {
				for (BASearchInfo item : recentResults) {
					if (item.getId().equals(match.getId())) {
						// Only the recent row's type is carried onto the found item. The recent
						// row's DATE is not copied, so the item keeps whatever time the search
						// produced.
						item.setType(match.getType());
						return item;
					}
				}
			}
			break;
		case 2:
			// searchGroups returns an empty list for an empty search string, so an empty string
			// never matches a group recent.
			recentResults = searchGroups(context, _searchString);
			if (recentResults.size() == 0) {
				return null;
			} else {
				for (BASearchInfo item : recentResults) {
					if (item.getId().equals(match.getId())) {
						item.setType(match.getType());
						return item;
					}
				}
			}
			break;
		case 3:
			recentResults = searchGroups(context, _searchString);
			if (recentResults.size() == 0) {
				return null;
			} else {
				for (BASearchInfo item : recentResults) {
					if (item.getId().equals(match.getId())) {
						item.setType(match.getType());
						return item;
					}
				}
			}
			break;
		default:
			break;
		}
		// Reached when no search result has the recent row's id, or when the type is not 1, 2 or
		// 3.
		return null;
	}

	/**
	 * [搜索所有]：搜索群组
	 */
	public static List<BASearchInfo> searchGroups(Context _context,
			String _searchString) {
		List<BASearchInfo> groupsList = new ArrayList<BASearchInfo>();
		// An empty or null search string returns an empty list without reading any groups.
		if (!TextUtils.isEmpty(_searchString)) {
			List<BAGroup> groups = DatabaseManager.getAllGroups(_context);
			for (BAGroup group : groups) {
				String name = group.getName();
				// A group is kept if the search string appears in its name, its full pinyin or its
				// pinyin initials.
				String namePinyin = PinyinUtils.toPinyin(name);
				String firstDesign = PinyinUtils.toPinyinInitials(name);
				if (name.contains(_searchString)
						|| namePinyin.contains(_searchString)
						|| firstDesign.contains(_searchString)) {
					groupsList.add(groupFromGroup(group));
				}
			}
		}
		return groupsList;
	}

	/**
	 * [搜索所有]：将群组转换成信息对象
	 */
	private static BASearchInfo groupFromGroup(BAGroup group) {
		BASearchInfo contact = new BASearchInfo();
		contact.setId(group.getID());
		contact.setItemName(group.getName());
		contact.setItemImgUrl(group.getPic());
		// Two ids are kept: getID goes to id, which matchRecent compares, and getGroupId goes to
		// itemType. Type is not set here, and matchRecent assigns it when the group is found
		// through a recent row.
		contact.setItemType(group.getGroupId());
		contact.setAmount(group.getMemberCount());
		return contact;
	}

	/**
	 * 按关键字搜索用户并排序
	 */
	public static List<BASearchInfo> searchUsers(Context _context,
			String _searchString) {
		List<BASearchInfo> usersList = new ArrayList<BASearchInfo>();
		// The database search result is re-sorted by name before conversion, so the output order
		// follows ContactSorter rather than the query.
		List<BAUser> users = DatabaseManager.searchUsers(_context, null, _searchString);
		users = ContactSorter.sortUsersByName(users);
		for (BAUser user : users) {
			BASearchInfo info = contactFromUser(user);
			usersList.add(info);
		}
		return usersList;
	}

	/**
	 * 搜索所有
	 */
	public static List<BASearchInfo> searchAll(Context _context,
			String _searchString) {
		List<BASearchInfo> searchLists = new ArrayList<BASearchInfo>();
		// All three searches run first, but the output always lists contacts, then personal
		// messages, then group messages.
		List<BASearchInfo> chatSessionList = searchChatSessions(_searchString);
		List<BASearchInfo> groupSessionList = searchGroupSessions(_searchString);
		List<BASearchInfo> contactsList = searchContacts(_context,
				_searchString);
		if ((null != contactsList) && (0 != contactsList.size())) {
			// Each non-empty section is preceded by a type 3 title item that carries only a name,
			// and an empty section gets no title. For example, 2 contacts, 0 sessions and 1 group
			// session give 5 items: title, contact, contact, title, group session.
			BASearchInfo title = new BASearchInfo();
			title.setItemName(_context.getString(R.string.im_text_contacter));
			title.setType(3);
			searchLists.add(title);
			searchLists.addAll(contactsList);
		}
		if ((null != chatSessionList) && (0 != chatSessionList.size())) {
			BASearchInfo title = new BASearchInfo();
			title.setItemName(_context.getString(R.string.im_text_personal_msg));
			title.setType(3);
			searchLists.add(title);
			searchLists.addAll(chatSessionList);
		}
		if ((null != groupSessionList) && (0 != groupSessionList.size())) {
			BASearchInfo title = new BASearchInfo();
			title.setItemName(_context.getString(R.string.im_text_group_msg));
			title.setType(3);
			searchLists.add(title);
			searchLists.addAll(groupSessionList);
		}
		return searchLists;
	}

	/**
	 * 按发送人名称搜索消息
	 */
	public static List<BASearchInfo> searchMessages(Context _context,
			String _searchString) {
		List<BASearchInfo> list = new ArrayList<BASearchInfo>();
		// Every sorted message is loaded and filtered in memory by sender name, so the output
		// keeps the order returned by getSortedNormalMsgs.
		List<BANormalMsg> msgs = DatabaseManager.getSortedNormalMsgs(_context);
		if (null != msgs && 0 != msgs.size()) {
			for (BANormalMsg msg : msgs) {
				String name = msg.getFromName();
				String namePinyin = PinyinUtils.toPinyin(name);
				String firstDesign = PinyinUtils.toPinyinInitials(name);
				// There is no empty check here, and String.contains("") is true, so an empty
				// search string matches every message.
				if (name.contains(_searchString)
						|| namePinyin.contains(_searchString)
						|| firstDesign.contains(_searchString)) {
					list.add(messageFromMsg(msg));
				}
			}
		}
		return list;
	}

	/**
	 * 通过消息转换为暂时的信息类
	 */
	private static BASearchInfo messageFromMsg(BANormalMsg msg) {
		BASearchInfo info = new BASearchInfo();
		info.setId(msg.getId());
		// The sender's id goes into trailer, and id holds the message's own id.
		info.setTrailer(msg.getFromID());
		info.setItemName(msg.getFromName());
		info.setItemContent(msg.getSubject());
		info.setTime(msg.getDate(true));
		return info;
	}

	/**
	 * 按名称搜索群成员
	 * 
	 * @param partIds 逗号分隔的成员ID
	 */
	public static List<BASearchInfo> searchMembers(Context _context,
			String partIds, String _searchString) {
		List<BASearchInfo> list = new ArrayList<BASearchInfo>();
		if (!TextUtils.isEmpty(_searchString)) {
			// partIds is split on commas, and each piece is looked up as a user id. For example,
			// "a,b" makes two lookups.
			String[] ids = partIds.split(",");
			for (String id : ids) {
				BAUser user = DatabaseManager.getUser(_context, id);
				String name = user.getName();
				String firstDesign = PinyinUtils.toPinyinInitials(name);
				String namePinyin = PinyinUtils.toPinyin(name);
				if (name.contains(_searchString)
						|| firstDesign.contains(_searchString)
						|| namePinyin.contains(_searchString)) {
					list.add(contactFromUser(user));
				}
			}
		}
		return list;
	}
	
	/**
	 * 搜索用户
	 * @param groupId 群组ID
	 * @param excludIds 排除IDs
	 */
	public static List<BASearchInfo> searchUsersExcluding(Context context, String groupId,
			ArrayList<String> excludIds, String param) {
		List<BASearchInfo> list = new ArrayList<BASearchInfo>();
		// A null exclusion list is treated as empty, so every member is considered.
		if(excludIds == null) { 
			excludIds = new ArrayList<String>();
		}
		if(!TextUtils.isEmpty(param)) {
			List<BAUser> users = new ArrayList<BAUser>();
			Map<String, String> relations = new HashMap<String, String>();
			// users and relations are passed in empty and read afterwards, so this call is what
			// fills them with the group's members and their per-member names.
			DatabaseManager.loadGroupMembers(context, groupId, users, null, relations);
			for (BAUser user : users) {
				if (excludIds.contains(user.getID())) {
					continue;
				}
				String name = user.getName();
				// A non-empty entry in relations replaces the user's name both for matching and
				// for display.
				if (relations.containsKey(user.getID()) && !TextUtils.isEmpty(relations.get(user.getID()))) {
					name = relations.get(user.getID());
				}
				String firstDesign = PinyinUtils.toPinyinInitials(name);
				String namePinyin = PinyinUtils.toPinyin(name);
				if (name.contains(param) || firstDesign.contains(param) || namePinyin.contains(param)) {
					// The chosen name is written back onto the user so that contactFromUser copies
					// it into the result item.
					user.setName(name);
					list.add(contactFromUser(user));
				}
			}
		}
		return list;
	}
}
