/*
 * Shows one leave record and the single action allowed on it. Intent extras supply a 1-based tab
 * flag together with the attendance, work-item and process ids. LeavePresenter loads the detail,
 * and showLeaveDetail fills the fields and asks OverTimePresenter whether the process is finished;
 * that answer, in showIsOvertime, decides whether the bottom button is shown and what it does. The
 * button acts according to currentStep: it opens an apply screen, takes the request back through
 * the presenter, or opens a handling screen, and both screens are loaded by class name with
 * REQUESTCODE. Success either broadcasts a "leave" action and finishes, or posts true on EventBus,
 * which this screen also listens to.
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
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.presenter.LeavePresenter;
import com.zenvobex.wzproject.work.presenter.OverTimePresenter;
import com.zenvobex.wzproject.work.view.LeaveView;
import com.zenvobex.wzproject.work.view.OverTimeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * Package:     com.zenvobex.wzproject.work.ui.activity
 * Description: 请假详情
 */

public class LeaveDetailActivity extends BaseActivity implements LeaveView,OverTimeView{

    /**
     * Request code for both screens launched from the button; onActivityResult treats result code
     * 20 from them as done.
     */
    public static final int REQUESTCODE = 90;
    /**
     * The flag is 1-based: title is TITLES[flag-1], so flag 1 gives TITLES[0], the pending tab,
     * and flag 2 gives TITLES[1].
     */
    private int flag=1;
    private TextView mTvApplyPerson;//申请人
    private TextView mTvDapartment;//部门
    private TextView mTvApplyTime;//申请时间
    private TextView mTvLeaveType;//请假类型
    private TextView mTvLeaveDays;//申请天数
    private TextView mTvTrueDay;//销假天数
    private TextView mTvTrueTime;//实际离开时间
    private TextView mTvStartTime;//开始时间
    private TextView mTvEndTime;//结束时间
    private TextView mTvleaveReson;//请假原因
    private TextView mTvTimeLeagth;//时间长度
    private Button mButCommit;//按钮
    private LeaveModel mModel;
    private ProgressDialog mProcessDialog;

    private String mAttendanceId;

    private LeavePresenter mPresenter;

    private String mWorkItemId,mProcessId;
    private VaryViewHelperController mController;
    private TextView tvTips;
    private String mStartTime,mEndTime;
    private final static Handler handler = new Handler();
    private String title;
    private String tag="请假";
    private String isOverTime="";
    /**
     * Empty until the detail arrives. It is then set from the model's current step, or forced to
     * "取回" by showIsOvertime, and the button click branches on it.
     */
    private String currentStep="";
    ScrollView mScrollView;
    /**
     * The scroll view's own layout params, changed in place. The bottom margin leaves room for the
     * button and only takes effect once passed back through setLayoutParams.
     */
    LinearLayout.LayoutParams lp;
    private OverTimePresenter mOverTimePresenter;

    private LinearLayout mLayout;
    private LeaveDetialModel mLeaveDetialModel;
    @Override
    protected void initViewAndEvents() {
        // initTitle must run first, because it reads the extras and sets title, which initView
        // compares, and mAttendanceId, which initPresenter sends.
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new LeavePresenter(this,this);
        mPresenter.getLeaveDetial(mAttendanceId);
        mOverTimePresenter = new OverTimePresenter(this,this);
    }

    private void initTitle() {
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag", 1);
        mAttendanceId = bundle.getString("attendanceId");
         mWorkItemId = bundle.getString("workItemId");
         mProcessId = bundle.getString("processId");
         // Whatever comes in here is overwritten in showIsOvertime before any branch reads
         // isOverTime.
         isOverTime=bundle.getString("isOverTime");

        title=LeaveActivity.TITLES[flag-1];
        titleName.setText("请假详情");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.process_deal));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.switchActivity(LeaveDetailActivity.this,DidProcessActivity.class,"id",mProcessId);
            }
        });
    }

    private void initView() {
        mButCommit = (Button) findViewById(R.id.submit);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mTvApplyPerson = (TextView) findViewById(R.id.tv_apply_person);
        mTvDapartment = (TextView) findViewById(R.id.tv_Office);
        mTvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        mTvLeaveType = (TextView) findViewById(R.id.tv_leave_type);
        mTvLeaveDays = (TextView) findViewById(R.id.tv_leave_days);
        mTvTrueDay = (TextView) findViewById(R.id.tv_true_leave_type);
        mTvTrueTime = (TextView) findViewById(R.id.tv_true_leave_time);
        mTvleaveReson = (TextView) findViewById(R.id.tv_leave_reason);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mTvEndTime = (TextView)findViewById(R.id.tv_endTime) ;
        mController = new VaryViewHelperController(mLayout);
        tvTips= (TextView) findViewById(R.id.tv_tips);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        lp= (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        mProcessDialog= DialogHelper.getPrgressDialog(this,"正在取回中...");
        // The tab title sets the starting layout. Pending shows a "处理" button with a 50dp margin;
        // the in-application and handled tabs hide the button, show the tips and use 40dp.
        // showIsOvertime can change this later.
        if(title.equals(LeaveActivity.TITLES[0])){//待处理

            mButCommit.setVisibility(View.VISIBLE);
            lp.bottomMargin= DensityUtil.dip2px(this,50);
            mButCommit.setText("处理");
        }else if(title.equals(LeaveActivity.TITLES[1])){//申请中的
            mButCommit.setText("取回");
            mButCommit.setVisibility(View.GONE);
            lp.bottomMargin= DensityUtil.dip2px(this,40);
            tvTips.setVisibility(View.VISIBLE);
        }else if(title.equals(LeaveActivity.TITLES[2])){//已处理的
            mButCommit.setVisibility(View.GONE);
            lp.bottomMargin= DensityUtil.dip2px(this,40);
            tvTips.setVisibility(View.VISIBLE);
        }
        mScrollView.setLayoutParams(lp);
        mButCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the detail has loaded, or after an empty result, do nothing.
                if(mLeaveDetialModel==null){//若返回为空
                    return;
                }
                if(currentStep.equals("申请")){//判断是否进入销假事件
                    try {
                        // The apply screen is loaded by name; if the class is missing, only the
                        // stack trace is printed and nothing opens. The model is given the three
                        // ids before it is passed as "item".
                        Class c = Class.forName("com.bellelin.im.personSelectActivity.LeaveApplyActivity");
                        mLeaveDetialModel.setWorkItemId(mWorkItemId);
                        mLeaveDetialModel.setAttendanceId(mAttendanceId);
                        mLeaveDetialModel.setProcessId(mProcessId);
                        IntentUtils.switchActivity(LeaveDetailActivity.this, c,"flag","1","item",mLeaveDetialModel, REQUESTCODE);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }else if(currentStep.equals("取回")){//判断是否是取回操作
                    // The progress dialog shown here is dismissed in showBackProcess, whatever the
                    // outcome.
                    mProcessDialog.show();
                    mOverTimePresenter.getBackProcess(mAttendanceId,0,mProcessId);
                }else {
                    setForCommit();
                }
            }
        });

    }

    private void setForCommit() {
        try {
            // The model cannot be null here, because the click handler returns early when it is.
            // The times passed are the half-day-converted mStartTime and mEndTime built in
            // showLeaveDetail.
            Class c = Class.forName("com.bellelin.im.personSelectActivity.AttandenceDealActivity");
            IntentUtils.switchActivity(LeaveDetailActivity.this, c,"mWorkItemId",mWorkItemId,"attendanceId",mAttendanceId,"tag",tag,
                    "personId",mLeaveDetialModel.getPersonId(),"currentStep",mLeaveDetialModel.getCurrentStep(),
                    "startTime",mStartTime,"endTime",mEndTime, REQUESTCODE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_leave_detail;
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
     * Runs on the main thread; a true event closes the screen, and false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)//通过销假完成返回上个界面
    public void onChangeEvent(boolean s) {
        if(s){
            finish();
        }
    }
    @Override
    public void showIsSuccess(String json) {
        // Only the exact string "true" counts as success. The screen then posts true on EventBus
        // for listeners and finishes after a 1000 ms delay so the toast can be seen.
        if(json.equals("true")){
            ToastUtils.showToastShort(LeaveDetailActivity.this, getString(R.string.loading_success));
            EventBus.getDefault().post(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
        }else {
            ToastUtils.showToastShort(LeaveDetailActivity.this,"提交失败");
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
        if(models!=null){
            // The finished check is requested each time a detail arrives, and its answer is
            // handled in showIsOvertime.
            mOverTimePresenter.getIsOverTime(mWorkItemId);
            // A null step becomes "" so that the equals checks cannot throw; only "申请" and "销假"
            // relabel the button.
            currentStep=models.getCurrentStep()==null?"":models.getCurrentStep();//获取当前环节
            if(currentStep.equals("申请")){
               mButCommit.setText(currentStep);
            }else if(currentStep.equals("销假")){
                mButCommit.setText(currentStep);
            }
            mLeaveDetialModel=models;
            mTvApplyPerson.setText(TextUtils.isEmpty(models.getPersonName())?"":models.getPersonName()+"");
            mTvDapartment.setText(TextUtils.isEmpty(models.getDepartment())?"":models.getDepartment()+"");
            String applytime=models.getApplyTime();
            mTvApplyTime.setText(applytime);
            String start, end;
            // Here 1 means morning and any other value means afternoon, which is a different
            // numbering from the apply form, where 0 means morning.
            if (models.getBeginHarfDay() == 1) {//1：上午 其他：下午
                start = "  上午";
            } else {
                start = "  下午";
            }
            if (models.getEndHarfDay() == 1) {//1：上午 其他：下午
                end = "  上午";
            } else {
                end = "  下午";
            }
            // A start of S with half-day 1 becomes "S 00:00", and any other value gives "S 12:00".
            // The same rule applies to the end time, and these strings go to the handling screen.
            mStartTime=models.getBeginHarfDay() == 1 ? models.getStartTime()+" 00:00" : models.getStartTime()+ " 12:00";//开始时间半天转换
            mEndTime = models.getEndHarfDay() == 1 ? models.getEndTime()+" 00:00" : models.getEndTime()+" 12:00";//结束时间半天转换
            mTvStartTime.setText(models.getStartTime() + start);
            mTvEndTime.setText(models.getEndTime() + end);
            String day;
            // Values below 0.5 show blank; for example, 0.0 shows "" and 1.5 shows "1.5天".
            if (models.getLeaveDay() < 0.5) {//小于0.5 不显示
                day = "";
            } else {
                day = models.getLeaveDay() + "天";
            }
            mTvLeaveDays.setText(day);
            mTvTrueDay.setText(TextUtils.isEmpty(models.getRealLeaveDay()) ? "" : models.getRealLeaveDay() + "天");//销假天数
            mTvTrueTime.setText(TextUtils.isEmpty(models.getRealBackTime()) ? "" : models.getRealBackTime() + "");//销假时间
            mTvleaveReson.setText(TextUtils.isEmpty(models.getReason())?"":models.getReason()+"");
            mTvLeaveType.setText(TextUtils.isEmpty(models.getType())?"":models.getType()+"");
        }else {
            // With no detail, the empty state is shown and both the action button and the process
            // link are hidden.
            mController.showEmpty(getString(R.string.loading_empty),null);
            mButCommit.setVisibility(View.GONE);
            titleRightFun1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 from either launched screen broadcasts the "leave" action with flag "1"
        // so other screens can react, then closes this one.
        if (requestCode == REQUESTCODE && resultCode == 20) {
            Intent intent=new Intent();
            intent.putExtra("flag","1");
            intent.setAction("leave");
            sendBroadcast(intent);//发送广播
            finish();
        }
    }

    @Override
    public void showIsOvertime(String s) {

        // An empty answer counts as finished; "true" always shows the process link.
        isOverTime=TextUtils.isEmpty(s)?"true":s;//若数据为空默认已经办完
        if(isOverTime.equals("true")){
            titleRightFun1.setVisibility(View.VISIBLE);
        }
        // On the pending tab, a finished process hides the button and drops the margin to 0, and
        // "false" shows the button. Any other value leaves the layout as initView set it.
        if(title.equals(LeaveActivity.TITLES[0])) {//待处理
            if (isOverTime.equals("true")) {
               mButCommit.setVisibility(View.GONE);//办结
                titleRightFun1.setVisibility(View.VISIBLE);
                lp.bottomMargin= DensityUtil.dip2px(this,0.0f);
                mScrollView.setLayoutParams(lp);
            }else if(isOverTime.equals("false")){//未办结
                mButCommit.setVisibility(View.VISIBLE);
            }
            }else {
            // Non-pending tabs use the model's state. An unfinished process switches the button to
            // take-back mode and shows it.
            if(mLeaveDetialModel.isNotOver()){//进入取回事件
                mButCommit.setText("取回");
                currentStep="取回";
                mButCommit.setVisibility(View.VISIBLE);
            }else {//已经完成进入查看流程图界面
                mButCommit.setVisibility(View.GONE);
                titleRightFun1.setVisibility(View.VISIBLE);
                lp.bottomMargin= DensityUtil.dip2px(this,40);
                mScrollView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void showBackProcess(String json) {
        // Only the exact string "true" is success; success broadcasts like onActivityResult and
        // finishes, and anything else shows an error toast and keeps the screen open.
        mProcessDialog.dismiss();
        if(json.equals("true")){
            ToastUtils.showToastShort(this,getString(R.string.backprocess_success));
            Intent intent=new Intent();
            intent.putExtra("flag","1");
            intent.setAction("leave");
            sendBroadcast(intent);//发送广播
            finish();
            return;
        }
        ToastUtils.showToastShort(this,getString(R.string.backprocess_error));
    }
}
