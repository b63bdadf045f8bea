/*
 * Shows a page-by-page list of go-out records, filtered by the integer flag from the fragment
 * arguments, and opens a detail screen when a row is tapped. The first load in onInitData, the
 * pull widget's refresh and load-more callbacks, and the broadcast receiver all call
 * OutgoingPresenter.getOutgoingList with the shared pageNum and flag. The presenter answers
 * through the OutgoingView callbacks. Rows build up in mLists, which the adapter reads directly,
 * so each reset clears that list and notifies the adapter before asking for page 1. Views must be
 * found before onInitData starts the first request.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseFragment;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.OutgoingAdapter;
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;
import com.zenvobex.wzproject.work.presenter.OutgoingPresenter;
import com.zenvobex.wzproject.work.ui.activity.GoOutDetailActivity;
import com.zenvobex.wzproject.work.view.OutgoingView;

import java.util.ArrayList;

public class GoOutFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, OutgoingView {

    /**
     * 加载控制器
     */
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * One-based page index kept in step with the rows loaded; refresh and the broadcast reset it
     * to 1, and pageCount is the page size sent with it.
     */
    private int pageNum = 1;
    private int pageCount = 20;
    private ArrayList<OutgoingModel> mLists = new ArrayList<>();
    private OutgoingAdapter mAdapter;
    private OutgoingPresenter mOutgoingPresenter;
    /**
     * Read from the "flag" argument in onInitData, then passed unchanged to every list request and
     * to the detail screen.
     */
    private int flag;
    /**
     * Action name the receiver is registered for; a broadcast carrying it reloads the list from
     * page 1.
     */
    public final static String GOOUT = "goOut";
    private GoOutFragment.GoOutBroadcastReceiver mBroadcastReceiver;
    /**
     * Delays the broadcast reload; posted reloads are removed in onDestroyView.
     */
    private final Handler handler = new Handler();

    @Override
    protected void findViewById(View view) {
        initView(view);
    }

    private void initView(View view) {
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        mAdapter = new OutgoingAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        // The position can index mLists directly because the adapter was built on this same list
        // object.
        mAdapter.setOnRecyclerViewItemClickLister(new OutgoingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OutgoingModel modle = mLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("attendanceId", modle.getAttendanceId());
                bundle.putString("workItemId", modle.getWorkItemId());
                bundle.putString("processId", modle.getProcessInstanceId());
                // isOverTime is sent as the string "false", not as a boolean.
                bundle.putString("isOverTime", "false");
                IntentUtils.switchActivity(getActivity(), GoOutDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_leave;
    }

    @Override
    protected void onInitData() {
        // getArguments() must carry an int "flag"; if the key is absent, getInt returns 0, and
        // with 0 the broadcast reload below requests nothing.
        flag = getArguments().getInt("flag");
        Log.i("&&&&&&", flag + "");
        mLists.clear();
        initPresenter();
        mBroadcastReceiver = new GoOutFragment.GoOutBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GoOutFragment.GOOUT);
        // Registered on the host activity, so onDestroyView has to unregister it from that same
        // activity.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        // Drops a reload still pending from the receiver, so it cannot run after the view is torn
        // down.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化P层
     */
    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mOutgoingPresenter = new OutgoingPresenter(getActivity(), this);
        mOutgoingPresenter.getOutgoingList("", "", flag, pageNum, pageCount);
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request matters because showOutgoingList only appends,
        // so page 1 must land in an empty list.
        pageNum = 1;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        mOutgoingPresenter.getOutgoingList("", "", flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request; netWorkError steps it back if the request
        // fails.
        pageNum++;
        mOutgoingPresenter.getOutgoingList("", "", flag, pageNum, pageCount);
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
        // Page 1 is never stepped below 1; for a later page, a failed load of page 3 returns
        // pageNum to 2, so the next pull asks for page 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        // Ends the pull gesture on failure as well as on success, so the widget accepts the next
        // pull.
        mRecyclerView.setPullLoadMoreCompleted();
        mController.showError(getString(R.string.loading_error), null);
    }

    @Override
    public void showIsSuccess(String time) {

    }

    @Override
    public void showOutgoingList(ArrayList<OutgoingModel> mList) {
        // Appends without clearing; a page-1 result relies on the caller having cleared mLists
        // first.
        mLists.addAll(mList);
        if (mList.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty view; an empty later page only shows the
            // all-loaded toast and leaves pageNum on that page, so another pull asks for the next
            // one.
            if (pageNum == 1) {
                mController.showEmpty(getString(R.string.loading_empty), null);
            } else {
                ToastUtils.showToastShort(getActivity(), "已加载全部");
            }
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showOutgoingDetail(OutgoingDetialModel model) {


    }





    /**
     * Resets paging and the visible list at once, then asks for page 1 after 500 ms through the
     * shared handler.
     */
    public class GoOutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("msg");
            if (action.equals(GoOutFragment.GOOUT)) {
                Log.i("@@@@@", "我已经收到了");
                // pageNum and flag are read when the runnable runs, so a refresh or load-more
                // inside those 500 ms changes what gets requested.
                pageNum = 1;
                mLists.clear();
                mAdapter.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only flag values 1, 2 and 3 issue a request; for any other value the
                        // list stays cleared.
                        if (flag == 1) {
                            mOutgoingPresenter.getOutgoingList("", "", flag, pageNum, pageCount);
                        }
                        if (flag == 2) {
                            mOutgoingPresenter.getOutgoingList("", "", flag, pageNum, pageCount);
                        }
                        if (flag == 3) {
                            mOutgoingPresenter.getOutgoingList("", "", flag, pageNum, pageCount);

                        }
                    }
                }, 500);
            }
        }
    }

}
