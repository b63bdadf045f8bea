/*
 * Lists sent electronic-board notices as a paged, pull-to-refresh list that can be filtered by
 * keyword. Requests go through MessageBBsPresenter with the current keyword, page number and page
 * size. Replies come back through the MessageBBsView callbacks. showMessageData replaces the list
 * on page 1 and appends on later pages. networkError undoes the page step that onLoadMore made.
 * Tapping a row opens MessageBBsDetialActivity with flag 5 and the row's ids, and the title-bar
 * action opens WorkBBsActivity.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.MessageBBsAdapter;
import com.zenvobex.wzproject.work.model.MessageBBSDetailModel;
import com.zenvobex.wzproject.work.model.MessageBBSModel;
import com.zenvobex.wzproject.work.presenter.MessageBBsPresenter;
import com.zenvobex.wzproject.work.view.MessageBBsView;

import java.util.ArrayList;

public class MessageBBsAvtivity extends BaseSearchActivity implements MessageBBsView,
        PullLoadMoreRecyclerView.PullLoadMoreListener {
    private MessageBBsPresenter mPresenter;
    private PullLoadMoreRecyclerView mRecyclerView;
    private LinearLayout mLayout;
    private MessageBBsAdapter mAdapter;
    private VaryViewHelperController mController;
    /**
     * The same list object is passed to the adapter and read by the row click handler, so
     * showMessageData and onRefresh change it in place.
     */
    private ArrayList<MessageBBSModel> mModles = new ArrayList<MessageBBSModel>();
    /**
     * The current search filter, where empty means unfiltered; load-more and refresh reuse it so
     * that later pages follow the same search.
     */
    private String keyWord = "";
    /**
     * One-based page index, sent with every request together with the fixed page size of 20.
     */
    private int pageNum = 1;
    private int pageCount = 20;

    @Override
    protected void initViewAndEvents() {

        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new MessageBBsPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads page 1 with no keyword, which drops any search that
        // was active.
        pageNum = 1;
        keyWord = "";
        netWork(keyWord, pageNum, pageCount);
    }

    private void netWork(String key, int pageNum, int pageCount) {
        mPresenter.getMessage(key, pageNum, pageCount);
    }

    private void initView() {
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        mModles.clear();
        mAdapter = new MessageBBsAdapter(this, mModles);
        //给recyclerView 添加adapter
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new MessageBBsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes mModles directly, so the list and the adapter's
                // rows must stay in step.
                MessageBBSModel model = mModles.get(position);
                Bundle bundle = new Bundle();
                // Flag 5 puts the detail screen into its collect mode, where the title action
                // toggles collecting and no processing history is offered.
                bundle.putInt("flag", 5);
                bundle.putString("id", model.getElectronicBoardId());
                bundle.putString("workItemId", model.getWorkItemId());
                bundle.putString("processId", model.getProcessInstanceId());
                bundle.putString("title", model.getTitle());
                IntentUtils.switchActivity(MessageBBsAvtivity.this, MessageBBsDetialActivity.class,
                        bundle);
            }
        });


    }

    private void initTitle() {
        titleName.setText("已发公告");
        titleRightFun1.setText("办理");
        titleRightFun1.setVisibility(View.VISIBLE);

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("888888","&&&&&&");
                IntentUtils.switchActivity(MessageBBsAvtivity.this, WorkBBsActivity.class);
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message_open_bbs;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
        mController.showError(getString(R.string.loading_net_error), null);
        // For example, if a load-more from page 3 to 4 fails, pageNum goes back to 3 and the next
        // load-more asks for page 4 again; it never drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<MessageBBSModel> mList) {
        // First-page results replace the list, and results for later pages are appended.
        if (pageNum == 1) {
            mModles.clear();
        }
        mModles.addAll(mList);
        if (mModles.size() > 0) {
            if (mController != null) {
                mController.restore();
            }

            mAdapter.notifyDataSetChanged();
        } else {
            // The empty state is shown only when the combined list is empty on page 1; an empty
            // later page leaves the screen as it is.
            if (pageNum == 1) {
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
        // Stops the refresh and footer indicators whether or not rows arrived.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageDetail(MessageBBSDetailModel model) {

    }

    @Override
    public void submitMessageOpenData(String result) {

    }

    @Override
    public void onRefresh() {
        // The rows are cleared and redrawn before the request, so stale rows vanish at once; the
        // current keyword is kept.
        mModles.clear();
        mAdapter.notifyDataSetChanged();
        pageNum = 1;
        netWork(keyWord, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is rolled back in networkError if the
        // request fails.
        pageNum++;
        netWork(keyWord, pageNum, pageCount);
    }

    @Override
    protected void getForRefresh() {
        // Unlike onRefresh, this path drops the keyword before reloading.
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String key) {
        keyWord = key.toString();
        // A new search restarts at page 1, so its results replace the list when they arrive.
        pageNum=1;
        netWork(keyWord, pageNum, pageCount);
    }
}
