/*
 * Shows a paged, pull-to-refresh list of board messages for the category passed in the "flag"
 * argument. Each page is fetched through MessageBBsPresenter, and the rows come back through the
 * MessageBBsView callbacks. The adapter wraps the same mLists instance, so every reload changes
 * that list in place and then notifies the adapter. pageNum is shared between request and
 * response: it picks the page to ask for and tells showMessageData whether to replace or append.
 * Reloads start from pull-to-refresh, load-more, search, two EventBus events and a "bbs"
 * broadcast, and findViewById must have built the adapter before any response arrives.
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
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.MessageBBsAdapter;
import com.zenvobex.wzproject.work.model.MessageBBSDetailModel;
import com.zenvobex.wzproject.work.model.MessageBBSModel;
import com.zenvobex.wzproject.work.presenter.MessageBBsPresenter;
import com.zenvobex.wzproject.work.ui.activity.MessageBBsDetialActivity;
import com.zenvobex.wzproject.work.view.MessageBBsView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class MessageBbsFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, MessageBBsView {

    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private VaryViewHelperController mController;
    private MessageBBsAdapter mAdapter;
    private String keyWord = "";
    private boolean isKeyword = false;
    private int position;
    private MessageBBsPresenter mMessageBBsPresenter;
    /**
     * flag comes from the arguments in onInitData and is sent with every request and passed on to
     * the detail screen.
     */
    private int tag = 0, flag = 0;
    /**
     * Pages are numbered from 1, and each request asks for 20 rows.
     */
    private int pageNum = 1, pageCount = 20;
    /**
     * Handed to the adapter by reference, so it is only cleared and refilled, never reassigned; a
     * new list would leave the adapter drawing the old one.
     */
    private ArrayList<MessageBBSModel> mLists = new ArrayList<>();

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
        // Each new view starts with an empty list, even if the fragment held rows from an earlier
        // view.
        mLists.clear();
        mAdapter = new MessageBBsAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new MessageBBsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes mLists directly, so it relies on the adapter rows
                // matching mLists one for one.
                MessageBBSModel model = mLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("id", model.getElectronicBoardId());
                bundle.putString("workItemId", model.getWorkItemId());
                bundle.putString("processId", model.getProcessInstanceId());
                bundle.putString("title", model.getTitle());
                IntentUtils.switchActivity(getActivity(), MessageBBsDetialActivity.class,bundle);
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
        // Bundle.getInt yields 0 when "flag" is absent, so a missing argument requests with flag
        // 0.
        flag = getArguments().getInt("flag");
        // The first page request goes out here, before the receiver is registered.
        initPresenter();
        // Listens for the "bbs" action on the host activity for as long as the view exists.
        mBroadcastReceiver = new ForgetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bbs");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    ForgetBroadcastReceiver mBroadcastReceiver = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onInitData; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private void initPresenter() {
        mMessageBBsPresenter = new MessageBBsPresenter(getActivity(), this);
        netWork(keyWord, flag, pageNum, pageCount);
    }

    /**
     * The parameters shadow the fields of the same names, and every caller passes the current
     * field values.
     */
    private void netWork(String keyword, int flag, int pageIndex, int pageCount) {
        mMessageBBsPresenter.getMessage(keyword, flag, pageIndex, pageCount);
    }

    @Override
    public void onRefresh() {
        // Page 1 tells showMessageData to replace rather than append the returned rows.
        pageNum = 1;
        isKeyword = false;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        // keyWord is left as it is, so a pull-to-refresh repeats the current search from page 1;
        // getForRefresh clears it first for an unfiltered reload.
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, and networkError lowers it again if the
        // request fails.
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
        // Rolls back the load-more increment so the next load-more asks for the same page again;
        // for example, a failed page 3 leaves pageNum at 2 and the retry requests 3. Page 1 is
        // never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        // Only stops the refresh and footer animation; this fragment shows no error view, so rows
        // already shown stay visible.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<MessageBBSModel> mList) {
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        // Only an empty first page shows the empty view; for example, page 1 with no rows shows
        // it, while page 4 with no rows just ends the footer animation.
        if (mList != null && mList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
        // Runs for every response, so the pull or load-more indicator always stops.
        mRecyclerView.setPullLoadMoreCompleted();
    }
    @Override
    public void showMessageDetail(MessageBBSDetailModel model) {

    }

    @Override
    public void submitMessageOpenData(String data) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(Boolean isChange) {
        // Any posted Boolean true triggers a reload; false is ignored.
        if (isChange) {
            Log.i("incomeFragment", "收到信息");
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChange(EventModel message) {
        // Only events typed exactly "imcome" reload this list.
        if (message.getType().equals("imcome")) {
            onRefresh();
        }
    }

    /**
     * Handles "com.income" by resetting to page 1 and reloading with the current keyword; the
     * adapter is not notified until the response arrives.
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
     * Handles the "bbs" action registered in onInitData. Its "flag" extra must be a decimal
     * integer string, because Integer.valueOf throws NumberFormatException otherwise. The parsed
     * value is only logged, while the request uses the fragment's own flag.
     */
    public class ForgetBroadcastReceiver extends BroadcastReceiver {

        @Override

        public void onReceive(Context context, final Intent intent) {

            final String action = intent.getAction();
            final String msg = intent.getStringExtra("flag");

            if (action.equals("bbs")) {
                int type = Integer.valueOf(msg);
                Log.i("MessageBbsFragment","收到信息"+type);
                // The list is cleared without notifying the adapter; the page-1 response calls
                // notifyDataSetChanged whether it has rows or not.
                mLists.clear();
                pageNum = 1;
                // Reloads with an empty keyword and clears the keyWord field, so a later
                // load-more stays unfiltered too.
                keyWord = "";
                mMessageBBsPresenter.getMessage("", flag, pageNum, pageCount);
            }
        }
    }
    @Override
    protected void getForRefresh() {
        keyWord = "";
        onRefresh();
    }
    @Override
    protected void getForKeyWord(String keyWord) {
        // Stores the search term so later load-more pages keep the same filter; the list is not
        // cleared here, so the old rows stay until the page-1 response replaces them.
        this.keyWord = keyWord.toString();
        pageNum = 1;
        netWork(this.keyWord, flag, pageNum, pageCount);
    }
}
