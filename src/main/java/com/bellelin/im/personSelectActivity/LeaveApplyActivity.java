/*
 * Collects a leave request (start and end dates with half-day markers, leave type, next approval
 * step and handler, reason text, reminder mode and optional photos) and submits it through three
 * presenters. initTilte reads the intent extras, and initView binds the widgets and either fills
 * the form from a passed-in detail model when flag is "1" or shows the current time. initPresenter
 * then fires requests whose callbacks (showProcess, showLeaveType, showForgetDates) fill the lists
 * the pickers show later. Submitting validates the form locally, then asks the server to check the
 * day count; on "true" it either uploads the photos first, collecting their returned ids in a
 * shared static list, or submits straight away. Approval steps become inflated rows in mLLProcess,
 * and the field position records whose handler row is being picked so the contact-picker result
 * lands on that row.
 */
package com.bellelin.im.personSelectActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.base.Contants;
import com.zenvobex.wzproject.http.UploadService;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.LeaveTypeDialog;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.widget.ProcessDialog;
import com.zenvobex.wzproject.work.model.ForgetDetailModel;
import com.zenvobex.wzproject.work.model.ForgetModel;
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.AttandenceDealPresenter;
import com.zenvobex.wzproject.work.presenter.ForgetPresenter;
import com.zenvobex.wzproject.work.presenter.LeavePresenter;
import com.zenvobex.wzproject.work.view.AttandenceDealView;
import com.zenvobex.wzproject.work.view.ForgetView;
import com.zenvobex.wzproject.work.view.LeaveView;
import com.google.gson.Gson;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.ImgsGridAdapter;
import com.bellelin.im.ui.adapter.PersonGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the view for the leave, attendance-processing and forgotten-sign-in presenters, so their
 * replies arrive through the overridden callback methods below.
 */
public class LeaveApplyActivity extends BaseActivity implements View.OnClickListener, LeaveView, AttandenceDealView,ForgetView {

    private TextView mTvApplyTime, mTvStartTime, mTvEndTime, mTvType, mTvProcess,mTvPerson,mTvRemindTime,mTvRemind,mTvError;
    private Button mButCommit;
    private EditText mEtContent;
    private LeavePresenter mLeavePresenter;
    private AttandenceDealPresenter mAttandenceDealPresenter;
    private ForgetPresenter mForgetPresenter;
    private ProgressDialog mDialog;
    private String mNowTime;
    private RelativeLayout mLayoutDealPerson;
    /**
     * Both ids go into the apply request as they stand; an empty person id means no handler, which
     * prepareForSummit forces for the end-node and "销假" steps.
     */
    private String mNextProcessId = "", mNextPersonId = "";
    /**
     * Numeric leave type sent with the request; it stays 0 until a type is picked in setForType or
     * matched by name in showLeaveType.
     */
    private int mTypeNum = 0;
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    private ArrayList<LeaveTypeModel> mTypeList = new ArrayList<>();
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();
    private RelativeLayout mRelativeLayout;
    private NoScrollGridView mGridView,mImgGridview;
    private PersonGridAdapter mAdapter;
    /**
     * starTime and endTime hold the picked date strings; flag "1" means an existing item is being
     * edited; remindWay is the string "true" or "false" and is sent as is.
     */
    private String starTime,endTime,flag="",remindWay = "true";
    /**
     * starType and endType use 1 for morning ("上") and 2 for afternoon.
     */
    private int starType, endType,mNumber=3;
    private LeaveDetialModel models;
    private String mSelectTypePosition = "";
    /**
     * Image grid entries; the "add_photo.png" placeholder is kept as the last entry, so the number
     * of real photos is size() - 1.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<String> mSelectPath;
    private ImgsGridAdapter imgsGridAdapter;
    /**
     * Static, so it is shared by every instance of this activity; it is cleared in initView and
     * before each upload round, and upload callbacks append the ids the server returns.
     */
    public static List<String> mImageIDList = new ArrayList<>();

    /**
     * Options for the reminder-mode picker; each option's id equals its name.
     */
    private ArrayList<ProcessModel> mRemindList = new ArrayList<>();
    private LinearLayout mLinearLayout,mLLProcess;
    private RelativeLayout mReway;

    /**
     * The order matters: initTilte sets flag, models and mNowTime, which initView reads; initData
     * needs mImgGridview bound by initView; presenters start last so their callbacks find the
     * lists and views ready.
     */
    @Override
    protected void initViewAndEvents() {
        initTilte();
        initView();
        initData();
        initPresenter();
    }

    /**
     * Builds a local default list of approval steps; showProcess clears it and replaces it with
     * the server's steps when they arrive.
     */
    private void initData() {
        mProcessList.clear();

        ProcessModel model1 = new ProcessModel();
        model1.setName("领导审批");
        model1.setId("领导审批");
        mProcessList.add(model1);

        ProcessModel model = new ProcessModel();
        model.setName("局领导审批");
        model.setId("局领导审批");
        mProcessList.add(model);

        ProcessModel model2 = new ProcessModel();
        model2.setName("结束节点");
        model2.setId("结束节点");
        mProcessList.add(model2);

        // Seeds the grid with only the add-photo placeholder; onActivityResult code 101 rebuilds
        // the list with the placeholder again at the end.
        data.add("add_photo.png");
        imgsGridAdapter = new ImgsGridAdapter(this,data);
        mImgGridview.setAdapter(imgsGridAdapter);

        mRemindList.clear();
        ProcessModel model3 = new ProcessModel();
        model3.setId("IM提醒");
        model3.setName("IM提醒");
        mRemindList.add(model3);
        ProcessModel mRemid = new ProcessModel();
        mRemid.setId("不提醒");
        mRemid.setName("不提醒");
        mRemindList.add(mRemid);
    }

    /**
     * Created when the class is initialised, so it is bound to that thread's looper; it is used
     * only to delay finish() after a successful submit.
     */
    private static final Handler handler=new Handler();

    /**
     * Starts three asynchronous requests whose results come back in showProcess, showLeaveType and
     * showForgetDates. The progress dialog made here is shown by the submit steps and dismissed by
     * hideProgress, onDestroy or a failed upload.
     */
    private void initPresenter() {
        mLeavePresenter = new LeavePresenter(this, this);
        mAttandenceDealPresenter = new AttandenceDealPresenter(this, this);
        mForgetPresenter = new ForgetPresenter(this,this);
        mAttandenceDealPresenter.getApplyProcess(0);
        mLeavePresenter.getLeaveType();
        mForgetPresenter.getAllForgetDate();

        mDialog = DialogHelper.getPrgressDialog(this, "正在提交中...");


    }

    /**
     * Must run after initTilte, because flag decides between prefilling from the model and showing
     * the current apply time.
     */
    private void initView() {

        mTvApplyTime = (TextView) findViewById(R.id.tv_applyTime);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mTvEndTime = (TextView) findViewById(R.id.tv_endTime);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mLayoutDealPerson = (RelativeLayout) findViewById(R.id.relayout);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mButCommit = (Button) findViewById(R.id.submit);
        mTvPerson =(TextView)findViewById(R.id.tv_deal_person);
        mRelativeLayout = (RelativeLayout)findViewById(R.id.reLayout);
        mTvRemindTime = (TextView)findViewById(R.id.tv_remindTime);
        mImgGridview = (NoScrollGridView)findViewById(R.id.gridview1);
        mTvRemind = (TextView)findViewById(R.id.tv_remindWay);
        mReway = (RelativeLayout)findViewById(R.id.re_remindWay);
        mLLProcess = (LinearLayout)findViewById(R.id.ll_process);
        mTvError = (TextView)findViewById(R.id.tv_error);

        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvProcess.setOnClickListener(this);
        mButCommit.setOnClickListener(this);
        mTvPerson.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        mTvRemind.setOnClickListener(this);
        mTvError.setOnClickListener(this);
        // Clears ids left in the static list by an earlier instance so they are not sent with this
        // request.
        mImageIDList.clear();

        if(flag.equals("1")){
            setForData();
        }else{
            //申请时间为当前时间
            mTvApplyTime.setText(mNowTime);
        }
    }

    /**
     * Copies the edited item into the form; a half-day value of 1 is shown as "上午" and any other
     * value as "下午", and the raw values are kept in starType and endType for resubmission.
     */
    private void setForData() {

        String applyTime = models.getApplyTime();
        // Replaces the current time with the item's own apply time, or an empty string if it has
        // none, so a resubmission sends the original apply time.
        mNowTime = TextUtils.isEmpty(models.getApplyTime()) ? "" : models.getApplyTime();
        mTvApplyTime.setText(applyTime);
        starTime = models.getStartTime();
        starType = models.getBeginHarfDay();
        endTime = models.getEndTime();
        endType = models.getEndHarfDay();
        String start,end;
        if (models.getBeginHarfDay() == 1) {
            start = "  上午";
        } else {
            start = "  下午";
        }
        if (models.getEndHarfDay() == 1) {
            end = "  上午";
        } else {
            end = "  下午";
        }
        mTvStartTime.setText(models.getStartTime() + start);
        mTvEndTime.setText(models.getEndTime() + end);
        mEtContent.setText(TextUtils.isEmpty(models.getReason()) ? "" : "" + models.getReason());
        mTvType.setText(TextUtils.isEmpty(models.getType()) ? "" : "" + models.getType());
    }

    /**
     * A resultCode of -1 equals Activity.RESULT_OK, so cancelled pickers change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            // Code 220 is the contact picker opened from a handler label; the returned id becomes
            // mNextPersonId and its user name is written into the row at position, while every
            // other row is reset to the placeholder.
            if (requestCode == 220) {
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                mNextPersonId = strIDs;
                BAUser user = BADataHelper.getUserByID(this,strIDs);
                mTvPerson.setText(user.getName());
                Log.i("######",user.getName());
                int size = mLLProcess.getChildCount();
                for(int j=0;j<size;j++){
                    TextView name = (TextView)mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                    if(j==position){
                        name.setText(user.getName());
                    }else{
                        name.setText(getString(R.string.input_select));
                    }
                }
            }  else if (requestCode == 101) {
                this.data.clear();
                mSelectPath = data.getStringArrayListExtra("select_result");
                Log.i("imgruls",new Gson().toJson(mSelectPath));
                this.data.addAll(mSelectPath);
                this.data.add("add_photo.png");
                Log.i("imgruls",this.data.size()+"个");
                imgsGridAdapter.notifyDataSetChanged();
            }else if(requestCode == 110){
                mNextPersonId = data.getStringExtra("selectResult");
            }
        }
    }


    /**
     * DateUtil format code 6 produces the default apply-time text; setForData may overwrite it
     * when editing.
     */
    private void initTilte() {
        flag = getIntent().getStringExtra("flag");
        models = (LeaveDetialModel) getIntent().getSerializableExtra("item");
        mNowTime = DateUtil.getTime(new Date(),6);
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
        if (v.getId() == R.id.tv_startTime) {

            starTimePop();

        } else if (v.getId() == R.id.tv_endTime) {

            endTimePop();

        } else if (v.getId() == R.id.tv_type) {

            setForType();

        } else if (v.getId() == R.id.tv_process) {

            setForProcess();

        } else if (v.getId() == R.id.submit) {

            setForCommit();

        } else if(v.getId() == R.id.tv_deal_person){
            // Opens the contact picker with mode 1; the result returns as request code 220.
            Intent i = new Intent(this,ContactActivity.class);
            i.putExtra("mode",1);
            startActivityForResult(i,220);
        } else if(v.getId() == R.id.tv_remindTime){
            setForRemindTime();
        }else if(v.getId() == R.id.tv_remindWay){
            showWayDialog();
        }else if(v.getId() == R.id.tv_error){
            showErrorTime();
        }
    }

    /**
     * mForgetDateStr ends with a trailing full-width comma from showForgetDates, and the substring
     * drops it, e.g. "A，B，" becomes "A，B" under the header text.
     */
    private void showErrorTime() {
        if(!TextUtils.isEmpty(mForgetDateStr)){
            mForgetDateStr = "你有考勤异常需处理！\n异常日期：\n"+mForgetDateStr.substring(0, mForgetDateStr.length() - 1);
            DialogHelper.getMessageDialog(this, "忘签详情", mForgetDateStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }else{
            ToastUtils.showToastShort(this,"暂无忘签");
        }
    }

    /**
     * Choosing "IM提醒" sets remindWay to "true"; any other option, here "不提醒", sets "false".
     */
    private void showWayDialog() {

        ProcessDialog dialog = new ProcessDialog(this, mRemindList);
        dialog.showAtLocation(mTvRemind, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                if(model.getName().equals("IM提醒")){
                    remindWay = "true";
                }else{
                    remindWay = "false";
                }
                mTvRemind.setText(""+model.getName());
            }
        });

    }

    /**
     * Wheel type 4 and format 4 are used together; the chosen time is written to the remind-time
     * label.
     */
    private void setForRemindTime() {

        TimePopWindow wind = new TimePopWindow(this, WheelTime.getType(4));
        setForPopAttribute(wind);
        wind.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String remindTime = DateUtil.getTime(date, 4);
                mTvRemindTime.setText(remindTime);
            }
        });
    }

    /**
     * Submission has two stages: local checks in prepareForSummit, then a server check of the day
     * count whose reply arrives in showisSucess.
     */
    private void setForCommit() {
        if (prepareForSummit()) {
            mAttandenceDealPresenter.getLeaveDay("" + mTypeNum, starTime, starType, endTime, endType);
        }
    }

    /**
     * Builds the final request; the work-item and attendance ids are filled only when editing and
     * stay empty for a new request.
     */
    private void setSummitData() {
        mDialog.show();
        String workItemId = "";
        String attendanId = "";
        String mIds = "";
        if(flag.equals("1")){
            workItemId = models.getWorkItemId();
            attendanId = models.getAttendanceId();
        }for(int i=0;i<mImageIDList.size();i++){
            mIds = mIds +mImageIDList.get(i)+",";
        }
        mIds = TextUtils.isEmpty(mIds) ? "" :mIds.substring(0,mIds.length()-1);
        mLeavePresenter.getLeaveApply(mNowTime, starTime, starType, endTime, endType, mTypeNum, mNextProcessId, mNextPersonId, "", mIds, mEtContent.getText().toString(),remindWay,workItemId,attendanId);
    }

    /**
     * Uploads every real photo (indices 0 to size() - 2, skipping the placeholder) as its own
     * asynchronous OkHttp call. With three photos, data has four entries, three uploads run, and
     * the response that adds the third id starts setSummitData.
     */
    private void getLoadImageIds() {
        mImageIDList.clear();
        mDialog.show();

        for(int i = 0;i<data.size()-1;i++){
            Bitmap bitmap = ImageUtil.getimage(data.get(i));
            // Files are named by index, so each submission overwrites the previous round's files
            // of the same number.
            String path = Contants.BITMAP_DIR + "请假" + (i+1) + ".jpg";
            try {
                // If saving fails, the error is only printed and the upload still reads from the
                // same path.
                ImageUtil.saveImageToSD(path, bitmap, 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
            File file = new File(path);
            OkHttpClient client = new OkHttpClient();
            Request request = UploadService.getForRequest(this,file);
            // 把请求丢入任务分派器
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    // A failed upload adds no id, so the count never reaches the target and
                    // submission does not start for this round.
                    Log.d("EventMessageFragment", e.getMessage());
                    mDialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    String imageId = response.body().string();
                    Log.i("&&&&&&照片",imageId);
                    boolean done;
                    // The add and the check run under one lock, so only the callback that adds the
                    // final id sees the count equal the number of photos.
                    synchronized (mImageIDList) {
                        mImageIDList.add(imageId);
                        done = mImageIDList.size() == data.size()-1&&mImageIDList.size()>0;
                    }
                    if(done){
                        setSummitData();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when start and end are chosen, a handler is chosen for steps that need
     * one, and the reason is non-empty; the local flag shadows the field of the same name.
     */
    private boolean prepareForSummit() {
        boolean flag = false;
        if (mTvStartTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else if (mTvEndTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择结束时间");
        } else {
            // End-node and "销假" steps need no handler, so the person id is cleared; otherwise the
            // handler label of the row at position must no longer show the placeholder.
            if (mNextProcessId.equals("结束节点") || mNextProcessId.equals("销假")) {
                mNextPersonId = "";
            } else if(mLLProcess.getChildCount()>0){
                TextView mTvdeal = (TextView)mLLProcess.getChildAt(position).findViewById(R.id.tv_name);
                if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                    ToastUtils.showToastShort(this, "请选择下一步处理人员");
                    return flag;
                }
            }
            if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                ToastUtils.showToastShort(this, "请输入内容");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The picked type's text goes to the label and its number to mTypeNum, which the day check and
     * the apply request send.
     */
    private void setForType() {

        LeaveTypeDialog dialog = new LeaveTypeDialog(this, mTypeList);
        dialog.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        dialog.setListener(new LeaveTypeDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(LeaveTypeModel model) {
                mTvType.setText(model.getType());
                mTypeNum = model.getTypeNum();
            }
        });
    }

    /**
     * Picking a step from mProcessList updates the label and mNextProcessId and toggles the
     * handler and reminder rows for that step.
     */
    private void setForProcess() {

        ProcessDialog dialog = new ProcessDialog(this, mProcessList);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel models) {
                mTvProcess.setText(models.getName());
                mNextProcessId = models.getId();
                setForLayout(mNextProcessId);
            }
        });
        dialog.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
    }

    /**
     * End-node and "销假" steps hide both the handler row and the reminder-mode row; any other id
     * shows them.
     */
    private void setForLayout(String id) {

        if (id.equals("结束节点") || id.equals("销假")) {
            mLayoutDealPerson.setVisibility(View.GONE);
            mReway.setVisibility(View.GONE);
        } else {
            mLayoutDealPerson.setVisibility(View.VISIBLE);
            mReway.setVisibility(View.VISIBLE);
        }
    }


    private void endTimePop() {

        TimeAmPmPopWindow wind = new TimeAmPmPopWindow(this);
        setForPopAttribute(wind);
        wind.setOnTimeSelectListener(new TimeAmPmPopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time, String amOrpm) {
                // A result of 1 means the start date is after the end date. In that case the end
                // time is rejected and its label is reset to the placeholder.
                int flag = DateUtil.compare_date(starTime, time);
                if (flag == 1) {
                    ToastUtils.showToastShort(LeaveApplyActivity.this, "结束时间不能小于开始时间");
                    mTvEndTime.setFocusable(true);
                    mTvEndTime.setText(getString(R.string.input_select));
                } else {
                    // "上" maps to 1 and anything else to 2, and the label shows e.g. time + " 上午".
                    endTime = time;
                    if (amOrpm.equals("上")) {
                        endType = 1;
                    } else {
                        endType = 2;
                    }
                    mTvEndTime.setText(time + " " + amOrpm + "午");
                }
            }
        });
    }

    /**
     * Only the end picker compares dates; a start date picked after the end date is accepted here.
     */
    private void starTimePop() {

        TimeAmPmPopWindow wind = new TimeAmPmPopWindow(this);
        setForPopAttribute(wind);
        wind.setOnTimeSelectListener(new TimeAmPmPopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time, String amOrpm) {
                starTime = time;
                if (amOrpm.equals("上")) {
                    starType = 1;
                } else {
                    starType = 2;
                }
                mTvStartTime.setText(time + " " + amOrpm + "午");
            }
        });
    }

    /**
     * Both overloads apply the same setup to the two popup types: not cyclic, dismissible by an
     * outside touch, shown at the bottom of the window anchored on mTvApplyTime.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {

        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    private void setForPopAttribute(TimeAmPmPopWindow startWindow) {

        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    @Override
    public void showProgress() {

    }

    /**
     * Presenters call this to end the submit progress dialog.
     */
    @Override
    public void hideProgress() {
        mDialog.dismiss();
    }

    @Override
    public void networkError() {

    }

    /**
     * 获取天数回调
     * @param s
     */
    @Override
    public void showisSucess(String s) {
        // "false" means the day count is over the allowed range, so the end label is reset; "true"
        // continues to upload if data holds more than the placeholder, else submits directly; any
        // other reply is treated as a network error.
        if (s.equals("false")) {
            ToastUtils.showToastShort(this, "请假天数超过允许范围，请走纸质流程");
            mTvEndTime.requestFocus();
            mTvEndTime.setText("请选择");
        } else if(s.equals("true")) {
            if(data.size()>1){
                getLoadImageIds();
            }else{
                setSummitData();
            }
        }else{
            ToastUtils.showToastShort(this, "网络错误");
        }
    }

    /**
     * 获取处理流程回调
     * @param models
     */
    @Override
    public void showProcess(ArrayList<ProcessModel> models) {
        // The picker list is rebuilt with only the steps named "销假", renamed for display as
        // "返回申请人" with their id kept, while all returned steps become rows in setForProcessView; a
        // null or empty reply leaves the list empty and adds no rows.
        mProcessList.clear();
        if (models != null && models.size() > 0) {
            for (ProcessModel item : models) {
                if(item.getName().equals("销假")){
                    item.setId(item.getId());
                    item.setName("返回申请人");
                    mProcessList.add(item);
                }
            }
            setForProcessView(models);
        }
    }



    @Override
    public void netWorkError() {

    }

    @Override
    public void showIsSuccess(String s) {
        // On "true", finish is delayed by 1000 ms so the toast can show; an edit returns result
        // code 20 to the caller, while a new request broadcasts action "leave" with flag "1".
        if (s.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
            if(flag.equals("1")){
                setResult(20);
            }else{
                Intent intent = new Intent();
                intent.putExtra("flag", "1");
                intent.setAction("leave");
                sendBroadcast(intent);
            }
        } else {
            ToastUtils.showToastShort(this, "提交失败");
        }
    }

    @Override
    public void showForgetList(ArrayList<ForgetModel> models) {

    }

    @Override
    public void showForgetDetail(ForgetDetailModel models) {

    }

    private String mForgetDateStr = "";

    /**
     * Builds "A，B，" with a full-width comma after each date; an empty list leaves the previous
     * value, which showErrorTime treats as no forgotten dates.
     */
    @Override
    public void showForgetDates(ArrayList<String> dates) {

        if(!dates.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for(int i =0;i < dates.size();i++){
                sb.append(dates.get(i)).append("，");
            }
            mForgetDateStr = sb.toString();
        }
    }

    @Override
    public void showLeaveType(ArrayList<LeaveTypeModel> mList) {
        mTypeList.clear();
        mTypeList.addAll(mList);
        if (flag.equals("1")) {
            for (int i = 0; i < mTypeList.size(); i++) {
                if (mTypeList.get(i).getType().equals(models.getType())) {
                    mTypeNum = mTypeList.get(i).getTypeNum();
                    break;
                }
            }
        }
    }

    @Override
    public void showLeaveList(ArrayList<LeaveModel> models) {

    }

    @Override
    public void showLeaveDetail(LeaveDetialModel models) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away so it is not left attached to a
        // destroyed activity.
        if(mDialog!=null){
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Index of the row whose handler label was last tapped, starting at the first row;
     * onActivityResult writes the picked name there and prepareForSummit checks that row's label.
     */
    private int position = 0;
    /**
     * Inflates one row per step into mLLProcess with each row's index stored as the tag, marking
     * the first row selected. Tapping a row selects its step and resets other rows' handler
     * labels; tapping a handler label also sets position and opens the contact picker.
     */
    private void setForProcessView(final ArrayList<ProcessModel> models) {
        for(int i = 0; i<models.size();i++){
            View view1 = LayoutInflater.from(this).inflate(R.layout.activity_process_deal_item, null);
            TextView mProcessName = (TextView)view1.findViewById(R.id.tv_process);
            final TextView mPersonName = (TextView)view1.findViewById(R.id.tv_name);
            String mProcessNames = models.get(i).getName();
            String mProcessId = models.get(i).getId();
            mProcessName.setText(mProcessNames);
            ImageView imageSelect = (ImageView)view1.findViewById(R.id.iv_select);
            RelativeLayout mReDeal = (RelativeLayout)view1.findViewById(R.id.re_deal);
            if(i == 0){
                imageSelect.setVisibility(View.VISIBLE);
            }else{
                imageSelect.setVisibility(View.INVISIBLE);
            }
            ProcessModel model = models.get(i);
            setForLayout(model,mPersonName);

            mReDeal.setTag(i);
            mReDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the field, so a row tap changes the selected step but not
                    // position.
                    int position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    int size = mLLProcess.getChildCount();
                    Log.i("@@@@@",size+"个");
                    for(int j=0;j<size;j++){
                        View imageView = mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name = (TextView)mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if(j == position){
                            imageView.setVisibility(View.VISIBLE);
                            ProcessModel model = models.get(position);
                            // The tag equals i, so mPersonName here is the tapped row's own
                            // handler label.
                            setForLayout(model,mPersonName);
                        }else{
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
                    position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    int size = mLLProcess.getChildCount();
                    for(int j=0;j<size;j++){
                        View imageView = mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name = (TextView)mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if(j == position){
                            imageView.setVisibility(View.VISIBLE);

                            // The picker is opened only for the matching row, and its result (code
                            // 220) is applied using the position set just above.
                            Intent i = new Intent(LeaveApplyActivity.this,ContactActivity.class);
                            i.putExtra("mode",1);
                            startActivityForResult(i,220);
                            ProcessModel model = models.get(position);
                            setForLayout(model,name);
                        }else{
                            imageView.setVisibility(View.INVISIBLE);
                            name.setText(getString(R.string.input_select));
                        }
                    }
                }
            });
            mLLProcess.addView(view1);
        }

        // Requires at least one step; showProcess calls this method only with a non-empty list,
        // and the first step becomes the default mNextProcessId.
        setForLayout(models.get(0),(TextView)mLLProcess.getChildAt(0).findViewById(R.id.tv_name));
        mNextProcessId = models.get(0).getId();
    }

    /**
     * Same rule as the String overload, but it hides or shows the given row's handler label
     * instead of the shared handler layout, together with the reminder-mode row.
     */
    private void setForLayout(ProcessModel models,TextView person) {
        String mid = models.getId();
        String mName = models.getName();
        if (mid.equals("结束节点") || mid.equals("销假")) {
            person.setVisibility(View.GONE);
            mReway.setVisibility(View.GONE);
        } else {
            person.setVisibility(View.VISIBLE);
            mReway.setVisibility(View.VISIBLE);
        }
        }
}
