/*
 * Shows a paged, pull-to-refresh list of outgoing items for the category in the "flag" argument.
 * Items are loaded through IncomeOrOutgoPresenter.getOutList and delivered back through the
 * IncomeOutgoView callbacks. mLists is shared with the adapter, so reloads clear or extend it in
 * place before notifying. pageNum decides both the requested page and whether showMessageData
 * replaces or appends. Reloads come from pull-to-refresh, search, two EventBus events and a
 * "com.outgoing" broadcast, which reloads after a 500 ms delay on the fragment's handler; the
 * receiver and any pending delayed reload are both dropped in onDestroyView.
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
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.IncomeOutgoAdapter;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.presenter.IncomeOrOutgoPresenter;
import com.zenvobex.wzproject.work.ui.activity.OutgoingDetailActivity;
import com.zenvobex.wzproject.work.view.IncomeOutgoView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class OutgoingFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, IncomeOutgoView {
    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private VaryViewHelperController mController;
    private IncomeOutgoAdapter mAdapter;
    private String keyWord = "";
    private boolean isKeyword = false;
    private int position;
    private IncomeOrOutgoPresenter mIncomeOrOutgoPresenter;
    /**
     * Read from the arguments in onInitData, sent with each request and passed to the detail
     * screen as a string.
     */
    private int flag;
    /**
     * A 1-based page number; each request asks for 20 rows.
     */
    private int pageNum = 1, pageCount = 20;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private ArrayList<IncomeModel> mLists = new ArrayList<>();

    @Override
    protected void findViewById(View view) {
        mLayout = view.findViewById(R.id.layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        mLists.clear();
        mAdapter = new IncomeOutgoAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new IncomeOutgoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes mLists directly, so adapter rows must match the list
                // one for one.
                IncomeModel model = mLists.get(position);
                Bundle bundle = new Bundle();
                // The category goes to the detail screen as a string under "tag", and "isOverTime"
                // is always sent empty from this list.
                bundle.putString("tag", flag + "");
                bundle.putString("id", model.getId());
                bundle.putString("workItemId", model.getWorkItemId());
                bundle.putString("processId", model.getProcessId());
                bundle.putString("isOverTime", "");
                IntentUtils.switchActivity(getActivity(), OutgoingDetailActivity.class,bundle);
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_income;
    }

    @Override
    protected void onInitData() {
        // getInt returns 0 if "flag" is absent.
        flag = getArguments().getInt("flag");
        initPresenter();
        broadcast = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.outgoing");
        // Registered on the host activity for the lifetime of the view.
        getActivity().registerReceiver(broadcast, intentFilter);
    }

    MyBroadcastReceiver broadcast = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this relies on onInitData having run for this view.
        getActivity().unregisterReceiver(broadcast);
        // Removes any reload still waiting from a broadcast, so none runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initPresenter() {
        mIncomeOrOutgoPresenter = new IncomeOrOutgoPresenter(getActivity(), this);
        netWork(keyWord, flag, pageNum, pageCount);
    }

    /**
     * 网络请求
     */
    private void netWork(String keyword, int flag, int pageIndex, int pageCount) {
        mIncomeOrOutgoPresenter.getOutList(keyword, flag, pageIndex, pageCount);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so showMessageData replaces instead of appending.
        pageNum = 1;
        isKeyword = false;
        keyWord = "";
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; networkError lowers it on failure.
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
        // Undoes the load-more increment; for example, a failed page 3 leaves pageNum at 2, so the
        // next load-more retries page 3.
        if (pageNum > 1) {
            pageNum--;
        }
        // The error view is shown for any failure, first page or later.
        mController.showError(getString(R.string.loading_error), null);
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        // A non-empty page first clears any loading, error or empty view, so rows become visible
        // again after an earlier failure; an empty later page leaves rows and view as they are.
        if (mList.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showDetail(IncomeModel data) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(Boolean isChange) {
        // Any Boolean true reloads the unfiltered first page; false is ignored.
        if (isChange) {
            keyWord = "";
            onRefresh();

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChange(EventModel message) {
        // Only events typed exactly "out" reload this list.
        if (message.getType().equals("out")) {
            keyWord = "";
            Log.i("outgoingFragment", "imcome收到信息");
            onRefresh();
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String msg = intent.getStringExtra("msg");
            if (action.equals("com.outgoing")) {
                // The reload runs 500 ms later on the main thread through the handler, which
                // also lets onReceive return at once.
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Resets to page 1 with the current keyword; the list
                                            // is cleared without notifying, and the page-1
                                            // response notifies the adapter whether or not it has
                                            // rows.
                                            pageNum = 1;
                                            isKeyword = false;
                                            mLists.clear();
                                            netWork(keyWord, flag, pageNum, pageCount);
                                        }
                                    }, 500
                );

            }
        }
    }
    /**
     * Built with the fragment; the delayed reloads are removed in onDestroyView.
     */
    private final Handler handler = new Handler();

    @Override
    protected void getForRefresh() {
        // Gives an unfiltered reload of page 1.
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String keyWord) {
        // Keeping the term in the field makes load-more pages use the same filter; the list is not
        // cleared, so old rows stay until the page-1 response replaces them.
        this.keyWord = keyWord.toString();
        // The search starts again from page 1, so its results replace the existing rows.
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }
}
