/*
 * Shows a paged, searchable list of income records, filtered by the flag argument, and opens a
 * detail screen when a row is tapped. Refresh, load-more, keyword search, a "com.income" broadcast
 * and two event-bus events all end in netWork, which calls the presenter with the current keyWord,
 * flag and pageNum. Results come back through the IncomeOutgoView callbacks. showMessageData
 * replaces the list when pageNum is 1 and appends otherwise, so paths that restart from page 1 can
 * rely on that clear. getForRefresh and getForKeyWord are the search hooks overridden from
 * BaseSearchFragment.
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
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.view.IncomeOutgoView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class IncomeFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, IncomeOutgoView {

    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;

    /**
     * Search text sent with every request, load-more pages included; onRefresh empties it, while
     * the broadcast reload keeps it.
     */
    private String keyWord = "";
    private boolean isKeyword = false;
    private int tag = 0;
    /**
     * One-based page index; pageCount is the page size sent alongside it.
     */
    private int pageNum = 1;
    private int pageCount = 20;
    private ArrayList<IncomeModel> mLists = new ArrayList<>();

    private IncomeOutgoAdapter mAdapter;
    private IncomeOrOutgoPresenter mIncomeOrOutgoPresenter;
    private int flag;
    private int position;

    @Override
    protected void findViewById(View view) {
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        // The adapter is built on this same list object, so whatever mLists holds is what the rows
        // show after notifyDataSetChanged.
        mLists.clear();

        mAdapter = new IncomeOutgoAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new IncomeOutgoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IncomeModel model = mLists.get(position);
                Bundle bundle = new Bundle();
                // Unlike the other list fragments, the flag goes to the detail screen as a string
                // under the key "tag".
                bundle.putString("tag", "" + flag);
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
        // The @Subscribe handlers below receive posts only while this fragment is registered with
        // the event bus.
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_income;
    }

    @Override
    protected void onInitData() {
        // getInt returns 0 when the "flag" key is missing, and that 0 is then sent with every
        // request.
        flag = getArguments().getInt("flag");
        initPresenter();
        broadcast = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.income");
        getActivity().registerReceiver(broadcast, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the same activity used in onInitData; removing the handler callbacks
        // drops any pending broadcast reload.
        getActivity().unregisterReceiver(broadcast);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化P层
     */
    private void initPresenter() {
        mIncomeOrOutgoPresenter = new IncomeOrOutgoPresenter(getActivity(), this);
        netWork(keyWord, flag, pageNum, pageCount);
    }

    /**
     * 网络请求
     *
     * @param keyWord   关键字
     * @param flag
     * @param pageNum   页
     * @param pageCount 条数
     */
    private void netWork(String keyWord, int flag, int pageNum, int pageCount) {
        mIncomeOrOutgoPresenter.getIncomeOrout(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh also ends any search, because keyWord goes back to empty before page 1
        // is requested.
        pageNum = 1;
        isKeyword = false;
        keyWord = "";
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request; networkError steps it back if the request
        // fails.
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
        mController.showError(getString(R.string.loading_error), null);
        // Same step-back as for load-more: a failed page 3 leaves pageNum at 2, so the next pull
        // retries page 3, and page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {
        // Page 1 replaces the rows, which lets a search or a broadcast reload swap in new results
        // without clearing first.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        if (mList.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // With an empty first page, the adapter is notified so the rows cleared above
            // disappear before the empty view shows; an empty later page adds nothing and shows no
            // message.
            if (pageNum == 1) {
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
            mRecyclerView.setPullLoadMoreCompleted();
        }
        // Ends the pull animation in every branch, so the widget accepts the next gesture.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showDetail(IncomeModel model) {
    }


    /**
     * A posted Boolean true triggers a full refresh on the main thread; false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(Boolean isChange) {
        if (isChange) {
            Log.i("incomeFragment", "收到信息");
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChange(EventModel model) {
        // Only events whose type is exactly "imcome" trigger a refresh, and getType() must be
        // non-null for this comparison.
        if (model.getType().equals("imcome")) {
            Log.i("incomeFragment", "imcome收到信息");
            onRefresh();
        }
    }


    @Override
    protected void getForRefresh() {
        onRefresh();

    }

    @Override
    protected void getForKeyWord(String text) {
        // Resets to page 1 but keeps the old rows until showMessageData replaces them; later
        // load-more pages reuse this keyword.
        keyWord = text.toString();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }


    /**
     * Created in onInitData and unregistered in onDestroyView.
     */
    MyBroadcastReceiver broadcast = null;
    /**
     * Delays the broadcast reload; posted reloads are removed in onDestroyView.
     */
    private final Handler handler = new Handler();

    /**
     * Waits 500 ms, then resets paging and requests page 1 with the current keyword; unlike
     * onRefresh, it keeps keyWord and does not notify the adapter before the request.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("msg");
            if (action.equals("com.income")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
