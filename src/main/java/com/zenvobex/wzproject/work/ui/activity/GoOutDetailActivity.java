/*
 * Shows the details of one going-out request and drives a single action button whose role depends
 * on the list tab it was opened from and on the request's workflow step. initTitle reads the
 * launch extras, initView sizes and labels the button from the tab title, and initPresenter then
 * asks for the detail. showOutgoingDetail fills the fields, keeps the model, and only then queries
 * the overtime state, so showIsOvertime can adjust the button and may switch the step to "取回". A
 * click opens an edit screen or a processing screen (request code 90), or starts a retrieval. A
 * result of 20, a successful retrieval, or a posted Boolean true closes the screen, and the first
 * two also broadcast a "goOut" refresh.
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
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;
import com.zenvobex.wzproject.work.presenter.OutgoingPresenter;
import com.zenvobex.wzproject.work.presenter.OverTimePresenter;
import com.zenvobex.wzproject.work.view.OutgoingView;
import com.zenvobex.wzproject.work.view.OverTimeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * @desc 外出详情
 */
public class GoOutDetailActivity extends BaseActivity implements OutgoingView,OverTimeView {
    private TextView mTvLeaveType;
    private TextView mTvTimeLeagth;
    private TextView mTvLeaveDays;
    private TextView mTvTrueDay;
    private TextView mTvTrueTime;
    private TextView mTvleaveReson;
    private TextView mTvApplyPerson;
    private TextView mTvDapartment;
    private TextView mTvApplyTime;
    private Button mButCommit;
    private LinearLayout mLayout;
    private OutgoingPresenter mPresenter;
    private OutgoingModel mModel;
    private VaryViewHelperController mController;
    /**
     * Shared by every instance of this screen; its only use is to delay finish() by 1000 ms after
     * a successful submit.
     */
    private static final Handler handler = new Handler();
    /**
     * 1-based index into GoOutActivity.TITLES, so flag 2 selects TITLES[1]; it defaults to 1 when
     * the extra is absent.
     */
    private int flag=1;    //作为参数传递的“待办”
    private String title;
    private String tag="外出";      //人员选择时显示的文本
    ScrollView mScrollView;
    private String mWorkItemId;
    private String mAttendanceId;
    private ProgressDialog mProcessDialog;
    /**
     * Replaced by showIsOvertime, where an empty reply becomes "true".
     */
    private String isOverTime="";      //判断是否超时
    /**
     * Selects the click branch: "申请" opens the edit screen, "取回" starts a retrieval, and any other
     * value opens the processing screen.
     */
    private String currenStep="";      //判断当前流程状态
    private TextView tvTips;     //提示
    private String mProcessId;
    private OverTimePresenter mOverTimePresenter;
    private OutgoingDetialModel mOutgoingDetialModel;
    /**
     * Layout params of the scroll view, kept so showIsOvertime can later reset the bottom margin.
     */
    LinearLayout.LayoutParams lp;
    private String starTime;
    private String endTime;



    /**
     * Order matters: initTitle sets title before initView reads it, and the detail request goes
     * out only after the views exist for its callback.
     */
    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter=new OutgoingPresenter(this,this);
        mPresenter.getOutgoingDetial(mAttendanceId);    //查询外出详细信息

        mOverTimePresenter=new OverTimePresenter(this,this);
    }

    private void initTitle() {
        // The launching intent must carry extras, since the bundle is used without a null check.
        Bundle bundle=getIntent().getExtras();

        flag=bundle.getInt("flag",1);
        mAttendanceId = bundle.getString("attendanceId");
        mWorkItemId = bundle.getString("workItemId");
        mProcessId = bundle.getString("processId");
        isOverTime = bundle.getString("isOverTime");

        mProcessDialog=DialogHelper.getPrgressDialog(this,"正在取回中...");

        // flag must lie between 1 and TITLES.length, or the index goes out of bounds.
        title=GoOutActivity.TITLES[flag-1];
        titleName.setText("外出详情");

        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.process_deal));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the process history screen for this request's process id.
                IntentUtils.switchActivity(GoOutDetailActivity.this, DidProcessActivity.class, "id",mProcessId);
            }
        });
    }

    private void initView() {
        mButCommit=(Button)findViewById(R.id.submit);
        mLayout= (LinearLayout) findViewById(R.id.layout);
        mTvApplyPerson= (TextView) findViewById(R.id.tv_apply_person);
        mTvDapartment= (TextView) findViewById(R.id.tv_Office);
        mTvApplyTime= (TextView) findViewById(R.id.tv_apply_time);
        mTvLeaveType= (TextView) findViewById(R.id.tv_leave_type);
        mTvTimeLeagth= (TextView) findViewById(R.id.tv_time_length);
        mTvLeaveDays= (TextView) findViewById(R.id.tv_leave_days);
        mTvTrueDay= (TextView) findViewById(R.id.tv_true_leave_type);
        mTvTrueTime= (TextView) findViewById(R.id.tv_true_leave_time);
        mTvleaveReson= (TextView) findViewById(R.id.tv_leave_reason);
        mController=new VaryViewHelperController(mLayout);
        mScrollView= (ScrollView) findViewById(R.id.scrollview);
        tvTips= (TextView) findViewById(R.id.tv_tips);
        // The cast requires the scroll view's parent to be a LinearLayout.
        lp = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        //判断title是否相符，从而隐藏处理按钮
        if (title.equals(GoOutActivity.TITLES[0])){         //待办
            mButCommit.setVisibility(View.VISIBLE);        //显示处理按钮
            // A 50 dp bottom margin keeps the content clear of the visible button; the other tabs
            // use 0.
            lp.bottomMargin = DensityUtil.dip2px(GoOutDetailActivity.this, 50);
            mButCommit.setText("处理");
        }else if (title.equals(GoOutActivity.TITLES[1])){     //在办
            lp.bottomMargin = DensityUtil.dip2px(GoOutDetailActivity.this, 0);
            mButCommit.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
        }else if (title.equals(GoOutActivity.TITLES[2])){     //已办
            mButCommit.setVisibility(View.GONE);
            lp.bottomMargin = DensityUtil.dip2px(GoOutDetailActivity.this, 0);
            tvTips.setVisibility(View.VISIBLE);
        }
        // If the title matches none of the three tabs, the margin is reapplied unchanged and the
        // button keeps its layout visibility.
        mScrollView.setLayoutParams(lp);
        mButCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until showOutgoingDetail has stored a non-null model.
                if(mOutgoingDetialModel!=null){
                    //申请（即“草稿”）
                    Class mDealClass;
                    if(currenStep.equals("申请")){
                        try {
                            // The target is resolved by name at run time; if the class is absent,
                            // the exception is printed and nothing opens.
                            mDealClass = Class.forName("com.bellelin.im.personSelectActivity.OutgoingApplyActivity");
                            //将数据放在Model中
                            mOutgoingDetialModel.setWorkItemId(mWorkItemId);
                            mOutgoingDetialModel.setAttendanceId(mAttendanceId);
                            mOutgoingDetialModel.setProcessId(mProcessId);
                            // The model now carries the three ids, and request code 90 lets
                            // onActivityResult catch a result of 20.
                            IntentUtils.switchActivity(GoOutDetailActivity.this,mDealClass,"flag","1","item",mOutgoingDetialModel,90);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else if(currenStep.equals("取回")){    //取回
                        // The dialog stays up until showBackProcess dismisses it.
                        mProcessDialog.show();
                        mOverTimePresenter.getBackProcess(mAttendanceId,0,mProcessId);
                    }else{   //点击处理
                        setForCommit();
                    }
                }
            }
        });
    }

    /**
     * 提交数据
     */
    private void setForCommit(){
        //最终页面参数封装
        String currentStep= TextUtils.isEmpty(mOutgoingDetialModel.getCurrentStep())?"":mOutgoingDetialModel.getCurrentStep();
        // Empty or null step and person values become "", so the extras never carry null.
        String personId= TextUtils.isEmpty(mOutgoingDetialModel.getPersonId())?"":mOutgoingDetialModel.getPersonId();
        Class mDealClass;
        try {
            mDealClass = Class.forName("com.bellelin.im.personSelectActivity.AttandenceDealActivity");
            // startTime and endTime come from showOutgoingDetail, and request code 90 routes the
            // result to onActivityResult.
            IntentUtils.switchActivity(GoOutDetailActivity.this, mDealClass, "mWorkItemId", mWorkItemId, "attendanceId", mAttendanceId, "tag", tag,
                   "personId", personId, "currentStep", currentStep,"startTime",starTime,"endTime",endTime,90);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_go_out_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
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
     * Any posted Boolean true closes this screen, including the one showIsSuccess posts itself;
     * false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeEvent(boolean bool) {
        if(bool)
        finish();
    }

    @Override
    public void showIsSuccess(String isSuccess) {
        if(isSuccess.equals("true")){
            ToastUtils.showToastShort(this,getString(R.string.loading_success));
            //通知刷新列表后，finish
            EventBus.getDefault().post(true);
            // Closing 1000 ms later, rather than at once, leaves the success toast visible over
            // this screen first.
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    finish();
                }
            },1000);
        }else{
            ToastUtils.showToastShort(this,"提交失败");
        }
    }

    @Override
    public void showOutgoingList(ArrayList<OutgoingModel> models) {

    }

    @Override
    public void showOutgoingDetail(OutgoingDetialModel models) {
        //外出详细 查询
        if(models!=null){
            // The overtime query is issued only once a model exists, because showIsOvertime reads
            // mOutgoingDetialModel in its non-to-do branch.
            mOverTimePresenter.getIsOverTime(mWorkItemId);      //查询是否超时
            // A null step becomes "", so the equals checks below and in the click handler never
            // see null.
            currenStep=models.getCurrentStep()==null?"":models.getCurrentStep();
            mOutgoingDetialModel=models;    //保存model,方便重新编辑时用
            // Only "申请" and "销假" relabel the button; any other step keeps the label set in
            // initView.
            if(currenStep.equals("申请")){
                mButCommit.setText(currenStep);
            }else if(currenStep.equals("销假")){
                mButCommit.setText(currenStep);
            }
            mTvApplyPerson.setText(TextUtils.isEmpty(models.getPersonName())?"":""+models.getPersonName());
            mTvDapartment.setText(TextUtils.isEmpty(models.getDepartment())?"":""+models.getDepartment());
             String applytime=models.getApplyTime();
             mTvApplyTime.setText(applytime);
            if(models.getBeginHarfDay()==1.0){
            }else{
            }
            if(models.getEndHarfDay()==1.0){
            }else{
            }
            // Kept for setForCommit, which passes them on to the processing screen.
            starTime=models.getStartTime();
            endTime=models.getEndTime();
            mTvTimeLeagth.setText(models.getStartTime()+" ~"+models.getEndTime());
            // Concatenating with "" turns the leave-day value into text for setText.
            mTvLeaveDays.setText(""+models.getLeaveDay());
            mTvTrueDay.setText(TextUtils.isEmpty(models.getRealLeaveDay())?"":""+models.getRealLeaveDay());   //实际请假时间
            mTvTrueTime.setText(TextUtils.isEmpty(models.getRealBackTime())?"":""+models.getRealBackTime());
            mTvleaveReson.setText(TextUtils.isEmpty(models.getReason())?"":""+models.getReason());
            mTvLeaveType.setText(TextUtils.isEmpty(models.getType())?"":""+models.getType());

        }else{
            // With no detail, the empty state replaces the content, and both the button and the
            // history action are hidden.
            mController.showEmpty(getString(R.string.loading_empty),null);
            mButCommit.setVisibility(View.GONE);
            titleRightFun1.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 90 is the request code of both launches, and 20 is the result those screens return once
        // processing succeeds; the "goOut" broadcast with flag "1" asks the list to refresh.
        if(requestCode==90&&resultCode==20){
            Intent intent=new Intent();
            intent.putExtra("flag","1");
            intent.setAction("goOut");
            sendBroadcast(intent);

            finish();     //当成功处理后，再关闭
        }
    }

    @Override
    public void showIsOvertime(String isOvertime) {
        // A null or empty reply counts as overtime, so only an explicit "false" can show the to-do
        // button.
        isOverTime=TextUtils.isEmpty(isOvertime)?"true":isOvertime;
        if(isOverTime.equals("true")){    //超时
            titleRightFun1.setVisibility(View.VISIBLE);
        }

        // On the to-do tab, "true" hides the button, "false" shows it, and any other reply leaves
        // it as it was.
        if (title.equals(GoOutActivity.TITLES[0])){         //待办(不区分是否未完成，都显示为处理)
            if(isOverTime.equals("true")){
                mButCommit.setVisibility(View.GONE);        //隐藏处理按钮
                titleRightFun1.setVisibility(View.VISIBLE);
            }else if (isOverTime.equals("false")){
                mButCommit.setVisibility(View.VISIBLE);        //显示处理按钮
            }

        }else{    //在办和已办
            // Unfinished items switch currenStep to "取回", so a click goes to the retrieval branch,
            // and the button is shown here.
            if(mOutgoingDetialModel.isNotOver()){        //true的话 未完成，可以取回动作
                mButCommit.setText("取回");
                currenStep="取回";
                mButCommit.setVisibility(View.VISIBLE);
            }else{                 //已发送，显示在办单子不显示处理按钮
                // A finished request has nothing to retrieve, so the button is hidden and the
                // margin reserved for it is dropped.
                mButCommit.setVisibility(View.GONE);
                titleRightFun1.setVisibility(View.VISIBLE);
                lp.bottomMargin = DensityUtil.dip2px(GoOutDetailActivity.this, 0);
                mScrollView.setLayoutParams(lp);
            }
        }



    }

    @Override
    public void showBackProcess(String isSuccess) {
        // The dialog is dismissed whatever the outcome.
        mProcessDialog.dismiss();
        if(isSuccess.equals("true")){
            ToastUtils.showToastShort(this,getString(R.string.backprocess_success));
            Intent   intent = new Intent();
            intent.putExtra("flag", "1");
            intent.setAction("goOut");
            // Same refresh broadcast as onActivityResult, sent before closing.
            sendBroadcast(intent);
            finish();
        }else{
            ToastUtils.showToastShort(this,getString(R.string.backprocess_error));
        }
    }
}
