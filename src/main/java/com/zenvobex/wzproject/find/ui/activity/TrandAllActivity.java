/*
 * Shows a paged, pull-to-refresh list of work-trend summaries for the feed chosen by the "type"
 * intent extra, with keyword search from BaseSearchActivity. Requests go through a TrandPresenter,
 * and results arrive in showTrandData, which replaces the list on page 1 and appends on later
 * pages. pageNum and keyWord are shared paging state: refresh and search reset the page to 1,
 * load-more increments it, and networkError undoes a failed increment. Tapping a row opens
 * TrandDetailActivity with that post's id and title.
 */
package com.zenvobex.wzproject.find.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.find.adapter.TrandAdapter;
import com.zenvobex.wzproject.find.model.WorkTrendDetailModel;
import com.zenvobex.wzproject.find.model.WorkTrendModel;
import com.zenvobex.wzproject.find.presenter.TrandPresenter;
import com.zenvobex.wzproject.find.view.TrandView;
import com.zenvobex.wzproject.utils.IntentUtils;

import java.util.ArrayList;

/**
 * 工作动态
 */
public class TrandAllActivity extends BaseSearchActivity implements TrandView,PullLoadMoreRecyclerView.PullLoadMoreListener   {
    private LinearLayout mLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private TrandAdapter mAdapter;
    private TrandPresenter mPresenter;
    private VaryViewHelperController mController;

    private String keyWord ="";

    private boolean isKeyword = false;

    private ArrayList<WorkTrendModel> mLists = new ArrayList<WorkTrendModel>();
    private int pageNum=1;
    private int pageCount=20;
    /** 判断界面是哪个接口过来的**/
    private String type="";   /*  all--全部   mine--我关注的   my--个人 */
    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initPrecenter();
    }

    private void initPrecenter() {
        // Runs after initTitle has read type and initView has built the adapter, since netWork
        // branches on type and the results fill the adapter's list.
        mPresenter = new TrandPresenter(this,this);
        netWork(keyWord,pageNum,pageCount);
    }
    private void initView(){
          mLayout =  (LinearLayout) findViewById(R.id.layout);
          mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
          mRecyclerView.setLinearLayout();
          mRecyclerView.setIsLoadMore(true);
          mRecyclerView.setIsRefresh(true);
          mRecyclerView.setFooterViewText("正在加载中...");
          mRecyclerView.setOnPullLoadMoreListener(this);
          mController = new VaryViewHelperController(mLayout);
          mLists.clear();
          mAdapter = new TrandAdapter(this,mLists);
          mRecyclerView.setAdapter(mAdapter);
          mAdapter.setOnRecyclerViewItemClickLister(new TrandAdapter.OnRecyclerViewItemClickListener() {
              @Override
              public void onItemClick(View view, int position) {
                  WorkTrendModel model =  mLists.get(position);
                  IntentUtils.switchActivity(TrandAllActivity.this,TrandDetailActivity.class,"id", model.getWorkTrendId(),"title",model.getTitle());
              }
          });
    }
    private  void  netWork(String keyWord ,int pageNum,  int pageCount  ){
           // Any type other than all, mine or my sends no request.
           if(type.equals("all")){
            mPresenter.getTrandList(keyWord,pageNum,pageCount);
          }else if(type.equals("mine")){
            mPresenter.getMyTrandList(keyWord,pageNum,pageCount);
        }
          else if(type.equals("my")){
            mPresenter.getMyWorkTrandList(keyWord,pageNum,pageCount);
        }
    }

    private void initTitle() {
        type = getIntent().getStringExtra("type");
        if (type.equals("all")){
            titleName.setText("全部动态");
        }else if(type.equals("mine")){
            titleName.setText("我关注的动态");
        }else if(type.equals("my")){
            titleName.setText("个人工作动态");
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_find_all_trand;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    public void onRefresh() {
        // Clears and redraws the list before asking again, so old rows disappear while page 1
        // reloads.
        pageNum = 1;
        isKeyword = false;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        netWork( keyWord, pageNum, pageCount);
    }

    @Override
    public void showProgress() {
        // Shows the loading view over the layout passed to the controller; hideProgress puts the
        // normal content back.
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void networkError() {
        // Undoes a failed load-more so the next attempt asks for the same page: a failure at page
        // 3 sets pageNum back to 2, and the next load-more asks for 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showTrandData(ArrayList<WorkTrendModel> models) {
        // Page 1 replaces the list and later pages append to it.
        if(pageNum == 1){
            mLists.clear();
        }

        mLists.addAll(models);
        if (models.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty view; an empty later page adds nothing and only
            // ends the loading footer.
            if(pageNum==1){
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty),null);
            }
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showTrandDateSuccess(String message) {

    }

    @Override
    public void showDetail(WorkTrendDetailModel model) {

    }


    @Override
    protected void getForRefresh() {
            // Clearing the keyword makes the refresh load the unfiltered feed from page 1.
            keyWord = "";
            onRefresh();
    }

    @Override
    protected void getForKeyWord(String word) {
        // A keyword search keeps the keyword for later pages and starts again from page 1,
        // replacing the existing rows.
        keyWord = word;
        // Unlike onRefresh, the list is not cleared here; showTrandData clears it when the page 1
        // result arrives.
        pageNum = 1;
        netWork(keyWord,pageNum,pageCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
