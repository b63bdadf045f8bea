/*
 * Lists work progress entries with pull-to-refresh, paged loading of 20 per page and keyword
 * search. Each request goes through netWork to the presenter with the current keyword, page number
 * and page size. Results come back through showMessageData, which replaces the list on page 1 and
 * appends on later pages. The shared pageNum decides both what is requested and how the answer is
 * merged, so every path that starts a new search resets it to 1. Tapping a row opens
 * MessageProgressDetailActivity with the row's workProcessId as the "id" extra.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.MessageProgressAdapter;
import com.zenvobex.wzproject.work.model.MessageProgressDetail;
import com.zenvobex.wzproject.work.model.MessageProgressModel;
import com.zenvobex.wzproject.work.presenter.MessageProgressPresenter;
import com.zenvobex.wzproject.work.view.MessageProgressView;

import java.util.ArrayList;

/**
 * 工作进度列表
 */

public class MessageProgressAvtivity extends BaseSearchActivity implements MessageProgressView, PullLoadMoreRecyclerView.PullLoadMoreListener {
	private PullLoadMoreRecyclerView mRecyclerView;
	private MessageProgressAdapter mAdapter;
	private LinearLayout mLayout;
	private VaryViewHelperController mController;
	private MessageProgressPresenter mPresenter;
	private ArrayList<MessageProgressModel> mModles=new ArrayList<>();
	private String keyWord="";
	/**
	 * One-based page index of the most recent request.
	 */
	private int pageNum=1;
	private int pageCount=20;
private boolean  isKeyword=false;
	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewAndEvents() {
		initTitle();
		initView();
		initPresenter();
	}

	private void initPresenter() {
		mPresenter=new  MessageProgressPresenter(this,this);
		netWork(keyWord,pageNum,pageCount);
	}

	private void netWork(String keyWord, int pageNum, int pageCount) {

		mPresenter.getMessage(keyWord,pageNum,pageCount);
	}

	private void initView() {
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLinearLayout();
		mRecyclerView.setIsLoadMore(true);
		mRecyclerView.setIsRefresh(true);
		mRecyclerView.setFooterViewText("正在加载中...");
		mRecyclerView.setOnPullLoadMoreListener(this);
		// The loading, empty and error views are shown over this layout.
		mController = new VaryViewHelperController(mLayout);
		mModles.clear();
		// The adapter holds this same list instance, so changes to mModles appear after
		// notifyDataSetChanged.
		mAdapter = new MessageProgressAdapter(this, mModles);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnRecyclerViewItemClickLister(new MessageProgressAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				MessageProgressModel model = mModles.get(position);
				IntentUtils.switchActivity(MessageProgressAvtivity.this, MessageProgressDetailActivity.class, "id", model.getWorkProcessId());
			}
		});
	}

	private void initTitle() {
		titleName.setText(getString(R.string.work_message_progress));
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_message_open_bbs;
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
		mController.showError("网络出现问题",null);
		// Rolls back a failed load-more. If page 3 fails, pageNum goes back to 2, so the next
		// load-more asks for page 3 again. Page 1 stays at 1.
		if (pageNum > 1) {
			pageNum--;
		}
		mRecyclerView.setPullLoadMoreCompleted();
	}

	@Override
	public void showMessageData(ArrayList<MessageProgressModel> mList) {

		if(pageNum==1){
			mModles.clear();
		}
		mModles.addAll(mList);
		if (mModles.size() > 0) {
			if (mController != null) {
				mController.restore();
			}
			mAdapter.notifyDataSetChanged();
		} else if(pageNum==1){
			mAdapter.notifyDataSetChanged();
			mController.showEmpty(getString(R.string.loading_empty),null);
		}
		mRecyclerView.setPullLoadMoreCompleted();
	}

	@Override
	public void showMessageDetail(MessageProgressDetail messageProgressDetail) {


	}

	@Override
	public void onRefresh() {
		isKeyword = false;
		// Clearing before the request empties the list on screen while the first page reloads.
		mModles.clear();
		mAdapter.notifyDataSetChanged();
		pageNum = 1;
		netWork(keyWord,pageNum,pageCount);
	}

	@Override
	public void onLoadMore() {
		// pageNum is incremented before the request and is rolled back in networkError if the
		// request fails.
		pageNum++;
		netWork(keyWord,pageNum,pageCount);
	}

	@Override
	protected void getForRefresh() {
		keyWord = "";
		onRefresh();
	}

	@Override
	protected void getForKeyWord(String text) {
		keyWord = text.toString();
		// Old rows stay visible until page 1 of the search arrives and showMessageData clears
		// them.
		pageNum = 1;
		netWork(keyWord,pageNum,pageCount);
	}
}
