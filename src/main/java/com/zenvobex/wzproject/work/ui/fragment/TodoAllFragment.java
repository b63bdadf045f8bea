package com.zenvobex.wzproject.work.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseFragment;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.adapter.TodoWorkAdapter;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.presenter.TodoWorkPresenter;
import com.zenvobex.wzproject.work.ui.activity.ReadAllActivity;
import com.zenvobex.wzproject.work.ui.activity.TodoNewActivity;
import com.zenvobex.wzproject.work.view.TodoWorkView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 待办 全部
 */
public class TodoAllFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, TodoWorkView {

    private LinearLayout mLayout, mReadLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private TextView mTvRead;//已读
    private TextView mTvSelect;//全选
    /**
     * Refilled from scratch on every setForRead call.
     */
    private ArrayList<TodoModel> mInfoSelect = new ArrayList<TodoModel>();//批量已读的已选列表
    private int pageNum = 1;
    private int pageSize = 20;
    private VaryViewHelperController mController;
    private TodoWorkPresenter mPresenter;
    private TodoWorkAdapter mTodoAdapter;
    private ArrayList<TodoModel> mTodoInfos = new ArrayList<TodoModel>();
    /**
     * The type filter sent to getList. It starts empty and is replaced by any EventBus string
     * other than "commit".
     */
    private String mType = "";
    /**
     * Private and never assigned in this class, so every getList call passes an empty string.
     */
    private static String handleType = "";

    @Override
    protected void findViewById(View rootView) {
        initView(rootView);
    }

    private void initView(View rootView) {
        mLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        mReadLayout = (LinearLayout) rootView.findViewById(R.id.read_layout);
        mTvSelect = (TextView) rootView.findViewById(R.id.tv_select);
        mTvRead = (TextView) rootView.findViewById(R.id.tv_read);
        mTvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForRead();
            }
        });
        // A one-element array lets the anonymous listener flip the flag, since captured locals
        // must be effectively final. true means the next click selects all rows.
        final boolean[] tag = {true};
        mReadLayout.setVisibility(View.GONE);
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded, the click does nothing and the toggle state stays the same.
                if (mTodoInfos.size() > 0) {
                    if (tag[0]) {
                        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_selected), null, null, null);
                        // Only rows already loaded are marked. Rows from later load-more pages
                        // arrive with their own selection state.
                        for (int i = 0; i < mTodoInfos.size(); i++) {
                            if (!mTodoInfos.get(i).isSelect()) {
                                mTodoInfos.get(i).setSelect(true);
                            }
                        }
                        tag[0] = false;
                    } else {
                        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
                        for (int i = 0; i < mTodoInfos.size(); i++) {
                            if (mTodoInfos.get(i).isSelect()) {
                                mTodoInfos.get(i).setSelect(false);
                            }
                        }
                        tag[0] = true;
                    }
                    mTodoAdapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView.setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        mTodoAdapter = new TodoWorkAdapter(getActivity(), mTodoInfos);
        mRecyclerView.setAdapter(mTodoAdapter);
        mTodoAdapter.setOnRecyclerViewItemClickLister(new TodoWorkAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mTodoInfos, which is the list the adapter was built on.
                TodoModel info = mTodoInfos.get(position);
                TodoNewActivity.setForDetail(getActivity(), info);
            }
        });
        mTodoAdapter.setOnRecyclerViewItemSelect(new TodoWorkAdapter.OnRecyclerViewItemSelect() {
            @Override
            public void onItemSelect(int position) {
                // Flips this row's selection and redraws the list so its checkbox updates.
                if (mTodoInfos.get(position).isSelect()) {
                    mTodoInfos.get(position).setSelect(false);
                } else {
                    mTodoInfos.get(position).setSelect(true);
                }
                mTodoAdapter.notifyDataSetChanged();
            }
        });
    }

    //批量设置已读
    private void setForRead() {
        // Cleared first so items picked in an earlier batch are not carried over.
        mInfoSelect.clear();
        for (int i = 0; i < mTodoInfos.size(); i++) {
            if (mTodoInfos.get(i).isSelect()) {
                //只取收文管理中非登记环节的事项
                if (mTodoInfos.get(i).getType().equals("收文管理") && !mTodoInfos.get(i).getCurrentStep().equals("登记")) {
                    mInfoSelect.add(mTodoInfos.get(i));
                }
            }
        }
        if (mInfoSelect.size() > 0) {
            IntentUtils.switchActivity(getActivity(), ReadAllActivity.class, "list", mInfoSelect);
        } else {
            // A toast shows when no selected row qualifies, and no activity is started.
            ToastUtils.showToastShort(getActivity(), getString(R.string.read_no_data));
        }
    }

    public void newWork(String type) {
        // Uses whatever pageNum the caller has just set, so onRefresh and onLoadMore adjust it
        // before calling here.
        mPresenter.getList(type, handleType, pageNum, pageSize);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_work_todo;
    }

    @Override
    protected void onInitData() {
        // No request is made here. The first data load comes from onResume, which needs mPresenter
        // to already be set.
        initPresenter();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mPresenter = new TodoWorkPresenter(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1 with the current type filter and resets the
        // select-all icon to unselected.
        onRefresh();
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onManamgeList(String Type) {
        // "commit" repeats the full resume path, including super.onResume. Any other string
        // becomes the type filter for a page-1 reload.
        if (Type.equals("commit")) {
            onResume();
        } else {
            mType = Type;
            onRefresh();
        }
    }


    @Override
    public void onRefresh() {
        pageNum = 1;
        newWork(mType);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        newWork(mType);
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
        mController.showError(getString(R.string.loading_error), null);
        mRecyclerView.setPullLoadMoreCompleted();
        // Steps the page back after a failed load-more so the next attempt asks for the same page.
        // For example, if page 3 fails, the counter returns to 2 and the next load-more requests 3
        // again.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void showList(ArrayList<TodoModel> list) {
        // Page 1 replaces the list and later pages append to it.
        if (pageNum == 1) {
            mTodoInfos.clear();
        }
        mTodoInfos.addAll(list);
        if (mTodoInfos.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mTodoAdapter.notifyDataSetChanged();
            // The batch-read bar only appears when the stored user setting returns "true", and
            // only once rows exist.
            if (SharedpreUtil.getUserRead(getActivity()).equals("true")) {
                mReadLayout.setVisibility(View.VISIBLE);
            } else {
                mReadLayout.setVisibility(View.GONE);
            }
        } else {
            // An empty first page shows the empty view. An empty later page keeps the rows and
            // shows no message.
            if (pageNum == 1) {
                mTodoAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
        // Always ends the pull or load-more indicator, whatever the result.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showType(ArrayList<String> list) {

    }

    @Override
    public void showIsSuccess(String reust) {

    }

    @Override
    public void showIsSend(String isSend) {

    }

    @Override
    public void showIsAllRead(String isAllRead) {//设置已读

    }
}
