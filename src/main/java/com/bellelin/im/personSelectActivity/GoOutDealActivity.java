/*
 * Handles an outgoing to-do item. The user picks a next process step from a fixed list, picks a
 * next handler from the org list screen and types an opinion, then submits through
 * OutgoingPresenter.dealEvent. The attendance and work item ids come from the launching intent. A
 * person grid backed by mList starts with one add-person placeholder that has no id, and
 * mPersonIds holds the comma-joined ids of the other grid items. On a "true" result the screen
 * posts to EventBus and closes after one second.
 */
package com.bellelin.im.personSelectActivity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.widget.ProcessDialog;
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.OutgoingPresenter;
import com.zenvobex.wzproject.work.view.OutgoingView;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.PersonGridAdapter;
import com.bellelin.im.util.BAContactHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 外出待办处理界面
 */
public class GoOutDealActivity extends BaseActivity implements View.OnClickListener,OutgoingView {

    /**
     * Static, so all instances share it; it is used only in showIsSuccess to post the delayed
     * finish.
     */
    private static final Handler handler = new Handler();

    private String mAttendanceId;

    private TextView mTvProcess;
    private TextView mTvdeal;
    private TextView mTvPass;
    private Button mBtCommit;
    private EditText mEtContent;
    /**
     * Id of the chosen process step, set from the dialog and sent as the first dealEvent argument.
     */
    private String mNextProcessId;
    /**
     * User id returned by the single-select org list, sent to dealEvent as the next handler.
     */
    private String nextPersonId;
    private String workItemId;
    private NoScrollGridView mGridView;
    /**
     * Comma-joined ids of the person grid items, sent to dealEvent after nextPersonId.
     */
    private String mPersonIds;
    private PersonGridAdapter mAdapter;
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();
    private int flag = 0;
    private OutgoingPresenter mPresenter;
    private int informType = 1;

    @Override
    protected void initViewAndEvents() {
        // initView must run before initData, which attaches the adapter to mGridView; initTitle
        // clears the lists that initData then fills.
        initTitle();
        initPresenter();
        initView();
        initProcessData();
        initData();
    }

    private void initProcessData() {
        mProcessList.clear();
        // Each step's id equals its name, so mNextProcessId carries the step's display text.
        ProcessModel model = new ProcessModel();
        model.setName("领导审批");
        model.setId("领导审批");
        mProcessList.add(model);

        ProcessModel model1 = new ProcessModel();
        model1.setName("局领导审批");
        model1.setId("局领导审批");
        mProcessList.add(model1);

        ProcessModel model2 = new ProcessModel();
        model2.setName("结束节点");
        model2.setId("结束节点");
        mProcessList.add(model2);

    }

    private void initPresenter() {
        mPresenter = new OutgoingPresenter(this, this);
    }

    private void initData() {
        UserItemModle model = new UserItemModle();
        // Placeholder grid item with no id; the delete handler skips it when rebuilding
        // mPersonIds.
        model.setPic("icon_add_person.png");
        mList.add(model);

        mAdapter = new PersonGridAdapter(this, mList);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnDeleteClick(new PersonGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rebuilds mPersonIds from what remains, skipping the placeholder that has no id.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                StringBuilder sb = new StringBuilder();
                for (UserItemModle model : mList) {
                    if (model.getID() == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(model.getID());
                }
                mPersonIds = sb.toString();
            }
        });
    }


    private void initView() {

        mTvProcess = (TextView)findViewById(R.id.tv_process);
        mTvdeal = (TextView)findViewById(R.id.tv_deal);
        mEtContent = (EditText)findViewById(R.id.edit_content);
        mBtCommit = (Button)findViewById(R.id.submit);
        mGridView = (NoScrollGridView)findViewById(R.id.gridview);

        mTvProcess.setOnClickListener(this);
        mTvdeal.setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
    }

    private void initTitle() {
        mSelectList.clear();
        mList.clear();
        titleName.setText("外出待办处理");
        mAttendanceId = getIntent().getStringExtra("attendanceId");
        workItemId = getIntent().getStringExtra("mWorkItemId");
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_income_deail_deal;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_process){ //下一步流程   --领导审批
            showDialogs();
        }else if(v.getId() == R.id.tv_deal){ //下一步处理人--选择人员
            try {
                // Opens the single-select org list; the chosen id comes back to onActivityResult
                // under request 100.
                Class c = Class.forName("com.bellelin.im.ui.view.BAContactOrgListActivity");
                Intent i = new Intent(this, c);
                i.putExtra("selectMode", 1);
                startActivityForResult(i, 100);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else if(v.getId() == R.id.submit){ //处理按钮---只提交意见和下一步处理人
            setForSure();
        }
    }
    /**
     * 流程选择对话框
     *
     */
    private void showDialogs() {
        // The dialog is anchored at the bottom through mTvdeal; picking a step stores its id for
        // submission and shows its name.
        ProcessDialog dialog = new ProcessDialog(this, mProcessList);
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mNextProcessId = model.getId();
                mTvProcess.setText(""+model.getName());
            }
        });
    }

    /**
     * 处理处理按钮点击事件
     */
    private void setForSure() {
        // dealEvent receives the chosen step, work item id, attendance id, next handler, grid ids
        // and typed text; the outcome comes back through showIsSuccess.
        if (prepareForSummit()) {
            mPresenter.dealEvent(mNextProcessId, workItemId,mAttendanceId, nextPersonId, mPersonIds,mEtContent.getText().toString(), "",1,"","");
        }
    }

    /**
     * 提交前准备
     * @return
     */
    private boolean prepareForSummit() {
        // Checks run in order (step, then handler, then text), and only the first failure is
        // toasted; a picker counts as unset while its text still equals the input_select string.
        boolean flag = false;
        if (mTvProcess.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择下一步流程");
        }
        else if (mTvdeal.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择下一步处理人员");
        }

        else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请输入内容");
        } else {
            flag = true;
        }
        return flag;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {   //单选模式下
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                // Looks up the user for the returned id only to show their name; nextPersonId
                // keeps the raw id string.
                BAUser user = BADataHelper.getUserByID(this,strIDs);
				nextPersonId = strIDs;
                mTvdeal.setText(user.getName());
                Log.i("######",user.getName());

            } else if (requestCode == 200) { //多选模式下  用不到
                String strIDs = data.getStringExtra("selectResult");
                // Replaces mPersonIds with the returned comma list as given.
                mPersonIds = strIDs;
                Log.i("######",strIDs);
                // Rebuilds the grid. mSelectList is not cleared here, so users from earlier
                // results stay; Utils.getRepeatData is applied to the combined list, and then the
                // placeholder is appended again at the end.
                mList.clear();

                List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this,arrIDs);

                mSelectList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);
                mList.addAll(modles);

                UserItemModle model = new UserItemModle();

                model.setPic("icon_add_person.png");
                mList.add(model);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void netWorkError() {

    }

    /**
     * 外出办结提交成功
     */
    @Override
    public void showIsSuccess(String result) {
        // Only the exact string "true" counts as success; any other value shows the failure toast.
        if (result.equals("true")) {
            ToastUtils.showToastShort(GoOutDealActivity.this, getString(R.string.loading_success));  // 提交成功
            // 发送广播  (刷新待办列表)
            EventBus.getDefault().post(true);
            // After posting Boolean true on the default EventBus, the finish runs 1000 ms later
            // through the static handler.
            Runnable runnable1 = new Runnable() {
                @Override
                public void run() {
                    // 关闭
                    GoOutDealActivity.this.finish();
                }
            };
            handler.postDelayed(runnable1,1000);// 延迟1秒关闭
        }else {
            ToastUtils.showToastShort(GoOutDealActivity.this,"提交失败");
        }
    }

    @Override
    public void showOutgoingList(ArrayList<OutgoingModel> list) {

    }

    @Override
    public void showOutgoingDetail(OutgoingDetialModel list) {

    }
}
