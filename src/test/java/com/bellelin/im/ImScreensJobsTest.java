package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.ui.adapter.RecentAdapter;
import com.bellelin.im.ui.view.BAChatToGroupActivity;
import com.bellelin.im.ui.view.BAChatToPersonActivity;
import com.bellelin.im.ui.view.BACreateGroupActivity;
import com.bellelin.im.ui.view.BAChatToGroupSettingsActivity;
import com.bellelin.im.ui.view.BAContactGroupListActivity;
import com.bellelin.im.ui.view.BAQRCodeActivity;
import com.bellelin.im.ui.view.BACollectionActivity;
import com.bellelin.im.ui.view.BAContactDiscussListActivity;
import com.bellelin.im.ui.view.BAChatToDiscussActivity;
import com.bellelin.im.ui.view.BAAttachDetailActivity;
import com.bellelin.basdk.data.BAAttach;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellelin.im.ui.view.BASelfDetailActivity;
import android.widget.GridView;
import android.net.Uri;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import java.io.File;
import java.io.FileWriter;
import com.bellelin.im.ui.view.BAChatToPersonSettingActivity;
import com.bellelin.im.ui.view.BAReminderSettingsActivity;
import android.widget.PopupWindow;
import org.robolectric.shadows.ShadowToast;
import com.bellelin.im.ui.view.BAScanCodeZxingActivity;
import com.bellelin.im.ui.view.BASearchActivity;
import com.bellelin.im.ui.adapter.SearchInfoAdapter;
import com.bellelin.basdk.BAManager;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import java.net.Socket;
import imserver.Frame;
import com.bellelin.im.ui.view.BAFriendInviteActivity;
import com.bellelin.im.ui.view.BAContactFriendListActivity;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The IM screens' jobs through the screens, logged in as zhangsan against the IM stand-in. */
@RunWith(BasdkHost.class)
public class ImScreensJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start();
        servers.pointApp();
        BasdkHost.connect(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        main = Screens.logIn(app);
        // the login's user list (816) follows the org (815), which stores users by name only
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null
                && "13800000002".equals(DatabaseManager.getUser(app, "lisi").getMobile()), 10000));
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        servers.close();
    }

    /** Taps the first row of the list whose adapter row has the given kind (the list's header row comes first). */
    private static void tapRow(ListView list, int kind) {
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == kind) {
                list.performItemClick(list.getChildAt(0), i, i);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no row of kind " + kind);
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void departmentListLeadsToTheUsersCard() {
        Intent orgList = new Intent(app, BAContactOrgListActivity.class).putExtra("contactID", "").putExtra("contactType", 2);
        Activity org = Screens.start(orgList);
        assertTrue(Screens.waitFor(() -> java.util.Collections.indexOfSubList(Screens.texts(org), Arrays.asList("Sales", "2")) >= 0, 10000));
        ListView rows = list(org, R.id.contact_list_view);
        tapRow(rows, 8);
        assertTrue(Screens.texts(org).contains(" > Sales"));
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            if ("lisi".equals(((BAContact) rows.getAdapter().getItem(i)).getID())) {
                rows.performItemClick(null, i, i);
            }
        }
        Activity card = Screens.startNext(org);
        assertTrue(card instanceof BAUserDetailActivity);
        assertTrue(Screens.texts(card).contains("Li Si"));
        java.util.List<String> rowTexts = Screens.texts(card); // label, value of each row
        assertTrue(java.util.Collections.indexOfSubList(rowTexts, Arrays.asList(app.getString(R.string.im_text_job), "Sales",
                app.getString(R.string.im_text_mobile), "13800000002")) >= 0);
        assertTrue(java.util.Collections.indexOfSubList(rowTexts, Arrays.asList(app.getString(R.string.im_text_email), "lisi@demo.local")) >= 0);
        Screens.tap(card, R.id.btn_user_detail_send_msg);
        assertEquals(BAChatToPersonActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personChatSendsAndReceives() {
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
        Screens.type(chat, R.id.et_chat_input, "hello lisi");
        Screens.tap(chat, R.id.btn_chat_send);
        ListView rows = list(chat, R.id.chat_list_view);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains(app.getString(R.string.im_text_not_read)), 10000));
        servers.im().sendMessage("lisi", "zhangsan", "hi zhangsan", 0);
        assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains("hi zhangsan"), 10000));
    }

    /** Picks lisi in a multi-select organisation list (Sales, then her row) and confirms. */
    private void pickLisi(Activity pick) {
        ListView rows = list(pick, R.id.contact_list_view);
        tapRow(rows, 8);
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            if ("lisi".equals(((BAContact) rows.getAdapter().getItem(i)).getID())) rows.performItemClick(null, i, i);
        }
        Screens.tap(pick, R.id.tv_title_right_fun1);
    }

    @Test
    public void createdGroupOpensItsChatAndSends() {
        Activity create = Screens.start(new Intent(app, BACreateGroupActivity.class));
        Screens.type(create, R.id.et_group_name_input, "Team");
        Screens.tap(create, R.id.btn_next_step);
        ShadowActivity.IntentForResult request = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).getNextStartedActivity();
        Activity pick = Screens.start(request.intent);
        pickLisi(pick);
        assertEquals("lisi", shadowOf(pick).getResultIntent().getStringExtra("selectResult"));
        shadowOf(create).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(BasdkHost.await(() -> shadowOf(create).peekNextStartedActivity() != null, 10000));
        Activity chat = Screens.startNext(create);
        assertTrue(chat instanceof BAChatToGroupActivity);
        Screens.type(chat, R.id.et_chat_input, "hello team");
        Screens.tap(chat, R.id.btn_chat_send);
        assertEquals(2, list(chat, R.id.chat_list_view).getAdapter().getCount());
        assertTrue(BasdkHost.await(() -> DatabaseManager.getGroupMsgsByStatus(app, 1).size() == 1, 10000)); // acknowledged
    }

    @Test
    public void recentListOpensPinsAndDeletes() {
        // the list refreshes at most every 500 ms of the (paused) clock, 500 ms after the event
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        servers.im().sendMessage("lisi", "zhangsan", "ping", 0);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getRecents(app, 20).size() == 1, 10000));
        SwipeMenuListView recents = (SwipeMenuListView) list(main, R.id.recent_list_view);
        RecentAdapter adapter = (RecentAdapter) ((HeaderViewListAdapter) recents.getAdapter()).getWrappedAdapter();
        assertTrue(Screens.waitForTimed(() -> adapter.getCount() == 1, 10000));
        assertEquals("lisi", adapter.getRecent(0).getContactId());
        View row = adapter.getView(0, null, recents);
        assertEquals("ping", ((TextView) row.findViewById(R.id.tv_recent_sub_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_recent_point)).getText().toString());
        recents.performItemClick(null, 1, 1);
        assertEquals(BAChatToPersonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        recents.clickMenuItem(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, adapter.getItemViewType(0));
        recents.clickMenuItem(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void reopenedGroupChatListsEachMemberOnceAndAMemberSeesNoOwnerRows() throws Exception {
        List<Intent> fetched = BasdkHost.listen(app, "onGetGroupMembers");
        try (Socket lisi = lisi()) { // lisi's group, zhangsan a member
            new Frame(401).p("0", "Ops").h("ssid1_userinfos", "zhangsan;Zhang San").write(lisi.getOutputStream());
            assertTrue(BasdkHost.await(() -> DatabaseManager.getAllGroups(app).size() == 1, 10000));
        }
        String id = DatabaseManager.getAllGroups(app).get(0).getID();
        int before = fetched.size();
        Screens.start(new Intent(app, BAChatToGroupActivity.class).putExtra("contactID", id));
        Screens.start(new Intent(app, BAChatToGroupActivity.class).putExtra("contactID", id));
        assertTrue(BasdkHost.await(() -> fetched.size() >= before + 2, 10000));
        Activity settings = Screens.start(new Intent(app, BAChatToGroupSettingsActivity.class).putExtra("contactID", id));
        assertEquals("2", ((TextView) settings.findViewById(R.id.tv_group_member_count)).getText().toString());
        TextView photo = findText(settings.findViewById(R.id.ll_group_member_photos), "Li Si");
        assertTrue(photo.isShown() && photo.getWidth() > 0);
        assertTrue(!settings.findViewById(R.id.view_group_set_manager).isShown());
    }

    /** A group "Team" of zhangsan and lisi, made through the facade the create screen calls; its id. */
    private String createTeam() {
        BAManager.getInstance().createGroup(Arrays.asList("zhangsan", "lisi"), "Team", "", "");
        assertTrue(BasdkHost.await(() -> DatabaseManager.getAllGroups(app).size() == 1, 10000));
        return DatabaseManager.getAllGroups(app).get(0).getID();
    }

    @Test
    public void groupListOpensTheChatAndSettingsRenameIt() throws Exception {
        String id = createTeam();
        Socket lisi = lisi();
        lisi.setSoTimeout(10000);
        new Frame(406).p(id, "").h("Flag", "1").write(lisi.getOutputStream()); // lisi flags the group
        assertTrue(BasdkHost.await(() -> DatabaseManager.getGroup(app, id).getFlag() == 1, 10000));
        Activity groups = Screens.start(new Intent(app, BAContactGroupListActivity.class).putExtra("contactID", "").putExtra("contactType", 5));
        ListView rows = list(groups, R.id.contact_list_view);
        rows.performItemClick(null, 1, 1);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(BAChatToGroupActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id, chat.getStringExtra("contactID"));

        Activity settings = Screens.start(new Intent(app, BAChatToGroupSettingsActivity.class).putExtra("contactID", id));
        Screens.tap(settings, R.id.view_group_name);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        Activity rename = Screens.start(request.intent);
        Screens.type(rename, R.id.et_modify_group_input, "Sales Team");
        Screens.tap(rename, R.id.tv_title_right_fun1);
        shadowOf(settings).receiveResult(request.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertTrue(Screens.texts(settings).contains("Sales Team"));
        Frame f; // lisi is told the new name (803 EGM), the flag kept
        do {
            f = Frame.read(lisi.getInputStream());
        } while (!(f.code == 803 && "EGM".equals(f.param(0))));
        assertEquals("Sales Team", f.param(2));
        assertEquals("1", f.header("Flag"));
        lisi.close();
    }

    @Test
    public void ownQrCodeScansToTheUsersCard() {
        Activity qr = Screens.start(new Intent(app, BAQRCodeActivity.class).putExtra("user", DatabaseManager.getUser(app, "zhangsan")));
        ImageView image = qr.findViewById(R.id.qr_image);
        assertTrue(BasdkHost.await(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        AppCompatActivity scan = (AppCompatActivity) Screens.start(new Intent(app, BAScanCodeZxingActivity.class));
        ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.view_scan_fragment)).onFrame(code);
        Intent card = shadowOf(scan).getNextStartedActivity();
        assertEquals(BAUserDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("zhangsan", card.getStringExtra("contactID"));
    }

    /** The QR card of a stored user in no department (the system administrator "1" the org sync stores) shows its code. */
    @Test
    public void qrCodeOfAUserWithoutDepartmentShowsTheCode() {
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "1") != null, 10000));
        Activity qr = Screens.start(new Intent(app, BAQRCodeActivity.class).putExtra("user", DatabaseManager.getUser(app, "1")));
        ImageView image = qr.findViewById(R.id.qr_image);
        assertTrue(BasdkHost.await(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
    }

    /** A scanned login code (app 2), confirmed on the scan-login screen, is confirmed for the user at the server. */
    @Test
    public void scannedLoginCodeIsConfirmedForTheUser() {
        AppCompatActivity scan = (AppCompatActivity) Screens.start(new Intent(app, BAScanCodeZxingActivity.class));
        ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.view_scan_fragment))
                .onFrame(com.uuzuche.lib_zxing.activity.CodeUtils.createImage("<q><app>2</app><guid>PC-1</guid></q>", 300, 300, null));
        Activity confirm = Screens.start(shadowOf(scan).getNextStartedActivity());
        Screens.tap(confirm, R.id.bt_scan_code_test_login);
        assertTrue(BasdkHost.await(confirm::isFinishing, 10000));
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan", servers.im().scanLoginUser("PC-1"));
    }

    @Test
    public void searchFindsUsersByName() {
        Activity search = Screens.start(new Intent(app, BASearchActivity.class).putExtra("SEARCH_TYPE", 102).putExtra("SEARCH_MODE", 0));
        Screens.type(search, R.id.et_search_name, "Li");
        RecyclerView results = search.findViewById(R.id.rv_search_contact_list);
        assertTrue(BasdkHost.await(() -> results.getAdapter().getItemCount() == 1, 10000));
        assertEquals("lisi", ((SearchInfoAdapter) results.getAdapter()).getItem(0).getId());
    }

    /** Searching everything for "ping" counts lisi's two matching messages on her personal-message row. */
    @Test
    public void searchCountsThePersonalMessagesThatMatch() {
        servers.im().sendMessage("lisi", "zhangsan", "ping a", 0);
        servers.im().sendMessage("lisi", "zhangsan", "ping b", 0);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getNormalMsgsByStatus(app, 4).size() == 2, 10000)); // received, unread
        Activity search = Screens.start(new Intent(app, BASearchActivity.class).putExtra("SEARCH_TYPE", 108).putExtra("SEARCH_MODE", 0));
        Screens.type(search, R.id.et_search_name, "ping");
        RecyclerView results = search.findViewById(R.id.rv_search_contact_list);
        assertTrue(BasdkHost.await(() -> results.getAdapter().getItemCount() == 2, 10000));
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("2条消息"));
    }

    @Test
    public void personSettingsClearTheHistory() {
        BAManager.getInstance().sendNormalMessage("to be cleared", DatabaseManager.getUser(app, "lisi"), false, "");
        assertTrue(BasdkHost.await(() -> DatabaseManager.getNormalMsgsByStatus(app, 1).size() == 1, 10000));
        Activity settings = Screens.start(new Intent(app, BAChatToPersonSettingActivity.class).putExtra("contactID", "lisi"));
        Screens.tap(settings, R.id.view_clear_msg_history);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_operation_item2).performClick();
        assertEquals(0, DatabaseManager.getNormalMsgsByStatus(app, 1).size());
        assertEquals(app.getString(R.string.im_clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderSettingsSwitchTheNotice() {
        boolean before = BAManager.getInstance().isNotifyEnabled();
        Activity reminder = Screens.start(new Intent(app, BAReminderSettingsActivity.class));
        Screens.tap(reminder, R.id.iv_sound_switcher);
        assertEquals(!before, BAManager.getInstance().isNotifyEnabled());
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Sends text in an open person chat, then long-presses it and taps the menu item. */
    private Activity sendAndPick(String text, int item) {
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
        Screens.type(chat, R.id.et_chat_input, text);
        Screens.tap(chat, R.id.btn_chat_send);
        assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains(app.getString(R.string.im_text_not_read)), 10000));
        findText(chat.getWindow().getDecorView(), text).performLongClick();
        findText(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(item)).performClick();
        return chat;
    }

    @Test
    public void collectedMessageIsListedInCollections() {
        sendAndPick("keep this", R.string.im_msg_collection);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getCollects(app).size() == 1, 10000));
        Activity collections = Screens.start(new Intent(app, BACollectionActivity.class));
        ListView rows = list(collections, R.id.view_collection_list);
        assertTrue(BasdkHost.await(() -> rows.getAdapter().getCount() == 2, 10000));
        ((SwipeMenuListView) rows).clickMenuItem(0, 0);
        assertTrue(BasdkHost.await(() -> rows.getAdapter().getCount() == 1, 10000));
    }

    /** Resubmitting an outgoing application that was already carried to its end is refused, and the submit's progress dialog closes. */
    @Test
    public void refusedOutgoingApplyClosesItsProgress() throws Exception {
        com.zenvobex.wzproject.utils.SharedpreUtil.saveUserId(app, "zhangsan");
        com.zenvobex.wzproject.utils.SharedpreUtil.saveSessionId(app, "s1");
        java.net.HttpURLConnection done = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + servers.oa().port()
                + "/mobile/mobile/service/wzoaSubmitOutApplication.do?userId=zhangsan&nextProcess=p4").openConnection();
        done.setRequestMethod("POST");
        assertEquals("true", new String(done.getInputStream().readAllBytes()));
        com.zenvobex.wzproject.work.model.OutgoingDetialModel item = new com.google.gson.Gson().fromJson(
                "{applyTime:'2026-01-05 09:00',startTime:'2026-01-05 09:00',endTime:'2026-01-05 17:00',type:'公出',reason:'拜访客户'}",
                com.zenvobex.wzproject.work.model.OutgoingDetialModel.class);
        String[] flows = servers.oa().data().flows.keySet().toArray(new String[0]);
        item.setAttendanceId(flows[flows.length - 1]);
        Activity form = Screens.start(new Intent(app, com.bellelin.im.personSelectActivity.OutgoingApplyActivity.class)
                .putExtra("flag", "1").putExtra("item", item));
        ViewGroup steps = form.findViewById(R.id.ll_process);
        assertTrue(Screens.waitFor(() -> steps.getChildCount() > 0, 10000));
        steps.getChildAt(steps.getChildCount() - 1).findViewById(R.id.re_deal).performClick(); // 结束节点, no handler
        Screens.tap(form, R.id.submit);
        assertTrue(Screens.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** lisi logged in on a second, raw client. */
    private Socket lisi() throws Exception {
        return BasdkHost.peer(servers.im().port(), "lisi");
    }

    /** peer invites zhangsan (Frame 507); once the invitation is stored, opens it from the invitation list. */
    private Activity openInvitationFrom(Socket peer) throws Exception {
        new Frame(507).p("", "zhangsan").h("Desc", "hello").write(peer.getOutputStream());
        assertTrue(BasdkHost.await(() -> DatabaseManager.getFriendInvitations(app).size() == 1, 10000));
        Activity invites = Screens.start(new Intent(app, BAFriendInviteActivity.class));
        ((ListView) invites.findViewById(R.id.lv_simple_list)).performItemClick(null, 0, 0);
        return Screens.startNext(invites);
    }

    @Test
    public void acceptedInvitationPutsTheInviterAmongTheFriends() throws Exception {
        try (Socket lisi = lisi()) {
            Activity handle = openInvitationFrom(lisi);
            assertTrue(Screens.texts(handle).contains("Li Si"));
            Screens.tap(handle, R.id.handle_user_agree);
            assertTrue(BasdkHost.await(handle::isFinishing, 10000));
        }
        Activity friends = Screens.start(new Intent(app, BAContactFriendListActivity.class).putExtra("contactID", "").putExtra("contactType", 7));
        tapRow(list(friends, R.id.contact_list_view), 9);
        assertTrue(Screens.texts(friends).contains("Li Si"));
    }

    /** A peer not among zhangsan's local contacts invites her; the invitation still opens for handling. */
    @Test
    public void invitationFromAPeerNotStoredLocallyOpens() throws Exception {
        servers.im().addUser("zhouba", "Zhou Ba", "123456");
        try (Socket zhouba = BasdkHost.peer(servers.im().port(), "zhouba")) {
            Activity handle = openInvitationFrom(zhouba);
            assertTrue(handle.findViewById(R.id.handle_user_agree).isShown());
        }
    }

    @Test
    public void revokedMessageBecomesANotice() {
        Activity chat = sendAndPick("oops", R.string.im_msg_revoke);
        assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains(app.getString(R.string.im_msg_revoke_self)), 10000));
        assertTrue(!Screens.texts(chat).contains("oops"));
    }

    @Test
    public void pickedFileIsUploadedAndDownloadedAgain() throws Exception {
        File file = new File(app.getCacheDir(), "report.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("quarterly report");
        }
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
        ShadowActivity.IntentForResult picker = pickFunction(chat, "文件");
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // the file row says 上传成功 when the list showed it during the upload, 已发送 when after
        assertTrue(BasdkHost.await(() -> (Screens.texts(chat).contains(app.getString(R.string.im_text_sent))
                || Screens.texts(chat).contains(app.getString(R.string.im_text_upload_ok)))
                && !DatabaseManager.getNormalMsgsByStatus(app, 1).isEmpty(), 20000));

        // the file screen fetches it back from the file server and opens it
        BAAttach attach = DatabaseManager.getAttachesByMsg(app, DatabaseManager.getNormalMsgsByStatus(app, 1).get(0).getId()).get(0);
        assertTrue(file.delete());
        Activity detail = Screens.start(new Intent(app, BAAttachDetailActivity.class).putExtra("attach", attach));
        Screens.tap(detail, R.id.tv_attach_status);
        assertTrue(BasdkHost.await(() -> Screens.texts(detail).contains(app.getString(R.string.im_text_open_file)), 10000));
        assertEquals("quarterly report", new String(java.nio.file.Files.readAllBytes(file.toPath())));
        Screens.tap(detail, R.id.tv_attach_status);
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void profileEditSendsTheNewSex() {
        Activity self = Screens.start(new Intent(app, BASelfDetailActivity.class));
        Screens.tap(self, R.id.view_user_sex_item);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_operation_item2).performClick();
        assertTrue(Screens.texts(self).contains(app.getResources().getStringArray(R.array.im_sex_array)[1]));
        assertTrue(BasdkHost.await(() -> "2".equals(DatabaseManager.getUser(app, "zhangsan").getSex()), 10000));
    }

    @Test
    public void departmentSelectReturnsTheChosenDepartment() {
        Activity self = Screens.start(new Intent(app, BASelfDetailActivity.class));
        Screens.tap(self, R.id.view_user_dept_item);
        ShadowActivity.IntentForResult request = shadowOf(self).getNextStartedActivityForResult();
        Activity select = Screens.start(request.intent);
        ListView depts = select.findViewById(R.id.lv_select_dep);
        assertEquals(1, depts.getAdapter().getCount());
        depts.performItemClick(null, 0, 0);
        shadowOf(self).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(Screens.texts(self).contains("Sales"));
    }

    @Test
    public void discussionListOpensTheDiscussionChat() {
        BAManager.getInstance().createDefaultGroup(Arrays.asList("zhangsan", "lisi"));
        assertTrue(BasdkHost.await(() -> DatabaseManager.getAllGroups(app).size() == 1, 10000));
        Activity discussions = Screens.start(new Intent(app, BAContactDiscussListActivity.class).putExtra("contactID", "").putExtra("contactType", 6));
        list(discussions, R.id.contact_list_view).performItemClick(null, 1, 1);
        Activity chat = Screens.startNext(discussions);
        assertTrue(chat instanceof BAChatToDiscussActivity);
        Screens.type(chat, R.id.et_chat_input, "hello all");
        Screens.tap(chat, R.id.btn_chat_send);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getGroupMsgsByStatus(app, 1).size() == 1, 10000)); // acknowledged
    }

    @Test
    public void ownerDismissesTheGroupFromItsSettings() {
        String id = createTeam();
        Activity settings = Screens.start(new Intent(app, BAChatToGroupSettingsActivity.class).putExtra("contactID", id));
        Screens.tap(settings, R.id.tv_exit_group);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_operation_item2).performClick();
        assertTrue(BasdkHost.await(() -> DatabaseManager.getGroup(app, id) == null, 10000));
    }

    /** The microphone: a recording writes a few bytes into the recorder's output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void start() {
            super.start();
            try (FileWriter w = new FileWriter(getOutputPath())) {
                w.write("#!AMR\n voice");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void heldRecordButtonSendsAVoiceMessage() {
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
        Screens.tap(chat, R.id.iv_input_fun_btn);
        View record = chat.findViewById(R.id.rb_press_to_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(ShadowToast.getTextOfLatestToast(), BasdkHost.await(() -> DatabaseManager.getNormalMsgsByStatus(app, 1).size() == 1, 10000));
        BAAttach voice = DatabaseManager.getAttachesByMsg(app, DatabaseManager.getNormalMsgsByStatus(app, 1).get(0).getId()).get(0);
        assertEquals(3, voice.getType());
    }

    /** Opens the chat's function panel and taps the function with this label; the screen it asks for. */
    private static ShadowActivity.IntentForResult pickFunction(Activity chat, String label) {
        Screens.tap(chat, R.id.vi_chat_fun_btn);
        View item = (View) findText(chat.getWindow().getDecorView(), label).getParent();
        GridView grid = (GridView) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    @Test
    public void currentLocationIsSentAsALocationMessage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
        ShadowActivity.IntentForResult request = pickFunction(chat, "位置");
        assertEquals("no calls in the standard edition", null, findText(chat.getWindow().getDecorView(), "语音通话"));
        Activity locate = Screens.start(request.intent);
        Screens.tap(locate, R.id.tv_title_right_fun1);
        shadowOf(chat).receiveResult(request.intent, shadowOf(locate).getResultCode(), shadowOf(locate).getResultIntent());
        assertTrue(BasdkHost.await(() -> DatabaseManager.getNormalMsgsByStatus(app, 1).size() == 1, 10000));
        assertTrue(DatabaseManager.getAttachesByMsg(app, DatabaseManager.getNormalMsgsByStatus(app, 1).get(0).getId())
                .get(0).getName().startsWith("30.25;120.17;"));
    }

    // ---- attachments, revoke and friends between two clients (lisi on a raw client)

    /** The next frame of this code that reaches the raw client. */
    private static Frame next(Socket client, int code) throws Exception {
        client.setSoTimeout(10000);
        Frame f;
        do {
            f = Frame.read(client.getInputStream());
        } while (f.code != code);
        return f;
    }

    /** Pictures decoded natively, as under the start command. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pictureFromTheGalleryReachesTheOtherClient() throws Exception {
        File picture = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/holiday.png");
        picture.getParentFile().mkdirs();
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        try (Socket lisi = lisi()) {
            Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
            ShadowActivity.IntentForResult request = pickFunction(chat, "图片");
            Activity gallery = Screens.start(request.intent);
            ListView pictures = (ListView) ((ViewGroup) findText(gallery.getWindow().getDecorView(), "完成").getParent()).getChildAt(1);
            assertEquals("holiday.png", pictures.getAdapter().getItem(0));
            pictures.performItemClick(null, 0, 0);
            findText(gallery.getWindow().getDecorView(), "完成").performClick();
            shadowOf(chat).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
            assertTrue(BasdkHost.await(() -> DatabaseManager.getNormalMsgsByStatus(app, 1).size() == 1, 10000));
            assertEquals(app.getString(R.string.im_text_image), next(lisi, 800).header("Subject"));
        }
    }

    @Test
    public void fileSentInAGroupChatReachesTheMembers() throws Exception {
        String id = createTeam();
        File file = new File(app.getCacheDir(), "minutes.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("minutes");
        }
        try (Socket lisi = lisi()) {
            Activity chat = Screens.start(new Intent(app, BAChatToGroupActivity.class).putExtra("contactID", id));
            ShadowActivity.IntentForResult picker = pickFunction(chat, "文件");
            shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            Screens.idle(); // the upload starts on the main thread's next turn, after the message is saved
            Frame notice = next(lisi, 804);
            assertEquals(id, notice.param(0));
            assertEquals(app.getString(R.string.im_text_file), notice.header("Subject"));
        }
    }

    @Test
    public void messageRevokedByTheSenderBecomesANoticeForTheReceiver() throws Exception {
        try (Socket lisi = lisi()) {
            Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
            new Frame(601).p("zhangsan").h("MsgID", "M-1").h("Subject", "wrong chat").h("Content-Type", "Text/Btf")
                    .body(BAManager.getInstance().buildNormalMsg("wrong chat", DatabaseManager.getUser(app, "zhangsan")).getBody())
                    .write(lisi.getOutputStream());
            assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains("wrong chat"), 10000));
            new Frame(640).h("msgid", "M-1").write(lisi.getOutputStream());
            assertTrue(BasdkHost.await(() -> !Screens.texts(chat).contains("wrong chat"), 10000));
        }
    }

    @Test
    public void deletedFriendIsGoneFromTheServerAndTheList() {
        java.util.List<Intent> received = BasdkHost.listen(app, "getAllFriendDone");
        BAManager.getInstance().addFriends("fg_zhangsan", Arrays.asList("lisi"));
        assertTrue(BasdkHost.await(() -> DatabaseManager.isFriend(app, "lisi"), 10000));
        Activity friends = Screens.start(new Intent(app, BAContactFriendListActivity.class).putExtra("contactID", "").putExtra("contactType", 7));
        SwipeMenuListView rows = (SwipeMenuListView) list(friends, R.id.contact_list_view);
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            if ("fg_zhangsan".equals(((BAContact) rows.getAdapter().getItem(i)).getID())) rows.performItemClick(null, i, i);
        }
        assertTrue(BasdkHost.await(() -> Screens.texts(friends).contains("Li Si"), 10000));
        rows.clickMenuItem(0, 0);
        assertTrue(BasdkHost.await(() -> !Screens.texts(friends).contains("Li Si"), 10000));
        received.clear();
        BAManager.getInstance().requestFriendList();
        org.junit.Assert.assertNotNull(BasdkHost.awaitBroadcast(received, "getAllFriendDone", 10000));
        assertTrue(!DatabaseManager.isFriend(app, "lisi"));
    }

    /** Pictures decoded natively, as under the start command. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void groupPictureScreenOpensWhenTheSavedPictureIsGone() {
        String gone = new File(app.getCacheDir(), "avatar_gone.png").getAbsolutePath();
        Activity pics = Screens.start(new Intent(app, com.bellelin.im.ui.view.BASelectPicActivity.class)
                .putExtra("isRes", false).putExtra("selectResult", gone));
        assertTrue(((ImageView) pics.findViewById(R.id.iv_selected_pic)).getDrawable() != null);
        Screens.tap(pics, R.id.btn_ensure_btn);
        assertEquals(gone, shadowOf(pics).getResultIntent().getStringExtra("selectResult"));
    }
}
