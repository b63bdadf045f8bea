/*
 * Shows a paged, searchable list of meetings requested from MeetingPresenter with flag 0, inside a
 * pull-to-refresh RecyclerView. onInitData creates the presenter and loads page 1.
 * Pull-to-refresh, the search callbacks and a "true" event-bus string restart at page 1, and
 * load-more fetches the next page. Replies arrive in showMeetingtList or netWorkError, which use
 * pageNum to choose between replacing and appending rows and to undo a failed page step. keyWord
 * is carried into every request until a refresh clears it.
 */
package com.zenvobex.wzproject.work.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class MeetingOriginateFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, MeetingView {
    /**
     * Swaps mLayout between its content and the empty or error placeholders.
     */
    private VaryViewHelperController mController;//状态管理

    private PullLoadMoreRecyclerView mRecyclerView;
    private LinearLayout mLayout;
    private RelativeLayout mEtLayout, mTvLayout;
    private EditText mEditText;
    private ImageView mImageView;
    private MeetingAdapter mAdapter;

    private String keyWord = "";
    private boolean isKeyword = false;
    /**
     * The adapter is given this same instance, and the list is only cleared or appended in place
     * so notifyDataSetChanged reflects each change.
     */
    private ArrayList<MeetingListModel> mLists = new ArrayList<MeetingListModel>();

    private MeetingPresenter mMeetingPresenter;
    /**
     * Sent with each list request and forwarded to the detail screen as a string.
     */
    private int flag = 0;
    private int pageNum = 1;
    /**
     * Rows per request; page n covers rows (n-1)*20+1 to n*20.
     */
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

        // Drops rows from any earlier view before the adapter is built on this list.
        mLists.clear();
        mAdapter = new MeetingAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickLister(new MeetingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position maps straight into mLists, which the adapter displays.
                MeetingListModel model = mLists.get(position);
                // The detail screen gets the meeting id, this fragment's flag as a string ("0")
                // and tag "0".
                IntentUtils.switchActivity(getActivity(), MeetingDetailActivity.class, "meetId", model.getMeetId(), "flag", flag + "", "tag", "0");
            }
        });

    }

    //网络请求
    private void netWork(String keyWord, int flag, int pageNum, int pageCount) {
        // The presenter must already exist, which onInitData ensures; the results arrive through
        // the MeetingView callbacks below.
        mMeetingPresenter.getMeetingList(keyWord, flag, pageNum, pageCount);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String str) {
        // Reloads page 1 with an empty keyword, as a pull to refresh does.
        if (str.equals("true")) {
            keyWord = "";
            onRefresh();
        }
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
        pageNum = 1;
        isKeyword = false;
        // Empties the visible list before reloading, so no stale rows show while page 1 is
        // fetched.
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    //上啦加载更多
    @Override
    public void onLoadMore() {
        // Incremented before the request; netWorkError steps it back on failure.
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
        // A failed load-more of page 4 sets pageNum back to 3, so the next attempt requests page 4
        // again. Page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        // The error placeholder is shown whichever page failed.
        mController.showError(getString(R.string.loading_net_error), null);
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMeetingtList(ArrayList<MeetingListModel> mList) {
        // Page 1 replaces the list and later pages are added after the existing rows.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        // The branch looks at the page just received, not the whole list. An empty page after the
        // first leaves the rows and the view unchanged, and an empty first page shows the empty
        // placeholder.
        if (!mList.isEmpty() && mList != null) {
            if (mController != null) {
                mController.restore();
            }
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
        // Stops the pull or footer indicator whatever the result was.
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
        // Page 1 is requested with the new keyword; the old rows stay until the reply clears them.
        keyWord = s.toString();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }



}
