/*
 * Shows a paged, searchable list of eMailModel items requested with flag "0" through
 * eMailPresenter, and receives replies through the eMailView callbacks. Every load passes through
 * netWork using the shared keyWord and pageNum. onRefresh is the common reset path for
 * pull-to-refresh, search, clearing the search and matching event-bus strings. showMailList
 * replaces or appends rows, and it also restores the layout or shows the empty view, because
 * showProgress and hideProgress do nothing here. Tapping a row sets its read value to "1", redraws
 * the list and opens eMailDetailActivity.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.eMailAdapter;
import com.zenvobex.wzproject.work.model.eMailModel;
import com.zenvobex.wzproject.work.presenter.eMailPresenter;
import com.zenvobex.wzproject.work.ui.activity.eMailDetailActivity;
import com.zenvobex.wzproject.work.view.eMailView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 收件箱
 */
public class MailReceiveFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, eMailView {
    /**
     * 布局LinearLayout
     */
    private LinearLayout mLayout;

    /**
     * RecyclerView
     */
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * Works over mLists, so each change to that list is followed by notifyDataSetChanged.
     */
    private eMailAdapter mAdapter;

    /**
     * 位置
     */
    private int position;
    /**
     * 搜索关键字段
     */
    private String keyWord = "";
    private boolean isKeyword = false;
    /**
     * Sent with each list request and passed to eMailDetailActivity as the "flag" extra.
     */
    private String flag = "0";
    /**
     * 分页 第几页  pageNum 显示多少条记录  pageCount
     */
    private int pageNum = 1, pageCount = 20;
    /**
     * Holds the rows shown. Page 1 replies replace its contents and later pages are appended.
     */
    private ArrayList<eMailModel> mLists = new ArrayList();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_email_receive;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // True lets the base fragment bind this fragment to the event bus that delivers
        // onChangeDay.
        return true;
    }

    @Override
    protected void findViewById(View view) {
        mLayout = view.findViewById(R.id.layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        // The only place the loading layer is used in this list is showMailList, which shows the
        // empty view or restores the content.
        mController = new VaryViewHelperController(mLayout);

        mLists.clear();
        mAdapter = new eMailAdapter(getActivity(), mLists, 1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new eMailAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mLists directly, so the adapter must keep the rows in list
                // order.
                eMailModel model = mLists.get(position);
                // The in-memory model is updated and the list is redrawn before the detail screen
                // opens, so the row shows the new value at once.
                model.setIsRead("1");
                mAdapter.notifyDataSetChanged();
                IntentUtils.switchActivity(getActivity(), eMailDetailActivity.class, "mailid", model.getId(), "flag", flag);
            }
        });
    }

    private void netWork(String keyword, String flag, int pageNum, int pageSiz) {
        // mPresenter comes from onInitData, and results arrive through showMailList.
        mPresenter.getMailList(keyword, flag, pageNum, pageSiz);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String day) {
        // Only "true" and "0" trigger a reload. The search term is cleared, then onRefresh empties
        // the rows and requests page 1.
        if (day.equals("true") || day.equals("0")) {
            keyWord = "";
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing before the request removes the old rows right away, and the page 1 reply fills
        // the list again.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // For example, with two pages of 20 loaded, pageNum becomes 3 and those rows are appended
        // to the 40 already held.
        pageNum += 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    private VaryViewHelperController mController;
    private eMailPresenter mPresenter;

    @Override
    protected void onInitData() {
        // Has to run before any netWork call, because netWork dereferences mPresenter.
        mPresenter = new eMailPresenter(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so the list is replaced rather than
        // appended.
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }


    @Override
    public void showIsSuccess(String success) {

    }

    @Override
    public void showMailDetail(eMailModel model) {

    }

    @Override
    public void showMailList(ArrayList<eMailModel> lists) {
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(lists);
        // restore removes an empty view left by an earlier reply once rows exist. The toast branch
        // is reached only when a later page comes back while mLists is still empty.
        if (mLists.size() > 0) {
            mController.restore();
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        } else {
            ToastUtils.showToastShort(getActivity(), "已加载全部");
        }

        // Stops the refresh or load-more indicator after every reply.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected void getForRefresh() {
        // Drops the search term before onRefresh reloads page 1 of the whole list.
        keyWord = "";
        onRefresh();

    }

    @Override
    protected void getForKeyWord(String keyword) {
        // keyword must not be null. onRefresh clears the rows and requests page 1 filtered by it.
        keyWord = keyword.toString();
        onRefresh();
    }
}
