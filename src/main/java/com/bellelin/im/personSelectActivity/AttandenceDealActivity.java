/*
 * Runs the to-do handling screen for one workflow item and submits the user's choices. The "tag"
 * intent extra picks the item kind: leave, forgotten sign-in, going out, e-notice or work update.
 * On that screen the user picks the next step, a next handler, copy-to persons, a reminder mode
 * and, for some kinds, a return time. initViewAndEvents reads the intent extras first, because
 * initPresenter branches on tag and initView branches on mPresentStep. The step list comes back
 * through showProcess, which renames the steps and builds one row per step in mLLProcess. Row taps
 * and the contact picker result fill mNextProcessId, mNextProcessName, position and nextPersonId.
 * setForSure checks these through prepareForSummit and sends them to one of three presenters,
 * whose success callbacks set a result code and close the screen.
 */
package com.bellelin.im.personSelectActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimeAmPmPopWindow;
import com.bigkoo.pickerview.TimePopWindow;
import com.bigkoo.pickerview.view.WheelTime;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.model.WorkTrendDetailModel;
import com.zenvobex.wzproject.find.model.WorkTrendModel;
import com.zenvobex.wzproject.find.presenter.TrandPresenter;
import com.zenvobex.wzproject.find.view.TrandView;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.widget.ProcessDialog;
import com.zenvobex.wzproject.work.model.MessageBBSDetailModel;
import com.zenvobex.wzproject.work.model.MessageBBSModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.AttandenceDealPresenter;
import com.zenvobex.wzproject.work.presenter.MessageBBsPresenter;
import com.zenvobex.wzproject.work.view.AttandenceDealView;
import com.zenvobex.wzproject.work.view.MessageBBsView;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.PersonGridAdapter;
import com.bellelin.im.util.BAContactHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements three view interfaces so the attendance, message-board and work-trend presenters can
 * all call back into this one screen; only their progress and submit callbacks do work here.
 */
public class AttandenceDealActivity extends BaseActivity implements View.OnClickListener,AttandenceDealView,MessageBBsView,TrandView {
    private TextView mTvProcess,mTvdeal,mTvRemindWay,mTvBackTime;
    private TextView mTvRemindTime;
    private RelativeLayout mReWay,mReDeal;
    private LinearLayout mLinearLayout,mLLRemind;
    private EditText mEtContent;
    private Button mBtCommit;
    private NoScrollGridView mGridView;
    /**
     * Backing list of the copy-to grid. initData and the request-200 result path both put the
     * add-person placeholder (pic "icon_add_person.png") after the real users.
     */
    private ArrayList<UserItemModle> mList =new ArrayList<UserItemModle>();
    private PersonGridAdapter mAdapter;
    private VaryViewHelperController mController;
    private ProgressDialog mDialog;
    /**
     * Collects copy-to users across picker returns; it is not cleared on request 200, so each new
     * pick is merged with earlier ones and then de-duplicated.
     */
    private ArrayList<UserItemModle> mSelectList = new ArrayList<UserItemModle>(); //待办人可多选
    /**
     * Set from the request-220 picker result; for leave, forgotten sign-in and going out it is
     * replaced by the applicant personId when the next step id is "申请".
     */
    private String nextPersonId = "";//下一步处理人
    /**
     * Server id of the chosen next step; starts empty and is fixed to "结束节点" in initView when the
     * current step is "销假", otherwise set by row taps or the first-row default in
     * setForProcessView.
     */
    private String mNextProcessId = "";
    private String mPersonIds="";//抄送人多选id集合
    private String mBackTime = "";//返回时间
    /**
     * Holds the display name after showProcess renaming, so a server "申请" step has name "退回" while
     * its id stays unchanged; setForSure and prepareForSummit test both.
     */
    private String mNextProcessName ="";
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();
    private int flag = 0;
    /**
     * Index of the step row whose person name was last tapped; the request-220 result writes the
     * chosen name into that row and prepareForSummit reads that row's text.
     */
    private int position = 0;
    private String mAttendanceId;
    private int informType = 1;
    private String tag ="";
    private String title ="";
    private LinearLayout mLLProcess;
    private String workItemId,personId,startTime,endTime;
    /**
     * Sent to every submit call as the string "true" or "false"; the default "true" matches the
     * "IM提醒" option.
     */
    private String remindWay = "true";
    private String mPresentStep="";
    private MessageBBsPresenter mMessageBBsPresenter;
    private TrandPresenter mTrandPresenter;
    private int number =1;
    private RelativeLayout mReBack;
    /**
     * Half-day of the leave return time, 1 for morning and 2 for afternoon, passed to
     * dealLeaveEvent together with mBackTime.
     */
    private int backType =1;
    private TextView mTvPass;
    private RelativeLayout mReProcess;

    @Override
    protected void initViewAndEvents() {
        // initTitle must come first: initPresenter reads tag and workItemId, and initView reads
        // mPresentStep, all of which initTitle fills from the intent.
        initTitle();
        initPresenter();
        initView();
        initData();
    }

    private void initPresenter() {
        mPresenter = new AttandenceDealPresenter(this,this);
        mMessageBBsPresenter = new MessageBBsPresenter(this,this);
        mTrandPresenter = new TrandPresenter(this,this);
        // Leave and forgotten sign-in each have their own step request; every other tag, including
        // going out and the two notice kinds, uses getProcess. tag must not be null here, since
        // equals is called on it.
        if (tag.equals("请假")){
            mPresenter.getLeaveProcess(workItemId);
        }else if (tag.equals("忘签")){
            mPresenter.getNoSignProcess(workItemId);
        }else {
            mPresenter.getProcess(workItemId);
        }
    }

    private  AttandenceDealPresenter mPresenter;
    /**
     * Used only to run finish 1000 ms after a successful submit, after the success toast has been
     * shown.
     */
    private   static final Handler handler = new Handler();

    private  void initData() {
        UserItemModle model = new UserItemModle();
        model.setPic("icon_add_person.png");
        mList.add(model);
        // The grid starts with just the placeholder item, so an empty copy-to list still shows the
        // add button.
        mAdapter = new PersonGridAdapter(AttandenceDealActivity.this, mList);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnDeleteClick(new PersonGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // After removing the tapped item, mSelectList is rebuilt from every entry but the
                // last, leaving out the placeholder. Example: [A, B, +] with index 0 deleted gives
                // mList [B, +], mSelectList [B] and mPersonIds "B".
                mList.remove(position);
                mSelectList.clear();
                mSelectList.addAll(mList.subList(0, mList.size() - 1));
                mAdapter.notifyDataSetChanged();
                setForPersonID(mList);
            }
        });

        ///初始化过程设置下一步IM提醒或不提醒
        mRemindList.clear();
        ProcessModel remind = new ProcessModel();
        remind.setId("IM提醒");
        remind.setName("IM提醒");
        mRemindList.add(remind);
        ProcessModel remind1 = new ProcessModel();
        remind1.setId("不提醒");
        remind1.setName("不提醒");
        mRemindList.add(remind1);
    }

    private void initView() {
        mReWay = (RelativeLayout) findViewById(R.id.re_way);
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mTvdeal = (TextView) findViewById(R.id.tv_deal);
        mTvRemindTime = (TextView) findViewById(R.id.tv_remindTime);
        mTvRemindWay = (TextView) findViewById(R.id.tv_remindway);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mBtCommit = (Button) findViewById(R.id.submit);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);
        mReDeal = (RelativeLayout) findViewById(R.id.re_deal);
        mLLRemind = (LinearLayout) findViewById(R.id.ll_remind);
        mReBack = (RelativeLayout) findViewById(R.id.re_back);
        mTvBackTime = (TextView) findViewById(R.id.tv_backTime);
        mReProcess = (RelativeLayout) findViewById(R.id.re_prcocess);
        mLLProcess = (LinearLayout) findViewById(R.id.ll_process);

        mTvProcess.setOnClickListener(this);
        mTvdeal.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
        mTvRemindWay.setOnClickListener(this);
        mTvBackTime.setOnClickListener(this);
        // Wraps the main content layout so loading and empty states can be swapped in over it.
        mController = new VaryViewHelperController(mLinearLayout);

        // Shown and hidden by the presenters through showProgress and hideProgress around each
        // submit.
        mDialog = DialogHelper.getPrgressDialog(this,getString(R.string.add_submmit));
        mTvProcess.setCompoundDrawables(null, null, ImageUtil.getBoundedDrawable(this,R.drawable.arrow_right),null);
        mTvProcess.setCompoundDrawablePadding(Utils.dp2px(5,this));

        // At the "销假" step the next step is always the end node, so only the return-time row stays
        // visible; prepareForSummit then requires a return time before submitting.
        if (mPresentStep.equals("销假")){
            mNextProcessId="结束节点";
            mReBack.setVisibility(View.VISIBLE);
            mReWay.setVisibility(View.GONE);
            mReDeal.setVisibility(View.GONE);
            mReProcess.setVisibility(View.GONE);
        }else {
            mReBack.setVisibility(View.GONE);
        }
    }

    private void initTitle(){
        mSelectList.clear();
        mList.clear();
        mAttendanceId = getIntent().getStringExtra("attendanceId");
        workItemId = getIntent().getStringExtra("mWorkItemId");
        tag = getIntent().getStringExtra("tag");
        personId = getIntent().getStringExtra("personId");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // Normalized to an empty string so the many equals calls on mPresentStep never see null.
        mPresentStep = TextUtils.isEmpty(getIntent().getStringExtra("currentStep"))?"":getIntent().getStringExtra("currentStep");
        title = tag+"待办处理";
        titleName.setText(title);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_attatence_deail_deal;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only these six views are registered for this listener in initView; step rows and their
        // person names use their own listeners.
        if (v.getId() == R.id.tv_process){
            //选择下一步处理过程
            showDialogs();
        }else if (v.getId() == R.id.tv_deal){
            //选择下一步处理人
            Intent i = new Intent(AttandenceDealActivity.this, ContactActivity.class);
            // Mode 1 is the single-person pick; request code 220 sends the result to the branch of
            // onActivityResult that sets nextPersonId.
            i.putExtra("mode", 1);
            startActivityForResult(i, 220);
        }else if (v.getId() == R.id.submit){
            setForSure();
        }else if (v.getId() == R.id.tv_remindTime){
            setRemindTime();
        }else if (v.getId() == R.id.tv_remindway){
           showWayDialog();
        }else if (v.getId() == R.id.tv_backTime){
            setBackTime();
        }

    }

    private void showWayDialog() {
        // Anchored at the bottom of the reminder row and fed the two-entry mRemindList built in
        // initData.
        ProcessDialog dialog = new ProcessDialog(AttandenceDealActivity.this, mRemindList);
        dialog.showAtLocation(mTvRemindWay, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                // Anything other than "IM提醒", which here can only be "不提醒", maps to "false".
                if (model.getName().equals("IM提醒")){
                    remindWay = "true";
                }else {
                    remindWay = "false";
                }
                mTvRemindWay.setText(""+model.getName());
            }
        });
    }

    private void showDialogs() {
        // Lists the renamed steps from showProcess; a pick updates the id and name, then applies
        // the name-based layout rules.
        ProcessDialog dialog = new ProcessDialog(AttandenceDealActivity.this, mProcessList);
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mNextProcessId = model.getId(); //下一步处理过程id
                mTvProcess.setText(""+model.getName());
                mNextProcessName = model.getName();
                setForLayout(model.getName());
            }
        });
    }

    /****
     * 根据下一步流程判断页面控件显示与否
     * @param name
     */
    private void setForLayout(String name) {
        // Order matters: names "销假" and "退回" are matched first. The end node is recognized by id,
        // because showProcess replaces its display name with "提交", "发布" or "归档".
        if (name.equals("销假")||name.equals("退回")) {
            mReDeal.setVisibility(View.GONE); //办理选择人员不显示
            mReWay.setVisibility(View.VISIBLE); //调整为IM显示
        } else if (mNextProcessId.equals("结束节点")) {   //下一步处理过程结束节点，界面不显示处理人，IM提醒
            mReDeal.setVisibility(View.GONE);
            mReWay.setVisibility(View.GONE);
        } else if (name.equals("拟稿")){
            mReDeal.setVisibility(View.GONE);
            mReWay.setVisibility(View.VISIBLE);
        }else if (name.equals("部门负责人审批")){
            // Returning from director review to department approval needs no handler, so the
            // handler row is hidden there.
            if (mPresentStep.equals("局长审核")){//局长审核环节不显示办理选择人员
                mReDeal.setVisibility(View.GONE); //办理选择人员不显示
            }else {
                mReDeal.setVisibility(View.VISIBLE); //办理选择人员显示
            }
            mReWay.setVisibility(View.VISIBLE); //显示IM选择
        } else {
            mReDeal.setVisibility(View.VISIBLE); //办理选择人员显示
            mReWay.setVisibility(View.VISIBLE); //调整为IM显示
        }
    }

    /***
     *点击完成提交确认
     */
    private void setForSure() {
        // The comment text depends on the next step's display name. For "拟稿" or "申请" the typed
        // text is sent as typed, and prepareForSummit has already required it to be non-empty. For
        // "退回" an empty box sends "【退回】不同意". For any other step an empty box sends "同意".
        if (prepareForSummit()) {
            String mContent = "";
            if (mNextProcessName.equals("拟稿")||mNextProcessName.equals("申请")){
                mContent = mEtContent.getText().toString();
            }else if (mNextProcessName.equals("退回")){
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    mContent = "【退回】不同意";
                } else {
                    mContent = mEtContent.getText().toString();
                }
            }else {
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    mContent = "同意";
                } else {
                    mContent = mEtContent.getText().toString();
                }
            }
            // Dispatches by tag; a tag matching none of the five branches sends nothing. A step id
            // of "申请" hands the item back, so the applicant becomes the next person.
            if(tag.equals("忘签")) {
                if (mNextProcessId.equals("申请")) nextPersonId = personId;
                mPresenter.dealForgetEvent(mNextProcessId, workItemId, mAttendanceId, nextPersonId, mPersonIds, mContent, "", 1,remindWay);
            }else  if (tag.equals("请假")){
                if (mNextProcessId.equals("申请")) nextPersonId = personId;
                // Leave is the only kind that also sends backType and the return time; going out
                // sends the return time without the half-day.
                mPresenter.dealLeaveEvent(mNextProcessId, workItemId, mAttendanceId, nextPersonId, mPersonIds, mContent, "",1, remindWay, backType, mBackTime);//销假提交返回时间
            }else if (tag.equals("外出")){
                if (mNextProcessId.equals("申请")) nextPersonId = personId;
                mPresenter.dealGoOutEvent(mNextProcessId, workItemId, mAttendanceId, nextPersonId, mPersonIds, mContent, "",1, remindWay, mBackTime);
            }else if (tag.equals("电子公告")){
                // ispublish becomes 1 only when the next step is the end node. flag becomes "back"
                // when returning to draft, or when going from director review back to department
                // approval; otherwise it stays "submit".
                int ispublish = 0;
                if (mNextProcessId.equals("结束节点")){
                    ispublish = 1;
                }
                String flag = "submit";
                if (mNextProcessId.equals("拟稿")||(mPresentStep.equals("局长审核")&&mNextProcessId.equals("部门负责人审批"))){
                    flag = "back";
                }
                mMessageBBsPresenter.submitDate(mNextProcessId,nextPersonId,mContent,mAttendanceId,workItemId,remindWay,ispublish,flag);
            }else if (tag.equals("工作动态")){
                // Same publish and back rules as the e-notice branch, but sent through the
                // work-trend presenter, which answers in showTrandDateSuccess.
                int ispublish = 0;
                if (mNextProcessId.equals("结束节点")){
                    ispublish = 1;
                }
                String flag = "submit";
                if (mNextProcessId.equals("拟稿")||(mPresentStep.equals("局长审核")&&mNextProcessId.equals("部门负责人审批"))){
                    flag = "back";
                }
                mTrandPresenter.submitDate(mNextProcessId,nextPersonId,mContent,mAttendanceId,workItemId,remindWay,ispublish,flag);
            }
        }
    }

    /****
     * 判断上传服务器参数
     * @return
     */
    private boolean prepareForSummit(){
        // A handler is required only for forward steps. It is skipped for end, return, draft and
        // apply steps, when the next or current step is "销假", and whenever the current step is
        // "局长审核". The check reads the row at position (0 by default, the preselected first row)
        // and blocks while its name still shows the input_select placeholder.
        if (!mNextProcessId.equals("结束节点")&&!mNextProcessId.equals("退回")&&!mNextProcessId.equals("拟稿")&&!mNextProcessId.equals("销假")&&!mPresentStep.equals("销假")&&!mNextProcessId.equals("申请")&&!mPresentStep.equals("局长审核")&&!(mPresentStep.equals("局长审核")&&mNextProcessId.equals("部门负责人审批"))){
            if (mLLProcess.getChildCount()>0){
                TextView mTvdeal = (TextView) mLLProcess.getChildAt(position).findViewById(R.id.tv_name);
                if (mTvdeal.getText().equals(getString(R.string.input_select))){
                    ToastUtils.showToastShort(AttandenceDealActivity.this,"请选择下一步处理人员");
                    return false;
                }
            }

        }
        // setBackTime resets this label to the placeholder for an out-of-range pick, so such a
        // pick also blocks submission here.
        if (mPresentStep.equals("销假")){
             if (mTvBackTime.getText().equals(getString(R.string.input_select))){
                 ToastUtils.showToastShort(AttandenceDealActivity.this,"请选择返回时间");
                 return false;
             }
        }

        // Draft and apply steps get no default text in setForSure, so empty content is rejected
        // here instead.
        if (mNextProcessName.equals("拟稿")||mNextProcessName.equals("申请")) {
            if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                ToastUtils.showToastShort(AttandenceDealActivity.this, "请输入内容");
                return false;
            }
        }

        return true;
    }

    /***
     * 获取人员
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing; both request codes read the "selectResult" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 220) {
                // Request 220 returns one user id. The id becomes nextPersonId, the name goes on
                // mTvdeal and on the row at position, and every other row is reset to the
                // placeholder, so at most one row shows a person.
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                BAUser user = BADataHelper.getUserByID(AttandenceDealActivity.this,strIDs);
                nextPersonId = strIDs;
                mTvdeal.setText(user.getName());
                Log.i("######",user.getName());
                int size = mLLProcess.getChildCount();
                for(int j =0;j<size;j++){
                    TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                    if (j ==position){
                        name.setText(user.getName());
                    }else {
                        name.setText(getString(R.string.input_select));
                    }
                }


            }else if (requestCode == 200) {
                // Request 200 returns comma-separated ids; "A,B" becomes [A, B]. Example: picking
                // A,B and then B,C leaves mSelectList as A,B,B,C; the de-duplication step turns
                // that into mList [A, B, C] before the placeholder is appended.
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                mList.clear();
                List<String> arrIDs = new ArrayList<String>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(AttandenceDealActivity.this, arrIDs);
                mSelectList.addAll(mUsers);
                ///过滤重复
                ArrayList<UserItemModle> modles =Utils.getRepeatData(mSelectList);
                mList.addAll(modles);
                setForPersonID(mList);

                // The placeholder is appended after setForPersonID, so the id string is built from
                // real users only.
                UserItemModle model = new UserItemModle();
                model.setPic("icon_add_person.png");
                mList.add(model);
                mAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * 传递人员参数
     * @param list
     */
    private void setForPersonID(ArrayList<UserItemModle> list) {
        // This builds a comma-joined id list and drops the trailing comma. For example, ids A and
        // B give "A,B". It reads the field mList, not the list parameter, and skips the add-person
        // item, which has no id.
        StringBuilder sb = new StringBuilder();
        for (UserItemModle model : mList) {
            if (model.getID() == null) continue;
            sb.append(model.getID());
            sb.append(",");
        }
        // An empty list, or one holding only the placeholder, yields an empty string rather than a
        // lone comma.
        mPersonIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    @Override
    public void showProgress() {
        // Shows the dialog created in initView, which carries the add_submmit text.
        mDialog.show();
    }

    @Override
    public void hideProgress() {
        mDialog.dismiss();
    }

    /**
     * Network errors get no handling on this screen; the presenter's progress callbacks still run.
     */
    @Override
    public void networkError() {

    }

    /**
     * The list and detail callbacks of the work-trend and message-board views are left empty; this
     * screen acts only on their submit results.
     */
    @Override
    public void showTrandData(ArrayList<WorkTrendModel> models) {

    }

    @Override
    public void showDetail(WorkTrendDetailModel model) {

    }

    /****
     * 提交返回值
     * @param s
     */
    @Override
    public void showTrandDateSuccess(String s) {
        // Work-trend submits close with result code 40, message-board submits with 30 and
        // attendance submits with 20, so the caller can tell which path finished. Any answer other
        // than "true" keeps the screen open.
        if (s.equals("true")){
            ToastUtils.showToastShort(AttandenceDealActivity.this, getString(R.string.loading_success));
            setResult(40);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }else {
            ToastUtils.showToastShort(AttandenceDealActivity.this, "提交失败");
        }
    }

    @Override
    public void showMessageData(ArrayList<MessageBBSModel> mList) {

    }

    @Override
    public void showMessageDetail(MessageBBSDetailModel model) {

    }

    /***
     * 提交返回值
     * @param s
     */
    @Override
    public void submitMessageOpenData(String s) {
        // Message-board result: code 30, then finish 1000 ms later on the static handler.
        if (s.equals("true")){
            ToastUtils.showToastShort(AttandenceDealActivity.this, getString(R.string.loading_success));
            setResult(30);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }else {
            ToastUtils.showToastShort(AttandenceDealActivity.this, "提交失败");
        }
    }

    /***
     * 提交返回值
     * @param s
     */
    @Override
    public void showisSucess(String s) {
        // Attendance result for leave, forgotten sign-in and going out: code 20, then a delayed
        // finish.
        if (s.equals("true")){
            ToastUtils.showToastShort(AttandenceDealActivity.this, getString(R.string.loading_success));
            setResult(20);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }else {
            ToastUtils.showToastShort(AttandenceDealActivity.this, "提交失败");
        }

    }

    /***
     * 获取流程在处理过程显示
     * @param models
     */
    @Override
    public void showProcess(ArrayList<ProcessModel> models) {
        // Renames server steps for display and keeps their ids. "申请" becomes "退回", "销假" becomes
        // "返回申请人", and "结束节点" becomes "提交", "发布" or "归档" depending on tag. "部门负责人审批" and "拟稿" are
        // kept only for the two notice tags. Example: tag "请假" with steps [部门负责人审批, 结束节点] gives
        // just [归档].
        if (models!=null&&models.size()>0){
                mProcessList.clear();
                for(ProcessModel item :models){
                    if (item.getName().equals("申请")){
                        item.setId(item.getId());
                        item.setName("退回");
                        mProcessList.add(item);
                    }else if (item.getName().equals("结束节点")){
                        item.setId(item.getId());
                        if (tag.equals("忘签")){//忘签结束节点显示提交，电子公告、工作动态显示发布，其他都是归档
                            item.setName("提交");
                        }else if (tag.equals("电子公告")||tag.equals("工作动态")){
                            item.setName("发布");
                        }else {
                            item.setName("归档");
                        }
                        mProcessList.add(item);
                    }else if (item.getName().equals("销假")){
                        item.setId(item.getId());
                        item.setName("返回申请人");
                        mProcessList.add(item);
                    }else if(item.getName().equals("部门负责人审批")||item.getName().equals("拟稿")){
                        if (tag.equals("电子公告")||tag.equals("工作动态")){
                            // From director review or department approval, going to either of
                            // these steps is a step back, so it is shown as "退回".
                            if (mPresentStep.equals("局长审核")||mPresentStep.equals("部门负责人审批")){//局长审核或部门负责人审批环节显示为退回
                                item.setName("退回");
                            }
                            mProcessList.add(item);
                        }

                    }else {
                        mProcessList.add(item);
                    }
                }
                // Rows are built only for a non-empty list, because setForProcessView reads the
                // first model and the first child unconditionally.
                if (!mProcessList.isEmpty()){
                    setForProcessView(mProcessList);
                }


        }
    }

    /***
     * 处理过程显示
     * @param models
     */
    private void setForProcessView(ArrayList<ProcessModel> models) {
        // Inflates one row per step into mLLProcess. Each row has a step label, a check icon and a
        // tappable person name. The row index goes into view tags so the shared listener code
        // knows which step was tapped.
        for (int i= 0;i<models.size();i++){
            View view = LayoutInflater.from(AttandenceDealActivity.this).inflate(R.layout.activity_process_deal_item,null);
            TextView mProcessName = (TextView) view.findViewById(R.id.tv_process);
            TextView mPersonName = (TextView) view.findViewById(R.id.tv_name);
            String mProcessNames = models.get(i).getName();
            String mId = models.get(i).getId();
            mProcessName.setText(mProcessNames);
            ImageView imageSelect = (ImageView) view.findViewById(R.id.iv_select);
            RelativeLayout mReDeal = (RelativeLayout) view.findViewById(R.id.re_deal);
            // Only the first row starts checked, matching the defaults applied after the loop.
            if (i==0){
                imageSelect.setVisibility(View.VISIBLE);
            }else {
                imageSelect.setVisibility(View.INVISIBLE);
            }

            ProcessModel model = models.get(i);
            setForLayout(model,mPersonName);

            mReDeal.setTag(i);
            mReDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row itself selects the step but uses a local index, so the field
                    // position keeps its old value. Because the tag equals this row's index, the
                    // mPersonName captured here is this same row's name view.
                    int position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    mNextProcessName = models.get(position).getName();
                    int size = mLLProcess.getChildCount();
                    Log.i("@@@@@",""+size+"个");
                    for(int j =0;j<size;j++){
                        View imageView= mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name =  (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if (j ==position){
                            imageView.setVisibility(View.VISIBLE);
                            ProcessModel model = models.get(position);
                            setForLayout(model,mPersonName);
                        }else {
                            imageView.setVisibility(View.INVISIBLE);
                            name.setText(getString(R.string.input_select));
                        }
                    }
                }
            });

            mPersonName.setTag(i);
            mPersonName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the person name sets the field position, which the request-220
                    // result and prepareForSummit read, and opens the single-person picker for
                    // that row.
                    position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    mNextProcessName = models.get(position).getName();
                    int size = mLLProcess.getChildCount();

                    for(int j =0;j<size;j++){
                        View imageView= mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name =  (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if (j ==position){
                            imageView.setVisibility(View.VISIBLE);
                            Intent i = new Intent(AttandenceDealActivity.this, ContactActivity.class);
                            i.putExtra("mode", 1);
                            startActivityForResult(i, 220);
                            ProcessModel model = models.get(position);
                            setForLayout(model,name);
                        }else {
                            imageView.setVisibility(View.INVISIBLE);
                            name.setText(getString(R.string.input_select));
                        }
                    }
                }
            });
            mLLProcess.addView(view);
        }

        // After all rows exist, the first step becomes the default next step and its layout rules
        // are applied, so submitting without tapping any row uses row 0.
        setForLayout(models.get(0),(TextView) mLLProcess.getChildAt(0).findViewById(R.id.tv_name));
        mNextProcessId = models.get(0).getId();
        mNextProcessName = models.get(0).getName();

    }

    /****
     * 控制显示界面
     * @param model
     * @param mPersonName
     */
    private void setForLayout(ProcessModel model, TextView mPersonName) {
        // Same rule order as the name-based overload, but it toggles the row's person view instead
        // of the screen-level handler row, except for "拟稿", which hides both. It also treats
        // "返回申请人", the renamed "销假" step, as needing no person.
        String mId = model.getId();
        String mProcessNames = model.getName();
        if (mProcessNames.equals("销假")||mProcessNames.equals("退回")||mProcessNames.equals("返回申请人")) {
            mPersonName.setVisibility(View.GONE); //办理选择人员不显示
            mReWay.setVisibility(View.VISIBLE); //调整为IM显示
        } else if (mId.equals("结束节点")) {   //下一步处理过程结束节点，界面不显示处理人，IM提醒
            mPersonName.setVisibility(View.GONE);
            mReWay.setVisibility(View.GONE);
        } else if (mProcessNames.equals("拟稿")){
            mReDeal.setVisibility(View.GONE);
            mReWay.setVisibility(View.VISIBLE);
            mPersonName.setVisibility(View.GONE);
        }else if (mProcessNames.equals("部门负责人审批")){
            if (mPresentStep.equals("局长审核")){//局长审核环节不显示办理选择人员
                mPersonName.setVisibility(View.GONE); //办理选择人员不显示
            }else {
                mPersonName.setVisibility(View.VISIBLE); //办理选择人员显示
            }
            mReWay.setVisibility(View.VISIBLE); //调整为IM显示
        } else {
            mPersonName.setVisibility(View.VISIBLE); //办理选择人员显示
            mReWay.setVisibility(View.VISIBLE); //调整为IM显示
        }
    }

    /****
     * 设置返回时间
     */
    private void setBackTime() {
        if(tag.equals("外出")){
            TimePopWindow remindWindow = new TimePopWindow(AttandenceDealActivity.this, WheelTime.getType(4));
            setForPopAttribute(remindWindow);
            remindWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The date is formatted with DateUtil.getTime type 4 and must fall within
                    // startTime..endTime according to DateUtil.belongCalendar. Otherwise the label
                    // is reset to the placeholder, which prepareForSummit rejects.
                    mBackTime = DateUtil.getTime(date, 4);
                    if (DateUtil.belongCalendar(mBackTime,startTime,endTime)) {
                        mTvBackTime.setText(mBackTime);
                    } else {
                        ToastUtils.showToastShort(AttandenceDealActivity.this,"返回时间应不迟于预计时间");
                        mTvBackTime.setText(getString(R.string.input_select));
                    }
                }
            });
        }else if (tag.equals("请假")){
            TimeAmPmPopWindow wind = new TimeAmPmPopWindow(this);
            setForPopAttribute(wind);
            wind.setOnTimeSelectListener(new TimeAmPmPopWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(String time, String amOrpm) {
                    mBackTime = time;
                    String backtime = "";
                    // "上" maps to morning (backType 1) and is checked as time plus " 00:00";
                    // anything else maps to afternoon (backType 2) and is checked as time plus "
                    // 12:00". The label shows, for example, time followed by " 上午".
                    if (amOrpm.equals("上")){
                        backType =1;//上午
                    }else {
                        backType =2;//下午
                    }
                    if (backType ==1){
                        backtime = mBackTime + " "+ "00:00";
                    }else {
                        backtime = mBackTime + " "+ "12:00";
                    }
                    if (DateUtil.belongCalendar(backtime,startTime,endTime)) {
                        mTvBackTime.setText(time+" "+amOrpm+"午");
                    } else {
                        ToastUtils.showToastShort(AttandenceDealActivity.this,"返回时间应不迟于预计时间");
                        mTvBackTime.setText(getString(R.string.input_select));
                    }
                }
            });
        }

    }
    /**
     * Shared popup setup: no wrap-around wheels, and touches outside dismiss the popup. The empty
     * BitmapDrawable background is the usual requirement for PopupWindow outside-touch dismissal.
     * The popup is shown at the bottom, anchored on the commit button.
     */
    private void setForPopAttribute(TimeAmPmPopWindow startWindow) {
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mBtCommit, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    /****
     * 设置提醒时间
     */
    private void setRemindTime() {
        // The chosen time is formatted with DateUtil.getTime type 4 and written only to the
        // mTvRemindTime label.
        TimePopWindow remindWindow = new TimePopWindow(AttandenceDealActivity.this, WheelTime.getType(4));
        setForPopAttribute(remindWindow);
        remindWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtil.getTime(date, 4);
                mTvRemindTime.setText(time);
            }
        });
    }
    /**
     * Same setup as the overload above, for the date-wheel popup type.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mBtCommit, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }


    /**
     * Reminder choices for showWayDialog, filled in initData.
     */
    private ArrayList<ProcessModel> mRemindList = new ArrayList<>();

}
