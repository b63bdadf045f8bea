/*
 * Shows a timetable of meeting-room bookings for a chosen date, drawn by TabNewView from the data
 * MeetingAddPresenter returns. findViewById runs initView before initPresenter because initView
 * sets mSelectTime to today, and the first getMeetingOffice request sends that value. Picking a
 * date in the time popup, or receiving a "true" string on the event bus, requests the office data
 * again for mSelectTime. Each reply in showMeetingOffice replaces the stored list and passes it to
 * TabNewView, or shows the empty placeholder. Tapping a booking opens MeetingDetailActivity for
 * that meeting.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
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
import com.zenvobex.wzproject.base.BaseFragment;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.MyHorizontalScrollView;
import com.zenvobex.wzproject.widget.NoScrollListView;
import com.zenvobex.wzproject.widget.ObservableScrollView;
import com.zenvobex.wzproject.widget.TabNewView;
import com.zenvobex.wzproject.work.model.MeetingOfficeNew;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;
import com.zenvobex.wzproject.work.presenter.MeetingAddPresenter;
import com.zenvobex.wzproject.work.ui.activity.MeetingDetailActivity;
import com.zenvobex.wzproject.work.view.MeetingAddView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class MeetingViewFragment extends BaseFragment implements MeetingAddView {
    private MeetingAddPresenter mAddPresenter;
    private LinearLayout mLayout;  //主布局
    /**
     * Covers mLayout with the loading or empty placeholder; hideProgress restores the content.
     */
    private VaryViewHelperController mController;//状态管理
    NoScrollListView mLeftListView;
    private TextView mTvTime;
    private RelativeLayout mReTime;
    /**
     * The same value is passed to WheelTime.getType, DateUtil.getTime and DateUtil.getDate, so the
     * picker and the stored text use one format and setForPopAttribute can parse mSelectTime back.
     */
    private int number = 1;
    ObservableScrollView main_scrollview;
    MyHorizontalScrollView mHorizontalScrollView;
    private TabNewView mTabView;  //中间事件显示


    private View top = null;
    private ArrayList<MeetingOfficeNew.MeetingLeftTitle> leftTitles = new ArrayList<>();

    /**
     * Holds the latest reply only; showMeetingOffice clears it before refilling.
     */
    private ArrayList<OfficeMessageModel> mOfficeList = new ArrayList<>();

    private String mTime[] = {"8:00"
            , "9:00"
            , "10:00"
            , "11:00"
            , "12:00"
            , "13:00"
            , "14:00"
            , "15:00"
            , "16:00"
            , "17:00"
            , "18:00"
            , "19:00"
            , "20:00"
            , "21:00"
            , "22:00"
            , "23:00"
    };

    /**
     * Always holds a date formatted with type number: it starts at today and is updated by each
     * date picked.
     */
    private String mSelectTime;//选中的时间

    @Override
    protected void findViewById(View rootView) {
        initView(rootView);
        initPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_meeting_view;
    }

    @Override
    protected void onInitData() {

    }

    private void initPresenter() {
        // mSelectTime must already be set by initView, because its value is sent as the first
        // request's date.
        mAddPresenter = new MeetingAddPresenter(getContext(),this);
        //初始化数据
        mAddPresenter.getMeetingOffice(mSelectTime);//获取数据
        mAddPresenter.getForPub();
    }

    private void initView(View rootView) {
        mHorizontalScrollView = (MyHorizontalScrollView) rootView.findViewById(R.id.hscrollview);
        mTvTime = (TextView) rootView.findViewById(R.id.time);
        mReTime = (RelativeLayout) rootView.findViewById(R.id.re_time);

        mLeftListView = (NoScrollListView) rootView.findViewById(R.id.left_lv);
        mTabView = (TabNewView) rootView.findViewById(R.id.tabview);
        mLayout = (LinearLayout) rootView.findViewById(R.id.ll);
        mController = new VaryViewHelperController(mLayout);

        mTabView.setEventClickListener(new TabNewView.EventClickListener() {
            @Override
            public void onEventClick(OfficeMessageModel.MeetingItem event) {
                // The flag comes from each booking rather than from a fixed field, unlike the list
                // fragments.
                IntentUtils.switchActivity(getActivity(), MeetingDetailActivity.class, "meetId", event.getMeetId(), "flag", event.getFlag() + "", "tag", "0");
            }
        });

        main_scrollview = (ObservableScrollView) rootView.findViewById(R.id.main_scrollview);
        mHorizontalScrollView.setOnScrollChangedCallback(new MyHorizontalScrollView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                allScroll(l, t);
            }
        });
        // Sets the starting date, which the first request and the picker both use.
        mSelectTime = DateUtil.getTime(new Date(), 1);
        mTvTime.setText(mSelectTime);
        mReTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopwinow();
            }
        });
    }

    //刷新回调
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String str) {
        if (str.equals("true")) {
            // Reloads the same date the user is viewing.
            mAddPresenter.getMeetingOffice(mSelectTime);
        }
    }

    private synchronized void allScroll(int l, int t) {
        // 滚动回调时把横向ScrollView滚动到对应位置
        mHorizontalScrollView.scrollTo(l, t);
    }

    private void showTimePopwinow() {
        // A new popup is built on each click, and the listener below is attached to that instance.
        TimePopWindow startWindow = new TimePopWindow(getActivity(), WheelTime.getType(number));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is formatted and shown, then the timetable is requested for it.
                mSelectTime = DateUtil.getTime(date, number);
                mTvTime.setText(mSelectTime);
                mAddPresenter.getMeetingOffice(mSelectTime);
            }
        });
    }

    private void setForPopAttribute(TimePopWindow startWindow) {
        try {
            // If mSelectTime cannot be parsed, the exception is only printed and the popup still
            // opens.
            startWindow.setTime(DateUtil.getDate(mSelectTime, number));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startWindow.setCyclic(false);
        // Dims the whole activity window while the popup is open; the dismiss listener restores
        // full opacity.
        setBackgroundAlpha(0.5f);
        startWindow.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable for taps outside it to dismiss it on older
        // Android versions.
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
        startWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window, so it requires the fragment to be
        // attached to an activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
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
    public void showIsSuccess(String mes) {

    }

    @Override
    public void showIsConflict(String mes) {

    }

    @Override
    public void showMeetingOffice(ArrayList<OfficeMessageModel> mList) {
        // Both lists are cleared on every reply, so a new date never mixes with the previous one.
        leftTitles.clear();
        mOfficeList.clear();
        // On a null or empty reply setForEvent is skipped, so TabNewView gets no new data and the
        // empty placeholder is shown instead.
        if (mList != null && !mList.isEmpty()) {
            mOfficeList.addAll(mList);
            setForEvent(mOfficeList);
        } else {
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
    }

    private void setForEvent(ArrayList<OfficeMessageModel> mList){
        mTabView.setFordata(mList);
    }
}
