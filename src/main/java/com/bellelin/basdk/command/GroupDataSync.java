/*
 * Keeps the local group and group-member tables in step with the server. Public methods pack their
 * arguments into request objects and hand them to notifyListener. Replies and server-pushed
 * notices come back through accepts, which switches on the numeric command code and calls a
 * handler. Each handler writes through the content resolver or DatabaseManager and then reports to
 * session. Several handlers chain further requests: creating a group, adding or removing members,
 * or a modify notice for an unstored group all call requestGroupInfo, and its 405 reply inserts or
 * updates the group row. Member rows live in the contact table under PARENTID (group id), USERID
 * and TYPE "3".
 */
package com.bellelin.basdk.command;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.bean.ChatRecord;
import com.bellelin.basdk.bean.DeviceInfo;
import com.bellelin.basdk.bean.EndpointInfo;
import com.bellelin.basdk.bean.GroupCreatorInfo;
import com.bellelin.basdk.bean.GroupMembers;
import com.bellelin.basdk.bean.GroupMembersInfo;
import com.bellelin.basdk.bean.ScheduleItem;
import com.bellelin.basdk.bean.ServiceInfo;
import com.bellelin.basdk.bean.UploadTarget;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.GroupMembersRemoveRequest;
import com.bellelin.basdk.request.GroupNicknameSetRequest;
import com.bellelin.basdk.request.GroupMembersAddRequest;
import com.bellelin.basdk.request.GroupRenameRequest;
import com.bellelin.basdk.request.GroupListRequest;
import com.bellelin.basdk.request.GroupOwnerChangeRequest;
import com.bellelin.basdk.request.GroupSettingsRequest;
import com.bellelin.basdk.request.GroupMembersFetchRequest;
import com.bellelin.basdk.request.GroupManagersSetRequest;
import com.bellelin.basdk.protocol.request.GroupCreateRequest;
import com.bellelin.basdk.protocol.request.GroupDismissRequest;
import com.bellelin.basdk.protocol.request.GroupInfoRequest;
import com.bellelin.basdk.protocol.request.GroupQueryRequest;
import com.bellelin.basdk.protocol.request.GroupQuitRequest;
import com.bellelin.basdk.protocol.request.params.GroupDismissParams;
import com.bellelin.basdk.protocol.request.params.GroupInfoParams;
import com.bellelin.basdk.protocol.request.params.GroupQueryParams;
import com.bellelin.basdk.protocol.request.params.GroupQuitParams;
import com.bellelin.basdk.protocol.response.ContactResponse;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.RelationResponse;
import com.bellelin.basdk.protocol.response.GroupResponse;
import com.bellelin.basdk.protocol.response.GroupDetailResponse;
import com.bellelin.basdk.protocol.response.StringValueResponse;
import com.bellelin.basdk.protocol.response.AltGroupResponse;
import com.bellelin.basdk.protocol.response.GroupListResponse;
import com.bellelin.basdk.protocol.response.GroupStatusResponse;
import com.bellelin.basdk.protocol.response.AltValueResponse;
import com.bellelin.basdk.protocol.response.GroupCreateResponse;
import com.bellelin.basdk.protocol.response.IdNameResponse;
import com.bellelin.basdk.protocol.response.IdResponse;
import com.bellelin.basdk.protocol.response.KeyValueResponse;
import com.bellelin.basdk.protocol.response.ListUsersResponse;
import com.bellelin.basdk.protocol.response.UsersResponse;
import com.bellelin.basdk.protocol.response.SsidUserResponse;
import com.bellelin.basdk.protocol.response.SsidListResponse;
import com.bellelin.basdk.protocol.response.MessageResponse;
import com.bellelin.basdk.protocol.response.NameValueResponse;
import com.bellelin.basdk.protocol.response.NoticeResponse;
import com.bellelin.basdk.protocol.response.TextTripleResponse;
import com.bellelin.basdk.protocol.response.GroupNoticeSetResponse;
import com.bellelin.basdk.protocol.response.GroupQuitResponse;
import com.bellelin.basdk.protocol.response.RelationListResponse;
import com.bellelin.basdk.protocol.response.ShieldListResponse;
import com.bellelin.basdk.protocol.response.ValueResponse;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.core.ServiceHub;
import com.bellelin.basdk.listener.AllListener;

import java.util.ArrayList;
import java.util.List;

public class GroupDataSync extends AbstractCommand {
	
	public GroupDataSync(AllListener listener, Context context) {
		super(listener, context);
	}

	/**
	 * The 400 reply, if it reports success, replaces the entire group table in saveGroupList.
	 */
	public void requestSync() {
		notifyListener(new GroupListRequest());
	}

	public void clearPending() {
		
	}
	
	public void reload() {
		clearPending();
	}

	/**
	 * Rebuilds the group table from scratch: one delete of every row, then one insert per group.
	 * The delete must stay first in the list or it would wipe the rows just inserted. An empty
	 * reply list leaves the table empty.
	 */
	private void saveGroupList(GroupListResponse response) {
		List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		{
			ContentProviderOperation op = ContentProviderOperation.newDelete(BAProvider.GroupTable.contentUri).build();
			operations.add(op);
		}
		for (BAGroup group : response.getGroups()) {
			ContentValues values = new ContentValues();
			values.put("_id", group.getID());
			values.put("NAME", group.getName());
			values.put("SSID", group.getSsid());
			values.put("ITEMINDEX", group.getIndex());
			// The TYPE column is filled from getGroupId(), not from a type field.
			values.put("TYPE", group.getGroupId());
			values.put("OWNERID", group.getOwnerId());
			values.put("OWNERNAME", group.getOwnerName());
			values.put("PIC", group.getPic());
			values.put("USERCOUNT", group.getUserCount());
			values.put("FLAG", group.getFlag());
			values.put("VISITERACE", group.getVisitorAce());
			values.put("CREATEDATE", group.getCreateDate());
			values.put("MEMBERCOUNT", group.getMemberCount());
			values.put("NOTE", group.getNote());
			values.put("DESC", group.getDesc());
			values.put("TAG", group.getTag());
			ContentProviderOperation op = ContentProviderOperation.newInsert(BAProvider.GroupTable.contentUri).withValues(values).build();
			operations.add(op);
		}
		
		// If the batch throws, the exception is only printed and onGroupsFetched still runs, so
		// listeners hear of the fetch even when the table was not written.
		try {
			context.getContentResolver().applyBatch("com.bellelin.im.provider", (ArrayList<ContentProviderOperation>)operations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		session.onGroupsFetched(response);
	}

	public void queryGroup(String id) {
		GroupQueryParams params = new GroupQueryParams();
		params.setId(id);
		notifyListener(new GroupQueryRequest(params));
	}

	/**
	 * The flag travels as "1" or "0" in the chat title. The user ids are joined with "|" and the
	 * trailing separator is cut off: ["a","b"] gives "a|b|" and then "a|b". With an empty list no
	 * request is sent, so no 409 reply or callback follows.
	 */
	public void setGroupManagers(String groupId, List<String> userIds, boolean set) {
		ChatRecord params = new ChatRecord();
		params.setChatId(groupId);
		params.setChatTitle(set ? "1" : "0");
		StringBuilder sb = new StringBuilder();
		for (String userId : userIds) {
			sb.append(userId).append("|");
		}
		if (sb.length() != 0) {
			String val = sb.toString().substring(0, sb.length() - 1);
			params.setChatContent(val);
			notifyListener(new GroupManagersSetRequest(params));
		}
	}

	/**
	 * The group id goes in as source and the member as target, with the nickname as target name.
	 * The 456 reply is handled by onGroupNicknameSet.
	 */
	public void setGroupNickname(String groupId, String userId, String value) {
		UploadTarget input = new UploadTarget();
		input.setSourceId(groupId);
		input.setTargetId(userId);
		input.setTargetName(value);
		notifyListener(new GroupNicknameSetRequest(input));
	}
	
	public void createGroup(BAGroupCreator params) {
		notifyListener(new GroupCreateRequest(new GroupCreatorInfo(params)));
	}

	/**
	 * The created group is not stored here; it reaches the database only when the 405 reply to
	 * this info request arrives.
	 */
	private void onGroupCreated(GroupCreateResponse response) {
		requestGroupInfo(response.getGroup().getID());
		session.onCreateGroupOk(response);
	}

	/**
	 * Sets the group notice (413): group id, notice text in header notice.
	 */
	public void updateGroupNotice(String groupId, String notice) {
		// The anonymous request writes no body, so all the data travels as one param and one
		// header. Its 413 reply goes to onGroupNoticeSet.
		BaseRequest request = new BaseRequest() {
			@Override
			public void writeBody(Object out) {
			}
		};
		request.setCommandCode((short) 413);
		request.addParam(groupId);
		request.setHeader("notice", notice);
		notifyListener(request);
	}

	public void requestGroupInfo(String id) {
		GroupInfoParams params = new GroupInfoParams();
		params.setGroupId(id);
		notifyListener(new GroupInfoRequest(params));
	}

	/**
	 * Upsert by group id: look the row up, insert if it is absent, otherwise update it.
	 */
	private void onGroupInfoReceived(GroupDetailResponse response) {
		BAGroup group = DatabaseManager.getGroup(context, response.getGroup().getID());
		if (group == null) {
			DatabaseManager.insertGroup(context, response.getGroup());
		} else {
			DatabaseManager.updateGroup(context, response.getGroup());
		}
		session.onFetchGroupInfo(response);
	}

	/**
	 * The 402 reply deletes the local row in onGroupQuit.
	 */
	public void quitGroup(BAGroup group) {
		GroupQuitParams params = new GroupQuitParams();
		params.setGroupId(group.getID());
		params.setGroupName(group.getName());
		notifyListener(new GroupQuitRequest(params));
	}

	private void onGroupQuit(GroupQuitResponse response) {
		DatabaseManager.deleteGroup(context, response.getGroupId());
		session.onExitGroup(response);

	}

	public void renameGroup(String id, String name) {
		ServiceInfo params = new ServiceInfo();
		params.setId(id);
		params.setName(name);
		notifyListener(new GroupRenameRequest(params));
	}

	/**
	 * The reply's key is the group id and its value is the new name.
	 */
	private void onGroupRenamed(KeyValueResponse response) {
		DatabaseManager.updateGroupName(context, response.getKey(), response.getValue());
		session.onRenameGroup(response);
	}

	/**
	 * The 404 reply's value is the group id that onGroupDismissed deletes locally.
	 */
	public void dismissGroup(BAGroup group) {
		GroupDismissParams params = new GroupDismissParams();
		params.setGroupId(group.getID());
		params.setGroupName(group.getName());
		notifyListener(new GroupDismissRequest(params));
	}

	private void onGroupDismissed(ValueResponse response) {
		DatabaseManager.deleteGroup(context, response.getValue());
		session.onDeleteGroup(response);
	}

	/**
	 * EndpointInfo slots carry the group id as host and the new owner's id, name and ssid as port,
	 * scheme and path.
	 */
	public void transferOwner(String id, BAUser value) {
		EndpointInfo params = new EndpointInfo();
		params.setHost(id);
		params.setPort(value.getID());
		params.setScheme(value.getName());
		params.setPath(value.getSsid());
		notifyListener(new GroupOwnerChangeRequest(params));
	}

	/**
	 * The new owner is stored only when the group is already in the database. The listener is
	 * notified either way.
	 */
	private void onOwnerTransferred(IdNameResponse response) {
		BAGroup group = DatabaseManager.getGroup(context, response.getId());
		if (group != null) {
			// The reply's name field carries the new owner's id.
			group.setOwnerID(response.getName());
			DatabaseManager.updateGroup(context, group);
		}
		session.onChangeOwner(response);
	}

	private void onGroupNoticeSet(GroupNoticeSetResponse response) {
		session.onGroupNoticeSet(response);
	}

	private void onNoticeResponse(NoticeResponse response) {
		session.onNoticeResponse(response);
	}

	/**
	 * The 416 reply reaches onRelationsSynced, which replaces this group's member rows.
	 */
	public void requestGroupMembers(String groupId) {
		DeviceInfo params = new DeviceInfo();
		params.setId(groupId);
		notifyListener(new GroupMembersFetchRequest(params));
	}

	/**
	 * The filter object gets the group as ParentId and the kind "3" as type; with no UserId the
	 * where clause filters on PARENTID and TYPE, the columns the reply's rows are stored under.
	 */
	private void onRelationsSynced(RelationListResponse response) {
		BARelation param = new BARelation();
		param.setParentId(response.getGroupId());
		param.setType("3");

		List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		String where = "";
		String[] whereArgs = null;
		if (TextUtils.isEmpty(param.getUserId())) {
			where = "PARENTID=? and TYPE=?";
			whereArgs = new String[] {param.getParentId(), param.getRelationId()};
		} else {
			where = "PARENTID=? and USERID=? and TYPE=?";
			whereArgs = new String[] {param.getParentId(), param.getUserId(), param.getRelationId()};
		}

		// Deleting first means members missing from the reply disappear locally. A reply with no
		// relations leaves the group with no member rows.
		operations.add(ContentProviderOperation.newDelete(BAProvider.ContactTable.contentUri).withSelection(where, whereArgs).build());

		List<BARelation> relations = response.getRelations();
		for (BARelation relation : relations) {
			ContentValues values = new ContentValues();
			values.put("PARENTID", relation.getParentId());
			values.put("SAASID", relation.getSaasId());
			// TYPE is filled from getRelationId() and ITEMINDEX from getType().
			values.put("TYPE", relation.getRelationId());
			values.put("USERID", relation.getUserId());
			values.put("ITEMINDEX", relation.getType());
			values.put("ExtData", relation.getExtData());
			values.put("ExtData1", relation.getExtData1());
			ContentProviderOperation op = ContentProviderOperation.newInsert(BAProvider.ContactTable.contentUri).withValues(values).build();
			operations.add(op);
		}

		// Failure handling matches saveGroupList: the error is printed and the session callback
		// still fires.
		try {
			context.getContentResolver().applyBatch("com.bellelin.im.provider", (ArrayList<ContentProviderOperation>) operations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		session.onGetGroupMembers(response);
	}

	public void addMembers(BAGroup group, List<BAUser> users) {
		GroupMembersInfo params = new GroupMembersInfo();
		params.setId(group.getID());
		params.setName(group.getName());
		params.setMembers(users);
		notifyListener(new GroupMembersAddRequest(params));
	}

	/**
	 * The reply's name is the group id. Group info is fetched again so the stored row reflects the
	 * new membership.
	 */
	private void onAddMembersResult(NameValueResponse response) {
		requestGroupInfo(response.getName());
		session.onAddMembers(response);
	}
	
	public void removeMembers(BAGroup group, List<BAUser> users) {
		GroupMembers params = new GroupMembers();
		params.setGroupId(group.getID());
		params.setGroupName(group.getName());
		params.setMembers(users);
		notifyListener(new GroupMembersRemoveRequest(params));
	}

	/**
	 * The 418 reply's id is the group id, and its info is fetched again as after adding members.
	 */
	private void onRemoveMembersResult(IdResponse response) {
		requestGroupInfo(response.getId());
		session.onDeleteMembers(response);
	}

	/**
	 * Group fields are packed into ScheduleItem slots: id in startDate, name in endDate, user
	 * count and index as decimal strings in startTime and endTime, desc, note, pic and tag in
	 * title, remark, place and category, and visitor ace in color. The 406 reply passes the group
	 * id to onGroupSettingsSaved.
	 */
	public void saveGroup(BAGroup group) {
		ScheduleItem params = new ScheduleItem();
		params.setStartDate(group.getID());
		params.setEndDate(group.getName());
		params.setStartTime(group.getUserCount() + "");
		params.setEndTime(group.getIndex() + "");
		params.setTitle(group.getDesc());
		params.setRemark(group.getNote());
		params.setPlace(group.getPic());
		params.setCategory(group.getTag());
		params.setColor(group.getVisitorAce() + "");
		// GroupSettingsRequest sends its category as Tag and as Flag: the flag goes under its own value
		GroupSettingsRequest request = new GroupSettingsRequest(params);
		request.setHeader("Flag", group.getFlag() + "");
		notifyListener(request);
	}

	@Override
	public boolean accepts(BaseCommand command) {
		if (command instanceof DefaultResponse) {
			DefaultResponse res = (DefaultResponse) command;
			short code = res.getCommandCode();
			switch (code) {
				case 401:
					onGroupCreated(new GroupCreateResponse(res));
					return true;
				case 803:
					handleNotice(res);
					return true;
				case 406:
					onGroupSettingsSaved(new ValueResponse(res).getValue());
					return true;
				case 409:
					onManagersSet(new ListUsersResponse(res));
					return true;
				case 416:
					onRelationsSynced(new RelationListResponse(res));
					return true;
				case 456:
					onGroupNicknameSet(new ContactResponse(res));
					return true;
				case 414:
					onNoticeResponse(new NoticeResponse(res));
					return true;
				case 405:
					onGroupInfoReceived(new GroupDetailResponse(res));
					return true;
				case 413:
					onGroupNoticeSet(new GroupNoticeSetResponse(res));
					return true;
				case 407:
					onOwnerTransferred(new IdNameResponse(res));
					return true;
				case 404:
					onGroupDismissed(new ValueResponse(res));
					return true;
				case 403:
					onGroupRenamed(new KeyValueResponse(res));
					return true;
				case 402:
					onGroupQuit(new GroupQuitResponse(res));
					return true;
				case 400:
					GroupListResponse data = new GroupListResponse(res);
					if (data.isSuccess()) {
						saveGroupList(data);
					}
					return true;
				case 417:
					onAddMembersResult(new NameValueResponse(res));
					return true;
				case 418:
					onRemoveMembersResult(new IdResponse(res));
					return true;
				case 412:
					onShieldList(new ShieldListResponse(res));
					return true;
			}
		} else if (command instanceof BaseRequest) {
			short code = ((BaseRequest) command).getCommandCode();
			switch (code) {
				case 401:
					return true;
				case 416:
					return true;
				case 413:
					return true;
				case 407:
					return true;
				case 414:
					return true;
				case 405:
					return true;
				case 404:
					return true;
				case 403:
					return true;
				case 402:
					return true;
				case 400:
					return true;
				case 417:
					return true;
				case 418:
					return true;
			}
		}
		return false;
	}

	/**
	 * One whereArgs array is reused, with only the USERID slot replaced on each pass, giving one
	 * update per user that sets ExtData to "1" or "0". An empty user list makes no updates, but
	 * the session is still notified.
	 */
	public void onManagersSet(ListUsersResponse response) {
		String where = "PARENTID=? and TYPE=? and USERID=?";
		String[] whereArgs = new String[] {response.getId(), "3", ""};
		List<String> users = response.getUsers();
		for (String userId : users) {
			whereArgs[2] = userId;
			ContentValues values = new ContentValues();
			values.put("ExtData", response.getFlag() ? "1" : "0");
			context.getContentResolver().update(BAProvider.ContactTable.contentUri, values, where, whereArgs);
		}
		session.onSetGroupManager(response);
	}

	/**
	 * The response's mobile field is the member's user id, and its email field is written to
	 * ExtData1 for that member row.
	 */
	public void onGroupNicknameSet(ContactResponse response) {
		String where = "PARENTID=? and TYPE=? and USERID=?";
		String[] whereArgs = new String[] {response.getId(), "3", response.getMobile()};
		ContentValues values = new ContentValues();
		values.put("ExtData1", response.getEmail());
		context.getContentResolver().update(BAProvider.ContactTable.contentUri, values, where, whereArgs);
		session.onSetGroupNickName(response);
	}

	/**
	 * The name field is the member's user id, and the date field is written into ExtData1. This
	 * path sends no ack.
	 */
	public void onMemberExtNotice(MessageResponse response) {
		String where = "PARENTID=? and TYPE=? and USERID=?";
		String[] whereArgs = new String[] {response.getId(), "3", response.getName()};
		ContentValues values = new ContentValues();
		values.put("ExtData1", response.getDate());
		context.getContentResolver().update(BAProvider.ContactTable.contentUri, values, where, whereArgs);
		session.onSetMemberNickName(response);
	}
	
	public void onShieldList(ShieldListResponse response) {
		session.onGetShields(response);
	}

	public void onGroupSettingsSaved(String groupId) {
		session.onUpdateGroupInfos(groupId);
	}

	/**
	 * The first param names the notice kind. Every known kind except NNN sends its ack first and
	 * then applies the change. NNC only acks. EGC and NUA both insert a group, and NRA and EGF
	 * both delete one. An unrecognised kind is ignored without an ack.
	 */
	private void handleNotice(DefaultResponse res) {
		String value = res.getParam(0);
		if (value.equals("EGC")) {
			GroupResponse data = new GroupResponse(res);
			sendAck(data.getAck());
			onGroupSaved(data.getGroup());
		} else if (value.equals("EUA")) {
			SsidUserResponse data = new SsidUserResponse(res);
			sendAck(data.getAck());
			onMembersAdded(data.getName(), data.getUserIds(), data.getUserNames());
		} else if (value.equals("NUA")) {
			AltGroupResponse data = new AltGroupResponse(res);
			sendAck(data.getAck());
			onGroupSaved(data.getGroup());
		} else if (value.equals("ERA")) {
			SsidListResponse data = new SsidListResponse(res);
			sendAck(data.getAck());
			onMembersRemoved(data.getName(), data.getUserIds());
		} else if (value.equals("NRA")) {
			AltValueResponse data = new AltValueResponse(res);
			sendAck(data.getAck());
			onGroupRemoved(data.getValue());
		} else if (value.equals("EGM")) {
			GroupStatusResponse data = new GroupStatusResponse(res);
			sendAck(data.getAck());
			onGroupModified(data);
		} else if (value.equals("EGT")) {
			TextTripleResponse data = new TextTripleResponse(res);
			sendAck(data.getAck());
			onOwnerChanged(data.getFirst(), data.getSecond(), data.getThird());
		} else if (value.equals("EGF")) {
			StringValueResponse data = new StringValueResponse(res);
			sendAck(data.getAck());
			onGroupRemoved(data.getValue());
		} else if (value.equals("NNC")) {
			RelationResponse data = new RelationResponse(res);
			sendAck(data.getAck());
		} else if (value.equals("NRO")) {
			UsersResponse data = new UsersResponse(res);
			sendAck(data.getAck());
			onRelationFlagChanged(data.getName(), data.getUsers(), data.isFlag());
		} else if (value.equals("NNN")) {
			onMemberExtNotice(new MessageResponse(res));
		}
	}

	/**
	 * Four cases on stored row and status. Not stored with status 1: fetch the info. Stored with
	 * status other than 1: delete locally. Stored with status 1: update the row. Not stored with
	 * status other than 1 also goes to onGroupEdited, whose update matches no row, but the session
	 * is still told.
	 */
	private void onGroupModified(GroupStatusResponse response) {
		BAGroup group = DatabaseManager.getGroup(context, response.getGroup().getID());
		if (group == null && response.getStatus() == 1) {
			requestGroupInfo(response.getGroup().getID());
		} else if (group != null && response.getStatus() != 1) {
			onGroupRemoved(response.getGroup().getID());
		} else {
			onGroupEdited(response.getGroup());
		}
	}

	public void onMembersAdded(String groupId, List<String> userIds, List<String> userNames) {
		// The group is looked up from the database so that addGroupMembers gets the stored group
		// rather than just the id.
		DatabaseManager.addGroupMembers(context, DatabaseManager.getGroup(context, groupId), userIds);
		session.onGroupAddMembers(groupId, userIds, userNames);
	}

	public void onGroupSaved(BAGroup group) {
		DatabaseManager.insertGroup(context, group);
		session.onJoinGroup(group);
	}

	public void onGroupRemoved(String groupId) {
		DatabaseManager.deleteGroup(context, groupId);
		session.onExitedGroup(groupId);
	}

	/**
	 * If the local account is among the removed ids, the whole group is dropped and onExitedGroup
	 * fires instead of onGroupRemoveMembers.
	 */
	public void onMembersRemoved(String groupId, List<String> userIds) {
		if (userIds.contains(ServiceHub.getInstance().getLoginInfo().getAccountId())) {
			// 被移除
			onGroupRemoved(groupId);
		} else {
			DatabaseManager.removeGroupMembers(context, DatabaseManager.getGroup(context, groupId), userIds);
			session.onGroupRemoveMembers(groupId, userIds);
		}
	}

	/**
	 * Only NAME, DESC, FLAG, NOTE and PIC are written, matched by _id. Owner, counts and other
	 * columns keep their stored values.
	 */
	public void onGroupEdited(BAGroup group) {
		String where = "_id=?";
		String[] whereArgs = new String[] {group.getID()};
		ContentValues values = new ContentValues();
		values.put("NAME", group.getName());
		values.put("DESC", group.getDesc());
		values.put("FLAG", group.getFlag());
		values.put("NOTE", group.getNote());
		values.put("PIC", group.getPic());
		context.getContentResolver().update(BAProvider.GroupTable.contentUri, values, where, whereArgs);
		session.onGroupInfoUpdated(group);
	}

	/**
	 * Writes the new owner id and ssid into the group row by _id, then reports the change.
	 */
	public void onOwnerChanged(String groupId, String userId, String ssid) {
		String where = "_id=?";
		String[] whereArgs = new String[] {groupId};
		ContentValues values = new ContentValues();
		values.put("OWNERID", userId);
		values.put("SSID", ssid);
		context.getContentResolver().update(BAProvider.GroupTable.contentUri, values, where, whereArgs);
		session.onGroupChangeOwner(groupId, userId, ssid);
	}

	/**
	 * Pushed counterpart of onManagersSet: one ExtData update per user, with a fresh argument
	 * array each pass.
	 */
	public void onRelationFlagChanged(String groupId, List<String> users, boolean set) {
		for (String userId : users) {
			String where = "PARENTID=? AND USERID=? and TYPE=?";
			String[] whereArgs = new String[] {groupId, userId, String.valueOf("3")};
			ContentValues values = new ContentValues();
			values.put("ExtData", set ? "1" : "0");
			context.getContentResolver().update(BAProvider.ContactTable.contentUri, values, where, whereArgs);
		}
		session.onGroupChangeManagers(groupId, users, set);
	}

}
