/*
 * Shows a personal schedule screen with a month calendar, a lunar-date label and a list of the
 * selected day's schedule items, plus holiday and task markers on the calendar. Setup builds the
 * views and listeners, fills the starting day and month strings, then creates the presenter, which
 * requests the day's items and, 300 ms later, the month's holidays. Calendar taps, month swipes,
 * the title-bar button and EventBus events all lead back to presenter requests, whose results
 * arrive through the SchedulePersonView callbacks below. Month results are copied into a local
 * table through SchedulePersonDaoOpe before the calendar task hints are set.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.common.db.SchedulePersonDaoOpe;
import com.zenvobex.common.db.model.SchedulePerson;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.SchedulePersonAdapter;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.HolidayModel;
import com.zenvobex.wzproject.work.model.PersonDateItem;
import com.zenvobex.wzproject.work.model.PesonMouthDate;
import com.zenvobex.wzproject.work.presenter.SchedlePersonPresenter;
import com.zenvobex.wzproject.work.view.SchedulePersonView;
import com.jeek.calendar.widget.calendar.Lunar;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SchedulePersonNewActivity extends BaseActivity implements OnCalendarClickListener, View.OnClickListener, SchedulePersonView {
    private MonthCalendarView mMonthCalendarView;
    private TextView mTvLancher;
    /**
     * Backing list for the schedule RecyclerView; it is only refilled in place, and the item-click
     * handler reads rows from it by adapter position.
     */
    private ArrayList<PersonDateItem> mDataList = new ArrayList<>();
    private ScheduleRecyclerView mRecyclerView;
    private SchedulePersonAdapter mScheduleAdapter;
    private RelativeLayout mReNoTask;
    private FloatingActionButton mFloatingActionButton;
    private TextView mTv_lunar;
    /**
     * Selected day as a date string: it starts as DateUtil format 1 of now, becomes
     * year-monthText-day after a calendar tap, and is sent with day requests and to the add
     * screen.
     */
    private String mTime;
    private String toDayTime = "";//今天的日期
    /**
     * Year-month string sent with holiday requests; month swipes rebuild it as year-(index+1).
     */
    private String mMouth = "";
    private SchedlePersonPresenter mPresenter;
    private VaryViewHelperController mController;
    private FrameLayout mFrameLayout;
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    private String[] mMonthText;

    /**
     * Captured once in initData; the title-bar button reuses it for the lunar label, so that label
     * shows the moment setup ran.
     */
    private Calendar calendar=null;

    /**
     * initData must run before initPresenter, because the first day request reads mTime and the
     * progress callbacks use mController, and both are set in initData. initData also overwrites
     * the title that initTitle sets.
     */
    @Override
    protected void initViewAndEvents() {

        initTitle();
        initView();
        initScheduleDataList();
        initData();
        initPresenter();
    }

    private void initPresenter() {
        //获取当天的日程数据
        mPresenter = new SchedlePersonPresenter(SchedulePersonNewActivity.this, this);
        setNetWork(mTime);
        //延时获取本月的节假日
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mPresenter.getHoliday(mMouth);
            }
        }, 300);
    }


    /**
     * 获取数据
     *
     * @param time 时间
     */
    private void setNetWork(String time) {
        mPresenter.getPersonData(time);
    }


    /**
     * 日期数据
     */
    private void initData() {
        //月份赋值
        mMonthText = getResources().getStringArray(R.array.calendar_month);
        calendar = Calendar.getInstance();
        mTime = DateUtil.getTime(new Date(), 1);
        mMouth = DateUtil.getTime(new Date(), 2);
        //设置为今天的日期
        toDayTime = mTime;
        // The month label is taken from the calendar_month array, indexed by the zero-based
        // Calendar.MONTH value.
        String time = calendar.get(Calendar.YEAR) + "-" + mMonthText[calendar.get(Calendar.MONTH)];
        titleName.setText(time);
        Lunar lunar = new Lunar(calendar);
        String mLunar = "农历：" + lunar.cyclical() + "年" + lunar.toString();
        mTv_lunar.setText(mLunar);
        // showProgress and hideProgress draw their loading overlay over mFrameLayout through this
        // controller.
        mController = new VaryViewHelperController(mFrameLayout);

    }


    /*
      * 日程一览
      * */
    private void initScheduleDataList() {
        mRecyclerView = (ScheduleRecyclerView) findViewById(R.id.rvScheduleList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so notifyDataSetChanged refreshes the rows without a
        // cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);
        mScheduleAdapter = new SchedulePersonAdapter(this, mDataList);
        mRecyclerView.setAdapter(mScheduleAdapter);

        mScheduleAdapter.setOnRecyclerViewItemClickLister(new SchedulePersonAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                PersonDateItem personDateItem = mDataList.get(position);
                IntentUtils.switchActivity(SchedulePersonNewActivity.this, SchedulePersonDetailActivity.class, "id", personDateItem.getDateItemId());
            }
        });

    }


    /**
     * 初始化视图
     */
    private void initView() {

        mReNoTask = (RelativeLayout) findViewById(R.id.rlNoTask);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        mFrameLayout = (FrameLayout) findViewById(R.id.layout);
        mTv_lunar = (TextView) findViewById(R.id.tt_lunar);

        mMonthCalendarView = (MonthCalendarView) findViewById(R.id.mcvCalendar);
        Calendar.getInstance();
        mMonthCalendarView.setDate(new Date());
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText("今天");

        mMonthCalendarView.setOnCalendarClickListener(this);
        mFloatingActionButton.setOnClickListener(this);

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar back to today and reloads month hints, holidays and the day
                // list for toDayTime; mTime is left unchanged.
                mMonthCalendarView.setTodayToView();
                mPresenter.getMouth(toDayTime);
                mMouth=DateUtil.getTime(new Date(), 2);
                mPresenter.getHoliday(mMouth);
                setNetWork(toDayTime);
                // The lunar text comes from the calendar field set in initData, not from a new
                // Calendar.
                Lunar lunar = new Lunar(calendar);
                String mLunar = "农历：" + lunar.cyclical() + "年" + lunar.toString();
                mTv_lunar.setText(mLunar);
            }
        });


        mMonthCalendarView.setOnMouthChange(new MonthCalendarView.OnMouthChange() {
            @Override
            public void onItemChage(int year, int mouth, int day) {
                Log.i("%%%%%%",year+"年"+mouth+"月"+day);
                // mouth arrives zero-based, so one is added: month index 0 and day 5 give mMouth
                // year-1 and date year-1-5.
                mMouth=year+"-"+(mouth+1);
                mPresenter.getHoliday(mMouth);
                String date=year+"-"+(mouth+1)+"-"+day;
                mPresenter.getMouth(date);

            }
        });
    }

    private void initTitle() {
        titleName.setText(R.string.work_schedule_person);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_person_new;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    /**
     * month is the zero-based index into mMonthText, so for month 2 the title is year + "-" +
     * mMonthText[2] and mTime appends "-" + day. A local Calendar set to that day, which keeps the
     * current time of day, feeds the lunar label, and then the day's items are requested.
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        String time = year + "-" + mMonthText[month];
        titleName.setText(time);
        mTime = time + "-" + day;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        Lunar lunar = new Lunar(calendar);
        String mLunar = "农历：" + lunar.cyclical() + "年" + lunar.toString();
        mTv_lunar.setText(mLunar);
        setNetWork(mTime);
    }

    /**
     * Shows or hides the empty view from the local table that showMonthData fills.
     */
    private void setForDateClickEvent(int year, int month, int day) {

        // Rows written by showMonthData store the month as the zero-based Calendar.MONTH value in
        // string form.
        List<SchedulePerson> list = SchedulePersonDaoOpe.queryForList(this, year, month, day);
        if (list.size() > 0) {
            mReNoTask.setVisibility(View.GONE);
        } else {
            mReNoTask.setVisibility(View.VISIBLE);
        }


    }


    /**
     * EventBus picks one of the three onChangeDay overloads by the type of the posted event; all
     * of them run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(ColumnModel model) {
        // A name of "true" reloads the month hints, with the title text as the date argument, and
        // reloads the selected day. The index check below is separate, so one event can run both
        // branches.
        if (model.getName().equals("true")) {
            //月数据的更新
            String time = titleName.getText().toString();
            mPresenter.getMouth(time);
            //day的更新
            setNetWork(mTime);
        }

        // With index 10 the name itself is sent as the date for a day request; mTime is not
        // updated.
        if (model.getIndex() == 10) {
            setNetWork(model.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String name) {
        String time = titleName.getText().toString();
        mPresenter.getMouth(time);
        setNetWork(mTime);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(Integer mList) {
        // Adds the posted number as a task hint on the month view now shown.
        mMonthCalendarView.getCurrentMonthView().addTaskHint(mList);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.floatingActionButton) {
            // Opens the add screen with the selected day under the "time" extra.
            IntentUtils.switchActivity(SchedulePersonNewActivity.this, SchedulePersonAddActivity.class, "time", mTime);

        }

    }


    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    /**
     * 显示当月有数据的所有天数
     */
    @Override
    public void showMonthData(ArrayList<PesonMouthDate> mModels) {
        // Local list of day numbers that shadows the mTime field; it becomes the new task-hint
        // list.
        ArrayList<Integer> mTime = new ArrayList<>();
        mTime.clear();
        // Empty input leaves the local table and the existing hints untouched; otherwise the table
        // is cleared and rebuilt from this response.
        if (!mModels.isEmpty()) {
            SchedulePersonDaoOpe.deleteAllData(SchedulePersonNewActivity.this);
            for (PesonMouthDate mData : mModels
                    ) {
                SchedulePerson mPerson = new SchedulePerson();
                mPerson.setTime(mData.getDay());
                Calendar c = Calendar.getInstance();
                try {
                    // Day strings are parsed with DateUtil format 1. On a ParseException the row
                    // is still inserted with only its time set, and no hint is added for it.
                    Date date = DateUtil.getDate(mData.getDay(), 1);
                    c.setTime(date);
                    int year = c.get(Calendar.YEAR);
                    int mouth = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    mTime.add(day);
                    // The month is stored as the zero-based Calendar.MONTH value, for example 0
                    // for the first month.
                    mPerson.setMonth(mouth + "");
                    mPerson.setDay(day + "");
                    mPerson.setYear(year + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SchedulePersonDaoOpe.insertData(SchedulePersonNewActivity.this, mPerson);
            }
            mMonthCalendarView.getCurrentMonthView().setTaskHintList(mTime);
        }
    }

    /**
     * 显示所选日期的数据
     */
    @Override
    public void showPersonData(ArrayList<PersonDateItem> mList) {
        // When the list is empty the adapter is still notified, so old rows are cleared behind
        // the empty view.
        mDataList.clear();
        // The list is refilled in place, so the item-click handler, which indexes mDataList by
        // position, reads the same rows the adapter was given.
        mDataList.addAll(mList);
        if (mDataList.size() > 0) {
            mReNoTask.setVisibility(View.GONE);
        } else {
            mReNoTask.setVisibility(View.VISIBLE);
        }
        mScheduleAdapter.notifyDataSetChanged();

    }

    @Override
    public void showPersonDataDetail(PersonDateItem mItem) {

    }

    @Override
    public void showHolidayData(HolidayModel mData) {
        // Only the day of month is collected, so the marks land on whichever month view is
        // current.
        List<Integer> mTime = new ArrayList<Integer>();
        mTime.clear();
        if (mData != null) {
            Calendar c = Calendar.getInstance();
            // One try covers both loops: a bad holiday string skips the rest, all weekends
            // included, but days already collected are still applied.
            try {
                if (mData.getHoliday() != null && mData.getHoliday().size() > 0) {
                    for (int i = 0; i < mData.getHoliday().size(); i++) {
                        Date date = DateUtil.getDate(mData.getHoliday().get(i), 1);
                        c.setTime(date);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        mTime.add(day);
                    }
                }
                if (mData.getWeekend() != null && mData.getWeekend().size() > 0) {
                    for (int i = 0; i < mData.getWeekend().size(); i++) {
                        Date date = DateUtil.getDate(mData.getWeekend().get(i), 1);
                        c.setTime(date);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        mTime.add(day);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A null model or no parsed days leaves the earlier holiday marks in place.
            if (mTime.size() > 0) {
                mMonthCalendarView.getCurrentMonthView().setHolidaystList(mTime);
            }
        }
    }


}
