/*
 * Lists the user's personal work records page by page, 20 at a time, in a pull-to-refresh
 * recycler. Every load goes through netWork to the presenter, whose answer arrives in
 * showRecordData. That method replaces the shared mLists on page 1 and appends to it on later
 * pages; the adapter draws that same list, so item clicks read positions from it. Resume,
 * pull-to-refresh and a posted "true" string event all restart from page 1, while load-more moves
 * forward one page and networkError steps back after a failure.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.PersonRecordAdapter;
import com.zenvobex.wzproject.work.model.PersonRecordDetailModel;
import com.zenvobex.wzproject.work.model.PersonRecordModel;
import com.zenvobex.wzproject.work.presenter.PesonRecordPresenter;
import com.zenvobex.wzproject.work.view.PersonRecordView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class PersonRecordActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,PersonRecordView{
    private LinearLayout mLayout;
    private VaryViewHelperController mController;
    private PullLoadMoreRecyclerView mRecyclerView;
    private PesonRecordPresenter mPresenter;
    private PersonRecordAdapter mRecordAdapter;
    private String keyWord = "";
    /**
     * Page last requested, starting at 1; showRecordData and networkError both read it to choose
     * between replacing, appending and rolling back.
     */
    private int pageNum = 1;
    private int pageCount = 20;
    private boolean isKeyword = false;
    /**
     * Rows in load order; item clicks index into it with the adapter position.
     */
    private ArrayList<PersonRecordModel> mLists = new ArrayList<>();
    /**
     * Date range passed unchanged with every list request.
     */
    private String beginDate = "";
    private String endDate = "";

    private ImageView mImageView;
    private RelativeLayout mEtLayout,mTvLayout;
    private EditText mEditText;
    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initPresenter();
    }
    private void initTitle() {
        titleName.setText("个人工作纪实");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.add));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding opens another screen; the onResume reload on return brings the new record
                // into the list.
                IntentUtils.switchActivity(PersonRecordActivity.this,PersonRecordAddActivity.class);
            }
        });
    }
    private void initPresenter() {
        mPresenter = new PesonRecordPresenter(this,this);
    }
    /**
     * Every resume resets to page 1 and reloads it, replacing the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 1;
        netWork(pageNum,pageCount);
    }
    private void initView() {
        mLists.clear();
        mLayout = (LinearLayout)findViewById(R.id.layout);
        mTvLayout = (RelativeLayout)findViewById(R.id.tv_layout);
        mEditText = (EditText)findViewById(R.id.et_search_name);
        mImageView = (ImageView)findViewById(R.id.iv_clear);
        mEtLayout = (RelativeLayout)findViewById(R.id.et_layout);
        mRecyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();//设置布局
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");//设置底部页面
        mRecyclerView.setOnPullLoadMoreListener(this);//设置刷新或者加载更多侦听器
        mController = new VaryViewHelperController(mLayout);
        mRecordAdapter = new PersonRecordAdapter(this,mLists);
        mRecyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnRecyclerViewItemClickLister(new PersonRecordAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                PersonRecordModel mModel = mLists.get(position);
                // The detail screen receives the record's workRecordId under the key "id".
                IntentUtils.switchActivity(PersonRecordActivity.this, PersonRecordDetailActivity.class,"id",mModel.getWorkRecordId());
            }
        });
    }
    private void netWork(int page , int count) {

        mPresenter.getRecordList(beginDate,endDate,page,count);
    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_person_record;
    }
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
    /**
     * A posted String "true" resets to page 1 and reloads on the main thread; other strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(String msg) {

        if (msg.equals("true")) {
            pageNum = 1;
            mLists.clear();
            netWork(pageNum,pageCount);
        }
    }
    @Override
    public void onRefresh() {

        // The list is cleared and redrawn before the request so the old rows vanish at once; the
        // later page 1 answer fills it again.
        mLists.clear();
        mRecordAdapter.notifyDataSetChanged();
        pageNum = 1;
        netWork(pageNum,pageCount);
    }
    @Override
    public void onLoadMore() {

        // The page number is advanced before the request. A failed load is rolled back in
        // networkError, so the next load-more requests that page again.
        pageNum ++;
        netWork(pageNum,pageCount);
    }
    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.common_loading_message));
    }
    @Override
    public void hideProgress() {
        mController.restore();
    }
    @Override
    public void networkError() {
        // A failed first page keeps pageNum at 1. For example, if loading page 3 fails, pageNum
        // goes back to 2 and the footer stops spinning.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
        mController.showError(getString(R.string.loading_net_error), null);
    }

    @Override
    public void isSuccess(String msg) {

    }

    @Override
    public void showRecordData(ArrayList<PersonRecordModel> mList) {
        // For example, page 1 returns 20 records, giving 20 rows; page 2 then returns 5, giving
        // 25. Clearing on page 1 lets the resume and event reloads replace the list rather than
        // add to it.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        mRecordAdapter.notifyDataSetChanged();
        // The empty view shows only when the first page comes back empty; an empty later page just
        // stops the footer.
        if (mLists.isEmpty() && pageNum == 1) {
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showRecordDetail(PersonRecordDetailModel mDetail) {

    }
}
