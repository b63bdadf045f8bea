/*
 * Builds the leave application form. On creation it sets the title, binds the views with the
 * current time as the apply time, seeds the person grid with a single add-person entry, and asks
 * LeavePresenter for the leave types. The presenter answers through showLeaveType, which fills the
 * list that the type dialog shows later; picking a type stores its name and number. Start and end
 * times come from a bottom time picker that dims the window while open, and each pick records a
 * date string and a half-day flag. Submit checks that both times and the reason text are filled,
 * and shows a toast for the first missing item.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimeAmPmPopWindow;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.LeaveTypeDialog;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.adapter.PersonGridAdapter;
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.LeavePresenter;
import com.zenvobex.wzproject.work.view.LeaveView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package:     com.zenvobex.wzproject.work.ui.activity
 * Description: 请假申请
 */

public class LeaveApplyActivity extends BaseActivity implements View.OnClickListener,LeaveView{

    private TextView mTvApplyTime;//申请时间
    private TextView mTvStartTime;//开始时间
    private TextView mTvEndTime;//结束时间
    private TextView mTvType;//类型
    private TextView mTvProcess;//流程
    private NoScrollGridView mGridView;
    private PersonGridAdapter mAdapter;
    private ArrayList<UserItemModle> mList=new ArrayList<>();
    private EditText mEtContent;
    private Button mButCommit;//提交
    private String mNowTime;
    private String starTime,endTime;//开始、结束时间
    private int starType,endType;//0：上午 1：下午
    private LeavePresenter mLeavePresenter;
    /**
     * Number of the chosen leave type, taken from the picked LeaveTypeModel in setForType; it
     * stays 0 until the user picks a type.
     */
    private int mTypeNum=0;
    /**
     * Cleared and refilled in place by showLeaveType rather than replaced, so this same list
     * object is the one handed to every LeaveTypeDialog.
     */
    private ArrayList<LeaveTypeModel> mTypeList = new ArrayList<>();

    @Override
    protected void initViewAndEvents() {
        initTilte();
        initView();
        initData();
        initPresenter();
    }

    private void initPresenter() {
        mLeavePresenter = new LeavePresenter(this,this);
        mLeavePresenter.getLeaveType();

    }

    private void initData() {
        // The grid starts with one entry showing the add-person icon, so the adapter always has an
        // add button as its first item.
        UserItemModle model = new UserItemModle();
        model.setPic("icon_add_person.png");
        mList.add(model);
        mAdapter = new PersonGridAdapter(this,mList);
        mGridView.setAdapter(mAdapter);
    }

    private void initView() {
        mTvApplyTime = (TextView) findViewById(R.id.tv_applyTime);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mTvEndTime = (TextView) findViewById(R.id.tv_endTime);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mButCommit = (Button) findViewById(R.id.submit);
        // The apply time is taken once, when the screen is built, and is not refreshed afterwards.
        mNowTime = DateUtil.getTime(new Date(), 4);
        mTvApplyTime.setText(mNowTime);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvProcess.setOnClickListener(this);
        mButCommit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled; the result is a comma-separated string
        // of ids under the "selectResult" extra, and here it is only logged.
        if(resultCode== Activity.RESULT_OK&&requestCode==100){
            String strIDs=data.getStringExtra("selectResult");
            //param:strIDs为所选人员的jid，逗号分隔
            Log.i("######",strIDs);
        }
    }

    private void initTilte() {
        titleName.setText(getString(R.string.leave_apply));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_leave_apply;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every listener registered in initView routes here, and the branch is chosen by view id.
        if(v.getId()==R.id.tv_startTime){
            starTimePop();
        }else if(v.getId()==R.id.tv_endTime){
           endTimePop();
        }else if(v.getId()==R.id.tv_type) {

            setForType();
        }else if(v.getId()==R.id.tv_process){
            setForProcess();
        }else if(v.getId()==R.id.submit){
            setForCommit();
        }
    }

    private void setForCommit() {
        if(!prepareForSummit()){
           return;
        }

    }

    /**
     * Checks run in order and the first failure wins: the start time still showing the
     * input_select placeholder, then the end time, then empty reason text. For example, with no
     * start time and no reason only the start-time toast appears. It returns true only when all
     * three pass.
     */
    private boolean prepareForSummit() {
        boolean mark=false;
        if(mTvStartTime.getText().equals(getString(R.string.input_select))){
            ToastUtils.showToastShort(this,"请选择开始时间");
        }else if(mTvEndTime.getText().equals(getString(R.string.input_select))){
            ToastUtils.showToastShort(this,"请选择结束时间");
        }else if(TextUtils.isEmpty(mEtContent.getText().toString())){
            ToastUtils.showToastShort(this,"请输入内容");
        }else {
            mark=true;
        }
        return mark;
    }

    private void setForType() {
        // mTvApplyTime only serves as the anchor view for showing the dialog at the bottom of the
        // window; a selection updates both the shown type name and mTypeNum.
        LeaveTypeDialog dialog = new LeaveTypeDialog(this,mTypeList);
        dialog.showAtLocation(mTvApplyTime, Gravity.BOTTOM,0,0);
        dialog.setListener(new LeaveTypeDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(LeaveTypeModel model) {
                mTvType.setText(model.getType());
                mTypeNum=model.getTypeNum();
            }
        });
    }

    private void setForProcess() {

    }
    private void  endTimePop(){
        TimeAmPmPopWindow wind = new TimeAmPmPopWindow(this);
        setForPopAttribute(wind);
        wind.setOnTimeSelectListener(new TimeAmPmPopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time, String amOrpm) {
                endTime=time;
                // "上" gives endType 0 and any other value gives 1, as the field comment describes;
                // the label appends "午", so a pick of time t with "上" shows as t + " 上午".
                if(amOrpm.equals("上")){
                    endType=0;
                }else {
                    endType=1;
                }
                mTvEndTime.setText(time + " " + amOrpm + "午");
            }
        });
    };

    private void starTimePop() {
        TimeAmPmPopWindow wind = new TimeAmPmPopWindow(this);
        setForPopAttribute(wind);
        wind.setOnTimeSelectListener(new TimeAmPmPopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time, String amOrpm) {
                starTime=time;
                // Same mapping as the end picker: "上" gives starType 0, and anything else gives 1.
                if(amOrpm.equals("上")){
                    starType=0;
                }else {
                    starType=1;
                }
                mTvStartTime.setText(time + " " + amOrpm + "午");
            }
        });
    }

    /**
     * Shared setup for both pickers. It dims the whole window to 0.5 alpha, and the dismiss
     * listener sets it back to 1, so closing a picker in any way restores the screen. The empty
     * BitmapDrawable background goes with outside-touchable so that a tap outside can close the
     * popup.
     */
    private void setForPopAttribute(TimeAmPmPopWindow  startWindow) {
        startWindow.setCyclic(false);
        setBackgroundAlpha(0.5f);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
        startWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to this activity's whole window, with 0 fully transparent and 1
        // opaque; the attributes must be set back for the change to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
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
    public void showIsSuccess(String json) {

    }

    @Override
    public void showLeaveType(ArrayList<LeaveTypeModel> mList) {
        // Clear then addAll keeps the list shared with the type dialog and drops any types from an
        // earlier answer.
        mTypeList.clear();
        mTypeList.addAll(mList);
    }

    @Override
    public void showLeaveList(ArrayList<LeaveModel> models) {

    }

    @Override
    public void showLeaveDetail(LeaveDetialModel models) {

    }
}
