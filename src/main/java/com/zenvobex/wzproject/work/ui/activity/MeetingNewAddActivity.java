/*
 * Shows the meeting rooms for a chosen day and lets the user open a meeting or start a new one.
 * Setup runs in a fixed order: first the title bar and default day, then the views, then the
 * MeetingAddPresenter requests for the room list and the publish check, which answer through
 * showMeetingOffice and showIsSuccess. showMeetingOffice rebuilds the room titles for the left
 * list and hands the full room data to the TabView, which reports meeting taps back for
 * navigation. The selected day lives in mSelectTime, and both the date picker and a "true" String
 * event on the bus reload the rooms for it.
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
import com.zenvobex.wzproject.widget.TabView;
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
public class MeetingNewAddActivity extends BaseActivity implements MeetingAddView {
    NoScrollListView mLeftListView;
    ObservableScrollView main_scrollview;
    ObservableScrollView root_scrollview;

    MyHorizontalScrollView mPinnedHorizontalScrollView;
    MyHorizontalScrollView mHorizontalScrollView;
    NoScrollListView mRightListView;
    private TabView mTabView;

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
    private String[] mTime = {"8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

    @Override
    protected void initViewAndEvents() {
        // initTobar must run first because it sets mSelectTime, which initView shows in mTvTime
        // and initPresenter sends as the day to load.
        initTobar();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mAddPresenter = new MeetingAddPresenter(this, this);
        // The office list comes back through showMeetingOffice; getForPub comes back through
        // showIsSuccess and decides whether the add button is shown.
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
        mTabView.setEventClickListener(new TabView.EventClickListener() {
            @Override
            public void onEventClick(OfficeMessageModel.MeetingItem event) {
                // Opens the meeting detail screen with the tapped meeting's id, its flag turned
                // into a string, and a tag of "0".
                IntentUtils.switchActivity(MeetingNewAddActivity.this, MeetingDetailActivity.class, "meetId", event.getMeetId(), "flag", event.getFlag() + "", "tag", "0");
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
        // Only the exact string "true" reloads the current day; any other String posted on the bus
        // is ignored here.
        if (str.equals("true")) {
            mAddPresenter.getMeetingOffice(mSelectTime);
        }
    }

    /**
     * 滚动
     */
    private synchronized void allScroll(int l, int t) {
        // Moves mHorizontalScrollView to the given offsets; it is called from that view's own
        // scroll callback with its new left and top.
        mHorizontalScrollView.scrollTo(l, t);
    }


    private void initTobar() {
        titleName.setText("发起会议");
        titleRightFun1.setVisibility(View.GONE);
        // The default day is today, formatted with 1, the value number starts with, so the picker
        // can later parse it back using number.
        mSelectTime = DateUtil.getTime(new Date(), 1);
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_menu_add_no), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leftTitles is filled only by a non-empty room response, so before the first
                // load, or after an empty one, a tap on the add button does nothing.
                if (leftTitles.size() > 0) {
                    try {
                        // The target screen is looked up by class name at run time; if the class
                        // is absent the stack trace is printed and no screen opens.
                        Class c = Class.forName("com.bellelin.im.personSelectActivity.MeetingAddNewActivity");
                        IntentUtils.switchActivity(MeetingNewAddActivity.this, c, "flag", "add");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_meeting_add;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 时间选择器
     */
    private void showTimePopwinow() {
        // A new popup is built on every tap, with its wheel type taken from number, the same value
        // used to format mSelectTime.
        TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(number));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date becomes mSelectTime, is shown in the header and reloads the
                // rooms, so later reloads and the next picker opening use this day.
                mSelectTime = DateUtil.getTime(date, number);
                mTvTime.setText(mSelectTime);
                mAddPresenter.getMeetingOffice(mSelectTime);
            }
        });
    }

    private void setForPopAttribute(TimePopWindow startWindow) {
        try {
            // Presets the wheels to the current selection; if mSelectTime cannot be parsed the
            // trace is printed and setTime is skipped, but the popup still opens.
            startWindow.setTime(DateUtil.getDate(mSelectTime, number));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 设置是否是无限循环
        startWindow.setCyclic(false);
        // Dims the whole activity window to half opacity while the picker is up; the dismiss
        // listener sets it back to 1.
        setBackgroundAlpha(0.5f);
        startWindow.setOutsideTouchable(true);
        // PopupWindow handles outside touches through its background, so an empty drawable is set
        // to let an outside tap close the picker.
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

    /**
     * Changes the alpha in the activity's own window attributes, which fades everything behind the
     * popup; 0.5f dims and 1f restores.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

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
        // Any value other than "true" hides the add button, so it stays hidden unless the publish
        // check passes.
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
        // Both lists are cleared before the response is checked, so a null or empty answer also
        // leaves leftTitles empty and disables the add button's action.
        leftTitles.clear();
        mOfficeList.clear();
        if (mList != null && !mList.isEmpty()) {
            mOfficeList.addAll(mList);
            // Order matters: setForData fills leftTitles before initData builds the left adapter
            // from it, and the TabView gets the same rooms in the same order.
            setForData(mOfficeList);
            initData();
            setForEvent(mOfficeList);
        } else {
            // Only the empty view is shown; the left list and the TabView are not rebuilt here.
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
        // Adds one left title per room, in response order, with the room name as its text and the
        // room id as its id; three rooms give three entries.
        for (OfficeMessageModel model : mList) {
            MeetingOfficeNew.MeetingLeftTitle mLeft = new MeetingOfficeNew.MeetingLeftTitle();
            mLeft.setOfficeName(model.getRoom());
            mLeft.setOfficeId(model.getRoomId());
            leftTitles.add(mLeft);
        }
    }

    private void initData() {
        // Removes the header added by the previous load so headers don't pile up across reloads;
        // on the first call top is still null.
        mLeftListView.removeHeaderView(top);
        top = LayoutInflater.from(this).inflate(R.layout.activity_meeting_office_status_left_item, null);
        mAddLeftAdapter = new MeetingLeftAdapter(this, leftTitles);
        // The header is added before setAdapter, the order older ListView versions require.
        mLeftListView.addHeaderView(top);
        mLeftListView.setAdapter(mAddLeftAdapter);
    }


}
