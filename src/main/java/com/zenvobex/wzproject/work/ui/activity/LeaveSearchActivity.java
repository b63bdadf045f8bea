/*
 * Lists one kind of attendance record (missed sign-in, leave or going out, chosen by the "tag"
 * extra), filtered by an optional start and end time, with pull-to-refresh and paging. initTitle
 * reads the extras into tag and flag. initView attaches the one adapter that matches tag, and
 * initPresenter sends the first request through setForNet, which passes tag on to one of three
 * presenters. Each presenter answers through its show...List callback or through netWorkError.
 * These callbacks share pageNum with onRefresh, onLoadMore and the two time pickers, and pageNum
 * decides whether a result replaces the list or extends it.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopWindow;
import com.bigkoo.pickerview.view.WheelTime;
import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.ForgetAdapter;
import com.zenvobex.wzproject.work.adapter.LeaveAdapter;
import com.zenvobex.wzproject.work.adapter.OutgoingAdapter;
import com.zenvobex.wzproject.work.model.ForgetDetailModel;
import com.zenvobex.wzproject.work.model.ForgetModel;
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;
import com.zenvobex.wzproject.work.presenter.ForgetPresenter;
import com.zenvobex.wzproject.work.presenter.LeavePresenter;
import com.zenvobex.wzproject.work.presenter.OutgoingPresenter;
import com.zenvobex.wzproject.work.view.ForgetView;
import com.zenvobex.wzproject.work.view.LeaveView;
import com.zenvobex.wzproject.work.view.OutgoingView;

import java.util.ArrayList;
import java.util.Date;

public class LeaveSearchActivity extends BaseActivity implements
        PullLoadMoreRecyclerView.PullLoadMoreListener, LeaveView, ForgetView, OutgoingView {

    /**
     * Status index taken from the "position" extra. It is sent with every list request and handed
     * to the detail screens, and initTitle reads TITLES at flag - 1, so it counts from 1.
     */
    private int flag;
    private TextView mTvStarTime;
    private TextView mTvEndTime;
    private PullLoadMoreRecyclerView mRecyclerView;
    private LeaveAdapter mAdapter;
    private ForgetAdapter mForgetAdapter;
    private OutgoingAdapter mOutgoingAdapter;
    private LeavePresenter mLeavePresenter;
    private OutgoingPresenter mOutgoingPresenter;
    private ForgetPresenter mForgetPresenter;
    private LinearLayout mLayout;
    /**
     * One-based page of the current or most recent request. It is reset to 1 on refresh or on a
     * new time bound, and the list callbacks clear their list only when it is 1.
     */
    private int pageNum = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int pageCount = 20;
    /**
     * Swaps mLayout between content, empty and error views.
     */
    private VaryViewHelperController mController;
    /**
     * Backing lists shared with the adapters. They are cleared and appended in place, so
     * notifyDataSetChanged sees the same objects the adapters hold.
     */
    private ArrayList<LeaveModel> mLists = new ArrayList<>();
    private ArrayList<ForgetModel> mForgetLists = new ArrayList<>();
    private ArrayList<OutgoingModel> mOutgoingLists = new ArrayList<>();

    private int number = 1; //时间类型
    /**
     * Both bounds stay as empty strings until a picker fills them. Both are always sent together,
     * so picking one keeps the other as it was.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    /**
     * Label prefix chosen from tag in initTitle, used in the title and in both time hints.
     */
    private String type = "";
    /**
     * 1 is missed sign-in, 2 is leave, 3 is going out. It selects the adapter, the presenter and
     * the detail screen, and any other value leaves the list without an adapter or a request.
     */
    private int tag = 1;
    @Override
    protected void initViewAndEvents() {
        // initTitle must set tag and type before initView chooses the adapter and the hint text,
        // and the presenters must exist before initPresenter calls setForNet.
        initTitle();
        initView();
        initPresenter();
    }

    private void initView() {
        mTvStarTime = (TextView) findViewById(R.id.tv_star_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mTvStarTime.setText(type+"开始时间");
        mTvEndTime.setText(type+"结束时间");
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        mAdapter = new LeaveAdapter(this, mLists);
        mForgetAdapter = new ForgetAdapter(this, mForgetLists);
        mOutgoingAdapter = new OutgoingAdapter(this, mOutgoingLists);
        // Only the adapter matching tag is attached, so only that adapter's click listener below
        // can fire.
        if (tag == 1) {
            mRecyclerView.setAdapter(mForgetAdapter);
        } else if (tag == 2) {
            mRecyclerView.setAdapter(mAdapter);
        } else if (tag == 3) {
            mRecyclerView.setAdapter(mOutgoingAdapter);
        }
        mAdapter.setOnRecyclerViewItemClickLister(new LeaveAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mLists directly, so the list must stay the one the adapter is
                // bound to. The detail screen gets flag plus the three ids, with isOverTime always
                // "false".
                LeaveModel modle = mLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("attendanceId", modle.getAttendanceId());
                bundle.putString("workItemId", modle.getWorkItemId());
                bundle.putString("processId", modle.getProcessInstanceId());
                bundle.putString("isOverTime", "false");
                IntentUtils.switchActivity(LeaveSearchActivity.this, LeaveDetailActivity.class, bundle);
            }
        });
        mOutgoingAdapter.setOnRecyclerViewItemClickLister(new OutgoingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same hand-off as the leave list, but opens the going-out detail screen.
                OutgoingModel modle = mOutgoingLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("attendanceId", modle.getAttendanceId());
                bundle.putString("workItemId", modle.getWorkItemId());
                bundle.putString("processId", modle.getProcessInstanceId());
                bundle.putString("isOverTime", "false");
                IntentUtils.switchActivity(LeaveSearchActivity.this, GoOutDetailActivity.class, bundle);
            }
        });
        mForgetAdapter.setOnRecyclerViewItemClickLister(new ForgetAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same hand-off for missed sign-in rows, opening the forget detail screen.
                ForgetModel modle = mForgetLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("attendanceId", modle.getAttendanceId());
                bundle.putString("workItemId", modle.getWorkItemId());
                bundle.putString("processId", modle.getProcessInstanceId());
                bundle.putString("isOverTime", "false");
                IntentUtils.switchActivity(LeaveSearchActivity.this, ForgetDetailActivity.class, bundle);
            }
        });
        // Each time bound opens a picker, and a confirmed choice reloads from page 1.
        mTvStarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartTime();
            }
        });

        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndime();

            }
        });

    }

    private void initTitle() {
        Bundle bundle = getIntent().getExtras();
        // flag defaults to 0 and tag defaults to 1 when the extras lack them.
        flag = bundle.getInt("position", 0);
        tag = bundle.getInt("tag", 1);
        if (tag == 1) {
            type = "忘签";
        } else if (tag == 2) {
            type = "请假";
        } else if (tag == 3) {
            type = "外出";
        }

        // For example, tag 2 with flag 1 gives the leave label, then TITLES[0], then the search
        // string.
        String statue = type + ForgetActivity.TITLES[flag - 1];
        titleName.setText(statue + getString(R.string.search));
        // Starts from empty lists, so the first page callback fills them from nothing.
        mLists.clear();
        mOutgoingLists.clear();
        mForgetLists.clear();

    }

    /**
     * 选择开始时间
     */
    private void setStartTime() {
        // number is used both for the wheel layout and for DateUtil's formatting, so the shown
        // text and the request value share one format.
        final TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(number));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new start time resets pageNum to 1, so the callback replaces the list instead
                // of appending to it. The end time is resent unchanged.
                mStartTime = DateUtil.getTime(date, number);
                mTvStarTime.setText(mStartTime);
                pageNum = 1;
                setForNet(tag, pageNum,mStartTime,mEndTime);

            }
        });

    }

    /**
     * 选择结束时间
     */
    private void setEndime() {
        final TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(number));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Mirrors the start picker: it stores the end bound and reloads page 1 with the
                // current start bound.
                mEndTime = DateUtil.getTime(date, number);
                mTvEndTime.setText(mEndTime);
                pageNum = 1;
                setForNet(tag, pageNum,mStartTime,mEndTime);
            }
        });
    }

    /**
     * Dims the activity to half opacity while the picker shows at the bottom of mLayout. The
     * dismiss listener restores full opacity, so every way of closing the popup undoes the
     * dimming.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        startWindow.setCyclic(false);
        setBackgroundAlpha(0.5f);
        startWindow.setOutsideTouchable(true); //设置背景布局
        // A background drawable is set together with outside-touchable, so a tap outside the popup
        // dismisses it.
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
        startWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);

            }
        });

    }


    /**
     * Changes the alpha of the whole window's layout params. For example, 0.5f dims everything
     * behind the picker and 1.0f restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_leave_search;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mLeavePresenter = new LeavePresenter(this, this);
        mForgetPresenter = new ForgetPresenter(this, this);
        mOutgoingPresenter = new OutgoingPresenter(this, this);
        // First load: page 1 with both bounds empty.
        setForNet(tag, pageNum,mStartTime,mEndTime);
    }

    /**
     * 按类型请求列表，loadmore的时候要用到
     */
    private void setForNet(int tag, int pageNum, String mStartTime, String mEndTime) {
        if (tag == 1) {
            mForgetPresenter.getForgetList(mStartTime, mEndTime, flag, pageNum, pageCount);
        } else if (tag == 2) {
            mLeavePresenter.getLeaveList(mStartTime, mEndTime,  flag, pageNum, pageCount);
        } else if (tag == 3) {
            mOutgoingPresenter.getOutgoingList(mStartTime, mEndTime, flag, pageNum, pageCount);
        }
    }


    @Override
    public void onRefresh() {
        // Resets to page 1 and refetches with the current bounds, so the callback's page-1 branch
        // replaces the old rows.
        pageNum = 1;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        setForNet(tag, pageNum,mStartTime,mEndTime);
    }

    @Override
    public void onLoadMore() {
        // The page index is advanced before the request completes. A failed page is rolled
        // back in netWorkError, so the next load-more asks for it again.
        pageNum++;
        setForNet(tag, pageNum,mStartTime,mEndTime);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void netWorkError() {
        mRecyclerView.setPullLoadMoreCompleted();
        // A failed later page undoes the increment from onLoadMore and only shows a toast, keeping
        // the rows already shown. A failed first page replaces the content with the error view.
        if (pageNum > 1) {
            pageNum--;
            ToastUtils.showToastShort(this, getString(R.string.loading_net_error));
            return;
        }
        mController.showError(getString(R.string.loading_net_error), null);
    }

    @Override
    public void showLeaveList(ArrayList<LeaveModel> models) {
        // Page 1 replaces the list; later pages append to it. Case check: page 1 with no rows
        // shows the empty view. Page 3 with no new rows but 40 rows already loaded takes the first
        // branch and just refreshes. The "已加载全部" toast appears only when a page above 1 leaves the
        // list empty.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(models);
        if (mLists.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            if (pageNum == 1) {
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            } else {
                ToastUtils.showToastShort(this, "已加载全部");
            }
        }
        // Ends the refresh or load-more indicator on every outcome.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * Required by LeaveView. This screen only lists records, so type and detail results are
     * ignored.
     */
    @Override
    public void showLeaveType(ArrayList<LeaveTypeModel> mList) {

    }

    @Override
    public void showLeaveDetail(LeaveDetialModel models) {

    }



    /**
     * Required by ForgetView and unused here.
     */
    @Override
    public void showForgetDates(ArrayList<String> dates) {

    }

    @Override
    public void showForgetDetail(ForgetDetailModel models) {

    }


    @Override
    public void showForgetList(ArrayList<ForgetModel> models) {
        // Same page handling as showLeaveList, applied to the missed sign-in list and its adapter.
        if (pageNum == 1) {
            mForgetLists.clear();
        }
        mForgetLists.addAll(models);
        if (mForgetLists.size() > 0) {
            mController.restore();
            mForgetAdapter.notifyDataSetChanged();
        } else {
            if (pageNum == 1) {
                mForgetAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            } else {
                ToastUtils.showToastShort(this, "已加载全部");
            }
        }
        mRecyclerView.setPullLoadMoreCompleted();

    }

    /**
     * Required by OutgoingView and unused here.
     */
    @Override
    public void showOutgoingDetail(OutgoingDetialModel models) {

    }

    @Override
    public void showOutgoingList(ArrayList<OutgoingModel> models) {
        // Same page handling as showLeaveList, applied to the going-out list and its adapter.
        if (pageNum == 1) {
            mOutgoingLists.clear();
        }
        mOutgoingLists.addAll(models);
        if (mOutgoingLists.size() > 0) {
            mController.restore();
            mOutgoingAdapter.notifyDataSetChanged();
        } else {
            if (pageNum == 1) {
                mOutgoingAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            } else {
                ToastUtils.showToastShort(this, "已加载全部");
            }
        }
        mRecyclerView.setPullLoadMoreCompleted();

    }

    /**
     * No action is triggered here, so any result is ignored.
     */
    @Override
    public void showIsSuccess(String s) {

    }
}
