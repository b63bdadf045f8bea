/*
 * Shows a personal schedule calendar with the entries for the selected day. Setup builds the
 * views, the list and the date state, then creates the presenter last and asks it for today's
 * entries. The presenter answers through the SchedulePersonView callbacks: showMonthData rebuilds
 * the local SchedulePerson table and the day markers, and showPersonData fills the list. Calendar
 * clicks, the "今天" title button and event-bus messages all lead to setNetWork and getMouth. mTime
 * holds the selected date string, which the add button also passes on.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
* 类名        : SchedulePersonActivity
*
* 描述        : 个人日程安排 界面
*/
public class SchedulePersonActivity extends BaseActivity implements OnCalendarClickListener, View.OnClickListener,SchedulePersonView {

    private FloatingActionButton mFloatingActionButton;   //add day
    private FrameLayout mFrameLayout;
    private ScheduleRecyclerView mRecyclerView; //view
    private ScheduleLayout mScheduleLayout;
    private RelativeLayout mReNoTask;  //note day hint
    private TextView  mTvLancher;

    private int mCurrentSelectDay; //change year month day
    private int mCurrentSelectMonth;
    private int mCurrentSelectYear;
    private String[] mMonthText;
    /**
     * Selected date string sent to the presenter and the add screen; onClickDate rebuilds it as
     * year, month text and day joined by "-".
     */
    private String mTime;
    /**
     * Set once at startup to today's date in DateUtil format 1; the "今天" button reloads with it.
     */
    private String toDayTime = ""; //today
    private ArrayList<PersonDateItem> mDataList = new ArrayList<>();
    private SchedulePersonAdapter mScheduleAdapter;

    /**
     * Captured once in initData, so the "今天" button's lunar label reflects the moment the screen
     * was created.
     */
    private  Calendar  calendar = null;
    private SchedlePersonPresenter mPresenter;
    private  VaryViewHelperController mController;  //加载中动画


    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_person;
    }

    @Override
    protected void initViewAndEvents() {
        // Order matters: initData needs mScheduleLayout and mFrameLayout from initView, and
        // initPresenter needs mTime and mController from initData.
        initTitle();
        initView();
        initScheduleDataList();
        initData();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new SchedlePersonPresenter(this,this);
        // The first request uses mTime, which initData set to today.
        setNetWork(mTime);
    }

    private void setNetWork(String time) {
        mPresenter.getPersonData(time);
    }

    private void initData() {

        mMonthText = getResources().getStringArray(R.array.calendar_month);
        calendar = Calendar.getInstance();
        mTime = DateUtil.getTime(new Date(),1);
        toDayTime = mTime;
        // Calendar.MONTH is zero-based, so it indexes the month text array directly; March gives
        // index 2.
        String time = calendar.get(Calendar.YEAR)+"-"+mMonthText[calendar.get(Calendar.MONTH)];
        titleName.setText(time);

        Lunar lunar = new Lunar(calendar);
        String mLunar = "农历："+lunar.cyclical()+"年"+lunar.toString();
        mScheduleLayout.getTvLancher().setText(mLunar);

        mController = new VaryViewHelperController(mFrameLayout);

    }

    private void initScheduleDataList() {
        mRecyclerView = (ScheduleRecyclerView) findViewById(R.id.rvScheduleList1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Changed items are rebound in place without the cross-fade change animation.
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    private void initView() {

        mScheduleLayout = (ScheduleLayout) findViewById(R.id.slSchedule);
        mReNoTask = (RelativeLayout) findViewById(R.id.rlNoTask1);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        mFrameLayout = (FrameLayout) findViewById(R.id.layout);

        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText("今天");
        mScheduleLayout.setOnCalendarClickListener(this);
        mFloatingActionButton.setOnClickListener(this);


        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves both the month and week views back to today, then reloads the month
                // markers and the day list for the stored today string.
                mScheduleLayout.getMonthCalendar().setTodayToView();
                mScheduleLayout.getWeekCalendar().setTodayToView();
                mPresenter.getMouth(toDayTime);
                setNetWork(toDayTime);
                Lunar lunar = new Lunar(calendar);
                String mLunar = "农历："+lunar.cyclical()+"年"+lunar.toString();
                mScheduleLayout.getTvLancher().setText(mLunar);

            }
        });
    }

    private void initTitle() {
        titleName.setText(R.string.work_schedule_person);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    public void onClickDate(int year, int month, int day) {
        // month arrives zero-based, like the array index and Calendar.set below; the day is
        // appended unpadded, so day 5 adds "-5" to mTime.
        String time =year+"-"+mMonthText[month];
        titleName.setText(time);
        mTime = time+"-"+day;
        // This local calendar shadows the field, so picking a date leaves the field used by the
        // "今天" button unchanged.
        Calendar  calendar = Calendar.getInstance();
        calendar.set(year,month,day);
        Lunar lunar = new Lunar(calendar);

        String mLunar = "农历："+lunar.cyclical()+"年"+lunar.toString();
        mScheduleLayout.getTvLancher().setText(mLunar);

        setNetWork(mTime);

    }


    private void setForDateClickEvent(int year , int month ,int day) {
        // Shows the no-task hint when the local table has no row for the given date.
        List<SchedulePerson> list = SchedulePersonDaoOpe.queryForList(this,year,month,day);
        if(list.size()>0){
            mReNoTask.setVisibility(View.GONE);
        }else{
            mReNoTask.setVisibility(View.VISIBLE);
        }
    }



    //reload month and day data, or day data for the given date
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(ColumnModel model) {
        // A name of "true" reloads the markers for the title's year-month text and the selected
        // day's list. Index 10 carries a date string in the name and reloads only that day. Both
        // checks run, so one model can trigger both.
        if (model.getName().equals("true")) {
            String time = titleName.getText().toString();
            mPresenter.getMouth(time);
            setNetWork(mTime);
        }

        if (model.getIndex() == 10) {
            setNetWork(model.getName());
        }

    }

    //update schedule day data
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String  date) {
        // The date argument is not used; the reload uses the title text and mTime.
        String time = titleName.getText().toString();
        mPresenter.getMouth(time);
        setNetWork(mTime);
    }

    //add task hint for the day
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(Integer  day) {
        // Marks the day in both the month and week views so they stay consistent.
        mScheduleLayout.getMonthCalendar().getCurrentMonthView().addTaskHint(day);
        mScheduleLayout.getWeekCalendar().getCurrentWeekView().addTaskHint(day);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.floatingActionButton) {
             // The new-entry screen receives the currently selected date.
             IntentUtils.switchActivity(this,SchedulePersonAddActivity.class,"time",mTime);
        }
    }

    @Override
    public void showProgress() {
        // mController wraps mFrameLayout, so it must already exist from initData before the
        // presenter reports progress.
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void showMonthData(ArrayList<PesonMouthDate> mModels) {
        // This local list shadows the mTime field; it collects the day-of-month numbers used as
        // markers.
        ArrayList<Integer> mTime =  new ArrayList<>();
        mTime.clear();
        // An empty response leaves the stored table and the markers as they were.
        if(!mModels.isEmpty()){
            // The table is wiped and rebuilt from each non-empty response.
            SchedulePersonDaoOpe.deleteAllData(this);
            for(PesonMouthDate  mData :mModels){
                SchedulePerson mPerson = new SchedulePerson();
                mPerson.setTime(mData.getDay());
                Calendar c = Calendar.getInstance();
                try
                {
                    // If parsing fails, the row is still inserted with only its time set, and no
                    // marker is added for that day.
                    Date date = DateUtil.getDate(mData.getDay(),1);
                    c.setTime(date);
                    int year = c.get(Calendar.YEAR);
                    int mouth  = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DATE);
                    mTime.add(day);
                    // Month is stored as the zero-based Calendar value, so a March day saves "2".
                    mPerson.setMonth(""+mouth);
                    mPerson.setDay(""+day);
                    mPerson.setYear(""+year);

                }catch (ParseException e) {
                    e.printStackTrace();
                }

                SchedulePersonDaoOpe.insertData(this,mPerson);
            }
            // These markers replace the ones on the month and week views currently shown.
            mScheduleLayout.getMonthCalendar().getCurrentMonthView().setTaskHintList(mTime);
            mScheduleLayout.getWeekCalendar().getCurrentWeekView().setTaskHintList(mTime);
        }
    }

    @Override
    public void showPersonData(ArrayList<PersonDateItem> mList) {

        mDataList.clear();
        mDataList.addAll(mList);
        // Each non-empty result gets a fresh adapter; the click handler looks up the row in
        // mDataList by position and passes that entry's id to the detail screen.
        if (mDataList.size() > 0) {
            mReNoTask.setVisibility(View.GONE);
            mScheduleAdapter = new SchedulePersonAdapter(this,mDataList);
            mRecyclerView.setAdapter(mScheduleAdapter);
            mScheduleAdapter.setOnRecyclerViewItemClickLister(new SchedulePersonAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PersonDateItem personDateItem = mDataList.get(position);
                    IntentUtils.switchActivity(SchedulePersonActivity.this,SchedulePersonDetailActivity.class,"id",personDateItem.getDateItemId());


                }
            });

        } else {
            // With no entries, the hint is shown and the existing adapter, if any, is notified
            // after mDataList was cleared.
            mReNoTask.setVisibility(View.VISIBLE);
            if (mScheduleAdapter != null) {
                mScheduleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showPersonDataDetail(PersonDateItem mItem) {

    }

    @Override
    public void showHolidayData(HolidayModel list) {

    }
}
