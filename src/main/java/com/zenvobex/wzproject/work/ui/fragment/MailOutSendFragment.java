/*
 * Shows a paged, searchable list of eMailOutModel items that are requested with flag "1", using
 * the same eMailOutPresenter and eMailOutView contract as the other out-mail list. netWork is the
 * only way requests are sent, and keyWord and pageNum carry the query between the lifecycle,
 * pull-to-refresh, load-more, search and event-bus entry points. showMailList merges each reply
 * into mLists, replacing the rows for page 1 and appending them otherwise. The
 * VaryViewHelperController shows loading and empty states over the root layout. Tapping a row
 * opens eMailOutDetailActivity with the item id and the flag, and leaves the model unchanged.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.login.model.RepeatNameModel;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.eMailOutAdapter;
import com.zenvobex.wzproject.work.model.MailAddModel;
import com.zenvobex.wzproject.work.model.eMailOutModel;
import com.zenvobex.wzproject.work.presenter.eMailOutPresenter;
import com.zenvobex.wzproject.work.ui.activity.eMailOutDetailActivity;
import com.zenvobex.wzproject.work.view.eMailOutView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 发件箱
 */
public class MailOutSendFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, eMailOutView {
    /**
     * 布局LinearLayout
     */
    private LinearLayout mLayout;

    /**
     * RecyclerView
     */
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * Reads from mLists, which this fragment mutates and then reports with notifyDataSetChanged.
     */
    private eMailOutAdapter mAdapter;

    /**
     * 位置
     */
    private int position;
    /**
     * 搜索关键字段
     */
    private String keyWord = "";
    /**
     * Goes into every list request and into the detail activity's "flag" extra.
     */
    private String flag = "1";
    /**
     * 分页 第几页  pageNum 显示多少条记录  pageCount
     */
    private int pageNum = 1, pageCount = 20;
    private ArrayList<eMailOutModel> mLists = new ArrayList();
    
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_email_send;
    }


    @Override
    protected boolean isBindEventBusHere() {
        // True lets the base fragment bind this fragment to the event bus so that onChangeDay can
        // receive strings.
        return true;
    }


    @Override
    protected void findViewById(View view) {
        mLayout = view.findViewById(R.id.layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        // Enabling refresh and load-more makes the listener below the path to onRefresh and
        // onLoadMore.
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        // Gives showProgress, hideProgress and showMailList a place to draw the loading and empty
        // states over the root layout.
        mController = new VaryViewHelperController(mLayout);

        mLists.clear();
        // The adapter is created over mLists, which starts empty here, so nothing is shown until
        // the first showMailList.
        mAdapter = new eMailOutAdapter(getActivity(), mLists, 2);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new eMailOutAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used as an index into mLists, so the adapter must list the rows in
                // mLists order.
                eMailOutModel model = mLists.get(position);
                IntentUtils.switchActivity(getActivity(), eMailOutDetailActivity.class, "mailid", model.getMailItemId(), "flag", flag);
            }
        });
    }


    private void netWork(String keyword, String flag, int pageNum, int pageSiz) {
        // mPresenter must already exist, which means onInitData must have run. Replies return
        // through the eMailOutView callbacks.
        mPresenter.getMailList(keyword, flag, pageNum, pageSiz);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String day) {
        // Reacts only to "true" or "1", so a posted "0" is meant for a different list. The search
        // term is cleared before the full refresh.
        if (day.equals("true") || day.equals("1")) {
            keyWord = "";
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Emptying the rows first means the view shows nothing old while page 1 is requested.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, so the reply replaces the rows instead of being appended.
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // For example, with 20 rows per page and pages 1 and 2 loaded, this requests page 3 and
        // showMailList appends it.
        pageNum += 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    private VaryViewHelperController mController;
    private eMailOutPresenter mPresenter;


    @Override
    protected void onInitData() {
        // netWork dereferences mPresenter, so this has to run before the first onResume or
        // refresh.
        mPresenter = new eMailOutPresenter(getActivity(), this);
    }

    @Override
    public void showProgress() {
        // Shows the loading message over the layout while the presenter works; hideProgress
        // restores the content.
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void addSuccess(MailAddModel model) {

    }

    @Override
    public void showIsSuccess(String success) {

    }

    @Override
    public void showMailDetail(eMailOutModel model) {

    }

    @Override
    public void showSuccess(RepeatNameModel model) {

    }

    @Override
    public void showMailList(ArrayList<eMailOutModel> lists) {
        if (pageNum == 1) {
            // For page 1 the old rows are dropped first, so a resume or search shows only the new
            // reply.
            mLists.clear();
        }
        mLists.addAll(lists);
        // For example, an empty page 2 after 20 rows keeps the first branch, because mLists still
        // holds 20. The toast is reached only when a later page arrives while mLists is empty.
        if (mLists.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        } else {
            ToastUtils.showToastShort(getActivity(), "已加载全部");
        }
        // Runs after every branch, so the pull or load-more indicator always stops.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected void getForRefresh() {
        // Clears the search so that onRefresh reloads page 1 without a filter.
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String keyword) {
        // keyword must not be null. The old rows stay visible until the page 1 reply replaces them
        // in showMailList.
        keyWord = keyword.toString();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }


}
