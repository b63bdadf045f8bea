/*
 * Shows a paged, searchable list of meetings requested from MeetingPresenter with flag 1, inside a
 * pull-to-refresh RecyclerView. onInitData creates the presenter and loads page 1.
 * Pull-to-refresh, the search callbacks and a "true" event-bus string all restart at page 1, and
 * load-more requests the next page. The presenter answers through showMeetingtList or
 * netWorkError, which read pageNum to decide whether to replace or append rows and whether to roll
 * the page back. keyWord is sent with every request: a search sets it and the refresh paths clear
 * it.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.MeetingAdapter;
import com.zenvobex.wzproject.work.model.MeetingDetailModel;
import com.zenvobex.wzproject.work.model.MeetingListModel;
import com.zenvobex.wzproject.work.presenter.MeetingPresenter;
import com.zenvobex.wzproject.work.ui.activity.MeetingDetailActivity;
import com.zenvobex.wzproject.work.view.MeetingView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class MeetingJoinFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, MeetingView {
    /**
     * Shows the error or empty placeholder over mLayout and restores the content once rows arrive.
     */
    private VaryViewHelperController mController;//状态管理
    private PullLoadMoreRecyclerView mRecyclerView;
    private LinearLayout mLayout;

    private MeetingAdapter mAdapter;

    private String keyWord = "";
    private boolean isKeyword = false;
    /**
     * This same list instance is handed to the adapter and is only changed in place through clear
     * and addAll, so notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<MeetingListModel> mLists = new ArrayList<MeetingListModel>();

    private MeetingPresenter mMeetingPresenter;
    /**
     * Sent with every list request and passed on to the detail screen; the originate fragment uses
     * 0 instead.
     */
    private int flag = 1;
    /**
     * Pages are 1-based and hold pageCount rows each, so page 3 covers rows 41 to 60.
     */
    private int pageNum = 1;
    private int pageCount = 20;

    @Override
    protected void findViewById(View rootView) {
        mLayout = (LinearLayout) rootView.findViewById(R.id.layout);

        mRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);

        mController = new VaryViewHelperController(mLayout);

        // Empties any rows left from an earlier view, so the new adapter starts empty.
        mLists.clear();

        mAdapter = new MeetingAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new MeetingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mLists directly, so it is correct only while the adapter
                // shows exactly this list.
                MeetingListModel model = mLists.get(position);
                // flag + "" turns the int into a string extra, e.g. "1".
                IntentUtils.switchActivity(getActivity(), MeetingDetailActivity.class, "meetId", model.getMeetId(), "flag", flag + "", "tag", "0");
            }
        });

    }

    //网络请求
    private void netWork(String keyWord, int flag, int pageNum, int pageCount) {
        // mMeetingPresenter exists only after onInitData; the reply comes back through
        // showMeetingtList or netWorkError.
        mMeetingPresenter.getMeetingList(keyWord, flag, pageNum, pageCount);
    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_meeting_originate;
    }

    @Override
    protected void onInitData() {
        mMeetingPresenter = new MeetingPresenter(getActivity(), this);
        //首次进入加载数据
        netWork(keyWord, flag, pageNum, pageCount);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Clearing and notifying before the request empties the screen at once instead of leaving
        // stale rows during the reload.
        pageNum = 1;
        isKeyword = false;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    //上啦加载更多
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request; netWorkError rolls it back if the
        // request fails.
        pageNum++;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void netWorkError() {
        // Shows the error placeholder even when earlier pages are already on screen.
        mController.showError(getString(R.string.loading_error), null);
        mRecyclerView.setPullLoadMoreCompleted();
        // Undoes the increment from onLoadMore: if loading page 3 fails, pageNum returns to 2 and
        // the next load-more asks for 3 again. Page 1 is never lowered to 0.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void showMeetingtList(ArrayList<MeetingListModel> mList) {
        // Page 1 replaces the list and later pages append, e.g. two pages of 20 give 40 rows.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        // The check uses the accumulated list. An empty later page therefore keeps the existing
        // rows, and the empty placeholder appears only when page 1 returns nothing.
        if (mLists.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
        // Ends the refresh or load-more indicator in every branch.
        mRecyclerView.setPullLoadMoreCompleted();
    }


    @Override
    public void showMeetingDetail(MeetingDetailModel models) {
    }


    //刷新回调
    @Override
    protected void getForRefresh() {
        keyWord = "";
        onRefresh();
    }

    //搜索回调
    @Override
    protected void getForKeyWord(String s) {
        // Unlike onRefresh, the old rows stay visible until the reply for page 1 replaces them.
        keyWord = s.toString();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }

    //刷新回调
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(String str) {
        // Any String posted on the bus arrives here; only "true" causes a reload with the keyword
        // cleared.
        if (str.equals("true")) {
            keyWord = "";
            onRefresh();
        }
    }

}
