/*
 * Shows a paged, searchable list of sent SMS messages, using the same screen as the received list
 * but with box flag 1. initView wires up the list and adapter, and onInitData creates the
 * presenter and fetches page 1. Each reply goes through showSMSList into mLists, the list the
 * adapter also reads. Refresh, load-more, keyword search and a String EventBus event "true" all
 * fetch again with the current keyWord, pageNum and flag.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.SMSmessageAdapter;
import com.zenvobex.wzproject.work.model.SMSmessageModel;
import com.zenvobex.wzproject.work.presenter.SMSMessagePresenter;
import com.zenvobex.wzproject.work.ui.activity.MessageDetailActivity;
import com.zenvobex.wzproject.work.view.SMSmessageView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/***
 * 已发信息
 */

public class SMSsendFragment extends BaseSearchFragment implements SMSmessageView, PullLoadMoreRecyclerView.PullLoadMoreListener {

    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mListView;
    private SMSMessagePresenter mPresenter;
    private VaryViewHelperController mController;
    /**
     * Value 1 goes to the presenter and into the "flag" detail extra, while the adapter is given
     * its own literal 1, so keep the two the same.
     */
    private int flag = 1;
    private SMSmessageAdapter mAdapter;
    private String keyWord = "";
    /**
     * The adapter keeps a reference to this exact list, so updates must change it in place.
     */
    private ArrayList<SMSmessageModel> mLists = new ArrayList<SMSmessageModel>();
    /**
     * The page counter starts at 1. Refresh and search set it back to 1, load-more adds one, and
     * showSMSList uses it to replace or append.
     */
    private int pageNum = 1;
    private int pageCount = 20;

    @Override
    protected void findViewById(View rootView) {
        initView(rootView);
    }

    private void initView(View rootView) {
        mLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        mListView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
        mController = new VaryViewHelperController(mLayout);
        mListView.setLinearLayout();
        mListView.setIsLoadMore(true);
        mListView.setIsRefresh(true);
        mListView.setFooterViewText("正在加载中...");
        mListView.setOnPullLoadMoreListener(this);
        mAdapter = new SMSmessageAdapter(getActivity(), mLists, 1);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new SMSmessageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps straight into mLists because the adapter renders that list row
                // for row.
                SMSmessageModel model = mLists.get(position);
                // The detail screen receives the flag as the string "1".
                IntentUtils.switchActivity(getActivity(), MessageDetailActivity.class, "sms", model, "flag", flag + "");
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_income;//layout复用
    }

    @Override
    protected void onInitData() {
        mLists.clear();
        initPresenter();
    }

    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mPresenter = new SMSMessagePresenter(getActivity(), this);
        // The first fetch uses an empty keyword and page 1.
        mPresenter.getSMSList(keyWord, pageNum, pageCount, flag);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showIsSuccess(String isSuccess) {

    }

    @Override
    public void showSMSList(ArrayList<SMSmessageModel> list) {//短信列表。。
        // A page-1 reply replaces the list and higher pages append. For example, 20 items then 7
        // items gives 27 rows.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(list);
        if (mLists.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else {
            // The empty view only appears for an empty first page, and an empty later page leaves
            // the current rows untouched.
            if (pageNum == 1) {
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
        // Runs on every reply, ending the pull or load-more indicator.
        mListView.setPullLoadMoreCompleted();
    }

    //收到 "true" 事件时清空关键字并刷新列表
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeMessage(String message) {
        // Every String posted on the bus arrives here, but only "true" clears the search and
        // reloads.
        if (message.equals("true")) {
            keyWord = "";
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // Clearing and notifying before the request drops stale rows right away.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.getSMSList(keyWord, pageNum, pageCount, flag);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        mPresenter.getSMSList(keyWord, pageNum, pageCount, flag);
    }


    @Override
    protected void getForRefresh() {//调用刷新
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String word) {//输入搜索
        // The old rows stay until the page-1 reply arrives, and showSMSList clears them then.
        keyWord = word.toString();
        pageNum = 1;
        mPresenter.getSMSList(keyWord, pageNum, pageCount, flag);
    }
}
