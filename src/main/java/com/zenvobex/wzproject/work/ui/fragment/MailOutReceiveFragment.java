/*
 * Shows a paged, searchable list of eMailOutModel items that are requested with flag "0". Every
 * load goes through netWork to eMailOutPresenter, which answers through the eMailOutView
 * callbacks, mainly showMailList. The fields keyWord and pageNum are the request state. onResume,
 * pull-to-refresh, load-more, search and the event-bus handler each set that state before they
 * call netWork. A page 1 reply replaces the rows and a later page appends to them, while the
 * VaryViewHelperController over the root layout shows the loading and empty states. Tapping a row
 * sets its status to 1 and opens eMailOutDetailActivity.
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

public class MailOutReceiveFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, eMailOutView {
    /**
     * 布局LinearLayout
     */
    private LinearLayout mLayout;

    /**
     * RecyclerView
     */
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * Built in findViewById over mLists, and every change to mLists is followed by
     * notifyDataSetChanged so the rows stay in step with the list.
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
    private boolean isKeyword = false;
    /**
     * Sent unchanged with every list request, and passed to the detail activity as the "flag"
     * extra.
     */
    private String flag = "0";
    /**
     * 分页 第几页  pageNum 显示多少条记录  pageCount
     */
    private int pageNum = 1, pageCount = 20;
    /**
     * Holds the rows currently shown. showMailList clears it for page 1 and appends to it for any
     * later page.
     */
    private ArrayList<eMailOutModel> mLists = new ArrayList();


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_email_receive;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true lets the base fragment bind this fragment to the event bus, which is how
        // onChangeDay receives posted strings.
        return true;
    }


    @Override
    protected void findViewById(View view) {
        mLayout = view.findViewById(R.id.layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        // Both refresh and load-more are switched on, so the listener set below receives onRefresh
        // and onLoadMore.
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        // Wraps the root layout so that loading and empty states can be shown over it and later
        // restored.
        mController = new VaryViewHelperController(mLayout);

        mLists.clear();
        mAdapter = new eMailOutAdapter(getActivity(), mLists, 1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new eMailOutAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's position indexes mLists directly, so the adapter rows must stay in
                // the same order as mLists.
                eMailOutModel model = mLists.get(position);
                // The status is changed on the in-memory model, and the notifyDataSetChanged below
                // redraws the row with it once the detail screen is launched.
                model.setStatus(1);
                IntentUtils.switchActivity(getActivity(), eMailOutDetailActivity.class, "mailid", model.getMailItemId(), "flag", flag);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private void netWork(String keyword, String flag, int pageNum, int pageSiz) {
        // Needs mPresenter from onInitData, and the presenter reports back through the
        // eMailOutView callbacks rather than through a return value.
        mPresenter.getMailList(keyword, flag, pageNum, pageSiz);
    }

    @Override
    public void onResume() {
        super.onResume();
        // keyWord is kept, so a search entered earlier is run again from page 1 when the fragment
        // returns.
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String day) {
        // Only "true" and "0" trigger a reload, so a posted "1" is ignored here. Unlike onRefresh,
        // this path does not clear the rows first; the page 1 reply replaces them in showMailList.
        if (day.equals("true") || day.equals("0")) {
            pageNum = 1;
            keyWord = "";
            netWork(keyWord, flag, pageNum, pageCount);
        }
    }


    @Override
    public void onRefresh() {
        pageNum = 1;
        isKeyword = false;
        // Clearing and notifying before the request empties the view at once, so the old rows are
        // gone before the new page arrives.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 are shown, pageNum becomes 3 and that reply is appended
        // to the 40 rows already held.
        pageNum += 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }


    private VaryViewHelperController mController;

    private eMailOutPresenter mPresenter;


    @Override
    protected void onInitData() {
        // Must run before any netWork call, because netWork dereferences mPresenter.
        mPresenter = new eMailOutPresenter(getActivity(), this);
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
        // Page 1 replaces the list, later pages append. onResume reloads from page 1, so a
        // resume replaces the list rather than appending the current page again.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(lists);
        // For example, page 1 with 0 rows shows the empty view. Page 3 with 0 rows after 40 are
        // shown takes the first branch, because mLists still holds 40. So the toast appears only
        // when a later page comes back while mLists is empty.
        if (mLists.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        } else {
            ToastUtils.showToastShort(getActivity(), "已加载全部");
        }

        // Reached on every branch, so the refresh or load-more indicator always stops.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected void getForRefresh() {
        // Drops the search term so that onRefresh reloads page 1 of the unfiltered list.
        keyWord = "";
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String keyword) {
        // keyword must not be null. The rows are not cleared here; the page 1 reply replaces them
        // in showMailList.
        keyWord = keyword.toString();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }
}
