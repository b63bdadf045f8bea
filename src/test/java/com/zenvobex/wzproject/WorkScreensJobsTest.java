package com.zenvobex.wzproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.Screens;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.view.BALoginNewActivity;
import com.bigkoo.pickerview.TimePopWindow;
import com.zenvobex.common.Constants;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.paper.PeperActivity;
import com.zenvobex.wzproject.work.ui.activity.CompanyActivity;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.IncomeNewActivity;
import com.zenvobex.wzproject.work.ui.activity.LeaveActivity;
import com.zenvobex.wzproject.work.ui.activity.MeetingActvity;
import com.zenvobex.wzproject.work.ui.activity.MessageOpenAcitivity;
import com.zenvobex.wzproject.work.ui.activity.OutgoingActivity;
import com.zenvobex.wzproject.work.ui.activity.PersonRecordActivity;
import com.zenvobex.wzproject.work.ui.activity.SMSActivity;
import com.zenvobex.wzproject.work.ui.activity.ScheduleOfficeAddActiviity;
import com.zenvobex.wzproject.work.ui.activity.SchedulePersonNewActivity;
import com.zenvobex.wzproject.work.ui.activity.TodoNewActivity;
import com.zenvobex.wzproject.work.ui.activity.WorkManageNewActivity;
import com.zenvobex.wzproject.base.db.WorkIconMangeDaoOpe;
import com.zenvobex.wzproject.work.model.IconModel;
import com.zenvobex.wzproject.work.ui.activity.eMailActivity;

import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import imserver.ImServer;
import oaserver.OaServer;
import paperbox.ControlBox;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The work-module jobs, each through its screens against the OA stand-in on 127.0.0.1. */
@RunWith(BasdkHost.class)
public class WorkScreensJobsTest {
    private OaServer oa;
    private ImServer im;
    private Context context;

    @Before
    public void setUp() throws Exception {
        oa = new OaServer();
        oa.start(0);
        com.bellelin.im.config.AppConfig.getInstance().setOaServer("http://127.0.0.1:" + oa.port());
        context = RuntimeEnvironment.getApplication();
        SharedpreUtil.saveUserId(context, "zhangsan");
        SharedpreUtil.saveSessionId(context, "s1");
    }

    @After
    public void tearDown() {
        oa.stop();
        BasdkHost.reset();
        if (im != null) im.stop();
    }

    private Activity open(Class<? extends Activity> cls, Bundle extras) {
        return Screens.start(new Intent(context, cls).putExtras(extras));
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Runs the main thread, its clock going on (delayed posts, frames), until the condition holds. */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    private static void waitShows(Activity a, String text) {
        assertTrue(a.getClass().getSimpleName() + " shows " + text, waitFor(() -> find(a.getWindow().getDecorView(), text) != null));
    }

    private static String dump(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += dump(((ViewGroup) v).getChildAt(i));
        return v.getVisibility() == View.VISIBLE ? s : "";
    }

    /** Taps the row or button that shows the text (a list row through its AdapterView). */
    private static void tap(Activity a, String text) {
        waitShows(a, text);
        tap(a.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        for (View v = find(root, text); v != null; ) {
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                Screens.idle();
                return;
            }
            if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
                v.performClick();
                Screens.idle();
                return;
            }
            v = p instanceof View ? (View) p : null;
        }
        fail("nothing to tap at " + text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.idle();
    }

    /** Answers the time picker the screen just opened. */
    private static void pickTime(Date date) {
        PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TimePopWindow) w).setTime(date);
        w.getContentView().findViewById(R.id.btnSubmit).performClick();
        Screens.idle();
    }

    private static Date today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    /** A work card opens the detail screen of its type (with the extras the chat card passes) showing the server's data
     * (the income card through the chat: ImScreensWorkCardTest). */
    @Test
    public void workCardOpensDetailByType() {
        waitShows(open(com.zenvobex.wzproject.work.ui.activity.OutgoingDetailActivity.class, card("tag", "1", "og1")), "关于召开年度工作会议的通知");
        waitShows(open(com.zenvobex.wzproject.work.ui.activity.MessageBBsDetialActivity.class, card("flag", null, "bb1")), "元旦放假安排");
        waitShows(open(com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity.class, card("flag", null, "tr1")), "综合处完成年度总结");
    }

    /** The extras BAChatMsgContentLayout.switchDetail puts for a card about item id (tag as text, or flag as an int). */
    private static Bundle card(String kind, String tag, String id) {
        Bundle b = new Bundle();
        if (tag != null) b.putString(kind, tag); else b.putInt(kind, 1);
        b.putString("id", id);
        b.putString("isOverTime", "false");
        return b;
    }

    /** A personal schedule added from the month calendar shows on its day and is deleted from its detail. */
    @Test
    public void personalScheduleAddShowDelete() {
        Activity month = open(SchedulePersonNewActivity.class, new Bundle());
        tap(month, R.id.floatingActionButton);
        Activity add = Screens.startNext(month);
        tap(add, R.id.tv_startTime);
        pickTime(today(10));
        tap(add, R.id.tv_endTime);
        pickTime(today(11));
        ((EditText) add.findViewById(R.id.edit_content)).setText("季度总结会");
        tap(add, R.id.submit);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(add::isFinishing));
        tap(month, "季度总结会");
        Activity detail = Screens.startNext(month);
        waitShows(detail, "季度总结会");
        tap(detail, "删除");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(detail::isFinishing));
        assertTrue(waitFor(() -> month.findViewById(R.id.rlNoTask).getVisibility() == View.VISIBLE));
        assertTrue(dump(month.getWindow().getDecorView()), waitFor(() -> find(month.getWindow().getDecorView(), "季度总结会") == null));
    }

    /** Office schedules: the add screen names this week with its first and last day, and the week's plan is saved. */
    @Test
    public void officeWeekScheduleAdd() {
        Bundle office = new Bundle();
        office.putString("officeId", "d1");
        office.putString("name", "办公室");
        Activity add = open(ScheduleOfficeAddActiviity.class, office);
        Calendar c = Calendar.getInstance();
        int week = c.get(Calendar.WEEK_OF_YEAR);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        String first = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 6);
        waitShows(add, "第" + week + "周(" + first + "~" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + ")");
        ((EditText) add.findViewById(R.id.et_content)).setText("本周重点：安全检查");
        tap(add, R.id.work_base_title_right_fun1);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(add::isFinishing));
        assertTrue(oaCall("RequestOfficeDateList", "userId=zhangsan&officeId=d1&year=" + Calendar.getInstance().get(Calendar.YEAR)
                + "&week=" + week).contains("本周重点：安全检查"));
    }

    /** Company directory → company → its files → the pages of a file. */
    @Test
    public void companyFilePages() {
        Activity list = open(CompanyActivity.class, new Bundle());
        tap(list, "温州明达机械有限公司");
        Activity company = Screens.startNext(list);
        tap(company, R.id.scan);
        Activity files = Screens.startNext(company);
        tap(files, "营业执照扫描件");
        Activity file = Screens.startNext(files);
        waitShows(file, "1/3");
        tap(file, R.id.tv_next);
        waitShows(file, "2/3");
        ImageView page = file.findViewById(R.id.image);
        assertTrue(waitFor(() -> page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 600));
    }

    /** The to-do income list opens the document, which can be starred, shows its process history and is handed to a picked person. */
    @Test
    public void incomeListDetailStarHistory() throws Exception {
        login("zhangsan");
        Activity list = open(IncomeNewActivity.class, new Bundle());
        tap(list, "关于开展安全生产检查的通知");
        Activity detail = Screens.startNext(list);
        waitShows(detail, "市安全生产委员会");
        waitShows(detail, "处理");
        detail.findViewById(R.id.work_base_title_right_fun2).performClick();
        assertTrue(waitFor(() -> "true".equals(oaCall("WhetherIsCollect", "userId=zhangsan&favoriteId=in1&favoriteType=" + enc("收文")))));
        tap(detail, "流程");
        waitShows(Screens.startNext(detail), "登记");
        tap(detail, "处理");
        Intent asked = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity deal = Screens.start(asked);
        waitShows(deal, "归档");
        // tapping a step row reads the leader name that the screen requests as it opens,
        // so wait for that answer as a user waits for the screen to load
        assertTrue(waitFor(() -> ReflectionHelpers.getField(deal, "leaderName") != null));
        pickHandler(deal, "Li Si");
        submit(deal, "请阅处", "提交成功");
        Shadows.shadowOf(detail).receiveResult(asked, Shadows.shadowOf(deal).getResultCode(), null);
        assertTrue(waitFor(detail::isFinishing));
        SharedpreUtil.saveUserId(context, "lisi");
        waitShows(open(IncomeNewActivity.class, new Bundle()), "关于开展安全生产检查的通知");
    }

    /** Outgoing list → detail → handed to a picked person. */
    @Test
    public void outgoingListDetail() throws Exception {
        login("zhangsan");
        Activity list = open(OutgoingActivity.class, new Bundle());
        tap(list, "关于召开年度工作会议的通知");
        Activity detail = Screens.startNext(list);
        waitShows(detail, "综〔2026〕8号");
        tap(detail, R.id.submit);
        Activity deal = Screens.start(Shadows.shadowOf(detail).getNextStartedActivityForResult().intent);
        pickHandler(deal, "Li Si");
        submit(deal, "请核稿", "提交成功");
    }

    /** Information publishing → bulletins, trends and work progress with their details. */
    @Test
    public void bulletinsTrendsProgress() {
        Activity home = open(MessageOpenAcitivity.class, new Bundle());
        tap(home, "电子公告");
        Activity bbs = Screens.startNext(home);
        tap(bbs, "元旦放假安排");
        waitShows(Screens.startNext(bbs), "元旦放假安排");
        tap(home, "工作动态");
        Activity trends = Screens.startNext(home);
        tap(trends, "第四季度工作动态");
        waitShows(Screens.startNext(trends), "第四季度工作动态");
        tap(home, "工作进度");
        Activity progress = Screens.startNext(home);
        tap(progress, "年度重点工作推进情况");
        waitShows(Screens.startNext(progress), "年度重点工作推进情况");
    }

    /** A work record written for this week shows in the list and opens with its text. */
    @Test
    public void workRecordAddListDetail() {
        Activity list = open(PersonRecordActivity.class, new Bundle());
        tap(list, "添加");
        Activity add = Screens.startNext(list);
        waitShows(add, "Zhang San");
        ((EditText) add.findViewById(R.id.edit_content)).setText("完成安全检查");
        tap(add, R.id.submit);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(add::isFinishing));
        list = open(PersonRecordActivity.class, new Bundle());
        tap(list, "周工作纪实");
        waitShows(Screens.startNext(list), "完成安全检查");
    }

    /** The to-do list holds the pending income document and opens its detail screen. */
    @Test
    public void todoListOpensItem() {
        Activity todo = open(TodoNewActivity.class, new Bundle());
        tap(todo, "关于开展安全生产检查的通知");
        assertEquals(IncomeDetailActivity.class.getName(), Shadows.shadowOf(todo).getNextStartedActivity().getComponent().getClassName());
    }

    /** A received intranet mail is listed, opened and deleted. */
    @Test
    public void mailListDetailDelete() {
        oaCall("SendNewMail", "userId=lisi&receiverIds=zhangsan&title=" + enc("周例会材料") + "&mailContent=" + enc("请查收"));
        Activity mail = open(eMailActivity.class, new Bundle());
        tap(mail, "周例会材料");
        Activity detail = Screens.startNext(mail);
        waitShows(detail, "请查收");
        tap(detail, "删除");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(detail::isFinishing));
        assertTrue(dump(mail.getWindow().getDecorView()), waitFor(() -> find(mail.getWindow().getDecorView(), "周例会材料") == null));
    }

    /** Back from a mail opened once the list's second page has loaded, the list is its first page again, no mail twice. */
    @Test
    public void mailListBackFromSecondPage() {
        for (int i = 1; i <= 21; i++) {
            oaCall("SendNewMail", "userId=lisi&receiverIds=zhangsan&title=" + enc("第" + i + "封") + "&mailContent=" + enc("请查收"));
        }
        ActivityController<eMailActivity> shown = Robolectric.buildActivity(eMailActivity.class).setup();
        Activity mail = shown.get();
        waitShows(mail, "第1封");
        ViewGroup pull = (ViewGroup) ((ViewGroup) mail.findViewById(R.id.recycler_view)).getChildAt(0);
        RecyclerView rows = (RecyclerView) pull.getChildAt(pull.getChildCount() - 1);  // the list in PullLoadMoreRecyclerView
        rows.scrollBy(0, 100000);  // to its end: the second page loads
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 21));
        tap(mail, "第20封");
        waitShows(Screens.startNext(mail), "请查收");
        shown.pause().stop().restart().start().resume();  // back from the detail
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    /** The control box address is set in the system page, then a power button sends its frame; with no box a press reports the failure. */
    @Test
    public void paperPowerSendsFrame() throws Exception {
        ControlBox box = new ControlBox();
        box.start(0);
        try {
            Activity paper = open(PeperActivity.class, new Bundle());
            tap(paper, "设置");
            ((EditText) paper.findViewById(R.id.et_ip)).setText("127.0.0.1");
            ((EditText) paper.findViewById(R.id.et_port)).setText(String.valueOf(box.port()));
            tap(paper, "保存");
            tap(paper, "电源");
            tap(paper, "开");
            assertTrue(waitFor(() -> !box.frames().isEmpty()));
            assertTrue(box.frames().get(0).startsWith("FF 06 01 0A 01 72 00 01 FA FF 06 01 0A 01 72 00 00 FA"));
            box.stop();  // with the box gone a press fails: the user is told, and the sending thread ends
            tap(paper, "开");
            assertTrue(waitFor(() -> "无法连接，请检查IP地址和端口号".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
            assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> java.util.Arrays.toString(t.getStackTrace()).contains("SocketUtil"))));
        } finally {
            box.stop();
        }
    }

    /** An SMS written to a colleague picked from the contacts is sent and shows in the sent records. */
    @Test
    public void smsSendAndListed() throws Exception {
        login("zhangsan");
        Activity sms = open(SMSActivity.class, new Bundle());
        tap(sms, "添加");
        Activity add = Screens.startNext(sms);
        assertTrue(waitFor(() -> add.findViewById(R.id.gridview).findViewById(R.id.image) != null));
        pickPeople(add, add.findViewById(R.id.gridview).findViewById(R.id.image), "Li Si");
        submit(add, "明早九点开会", "操作成功");
        tap(sms, "发送记录");
        waitShows(sms, "明早九点开会");
    }

    /** A meeting booked in a room with a picked attendee and recorder is listed and opens its detail. */
    @Test
    public void meetingAddListDetail() throws Exception {
        login("zhangsan");
        Activity meetings = open(MeetingActvity.class, new Bundle());
        tap(meetings, R.id.work_base_title_right_fun1);  // the "+" icon
        Activity add = Screens.startNext(meetings);
        tap(add, R.id.tv_meeting_place);
        choose(0);
        tap(add, R.id.tv_meeting_importent);
        choose(0);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        tap(add, R.id.tv_start_time);
        pickTime(day.getTime());
        day.set(Calendar.HOUR_OF_DAY, 10);
        tap(add, R.id.tv_end_time);
        pickTime(day.getTime());
        pickPeople(add, add.findViewById(R.id.tv_meeting_add_person), "Li Si");
        tap(add, R.id.tv_meeting_write_person);
        choose(0);
        submit(add, "季度例会", "操作成功");
        meetings = open(MeetingActvity.class, new Bundle());
        tap(meetings, "季度例会");
        Activity detail = Screens.startNext(meetings);
        waitShows(detail, "一号会议室");
        waitShows(detail, "Li Si");
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        waitShows(detail, date + " 09:00 ~ " + date + " 10:00");
    }

    /** Picks a row of the list popup (ProcessDialog) the screen just opened. */
    private static void choose(int row) {
        android.widget.ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Screens.idle();
    }

    /** Work management: the user's shown icons come in their order, a hidden one is added and the choice is kept. */
    @Test
    public void workIconsShowHideSave() {
        WorkIconMangeDaoOpe.insertData(context, new java.util.ArrayList<>(java.util.Arrays.asList(
                new IconModel(null, "zhangsan", "发文", "", "b", "", "", 0, 1, 2),
                new IconModel(null, "zhangsan", "收文", "", "a", "", "", 0, 1, 1),
                new IconModel(null, "zhangsan", "短信", "", "c", "", "", 1, 1, 3),
                new IconModel(null, "lisi", "日程", "", "d", "", "", 0, 1, 0))));
        Activity manage = open(WorkManageNewActivity.class, new Bundle());
        waitShows(manage, "短信");
        String shown = dump(manage.findViewById(R.id.follow_list));
        assertTrue(shown, shown.indexOf("收文") >= 0 && shown.indexOf("收文") < shown.indexOf("发文") && !shown.contains("日程"));
        ((View) find(manage.getWindow().getDecorView(), "短信").getParent()).findViewById(R.id.click_remove).performClick();
        tap(manage, "确定");
        assertTrue(waitFor(manage::isFinishing));
        assertEquals(3, WorkIconMangeDaoOpe.queryForList(context, 0, "zhangsan").size());
    }

    /** Forget-sign, going-out and leave applications each go to a picked handler; the leave shows in the applicant's list and is approved by the chosen leader. */
    @Test
    public void leaveApplyListApprove() throws Exception {
        login("zhangsan");
        Activity forget = open(com.zenvobex.wzproject.work.ui.activity.ForgetActivity.class, new Bundle());
        tap(forget, "申请");
        Activity forgetApply = Screens.startNext(forget);
        tap(forgetApply, R.id.tv_forgetTime);
        pickTime(today(9));
        tap(forgetApply, R.id.tv_type);
        choose(0);
        pickHandler(forgetApply, "Li Si");
        submit(forgetApply, "忘记签到", "操作成功");
        Activity out = open(com.zenvobex.wzproject.work.ui.activity.GoOutActivity.class, new Bundle());
        tap(out, "申请");
        Activity outApply = Screens.startNext(out);
        tap(outApply, R.id.tv_startTime);
        pickTime(today(9));
        tap(outApply, R.id.tv_endTime);
        pickTime(today(11));
        tap(outApply, R.id.tv_type);
        choose(0);
        pickHandler(outApply, "Li Si");
        submit(outApply, "外出办事", "操作成功");
        Activity leave = open(LeaveActivity.class, new Bundle());
        tap(leave, "申请");
        Activity apply = Screens.startNext(leave);
        tap(apply, R.id.tv_startTime);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit).performClick();
        tap(apply, R.id.tv_endTime);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit).performClick();
        waitShows(apply, "部门领导审批");
        tap(apply, R.id.tv_type);
        choose(0);
        pickHandler(apply, "Li Si");
        submit(apply, "家中有事", "操作成功");
        Activity mine = open(LeaveActivity.class, new Bundle());
        tap(mine, "在办");
        waitShows(mine, "家中有事");
        SharedpreUtil.saveUserId(context, "lisi");
        Activity todo = open(LeaveActivity.class, new Bundle());
        tap(todo, "家中有事");
        Activity detail = Screens.startNext(todo);
        waitShows(detail, "事假");
        tap(detail, "处理");
        Activity approve = Screens.start(Shadows.shadowOf(detail).getNextStartedActivityForResult().intent);
        tap(approve, "归档");
        ((EditText) approve.findViewById(R.id.edit_content)).setText("同意");
        tap(approve, R.id.submit);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(approve::isFinishing));
        Activity done = open(LeaveActivity.class, new Bundle());
        tap(done, "已办");
        waitShows(done, "家中有事");
    }

    /** The applicant takes back a going-out application still in progress from its detail. */
    @Test
    public void goOutTakeBack() {
        oaCall("SubmitOutApplication", "userId=zhangsan&nextProcess=p1&nextPersonId=lisi&reason=" + enc("外出办事"));
        Activity out = open(com.zenvobex.wzproject.work.ui.activity.GoOutActivity.class, new Bundle());
        tap(out, "在办");
        tap(out, "外出办事");
        Activity detail = Screens.startNext(out);
        tap(detail, "取回");
        assertTrue(waitFor(detail::isFinishing));
        assertEquals("取回成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** OA+IM login on BALoginNewActivity, as a user would: the IM login's org sync fills the directory the forms look picked people up in. */
    private void login(String user) throws Exception {
        im = new ImServer();
        im.start(0);
        AppConfig.getInstance().setSsid("demo");
        AppConfig.getInstance().setServerAddress("127.0.0.1");
        AppConfig.getInstance().setServerPort(im.port());
        AppConfig.getInstance().save();
        BasdkHost.connect(context);
        Activity login = Screens.start(new Intent(context, BALoginNewActivity.class));
        Screens.type(login, R.id.act_account, user);
        Screens.type(login, R.id.act_password, "123456");
        assertTrue(Screens.waitFor(() -> user.equals(SharedpreUtil.getAcount(context)), 10000));
        Screens.tap(login, R.id.btn_login);
        assertTrue(Screens.waitFor(login::isFinishing, 10000));
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(context, "lisi") != null, 10000));
    }

    /** Picks the handler of the form's chosen step (its row in ll_process) in ContactActivity; the step rows stand one under another. */
    private static void pickHandler(Activity form, String who) {
        ViewGroup rows = form.findViewById(R.id.ll_process);
        assertTrue(waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(rows.getChildCount() - 1).getTop() > 0));
        tap(rows, "请选择");
        chooseContact(form, who);
        waitShows(form, who);
    }

    /** Writes the form's text, submits it and waits for the screen to close on the stand-in's answer. */
    private static void submit(Activity form, String text, String toast) {
        ((EditText) form.findViewById(R.id.edit_content)).setText(text);
        tap(form, R.id.submit);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(form::isFinishing));
        assertEquals(toast, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Taps the form's add-person control, ticks the person in ContactActivity and hands the choice back. */
    private static void pickPeople(Activity form, View opener, String who) {
        opener.performClick();
        chooseContact(form, who);
    }

    /** Chooses the person in the ContactActivity the form just asked for: a tap (mode 1) or a tick and 确定 (mode 2). */
    private static void chooseContact(Activity form, String who) {
        Intent asked = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        Activity contacts = Screens.start(asked);
        if (asked.getIntExtra("mode", 1) == 2) {
            waitShows(contacts, who);
            ((View) find(contacts.getWindow().getDecorView(), who).getParent()).findViewById(R.id.re_select).performClick();
            tap(contacts, "确定");
        } else {
            tap(contacts, who);
        }
        Shadows.shadowOf(form).receiveResult(asked, Shadows.shadowOf(contacts).getResultCode(), Shadows.shadowOf(contacts).getResultIntent());
        Screens.idle();
    }

    /** Calls the OA stand-in directly (to prepare or read its state) and returns the answer text. */
    private String oaCall(String name, String query) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + "/mobile/mobile/service/wzoa" + name
                    + ".do?" + query).openConnection();
            c.setRequestMethod("POST");
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The half-day picked in each time picker of the work leave form is kept as that time's half-day. */
    @Test
    public void workLeaveApplyKeepsEachHalfDay() {
        Activity form = open(com.zenvobex.wzproject.work.ui.activity.LeaveApplyActivity.class, new Bundle());
        tap(form, R.id.tv_startTime);
        pickHalfDay(0);  // 上午
        tap(form, R.id.tv_endTime);
        pickHalfDay(1);  // 下午
        assertEquals(0, (int) ReflectionHelpers.getField(form, "starType"));
        assertEquals(1, (int) ReflectionHelpers.getField(form, "endType"));
    }

    /** Answers the day and half-day picker the screen just opened with today and the given half (0 上, 1 下). */
    private static void pickHalfDay(int half) {
        PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((com.bigkoo.pickerview.lib.WheelView) w.getContentView().findViewById(R.id.ampm)).setCurrentItem(half);
        w.getContentView().findViewById(R.id.btnSubmit).performClick();
        Screens.idle();
    }

    /** A meeting file is downloaded by its address through the work API. */
    @Test
    public void meetingFileDownloadsByUrl() throws Exception {
        com.zenvobex.wzproject.work.workApi.WorkService api = com.zenvobex.wzproject.http.RetrofitUtils.createApi(context,
                com.zenvobex.wzproject.work.workApi.WorkService.class);
        retrofit2.Response<okhttp3.ResponseBody> answer = api.getMeetingFileDownLoad(
                Constants.BASE_URL + "/mobile/mobile/download.do?fileId=f2&mobileSessionId=s1").execute();
        assertTrue(answer.isSuccessful());
        assertEquals("序号,项目,结果", answer.body().string());
    }

    /** A receiver deleted from the SMS grid is no longer a receiver: with nobody left the SMS is not sent. */
    @Test
    public void smsDeletedReceiverNotSent() throws Exception {
        login("zhangsan");
        Activity sms = open(SMSActivity.class, new Bundle());
        tap(sms, "添加");
        Activity add = Screens.startNext(sms);
        ViewGroup grid = add.findViewById(R.id.gridview);
        assertTrue(waitFor(() -> grid.findViewById(R.id.image) != null));
        pickPeople(add, grid.findViewById(R.id.image), "Li Si");
        waitShows(add, "Li Si");
        ((View) find(grid, "Li Si").getParent()).findViewById(R.id.delete).performClick();
        Screens.idle();
        ((EditText) add.findViewById(R.id.edit_content)).setText("明早九点开会");
        tap(add, R.id.submit);
        assertEquals("请选择收件人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(oa.data().sms.isEmpty());
    }

    /** At the print step the handling content sent is the text written in the sign panel. */
    @Test
    public void outgoingPrintStepSendsSignContent() throws Exception {
        Bundle step = new Bundle();
        step.putString("currentStep", "打印");
        step.putInt("flag", 1);
        step.putString("eventId", "og1");
        step.putString("workId", new org.json.JSONObject(oaCall("RequestOutgoingDetail", "userId=zhangsan&eventId=og1")).getString("workItemId"));
        Activity deal = open(com.bellelin.im.personSelectActivity.OutgoingDealNewActivity.class, step);
        tap(deal, R.id.tv_signTime);
        pickTime(today(9));
        ((EditText) deal.findViewById(R.id.edit_content1)).setText("同意印发");
        pickPicture(deal, R.id.gridview1);
        tap(deal, R.id.submit);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(deal::isFinishing));
        assertTrue(oaCall("GetSenProcessFlow", "userId=zhangsan&eventId=og1").contains("同意印发"));
    }

    /** Taps the add cell of the form's picture grid and hands back one picture, as the image selector does. */
    private void pickPicture(Activity form, int gridId) throws Exception {
        java.io.File picture = new java.io.File(context.getCacheDir(), "picture.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ViewGroup grid = form.findViewById(gridId);
        assertTrue(waitFor(() -> grid.findViewById(R.id.image) != null));
        grid.findViewById(R.id.image).performClick();
        Intent asked = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Arrays.asList(picture.getPath()))));
        Screens.idle();
    }

    /** A presenter whose screen closes (detachView) while two of its requests are pending: no answer reaches the gone view. */
    @Test
    public void closedScreenPresentersDropPendingAnswers() {
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            com.zenvobex.wzproject.find.presenter.TrandPresenter trand = new com.zenvobex.wzproject.find.presenter.TrandPresenter(
                    context, view(com.zenvobex.wzproject.find.view.TrandView.class));
            trand.getTrandList("", 0, 1, 20);
            trand.getMyTrandList("", 1, 20);
            com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter schedule = new com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter(
                    context, view(com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView.class));
            schedule.getForLeaderRole("zhangsan");
            schedule.commitRegistrationId("r1", "robolectric", 1);
            com.zenvobex.wzproject.work.presenter.MessageBBsPresenter bbs = new com.zenvobex.wzproject.work.presenter.MessageBBsPresenter(
                    context, view(com.zenvobex.wzproject.work.view.MessageBBsView.class));
            bbs.getMessage("", 1, 20);
            bbs.getMessage("", 1, 2, 20);
            com.zenvobex.wzproject.work.presenter.WorkMessagePresenter messages = new com.zenvobex.wzproject.work.presenter.WorkMessagePresenter(
                    context, view(com.zenvobex.wzproject.work.view.WorkMessageView.class));
            messages.getWorkMessage(20, 1);
            messages.getUnReadMessage();
            com.zenvobex.wzproject.work.presenter.WorkPresenter work = new com.zenvobex.wzproject.work.presenter.WorkPresenter(
                    context, view(com.zenvobex.wzproject.work.view.WorkView.class));
            work.getWork();
            work.getIsMail();
            com.zenvobex.wzproject.mine.presenter.LocationPresenter location = new com.zenvobex.wzproject.mine.presenter.LocationPresenter(
                    context, view(com.zenvobex.wzproject.mine.view.MapLocationView.class));
            location.setLocation("", "120.65", "28.01", "");
            location.updatePositionState(0);
            trand.detachView();
            schedule.detachView();
            bbs.detachView();
            messages.detachView();
            work.detachView();
            location.detachView();
            // The stand-in answers on 127.0.0.1 within milliseconds; two seconds let every answer come back.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && crashes.isEmpty(); ) {
                waitFor(() -> true);
            }
        } finally {
            main.setUncaughtExceptionHandler(was);
        }
        assertTrue(String.valueOf(crashes.stream().map(Throwable::getCause).collect(java.util.stream.Collectors.toList())), crashes.isEmpty());
    }

    /** A screen's view for a presenter: takes every call and does nothing. */
    private static <T> T view(Class<T> type) {
        return view(type, new java.util.ArrayList<>());
    }

    /** The same view, writing down the name of each call it takes in calls. */
    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type, java.util.List<String> calls) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                    }
                    calls.add(method.getName());
                    return null;
                });
    }

    /** A download the server fails (no such file) is reported to the screen as a failure, not as a saved file. */
    @Test
    public void fileDownloadServerErrorShowsFailed() {
        java.util.List<String> shown = new java.util.ArrayList<>();
        new com.zenvobex.wzproject.work.presenter.FilePresenter(context, view(com.zenvobex.wzproject.work.view.FileView.class, shown))
                .getDownFile("missing", "missing.txt");
        assertTrue(waitFor(() -> !shown.isEmpty()));
        assertEquals("[showFailed]", shown.toString());
    }

    /** A schedule or key event added while the OA server cannot be reached is reported to the screen as a failed result. */
    @Test
    public void scheduleAddNetworkErrorShowsFailed() {
        java.util.List<String> shown = new java.util.ArrayList<>();
        oa.stop();
        new com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter(context, view(com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView.class, shown))
                .addPerson("2026-12-17 10:00", "2026-12-17 11:00", 0, 0, "", "季度总结会");
        assertTrue(waitFor(() -> shown.contains("hideProgress")));
        assertEquals("[showProgress, hideProgress, showIsSuccess]", shown.toString());

        java.util.List<String> keyShown = new java.util.ArrayList<>();
        new com.zenvobex.wzproject.work.presenter.KeyEventPresenter(context, view(com.zenvobex.wzproject.work.view.KeyEventView.class, keyShown))
                .addKeyEvent("1", "季度总结", "", "", false);
        assertTrue(waitFor(() -> keyShown.contains("hideProgress")));
        assertEquals("[showProgress, hideProgress, showIsSuccess]", keyShown.toString());
    }

    /** An app added in the app center while a search shows only it is saved together with the apps the search left out. */
    @Test
    public void appCenterSearchKeepsOtherApps() {
        oaCall("ManageMobileAppResource", "userId=zhangsan&appIds=a1,a2,");
        Activity center = open(com.zenvobex.wzproject.work.ui.activity.AppCenterActivity.class, new Bundle());
        waitShows(center, "发文");
        ((EditText) center.findViewById(R.id.work_base_search_text)).setText("会议");
        tap(center, R.id.work_base_search_btn);
        assertTrue(waitFor(() -> find(center.getWindow().getDecorView(), "发文") == null));
        tap(center, "添加");
        center.onBackPressed();
        assertTrue(waitFor(() -> oaCall("GetDefaultMobileAppResourceList", "userId=zhangsan").matches("(?s).*收文.*发文.*会议.*")));
    }
}
