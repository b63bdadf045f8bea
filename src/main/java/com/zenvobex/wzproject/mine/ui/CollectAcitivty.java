/*
 * Shows the user's collected items in a paged pull-to-refresh list. Pages are requested through
 * CollectPresenter, and results come back through the CollectView callbacks. mLists is shared with
 * the adapter: showCollectData appends each page to it, while onRefresh and the EventBus handler
 * clear it and restart from page 1. Tapping a row opens a detail screen chosen by the item's
 * favorite type. Tapping its image sends a collectContent request, and flag keeps a second request
 * from starting until showIsCollect answers.
 */
package com.zenvobex.wzproject.mine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity;
import com.zenvobex.wzproject.mine.adapter.CollectAdapter;
import com.zenvobex.wzproject.mine.model.CollectModel;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.mine.presenter.CollectPresenter;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MessageBBsDetialActivity;
import com.zenvobex.wzproject.work.ui.activity.MessageProgressDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.OutgoingDetailActivity;
import com.zenvobex.wzproject.work.view.CollectView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class CollectAcitivty extends BaseActivity implements CollectView, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * The same list instance is handed to CollectAdapter, so every change here is followed by
     * notifyDataSetChanged to reach the screen.
     */
    private ArrayList<CollectModel> mLists = new ArrayList<>();
    private CollectAdapter mAdapter;
    private CollectPresenter mPresenter;
    /**
     * This is a 1-based page index: onLoadMore increments it and onRefresh resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Page size sent unchanged with every list request.
     */
    private int pageCount = 20;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    /**
     * Guards the image-click request: 1 means idle, 0 means a collectContent call is outstanding,
     * and showIsCollect sets it back to 1 after a "true" or "false" reply.
     */
    private int flag = 1;

    @Override
    protected void initViewAndEvents() {
        // initView runs before initPresenter so that the adapter, list view and empty-state
        // controller exist before page 1 is requested and its result reaches showCollectData.
        initTitle();
        initView();
        initPresenter();
    }

    /**
     * presenter
     */

    private void initPresenter() {
        mPresenter = new CollectPresenter(this, this);
        // The first page is requested as soon as the presenter exists, with pageNum still 1.
        mPresenter.getCollectList(pageNum, pageCount);
    }

    /**
     * init
     */

    private void initView() {
        // Starting from an empty list keeps the adapter contents consistent with pageNum being 1.
        mLists.clear();
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        // The controller draws the empty state over mLayout when page 1 comes back with no items.
        mController = new VaryViewHelperController(mLayout);
        mRecyclerView.setLinearLayout();
        // Enabling both directions makes the view call onRefresh on pull-down and onLoadMore at
        // the bottom.
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mAdapter = new CollectAdapter(this, mLists);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickLister(new CollectAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setForEvent(position);
            }
        });

        mAdapter.setOnImageViewClickLister(new CollectAdapter.OnImageViewClickLister() {
            @Override
            public void onImageClick(int position) {
                // position indexes mLists directly, so it must refer to a row that is still in the
                // list.
                CollectModel model = mLists.get(position);
                // A missing name is sent as an empty string instead.
                String favoriteName = TextUtils.isEmpty(model.getFavoriteName()) ? "" : model.getFavoriteName();
                // While flag is 0 a request is already out, so extra taps do nothing; for example,
                // two quick taps send one request.
                if (flag == 1) {
                    flag = 0;
                    // flag has just been set to 0, so this call always passes 0 as its last
                    // argument.
                    mPresenter.collectContent(model.getFavoriteId(), model.getFavoriteType(), favoriteName, "", "", flag);
                }
            }
        });

    }

    /*
    set click event
     */
    private void setForEvent(int position) {
        // getFavoriteType must be non-null, because equals is called on it in each branch.
        CollectModel model = mLists.get(position);
        //进程id
        String processId;
        // processId falls back to an empty string so the bundles below never carry null for it.
        if (TextUtils.isEmpty(model.getProcessId())) {
            processId = "";
        } else {
            processId = model.getProcessId();
        }
        // The workItemId extra falls back to the process id when the model has no work item id.
        String workItemId = TextUtils.isEmpty(model.getWorkItemId()) ? processId : model.getWorkItemId();
        // Routing uses an exact match on the type string, and a type that matches none of the five
        // branches opens nothing. This branch and the third share the same bundle shape, with flag
        // 5 and a title.
        if (model.getFavoriteType().equals("电子公告")) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 5);
            bundle.putString("id", model.getFavoriteId());
            bundle.putString("workItemId", workItemId);
            bundle.putString("processId", processId);
            bundle.putString("title",model.getFavoriteName());
            IntentUtils.switchActivity(this, MessageBBsDetialActivity.class, bundle);
        } else if (model.getFavoriteType().equals("工作进度")) {
            // This branch sends only the id, as a single extra.
            IntentUtils.switchActivity(this, MessageProgressDetailActivity.class, "id", model.getFavoriteId());
        } else if (model.getFavoriteType().equals("工作动态")) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 5);
            bundle.putString("id", model.getFavoriteId());
            bundle.putString("workItemId", workItemId);
            bundle.putString("processId", processId);
            bundle.putString("title", model.getFavoriteName());
            IntentUtils.switchActivity(this, TrandDetailActivity.class, bundle);
        } else if (model.getFavoriteType().equals("发文")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "collect");
            bundle.putString("id", model.getFavoriteId());
            bundle.putString("workItemId", workItemId);
            // This branch and the next put the raw getProcessId value, which may be null or empty,
            // not the defaulted processId. They also send a fixed "collect" tag and an empty
            // isOverTime.
            bundle.putString("processId", model.getProcessId());
            bundle.putString("isOverTime", "");
            IntentUtils.switchActivity(this, OutgoingDetailActivity.class, bundle);
        } else if (model.getFavoriteType().equals("收文")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "collect");
            bundle.putString("id", model.getFavoriteId());
            bundle.putString("workItemId", workItemId);
            bundle.putString("processId", model.getProcessId());
            bundle.putString("isOverTime", "");
            IntentUtils.switchActivity(this, IncomeDetailActivity.class, bundle);
        }


    }

    private void initTitle() {
        titleName.setText(getString(R.string.self_collect));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_self_collect;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // onChangeDay depends on this returning true to be bound to EventBus.
        return true;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showIsContentCollect(String sucess) {
    }


    @Override
    public void showIsCollect(String sucess) {
        // Only the exact replies "true" and "false" are acted on.
        if (sucess.equals("true")) {
            // The reload and toast happen only when the reply answers an image-click request, that
            // is, when flag is 0.
            if (flag == 0) {
                // onRefresh clears before reloading, which is required because showCollectData
                // appends to the list.
                onRefresh();
                ToastUtils.showToastShort(this, "取消关注");
            }
            flag = 1;
        } else if (sucess.equals("false")) {
            ToastUtils.showToastShort(this, "提交失败");
            flag = 1;
        }
    }

    @Override
    public void showCollectData(ArrayList<CollectModel> mList) {
        // The page is appended even when it is empty, but the adapter is notified only for a
        // non-empty page.
        mLists.addAll(mList);
        if (mList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // The empty state appears only when page 1 is empty. For example, if page 1 gives 20
            // items and page 2 gives 0, the 20 rows stay visible.
            if (pageNum == 1) {
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
        // This ends the pull or load-more animation in every case.
        mRecyclerView.setPullLoadMoreCompleted();

    }

    @Override
    public void onRefresh() {
        mLists.clear();
        // The adapter is told about the cleared list right away so it stops showing rows that no
        // longer exist while page 1 loads.
        mAdapter.notifyDataSetChanged();
        pageNum = 1;
        mPresenter.getCollectList(pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the first load-more after page 1 asks for page
        // 2.
        pageNum++;
        mPresenter.getCollectList(pageNum, pageCount);
    }

    /*
     reload the list from the first page on a successful event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(EventModel event) {
        // A successful event reloads from page 1; onRefresh clears the list first because results
        // append.
        if (event.isSuccess()) {
            onRefresh();
        }
    }

}
