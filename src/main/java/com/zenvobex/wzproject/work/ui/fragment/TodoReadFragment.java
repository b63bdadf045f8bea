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
 * 待阅任务
 */

public class TodoReadFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener ,TodoWorkView{
    /**
     * Assigned in initPresenter; every list request goes through it.
     */
    private TodoWorkPresenter mPresenter;
    /**
     * Switches the area under mLayout between the list, the error view and the empty view;
     * initPresenter replaces the instance made in initView.
     */
    private VaryViewHelperController mController;
    private LinearLayout mLayout,mReadLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private TodoWorkAdapter mTodoAdapter;
    /**
     * Cleared and refilled each time the read button is tapped.
     */
    private ArrayList<TodoModel> mInfoSelect = new ArrayList<>();
    /**
     * 1 means a reply replaces the rows; above 1 means it adds to them.
     */
    private int pageNum = 1;//分页索引
    private int pageSize = 20;
    private TextView mTvSelect,mTvRead;
    private static String handleType = "1";
    /**
     * Shared with the adapter; it is changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<TodoModel> mTodoInfos = new ArrayList<>();
    /**
     * Empty until an event string other than "commit" sets it.
     */
    private String mType = "";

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
            public void onClick(View view) {
                setForRead();
            }
        });
        // Held in an array so the click listener can change it; true means the next tap marks all
        // rows.
        final boolean[] tag = {true};
        // Hidden by default; showList decides whether it appears.
        mReadLayout.setVisibility(View.GONE);
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while the list is empty.
                if(mTodoInfos.size()>0) {
                    if (tag[0]) {
                        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_selected), null, null, null);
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
        // Opens the detail screen for the tapped row's model.
        mTodoAdapter.setOnRecyclerViewItemClickLister(new TodoWorkAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TodoModel info = mTodoInfos.get(position);
                TodoNewActivity.setForDetail(getActivity(), info);
            }
        });
        // Toggles the tapped row's own selection flag.
        mTodoAdapter.setOnRecyclerViewItemSelect(new TodoWorkAdapter.OnRecyclerViewItemSelect() {
            @Override
            public void onItemSelect(int position) {
                if (mTodoInfos.get(position).isSelect()) {
                    mTodoInfos.get(position).setSelect(false);
                } else {
                    mTodoInfos.get(position).setSelect(true);
                }
                mTodoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends only the selected rows whose type equals "收文管理" and whose step is not "登记". A
     * selection with no rows that pass both checks shows a toast and opens nothing.
     */
    private void setForRead() {
        mInfoSelect.clear();
        for (int i = 0; i < mTodoInfos.size(); i++) {
            if (mTodoInfos.get(i).isSelect()) {
                if (mTodoInfos.get(i).getType().equals("收文管理")) {
                    if(!mTodoInfos.get(i).getCurrentStep().equals("登记")){
                        mInfoSelect.add(mTodoInfos.get(i));
                    }
                }

            }
        }
        if (mInfoSelect.size() > 0) {
            IntentUtils.switchActivity(getActivity(), ReadAllActivity.class, "list", mInfoSelect);
        } else {
            ToastUtils.showToastShort(getActivity(), getString(R.string.read_no_data));
        }
    }

    /**
     * Sends the type with the current page fields, so pageNum must already be set.
     */
    public void newWork(String type) {
        mPresenter.getList(type,handleType,pageNum, pageSize);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
    @Override
    protected int getLayoutResource() {return R.layout.fragment_work_todo;}
    @Override
    protected void onInitData() {
        initPresenter();
    }
    /**
     * Main-thread event: "commit" reruns onResume; any other string is stored as mType and fetched
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onManamgeList(String type) {
        if(type.equals("commit")){
            onResume();
        }else {
            mType = type;
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, so the rows are replaced rather than appended.
        onRefresh();
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
    }
    /**
     * The first page request and the isAuther call are both made as soon as the presenter exists.
     */
    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mPresenter = new TodoWorkPresenter(getActivity(), this);
        newWork(mType);
        mPresenter.isAuther("receiveDoc.wait.read");
    }

    @Override
    public void onRefresh() {
        // Resets paging so the reply replaces the current rows.
        pageNum = 1;
        newWork(mType);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; netWorkError steps it back if it fails.
        pageNum++;
        newWork(mType);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * If page 4 fails, pageNum drops back to 3 so the next scroll asks for page 4 again; a failed
     * page 1 leaves pageNum at 1.
     */
    @Override
    public void netWorkError() {
        mController.showError(getString(R.string.loading_error),null);
        mRecyclerView.setPullLoadMoreCompleted();
        if (pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * Clears the rows only for page 1, then adds the reply. If the list is still empty on page 1,
     * it shows the empty view. Empty later pages leave the rows as they are.
     */
    @Override
    public void showList(ArrayList<TodoModel> mList) {
        if (pageNum == 1) {
            mTodoInfos.clear();
        }
        mTodoInfos.addAll(mList);
        if (mTodoInfos.size() > 0) {
            if (mController != null) {
                mController.restore();
            }
            mTodoAdapter.notifyDataSetChanged();
            // The read bar appears only when the stored user read flag equals "true".
            if(SharedpreUtil.getUserRead(getActivity()).equals("true")){
                mReadLayout.setVisibility(View.VISIBLE);
            }else {
                mReadLayout.setVisibility(View.GONE);
            }
        } else {
            if (pageNum == 1) {
                mTodoAdapter.notifyDataSetChanged();
                mController.showEmpty(getString(R.string.loading_empty), null);
            }
        }
        // Always stops the refresh and load-more indicators, whatever was received.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * These remaining view callbacks have no body in this fragment.
     */
    @Override
    public void showType(ArrayList<String> mType) {

    }

    @Override
    public void showIsSend(String isSend) {

    }

    @Override
    public void showIsAllRead(String isAllRead) {

    }

    @Override
    public void showIsSuccess(String data) {

    }
}
