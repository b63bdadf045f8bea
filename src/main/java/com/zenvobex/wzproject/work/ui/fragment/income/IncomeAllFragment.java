/*
 * Shows a paged list of IncomeModel records that can be pulled to refresh, scrolled to load more,
 * searched by keyword and tapped to open IncomeDetailActivity. onInitData reads the int "flag"
 * argument, builds an IncomeOrOutgoPresenter and requests page 1 of 20. The presenter answers
 * through the IncomeOutgoView callbacks: showMessageData replaces mLists on page 1 and appends to
 * it on later pages. pageNum, keyWord and mLists are shared by the refresh, load-more, search and
 * broadcast paths. A "com.income" broadcast whose msg equals flag schedules a reload from page 1
 * after 500 ms. The views, adapter and controller set up in findViewById are used by every
 * presenter callback, so they must exist before any reply arrives.
 */
package com.zenvobex.wzproject.work.ui.fragment.income;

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
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.IncomeOutgoAdapter;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.presenter.IncomeOrOutgoPresenter;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.view.IncomeOutgoView;

import java.util.ArrayList;

/**
 * Each instance serves one list, chosen by the flag argument, which is sent with every request and
 * compared against incoming broadcasts.
 */
public class IncomeAllFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, IncomeOutgoView {
    private IncomeOutgoAdapter mAdapter;
    private String keyWord = "";
    private boolean isKeyword = false;
    private int tag = 0;
    /**
     * The 1-based page requested next; onLoadMore raises it, networkError lowers it, and refresh,
     * search and broadcast reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every request.
     */
    private int pageCount = 20;
    /**
     * Handed to the adapter once in findViewById; later updates change this same list in place
     * instead of assigning a new one.
     */
    private ArrayList<IncomeModel> mLists = new ArrayList<IncomeModel>();
    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private VaryViewHelperController mController;
    private IncomeOrOutgoPresenter mIncomeOrOutgoPresenter;
    private int position;
    MyBroadcastReceiver broadcast = null;
    /**
     * Read from the "flag" argument; it selects what the presenter fetches, goes to the detail
     * screen as the "tag" extra, and must equal a broadcast's msg for that broadcast to trigger a
     * reload.
     */
    private int flag;
    //延时刷新
    private final Handler handler = new Handler();

    @Override
    protected void findViewById(View rootView) {
        mLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        //填充各控件的数据
        mController = new VaryViewHelperController(mLayout);
        // Empties items left from an earlier load before the adapter is built over this list.
        mLists.clear();
        mAdapter = new IncomeOutgoAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        // 跳转详情
        mAdapter.setOnRecyclerViewItemClickLister(new IncomeOutgoAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // The adapter position indexes mLists directly; every extra is a string, so a flag
                // of 2 is sent as "2".
                IncomeModel model = mLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("tag", flag + "");
                bundle.putString("id", model.getId());
                bundle.putString("workItemId", model.getWorkItemId());
                bundle.putString("processId", model.getProcessId());
                bundle.putString("isOverTime", "");

                IntentUtils.switchActivity(getActivity(), IncomeDetailActivity.class, bundle);
            }
        });

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_income;
    }

    @Override
    protected void onInitData() {
        // Bundle.getInt returns 0 when "flag" is absent, and getArguments() must not be null here.
        flag = getArguments().getInt("flag");
        //开始网络数据
        initPresenter();
        //注册广播
        broadcast = new IncomeAllFragment.MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.income");
        // Paired with unregisterReceiver in onDestroyView.
        getActivity().registerReceiver(broadcast, intentFilter);
    }

    /**
     * 注销
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcast);
        // A null token removes every pending runnable, so a reload scheduled by a broadcast cannot
        // run after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initPresenter() {
        mIncomeOrOutgoPresenter = new IncomeOrOutgoPresenter(getActivity(), this);
        netWork(keyWord, flag, pageNum, pageCount);
    }

    private void netWork(String keyWord, int flag, int pageNum, int pageCount) {
        // mIncomeOrOutgoPresenter is created in initPresenter, so this must not be called before
        // it.
        mIncomeOrOutgoPresenter.getIncomeOrout(keyWord, flag, pageNum, pageCount);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes showMessageData replace the list instead of appending to it.
        pageNum = 1;
        isKeyword = false;
        keyWord = "";
        // Clearing and notifying together empties the screen while the new first page loads.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Raised before the request; on failure networkError steps it back, for example from 3 to
        // 2, so the next load asks for the same page again.
        pageNum += 1;
        netWork(keyWord, flag, pageNum, pageCount);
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
    public void networkError() {
        // Stops at 1, so a failed first-page load leaves pageNum at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {
        // Page 1 replaces the list and later pages append: a page 1 of 20 items followed by a page
        // 2 of 5 items leaves 25 rows.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        if (mList.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty later page keeps the current rows and only ends the loading footer; an
            // empty first page shows the empty-state view instead.
            if (pageNum == 1) {
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
            mRecyclerView.setPullLoadMoreCompleted();
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showDetail(IncomeModel model) {

    }

    /**
     * 广播接收器，通过广播更新界面
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String msg = intent.getStringExtra("msg");
            // 监听广播更新
            if (action.equals("com.income")) {
                //标记哪个fragment收到广播
                if (flag == Integer.valueOf(msg)) {
                    // The handler is bound to the main looper, so the delayed refresh runs on the
                    // UI thread; onDestroyView removes it if it has not run yet.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike onRefresh, this keeps keyWord, so the reload repeats the
                            // current search; the adapter is only notified when the result
                            // arrives.
                            pageNum = 1;
                            isKeyword = false;
                            mLists.clear();
                            Log.i("incomeFragment", "收到信息进行刷新");
                            netWork(keyWord, flag, pageNum, pageCount);
                        }
                    }, 500);//延时刷新

                }
            }
        }
    }

    @Override
    protected void getForRefresh() {
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String keyWord) {
        // Storing the keyword makes later load-more pages use the same search.
        this.keyWord = keyWord.toString();
        // Searches from page 1 without clearing the list; the page 1 result replaces it.
        pageNum = 1;
        netWork(this.keyWord, flag, pageNum, pageCount);
    }
}
