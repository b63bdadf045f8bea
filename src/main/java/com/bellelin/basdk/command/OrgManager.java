/*
 * Keeps the local organization, user and app tables in step with the server. startSync sends the
 * stored full-org sync id together with the known group ids. The 815 response replaces category,
 * user and relation rows in bulk, then asks for changes since the stored user-sync token. The 816
 * response to that replaces user rows and saves a new token. Other commands update single users,
 * store the app list or are forwarded to the session listener.
 */
package com.bellelin.basdk.command;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.core.ServiceHub;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.databases.SyncIdStore;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.UserInfoFetchRequest;
import com.bellelin.basdk.request.AppListRequest;
import com.bellelin.basdk.request.OrgUserSyncRequest;
import com.bellelin.basdk.request.OrgSyncRequest;
import com.bellelin.basdk.bean.CodePair;
import com.bellelin.basdk.bean.EmptyBean;
import com.bellelin.basdk.bean.RoleInfo;
import com.bellelin.basdk.bean.TitledLink;
import com.bellelin.basdk.protocol.response.AppListResponse;
import com.bellelin.basdk.protocol.response.ContactSyncResponse;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.OrganizeListResponse;
import com.bellelin.basdk.protocol.response.OrganizeResponse;
import com.bellelin.basdk.protocol.response.PropertiesResponse;
import com.bellelin.basdk.protocol.response.UserListResponse;
import com.bellelin.basdk.util.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrgManager extends AbstractCommand {

    /**
     * A single worker thread handles the two bulk responses, so 815 and 816 payloads are parsed
     * and written off the caller's thread and strictly in arrival order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set by startSync and cleared at the end of onGetEntireOrg, whether its database writes
     * succeeded or threw.
     */
    private boolean syncing;

    public boolean isSyncing() {
        return syncing;
    }

    public OrgManager(AllListener session, Context context) {
        super(session, context);
    }

    public void startSync() {
        syncing = true;
        String ssid = ServiceHub.getInstance().getLoginInfo().getSsid();
        String ownerId = ServiceHub.getInstance().getLoginInfo().getUserId();
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setId("0");
        // Slot 1 of SyncIdStore holds the full-org sync id, which onGetEntireOrg saves from the
        // response's group id. Slot 2 holds the user-sync token.
        roleInfo.setName(SyncIdStore.getInstance().getSyncId(ssid, ownerId, 1));
        roleInfo.setDescription(DatabaseManager.getAllGroupIds(context));
        notifyListener(new OrgSyncRequest(roleInfo));
    }

    public void onSyncStart() {

    }

    public void onRetry() {
        onSyncStart();
    }

    public void requestAppList() {
        EmptyBean emptyBean = new EmptyBean();
        notifyListener(new AppListRequest(emptyBean));
    }

    /**
     * Called from onGetEntireOrg with modId "0" and either "0" or the stored slot-2 token as the
     * version. The subtitle is always fixed to "0".
     */
    public void requestModifyOrg(String modId, String modOrgVer) {
        TitledLink titledLink = new TitledLink();
        titledLink.setTitle(modId);
        titledLink.setSubtitle("0");
        titledLink.setUrl(modOrgVer);
        OrgUserSyncRequest syncRequest = new OrgUserSyncRequest(titledLink);
        notifyListener(syncRequest);
    }

    /**
     * Also used by onUsersSynced to fetch the logged-in user when the synced list does not contain
     * them.
     */
    public void requestUserInfo(String userId, String groupId) {
        CodePair codePair = new CodePair();
        codePair.setCode(userId);
        codePair.setLabel(groupId);
        notifyListener(new UserInfoFetchRequest(codePair));
    }

    @Override
    public boolean accepts(BaseCommand data) {
        if (data instanceof DefaultResponse) {
            DefaultResponse response = (DefaultResponse) data;
            // Codes 200 and 203 are acknowledged without work, and 201 and 202 are forwarded to
            // the session. 205 and 264 are handled on the calling thread and then reach the final
            // return false. 815 and 816 are queued on the executor and reported as accepted at
            // once, before their data has been written.
            switch (response.getCommandCode()) {
                case 200:
                case 203:
                    return true;
                case 201:
                    onUserAdded(new OrganizeListResponse(response));
                    return true;
                case 202:
                    onDeptChanged(new OrganizeResponse(response));
                    return true;
                case 205:  // 修改属性
                    onUserUpdated(new PropertiesResponse(response));
                    break;
                case 264:  // 获取应用列表
                    onAppsSynced(new AppListResponse(response));
                    break;
                case 815: // 拉取整个组织结构
                    // The response is parsed inside the task, so building the ContactSyncResponse
                    // also stays off the caller's thread.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ContactSyncResponse contactSyncResponse = new ContactSyncResponse(response);
                            onGetEntireOrg(contactSyncResponse);
                        }
                    });
                    return true;
                case 816:
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            UserListResponse usersListResponse = new UserListResponse(response);
                            onUsersSynced(usersListResponse);
                        }
                    });
                    return true;
            }
        } else if (data instanceof BaseRequest) {
            // Outgoing requests with codes 200 to 203 are claimed; any other request code returns
            // false.
            BaseRequest request = (BaseRequest) data;
            switch (request.getCommandCode()) {
                case 200:
                case 201:
                case 202:
                case 203:
                    return true;
            }
        }
        return false;
    }

    /**
     * 拉取所有组织架构
     */

    public void onGetEntireOrg(ContactSyncResponse dataTable) {
        SdkLogger.log("BAOrgManager", "start--------------------------------------- onGetEntireOrg ---");
        String ssid = ServiceHub.getInstance().getLoginInfo().getSsid();
        String ownerId = ServiceHub.getInstance().getLoginInfo().getUserId();

        try {
            // The response's own provider operations run first, then category, user and relation
            // rows are replaced in bulk. If any step throws, the remaining writes are skipped and
            // the slot-1 id is not saved, but the follow-up request and session callback below
            // still run.
            context.getContentResolver().applyBatch("com.bellelin.im.provider", dataTable.getOperations());

            DatabaseManager manager = new DatabaseManager(context);
            DatabaseManager.replaceAllInTransaction(BAProvider.CategoryTable.tableName, dataTable.getOrganizeValues());

            // 加入默认管理员
            initDefaultRoles();

            // 批量导入所有人员
            DatabaseManager.replaceAllInTransaction(BAProvider.UserTable.tableName, dataTable.getUserValues());

            // 把联系人关系导入数据库
            DatabaseManager.replaceAllInTransaction(BAProvider.ContactTable.tableName, dataTable.getRelationValues());

            // Saved only after every write succeeds, so a failed import leaves the previous id in
            // place to be sent by the next startSync.
            SyncIdStore.getInstance().saveSyncId(ssid, ownerId, 1, dataTable.getGroupId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        syncing = false;

        // Type "1" resets the user-sync token to "0" and asks for all changes from the start. Any
        // other type continues from the token that onUsersSynced stored; for example, a stored
        // token "17" yields requestModifyOrg("0", "17").
        if ("1".equals(dataTable.getType())) {
            SyncIdStore.getInstance().saveSyncId(ssid, ownerId, 2, "0");
            requestModifyOrg("0", "0");
        } else {
            requestModifyOrg("0", SyncIdStore.getInstance().getSyncId(ssid, ownerId, 2));
        }

        SdkLogger.log("BAOrgManager", "end--------------------------------------- onGetEntireOrg ---");
        session.onEntireOrgDone(dataTable);
    }

    /**
     * Ensures user rows with ids "1" to "4" exist, each named after a fixed administrator role. An
     * id already found by DatabaseManager.getUser is left untouched, so repeated full syncs do not
     * insert it again.
     */
    private void initDefaultRoles() {
        Map<String, String> defualtRoles = new HashMap<String, String>();
        defualtRoles.put("1", "系统管理员");
        defualtRoles.put("2", "安全管理员");
        defualtRoles.put("3", "审计管理员");
        defualtRoles.put("4", "超级管理员");

        for (Entry<String, String> entry : defualtRoles.entrySet()) {
            final String id = entry.getKey();
            final String name = entry.getValue();
            String ssid = ServiceHub.getInstance().getLoginInfo().getSsid();

            BAUser user = DatabaseManager.getUser(context, id);
            if (user == null) {
                user = new BAUser();
                user.setID(id);
                user.setName(name);
                user.setSsid(ssid);
                DatabaseManager.insertUser(context, user);
            }
        }
    }

    public void onUserAdded(OrganizeListResponse listResponse) {
        session.onOrganizeList(listResponse);
    }

    public void onDeptChanged(OrganizeResponse orgResponse) {
        session.onOrganize(orgResponse);
    }

    /**
     * Replaces user rows from an incremental list. Each user is stamped with the current ssid,
     * then its fields are copied into ContentValues keyed by column name, with _id set to the user
     * id.
     */
    public void onUsersSynced(UserListResponse listResponse) {
        boolean isSelfExist = false;
        String ssid = ServiceHub.getInstance().getLoginInfo().getSsid();
        String ownerId = ServiceHub.getInstance().getLoginInfo().getUserId();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ArrayList<ContentValues> contentValues = new ArrayList<>();
        for (BAUser u : listResponse.getUsers()) {
            // Detects whether the logged-in user is in this batch. If they are not, their own
            // profile is requested separately once the rows are written.
            if (u.getID().equals(BAManager.getInstance().getLoginInfo().getUserId())) {
                isSelfExist = true;
            }
            u.setSsid(ssid);
            ContentValues values = new ContentValues();
            values.put("SEX", u.getSex());
            values.put("PIC", u.getPic());
            values.put("JOB", u.getJob());
            values.put("DEP", u.getDepartment());
            values.put("NAME", u.getName());
            values.put("NOTE", u.getNote());
            values.put("EMAIL", u.getEmail());
            values.put("LOGIN", u.getLogin());
            values.put("STATUS", u.getStatus());
            values.put("NAMESP", u.getNameSp());
            values.put("MOBILE", u.getMobile());
            values.put("OPHONE", u.getOfficePhone());
            values.put("SAASID", u.getSsid());
            values.put("BIRTHDAY", u.getBirthday());
            values.put("NAMEALLSP", u.getNameAllSp());
            values.put("JOBNUMBER", u.getJobNumber());
            values.put("ROOMNUMBER", u.getRoomNumber());
            values.put("SHORTNUMBER", u.getShortNumber());
            values.put("USERSTATUS", u.getUserStatus());
            values.put("LEVEL", u.getLevel());
            values.put("_id", u.getID());
            contentValues.add(values);

            (new String[1])[0] = u.getID();
        }

        DatabaseManager manager = new DatabaseManager(context);
        DatabaseManager.replaceAllInTransaction(BAProvider.UserTable.tableName, contentValues);

        if (!isSelfExist) {
            requestUserInfo(BAManager.getInstance().getLoginInfo().getUserId(), BAUser.defaultGroupId);
        }

        try {
            context.getContentResolver().applyBatch("com.bellelin.im.provider", operations);

            // The new token is saved only if applyBatch does not throw. The next full sync of a
            // type other than "1" sends it to requestModifyOrg as the starting version.
            SyncIdStore.getInstance().saveSyncId(ssid, ownerId, 2, listResponse.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The session is notified even when the token could not be saved.
        session.onAllGroupsDone(listResponse);
    }

    /**
     * Applies a property-change response to the user row whose _id is the response content. Failed
     * responses are neither written nor reported to the session.
     */
    public void onUserUpdated(PropertiesResponse response) {
        boolean result = false;
        if (response.isSuccess()) {
            Map<String, String> props =  response.getProperties();
            ContentValues cv = new ContentValues();
            Iterator<Entry<String, String>> iter = props.entrySet().iterator();
            String column, value;
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                column = entry.getKey();
                value = entry.getValue();
                // Property names that map to no column, or to an empty column name, are skipped
                // rather than written.
                column = BAUser.columnMap.get(column);// 属性名->字段名的映射
                if (!TextUtils.isEmpty(column)) {
                    cv.put(column, value);
                }
            }

            String[] selectionArgs = {response.getContent()};
            // The query only counts matching rows in order to choose between update and insert. A
            // null cursor counts as not found and leads to an insert.
            Cursor cursor = context.getContentResolver().query(BAProvider.UserTable.contentUri, BAProvider.UserTable.columns, "_id=?", selectionArgs, null);
            if (cursor != null) {
                result = cursor.getCount() != 0;
                cursor.close();
            }

            if (result) {
                context.getContentResolver().update(BAProvider.UserTable.contentUri, cv, "_id=?", selectionArgs);
            } else {
                // The insert path puts response.getContent() into cv as _id, so the new row
                // carries it as its key.
                cv.put("_id", response.getContent());
                context.getContentResolver().insert(BAProvider.UserTable.contentUri, cv);
            }

            session.onFetchUserInfos(response);
        }
    }

    /**
     * Each parsed app is saved individually before the session is told of the whole response.
     */
    public void onAppsSynced(AppListResponse response) {
        List<BAApp> appList = AppListResponse.parseAppList(response.getContent());
        for (int i = 0; i < appList.size(); i++) {
            BAApp baApp = appList.get(i);
            DatabaseManager.saveApp(context, baApp);
        }
        session.onAppList(response);
    }
}
