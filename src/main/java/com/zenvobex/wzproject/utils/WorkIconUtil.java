package com.zenvobex.wzproject.utils;

import android.content.Context;

import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.IconModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The work module's menu: which apps need the intranet, and the icon grid a user starts with.
 */
public class WorkIconUtil {

    /**
     * App codes that only answer inside the intranet (全景街景（内）, the paperless-meeting control box).
     */
    private static final List<String> IN_NET_CODES = Arrays.asList("im.360StreetView", "im.centerControl");

    /**
     * The icons: shown name, screen, menu code (matched against the server's itemCode).
     */
    private static final String[][] ICONS = {
            {"收文", "com.zenvobex.wzproject.work.ui.activity.IncomeNewActivity", "menu.sendRegister.receiveRegister"},
            {"发文", "com.zenvobex.wzproject.work.ui.activity.OutgoingActivity", "menu.sendRegister.sendRegister"},
            {"阅件箱", "com.zenvobex.wzproject.work.ui.activity.TodoWorkActivity", "menu.sendRegister.readLis"},
            {"考勤", "com.zenvobex.wzproject.work.ui.activity.AttendanceActivity", "menu.attendance"},
            {"日程", "com.zenvobex.wzproject.work.ui.activity.ScheduleActivity", "menu.schedule"},
            {"会议", "com.zenvobex.wzproject.work.ui.activity.MeetingActvity", "menu.meetManage"},
            {"信息发布", "com.zenvobex.wzproject.work.ui.activity.MessageOpenAcitivity", "menu.infomationPublish"},
            {"重点督办", "com.zenvobex.wzproject.work.ui.activity.ScheduleOfficeActivity", "menu.supervision"},
            {"工作纪实", "com.zenvobex.wzproject.work.ui.activity.PersonRecordActivity", "menu.assessment.personalAssessment.personalDocumentary"},
            {"短信", "com.zenvobex.wzproject.work.ui.activity.SMSActivity", "menu.instantMessage.sms"},
            {"内网邮箱", "com.zenvobex.wzproject.work.ui.activity.eMailActivity", "menu.instantMessage.email"},
            {"外网邮箱", "com.zenvobex.wzproject.work.ui.activity.eMailOutActivity", "menu.instantMessage.outMail"},
            {"360°街景", "com.zenvobex.wzproject.work.ui.activity.StreetScapeActivity", "im.360StreetView"},
            {"集中控制", "com.zenvobex.paper.PeperActivity", "im.centerControl"},
            {"无纸化会议", "", "im.noPaperMeeting"},
            {"新手指引", "com.zenvobex.wzproject.work.ui.activity.NewUserActivity", "im.rookieGuide"},
    };

    public static boolean isInorOutNet(AppCenterModel.AppListBean bean) {
        return IN_NET_CODES.contains(bean.getAppCode());
    }

    /**
     * Every icon for the logged-in user, in menu order, shown (flag 0, show 1) until the server's
     * list says otherwise.
     */
    public static ArrayList<IconModel> getAllData(Context context) {
        String userId = SharedpreUtil.getUserId(context);
        ArrayList<IconModel> list = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            list.add(new IconModel(null, userId, ICONS[i][0], ICONS[i][1], ICONS[i][2], "", ICONS[i][0], 0, 1, i));
        }
        return list;
    }
}
