/*
 * Shows one day of meetings against a fixed column of hour labels and lets the user open a meeting
 * or start a new one. Setup runs the title bar and default day first, then the views, then the
 * presenter's room request and publish check, which answer through showMeetingOffice and
 * showIsSuccess. A non-empty room answer fills the left list with the hour labels from mTime and
 * passes the rooms to TabNewView, which reports meeting taps back for navigation. mSelectTime
 * holds the day, and both the picker and a "true" String event on the bus reload it.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopWindow;
import com.bigkoo.pickerview.view.WheelTime;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.MyHorizontalScrollView;
import com.zenvobex.wzproject.widget.NoScrollListView;
import com.zenvobex.wzproject.widget.ObservableScrollView;
import com.zenvobex.wzproject.widget.TabNewView;
import com.zenvobex.wzproject.work.adapter.MeetingLeftAdapter;
import com.zenvobex.wzproject.work.adapter.MeetingNewRightAdapter;
import com.zenvobex.wzproject.work.model.MeetingOfficeNew;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;
import com.zenvobex.wzproject.work.presenter.MeetingAddPresenter;
import com.zenvobex.wzproject.work.view.MeetingAddView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 发起会议
 */
public class MeetingNewAddActivity1 extends BaseActivity implements MeetingAddView {
    NoScrollListView mLeftListView;
    ObservableScrollView main_scrollview;
    ObservableScrollView root_scrollview;

    MyHorizontalScrollView mPinnedHorizontalScrollView;
    MyHorizontalScrollView mHorizontalScrollView;
    NoScrollListView mRightListView;
    private TabNewView mTabView;

    //数据处理
    private MeetingAddPresenter mAddPresenter;
    private MeetingLeftAdapter mAddLeftAdapter;
    private MeetingNewRightAdapter mAddRightAdapter;
    private String mSelectTime;
    private int number = 1;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private LinearLayout mHeadLayout;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private LinearLayout mLayoutEvent;
    private View top = null;
    private TextView mTvTime;
    private RelativeLayout mReTime;
    private ArrayList<MeetingOfficeNew.MeetingLeftTitle> leftTitles = new ArrayList<MeetingOfficeNew.MeetingLeftTitle>();
    private LinearLayout mListViewHeader;

    private int itemWith = 70; //每个领域的宽度
    private String eventTime = "";

    private ArrayList<OfficeMessageModel> mOfficeList = new ArrayList<OfficeMessageModel>();
    /**
     * Sixteen hourly labels, 8:00 through 23:00; each non-empty load turns every entry into one
     * left-list title.
     */
    private String[] mTime = {"8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

    @Override
    protected void initViewAndEvents() {
        // initTobar goes first because it sets mSelectTime, which initView displays and
        // initPresenter requests.
        initTobar();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mAddPresenter = new MeetingAddPresenter(this, this);
        mAddPresenter.getMeetingOffice(mSelectTime);
        mAddPresenter.getForPub();
    }

    private void initView() {
        mHorizontalScrollView = findViewById(R.id.hscrollview);
        mTvTime = findViewById(R.id.time);
        mReTime = findViewById(R.id.re_time);
        mLeftListView = findViewById(R.id.left_lv);
        mTabView = findViewById(R.id.tabview);
        mLayout = findViewById(R.id.ll);
        mController = new VaryViewHelperController(mLayout);
        mTabView.setEventClickListener(new TabNewView.EventClickListener() {
            @Override
            public void onEventClick(OfficeMessageModel.MeetingItem event) {
                // Passes the tapped meeting's id, its flag as a string and a tag of "0" to the
                // detail screen.
                IntentUtils.switchActivity(MeetingNewAddActivity1.this, MeetingDetailActivity.class, "meetId", event.getMeetId(), "flag", event.getFlag() + "", "tag", "0");
            }
        });
        main_scrollview = findViewById(R.id.main_scrollview);
        mHorizontalScrollView.setOnScrollChangedCallback(new MyHorizontalScrollView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // 同步滚动
                allScroll(l, t);
            }
        });
        mTvTime.setText(mSelectTime);
        mReTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopwinow(); // 时间选择器
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String str) {
        // Reloads the day already selected, and only for the exact string "true".
        if (str.equals("true")) {
            mAddPresenter.getMeetingOffice(mSelectTime);
        }
    }

    /**
     * 滚动
     */
    private synchronized void allScroll(int l, int t) {
        // Moves mHorizontalScrollView to the offsets that its own scroll callback just reported.
        mHorizontalScrollView.scrollTo(l, t);

    }

    /*---------------------标题--------------------------*/
    private void initTobar() {
        titleName.setText("发起会议");
        titleRightFun1.setVisibility(View.GONE);
        mSelectTime = DateUtil.getTime(new Date(), 1);
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_menu_add_no), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setForData runs only for a non-empty room answer and then always adds sixteen
                // titles, so the add button acts after any load that returned rooms.
                if (leftTitles.size() > 0) {
                    try {
                        // The screen is looked up by name at run time; when the class is missing
                        // the trace is printed and nothing opens.
                        Class c = Class.forName("com.bellelin.im.personSelectActivity.MeetingAddNewActivity");
                        IntentUtils.switchActivity(MeetingNewAddActivity1.this, c, "flag", "add");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_meeting_add1;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 时间选择器
     */
    private void showTimePopwinow() {
        // Built fresh on each tap; WheelTime.getType and DateUtil both take number, which keeps
        // the wheels and the mSelectTime format on the same value.
        TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(number));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date becomes the new mSelectTime, is shown in the header and is
                // reloaded at once.
                mSelectTime = DateUtil.getTime(date, number);
                mTvTime.setText(mSelectTime);
                mAddPresenter.getMeetingOffice(mSelectTime);
            }
        });
    }

    private void setForPopAttribute(TimePopWindow startWindow) {
        try {
            // If mSelectTime fails to parse, only setTime is skipped and the picker still opens.
            startWindow.setTime(DateUtil.getDate(mSelectTime, number));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 设置是否是无限循环
        startWindow.setCyclic(false);
        // Sets half opacity on the activity window while the picker shows; onDismiss sets it back
        // to 1f.
        setBackgroundAlpha(0.5f);
        startWindow.setOutsideTouchable(true);
        // An empty background drawable is set because PopupWindow routes outside touches through
        // its background, which lets an outside tap close the picker.
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(titleName, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
        startWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha goes on the activity window's attributes, so the whole screen behind the popup
        // fades.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /*---------------解析--------------------------*/
    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void netWorkError() {

    }

    @Override
    public void showIsSuccess(String s) {
        // Only "true" shows the add button; every other answer hides it.
        if (s.equals("true")) {
            titleRightFun1.setVisibility(View.VISIBLE);
        } else {
            titleRightFun1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIsConflict(String s) {

    }

    @Override
    public void showMeetingOffice(ArrayList<OfficeMessageModel> mList) {
        // Both lists are emptied before the answer is checked, so a null or empty answer leaves
        // the add button without effect.
        leftTitles.clear();
        mOfficeList.clear();
        if (mList != null && !mList.isEmpty()) {
            mOfficeList.addAll(mList);
            // The rooms decide only whether the hour titles are built, since their content comes
            // from mTime; the rooms themselves go to TabNewView.
            setForData(mOfficeList);
            initData();
            setForEvent(mOfficeList);
        } else {
            // On an empty answer only the empty view is shown; the left list and TabNewView are
            // left as they were.
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
    }

    /**
     * 设置各个事件
     */
    private void setForEvent(ArrayList<OfficeMessageModel> mList) {
        mTabView.setFordata(mList);
    }

    private void setForData(ArrayList<OfficeMessageModel> mList) {
        // For example, a response with two rooms still yields sixteen titles from 8:00 to 23:00,
        // each using its label as both name and id.
        for (int i = 0; i < mTime.length; i++) {
            MeetingOfficeNew.MeetingLeftTitle mLeft = new MeetingOfficeNew.MeetingLeftTitle();
            mLeft.setOfficeName(mTime[i]);
            mLeft.setOfficeId(mTime[i]);
            leftTitles.add(mLeft);
        }
    }

    private void initData() {
        // Drops the header from the previous load before inflating a new one, so reloads keep a
        // single header; top is null on the first call.
        mLeftListView.removeHeaderView(top);
        top = LayoutInflater.from(this).inflate(R.layout.activity_meeting_office_status_left_item1, null);
        mAddLeftAdapter = new MeetingLeftAdapter(this, leftTitles);
        // The header is added first and the adapter second, the order older ListView versions
        // need.
        mLeftListView.addHeaderView(top);
        mLeftListView.setAdapter(mAddLeftAdapter);
    }


}
