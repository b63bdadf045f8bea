/*
 * Shows a paged, searchable list of incoming-document items with pull-to-refresh, load-more,
 * selection of single rows or all rows, and a bulk mark-as-read action. findViewById wires the
 * views and the adapter onto mLists. onInitData reads the flag argument, creates the presenter and
 * registers a receiver for "com.income" broadcasts, and onResume then requests page 1. Each
 * request goes through netWork to the presenter, which is given this fragment as its
 * IncomeOutgoView. Replies come back through showProgress, showMessageData and networkError, where
 * pageNum decides whether rows replace or extend the list. Refresh, search, resume and the delayed
 * broadcast reload all set pageNum to 1 before asking again, so their replies replace the list.
 */
package com.zenvobex.wzproject.work.ui.fragment.income;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchFragment;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.IncomeTodoAdapter;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.presenter.IncomeOrOutgoPresenter;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.ReadAllActivity;
import com.zenvobex.wzproject.work.view.IncomeOutgoView;

import java.util.ArrayList;

/**
 * 收文管理--待办
 */
public class IncomeTodoFragment extends BaseSearchFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, IncomeOutgoView {


    /**
     * Switches the area inside mLayout between its loading, empty and normal states; it is built
     * in findViewById, so the progress callbacks rely on that having run first.
     */
    private VaryViewHelperController mController;
    /**
     * Delays the broadcast reload; posted reloads are removed in onDestroyView.
     */
    private final Handler handler = new Handler();
    private PullLoadMoreRecyclerView mRecyclerView;
    private IncomeTodoAdapter mAdapter;
    /**
     * mReadLayout starts hidden and is shown only after a non-empty page arrives while the stored
     * user read setting is "true".
     */
    private LinearLayout mLayout,mReadLayout;
    private TextView mTvSelect,mTvRead;
    private IncomeOrOutgoPresenter mIncomeOrOutgoPresenter;
    /**
     * Sent with every request, so a search term carries over into load-more, resume and broadcast
     * reloads; only onRefresh clears it.
     */
    private String keyWord = "";
    private boolean isKeyword = false;
    private int position;
    private int tag = 0;

    /**
     * 1-based page index; showMessageData treats page 1 as a fresh list and anything higher as an
     * append.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every request.
     */
    private int pageCount = 20;
    /**
     * Rows handed to the adapter when it is built; the fragment changes this list and then calls
     * notifyDataSetChanged, and the click and select callbacks index into it by position.
     */
    private ArrayList<IncomeModel> mLists = new ArrayList<>();

    /**
     * Read from the "flag" argument; it is passed as the second argument of every request and as
     * the "tag" extra to the detail screen.
     */
    private int flag;

    @Override
    protected void findViewById(View view) {
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mReadLayout = (LinearLayout) view.findViewById(R.id.read_layout);
        mTvSelect = (TextView) view.findViewById(R.id.tv_select);
        mTvRead = (TextView) view.findViewById(R.id.tv_read);
        mTvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForRead();
            }
        });

        // One-element array so the anonymous listener can flip it; true means the next tap selects
        // every row, false means it clears them. It is separate from the int field named tag.
        final boolean[] tag = {true};
        mReadLayout.setVisibility(View.GONE);
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows the tap does nothing, so the icon and the toggle state stay as they
                // were.
                if (mLists.size() > 0) {
                    // Example: with 3 rows, the first tap marks all 3 selected, shows the selected
                    // icon and sets the toggle to false; the next tap clears all 3 and sets it
                    // back to true.
                    if (tag[0]) {
                        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_selected), null, null, null);
                        for (int i = 0; i < mLists.size(); i++) {
                            if (!mLists.get(i).isSelect()) {
                                mLists.get(i).setSelect(true);
                            }
                        }
                        tag[0] = false;
                    } else {
                        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
                        for (int i = 0; i < mLists.size(); i++) {
                            if (mLists.get(i).isSelect()) {
                                mLists.get(i).setSelect(false);
                            }
                        }
                        tag[0] = true;
                    }
                    mAdapter.notifyDataSetChanged();

                }


            }
        });


        mRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        //设置布局管理器
        mRecyclerView.setLinearLayout();
        // Both pull gestures are enabled; they reach onRefresh and onLoadMore through the listener
        // set below.
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        //设置上拉刷新文字
        mRecyclerView.setFooterViewText("正在加载中...");


        mRecyclerView.setOnPullLoadMoreListener(this);
        //初始化adapter
        mController = new VaryViewHelperController(mLayout);
        // mLists is a field and can still hold rows from an earlier view, so it is emptied before
        // the new adapter is built.
        mLists.clear();
        mAdapter = new IncomeTodoAdapter(getActivity(), mLists);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickLister(new IncomeTodoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Opens the detail screen for the tapped row, passing flag as a string under "tag"
                // and an empty "isOverTime".
                IncomeModel model = mLists.get(postion);
                Bundle bundle3 = new Bundle();
                bundle3.putString("tag", flag + "");
                bundle3.putString("id", model.getId());
                bundle3.putString("workItemId", model.getWorkItemId());
                bundle3.putString("processId", model.getProcessId());
                bundle3.putString("isOverTime", "");
                IntentUtils.switchActivity(getActivity(), IncomeDetailActivity.class, bundle3);
            }
        });
        mAdapter.setOnRecyclerViewItemSelect(new IncomeTodoAdapter.OnRecyclerViewItemSelect() {
            @Override
            public void onItemSelect(int postion) {
                // Flips only the tapped row; the select-all icon and its toggle state are left as
                // they are.
                if (mLists.get(postion).isSelect()) {
                    mLists.get(postion).setSelect(false);
                } else {
                    mLists.get(postion).setSelect(true);
                }
                mAdapter.notifyDataSetChanged();

            }
        });


    }

    /**
     * Rebuilt on each setForRead call and handed to ReadAllActivity under the "list" key.
     */
    private ArrayList<TodoModel> mInfoSelect = new ArrayList<>();


    //标为已阅集合
    private void setForRead() {

        mInfoSelect.clear();
        for (int i = 0; i < mLists.size(); i++) {
            if (mLists.get(i).isSelect() && !mLists.get(i).getCurrentStep().equals("登记")) {
                TodoModel model = new TodoModel();
                model.setType("收文管理");
                ArrayList<IncomeModel.itemData> item = mLists.get(i).getDataMap();
                for (int j = 0; j < item.size(); j++) {
                    IncomeModel.itemData data = item.get(j);
                    if (data.getKey().equals("来文标题")) {
                        // Concatenating with "" turns the value into a string, so a null value
                        // becomes "null"; if a key repeats, the last match wins.
                        model.setTitle(data.getValue() + "");
                    } else if (data.getKey().equals("收文日期")) {
                        model.setTime(data.getValue() + "");
                    }
                }
                model.setItemId(mLists.get(i).getId() + "");
                model.setWorkItemId(mLists.get(i).getWorkItemId() + "");
                model.setProcessId(mLists.get(i).getProcessId() + "");
                model.setCurrentStep(mLists.get(i).getCurrentStep() + "");
                mInfoSelect.add(model);
            }
        }
        // If nothing qualifies, no screen opens and a short toast is shown instead.
        if (mInfoSelect.size() > 0) {
            IntentUtils.switchActivity(getActivity(), ReadAllActivity.class, "list", mInfoSelect);
        } else {
            ToastUtils.showToastShort(getActivity(), getString(R.string.read_no_data));
        }
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_imcome_todo;
    }

    @Override
    protected void onInitData() {
        // Bundle.getInt returns 0 when the "flag" key is absent.
        flag = getArguments().getInt("flag");
        initPresenter();
        // Registered on the activity here and unregistered in onDestroyView, so each registration
        // needs that matching call.
        broadcast = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.income");
        getActivity().registerReceiver(broadcast, intentFilter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcast);
        handler.removeCallbacksAndMessages(null);
    }

    MyBroadcastReceiver broadcast = null;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so rows loaded by earlier load-mores are replaced.
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
    }

    private void initPresenter() {
        mIncomeOrOutgoPresenter = new IncomeOrOutgoPresenter(getActivity(), this);
    }

    /**
     * Sends keyword, flag, page number and page size, in that order, to the presenter.
     */
    private void netWork(String keyWord, int p, int pag, int Pcunt) {
        mIncomeOrOutgoPresenter.getIncomeOrout(keyWord, p, pag, Pcunt);
    }

    @Override
    public void onRefresh() {
        // Clears the keyword as well as the rows, and notifies the adapter before the request so
        // the old rows vanish at once.
        pageNum = 1;
        isKeyword = false;
        keyWord = "";
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        netWork(keyWord, flag, pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the reply arrives; networkError steps it back if the request fails.
        pageNum++;
        netWork(keyWord, flag, pageNum, pageCount);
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
        // Only load-more pages are stepped back. Example: a failed request for page 3 sets pageNum
        // to 2, so the next load-more asks for page 3 again; a failed page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {
        // Example: a page 2 of 20 rows after a page 1 of 20 leaves 40 rows, while any page 1 reply
        // replaces them.
        if (pageNum == 1) {
            mLists.clear();
        }
        mLists.addAll(mList);
        if (mList.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mAdapter.notifyDataSetChanged();
            // The bulk-read controls appear only when the stored user read setting equals "true".
            if(SharedpreUtil.getUserRead(getActivity()).equals("true")){
                mReadLayout.setVisibility(View.VISIBLE);
            }else{
                mReadLayout.setVisibility(View.GONE);
            }
        } else {
            // An empty first page shows the empty state; an empty later page keeps the existing
            // rows and just ends the load-more.
            if (pageNum == 1) {
                mAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
            mRecyclerView.setPullLoadMoreCompleted();
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * Detail replies are not used by this list.
     */
    @Override
    public void showDetail(IncomeModel model) {

    }

    /**
     * Search hook from the base fragment; it behaves like a pull-to-refresh, which also clears the
     * keyword.
     */
    @Override
    protected void getForRefresh() {
        onRefresh();
    }

    @Override
    protected void getForKeyWord(String s) {
        // Searching starts again from page 1, so the results replace the list.
        keyWord = s.toString();
        pageNum = 1;
        netWork(keyWord, flag, pageNum, pageCount);
    }


    /**
     * Any "com.income" broadcast, whatever its "msg" extra, schedules a page-1 reload 500 ms later
     * that keeps the current keyword.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            String action = intent.getAction();
            String msg = intent.getStringExtra("msg");

            if (action.equals("com.income")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        isKeyword = false;
                        // The adapter is notified only when the reply reaches showMessageData.
                        mLists.clear();
                        Log.i("incomeFragment", "收到信息进行刷新");
                        netWork(keyWord, flag, pageNum, pageCount);

                    }
                }, 500);
            }

        }
    }


}
