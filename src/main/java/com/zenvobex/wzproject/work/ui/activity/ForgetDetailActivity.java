/*
 * Shows one missed-sign-in record and offers the single action its state allows. The launching
 * intent's extras (flag, attendanceId, workItemId, processId) are read first, since flag picks the
 * tab title that drives the initial button layout; the detail request is then sent through
 * ForgetPresenter. When the detail arrives, showForgetDetail fills the fields and asks
 * OverTimePresenter whether the item is over, and showIsOvertime then settles whether the button
 * shows. The button's role is mirrored in currenStep, which the click handler reads to choose
 * applying, retrieving or handling; a completed handle or retrieve broadcasts "forget" and closes
 * the screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DensityUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.ForgetDetailModel;
import com.zenvobex.wzproject.work.model.ForgetModel;
import com.zenvobex.wzproject.work.presenter.ForgetPresenter;
import com.zenvobex.wzproject.work.presenter.OverTimePresenter;
import com.zenvobex.wzproject.work.view.ForgetView;
import com.zenvobex.wzproject.work.view.OverTimeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 忘签详情
 */
public class ForgetDetailActivity extends BaseActivity implements ForgetView, OverTimeView {

    private TextView mTvApplyPerson;                //申请人
    private TextView mTvDapartment;                 // 部门
    private TextView mTvApplyTime;                  //申请日期
    private Button mButCommit;                      // 提交按钮
    private TextView mTvTrueTime;                   //忘签实际时间
    private TextView mTvleaveReson;                 //忘签原因
    private LinearLayout mLayout;
    LinearLayout.LayoutParams lp;
    private String title;
    private String mAttendanceId;
    private String mWorkItemId;
    private TextView tvTips;
    private String mProcessId;
    /**
     * Which list the record came from, 1 to 3. It indexes ForgetActivity.TITLES as flag - 1, so a
     * value outside that range throws an ArrayIndexOutOfBoundsException in initTitle.
     */
    private int flag = 1;
    private ForgetPresenter mPresenter;
    private ForgetModel mModel;
    private ProgressDialog mProcessDialog;
    ScrollView mScrollView;
    private ForgetDetailModel mForgetDetailModel;
    /**
     * Sent as the "tag" extra to the handling screen in setForCommit.
     */
    private String tag = "忘签";
    private VaryViewHelperController mController;
    private OverTimePresenter mOverTimePresenter;
    /**
     * Filled from the extras, then replaced by whatever showIsOvertime receives.
     */
    private String isOverTime = "";
    /**
     * Starts empty rather than null so the equals checks in the click handler work before the
     * detail loads. It is set from the model's current step, and showIsOvertime can later force it
     * to "取回".
     */
    private String currenStep="";

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_forget_detail;
    }

    @Override
    protected void initViewAndEvents() {
        // initTitle must run before initView, because it sets title from flag and initView
        // compares title with the tab names.
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new ForgetPresenter(this, this);
        // The result arrives in showForgetDetail, which in turn asks mOverTimePresenter for the
        // over state.
        mPresenter.getForgetDetial(mAttendanceId);
        mOverTimePresenter = new OverTimePresenter(this, this);
    }

    private void initTitle() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is read without a null check, so this screen must be started with extras. flag
        // falls back to 1 when that key is absent.
        flag = bundle.getInt("flag", 1);
        mAttendanceId = bundle.getString("attendanceId");
        mWorkItemId = bundle.getString("workItemId");
        mProcessId = bundle.getString("processId");
        isOverTime = bundle.getString("isOverTime");
        title = ForgetActivity.TITLES[flag - 1];
        titleName.setText("忘签详情");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.process_deal));

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DidProcessActivity with the process id passed as "id".
                IntentUtils.switchActivity(ForgetDetailActivity.this, DidProcessActivity.class, "id", mProcessId);
            }
        });
    }

    private void initView() {
        mButCommit = (Button) findViewById(R.id.submit);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mTvApplyPerson = (TextView) findViewById(R.id.tv_apply_person);
        mTvDapartment = (TextView) findViewById(R.id.tv_Office);
        mTvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        mTvTrueTime = (TextView) findViewById(R.id.tv_true_forget_time);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mTvleaveReson = (TextView) findViewById(R.id.tv_leave_reason);
        mController = new VaryViewHelperController(mLayout);
        tvTips = (TextView) findViewById(R.id.tv_tips);

        // The scroll view's bottom margin is set by tab: 50 dp leaves room for the visible button
        // on 待办, and it is 0 dp on the other two tabs.
        lp = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();

        if (title.equals(ForgetActivity.TITLES[0])) {
            mButCommit.setVisibility(View.VISIBLE);
            lp.bottomMargin = DensityUtil.dip2px(this, 50);
            mButCommit.setText("处理");
        } else if (title.equals(ForgetActivity.TITLES[1])) {
            mButCommit.setText("取回");
            mButCommit.setVisibility(View.GONE);
            lp.bottomMargin = DensityUtil.dip2px(this, 0);
            tvTips.setVisibility(View.VISIBLE);
        } else if (title.equals(ForgetActivity.TITLES[2])) {
            mButCommit.setVisibility(View.GONE);
            lp.bottomMargin = DensityUtil.dip2px(this, 0);
            tvTips.setVisibility(View.VISIBLE);
        }

        // Created here but shown only when a retrieve starts, and dismissed in showBackProcess.
        mProcessDialog = DialogHelper.getPrgressDialog(this, "正在取回中...");
        mScrollView.setLayoutParams(lp);

        mButCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until a detail model has loaded. currenStep picks the action:
                // "申请" reopens the application screen with this record, "取回" asks for the record
                // back, and any other step goes to the handling screen.
                if (mForgetDetailModel != null) {
                    if (currenStep.equals("申请")) {
                        try {
                            Class cla = Class.forName("com.bellelin.im.personSelectActivity.ForgetApplyActivity");
                            // The ids from the intent are copied into the model before it is
                            // passed on as "item", so the apply screen receives them with the
                            // record.
                            mForgetDetailModel.setWorkItemId(mWorkItemId);
                            mForgetDetailModel.setAttendanceId(mAttendanceId);
                            mForgetDetailModel.setProcessId(mProcessId);
                            // Request code 90 ties the result back to onActivityResult.
                            IntentUtils.switchActivity(ForgetDetailActivity.this, cla, "flag", "1", "item", mForgetDetailModel, 90);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (currenStep.equals("取回")) {
                        mProcessDialog.show();
                        // Passes 0 as the second argument along with the attendance and process
                        // ids; the reply comes to showBackProcess.
                        mOverTimePresenter.getBackProcess(mAttendanceId, 0, mProcessId);
                    } else {
                        setForCommit();
                    }
                }
            }
        });
    }

    private void setForCommit() {
        try {
            Class cla = Class.forName("com.bellelin.im.personSelectActivity.AttandenceDealActivity");
            // Uses the same request code 90 as the apply path, so a result code of 20 from either
            // screen is handled the same way. It reads mForgetDetailModel, which the click handler
            // has already checked for null.
            IntentUtils.switchActivity(ForgetDetailActivity.this, cla, "mWorkItemId", mWorkItemId, "attendanceId", mAttendanceId, "tag", tag, "personId", mForgetDetailModel.getPersonId(), "currentStep", mForgetDetailModel.getCurrentStep(), 90);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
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

    }

    /**
     * Static, so one handler is shared by every instance of this activity; it is used only to
     * delay the finish after a successful submit.
     */
    private static final Handler handler = new Handler();

    @Override
    public void showIsSuccess(String isSuccess) {
        // Only the exact string "true" counts as success, and any other value shows a failure
        // toast. On success, true is posted on the default EventBus and the screen closes 1000 ms
        // later.
        if (isSuccess.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            EventBus.getDefault().post(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ForgetDetailActivity.this.finish();
                }
            }, 1000);
        } else {
            ToastUtils.showToastShort(this, "提交失败");
        }
    }

    @Override
    public void showForgetList(ArrayList<ForgetModel> model) {

    }

    @Override
    public void showForgetDetail(ForgetDetailModel model) {
        if (model != null) {
            // Asks for the over state of this work item; the reply goes to showIsOvertime.
            mOverTimePresenter.getIsOverTime(mWorkItemId);
            mForgetDetailModel = model;
            // A null current step becomes "", so later equals checks never run on null. Only "申请"
            // replaces the button text here.
            currenStep=model.getCurrentStep()==null?"":model.getCurrentStep();
            if (currenStep.equals("申请")) {
                mButCommit.setText(currenStep);
            }
            mTvApplyPerson.setText(TextUtils.isEmpty(model.getPersonName()) ? "" : "" + model.getPersonName());
            mTvDapartment.setText(TextUtils.isEmpty(model.getDepartment()) ? "" : "" + model.getDepartment());
            String applytime = model.getApplyTime();
            mTvApplyTime.setText(applytime);
            String amOrpm = "";
            // noSignType 1 to 3 name morning sign-in, morning sign-out and afternoon sign-in. Any
            // other value, 4 or anything else, is shown as afternoon sign-out.
            if (model.getNoSignType() == 1) {
                amOrpm = "上午签到";
            } else if (model.getNoSignType() == 2) {
                amOrpm = "上午签退";
            } else if (model.getNoSignType() == 3) {
                amOrpm = "下午签到";
            } else {
                amOrpm = "下午签退";
            }

            String date = TextUtils.isEmpty(model.getNoSignDate()) ? "" : model.getNoSignDate();
            // An empty date still leaves a leading space: with no date and type 2 the text is "
            // 上午签退".
            mTvTrueTime.setText(date + " " + amOrpm);
            mTvleaveReson.setText(TextUtils.isEmpty(model.getReason()) ? "" : "" + model.getReason());
        } else {
            // A null model shows the empty state and hides both the action button and the process
            // link.
            mController.showEmpty(getString(R.string.loading_empty), null);
            mButCommit.setVisibility(View.GONE);
            titleRightFun1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showForgetDates(ArrayList<String> strings) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 90 with result code 20 is acted on: a "forget" broadcast with flag "1" is
        // sent, then this screen closes. Any other pair leaves the screen open.
        if (requestCode == 90 && resultCode == 20) {
            Intent intent = new Intent();
            intent.putExtra("flag", "1");
            intent.setAction("forget");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void showIsOvertime(String results) {
        // An empty or null reply is taken as "true". For example, "" gives "true", which shows the
        // process link and, on 待办, hides the button and drops the margin to 0.
        isOverTime = TextUtils.isEmpty(results) ? "true" : results;
        if (isOverTime.equals("true")) {
            titleRightFun1.setVisibility(View.VISIBLE);
        }
        // On 待办, a value other than "true" or "false" leaves the button as initView set it.
        if (title.equals(ForgetActivity.TITLES[0])) {
            if (isOverTime.equals("true")) {
                mButCommit.setVisibility(View.GONE);
                lp.bottomMargin = DensityUtil.dip2px(this, 0);
                mScrollView.setLayoutParams(lp);
            } else if (isOverTime.equals("false")) {
                mButCommit.setVisibility(View.VISIBLE);
                mButCommit.setText("处理");
            }
        } else {
            // On the in-progress and done tabs, an item that is not over is marked for retrieval:
            // currenStep is set so a click calls getBackProcess, and the button is shown.
            if (mForgetDetailModel.isNotOver()) {
                mButCommit.setVisibility(View.VISIBLE);
                mButCommit.setText("取回");
                currenStep = "取回";
            } else {
                mButCommit.setVisibility(View.GONE);
                lp.bottomMargin = DensityUtil.dip2px(this, 0);
                mScrollView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void showBackProcess(String results) {
        // The dialog is dismissed first whatever the outcome. Only "true" broadcasts "forget" with
        // flag "1" and closes the screen, the same as a handled result in onActivityResult.
        mProcessDialog.dismiss();
        if (results.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.backprocess_success));

            Intent intent = new Intent();
            intent.putExtra("flag", "1");
            intent.setAction("forget");
            sendBroadcast(intent);
            finish();
        } else {
            ToastUtils.showToastShort(this, getString(R.string.backprocess_error));
        }
    }
}
