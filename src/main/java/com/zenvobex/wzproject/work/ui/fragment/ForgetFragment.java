/*
 * Shows a paged, pull-to-refresh list of forget records for the flag passed in the fragment
 * arguments, loaded through ForgetPresenter, with ForgetFragment acting as its ForgetView
 * callback. Refresh resets to page 1 and clears the list, load-more asks for the next page, and
 * showForgetList appends each result. A broadcast with action FORGET clears the list and reloads
 * page 1 after a 500 ms delay. Tapping a row opens ForgetDetailActivity with that row's ids. The
 * receiver is registered in onInitData and unregistered in onDestroyView, where pending delayed
 * reloads are also removed.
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
import com.zenvobex.wzproject.work.adapter.ForgetAdapter;
import com.zenvobex.wzproject.work.model.ForgetDetailModel;
import com.zenvobex.wzproject.work.model.ForgetModel;
import com.zenvobex.wzproject.work.presenter.ForgetPresenter;
import com.zenvobex.wzproject.work.ui.activity.ForgetDetailActivity;
import com.zenvobex.wzproject.work.view.ForgetView;

import java.util.ArrayList;

public class ForgetFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, ForgetView {
    private PullLoadMoreRecyclerView mRecyclerView;
    private ForgetAdapter mAdapter;
    /**
     * Delays the reload after a broadcast; a pending reload is removed in onDestroyView.
     */
    private final Handler handler = new Handler();
    private ForgetBroadcastReceiver mBroadcastReceiver;
    /**
     * One-based page number sent to the presenter, 20 rows per page; it is moved back on a failed
     * load-more.
     */
    private int pageNum = 1;
    private int pageCount = 20;
    /**
     * Action string the receiver is registered for; a broadcast sent with it triggers a reload.
     */
    public static final String FORGET="forget";
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_leave;
    }

    @Override
    protected void findViewById(View rootView) {
        initView(rootView);
    }

    private LinearLayout mLayout;
    private VaryViewHelperController mController;
    private ArrayList<ForgetModel> mLists = new ArrayList<ForgetModel>();

    private void initView(View rootView) {
        mLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);

        // Both refresh and load-more are on, so this fragment gets onRefresh and onLoadMore calls
        // from the list.
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);

        mController = new VaryViewHelperController(mLayout);

        mAdapter = new ForgetAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickLister(new ForgetAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is read against mLists, the list the adapter was built with.
                ForgetModel modle = mLists.get(position);

                Bundle bundle = new Bundle();
                // The detail screen gets this fragment's flag along with the row's ids.
                bundle.putInt("flag", flag);
                bundle.putString("attendanceId", modle.getAttendanceId());
                bundle.putString("workItemId", modle.getWorkItemId());
                bundle.putString("processId", modle.getProcessInstanceId());
                bundle.putString("isOverTime", "flase");

                IntentUtils.switchActivity(getActivity(), ForgetDetailActivity.class, bundle);
            }
        });

    }

    private int flag;

    @Override
    protected void onInitData() {
        // Requires arguments containing "flag"; it selects which records the presenter fetches and
        // is sent with every page request.
        flag = getArguments().getInt("flag");
        Log.i("&&&&&&", flag + "");
        mLists.clear();
        // The first page is requested before the receiver is registered.
        initPresenter();
        //注册广播接收者
        mBroadcastReceiver = new ForgetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FORGET);//注册该接收者接收广播的类型
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    //注销广播接收者
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the activity the receiver was registered on in onInitData.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        // Drops any reload still waiting from a broadcast so it cannot run after the views are
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    private ForgetPresenter mForgetPresenter;

    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mForgetPresenter = new ForgetPresenter(getActivity(), this);
        // Empty strings are passed for the first two parameters on every request in this fragment.
        mForgetPresenter.getForgetList("", "", flag, pageNum, pageCount);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // Clearing here, before the request, keeps page 1 from being appended to old rows.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        mForgetPresenter.getForgetList("", "", flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        mForgetPresenter.getForgetList("", "", flag, pageNum, pageCount);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void netWorkError() {
        // Shows the error view, then backs the page off, e.g. a failed page 3 leaves pageNum at 2,
        // so the next load-more asks for page 3 again.
        mController.showError(getString(R.string.loading_error), null);
        if (pageNum > 1)
            pageNum--;
        // Ends the refresh or load-more spinner whether the request failed or not.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showIsSuccess(String str) {

    }

    @Override
    public void showForgetList(ArrayList<ForgetModel> models) {
        // Results are appended, so refresh and broadcast reloads must clear mLists before asking
        // for page 1.
        mLists.addAll(models);
        // The check is on the whole list, so a later page that returns nothing keeps the rows
        // already shown and only refreshes the adapter.
        if (mLists.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty list on page 1 shows the empty view; on a later page it only shows a toast.
            if (pageNum == 1)
                mController.showEmpty(getString(R.string.loading_empty), null);
            else
                ToastUtils.showToastShort(getActivity(), "已加载全部");
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showForgetDetail(ForgetDetailModel models) {

    }

    @Override
    public void showForgetDates(ArrayList<String> str) {

    }

    //自定义广播接收者
    public class ForgetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("msg");
            if (action.equals(FORGET)) {
                Log.i("ForgetFragment", "收到信息");
                mLists.clear();
                mAdapter.notifyDataSetChanged();
                pageNum = 1;
                // The reload waits 500 ms on the main-thread handler and runs only for flag 1, 2
                // or 3; for any other flag the list stays cleared.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (flag == 1) {
                            mForgetPresenter.getForgetList("", "", flag, pageNum, pageCount);
                        }
                        if (flag == 2) {
                            mForgetPresenter.getForgetList("", "", flag, pageNum, pageCount);
                        }
                        if (flag == 3) {
                            mForgetPresenter.getForgetList("", "", flag, pageNum, pageCount);
                        }
                    }
                }, 500);

            }

        }
    }
}
