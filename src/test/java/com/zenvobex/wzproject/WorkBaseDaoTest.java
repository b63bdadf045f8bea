package com.zenvobex.wzproject;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvobex.common.db.SchedulePersonDaoOpe;
import com.zenvobex.common.db.model.SchedulePerson;
import com.zenvobex.wzproject.base.db.WorkIconMangeDaoOpe;
import com.zenvobex.wzproject.work.model.IconModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The greenDAO tables: schedule days by year/month/day and the month's hint days; work icons by
 * user, flag and show, in index order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkBaseDaoTest {

    @Test
    public void scheduleDaysByDateAndMonth() {
        Application app = RuntimeEnvironment.getApplication();
        SchedulePersonDaoOpe.insertData(app, Arrays.asList(
                new SchedulePerson(null, "2026", "11", "5", "2026-12-05"),
                new SchedulePerson(null, "2026", "11", "9", "2026-12-09"),
                new SchedulePerson(null, "2026", "10", "5", "2026-11-05")));
        assertEquals(1, SchedulePersonDaoOpe.queryForList(app, 2026, 11, 5).size());
        assertEquals(Arrays.asList(5, 9), SchedulePersonDaoOpe.getTaskHintByMonth(app, 2026, 11));
        assertEquals(Arrays.asList(9), SchedulePersonDaoOpe.getTaskHintByWeek(app, 2026, 11, 6, 2026, 11, 12));
    }

    @Test
    public void iconsOfOneUserInIndexOrder() {
        Application app = RuntimeEnvironment.getApplication();
        WorkIconMangeDaoOpe.insertData(app, new ArrayList<>(Arrays.asList(
                new IconModel(null, "u1", "发文", "", "b", "", "", 0, 1, 2),
                new IconModel(null, "u1", "收文", "", "a", "", "", 0, 1, 1),
                new IconModel(null, "u1", "短信", "", "c", "", "", 0, 0, 0),
                new IconModel(null, "u2", "日程", "", "d", "", "", 0, 1, 0))));
        ArrayList<IconModel> shown = WorkIconMangeDaoOpe.queryForListAndOrder(app, 0, 1, "u1");
        assertEquals("收文", shown.get(0).getIconName());
        assertEquals("发文", shown.get(1).getIconName());
        assertEquals(2, shown.size());
        assertEquals(3, WorkIconMangeDaoOpe.queryForList(app, "u1").size());
    }
}
