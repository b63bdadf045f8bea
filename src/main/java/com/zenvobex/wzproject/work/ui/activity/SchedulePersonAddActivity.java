/*
 * Screen for creating a personal schedule entry: the user picks a start, end and optional reminder
 * time from wheel popups, chooses importance and reminder mode, then submits through
 * AddOrDeleteSchedulePresenter, which reports back through the AddOrDeleteScheduleView callbacks.
 * Setup runs initTolbar, then initView, then initPresenter; the first step reads the launch date
 * and fills the reminder-mode list before any popup can use it. Picked times are kept both as
 * label text and in string fields, and validation and submission read the labels. On a successful
 * add, the covered days are written to the local SchedulePerson store and announced on EventBus,
 * and the screen closes one second later.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopWindow;
import com.bigkoo.pickerview.view.WheelTime;
import com.zenvobex.common.db.SchedulePersonDaoOpe;
import com.zenvobex.common.db.model.SchedulePerson;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.listener.NoDoubleClickListener;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.ProcessDialog;
import com.zenvobex.wzproject.widget.SegmentedGroup;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc: 个人日程新增
 */

public class SchedulePersonAddActivity extends BaseActivity implements View.OnClickListener, AddOrDeleteScheduleView {
    private TextView mStartTime, mEndTime, mRemindWay, mRemindTime;
    private EditText mEtContent;
    private ProgressDialog mDialog;
    private LinearLayout mReLayout;
    private Button mBtnSubmit;
    private SegmentedGroup mGroup;
    private RadioButton mRadioButtonLeft, mRadioButtonRight;
    private RelativeLayout mReTimeLayout;
    /**
     * Format selector passed to every DateUtil.getTime, DateUtil.getDate and WheelTime.getType
     * call here, so the popups and the formatted strings stay in one layout.
     */
    private int number = 4;
    /**
     * Static, so delayed finish() posts from showIsSuccess are not tied to one instance's
     * lifetime.
     */
    private static final Handler mHandler = new Handler();
    /**
     * Date string from the launching intent's "time" extra, set in initTolbar; it is the date part
     * of each popup's initial time.
     */
    private String mSelectTime;
    //本地获取当错时间的字符串
    private String mCrentTime;
    private AddOrDeleteSchedulePresenter mPresenter;
    private String mStarTimeStr;
    private String mEndTimeStr;

    /**
     * Importance picked on the segmented control: 0 for the left button, 1 for the right; sent
     * as-is to addPerson.
     */
    private int flag = 0;
    /**
     * 1 when reminders are on, 0 for no reminder; setForSubmit blanks the reminder time when it is
     * 0.
     */
    private int noticeType = 1;
    /**
     * Reminder time sent on submit: defaulted to 15 minutes before the start when a start is
     * picked, replaced by a valid manual choice, and cleared when noticeType is 0.
     */
    private String mRemindTimestr = "";
    private String remindWay = "true";
    //持有的列表
    private ArrayList<ProcessModel> mRemindList = new ArrayList<>();

    @Override
    protected void initViewAndEvents() {
        // Must run before any click can reach setForRemindWay, because it fills mRemindList and
        // reads mSelectTime.
        initTolbar();
        initView();
        initPresenter();
        mCrentTime = DateUtil.getTime(new Date(System.currentTimeMillis()), number);
    }

    private void initPresenter() {
        mPresenter = new AddOrDeleteSchedulePresenter(this, this);
    }

    //获得View
    private void initView() {
        mStartTime = (TextView) findViewById(R.id.tv_startTime);
        mEndTime = (TextView) findViewById(R.id.tv_endTime);
        mRemindWay = (TextView) findViewById(R.id.tv_remindWay);
        mRemindTime = (TextView) findViewById(R.id.tv_remindTime);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mReLayout = (LinearLayout) findViewById(R.id.reLayout);
        mBtnSubmit = (Button) findViewById(R.id.submit);
        mGroup = (SegmentedGroup) findViewById(R.id.layout_segment);
        mRadioButtonLeft = (RadioButton) findViewById(R.id.rb_left);
        mRadioButtonRight = (RadioButton) findViewById(R.id.rb_right);
        mReTimeLayout = (RelativeLayout) findViewById(R.id.re_remind_time);
        //点击事件
        mRemindWay.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mRemindTime.setOnClickListener(this);
        mDialog = DialogHelper.getPrgressDialog(this, getString(R.string.add_submmit));
        // Both this button and the toolbar action lead to setForSubmit; NoDoubleClickListener
        // keeps quick repeated taps from sending duplicate requests.
        mBtnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                setForSubmit();
            }
        });
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mRadioButtonLeft.getId()) {
                    mRadioButtonLeft.setChecked(true);
                    flag = 0;
                } else if (checkedId == mRadioButtonRight.getId()) {
                    mRadioButtonRight.setChecked(true);
                    flag = 1;
                }
            }
        });
        // The initial label matches the defaults remindWay "true" and noticeType 1.
        mRemindWay.setText("IM提醒");

    }

    //加载Toolbar
    private void initTolbar() {
        titleName.setText(R.string.work_schedule_add_person);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.submit);
        titleRightFun1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                setForSubmit();
            }
        });
        //获取启动的时间
        mSelectTime = getIntent().getStringExtra("time");
        //加载数据
        mRemindList.clear();
        ProcessModel mRemind = new ProcessModel();
        mRemind.setId("IM提醒");
        mRemind.setName("IM提醒");
        mRemindList.add(mRemind);
        ProcessModel mRemind1 = new ProcessModel();
        mRemind1.setId("不提醒");
        mRemind1.setName("不提醒");
        // The two entries are matched by name in setForRemindWay; any name other than "IM提醒" is
        // treated as no reminder.
        mRemindList.add(mRemind1);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_person_add;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_startTime) {
            setStartTime();

        } else if (id == R.id.tv_endTime) {
            setEndTime();
        } else if (id == R.id.tv_remindTime) {
            setRemindTime();

        } else if (id == R.id.tv_remindWay) {
            //点击提醒方式
            setForRemindWay();

        }
    }

    //选择提醒方式
    private void setForRemindWay() {
        ProcessDialog mDialog = new ProcessDialog(this, mRemindList);
        mDialog.showAtLocation(mRemindWay, Gravity.BOTTOM, 0, 0);
        mDialog.setAnimationStyle(R.style.PopupAnimation);
        mDialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel mModel) {
                //在此判断不同的提醒方式
                if (mModel.getName().equals("IM提醒")) {
                    // Turning reminders on shows the reminder-time row again; choosing no reminder
                    // hides it, and setForSubmit later sends an empty reminder time.
                    remindWay = "true";
                    noticeType = 1;
                    mReTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    remindWay = "false";
                    noticeType = 0;
                    mReTimeLayout.setVisibility(View.GONE);
                }

                //此中更新界面
                mRemindWay.setText("" + mModel.getName());
            }
        });
    }

    //点击提交
    private void setForSubmit() {
        //首先判断相关的数据为空
        if (prepareForSummit()) {
            //重新请求网络，保存信息
            mRemindTimestr = noticeType == 0 ? "" : mRemindTimestr;
            // Start and end come from the labels, not from mStarTimeStr or mEndTimeStr, so what is
            // sent is exactly what the user sees.
            mPresenter.addPerson
                    (mStartTime.getText().toString(), mEndTime.getText().toString(), flag, noticeType, mRemindTimestr, mEtContent.getText().toString());
        }
    }

    //验证提交所需要的数据
    private boolean prepareForSummit() {
        // Checks run in order and stop at the first failure with its toast: start chosen, end
        // chosen, end not before start (compare_date returning -1 rejects it), then non-empty
        // content.
        boolean IsReady = false;
        if (mStartTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else if (mEndTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择结束时间");
        } else if (DateUtil.compare_date(mEndTime.getText().toString(), mStartTime.getText().toString()) == -1) {
            ToastUtils.showToastShort(this, "结束时间不能小于开始时间");
        } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请输入内容");
        } else {
            IsReady = true;
        }
        return IsReady;
    }


    //选择提醒时间
    private void setRemindTime() {
        TimePopWindow mWindow = new TimePopWindow(this, WheelTime.getType(number));
        setForPopAttribute(mWindow);
        mWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String remindTime = DateUtil.getTime(date, number);
                // Local flag shadows the importance field, so this check leaves the field
                // unchanged. A result of 1 from compare_time(now, chosen) rejects the choice and
                // keeps the earlier reminder.
                int flag = DateUtil.compare_time(DateUtil.getTime(new Date(), number), remindTime);
                if (flag == 1) {
                    ToastUtils.showToastShort(SchedulePersonAddActivity.this, "提醒时间不能小于当前时间");
                    mRemindTime.setFocusable(true);
                } else {
                    mRemindTimestr = remindTime;
                    mRemindTime.setText(mRemindTimestr);
                }
            }
        });
    }

    //选择结束时间
    private void setEndTime() {
        // The end picker opens only once the start label has left its placeholder text, so
        // mStarTimeStr is set for the later comparison.
        if (mStartTime.getText().toString().equals("请选择")) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else {
            TimePopWindow mWindow = new TimePopWindow(this, WheelTime.getType(number));
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            int mHourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = mCalendar.get(Calendar.MINUTE);
            // Initial wheel position is the launch date plus the current hour and minute, which
            // are not zero-padded: 9:05 becomes "9:5". If parsing fails, the popup keeps its own
            // default time.
            String time = mSelectTime + " " + mHourOfDay + ":" + mMinute;
            try {
                Date mDate = DateUtil.getDate(time, number);
                mWindow.setTime(mDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            setForPopAttribute(mWindow);
            mWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    mEndTimeStr = DateUtil.getTime(date, number);
                    // compare_time returning 1 for (start, end) rejects the end; on rejection the
                    // label keeps its earlier value.
                    int flag = DateUtil.compare_time(mStarTimeStr, mEndTimeStr);
                    if (flag == 1) {
                        ToastUtils.showToastShort(SchedulePersonAddActivity.this, "结束时间不能小于开始时间");
                        mEndTime.setFocusable(true);
                    } else {
                        mEndTime.setText(mEndTimeStr);
                    }
                }
            });
        }
    }

    //设置开始时间
    private void setStartTime() {
        TimePopWindow mWindow = new TimePopWindow(this, WheelTime.getType(number));
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int mHourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = mCalendar.get(Calendar.MINUTE);
        String time = mSelectTime + " " + mHourOfDay + ":" + mMinute;
        try {
            Date mDate = DateUtil.getDate(time, number);
            mWindow.setTime(mDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        setForPopAttribute(mWindow);
        mWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mStarTimeStr = DateUtil.getTime(date, number);
                mStartTime.setText(mStarTimeStr);
                //设置 提醒时间默认为开始时间的前15分钟
                mRemindTimestr = DateUtil.getTimeByMinute(date, -15);
                mRemindTime.setText(mRemindTimestr);
                Log.i("******", mRemindTimestr);
            }
        });
    }

    //设置弹窗的属性
    private void setForPopAttribute(TimePopWindow mWindow) {
        mWindow.setCyclic(false);
        mWindow.setOutsideTouchable(true);
        //背景
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.showAtLocation(mReLayout, Gravity.BOTTOM, 0, 0);
        mWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    @Override
    public void showProgress() {
        mDialog.show();
    }

    @Override
    public void hideProgress() {
        mDialog.dismiss();
    }

    @Override
    public void showIsSuccess(String flag) {
        // The presenter reports success as the string "true"; any other value shows the error
        // toast and keeps the screen open.
        if (flag.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            //发射通知告知当月有一件事件
            setForAddDate();
            ColumnModel mModel = new ColumnModel();
            // Posts the first ten characters of the start label, the date part, with index 10, so
            // listeners can refresh that date.
            mModel.setName(mStartTime.getText().toString().substring(0, 10));
            mModel.setIndex(10);
            EventBus.getDefault().post(mModel);
            // Delays the close by one second so the success toast can be seen first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);


        } else {
            ToastUtils.showToastShort(this, getString(R.string.loading_error));
        }
    }

    //发射相关广播
    private void setForAddDate() {
        //获取开始和结束的具体日期
        Date startTime = null, endTime = null;
        try {
            // Both labels are parsed with format 1. If parsing fails, the dates stay null and
            // Calendar.setTime below receives null.
            startTime = DateUtil.getDate(mStartTime.getText().toString(), 1);
            endTime = DateUtil.getDate(mEndTime.getText().toString(), 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mStarCalendar = Calendar.getInstance();
        mStarCalendar.setTime(startTime);
        Long mStart = mStarCalendar.getTimeInMillis();
        Calendar mEndCalendar = Calendar.getInstance();
        mEndCalendar.setTime(endTime);
        Long mEnd = mEndCalendar.getTimeInMillis();
        // Walks from the start instant in whole 24-hour steps while not past the end. If the end
        // is the start plus 2 days, it makes three entries; if it is the start plus 1.5 days, it
        // makes two.
        Long mCurrent = mStart;
        Long DAY = 86400000L;
        ArrayList<SchedulePerson> mList = new ArrayList<>();
        ArrayList<Integer> mDayList = new ArrayList<>();
        mDayList.clear();
        mList.clear();
        while (mCurrent <= mEnd) {
            Date mCurrentDate = new Date(mCurrent);
            String newTime = DateUtil.getTime(mCurrentDate, 1);
            Calendar dpCalendar = Calendar.getInstance();
            dpCalendar.setTime(mCurrentDate);
            int year = dpCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero and is stored unchanged, so March is saved as "2".
            int mouth = dpCalendar.get(Calendar.MONTH);
            int day = dpCalendar.get(Calendar.DAY_OF_MONTH);
            mDayList.add(day);
            // Each covered day of month is posted to EventBus as a bare Integer, one post per loop
            // pass.
            EventBus.getDefault().post(day);
            SchedulePerson mPerson = new SchedulePerson();
            mPerson.setTime(newTime);
            mPerson.setMonth(mouth + "");
            mPerson.setDay(day + "");
            mPerson.setYear(year + "");
            Log.i("66666", newTime);
            mList.add(mPerson);
            mCurrent += DAY;
        }
        //执行添加
        SchedulePersonDaoOpe.insertData(this, mList);

    }

}
