/*
 * Builds and submits a form about a missed attendance sign, either new (intent extra "flag" not
 * "1") or prefilled from a ForgetDetailModel passed as "item" when flag is "1". initViewAndEvents
 * wires views, fills local choice lists and creates two presenters, which call back into
 * showProcess (process rows) and showForgetDates (warning banner). The user picks a date, a sign
 * type, a next process node and handler, a remind way, text and images. On submit,
 * prepareForSummit validates, getLoadImageIds uploads any images over OkHttp, and setSummitData
 * sends everything through ForgetPresenter.getForgetApply. showIsSuccess then finishes the screen.
 */
package com.bellelin.im.personSelectActivity;

import android.app.ProgressDialog;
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
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.AttandenceDealPresenter;
import com.zenvobex.wzproject.work.presenter.ForgetPresenter;
import com.zenvobex.wzproject.work.view.AttandenceDealView;
import com.zenvobex.wzproject.work.view.ForgetView;
import com.google.gson.Gson;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.ImgsGridAdapter;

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
 * 申请界面
 */

public class ForgetApplyActivity extends BaseActivity implements View.OnClickListener, ForgetView, AttandenceDealView {
    private TextView mTvApplyTime, mTvForgetTime, mTvRemindTime;
    private RelativeLayout mLayoutDealPerson, mReWay;
    private TextView mTvRemind, mTvType, mTvProcess, mTvPerson, mTvRemindStr;
    private LinearLayout mLLProcess, mLLprompt;
    private EditText mEtContent;
    private Button mButCommit;
    private NoScrollGridView mGridView;
    /**
     * mNowTime is the apply time that gets submitted; mForgetTimeStr is the chosen missed-sign
     * date and stays null until a date is picked or edit mode prefills it.
     */
    private String mNowTime, mForgetTimeStr;
    private ProgressDialog mDialog;

    /**
     * Compared against "结束节点" to decide whether a handler person is needed. The process rows
     * overwrite it with server-supplied ids.
     */
    private String mNextProcessId = "";//选择的下一步处理节点id
    private String mNextPersonId = "";//选择的下一步处理人
    /**
     * Sign type code sent on submit: 1 to 4, as listed in initData's type list, and 0 until the
     * user picks one.
     */
    private int mTypeNum = 0;
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    private ArrayList<LeaveTypeModel> mTypeList = new ArrayList<>();
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();

    private ForgetPresenter mForgetPresenter;
    private AttandenceDealPresenter mAttandenceDealPresenter;
    /**
     * flag "1" means edit mode. remindWay is sent as the text "true" or "false" and starts as
     * "true", matching the "IM提醒" option.
     */
    private String flag = "", remindWay = "true";

    /**
     * Order matters: initTilte reads the intent extras that initView needs for the edit-mode
     * check. initView binds mImgGridview before initData sets its adapter. initPresenter comes
     * last because its asynchronous callbacks touch views bound earlier.
     */
    @Override
    protected void initViewAndEvents() {
        initTilte();
        initView();
        initData();
        initPresenter();
    }

    /**
     * Fills the local pick lists. mProcessList gets three default nodes here, but showProcess
     * clears and replaces them when the server answers.
     */
    private void initData() {
        mProcessList.clear();
        ProcessModel model = new ProcessModel();
        model.setName("领导审批");
        model.setId("领导审批");
        mProcessList.add(model);

        ProcessModel model2 = new ProcessModel();
        model2.setName("局领导审批");
        model2.setId("局领导审批");
        mProcessList.add(model2);

        ProcessModel model3 = new ProcessModel();
        model3.setName("结束节点");
        model3.setId("结束节点");
        mProcessList.add(model3);

        mTypeList.clear();
        LeaveTypeModel typeModel = new LeaveTypeModel();
        typeModel.setType("上午签到");
        typeModel.setTypeNum(1);
        mTypeList.add(typeModel);
        LeaveTypeModel typeModel2 = new LeaveTypeModel();
        typeModel2.setType("上午签退");
        typeModel2.setTypeNum(2);
        mTypeList.add(typeModel2);
        LeaveTypeModel typeModel3 = new LeaveTypeModel();
        typeModel3.setType("下午签到");
        typeModel3.setTypeNum(3);
        mTypeList.add(typeModel3);
        LeaveTypeModel typeModel4 = new LeaveTypeModel();
        typeModel4.setType("下午签退");
        typeModel4.setTypeNum(4);
        mTypeList.add(typeModel4);

        // Remind options are shown by showWayDialog, which maps the "IM提醒" name to remindWay
        // "true" and anything else to "false".
        mRemindList.clear();
        ProcessModel remind = new ProcessModel();
        remind.setId("IM提醒");
        remind.setName("IM提醒");
        mRemindList.add(remind);

        ProcessModel remind2 = new ProcessModel();
        remind2.setId("不提醒");
        remind2.setName("不提醒");
        mRemindList.add(remind2);

        // The image list always ends with this placeholder entry, so data.size() - 1 is the number
        // of real images. setForCommit and getLoadImageIds both rely on this.
        data.add("add_photo.png");
        imgsGridAdapter = new ImgsGridAdapter(this, data);
        mImgGridview.setAdapter(imgsGridAdapter);
    }

    /**
     * getApplyProcess(2) leads to showProcess, which builds the process rows. getAllForgetDate
     * leads to showForgetDates. The progress dialog is created here, so hideProgress and onDestroy
     * depend on this method having run.
     */
    private void initPresenter() {
        mForgetPresenter = new ForgetPresenter(this, this);
        mAttandenceDealPresenter = new AttandenceDealPresenter(this, this);
        mAttandenceDealPresenter.getApplyProcess(2);
        mDialog = DialogHelper.getPrgressDialog(this, "正在提交中...");
        mForgetPresenter.getAllForgetDate();
    }

    /**
     * Binds the form views and routes their clicks to onClick. Edit mode fills the form from
     * models; otherwise the apply time shows the current time.
     */
    private void initView() {
        mTvApplyTime = (TextView) findViewById(R.id.tv_applyTime);
        mTvForgetTime = (TextView) findViewById(R.id.tv_forgetTime);
        mTvRemindTime = (TextView) findViewById(R.id.tv_remindTime);

        mLayoutDealPerson = (RelativeLayout) findViewById(R.id.relayout);
        mTvRemind = (TextView) findViewById(R.id.tv_remindWay);
        mLLprompt = (LinearLayout) findViewById(R.id.ll_tishi);
        mTvRemindStr = (TextView) findViewById(R.id.tv_remindStr);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mButCommit = (Button) findViewById(R.id.submit);
        mTvPerson = (TextView) findViewById(R.id.tv_deal_person);
        mImgGridview = (NoScrollGridView) findViewById(R.id.gridview1);
        mReWay = (RelativeLayout) findViewById(R.id.reWay);
        mLLProcess = (LinearLayout) findViewById(R.id.ll_process);
        // Formats the current time with DateUtil format 6. setForData overwrites it with the
        // stored apply time in edit mode.
        mNowTime = DateUtil.getTime(new Date(), 6);
        mTvForgetTime.setOnClickListener(this);
        mTvRemind.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvProcess.setOnClickListener(this);
        mButCommit.setOnClickListener(this);
        mTvPerson.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        if (flag.equals("1")) {
            setForData();
        } else {
            mTvApplyTime.setText(mNowTime);
        }
    }

    /**
     * Prefills the form from the detail model in edit mode. mForgetTimeStr and mNowTime are also
     * set here so a resubmit sends the stored values instead of nulls or the current time.
     */
    private void setForData() {
        String applyTime = models.getApplyTime();
        mTvApplyTime.setText(applyTime);
        String amOrpm;
        // Maps the stored type code to its label: 1 to 4 follow the order of the type list, and
        // any other value falls through to "下午签退".
        if (models.getNoSignType() == 1) {
            amOrpm = "上午签到";
        } else if (models.getNoSignType() == 2) {
            amOrpm = "上午签退";
        } else if (models.getNoSignType() == 3) {
            amOrpm = "下午签到";
        } else {
            amOrpm = "下午签退";
        }
        mTvType.setText(amOrpm);
        String date = TextUtils.isEmpty(models.getNoSignDate()) ? "" : models.getNoSignDate();
        mTvForgetTime.setText(date);
        mEtContent.setText(TextUtils.isEmpty(models.getReason()) ? "" : models.getReason() + "");
        mForgetTimeStr = models.getNoSignDate();
        mNowTime = models.getApplyTime();

    }

    /**
     * Handles two results. Code 220 returns one contact id from ContactActivity; code 101 returns
     * the list of selected image paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 220) {
                String strIDs = intent.getStringExtra("selectResult");
                Log.i("######", strIDs);
                mNextPersonId = strIDs;
                // Looks the returned id up locally. Its name is shown in the handler field and in
                // the process row at the field position; every other row is reset to the
                // placeholder text.
                BAUser user = BADataHelper.getUserByID(this, strIDs);
                mTvPerson.setText(user.getName());
                int size = mLLProcess.getChildCount();
                for (int j = 0; j < size; j++) {
                    TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                    if (j == position) {
                        name.setText(user.getName());
                    } else {
                        name.setText(getString(R.string.input_select));
                    }
                }
            } else if (requestCode == 101) {
                // Rebuilds the image list from the picker result and puts the "add_photo.png"
                // placeholder back at the end, keeping the size - 1 rule. For example, two picked
                // paths give a list of three.
                data.clear();
                mSelectPath = intent.getStringArrayListExtra("select_result");
                Log.i("imgruls", new Gson().toJson(mSelectPath));
                //重新更改数据
                data.addAll(mSelectPath);
                data.add("add_photo.png");
                Log.i("imgruls", data.size() + "个");
                //更改适配器
                imgsGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads both extras before initView runs. models stays null unless the caller passed "item",
     * and only edit mode reads it.
     */
    private void initTilte() {
        flag = getIntent().getStringExtra("flag");
        models = (ForgetDetailModel) getIntent().getSerializableExtra("item");
        titleName.setText(getString(R.string.forget_apply));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_forget_apply;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Dispatches each clickable view by id. The handler field opens ContactActivity in mode 1 with
     * request code 220, so the pick arrives in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forgetTime) {
            starTimePop();
        } else if (v.getId() == R.id.tv_type) {
            setForType();
        } else if (v.getId() == R.id.tv_process) {
            setForProcess();
        } else if (v.getId() == R.id.submit) {
            setForCommit();
        } else if (v.getId() == R.id.tv_deal_person) {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("mode", 1);
            startActivityForResult(intent, 220);
        } else if (v.getId() == R.id.tv_remindTime) {
            setForRemindTime();
        } else if (v.getId() == R.id.tv_remindWay) {
            showWayDialog();
        }
    }

    /**
     * 提醒方式选择
     */
    private void showWayDialog() {
        // The remind-way popup reuses ProcessDialog with mRemindList. The choice is stored only as
        // the remindWay text and the label.
        ProcessDialog processDialog = new ProcessDialog(this, mRemindList);
        processDialog.showAtLocation(mTvRemind, Gravity.BOTTOM, 0, 0);
        processDialog.setAnimationStyle(R.style.PopupAnimation);
        processDialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                if (model.getName().equals("IM提醒")) {
                    remindWay = "true";
                } else {
                    remindWay = "false";
                }
                mTvRemind.setText(model.getName() + "");
            }
        });
    }

    /**
     * 选择提醒时间
     */
    private void setForRemindTime() {
        // The remind time is only shown in mTvRemindTime; setSummitData does not read it.
        TimePopWindow remindWind = new TimePopWindow(this, WheelTime.getType(4));
        setForPopAttribute(remindWind);
        remindWind.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String remindTime = DateUtil.getTime(date, 4);
                mTvRemindTime.setText(remindTime);
            }
        });
    }


    /**
     * 提交
     */
    private void setForCommit() {
        // Submission goes ahead only after validation. With real images (size > 1) it uploads them
        // first and getLoadImageIds then calls setSummitData once every id is back. With only the
        // placeholder it submits straight away with no image ids.
        if (prepareForSummit()) {
            if (data.size() > 1) {
                getLoadImageIds();
            } else {
                setSummitData();
            }
        }
    }

    /**
     * 提交数据
     */
    private void setSummitData() {
        // In edit mode the existing work item and attendance ids are sent so the server can match
        // the earlier application; otherwise both stay empty.
        mDialog.show();
        String workItemId = "", attendanId = "", mIds = "";
        if (flag.equals("1")) {
            workItemId = models.getWorkItemId();
            attendanId = models.getAttendanceId();
        }
        // Joins the uploaded ids with commas and drops the trailing one. For example, ids "a" and
        // "b" give "a,b," and then "a,b". An empty list stays "".
        for (int i = 0; i < mImageIDList.size(); i++) {
            mIds += mImageIDList.get(i) + ",";
        }
        mIds = TextUtils.isEmpty(mIds) ? "" : mIds.substring(0, mIds.length() - 1);
        mForgetPresenter.getForgetApply(mNowTime, mForgetTimeStr, mTypeNum, mNextProcessId, mNextPersonId, "", mIds, mEtContent.getText().toString(), remindWay, workItemId, attendanId);
    }


    /**
     * 获取图片id
     */
    private void getLoadImageIds() {
        // Clears the shared static id list so ids from an earlier attempt are not counted. Then,
        // for each real image, it compresses the file, saves it under Contants.BITMAP_DIR and
        // uploads it asynchronously.
        mImageIDList.clear();
        mDialog.show();
        for (int i = 0; i < data.size() - 1; i++) {
            Bitmap bitmap = ImageUtil.getimage(data.get(i));
            // File names use a 1-based index, so image 0 becomes "忘签1.jpg". A later submit
            // overwrites files with the same names.
            String path = Contants.BITMAP_DIR + "忘签" + (i + 1) + ".jpg";
            try {
                ImageUtil.saveImageToSD(path, bitmap, 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
            File file = new File(path);
            OkHttpClient client = new OkHttpClient();
            Request request = UploadService.getForRequest(this, file);
            // OkHttp runs these callbacks on background threads, so several responses can arrive
            // at the same time.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("EventMessageFragment", e.getMessage());
                    // A failed upload never adds an id, so the completion count is never reached
                    // and this attempt does not submit. The user must press submit again.
                    mDialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String imageId = response.body().string();
                    Log.i("&&&&&&照片", imageId);
                    boolean done;
                    // The add and the size check happen under one lock, so exactly one callback
                    // sees the count reach its target. For example, with 3 real images the third
                    // id makes the size 3 == 4 - 1 and triggers submit once.
                    synchronized (mImageIDList) {
                        mImageIDList.add(imageId);
                        done = mImageIDList.size() == data.size() - 1 && mImageIDList.size() > 0;
                    }
                    if (done) {
                        setSummitData();
                    }
                }
            });
        }
    }

    /**
     * 提交前的数据校验
     */
    private boolean prepareForSummit() {

        // Checks run in order and only the first failure shows a toast. Unpicked fields are
        // detected by their text still equalling the input_select string.
        boolean valid = false;
        if (mTvForgetTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择忘签时间");
        } else if (mTvType.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择类型");
        } else if (!mNextProcessId.equals("结束节点") && mLLProcess.getChildCount() > 0) {
            // A handler is required only when the next node is not "结束节点" and process rows exist.
            // The row checked is the one at the field position, which only a tap on a row's person
            // name changes.
            TextView mTvdeal = (TextView) mLLProcess.getChildAt(position).findViewById(R.id.tv_name);

            if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择下一步处理人员");
            } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                ToastUtils.showToastShort(this, "请输入内容");
            } else {
                valid = true;
            }
        } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请输入内容");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 初始化类型
     */
    private void setForType() {
        // Stores both the label and the numeric code of the chosen type; only the code is
        // submitted.
        LeaveTypeDialog typeDialog = new LeaveTypeDialog(this, mTypeList);
        typeDialog.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        typeDialog.setListener(new LeaveTypeDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(LeaveTypeModel model) {
                mTvType.setText(model.getType());
                mTypeNum = model.getTypeNum();
            }
        });
    }

    /**
     * 初始化下一步处理
     */
    private void setForProcess() {
        // Picking a node here sets mNextProcessId and shows or hides the handler and remind rows
        // through the String overload of setForLayout.
        ProcessDialog processDialog = new ProcessDialog(this, mProcessList);
        processDialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mTvProcess.setText(model.getName());
                mNextProcessId = model.getId();
                setForLayout(mNextProcessId);
            }
        });
        processDialog.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The end node needs no handler and no reminder, so both rows are hidden. Any other id shows
     * them again.
     */
    private void setForLayout(String nextProcessId) {
        if (nextProcessId.equals("结束节点")) {
            mLayoutDealPerson.setVisibility(View.GONE);
            mReWay.setVisibility(View.GONE);
        } else {
            mLayoutDealPerson.setVisibility(View.VISIBLE);
            mReWay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 时间选择
     */
    private void starTimePop() {
        // Picker type 1 sets the missed-sign date. The same string is shown and submitted, so the
        // value sent is exactly what the user sees.
        TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(1));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mForgetTimeStr = DateUtil.getTime(date, 1);
                mTvForgetTime.setText(mForgetTimeStr);
            }
        });
    }

    /**
     * Shared popup setup. The empty BitmapDrawable background lets outside touches dismiss the
     * window when outside touch is enabled.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // mDialog is created in initPresenter, so this assumes presenter callbacks arrive only
        // after that.
        mDialog.dismiss();
    }

    @Override
    public void networkError() {

    }

    @Override
    public void showisSucess(String result) {

    }

    /**
     * Builds the process rows from the server list, leaving out any item named "结束节点". If nothing
     * remains, no rows are added and mNextProcessId keeps its earlier value.
     */
    @Override
    public void showProcess(ArrayList<ProcessModel> models) {
        mProcessList.clear();
        if (models != null && models.size() > 0) {
            for (ProcessModel item : models) {
                if (!item.getName().equals("结束节点")) {
                    mProcessList.add(item);
                }
            }
            if (!mProcessList.isEmpty()) {
                setForProcessView(mProcessList);
            }
        }

    }

    @Override
    public void netWorkError() {

    }

    /**
     * Only the exact text "true" counts as success. The screen closes 1000 ms later through the
     * static handler. An edited item returns result code 20 to its caller; a new one sends a
     * "forget" broadcast with flag "1" instead.
     */
    @Override
    public void showIsSuccess(String result) {
        if (result.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            if (flag.equals("1")) {
                setResult(20);
            } else {
                Intent intent = new Intent();
                intent.putExtra("flag", "1");
                intent.setAction("forget");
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

    /**
     * Shows the warning banner listing the returned dates joined with commas and drops the
     * trailing comma. For example, ["x","y"] gives "您在x,y有考勤异常！". An empty list hides the banner.
     */
    @Override
    public void showForgetDates(ArrayList<String> list) {
        if (!list.isEmpty() && list.size() > 0) {
            mLLprompt.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i)).append(",");
            }
            String name = "您在" + sb.toString().substring(0, sb.toString().length() - 1) + "有考勤异常！";
            mTvRemindStr.setText(name);
        } else {
            mLLprompt.setVisibility(View.GONE);
        }
    }

    /**
     * Image paths for the grid adapter, always ending with the "add_photo.png" placeholder entry.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ImgsGridAdapter imgsGridAdapter;
    private NoScrollGridView mImgGridview;
    private ArrayList<String> mSelectPath;
    /**
     * Static, so one list is shared by every instance of this activity. It is guarded by
     * synchronized in the upload callback.
     */
    public static List<String> mImageIDList = new ArrayList<String>();
    private final static Handler handler = new Handler();
    private ForgetDetailModel models;
    private ArrayList<ProcessModel> mRemindList = new ArrayList<>();
    /**
     * Index of the process row whose handler is being picked. onActivityResult and
     * prepareForSummit both read it.
     */
    private int position = 0;

    /**
     * Dismisses the progress dialog so it is not left attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Inflates one row per node into mLLProcess. Only the first row shows its selection mark at
     * first, and after the loop the first node becomes mNextProcessId. The caller guarantees the
     * list is non-empty, so get(0) is valid.
     */
    private void setForProcessView(final ArrayList<ProcessModel> models) {
        for (int i = 0; i < models.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_process_deal_item, null);
            TextView mProcessName = (TextView) view.findViewById(R.id.tv_process);
            final TextView mPersonName = (TextView) view.findViewById(R.id.tv_name);
            final String mProcessNames = models.get(i).getName();
            final String mId = models.get(i).getId();
            mProcessName.setText(mProcessNames);
            ImageView imageSelect = (ImageView) view.findViewById(R.id.iv_select);
            RelativeLayout mReDeal = (RelativeLayout) view.findViewById(R.id.re_deal);

            if (i == 0) {
                imageSelect.setVisibility(View.VISIBLE);
            } else {
                imageSelect.setVisibility(View.INVISIBLE);
            }
            ProcessModel model = models.get(i);
            setForLayout(model, mPersonName);
            // The tag holds the row index so the shared click logic can find its model.
            mReDeal.setTag(i);
            mReDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local position shadows the field, so tapping a row changes the
                    // selection mark and mNextProcessId but not the index that onActivityResult
                    // and prepareForSummit use.
                    int position = (Integer) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    int size = mLLProcess.getChildCount();
                    Log.i("@@@@@", size + "个");
                    for (int j = 0; j < size; j++) {
                        View imageView = mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if (j == position) {
                            imageView.setVisibility(View.VISIBLE);
                            ProcessModel model = models.get(position);
                            setForLayout(model, mPersonName);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                            name.setText(getString(R.string.input_select));
                        }
                    }
                }
            });
            //选择下一步处理人
            mPersonName.setTag(i);
            mPersonName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a handler name sets the shared position before opening
                    // ContactActivity, so the returned contact is written into this row. The other
                    // rows are reset to the placeholder text.
                    position = (Integer) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    int size = mLLProcess.getChildCount();
                    for (int j = 0; j < size; j++) {
                        View imageView = mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if (j == position) {
                            imageView.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(ForgetApplyActivity.this, ContactActivity.class);
                            intent.putExtra("mode", 1);
                            startActivityForResult(intent, 220);
                            ProcessModel model = models.get(position);
                            setForLayout(model, name);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                            name.setText(getString(R.string.input_select));
                        }
                    }
                }
            });

            mLLProcess.addView(view);
        }
        setForLayout(models.get(0), (TextView) mLLProcess.getChildAt(0).findViewById(R.id.tv_name));
        mNextProcessId = models.get(0).getId();
    }

    /**
     * For the end node, hides the given handler name view and the remind-way row; for any other
     * node, shows both. The remaining model fields are not used.
     */
    private void setForLayout(ProcessModel model, TextView mPersonName) {
        String mId = model.getId();
        String mProcessNames = model.getName();
        if (mId.equals("结束节点")) {
            mPersonName.setVisibility(View.GONE);
            mReWay.setVisibility(View.GONE);
        } else {
            mPersonName.setVisibility(View.VISIBLE);
            mReWay.setVisibility(View.VISIBLE);
        }
    }
}
