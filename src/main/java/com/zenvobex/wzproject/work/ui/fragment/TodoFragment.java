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
 * 待办任务Fragment
 */

public class TodoFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener ,TodoWorkView{
    /**
     * Created in initPresenter; newWork and the paging methods use it, so they expect
     * initPresenter to have run.
     */
    private TodoWorkPresenter mPresenter;
    /**
     * Built over mLayout to switch between content, error and empty states; initView creates one
     * and initPresenter replaces it with a new one.
     */
    private VaryViewHelperController mController;
    private LinearLayout mLayout,mReadLayout;
    private PullLoadMoreRecyclerView mRecyclerView;
    private TodoWorkAdapter mTodoAdapter;
    /**
     * Rebuilt from scratch on every tap of the read button, so earlier picks never carry over.
     */
    private ArrayList<TodoModel> mInfoSelect = new ArrayList<>();
    /**
     * 1 means the next showList replaces the rows; any higher value means it appends them.
     */
    private int pageNum = 1;//分页索引
    private int pageSize = 20;
    /**
     * Static, so one value is shared by every instance of this class; it is passed as the second
     * argument of every list request.
     */
    private static String handleType = "0";
    private TextView mTvSelect,mTvRead;
    /**
     * Handed to the adapter when it is built; the fragment changes this list in place and then
     * notifies the adapter.
     */
    private ArrayList<TodoModel> mTodoInfos = new ArrayList<>();
    /**
     * Starts empty and is replaced by whatever non-"commit" string arrives through onManamgeList.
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
        // Stays hidden until showList finds rows and the stored user read flag is "true".
        mReadLayout.setVisibility(View.GONE);
        // One-element array so the anonymous listener can flip it; true means the next tap selects
        // every row, false means it clears them.
        final boolean[] tag = {true};
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no rows, a tap does nothing and the icon does not change.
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
        // A row tap opens the detail screen for the model at that adapter position.
        mTodoAdapter.setOnRecyclerViewItemClickLister(new TodoWorkAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TodoModel info = mTodoInfos.get(position);
                TodoNewActivity.setForDetail(getActivity(), info);
            }
        });
        // Flips only the tapped row's flag and then redraws the whole list.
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
     * Keeps selected rows whose type is "收文管理" and whose current step is not "登记". For example,
     * three selected rows of that type, one of them at step "登记", send two rows to
     * ReadAllActivity. If nothing qualifies, a toast is shown instead.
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
     * Uses the current pageNum and pageSize fields, so callers set pageNum before calling this.
     */
    public void newWork(String type) {
        mPresenter.getList(type,handleType,pageNum, pageSize);

    }

    /**
     * Delivered on the main thread. "commit" reruns onResume so the icon reset happens too; any
     * other string is stored in mType and fetched from page 1.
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
    public void onResume() {
        super.onResume();
        // Fetches on every resume from page 1, so the list is replaced rather than appended to.
        onRefresh();
        mTvSelect.setCompoundDrawables(ImageUtil.getBoundedDrawable(getActivity(), R.drawable.im_item_point_unselected), null, null, null);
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initPresenter() {
        mController = new VaryViewHelperController(mLayout);
        mPresenter = new TodoWorkPresenter(getActivity(), this);
        newWork(mType);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes showList clear the old rows before adding the reply.
        pageNum = 1;
        newWork(mType);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is made; netWorkError rolls it back if it fails.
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
     * Undoes the increment from onLoadMore: a failed request for page 3 leaves pageNum at 2, so
     * the next load-more asks for page 3 again. Page 1 is never taken below 1.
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
     * Page 1 replaces the rows and later pages append them. An empty reply on page 1 shows the
     * empty state. An empty reply on page 2 or later keeps the existing rows and shows nothing
     * new.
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
            // The read bar is shown only when the stored user read flag is exactly "true"; any
            // other value hides it.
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
        // Runs in every branch, so the pull-refresh or load-more indicator always stops once a
        // reply arrives.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * These remaining view callbacks are left empty in this fragment.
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
