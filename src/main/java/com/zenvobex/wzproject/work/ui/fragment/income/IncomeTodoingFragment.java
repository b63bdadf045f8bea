/*
 * Shows a paged, searchable list of incoming-document items with pull-to-refresh and load-more,
 * and opens the detail screen when a row is tapped. findViewById wires the recycler view and the
 * adapter onto mLists. onInitData reads the flag argument, then creates the presenter, which at
 * once requests page 1, and registers a receiver for "com.income" broadcasts. Replies arrive
 * through the IncomeOutgoView callbacks, where pageNum decides whether rows replace or extend the
 * list. A broadcast triggers a reload only when its "msg" extra parses to this fragment's flag.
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
 * 收文管理列表
 */
public class IncomeTodoingFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, IncomeOutgoView {


    /**
     * Switches the area inside mLayout between its loading, empty and normal states; it is built
     * in findViewById, before any request.
     */
    private VaryViewHelperController mController;
    /**
     * Posts the delayed broadcast reload; onDestroyView removes anything still pending.
     */
    private final Handler handler = new Handler();
    private PullLoadMoreRecyclerView mRecyclerView;
    private IncomeOutgoAdapter mAdapter;
    private LinearLayout mLayout;
    private IncomeOrOutgoPresenter mIncomeOrOutgoPresenter;
    private String keyWord = "";
    private boolean isKeyword = false;
    private int position;
    private int tag = 0;

    /**
     * 1-based page index; page 1 replaces the rows in showMessageData, and higher pages append.
     */
    private int pageNum = 1;
    private int pageCount = 20;
    /**
     * Rows handed to the adapter; the click callback indexes into this list by position.
     */
    private ArrayList<IncomeModel> mLists = new ArrayList<>();
    /**
     * Passed as the second argument of every request, as the "tag" extra to the detail screen, and
     * compared with the broadcast's "msg" extra.
     */
    private int flag;

    @Override
    protected void findViewById(View view) {
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        //设置布局管理器
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        //设置上拉刷新文字
        mRecyclerView.setFooterViewText("正在加载中...");

        mRecyclerView.setOnPullLoadMoreListener(this);
        //初始化adapter
        mController = new VaryViewHelperController(mLayout);
        // mLists is a field and can still hold rows from an earlier view, so it is emptied before
        // the new adapter is built.
        mLists.clear();
        mAdapter = new IncomeOutgoAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickLister(new IncomeOutgoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Opens the detail screen for the tapped row, passing flag as a string under "tag"
                // and an empty "isOverTime".
                IncomeModel model = mLists.get(postion);
                Bundle bundle3 = new Bundle();
                bundle3.putString("tag", flag + "");
                bundle3.putString("id", model.getId());
                bundle3.putString("workItemId", model.getWorkItemId());
                bundle3.putString("processId", model.getProcessId());
                bundle3.putString("isOverTime", "");
                IntentUtils.switchActivity(getActivity(), IncomeDetailActivity.class, bundle3);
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
        // Bundle.getInt returns 0 when the key is absent, and flag must be set before
        // initPresenter because that call sends the first request.
        flag = getArguments().getInt("flag");
        initPresenter();
        // Unregistered in onDestroyView, so each registration needs that matching call.
        broadcast = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.income");
        getActivity().registerReceiver(broadcast, intentFilter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcast);
        handler.removeCallbacksAndMessages(null);
    }

    MyBroadcastReceiver broadcast = null;

    private void initPresenter() {
        mIncomeOrOutgoPresenter = new IncomeOrOutgoPresenter(getActivity(), this);
        // The first load happens here, not on resume, so returning to this screen does not reload
        // it; later loads come from the pull gestures, search or a matching broadcast.
        netWork(keyWord, flag, pageNum, pageCount);
    }

    private void netWork(String keyWord, int p, int pag, int Pcunt) {
        mIncomeOrOutgoPresenter.getIncomeOrout(keyWord, p, pag, Pcunt);
    }

    @Override
    public void onRefresh() {
        // Clears the keyword and the rows, and notifies the adapter before the request so the old
        // rows vanish at once.
        pageNum = 1;
        isKeyword = false;
        keyWord = "";
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; networkError rolls it back on failure.
        pageNum++;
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
        // Example: a failed request for page 3 sets pageNum to 2, so the next load-more asks for
        // page 3 again; page 1 is never stepped below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {
        // Example: a page 2 of 20 rows after a page 1 of 20 leaves 40 rows.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        if (mList.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty state; an empty later page keeps the existing
            // rows.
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

    @Override
    protected void getForRefresh() {
        // Search hook from the base fragment; it behaves like a pull-to-refresh.
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String s) {
        // Searching starts again from page 1, so the results replace the list.
        keyWord = s.toString();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }


    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            String action = intent.getAction();
            String msg = intent.getStringExtra("msg");
            // The broadcast must carry a numeric "msg" extra, because Integer.valueOf throws on a
            // null or non-numeric value. Example: msg "2" reloads only a fragment whose flag is 2.
            if (action.equals("com.income") && flag == Integer.valueOf(msg)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reload keeps the current keyword and starts from page 1.
                        pageNum = 1;
                        isKeyword = false;
                        mLists.clear();
                        Log.i("incomeFragment", "收到信息进行刷新");
                        netWork(keyWord, flag, pageNum, pageCount);

                    }
                }, 500);
            }

        }
    }


}
