/*
 * Shows a paged, pull-to-refresh list of work trend entries for the category in the "flag"
 * argument. Entries are requested through TrandPresenter and delivered back through the TrandView
 * callbacks. The adapter shares the mLists instance, so each reload clears or extends that list in
 * place and then notifies the adapter. pageNum selects the page to fetch and tells showTrandData
 * whether to replace or append. Reloads come from pull-to-refresh, search, two EventBus events and
 * a "trand" broadcast that is registered in onInitData and unregistered in onDestroyView.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.find.adapter.TrandAdapter;
import com.zenvobex.wzproject.find.model.WorkTrendDetailModel;
import com.zenvobex.wzproject.find.model.WorkTrendModel;
import com.zenvobex.wzproject.find.presenter.TrandPresenter;
import com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity;
import com.zenvobex.wzproject.find.view.TrandView;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.utils.IntentUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class MessageTrandFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, TrandView {
    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private VaryViewHelperController mController;
    private TrandAdapter mAdapter;
    private String keyWord = "";
    private boolean isKeyword = false;
    private int position;
    /**
     * flag is read from the arguments and sent with each request and to the detail screen.
     */
    private int tag = 0, flag = 0;
    /**
     * A 1-based page number and a fixed page size of 20 rows.
     */
    private int pageNum = 1, pageCount = 20;
    private TrandPresenter mTrandPresenter;
    /**
     * Shared by reference with TrandAdapter, so it is cleared and refilled but never reassigned; a
     * new list would leave the adapter showing the old one.
     */
    private ArrayList<WorkTrendModel> mLists = new ArrayList<>();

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
        // Each new view starts from an empty list.
        mLists.clear();
        mAdapter = new TrandAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new TrandAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes mLists by the clicked position, relying on the adapter's rows matching
                // the list one for one.
                WorkTrendModel model = mLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                // The detail screen gets the trend id under "id", together with the work item,
                // process instance and title.
                bundle.putString("id", model.getWorkTrendId());
                bundle.putString("workItemId", model.getWorkItemId());
                bundle.putString("processId", model.getProcessInstanceId());
                bundle.putString("title", model.getTitle());
                IntentUtils.switchActivity(getActivity(), TrandDetailActivity.class,bundle);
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
        // getInt returns 0 when the "flag" argument is absent.
        flag = getArguments().getInt("flag");
        // Sends the first page request as soon as the data setup runs.
        initPresenter();
        mBroadcastReceiver = new TrandBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("trand");
        // Registered on the host activity; Android throws IllegalArgumentException if
        // onDestroyView unregisters a receiver that was never registered, so onInitData must have
        // run first.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    TrandBroadcastReceiver mBroadcastReceiver = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
    private void initPresenter() {
        mTrandPresenter = new TrandPresenter(getActivity(), this);
        netWork(keyWord, flag, pageNum, pageCount);
    }

    private void netWork(String keyword, int flag, int pageIndex, int pageCount) {
        mTrandPresenter.getTrandList(keyword, flag, pageIndex, pageCount);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        isKeyword = false;
        // A refresh also drops the search keyword, so pull-to-refresh and the EventBus reloads
        // always show the unfiltered list.
        keyWord = "";
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }
    @Override
    public void onLoadMore() {
        // Raised before the request; networkError lowers it again on failure.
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
        // Undoes the load-more increment so the next attempt refetches the same page; for example,
        // failing on page 2 leaves pageNum at 1, and the retry asks for 2 again.
        if (pageNum > 1) {
            pageNum--;
        }
        // The error view is shown for a failed load-more as well as for a failed first page.
        mController.showError(getString(R.string.loading_error), null);
        mRecyclerView.setPullLoadMoreCompleted();
    }
    @Override
    public void showTrandData( ArrayList<WorkTrendModel> mList ) {
        // The loading indicator is stopped before the rows are applied, for every response.
        mRecyclerView.setPullLoadMoreCompleted();
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        // A non-empty page is shown, and an empty page 1 shows the empty view. An empty later page
        // leaves the rows as they are and changes the footer text to mark the end.
        if (mList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        }else if(pageNum==1){
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
        else{
            mRecyclerView.setFooterViewText("已加载全部");
        }
    }

    @Override
    public void showDetail(WorkTrendDetailModel data) {

    }

    @Override
    public void showTrandDateSuccess(String model) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(Boolean isChange) {
        // Reloads on any Boolean true; false is ignored.
        if (isChange) {
            Log.i("incomeFragment", "收到信息");
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChange(EventModel message) {
        // Reacts only to events whose type is exactly "imcome".
        if (message.getType().equals("imcome")) {
            Log.i("incomeFragment", "imcome收到信息");
            onRefresh();
        }
    }

    /**
     * Handles "com.income" by resetting to page 1 and reloading with the current keyword; the
     * adapter is notified only when the response arrives.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String msg = intent.getStringExtra("msg");
            if (action.equals("com.income")) {
                Log.i("incomeFragment", "收到信息");
                pageNum = 1;
                isKeyword = false;
                mLists.clear();
                netWork(keyWord, flag, pageNum, pageCount);
            }
        }
    }

    /**
     * Handles the "trand" action registered in onInitData by reloading page 1 of the fragment's
     * own category.
     */
    public class TrandBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String msg = intent.getStringExtra("msg");
            if (action.equals("trand")) {
                 // Cleared without a notify; the page-1 response calls notifyDataSetChanged
                 // whether it has rows or not.
                 mLists.clear();
                pageNum = 1;
                // Reloads without the keyword and drops keyWord, so a load-more after this stays
                // unfiltered.
                keyWord = "";
                netWork("", flag, pageNum, pageCount);
            }
        }
    }
    @Override
    protected void getForRefresh() {
        // onRefresh already clears the keyword, so this gives an unfiltered page 1.
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String keyWord) {
        // Keeping the term in the field makes later load-more pages use the same filter; old rows
        // stay visible until the page-1 response replaces them.
        this.keyWord = keyWord.toString();
        // The search starts again from page 1, so showTrandData replaces the list.
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }
}
