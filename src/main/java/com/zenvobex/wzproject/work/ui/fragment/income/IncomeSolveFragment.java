/*
 * Fetches, pages and displays IncomeModel records for the list selected by the int "flag"
 * argument, with pull-to-refresh, load-more, keyword search and a tap that opens
 * IncomeDetailActivity. Requests go through IncomeOrOutgoPresenter, which reports back via the
 * IncomeOutgoView callbacks. showMessageData either replaces or extends the shared mLists
 * depending on whether pageNum is 1. Refresh, search and a matching "com.income" broadcast all
 * restart from page 1; the broadcast path waits 500 ms on the main-thread handler. findViewById
 * has to have created the adapter, controller and recycler view before the presenter answers,
 * since every callback uses them.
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
 * The flag argument decides what each instance loads and which broadcasts it answers.
 */
public class IncomeSolveFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, IncomeOutgoView {

    private IncomeOutgoAdapter mAdapter;
    private String keyWord = "";
    private boolean isKeyword = false;
    private int tag = 0;
    /**
     * Next 1-based page to request; it stays at 1 or above because networkError only lowers it
     * from 2 upward.
     */
    private int pageNum = 1;
    /**
     * Number of records asked for per page.
     */
    private int pageCount = 20;
    /**
     * The adapter is built over this list in findViewById, and every later change mutates it in
     * place followed by a notify call.
     */
    private ArrayList<IncomeModel> mLists = new ArrayList<IncomeModel>();
    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private VaryViewHelperController mController;
    private IncomeOrOutgoPresenter mIncomeOrOutgoPresenter;
    private int position;
    MyBroadcastReceiver broadcast = null;
    /**
     * Set from the "flag" argument; it is sent with each request, passed to the detail screen as
     * the "tag" extra, and compared with a broadcast's msg.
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
        // Drops items from any earlier load before the adapter wraps this list.
        mLists.clear();
        mAdapter = new IncomeOutgoAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        // 跳转详情
        mAdapter.setOnRecyclerViewItemClickLister(new IncomeOutgoAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // The clicked adapter position is used directly as the index into mLists; the flag
                // is passed on as a string, so 1 becomes "1".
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
        // A missing "flag" key yields 0 from Bundle.getInt; getArguments() is assumed non-null.
        flag = getArguments().getInt("flag");
        //开始网络数据
        initPresenter();
        //注册广播
        broadcast = new IncomeSolveFragment.MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.income");
        // Unregistered in onDestroyView, which pairs with this registration.
        getActivity().registerReceiver(broadcast, intentFilter);
    }

    /**
     * 注销
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcast);
        // Passing null cancels all pending callbacks, including a broadcast reload that has not
        // fired yet.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initPresenter() {
        mIncomeOrOutgoPresenter = new IncomeOrOutgoPresenter(getActivity(), this);
        netWork(keyWord, flag, pageNum, pageCount);
    }

    private void netWork(String keyWord, int flag, int pageNum, int pageCount) {
        // Depends on initPresenter having created the presenter first.
        mIncomeOrOutgoPresenter.getIncomeOrout(keyWord, flag, pageNum, pageCount);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets search and paging so that the reply replaces the list rather than extending it.
        pageNum = 1;
        isKeyword = false;
        keyWord = "";
        mLists.clear();
        // Notifying right after clearing blanks the list on screen while page 1 loads.
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number rises before the request; networkError steps it back if the request
        // fails, while an empty reply leaves it advanced.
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
        // Only a page above 1 is stepped back, so a failed load of page 4 leaves pageNum at 3,
        // ready to be requested again.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {
        // On page 1 the reply replaces the list; otherwise it is appended, so 20 rows plus a
        // second page of 7 gives 27.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        if (mList.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty-state view; an empty later page leaves the
            // existing rows and just ends the footer.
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
                    // Delays the reload 500 ms on the main-thread handler; onDestroyView removes
                    // it if it has not run yet.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // keyWord is not reset here, so the reload repeats the current search,
                            // and the adapter is not notified until the reply arrives.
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
        // The stored keyword is reused by later load-more requests, so paging stays within the
        // same search.
        this.keyWord = keyWord.toString();
        // Starts again from page 1; the list is not cleared before the search result arrives.
        pageNum = 1;
        netWork(this.keyWord, flag, pageNum, pageCount);
    }
}
