/*
 * Lists SMS messages page by page, with pull-to-refresh, load-more and keyword search.
 * SMSMessagePresenter.getSMSList is called with the keyword, page number, page size and 0, and its
 * results come back through showSMSList, which replaces the list on page 1 and appends otherwise.
 * Refresh, search and a "true" String event on the bus all restart from page 1, while load-more
 * moves to the next page. Tapping a row opens the detail screen with that row's model, and the add
 * button opens a compose screen found by class name.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.SMSmessageAdapter;
import com.zenvobex.wzproject.work.model.SMSmessageModel;
import com.zenvobex.wzproject.work.presenter.SMSMessagePresenter;
import com.zenvobex.wzproject.work.view.SMSmessageView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 手机短信发送
 */
public class MessageActivity extends BaseSearchActivity implements SMSmessageView, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private PullLoadMoreRecyclerView mListView;
    private SMSmessageAdapter mAdapter;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private String keyWord = "";
    //数据
    private SMSMessagePresenter mPresenter;
    private ArrayList<SMSmessageModel> mLists = new ArrayList<>();
    /**
     * Paging starts at page 1, with 20 messages per request.
     */
    private int pageNum = 1;
    private int pageCount = 20;

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initPresenter();
    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_message;
    }
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
    private void initPresenter() {
        mPresenter = new SMSMessagePresenter(this, this);
        mPresenter.getSMSList(keyWord, pageNum, pageCount, 0);
    }

    private void initView() {
        mLayout = findViewById(R.id.layout);
        mListView = findViewById(R.id.recycler_view);
        mController = new VaryViewHelperController(mLayout);
        mListView.setLinearLayout();
        mListView.setIsLoadMore(true);
        mListView.setIsRefresh(true);
        mListView.setFooterViewText("正在加载中...");
        mListView.setOnPullLoadMoreListener(this);
        // The click handler reads mLists at the clicked position, so the adapter rows must stay in
        // step with mLists.
        mAdapter = new SMSmessageAdapter(this, mLists, 0);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new SMSmessageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SMSmessageModel model = mLists.get(position);
                IntentUtils.switchActivity(MessageActivity.this, MessageDetailActivity.class, "sms", model);
            }
        });
    }

    private void initTitle() {
        titleName.setText(getString(R.string.work_message));
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.add));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The compose screen is resolved by name at run time; a missing class prints
                    // the trace and opens nothing.
                    Class c = Class.forName("com.bellelin.im.personSelectActivity.MessageAddActivity");
                    IntentUtils.switchActivity(MessageActivity.this,c);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showIsSuccess(String s) {

    }

    @Override
    public void showSMSList(ArrayList<SMSmessageModel> models) {
        // Page 1 replaces the rows and every later page is appended; for example, pages 1 and 2 of
        // 20 each give 40 rows.
        if (pageNum==1){
            mLists.clear();
        }
        mLists.addAll(models);
        // Rows restore the list and notify the adapter. An empty first page notifies it and shows
        // the empty view, while an empty later page changes nothing and stays on the same page
        // number.
        if (mLists.size()>0){
            mController.restore();
            mAdapter.notifyDataSetChanged();
        }else if (pageNum==1){
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty),null);
        }
        // Ends the refresh or load-more indicator on every response, empty or not.
        mListView.setPullLoadMoreCompleted();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeMessage(String str) {
        // Only the exact string "true" clears the keyword and reloads from page 1.
        if (str.equals("true")) {
            keyWord = "";
            onRefresh();
        }
    }

    /*------------------分页---------------------*/
    @Override
    public void onRefresh() {
        pageNum = 1;
        // The list is cleared, and the adapter told, before the response arrives.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.getSMSList(keyWord, pageNum, pageCount, 0);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so after page 1 the next call asks for
        // page 2.
        pageNum++;
        mPresenter.getSMSList(keyWord, pageNum, pageCount, 0);
    }
/*---------------------搜索框----------------------*/
    @Override
    protected void getForRefresh() {
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String s) {
        // Search restarts at page 1 without clearing now; showSMSList clears the rows when that
        // first page arrives.
        keyWord = s.toString();
        pageNum = 1;
        mPresenter.getSMSList(keyWord, pageNum, pageCount, 0);
    }
}
