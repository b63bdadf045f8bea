/*
 * Manages chat groups by sending group requests to the server and mirroring the results into the
 * local Groups and Relation content-provider tables. Each public request method fills a params
 * object, wraps it in a request and passes it to sendRequest. Server replies and push
 * notifications enter through process, which picks a handler by command code. Most handlers write
 * to the local store through the ContentResolver or BADataHelper before calling serviceListener,
 * so listeners run after the local write has been tried. Some replies store nothing themselves and
 * instead call getGroupInfo, whose reply then inserts or refreshes the stored group.
 */
package com.bellelin.basdk.manager;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestGCT;
import com.bellelin.basdk.cmd.request.BARequestGDT;
import com.bellelin.basdk.cmd.request.BARequestGET;
import com.bellelin.basdk.cmd.request.BARequestGGI;
import com.bellelin.basdk.cmd.request.BARequestGGMF;
import com.bellelin.basdk.cmd.request.BARequestGGN;
import com.bellelin.basdk.cmd.request.BARequestGIU;
import com.bellelin.basdk.cmd.request.BARequestGLT;
import com.bellelin.basdk.cmd.request.BARequestGLU;
import com.bellelin.basdk.cmd.request.BARequestGMF;
import com.bellelin.basdk.cmd.request.BARequestGRU;
import com.bellelin.basdk.cmd.request.BARequestGSM;
import com.bellelin.basdk.cmd.request.BARequestGSMN;
import com.bellelin.basdk.cmd.request.BARequestGSN;
import com.bellelin.basdk.cmd.request.BARequestGST;
import com.bellelin.basdk.cmd.request.BARequestGUO;
import com.bellelin.basdk.cmd.request.param.BAParamsGCT;
import com.bellelin.basdk.cmd.request.param.BAParamsGDT;
import com.bellelin.basdk.cmd.request.param.BAParamsGET;
import com.bellelin.basdk.cmd.request.param.BAParamsGGI;
import com.bellelin.basdk.cmd.request.param.BAParamsGGMF;
import com.bellelin.basdk.cmd.request.param.BAParamsGGN;
import com.bellelin.basdk.cmd.request.param.BAParamsGIU;
import com.bellelin.basdk.cmd.request.param.BAParamsGLU;
import com.bellelin.basdk.cmd.request.param.BAParamsGMF;
import com.bellelin.basdk.cmd.request.param.BAParamsGRU;
import com.bellelin.basdk.cmd.request.param.BAParamsGSM;
import com.bellelin.basdk.cmd.request.param.BAParamsGSMN;
import com.bellelin.basdk.cmd.request.param.BAParamsGSN;
import com.bellelin.basdk.cmd.request.param.BAParamsGST;
import com.bellelin.basdk.cmd.request.param.BAParamsGUO;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseGCT;
import com.bellelin.basdk.cmd.response.BAResponseGDT;
import com.bellelin.basdk.cmd.response.BAResponseGET;
import com.bellelin.basdk.cmd.response.BAResponseGGI;
import com.bellelin.basdk.cmd.response.BAResponseGGMF;
import com.bellelin.basdk.cmd.response.BAResponseGGN;
import com.bellelin.basdk.cmd.response.BAResponseGIU;
import com.bellelin.basdk.cmd.response.BAResponseGLT;
import com.bellelin.basdk.cmd.response.BAResponseGLU;
import com.bellelin.basdk.cmd.response.BAResponseGMF;
import com.bellelin.basdk.cmd.response.BAResponseGRU;
import com.bellelin.basdk.cmd.response.BAResponseGSM;
import com.bellelin.basdk.cmd.response.BAResponseGSMN;
import com.bellelin.basdk.cmd.response.BAResponseGSMNI;
import com.bellelin.basdk.cmd.response.BAResponseGSN;
import com.bellelin.basdk.cmd.response.BAResponseGST;
import com.bellelin.basdk.cmd.response.BAResponseGUO;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_EGC;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_EGF;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_EGM;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_EGT;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_ERA;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_EUA;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_NNC;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_NRA;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_NRO;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GROUP_NUA;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.interfaces.BIGroupOperateNte;
import com.bellelin.basdk.interfaces.BIServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The context and serviceListener used throughout are inherited from BABaseManager and are set by
 * passing the constructor arguments to super.
 */
public class BAGroupManager extends BABaseManager implements BIGroupOperateNte {
	public static final String TAG = "BAGroupManager";

	public BAGroupManager(BIServiceListener listener, Context context) {
		super(listener, context);
	}

	/**
	 * @comment 获取所在的所有群组
	 * @方法名：getAllGroups
	 */
	public void getAllGroups() {
		// The request carries no parameters; process parses the code 400 reply as BAResponseGLT
		// and stores it only when isCorrect() is true.
		BARequestGLT request = new BARequestGLT();
		sendRequest(request);
	}

	public void reset() {
	}

	public void exit() {
		reset();
	}



	/**
	 * @comment 接收到群列表，存入数据库
	 * @方法名：onGetAllGroups
	 */
	private void onGetAllGroups(BAResponseGLT response) {
		// The batch starts with an unfiltered delete of the Groups table, followed by one insert
		// per group, so the reply replaces the whole table: a group missing from the reply
		// disappears locally, and an empty list leaves the table empty. The delete must come first
		// or it would wipe the new rows.
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		operationList.add(ContentProviderOperation.newDelete(BAProvider.Groups.CONTENT_URI).build());

		BAGroup group = null;
		for (BAGroup g : response.getGroupList()) {
			group = g;
			ContentValues values = new ContentValues();
			// The server group ID becomes the row's _id, which is the key that onUpdateGroup and
			// onChangeOwner match with "_id=?".
			values.put("_id", group.getID());
			values.put("NAME", group.getName());
			values.put("SSID", group.getSsid());
			values.put("ITEMINDEX", group.getIndex());
			values.put("TYPE", group.getType());
			values.put("OWNERID", group.getOwnerID());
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

			operationList.add(ContentProviderOperation.newInsert(BAProvider.Groups.CONTENT_URI).withValues(values).build());
		}
		// If applyBatch throws, the stack trace is printed and the exception is swallowed, so the
		// listener below is still called even when nothing was written.
		try {
			context.getContentResolver().applyBatch("com.bellelin.im.provider", operationList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		serviceListener.onGetAllGroups(response);
	}

/**
     *@comment	获取群消息免打扰设置
     *@方法名：getShield
     */
	public void getShield(String groupId){
		BAParamsGGMF params = new BAParamsGGMF();
		params.setGroupID(groupId);
		BARequestGGMF request = new BARequestGGMF(params);
		sendRequest(request);
	}

	/**
	 * @comment 设置群管理
	 * @方法名：setGroupManager
	 * @param groupID
	 *            群组ID
	 * @param userList
	 *            用户id列表
	 * @param isAdmin
	 *            是否设置为管理者
	 */
	public void setGroupManager(String groupID, List<String> userList,
								boolean isAdmin) {
		BAParamsGSM params = new BAParamsGSM();
		params.setGroupID(groupID);
		// The role is sent as "1" when isAdmin is true and "0" otherwise; onSetGroupManager stores
		// the same flag in ExtData.
		params.setRole(isAdmin ? "1" : "0");
		// The users are joined with a trailing bar and the last character is cut off below:
		// ["a","b"] builds "a|b|" and sends "a|b". An empty list builds nothing, so the method
		// returns without sending a request.
		StringBuilder sb = new StringBuilder();
		for (String user : userList) {
			sb.append(user);
			sb.append("|");
		}
		if (sb.length() == 0) {
			return;
		}
		params.setUsers(sb.toString().substring(0, sb.length() - 1));

		BARequestGSM rq = new BARequestGSM(params);
		sendRequest(rq);
	}

/**
     *@comment	设置用户在群里的别名
     *@方法名：setGroupNickName
     */
	public void setGroupNickName(String groupID,String userId, String nickName){
		BAParamsGSMN params = new BAParamsGSMN();
		params.setGroupID(groupID);
		params.setUserID(userId);
		params.setNickName(nickName);
		BARequestGSMN rq = new BARequestGSMN(params);
		sendRequest(rq);
	}

	/**
	 * @comment 服务器返回群设置管理员信息
	 * @方法名：onSetGroupManager
	 */
	public void onSetGroupManager(BAResponseGSM response) {
		String where = "PARENTID=? and TYPE=? and USERID=?";
		// The third selection argument is a placeholder. The loop overwrites it with each user ID
		// and runs one update per user, reusing the same array.
		String[] selectionArgs = new String[] { response.getGroupID(), "3", "" };
		for (String uid : response.getUserList()) {
			selectionArgs[2] = uid;
			ContentValues values = new ContentValues();
			// Only rows that already exist are changed. If a user has no matching Relation row,
			// the update matches nothing and no row is inserted.
			values.put("ExtData", response.isAdmin() ? "1" : "0");
			context.getContentResolver().update(BAProvider.Relation.CONTENT_URI, values, where, selectionArgs);
		}

		serviceListener.onSetGroupManager(response);

	}

/**
     *@comment	保存群名片数据
     *@方法名：onSetGroupNickName
     */
	public void onSetGroupNickName(BAResponseGSMN response) {
		String where = "PARENTID=? and TYPE=? and USERID=?";
		// Handles the reply to the caller's own setGroupNickName request (code 456). The nickname
		// is stored in ExtData1 of the member's Relation row.
		String[] selectionArgs = new String[] { response.getGroupID(), "3",  response.getUserID() };

		ContentValues values = new ContentValues();
		values.put("ExtData1", response.getNickName());
		context.getContentResolver().update(BAProvider.Relation.CONTENT_URI, values, where, selectionArgs);

		serviceListener.onSetGroupNickname(response);

	}
	/**
	 * @comment 收到群成员名片修改通知，保存群名片数据
	 * @方法名：onSetGroupNickName
	 */
	public void onSetGroupNickName(BAResponseGSMNI response) {
		// This overload handles the "NNN" notification routed through handleGroupOperation. It
		// writes the same column with the same selection as the reply overload and notifies the
		// same listener method.
		String where = "PARENTID=? and TYPE=? and USERID=?";
		String[] selectionArgs = new String[] { response.getGroupId(), "3", response.getUserId() };

		ContentValues values = new ContentValues();
		values.put("ExtData1", response.getNickName());
		context.getContentResolver().update(BAProvider.Relation.CONTENT_URI, values, where, selectionArgs);

		serviceListener.onSetGroupNickname(response);

	}

	/**
	 * The shield setting is only forwarded to the listener and is not stored locally.
	 */
	public void onGetShield(BAResponseGGMF ggmf) {
		serviceListener.onGetShield(ggmf);
	}


	/**
     *@comment	服务器返回修改群基本信息
     *@方法名：onUpdatedGroupInfos
     */
	public void onUpdatedGroupInfos(String groupID){
		serviceListener.onUpdatedGroupInfos(groupID);
	}

	/**
	 * @comment 创建群组
	 * @方法名：creatGroup
	 */
	public void creatGroup(BAGroupCreator creator) {
		BAParamsGCT params = new BAParamsGCT(creator);
		BARequestGCT request = new BARequestGCT(params);
		sendRequest(request);
	}

	/**
	 * @comment 服务器返回创建群命令
	 * @方法名：onCreateGroup
	 */
	private void onCreateGroup(BAResponseGCT response) {
		// Nothing is stored here. Instead, a group-info request is sent for the new ID, and its
		// reply (onGetGroupInfo) inserts the group. The listener is called as soon as sendRequest
		// returns, without waiting for that reply.
		getGroupInfo(response.getGroup().getID());

		serviceListener.onCreateGroup(response);
	}

	/**
	 * @comment 获取群组详细信息
	 * @方法名：getGroupInfo
	 */
	public void getGroupInfo(String groupID) {
		BAParamsGGI params = new BAParamsGGI();
		params.setGroupID(groupID);
		BARequestGGI request = new BARequestGGI(params);
		sendRequest(request);
	}

	/**
	 * @comment 主服务器返回群组详细信息
	 * @方法名：onGetGroupInfo
	 */
	private void onGetGroupInfo(BAResponseGGI response) {
		// Acts as an upsert keyed by group ID: the group is inserted when it is not stored yet and
		// updated through updateGroupInfo when it is.
		BAGroup group = BADataHelper.getGroupByID(context, response.getGroup().getID());
		if(group == null){
			BADataHelper.insertGroup(context, response.getGroup());
		}
		else {
			BADataHelper.updateGroupInfo(context, response.getGroup());
		}
		serviceListener.onGetGroupInfo(response);
	}

	/**
	 * @comment 退出群
	 * @方法名：exitGroup
	 */
	public void exitGroup(BAGroup group) {
		// Only the group's ID and name are sent. The local row is removed later, in onExitGroup,
		// when the reply arrives.
		BAParamsGET params = new BAParamsGET();
		params.setGroupID(group.getID());
		params.setGroupName(group.getName());
		BARequestGET request = new BARequestGET(params);
		sendRequest(request);
	}

	/**
	 * @comment 服务器返回退出群组
	 * @方法名：onExitGroup
	 */
	private void onExitGroup(BAResponseGET response) {
		// Has the same local effect as the public onExitGroup(String), but notifies the listener
		// overload that takes the full response.
		BADataHelper.deleteGroup(context, response.getGroupID());
		serviceListener.onExitGroup(response);
	}

	/**
	 * @comment 重命名群组
	 * @方法名：renameGroup
	 */
	public void renameGroup(String groupID, String name) {
		BAParamsGMF params = new BAParamsGMF();
		params.setGroupID(groupID);
		params.setNewName(name);
		BARequestGMF request = new BARequestGMF(params);
		sendRequest(request);
	}

	/**
	 * @comment 服务器返回重命名群组
	 * @方法名：onRenameGroup
	 */
	private void onRenameGroup(BAResponseGMF response) {
		// Only the stored name changes; the other columns keep their values.
		BADataHelper.updateGroupName(context, response.getGroupID(), response.getNewName());
		serviceListener.onRenameGroup(response);
	}

	/**
	 * @comment 解散群
	 * @方法名：deleteGroup
	 */
	public void deleteGroup(BAGroup group) {
		BAParamsGDT params = new BAParamsGDT();
		params.setGroupID(group.getID());
		params.setGroupName(group.getName());
		BARequestGDT request = new BARequestGDT(params);
		sendRequest(request);
	}

	/**
	 * @comment 服务器返回解散群
	 * @方法名：onDeleteGroup
	 */
	private void onDeleteGroup(BAResponseGDT response) {
		// Dissolving a group removes it locally in the same way as leaving it.
		BADataHelper.deleteGroup(context, response.getGroupID());
		serviceListener.onDeleteGroup(response);
	}

	/**
	 * @param groupID
	 *            群id号
	 * @param owner
	 *            新群主信息
	 * @comment 更改群主
	 * @方法名：changeOwner
	 */
	public void changeOwner(String groupID, BAUser owner) {
		BAParamsGUO params = new BAParamsGUO();
		params.setGroupID(groupID);
		// The new owner's ID, name and ssid are sent, but onChangeOwner later stores only the
		// owner ID from the reply.
		params.setOwID(owner.getID());
		params.setOwName(owner.getName());
		params.setOwSSID(owner.getSsid());
		BARequestGUO request = new BARequestGUO(params);
		sendRequest(request);
	}

	/**
	 * @param response
	 *            群主更新信息
	 * @comment 服务器返回更改群主信息
	 * @方法名：onChangeOwner
	 */
	private void onChangeOwner(BAResponseGUO response) {
		// The stored group is read, its owner ID is changed, and the whole object is written back.
		// If the group is not stored, nothing is written, but the listener is still notified.
		BAGroup group = BADataHelper.getGroupByID(context, response.getGroupID());
		if(null != group){
			group.setOwnerID(response.getOwnerID());
			BADataHelper.updateGroupInfo(context, group);
		}
		serviceListener.onChangeOwner(response);
	}

	/************************** 群公告管理 ************************************/

	/**
	 * 设置群公告
	 */
	public void setGroupNotice(String groupID, String notice) {
		BAParamsGSN params = new BAParamsGSN();
		params.setGroupID(groupID);
		params.setNotice(notice);
		BARequestGSN request = new BARequestGSN(params);
		sendRequest(request);
	}

	/**
	 * 服务器返回设置群公告命令
	 */
	private void onGroupNotice(BAResponseGSN response) {
		// Notices are not cached here; both the set reply and the list reply are only forwarded.
		serviceListener.onSetGroupNotice(response);
	}

	/**
	 * 获取群公告列表
	 */
	public void getGroupNotice(String groupID) {
		BAParamsGGN params = new BAParamsGGN();
		params.setGroupID(groupID);
		BARequestGGN request = new BARequestGGN(params);
		sendRequest(request);
	}

	/**
	 * 服务器返回获取群公告命令
	 */
	private void onGetGroupNotice(BAResponseGGN response) {
		serviceListener.onGetGroupNotice(response);
	}

	/************************* 群成员管理 ***************************************/
	/**
	 * @comment 获取群成员列表
	 * @方法名：getGroupMembers
	 */
	public void getGroupMembers(String groupID) {
		BAParamsGLU params = new BAParamsGLU();
		params.setGroupID(groupID);
		BARequestGLU request = new BARequestGLU(params);
		sendRequest(request);
	}

	/**
	 * @comment 主服务器返回群成员列表
	 * @方法名：onGetGroupMembers
	 */
	private void onGetGroupMembers(BAResponseGLU response) {
		// The relation is used only to build the delete selection. With parent set to the group
		// ID, TYPE "3" and an empty child ID, the delete removes every TYPE "3" row of this group.
		// When a child ID is present, the delete narrows to that single user.
		BARelation relation = new BARelation();
		relation.setParentID(response.getGroupID());
		relation.setType("3");

		ArrayList<ContentProviderOperation> operationList = new ArrayList<>();

		String where;
		String[] selectionArgs;
		if(TextUtils.isEmpty(relation.getChildID())){
			where = "PARENTID=? and TYPE=?";
			selectionArgs = new String[] { relation.getParentID(), relation.getType() };
		} else{
			where = "PARENTID=? and USERID=? and TYPE=?";
			selectionArgs = new String[] { relation.getParentID(), relation.getChildID(), relation.getType() };
		}
		operationList.add(ContentProviderOperation.newDelete(BAProvider.Relation.CONTENT_URI).withSelection(where, selectionArgs).build());

		// Inserted rows take their TYPE and other fields from each relation in the reply. Because
		// the delete runs first in the same batch, the reply replaces the stored member list
		// instead of adding to it.
		for (BARelation rel : response.getRelationList()) {
			ContentValues values = new ContentValues();
			values.put("PARENTID", rel.getParentID());
			values.put("SAASID", rel.getSsid());
			values.put("TYPE", rel.getType());
			values.put("USERID", rel.getChildID());
			values.put("ITEMINDEX", rel.getIndex());
			values.put("ExtData", rel.getExtData());
			values.put("ExtData1", rel.getExtData1());

			operationList.add(ContentProviderOperation.newInsert(BAProvider.Relation.CONTENT_URI).withValues(values).build());
		}

		// As in onGetAllGroups, a failing batch is only printed, and the listener is still called.
		try {
			context.getContentResolver().applyBatch("com.bellelin.im.provider", operationList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		serviceListener.onGetGroupMembers(response);
	}

	/**
	 * @comment 添加用户到群
	 * @方法名：addUsersToGroup
	 */
	public void addUsersToGroup(BAGroup group, List<BAUser> users) {
		BAParamsGIU params = new BAParamsGIU();
		params.setGroupID(group.getID());
		params.setGroupName(group.getName());
		params.setUserList(users);
		BARequestGIU request = new BARequestGIU(params);
		sendRequest(request);
	}

	/**
	 * @comment 服务器返回添加用户到群
	 * @方法名：onAddUsersToGroup
	 */
	private void onAddUsersToGroup(BAResponseGIU response) {
		// Membership is not edited locally here. The group info is fetched again, and
		// onGetGroupInfo's upsert refreshes the stored row.
		getGroupInfo(response.getGroupID());

		serviceListener.onAddUsersToGroup(response);
	}

	/**
	 * @comment 从群中删除用户
	 * @方法名：removeUsersFromGroup
	 */
	public void removeUsersFromGroup(BAGroup group, List<BAUser> users) {
		BAParamsGRU params = new BAParamsGRU();
		params.setGroupID(group.getID());
		params.setGroupName(group.getName());
		params.setUsers(users);
		BARequestGRU request = new BARequestGRU(params);
		sendRequest(request);
	}

	/**
	 * @comment 服务器从群中移除用户
	 * @方法名：onRemoveUsersFromGroup
	 */
	private void onRemoveUsersFromGroup(BAResponseGRU response) {
		// Like onAddUsersToGroup, this refreshes by re-fetching the group info instead of deleting
		// Relation rows directly.
		getGroupInfo(response.getGroupID());

		serviceListener.onRemoveUsersFromGroup(response);
	}

	/**
	 * 修改群基本信息
	 */
	public void updateGroupInfos(BAGroup group){
		BAParamsGST params = new BAParamsGST();
		params.setGroupID(group.getID());
		params.setGroupName(group.getName());
		// Numeric fields are sent as strings through concatenation; for example, a user count of
		// 200 becomes "200". The local store is not touched: the code 406 reply only passes the
		// group ID to the listener.
		params.setUserCount(group.getUserCount() + "");
		params.setItemIndex(group.getIndex() + "");
		params.setDesc(group.getDesc());
		params.setFlag(group.getFlag() + "");
		params.setNote(group.getNote());
		params.setPic(group.getPic());
		params.setTag(group.getTag());
		params.setViAce(group.getVisitorAce() + "");
		BARequestGST request = new BARequestGST(params);
		sendRequest(request);
	}


	/**
	 * Returns true for the response and request codes listed below and false for anything else.
	 * Apart from code 400, which checks isCorrect(), each response handler runs without checking
	 * the response first.
	 */
	@Override
	public boolean process(BABaseCommand command) {
		if (command instanceof BAResponse) {
			BAResponse response = (BAResponse) command;
			switch (response.getCmdCode()) {
				case 400:{
					BAResponseGLT glt = new BAResponseGLT(response);
					if (glt.isCorrect()) {
						onGetAllGroups(glt);
					}
					return true;
				}
				case 401:{
					BAResponseGCT urp = new BAResponseGCT(response);
					onCreateGroup(urp);
					return true;
				}
				case 402:{
					BAResponseGET get = new BAResponseGET(response);
					onExitGroup(get);
					return true;
				}
				case 403:{
					BAResponseGMF gmf = new BAResponseGMF(response);
					onRenameGroup(gmf);
					return true;
				}
				case 404:{
					BAResponseGDT gdt = new BAResponseGDT(response);
					onDeleteGroup(gdt);
					return true;
				}
				case 405:{
					BAResponseGGI ggi = new BAResponseGGI(response);
					onGetGroupInfo(ggi);
					return true;
				}
				case 406: {  //服务器返回修改群基本信息
					BAResponseGST gst = new BAResponseGST(response);
					onUpdatedGroupInfos(gst.getGroupID());
					return true;
				}
				case 407: {
					BAResponseGUO guo = new BAResponseGUO(response);
					onChangeOwner(guo);
					return true;
				}
				case 409:{    //服务器返回设置管理员信息
					onSetGroupManager(new BAResponseGSM(response));
					return true;
				}

				case 413: {  //服务器返回设置群公告
					BAResponseGSN gsn = new BAResponseGSN(response);
					onGroupNotice(gsn);
					return true;
				}

				case 456: {    //服务器返回设置用户群名片信息
					onSetGroupNickName(new BAResponseGSMN(response));
					return true;
				}
				case 414:{
					BAResponseGGN ggn = new BAResponseGGN(response);
					onGetGroupNotice(ggn);
					return true;
				}
				case 416:{
					BAResponseGLU glu = new BAResponseGLU(response);
					onGetGroupMembers(glu);
					return true;
				}
				case 417:{
					BAResponseGIU giu = new BAResponseGIU(response);
					onAddUsersToGroup(giu);
					return true;
				}
				case 418: {  // Server返回群中删除用户列表
					BAResponseGRU gru = new BAResponseGRU(response);
					onRemoveUsersFromGroup(gru);
					return true;
				}
				case 412:{ // 获取群消息免打扰设置
					onGetShield(new BAResponseGGMF(response));
					return true;
				}
				// Code 803 carries group notifications. The method returns true for it even when
				// the sub-type in handleGroupOperation matches none of the known values.
				case 803:
					handleGroupOperation(response);
					return true;
				default:
					break;
			}
		} else if (command instanceof BARequest) {
			// Only the listed request codes are claimed. A request with any other code falls
			// through to false.
			switch (((BARequest) command).getCmdCode()) {
				case 400:
				case 401:
				case 402:
				case 403:
				case 404:
				case 405:
				case 407:
				case 413:
				case 414:
				case 416:
				case 417:
				case 418:
					return true;
				default:
					break;
			}
		}
		return false;
	}

	private void handleGroupOperation(BAResponse response) {
		// The first response parameter selects the notification sub-type, and a value not listed
		// here is silently ignored. Most branches send replyNTEAck before changing local data.
		// "NNC" is only acknowledged, and "NNN" is applied without an ack call.
		String opt = response.getParam(0);
		if (opt.equals("EGC")) {
			BAResponseNTE_GROUP_EGC resp = new BAResponseNTE_GROUP_EGC(response);
			replyNTEAck(resp.getAck());

			// "EGC" and "NUA" both insert the received group through onJoinGroup.
			onJoinGroup(resp.getGroup());
		} else if (opt.equals("EUA")) {
			BAResponseNTE_GROUP_EUA resp = new BAResponseNTE_GROUP_EUA(response);
			replyNTEAck(resp.getAck());
			onAddMembers(resp.getGroupID(), resp.getUserIDs(), resp.getUserNames());
		} else if (opt.equals("NUA")) {
			BAResponseNTE_GROUP_NUA resp = new BAResponseNTE_GROUP_NUA(response);
			replyNTEAck(resp.getAck());

			onJoinGroup(resp.getGroup());
		} else if (opt.equals("ERA")) {
			BAResponseNTE_GROUP_ERA resp = new BAResponseNTE_GROUP_ERA(response);

			replyNTEAck(resp.getAck());
			onRemoveMembers(resp.getGroupID(), resp.getUserIDs());
		} else if (opt.equals("NRA")) {
			BAResponseNTE_GROUP_NRA resp = new BAResponseNTE_GROUP_NRA(response);

			replyNTEAck(resp.getAck());
			// "NRA" and "EGF" both delete the group locally through the public onExitGroup.
			onExitGroup(resp.getGroupID());
		} else if (opt.equals("EGM")) {
			BAResponseNTE_GROUP_EGM resp = new BAResponseNTE_GROUP_EGM(response);
			replyNTEAck(resp.getAck());

			onNTE_GROUP_EGM(resp);
		} else if (opt.equals("EGT")) {
			BAResponseNTE_GROUP_EGT resp = new BAResponseNTE_GROUP_EGT(response);
			replyNTEAck(resp.getAck());

			onChangeOwner(resp.getGroupID(), resp.getOwnerID(), resp.getSsid());
		} else if (opt.equals("EGF")) {
			BAResponseNTE_GROUP_EGF resp = new BAResponseNTE_GROUP_EGF(response);
			replyNTEAck(resp.getAck());
			onExitGroup(resp.getGroupID());
		} else if (opt.equals("NNC")) {
			BAResponseNTE_GROUP_NNC resp = new BAResponseNTE_GROUP_NNC(response);
			replyNTEAck(resp.getAck());
		} else if (opt.equals("NRO")) {
			BAResponseNTE_GROUP_NRO nro = new BAResponseNTE_GROUP_NRO(response);
			replyNTEAck(nro.getAck());
			onChangeManagers(nro.getGroupID(), nro.getUserIDs(), nro.isSetMgr());
		}else if(opt.equals("NNN")) { //服务器收到群成员名片修改通知
			onSetGroupNickName(new BAResponseGSMNI(response));
		}
	}

	// status 1: the current user is in the group
	private void onNTE_GROUP_EGM(BAResponseNTE_GROUP_EGM resp) {
		// There are three outcomes. If the group is not stored and the status is 1, the full info
		// is fetched, and that reply inserts the group. If the group is stored and the status is
		// not 1, the group is deleted locally. In every other case the row is updated. A group
		// that is not stored with a status other than 1 therefore reaches onUpdateGroup, whose
		// update matches no row.
		BAGroup group = BADataHelper.getGroupByID(context, resp.getGroup().getID());
		if (group == null
				&& resp.getStatus() == 1) {
			getGroupInfo(resp.getGroup().getID());
		} else if (group != null
				&& resp.getStatus() != 1) {
			onExitGroup(resp.getGroup().getID());
		} else
			onUpdateGroup(resp.getGroup());
	}

	@Override
	public void onAddMembers(String groupID, List<String> userIDs,
							 List<String> userNames) {
		// The group found by ID is passed as it is, including null when the group is not stored
		// locally.
		BADataHelper.addGroupMembers(context, BADataHelper.getGroupByID(context, groupID), userIDs);

		serviceListener.onAddMembers(groupID, userIDs, userNames);
	}

	@Override
	public void onJoinGroup(BAGroup group) {
		// The group is inserted without first checking for an existing row, unlike the upsert in
		// onGetGroupInfo.
		BADataHelper.insertGroup(context, group);

		serviceListener.onJoinGroup(group);
	}

	@Override
	public void onExitGroup(String groupID) {
		BADataHelper.deleteGroup(context, groupID);

		serviceListener.onExitGroup(groupID);
	}
	@Override
	public void onRemoveMembers(String groupID, List<String> userIDs) {
		// If the logged-in user is among the removed IDs, the whole group is dropped through
		// onExitGroup, and only the exit listener fires. For example, if the list is ["u1","me"],
		// no member rows are removed one by one and onRemoveMembers is never called on the
		// listener.
		String myUserId = BAIMClient.getInstance().getLoginInfo().getUserID();
		if(userIDs.contains(myUserId)){
			onExitGroup(groupID);
			return;
		}
		BADataHelper.removeGroupMembers(context, BADataHelper.getGroupByID(context, groupID), userIDs);
		serviceListener.onRemoveMembers(groupID, userIDs);
	}

	@Override
	public void onUpdateGroup(BAGroup group) {
		// Only the name, description, flag, note, picture and user count are overwritten. Owner,
		// SSID, index and type keep their stored values.
		String where = "_id=?";
		String[] selectionArgs = new String[] { group.getID() };
		ContentValues values = new ContentValues();
		values.put("NAME", group.getName());
		values.put("DESC", group.getDesc());
		values.put("FLAG", group.getFlag());
		values.put("NOTE", group.getNote());
		values.put("PIC", group.getPic());
		values.put("USERCOUNT", group.getUserCount());
		context.getContentResolver().update(
						BAProvider.Groups.CONTENT_URI, values, where,
						selectionArgs);

		serviceListener.onUpdateGroup(group);
	}

	@Override
	public void onChangeOwner(String groupID, String OwnerID, String ssid) {
		// Unlike the reply handler, which rewrites the whole group through BADataHelper, this
		// writes OWNERID and SSID directly to the row keyed by the group ID.
		String where = "_id=?";
		String[] selectionArgs = new String[] { groupID };
		ContentValues values = new ContentValues();
		values.put("OWNERID", OwnerID);
		values.put("SSID", ssid);
		context.getContentResolver().update(BAProvider.Groups.CONTENT_URI,
				values, where, selectionArgs);

		serviceListener.onChangeOwner(groupID, OwnerID, ssid);
	}

	@Override
	public void onChangeManagers(String groupID, List<String> userIDs,
								 boolean isSetMgr) {
		// This is the notification counterpart of onSetGroupManager. It runs one update per user,
		// sets ExtData to "1" or "0", and inserts no missing rows. String.valueOf("3") is just
		// "3".
		for(String userID: userIDs){
			String where = "PARENTID=? AND USERID=? and TYPE=?";
			String[] selectionArgs = new String[] { groupID, userID, String.valueOf("3") };
			ContentValues values = new ContentValues();
			values.put("ExtData", isSetMgr ? "1" : "0");
			context.getContentResolver().update(BAProvider.Relation.CONTENT_URI, values, where, selectionArgs);
		}

		serviceListener.onChangeManagers(groupID, userIDs, isSetMgr);
	}

	@Override
	public void onReceiveGroupNotice(BARelation relation) {
		// Checks whether any relation with this parent and type exists. The cursor is closed in
		// both branches before any write.
		String selection = "PARENTID=? and TYPE=?";
		String[] selectionArgs = new String[]{relation.getParentID(), relation.getType()};
		Cursor cursor = context.getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, selection, selectionArgs, null);
		if (null == cursor || cursor.getCount() == 0){
			if (cursor != null) {
				cursor.close();
			}
			// When no row matches, the relation is inserted. Otherwise USERID and ExtData are
			// overwritten on every row matching the parent and type, which can be more than one
			// row.
			BADataHelper.insertRelation(context, relation);
		}
		else{
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("USERID", relation.getChildID());
			values.put("ExtData", relation.getExtData());
			context.getContentResolver().update(BAProvider.Relation.CONTENT_URI, values, selection, selectionArgs);
		}

		serviceListener.onReceiveGroupNotice(relation);
	}


}
