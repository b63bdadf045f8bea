/*
 * Keeps the local organization database in step with the server. It sends organization, user and
 * app-list queries, stores the replies through the content provider and BADataHelper, and then
 * forwards each result to the service listener. A full sync has two stages. First, getEntireOrg
 * sends a GAO request with the stored sync ID of type 1, and the 815 notice writes orgs, users and
 * relations and saves the new sync ID. Then onGetEntireOrg requests all org users with the sync ID
 * of type 2, and the 816 notice is stored by onGetAllOrgUsers. Both notices run on one background
 * thread, one at a time in arrival order.
 */
package com.bellelin.basdk.manager;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestGAO;
import com.bellelin.basdk.cmd.request.BARequestGOI;
import com.bellelin.basdk.cmd.request.BARequestGOM;
import com.bellelin.basdk.cmd.request.BARequestGOUI;
import com.bellelin.basdk.cmd.request.BARequestGUI;
import com.bellelin.basdk.cmd.request.BARequestGetAppList;
import com.bellelin.basdk.cmd.request.param.BAParamsGAO;
import com.bellelin.basdk.cmd.request.param.BAParamsGOI;
import com.bellelin.basdk.cmd.request.param.BAParamsGOM;
import com.bellelin.basdk.cmd.request.param.BAParamsGOUI;
import com.bellelin.basdk.cmd.request.param.BAParamsGUI;
import com.bellelin.basdk.cmd.request.param.BAParamsGetAppList;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseGOI;
import com.bellelin.basdk.cmd.response.BAResponseGOM;
import com.bellelin.basdk.cmd.response.BAResponseGUI;
import com.bellelin.basdk.cmd.response.BAResponseGetApp;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GAO;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GOUI;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.BASyncIDDB;
import com.bellelin.basdk.interfaces.BIOrganization;
import com.bellelin.basdk.interfaces.BIServiceListener;
import com.bellelin.basdk.utilites.BALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BAOrgManager extends BABaseManager implements BIOrganization {

    public static final String TAG = "BAOrgManager";

    /**
     * True from getEntireOrg until onGetEntireOrg finishes; it is cleared even when storing fails.
     */
    private boolean isUpdatingOrg;
    /**
     * A single worker thread, so the 815 and 816 notices never overlap and keep their arrival
     * order.
     */
    private ExecutorService singleTreadPool;

    public boolean isUpdatingOrg() {
        return isUpdatingOrg;
    }

    public BAOrgManager(BIServiceListener serviceListener, Context context) {
        super(serviceListener, context);
        singleTreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * Requires a logged-in client, because ssid and userID come from BAIMClient's login info. The
     * request carries the IDs of all orgs already stored locally, the type-1 sync ID and nFlag
     * "0".
     */
    public void getEntireOrg() {
        isUpdatingOrg = true;

        String ssid = BAIMClient.getInstance().getLoginInfo().getSSID();
        String userID = BAIMClient.getInstance().getLoginInfo().getUserID();
        BAParamsGAO params = new BAParamsGAO();
        params.setnFlag("0");
        params.setSyncID(BASyncIDDB.getInstance().getSyncIDByType(ssid,
                userID, 1));
        params.setGroupIDs(BADataHelper.getAllOrgIDs(context));

        BARequestGAO gao = new BARequestGAO(params);
        sendRequest(gao);
    }

    public void reset() {
    }

    public void exit() {
        reset();
    }

    /**
     * Asks for the direct members of one org; the reply arrives as code 201 and goes to
     * onGetChildren.
     */
    public void getChildrenByOrgID(String orgID, String ssid) {
        BAParamsGOM param = new BAParamsGOM();
        param.setFlag("0");
        param.setParentID(orgID);
        param.setSsid(ssid);
        BARequestGOM request = new BARequestGOM(param);
        sendRequest(request);
    }

    public void getOrgByID(String orgID, String ssid) {
        BAParamsGOI param = new BAParamsGOI();
        param.setOrgID(orgID);
        param.setSsid(ssid);
        BARequestGOI request = new BARequestGOI(param);
        sendRequest(request);
    }

    /**
     * flag goes into the org type field, while the flag field itself is fixed to "0".
     */
    public void getOrgAllUserInfo(String flag, String synicid) {
        BAParamsGOUI param = new BAParamsGOUI();
        param.setOrgType(flag);
        param.setFlag("0");
        param.setSyncid(synicid);
        BARequestGOUI request = new BARequestGOUI(param);
        sendRequest(request);
    }

    /**
     * infos names the fields to return; onGetAllOrgUsers passes BAUser.TAG_ALL_INFOS to ask for
     * the whole profile.
     */
    public void fetchUserInfos(String userID, String infos) {
        BAParamsGUI param = new BAParamsGUI();
        param.setUserID(userID);
        param.setInfos(infos);
        BARequestGUI request = new BARequestGUI(param);
        sendRequest(request);
    }

    public void getAppList() {
        BAParamsGetAppList param = new BAParamsGetAppList();
        BARequestGetAppList request = new BARequestGetAppList(param);
        sendRequest(request);
    }
    
    /**
     * Returns true only for codes it consumes. Replies 831, 264 and 205 are handled but leave
     * through break, so they still return false to the caller. Requests with codes 200 to 203 are
     * consumed, and any other code returns false.
     */
    @Override
    public boolean process(BABaseCommand baseResponse) {
        if (baseResponse instanceof BAResponse) {
            BAResponse response = (BAResponse) baseResponse;
            final short cmdCode = response.getCmdCode();
            switch (cmdCode) {
                // Notice 831 starts a new full sync from the first stage.
                case 831: {
                    getEntireOrg();
                    break;
                }
                case 264: {
                    BAResponseGetApp response_gapil = new BAResponseGetApp(
                            response);
                    onGetAppList(response_gapil);
                    break;
                }
                case 201: {
                    BAResponseGOM response_gom = new BAResponseGOM(response);
                    onGetChildren(response_gom);
                    return true;
                }
                case 202: {
                    BAResponseGOI response_goi = new BAResponseGOI(response);
                    onGetOrgByID(response_goi);
                    return true;
                }
                case 205: {
                    BAResponseGUI response_gui = new BAResponseGUI(response);
                    onFetchUserInfos(response_gui);
                    break;
                }
                case 200: {
                    return true;
                }
                case 203: {
                    return true;
                }
                // The response is captured by the worker; parsing, database writes and the
                // listener call all happen on the worker thread, and process returns before they
                // finish.
                case 815: {
                    singleTreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            BAResponseNTE_GAO response_gao = new BAResponseNTE_GAO(
                                    response);
                            onGetEntireOrg(response_gao);
                        }
                    });
                    return true;
                }
                case 816: {
                    singleTreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            BAResponseNTE_GOUI response_goui = new BAResponseNTE_GOUI(
                                    response);
                            onGetAllOrgUsers(response_goui);
                        }
                    });
                    return true;
                }
                default:
                    return false;
            }
        } else if (baseResponse instanceof BARequest) {
            BARequest request = (BARequest) baseResponse;
            short cmdCode = request.getCmdCode();
            switch (cmdCode) {
                case 200:
                case 201:
                case 202:
                case 203: {
                    return true;
                }
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onGetEntireOrg(BAResponseNTE_GAO response) {

        BALog.e(TAG,
                "start--------------------------------------- onGetEntireOrg ---");
        String ssid = BAIMClient.getInstance().getLoginInfo().getSSID();
        String userID = BAIMClient.getInstance().getLoginInfo().getUserID();

        try {
            // Applies the notice's operations in one batch under the "com.bellelin.im.provider"
            // authority. It then inserts orgs, the manager users, users and relations, and last
            // stores the new type-1 sync ID. An exception skips the remaining steps, so the sync
            // ID is not advanced and the next sync sends the old one.
            context.getContentResolver().applyBatch(
                    "com.bellelin.im.provider", response.getOps());

            BADataHelper helper = new BADataHelper(context);

            helper.insertInfo(BAProvider.Organize.Table_Name,
                    response.getOrgList());

            // 添加管理员
            addManagerToUser();

            helper.insertInfo(BAProvider.User.Table_Name,
                    response.getUserList());
            helper.insertInfo(BAProvider.Relation.Table_Name,
                    response.getRelationList());
            BASyncIDDB.getInstance().updateSyncIDByType(ssid, userID,
                    1, response.getSyncID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The second stage is requested even when storing failed, using the type-2 sync ID read at
        // this point.
        isUpdatingOrg = false;

        getOrgAllUserInfo("0", BASyncIDDB.getInstance()
                .getSyncIDByType(ssid, userID, 2));

        BALog.e(TAG,
                "end--------------------------------------- onGetEntireOrg ---");
        serviceListener.onGetEntireOrg(response);
    }

    /**
     * Seeds four fixed users with IDs "1" to "4" and fixed role names, stamped with the current
     * SSID. An ID already stored is left untouched, so repeated syncs add nothing.
     */
    private void addManagerToUser() {
        HashMap<String, String> managerHash = new HashMap<String, String>();
        managerHash.put("1", "系统管理员");
        managerHash.put("2", "安全管理员");
        managerHash.put("3", "审计管理员");
        managerHash.put("4", "超级管理员");
        Iterator<Map.Entry<String, String>> manageIt = managerHash.entrySet()
                .iterator();
        while (manageIt.hasNext()) {
            Entry<String, String> entry = manageIt.next();
            String id = entry.getKey();
            String name = entry.getValue();
            String ssid = BAIMClient.getInstance().getLoginInfo()
                    .getSSID();
            BAUser user = BADataHelper.getUserByID(context, id);
            if (null == user) {
                user = new BAUser();
                user.setID(id);
                user.setName(name);
                user.setSsid(ssid);
                BADataHelper.insertUserInfo(context, user);
            }
        }
    }

    @Override
    public void onGetChildren(BAResponseGOM response) {
        serviceListener.onGetChildren(response);
    }

    @Override
    public void onGetOrgByID(BAResponseGOI goi) {
        serviceListener.onGetOrgByID(goi);
    }

    @Override
    public void onGetAllOrgUsers(BAResponseNTE_GOUI goui) {
        String ssid = BAIMClient.getInstance().getLoginInfo().getSSID();
        String userID = BAIMClient.getInstance().getLoginInfo().getUserID();

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        List<BAUser> userlist = goui.getUserList();
        // Stays true unless the logged-in user's own ID appears in the list; in that case the
        // user's full profile is fetched separately after the insert.
        boolean needFetch = true;
        for (BAUser buser : userlist) {
            if (buser.getID().equals(BAIM.getInstance().getLoginInfo().getUserID())) {
                needFetch = false;
            }

            // Each user is stamped with the current SSID, which is written to the SAASID column.
            // _id holds the user ID, so rows are keyed by it.
            buser.setSsid(ssid);
            ContentValues values = new ContentValues();
            values.put("SEX", buser.getSex());
            values.put("PIC", buser.getPic());
            values.put("JOB", buser.getJob());
            values.put("DEP", buser.getDepartment());
            values.put("NAME", buser.getName());
            values.put("NOTE", buser.getNote());
            values.put("EMAIL", buser.getEmail());
            values.put("LOGIN", buser.getLogin());
            values.put("STATUS", buser.getStatus());
            values.put("NAMESP", buser.getNameSP());
            values.put("MOBILE", buser.getMobile());
            values.put("OPHONE", buser.getOPhone());
            values.put("SAASID", buser.getSsid());
            values.put("BIRTHDAY", buser.getBirthday());
            values.put("NAMEALLSP", buser.getNameAllSP());
            values.put("JOBNUMBER", buser.getJobNum());
            values.put("ROOMNUMBER", buser.getRoomNum());
            values.put("SHORTNUMBER", buser.getShortNum());
            values.put("USERSTATUS", buser.getUserStatus());
            values.put("LEVEL", buser.getLevel());

            values.put("_id", buser.getID());

            String[] selectionArgs = new String[] { buser.getID() };

            contentValues.add(values);

        }
        BADataHelper helper = new BADataHelper(context);
        // All rows are written in one insertInfo call after the loop has built them.
        helper.insertInfo(BAProvider.User.Table_Name, contentValues);

        if (needFetch) {
            fetchUserInfos(BAIM.getInstance().getLoginInfo().getUserID(),
                    BAUser.TAG_ALL_INFOS);
        }

        // The type-2 sync ID is saved only if the batch call does not throw; the listener is told
        // in either case.
        try {

            context.getContentResolver().applyBatch(
                    "com.bellelin.im.provider", ops);
            BASyncIDDB.getInstance().updateSyncIDByType(ssid, userID,
                    2, goui.getSyncId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        serviceListener.onGetAllOrgUsers(goui);
    }

    @Override
    public void onFetchUserInfos(BAResponseGUI response) {
        // An incorrect reply is ignored entirely, and the listener is not called.
        if (response.isCorrect()) {
            Map<String, String> map = response.getInfosMap();
            ContentValues cv = new ContentValues();
            Set<Entry<String, String>> set = map.entrySet();
            Iterator<Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Each returned tag is mapped to a column through BAUser.TAG2DB_MAP; a tag with no
                // mapping, or one that maps to an empty name, is dropped.
                String dbKey = BAUser.TAG2DB_MAP.get(key);
                if (!TextUtils.isEmpty(dbKey)) {
                    cv.put(dbKey, value);
                }
            }
            String selection = "_id=?";
            String[] selectionArgs = new String[] { response.getUserID() };
            Cursor c = context.getContentResolver().query(
                    BAProvider.User.CONTENT_URI,
                    BAProvider.User.Projection, selection, selectionArgs, null);
            // A null cursor or zero rows counts as absent. An existing row is updated by _id;
            // otherwise a new row is inserted with _id set to the user ID.
            boolean isExist = c == null ? false : c.getCount() == 0 ? false
                    : true;
            if (c != null) {
                c.close();
            }
            if (isExist) {
                context.getContentResolver().update(
                        BAProvider.User.CONTENT_URI, cv, selection,
                        selectionArgs);
            } else {
                cv.put("_id", response.getUserID());
                context.getContentResolver().insert(
                        BAProvider.User.CONTENT_URI, cv);
            }

            serviceListener.onFetchUserInfos(response);
        }
    }

    @Override
    public void onGetAppList(BAResponseGetApp response) {

        // Parses the app list from the reply content and inserts the apps one at a time before
        // telling the listener. This runs on the caller's thread, not the worker.
        List<BAApp> appList = BAResponseGetApp
                .parseXml(response.getContent());
        for (int i = 0; i < appList.size(); i++) {
            BAApp app = appList.get(i);
            BADataHelper.insertApp(context, app);
        }

        serviceListener.onGetAppList(response);
    }
}
