/*
 * A paged, searchable list of read-box entries, 20 a page, backed by mModles and shown through
 * ReadBoxAdapter. pageNum and keyWord are shared across all requests. Refresh, search and the
 * first load start at page 1, load-more adds one page, and showList clears the list only when the
 * answer is for page 1. A failed request rolls pageNum back. Tapping an entry opens
 * ReadBoxDetailActivity with that entry's ids. A "read" event from EventBus reloads from page 1.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.ReadBoxAdapter;
import com.zenvobex.wzproject.work.model.ReadBoxModel;
import com.zenvobex.wzproject.work.presenter.ReadBoxPresenter;
import com.zenvobex.wzproject.work.view.ReadBoxView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 阅件箱
 */
public class ReadBoxAvtivity extends BaseSearchActivity implements ReadBoxView, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private VaryViewHelperController mController;
    private PullLoadMoreRecyclerView mRecyclerView;
    private ArrayList<ReadBoxModel> mModles = new ArrayList<>();
    private ReadBoxPresenter mPresenter;
    private ReadBoxAdapter mAdapter;
    private LinearLayout mLayout;
    private String keyWord = "";
    /**
     * One-based page index of the last request; showList and netWorkError both depend on it.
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
        mPresenter = new ReadBoxPresenter(this, this);
        netWork(keyWord, pageNum, pageCount);
    }

    private void netWork(String keyWord, int pageNum, int pageCount) {
        mPresenter.getReadList(keyWord, pageNum, pageCount);
    }

    private void initView() {
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        // Both pull-to-refresh and load-more are on; they call onRefresh and onLoadMore.
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        // mModles is the adapter's backing list, so it is changed in place and never replaced.
        mModles.clear();
        mAdapter = new ReadBoxAdapter(this, mModles);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new ReadBoxAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mModles directly, so the list must not change between
                // binding and the click.
                ReadBoxModel model = mModles.get(position);
                Bundle bundle = new Bundle();
                // Flag 5 and the ids from the entry are handed to the detail screen in a bundle.
                bundle.putInt("flag", 5);
                bundle.putString("id", model.getId());
                bundle.putString("docId", model.getDocId());
                bundle.putString("processId", model.getProcessInstanceId());
                bundle.putString("type", model.getType());
                IntentUtils.switchActivity(ReadBoxAvtivity.this, ReadBoxDetailActivity.class, bundle);
            }
        });

    }

    private void initTitle() {
        titleName.setText("阅件箱");

    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_read_box;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true so that onChangeDay receives events.
        return true;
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
    public void netWorkError() {
        // Undoes the page step from onLoadMore so the next load-more asks for the same page again.
        // Example: page 3 loaded, load-more asks for 4, it fails, pageNum goes back to 3. It never
        // drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
        mController.showError(getString(R.string.loading_net_error), null);
    }

    @Override
    public void showIsSuccess(String s) {

    }

    @Override
    public void showList(ArrayList<ReadBoxModel> mList) {
        // A page-1 answer replaces the list; later pages are appended.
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
            // The empty view is shown only when page 1 came back empty. An empty later page just
            // stops the loading footer.
            if (pageNum == 1) {
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }

        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onRefresh() {
        // The list is cleared and redrawn at once so old rows don't stay on screen while the new
        // page loads.
        mModles.clear();
        mAdapter.notifyDataSetChanged();
        pageNum = 1;
        netWork(keyWord, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // netWorkError undoes this step if the request fails.
        pageNum++;
        netWork(keyWord, pageNum, pageCount);
    }


    @Override
    protected void getForRefresh() {
        // A refresh from the search bar drops the keyword, so the whole list comes back.
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String keyWord) {
        this.keyWord = keyWord.toString();
        // Goes back to page 1 so that showList replaces the old results.
        pageNum = 1;
        netWork(this.keyWord, pageNum, pageCount);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(EventModel eventModel) {
        // Only events of type "read" reload the list; it restarts from page 1 with the current
        // keyword.
        if (eventModel.getType().equals("read")) {
            onRefresh();
        }
    }
}
