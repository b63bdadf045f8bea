/*
 * Shows a paged list of leave records, filtered by the flag argument, and opens a detail screen
 * when a row is tapped. The first load, pull-to-refresh, load-more and a "leave" broadcast all
 * call LeavePresenter.getLeaveList with the shared pageNum and flag. The presenter replies through
 * the LeaveView callbacks. showLeaveList only appends, so each restart from page 1 clears mLists
 * and notifies the adapter before requesting. The loading, empty and error states are shown
 * through the VaryViewHelperController built on mLayout.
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
import com.zenvobex.wzproject.work.adapter.LeaveAdapter;
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.presenter.LeavePresenter;
import com.zenvobex.wzproject.work.ui.activity.LeaveDetailActivity;
import com.zenvobex.wzproject.work.view.LeaveView;

import java.util.ArrayList;

public class LeaveFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, LeaveView {

    /**
     * 加载控制器
     */
    private VaryViewHelperController mController;

    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * One-based page index, moved forward by load-more and back by a failed request; pageCount is
     * the page size.
     */
    private int pageNum = 1;
    private int pageCount = 20;
    private ArrayList<LeaveModel> mLists = new ArrayList<>();
    private LeaveAdapter mAdapter;
    private LeavePresenter mLeavePresenter;
    /**
     * Read from the "flag" argument; sent with each list request and passed to the detail screen
     * as an int.
     */
    private int flag;
    private LeaveBroadcastReceiver mBroadcastReceiver;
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
        mAdapter = new LeaveAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new LeaveAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position can index mLists directly because the adapter was created on this same
                // list.
                LeaveModel modle = mLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("attendanceId", modle.getAttendanceId());
                bundle.putString("workItemId", modle.getWorkItemId());
                bundle.putString("processId", modle.getProcessInstanceId());
                bundle.putString("isOverTime", "false");
                IntentUtils.switchActivity(getActivity(), LeaveDetailActivity.class, bundle);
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
        // A missing "flag" key yields 0 from getInt, and with 0 the broadcast reload requests
        // nothing.
        flag = getArguments().getInt("flag");
        Log.i("&&&&&&", flag + "");
        mLists.clear();
        initPresenter();
        mBroadcastReceiver = new LeaveBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("leave");
        // Filters on the bare action "leave"; the receiver is registered on the host activity, so
        // onDestroyView unregisters it there.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        // Removes a reload still waiting in the handler once the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化P层
     */
    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mLeavePresenter = new LeavePresenter(getActivity(), this);
        mLeavePresenter.getLeaveList("", "", flag, pageNum, pageCount);
    }

    @Override
    public void onRefresh() {
        // pageNum and the list are reset before the request, so showLeaveList appends page 1 to an
        // empty list.
        pageNum = 1;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        mLeavePresenter.getLeaveList("", "", flag, pageNum, pageCount);

    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request; netWorkError steps it back if the request
        // fails.
        pageNum++;
        mLeavePresenter.getLeaveList("", "", flag, pageNum, pageCount);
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
        // A failed page 1 keeps pageNum at 1; a failed page 4 drops it to 3, so the next pull asks
        // for page 4 again.
        if (pageNum > 1) {
            pageNum--;
        }
        // Ends the pull gesture on failure as well as on success.
        mRecyclerView.setPullLoadMoreCompleted();
        mController.showError(getString(R.string.loading_error), null);
    }

    @Override
    public void showIsSuccess(String time) {

    }

    @Override
    public void showLeaveType(ArrayList<LeaveTypeModel> mList) {

    }

    @Override
    public void showLeaveList(ArrayList<LeaveModel> mList) {
        mLists.addAll(mList);
        if (mList.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty view; an empty later page shows the all-loaded
            // toast, and pageNum keeps that page number, so another pull asks for the next one.
            if (pageNum == 1) {
                mController.showEmpty(getString(R.string.loading_empty), null);
            } else {
                ToastUtils.showToastShort(getActivity(), "已加载全部");
            }
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showLeaveDetail(LeaveDetialModel model) {


    }


    /**
     * Clears the rows and resets paging at once, then reloads page 1 after 500 ms through the
     * shared handler.
     */
    public class LeaveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("msg");
            if (action.equals("leave")) {
                Log.i("leaveFragment", "收到信息");
                mLists.clear();
                mAdapter.notifyDataSetChanged();
                pageNum = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only flag values 1, 2 and 3 lead to a request, which reads pageNum when
                        // the runnable runs; any other value leaves the list empty.
                        if (flag == 1) {
                            mLeavePresenter.getLeaveList("", "", flag, pageNum, pageCount);
                        }
                        if (flag == 2) {
                            mLeavePresenter.getLeaveList("", "", flag, pageNum, pageCount);
                        }
                        if (flag == 3) {
                            mLeavePresenter.getLeaveList("", "", flag, pageNum, pageCount);

                        }
                    }
                }, 500);

            }
        }
    }

}
