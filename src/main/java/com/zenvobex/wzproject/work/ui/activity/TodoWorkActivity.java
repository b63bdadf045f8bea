package com.zenvobex.wzproject.work.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.PullLoadMore.PullLoadMoreRecyclerView;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.LeaveTypeDialog;
import com.zenvobex.wzproject.work.adapter.TodoWorkAdapter;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.presenter.TodoWorkPresenter;
import com.zenvobex.wzproject.work.view.TodoWorkView;

import java.util.ArrayList;

public class TodoWorkActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,TodoWorkView {


    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * Page to request next. A value of 1 means the rows are being replaced, and higher values mean
     * rows are appended.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Type filter sent with every request; the empty string means no filter.
     */
    private String mType="";
    private TodoWorkAdapter mTodoAdapter;
    /**
     * Rows on screen. Item clicks read this list by adapter position, and showList is the only
     * place it grows.
     */
    private ArrayList<TodoModel> mTodoInfos = new ArrayList<>();
    /**
     * Filter options, built by showType from the presenter's answer.
     */
    private ArrayList<LeaveTypeModel> mTypeList=new ArrayList<>();
    /**
     * Switches mLayout between loading, empty and normal content.
     */
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private TodoWorkPresenter mPresenter;
    private RelativeLayout mReRange;
    private TextView mTvRange;

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        // Created last in setup. onResume calls mPresenter, so the presenter must exist before the
        // first resume.
        initPresenter();

    }

    private void initPresenter() {
        mPresenter=new TodoWorkPresenter(this,this);
    }

    /**
     * Types and the first page are reloaded on every resume, so returning from a detail screen
     * refreshes the list. pageNum is reset to 1 here, so the reload replaces the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getType();
        onRefresh();

    }


    private void initView() {
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mReRange = (RelativeLayout) findViewById(R.id.re_range);
        mTvRange = (TextView) findViewById(R.id.range_name);
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLinearLayout();
        // Both gestures are enabled: pulling down calls onRefresh, and scrolling to the end calls
        // onLoadMore.
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setIsRefresh(true);
        mRecyclerView.setFooterViewText("正在加载中...");
        mRecyclerView. setOnPullLoadMoreListener(this);
        mController = new VaryViewHelperController(mLayout);
        mTodoInfos.clear();
        mTodoAdapter = new TodoWorkAdapter(this, mTodoInfos);
        mRecyclerView.setAdapter(mTodoAdapter);

        mTodoAdapter.setOnRecyclerViewItemClickLister(new TodoWorkAdapter.OnRecyclerViewItemClickListener() {

            @Override

            public void onItemClick(View view, final int position) {

                // Reads the tapped row from mTodoInfos at the adapter position.
                final TodoModel index = mTodoInfos.get(position);
                setForDetail(TodoWorkActivity.this, index);
            }
        });
        mReRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForRange();
            }
        });

    }

    /**
     * Opens the detail screen for an item by its type string. index.getType() must not be null
     * here, because a switch on a null String throws NullPointerException. An empty type has no
     * case and goes to default.
     */
    public static void setForDetail(Activity context, TodoModel index){
        String mFlagIsOverTime="false";


        switch (index.getType()){
            case "外出管理":
                // Attendance types pass an int flag of 1 and the id under attendanceId.
                Bundle mOutBundle = new Bundle();
                mOutBundle.putInt("flag", 1);
                mOutBundle.putString("attendanceId", index.getItemId());
                mOutBundle.putString("workItemId", index.getWorkItemId());
                mOutBundle.putString("processId", index.getProcessId());
                mOutBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, GoOutDetailActivity.class, mOutBundle);
                break;
            case "请假管理":
                Bundle mLeaveBundle = new Bundle();
                mLeaveBundle.putInt("flag", 1);
                mLeaveBundle.putString("attendanceId", index.getItemId());
                mLeaveBundle.putString("workItemId", index.getWorkItemId());
                mLeaveBundle.putString("processId", index.getProcessId());
                mLeaveBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, LeaveDetailActivity.class, mLeaveBundle);
                break;
            case "忘签管理":
                Bundle mForgetBundle = new Bundle();
                mForgetBundle.putInt("flag", 1);
                mForgetBundle.putString("attendanceId", index.getItemId());
                mForgetBundle.putString("workItemId", index.getWorkItemId());
                mForgetBundle.putString("processId", index.getProcessId());
                mForgetBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, ForgetDetailActivity.class, mForgetBundle);
                break;
            case "收文管理":
                // Document types pass a String tag "1" instead, with the id under id.
                Bundle mIncomeBundle = new Bundle();
                mIncomeBundle.putString("tag", "1");
                mIncomeBundle.putString("id", index.getItemId());
                mIncomeBundle.putString("workItemId", index.getWorkItemId());
                mIncomeBundle.putString("processId", index.getProcessId());
                mIncomeBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, IncomeDetailActivity.class, mIncomeBundle);
                break;
            case "发文管理":
                Bundle mOutgoingBundle = new Bundle();
                mOutgoingBundle.putString("tag", "1");
                mOutgoingBundle.putString("id", index.getItemId());
                mOutgoingBundle.putString("workItemId", index.getWorkItemId());
                mOutgoingBundle.putString("processId", index.getProcessId());
                mOutgoingBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, OutgoingDetailActivity.class, mOutgoingBundle);
                break;
            case "电子公告":
                // These last two types also pass the item title.
                Bundle mBBsBundle = new Bundle();
                mBBsBundle.putInt("flag", 1);
                mBBsBundle.putString("id", index.getItemId());
                mBBsBundle.putString("workItemId", index.getWorkItemId());
                mBBsBundle.putString("processId", index.getProcessId());
                mBBsBundle.putString("isOverTime", mFlagIsOverTime);
                mBBsBundle.putString("title", index.getTitle());
                IntentUtils.switchActivity(context, MessageBBsDetialActivity.class, mBBsBundle);
                break;
            case "工作动态":
                Bundle bundle2 = new Bundle();
                bundle2.putInt("flag", 1);
                bundle2.putString("id", index.getItemId());
                bundle2.putString("workItemId", index.getWorkItemId());
                bundle2.putString("processId", index.getProcessId());
                bundle2.putString("isOverTime", mFlagIsOverTime);
                bundle2.putString("title", index.getTitle());
                IntentUtils.switchActivity(context, TrandDetailActivity.class, bundle2);
                break;
            default:
                // Any other type opens a class loaded by name, with the type under "msg". When
                // that class is missing, the exception is printed and nothing opens.
                try {
                    Class repaly= Class.forName("com.bellelin.im.personSelectActivity.MessageOtherActvity");
                    IntentUtils.switchActivity(context, repaly, "msg",index.getType());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The chosen label is shown in mTvRange as is. 全部 clears the filter and any other type filters
     * by that string. The load starts again from page 1.
     */
    private void setForRange() {
            LeaveTypeDialog mDialog = new LeaveTypeDialog(TodoWorkActivity.this, mTypeList);
            mDialog.showAtLocation(mTvRange, Gravity.BOTTOM, 0, 0);
            mDialog.setListener(new LeaveTypeDialog.OnSlecteClick() {
                @Override
                public void onItemSlecte(LeaveTypeModel index) {
                    // The label shows the chosen type even for 全部, while the request gets the
                    // empty string.
                    mTvRange.setText(index.getType());
                    if(index.getType().equals("全部")){
                        mType="";
                    }else {
                        mType = index.getType();
                    }
                    // Goes back to page 1 so results under the new filter replace the old rows.
                    onRefresh();
                }
            });

    }

    private void initTitle() {
        titleName.setText("待办事项");

    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_todo_work;
    }



    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which makes showList clear the rows before adding
        // new ones.
        pageNum = 1;
        newWork(mType);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; netWorkError steps it back if the request fails.
        pageNum++;
        newWork(mType);
    }

    private void newWork(String type) {
        // The second argument is always the empty string here.
        mPresenter.getList(type, "", pageNum, pageSize);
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
        // Stops the refresh or load-more spinner, whichever page failed.
        mRecyclerView.setPullLoadMoreCompleted();
        // Rolls back the page that failed so the next load-more asks for it again. For example, a
        // failed page 3 sets pageNum back to 2, and the next scroll requests 3 again. Page 1 is
        // never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void showList(ArrayList<TodoModel> mList) {
        // Page 1 replaces the rows; later pages append to them.
        if (pageNum == 1) {
            mTodoInfos.clear();
        }
        mTodoInfos.addAll(mList);
        // Any rows at all restore normal content, so an empty later page just leaves the current
        // rows in place.
        if (mTodoInfos.size() > 0) {
            if (mController != null)
                mController.restore();
            mTodoAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mTodoAdapter.notifyDataSetChanged();
            mController.showEmpty(getString(R.string.loading_empty), null);
        }
        // Runs on every path so the spinner always ends.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showType(ArrayList<String> mType) {
        // Cleared first, then filled only when the answer is non-empty: 全部 as number 0, then each
        // type numbered from 1. For example, ["A"] gives 全部/0, A/1.
        mTypeList.clear();
        if(mType!=null&&mType.size()>0){
            LeaveTypeModel mAllM=new LeaveTypeModel();
            mAllM.setType("全部");
            mAllM.setTypeNum(0);
            mTypeList.add(mAllM);
            for(int i=0;i<mType.size();i++){
                LeaveTypeModel mLeaveTypeModel=new LeaveTypeModel();
                mLeaveTypeModel.setType(mType.get(i));
                mLeaveTypeModel.setTypeNum(i+1);
                mTypeList.add(mLeaveTypeModel);
            }

        }
    }

    @Override
    public void showIsSuccess(String data) {

    }

    @Override
    public void showIsSend(String data) {

    }

    @Override
    public void showIsAllRead(String data) {

    }
}
