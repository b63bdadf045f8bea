/*
 * Handles a pending leave item. The user picks a next step from a fixed list, picks a next handler
 * and people to notify in a contact picker, types content and submits through
 * LeavePresenter.dealEvent. The attendance and work-item IDs come from the starting Intent. The
 * next step, the handler and the notify IDs are gathered by dialog and picker callbacks into
 * mNextProcessId, nextPersonId and mPersonIds. prepareForSummit checks the two labels against
 * their placeholder text and checks the content box. On a "true" answer the activity posts an
 * event on the default EventBus and closes one second later.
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
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.LeavePresenter;
import com.zenvobex.wzproject.work.view.LeaveView;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.PersonGridAdapter;
import com.bellelin.im.util.BAContactHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeaveDealActivity extends BaseActivity implements View.OnClickListener, LeaveView {

    /**
     * Static Handler shared by every instance, used here only to delay finish after a successful
     * submit.
     */
    private final static Handler handler = new Handler();
    private TextView mTvProcess, mTvdeal;
    private EditText mEtContent;
    private Button mBtCommit;
    private NoScrollGridView mGridView;
    private LeavePresenter mPresenter;
    private PersonGridAdapter mAdapter;
    //用户数组
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    //选择人员数组
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();
    private int flag = 0;
    private int informType = 1;
    /**
     * Read from the "attendanceId" extra and passed to dealEvent.
     */
    private String mAttendanceId;
    /**
     * ID string returned by the handler picker (request 100), passed to dealEvent as the next
     * handler.
     */
    private String nextPersonId;
    /**
     * Comma-separated IDs of the people to notify.
     */
    private            String mPersonIds;//选择通知人Ids
    private String workItemId;
    /**
     * Set from the chosen ProcessModel's id, which equals its name for the three fixed steps.
     */
    private String mNextProcessId;//下一流程ID





    @Override
    protected void initViewAndEvents() {
        // initView must come before initData, because initData sets the adapter on the mGridView
        // that initView finds.
        initTitle();
        initPresenter();
        initView();
        initData();
        initProcessData();
    }

    private void initPresenter() {
        mPresenter = new LeavePresenter(this, this);
    }

    private void initProcessData(){
        mProcessList.clear();
        // The three steps are built here with id equal to the display name, so dealEvent gets the
        // step name as the next process ID.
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

    private void initData(){
        //默认添加图片
        UserItemModle model = new UserItemModle();
        // This placeholder has a picture but no ID; it is the grid's add cell and is skipped when
        // IDs are rebuilt.
        model.setPic("icon_add_person.png");
        mList.add(model);
        mAdapter = new PersonGridAdapter(this,mList);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnDeleteClick(new PersonGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // position comes from the adapter over mList, so it indexes mList directly.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                StringBuilder sb = new StringBuilder();
                // Rebuilt from the grid, skipping the add-icon placeholder that has no ID.
                for(UserItemModle model : mList) {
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
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mTvdeal = (TextView) findViewById(R.id.tv_deal);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mBtCommit = (Button) findViewById(R.id.submit);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);

        mTvProcess.setOnClickListener(this);
        mTvdeal.setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
    }

    private void initTitle() {
        mSelectList.clear();
        mList.clear();
        titleName.setText("请假待办处理");
        // getStringExtra returns null for a missing extra, and that null is then passed to
        // dealEvent.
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
        if (v.getId() == R.id.tv_process) {
            showDialogs();
        } else if (v.getId() == R.id.tv_deal) {
            try {
                Class clazz = Class.forName("com.bellelin.im.ui.view.BAContactOrgListActivity");
                Intent intent = new Intent(LeaveDealActivity.this, clazz);
                // Mode 1 with request 100 is the handler picker; onActivityResult treats its
                // result as a single user ID.
                intent.putExtra("selectMode", 1);
                startActivityForResult(intent, 100);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.submit) {
            setForSure();
        }
    }

    /**
     * 选择下一步流程
     */
    private void showDialogs() {
        ProcessDialog dialog = new ProcessDialog(this, mProcessList);
        // The listener writes mNextProcessId and replaces the label text, and prepareForSummit
        // checks that text.
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM,0,0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mNextProcessId = model.getId();
                mTvProcess.setText(""+model.getName());
            }
        });
    }


    private void setForSure() {
        if(prepareForSummit()){
            // The arguments after the content are fixed constants; the handler and notify IDs come
            // from the pickers.
            mPresenter.dealEvent(mNextProcessId,workItemId,mAttendanceId,nextPersonId,mPersonIds,
                    mEtContent.getText().toString(),"",1,"",1,"");
        }
    }

    private boolean prepareForSummit() {
        boolean flag = false;
        // A choice counts as made once a callback has replaced the input_select placeholder text.
        // E.g. before any step is picked the label still shows the placeholder, and submit only
        // shows a toast.
        if (mTvProcess.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择下一步流程");
            } else if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择下一步处理人员");
            } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                ToastUtils.showToastShort(this, "请输入内容");
            } else {
                flag = true;
            }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(requestCode==100){
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                // The handler is looked up as one user: the ID string is kept as-is in
                // nextPersonId and the user's name is shown in the label.
                BAUser user = BADataHelper.getUserByID(this,strIDs);
                nextPersonId = strIDs;
                mTvdeal.setText(user.getName());
                Log.i("######",user.getName());
            } else if(requestCode==200){
                String strIDs = data.getStringExtra("selectResult");
                // mPersonIds takes the raw picker string, while the grid shows the users that
                // getUserByID returns.
                mPersonIds = strIDs;
                Log.i("######",strIDs);
                mList.clear();
                List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(
                        Arrays.asList(strIDs.split(",")));

                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this,arrIDs);
                // mSelectList is not cleared first, so people from earlier picks stay and go
                // through Utils.getRepeatData together with the new ones to build the grid.
                mSelectList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);
                mList.addAll(modles);

                // The add cell is appended after the people, so it stays last in the grid.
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

    @Override
    public void showIsSuccess(String s) {
        if(s.equals("true")){
            ToastUtils.showToastShort(LeaveDealActivity.this, getString(R.string.loading_success));
            // Posts Boolean true on the default bus for subscribed screens; this activity does not
            // register itself, because isBindEventBusHere returns false.
            EventBus.getDefault().post(true);
            // finish runs 1000 ms later, after the success toast has been shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }else {
            ToastUtils.showToastShort(LeaveDealActivity.this, "提交失败");
        }
    }

    @Override
    public void showLeaveType(ArrayList<LeaveTypeModel> mList) {

    }

    @Override
    public void showLeaveList(ArrayList<LeaveModel> models) {

    }

    @Override
    public void showLeaveDetail(LeaveDetialModel models) {

    }



}
