/*
 * Runs the screen where a user handles one workflow item, either outgoing or incoming as chosen by
 * the launch flag, and submits it to the next step. At start it reads the launch extras, asks
 * three presenters for the step list, the offices and the leaders, and builds one row per step in
 * the process panel. Click handlers and picker results fill shared fields such as mNextProcessId,
 * nextStep, nextPersonId and position. The submit button checks those fields and passes them to
 * DealEventPresenter.submitEvent. showIsSuccess closes the screen with result 81 when the answer
 * is "true".
 */
package com.bellelin.im.personSelectActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.base.Contants;
import com.zenvobex.wzproject.http.UploadService;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.widget.MultSelectDialog;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.widget.ProcessDialog;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.model.SimpleUserModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.DealEventPresenter;
import com.zenvobex.wzproject.work.presenter.SchedleLeaderPresenter;
import com.zenvobex.wzproject.work.presenter.SchedleOfficePresenter;
import com.zenvobex.wzproject.work.view.DealEventView;
import com.zenvobex.wzproject.work.view.ScheduleLeaderView;
import com.zenvobex.wzproject.work.view.ScheduleOfficeView;
import com.google.gson.Gson;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.ImgsGridAdapter;
import com.bellelin.im.ui.adapter.PersonMultGridAdapter;
import com.bellelin.im.util.BAContactHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the three presenter view interfaces, so each presenter built in initPresenter answers
 * through the matching methods near the end of this class.
 */
public class OutgoingDealNewActivity extends BaseActivity implements View.OnClickListener, DealEventView, ScheduleLeaderView, ScheduleOfficeView {
    private RelativeLayout mReDeal;
    private LinearLayout mLLProcess;
    private LinearLayout mLLTogether;
    private TextView mTvProcess;
    private TextView mTvdeal;
    private TextView mTvNextName;
    private RelativeLayout mReWay;
    private LinearLayout mLLBack;
    private RelativeLayout mLinearLayout;
    private VaryViewHelperController mController;
    private DealEventPresenter mEventPresenter;
    private String mEventId;
    private String workItemId;
    /**
     * Comes from the "currentStep" extra. The value "打印" switches the screen to the sign panel,
     * the sign checks in prepareForSummit and the second text box in setForSure.
     */
    private String currentStep = "";
    private String mTimeStr = "";
    private EditText mEtContent;
    private NoScrollGridView mGridView;
    private SchedleOfficePresenter mOfficePresenter;
    private SchedleLeaderPresenter mLeaderPresenter;
    private String nextStep = "";
    private PersonMultGridAdapter mAdapter;
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    private ArrayList<UserItemModle> mTogetherList = new ArrayList<>();

    /**
     * Holds the single id returned by the contact picker under request 220. setForSure clears it
     * for the "退回" step and prepareForSummit clears it for the "打印" step.
     */
    private String nextPersonId = "";

    /**
     * Filled from the "isSupervised" extra and shown at start as the deal time.
     */
    private String superviseDate = "";

    private String mNextProcessId = "";
    /**
     * Comma-joined ids of the people in mList, without the add placeholder, built by
     * setForPersonID.
     */
    private String mPersonIds = "";
    private Button mBtCommit;
    private String processId = "";
    private String mTogetherIds = "";
    private TextView mTvRemindWay;
    private TextView mTvRemindTime;
    /**
     * Sent to submitEvent as the string "true" or "false". showRemindWay sets it, and it starts as
     * "true" to match the first option.
     */
    private String remindWay = "true";
    private RelativeLayout mReSign;
    private LinearLayout mLLFollw;
    private LinearLayout mLLSendEnd;
    private EditText mEtContent1;
    private NoScrollGridView mGridviewHongtou;
    private LinearLayout mImportentLayout;
    /**
     * This list is static, so every instance of the activity shares it. The upload callbacks in
     * getLoadImageIds add to it under its own lock.
     */
    public static List<String> mImageIDList = new ArrayList<>();
    private TextView mTvSignTime;
    private String mSignTimeStr = "";
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();
    private ArrayList<ProcessModel> mRemindwayList = new ArrayList<>();
    /**
     * Read from the "flag" extra. A value of 1 selects the "发文处理" title and is the only case in
     * which setForLayout(String) changes any panel.
     */
    private int flag = 0;
    private int isSupervised = 0;
    private ImgsGridAdapter imgsGridAdapter;
    private int informType = 1;
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();
    private ArrayList<UserItemModle> mSelectTogetherList = new ArrayList<>();
    private ArrayList<String> mSelectPath;
    /**
     * Index of the step row whose name was last tapped. prepareForSummit reads it, and so does the
     * 220 result handler, which writes the chosen person into that row.
     */
    private int position = 0;
    private NoScrollGridView mGridViewTogether;
    private PersonMultGridAdapter mTogetherAdapter;

    private TextView mTvDealTime;
    private TextView mTvDepartent;
    private TextView mTvLeader;
    private ProgressDialog mDialog;
    private ArrayList<SimpleUserModel> mUserModels = new ArrayList<>();
    private ArrayList<SimpleUserModel> mOfficeModels = new ArrayList<>();
    private String mOfficeIds;
    private String mOfficeNames;
    private String mLeaderIds;
    private String mLeaderNames;
    /**
     * These two values are passed to the person grid adapters and also serve as request codes in
     * onActivityResult for the two person lists.
     */
    private int next = 200;
    private int together = 300;
    /**
     * Paths of the chosen images, followed by a trailing "add_photo.png" placeholder. A size of 1
     * therefore means no image has been picked, which prepareForSummit and getLoadImageIds both
     * rely on.
     */
    private ArrayList<String> data = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_outgoing_deail_deal;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * The order matters. initTitle must read the extras first, because initPresenter sends
     * workItemId and initView reads currentStep, flag and superviseDate.
     */
    @Override
    protected void initViewAndEvents() {
        initTitle();
        initPresenter();
        initView();
        initData();


    }

    /**
     * Each presenter receives this activity as its view. Their answers land in showProcess,
     * showOfficeList and showData below.
     */
    private void initPresenter() {
        mEventPresenter = new DealEventPresenter(this, this);
        mOfficePresenter = new SchedleOfficePresenter(this, this);
        mLeaderPresenter = new SchedleLeaderPresenter(this, this);
        mEventPresenter.getProcess(workItemId);
        mOfficePresenter.getOffice();
        mLeaderPresenter.getLeaderList();
        // The progress dialog is built once here and shown by getLoadImageIds.
        mDialog = DialogHelper.getPrgressDialog(this, "正在提交中...");
    }

    /**
     * Each person grid list keeps an add placeholder as its last element. The delete handlers
     * depend on this and copy everything except the last item back into the selection.
     */
    private void initData() {
        mSelectList.clear();
        UserItemModle model = new UserItemModle();
        model.setPic("icon_add_person.png");
        mList.add(model);
        mAdapter = new PersonMultGridAdapter(this, mList, next);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnDeleteClick(new PersonMultGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                mList.remove(position);
                mSelectList.clear();
                // The subList leaves out the trailing placeholder. Example: [A, B, +] with item 0
                // deleted becomes [B, +], so the selection is [B] and mPersonIds becomes "B".
                mSelectList.addAll(mList.subList(0, mList.size() - 1));
                mAdapter.notifyDataSetChanged();
                setForPersonID(mSelectList);
            }

        });
        mSelectTogetherList.clear();
        UserItemModle model1 = new UserItemModle();
        model1.setPic("icon_add_person.png");
        mTogetherList.add(model1);
        mTogetherAdapter = new PersonMultGridAdapter(this, mTogetherList, together);
        mGridViewTogether.setAdapter(mTogetherAdapter);
        mTogetherAdapter.setOnDeleteClick(new PersonMultGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                mTogetherList.remove(position);
                mSelectTogetherList.clear();
                // Same rule as the next-person grid: the placeholder stays last and is left out of
                // the selection and of mTogetherIds.
                mSelectTogetherList.addAll(mTogetherList.subList(0, mTogetherList.size() - 1));
                mTogetherAdapter.notifyDataSetChanged();
                setForPersonTogehterID(mSelectTogetherList);
            }

        });
        // Each option uses the same text for its id and its name. showRemindWay matches on the
        // name and maps "IM提醒" to "true" and anything else to "false".
        mRemindwayList.clear();
        ProcessModel remind = new ProcessModel();
        remind.setId("IM提醒");
        remind.setName("IM提醒");
        mRemindwayList.add(remind);
        ProcessModel remind1 = new ProcessModel();
        remind1.setId("不提醒");
        remind1.setName("不提醒");
        mRemindwayList.add(remind1);

        // The placeholder path is added before any real image, so data always has at least one
        // element.
        data.add("add_photo.png");
        imgsGridAdapter = new ImgsGridAdapter(this, data, 1);
        mGridviewHongtou.setAdapter(imgsGridAdapter);


    }

    /**
     * Binds the views, routes their clicks to onClick and picks the panels from the extras that
     * initTitle has already read.
     */
    private void initView() {
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mTvdeal = (TextView) findViewById(R.id.tv_deal);
        mTvNextName = (TextView) findViewById(R.id.tv_next_name);
        mTvRemindTime = (TextView) findViewById(R.id.tv_remindTime);
        mReDeal = (RelativeLayout) findViewById(R.id.re_deallayout);
        mLLTogether = (LinearLayout) findViewById(R.id.ll_together);
        mReWay = (RelativeLayout) findViewById(R.id.re_way);
        mLLBack = (LinearLayout) findViewById(R.id.ll_back);
        mLinearLayout = (RelativeLayout) findViewById(R.id.layout);
        mTvRemindWay = (TextView) findViewById(R.id.tv_remindWay);
        mReSign = (RelativeLayout) findViewById(R.id.re_sign);
        mTvSignTime = (TextView) findViewById(R.id.tv_signTime);
        mLLFollw = (LinearLayout) findViewById(R.id.ll_flow);
        mLLSendEnd = (LinearLayout) findViewById(R.id.ll_sign);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mEtContent1 = (EditText) findViewById(R.id.edit_content1);
        mGridviewHongtou = (NoScrollGridView) findViewById(R.id.gridview1);
        mBtCommit = (Button) findViewById(R.id.submit);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);
        mGridViewTogether = (NoScrollGridView) findViewById(R.id.gridview_together);
        mImportentLayout = (LinearLayout) findViewById(R.id.reImportent);
        mTvDealTime = (TextView) findViewById(R.id.tv_deal_time);
        mTvDepartent = (TextView) findViewById(R.id.tv_department);
        mTvLeader = (TextView) findViewById(R.id.tv_leader);
        mLLProcess = (LinearLayout) findViewById(R.id.ll_process);

        mTvSignTime.setOnClickListener(this);
        mTvProcess.setOnClickListener(this);
        mTvdeal.setOnClickListener(this);
        mTvDealTime.setOnClickListener(this);
        mTvDepartent.setOnClickListener(this);
        mTvLeader.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
        mTvRemindWay.setOnClickListener(this);

        mImportentLayout.setVisibility(View.GONE);
        // For the "打印" step, the sign panel with its own text box and image grid replaces the flow
        // panel. setForSure reads the text from whichever of the two is shown.
        if (currentStep.equals("打印")) {
            mLLFollw.setVisibility(View.GONE);
            mLLSendEnd.setVisibility(View.VISIBLE);
        } else {
            mLLFollw.setVisibility(View.VISIBLE);
            mLLSendEnd.setVisibility(View.GONE);
        }
        mTvProcess.setCompoundDrawables(null, null, ImageUtil.getBoundedDrawable(this, R.drawable.arrow_right), null);
        mTvProcess.setCompoundDrawablePadding(Utils.dp2px(5, this));
        if (flag == 1) {
            mImportentLayout.setVisibility(View.GONE);
        }
        // The deal time starts from the supervise extra. The department and leader dialogs refuse
        // to open while this text still equals the input_select placeholder.
        mTvDealTime.setText(superviseDate);
        mTimeStr = superviseDate;
        // Wraps the main layout so showProgress and hideProgress can place a loading overlay over
        // it and remove it.
        mController = new VaryViewHelperController(mLinearLayout);
    }

    /**
     * The launching intent must carry extras, because getExtras() is read here without a null
     * check.
     */
    private void initTitle() {
        Bundle bundle = getIntent().getExtras();
        mEventId = bundle.getString("eventId");
        workItemId = bundle.getString("workId");
        flag = bundle.getInt("flag", 0);
        processId = bundle.getString("processId");
        superviseDate = bundle.getString("isSupervised", "");
        currentStep = bundle.getString("currentStep");
        if (flag == 1) {
            titleName.setText("发文处理");
        } else {
            titleName.setText("收文处理");
        }

    }

    /**
     * Routes each click by view id. A plain choice is tested against the input_select placeholder
     * text.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_process) {
            showDialogs();
        } else if (v.getId() == R.id.tv_deal) {
            // A handler can only be picked after a step has been chosen. The picker reply comes
            // back under request 220.
            if (mTvProcess.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请选择下一步流程");
            } else {
                Intent i = new Intent(OutgoingDealNewActivity.this, ContactActivity.class);
                i.putExtra("mode", 1);
                startActivityForResult(i, 220);
            }
        } else if (v.getId() == R.id.submit) {
            setForSure();
        } else if (v.getId() == R.id.tv_deal_time) {
            setForTime();
        } else if (v.getId() == R.id.tv_department) {
            showDepartmentDialog();
        } else if (v.getId() == R.id.tv_leader) {
            showLeaderDialogs();
        } else if (v.getId() == R.id.tv_remindTime) {
            setRemindTime();
        } else if (v.getId() == R.id.tv_remindWay) {
            showRemindWay();
        } else if (v.getId() == R.id.tv_signTime) {
            setForSignTime();
        }
    }

    /**
     * Shows the two options from mRemindwayList. The choice updates both the label and the
     * remindWay flag sent on submit.
     */
    private void showRemindWay() {
        ProcessDialog dialog = new ProcessDialog(this, mRemindwayList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mTvRemindWay.setText("" + model.getName());
                if (model.getName().equals("IM提醒")) {
                    remindWay = "true";
                } else {
                    remindWay = "false";
                }
            }
        });

    }

    /**
     * Uses wheel type 4 and formats the time in the same style on both sides before comparing.
     * When DateUtil.compare_time returns 1 for the current time against the chosen one, the choice
     * is rejected and the label is left unchanged.
     */
    private void setRemindTime() {
        TimePopWindow startWindow = new TimePopWindow(OutgoingDealNewActivity.this, WheelTime.getType(4));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtil.getTime(date, 4);
                int flag = DateUtil.compare_time(DateUtil.getTime(new Date(), 4), time);
                if (flag == 1) {
                    ToastUtils.showToastShort(OutgoingDealNewActivity.this, "提醒时间不能小于当前时间");
                    mTvRemindTime.setFocusable(true);
                } else {
                    mTvRemindTime.setText(time);
                }
            }
        });
    }

    /**
     * The chosen date goes into mSignTimeStr, which is sent with submitEvent. prepareForSummit
     * needs the label changed from the placeholder for the "打印" step.
     */
    private void setForSignTime() {
        TimePopWindow startWindow = new TimePopWindow(OutgoingDealNewActivity.this, WheelTime.getType(1));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mSignTimeStr = DateUtil.getTime(date, 1);
                mTvSignTime.setText(mSignTimeStr);
            }
        });

    }

    /**
     * Stores the date in mTimeStr and shows it. This label must leave the placeholder before the
     * leader or department dialogs will open.
     */
    private void setForTime() {
        TimePopWindow startWindow = new TimePopWindow(OutgoingDealNewActivity.this, WheelTime.getType(1));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mTimeStr = DateUtil.getTime(date, 1);
                mTvDealTime.setText(mTimeStr);
            }
        });

    }

    /**
     * The checks run in order: a deal time first, then a leader, and only then the office dialog
     * opens over mOfficeModels.
     */
    private void showDepartmentDialog() {
        if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请选择承办时间");
        } else if (mTvLeader.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请选择牵头领导");
        } else {
            MultSelectDialog dialog = new MultSelectDialog(this, mOfficeModels);
            dialog.setOutsideTouchable(true);
            dialog.setBackgroundDrawable(new BitmapDrawable());
            dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
            dialog.setAnimationStyle(R.style.PopupAnimation);
            dialog.setListener(new MultSelectDialog.OnSlecteClick() {
                @Override
                public void onSlecteData(ArrayList<SimpleUserModel> mList) {
                    // Collects the selected items and trims the trailing comma. Example: offices
                    // with ids 1 and 2 named X and Y give "1,2" and "X,Y". No selection gives ""
                    // and resets the label to "请选择".
                    StringBuffer ids = new StringBuffer();
                    StringBuffer names = new StringBuffer();
                    for (SimpleUserModel item : mList) {
                        if (item.isSelect()) {
                            ids.append(item.getUserId()).append(",");
                            names.append(item.getName()).append(",");
                        }
                    }
                    mOfficeIds = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
                    mOfficeNames = names.length() > 0 ? names.substring(0, names.length() - 1) : "";
                    mTvDepartent.setText(TextUtils.isEmpty(mOfficeNames) ? "请选择" : mOfficeNames);

                }
            });
        }


    }

    /**
     * Needs only a deal time. It lists mUserModels, which showData fills, and joins the selected
     * leaders' ids and names the same way as the office dialog.
     */
    private void showLeaderDialogs() {
        if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请选择承办时间");
        } else {
            MultSelectDialog dialog = new MultSelectDialog(this, mUserModels);
            dialog.setOutsideTouchable(true);
            dialog.setBackgroundDrawable(new BitmapDrawable());
            dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
            dialog.setAnimationStyle(R.style.PopupAnimation);
            dialog.setListener(new MultSelectDialog.OnSlecteClick() {
                @Override
                public void onSlecteData(ArrayList<SimpleUserModel> mList) {
                    StringBuffer ids = new StringBuffer();
                    StringBuffer names = new StringBuffer();
                    for (SimpleUserModel item : mList) {
                        if (item.isSelect()) {
                            ids.append(item.getUserId()).append(",");
                            names.append(item.getName()).append(",");
                        }
                    }
                    mLeaderIds = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
                    mLeaderNames = names.length() > 0 ? names.substring(0, names.length() - 1) : "";
                    mTvLeader.setText(TextUtils.isEmpty(mLeaderNames) ? "请选择" : mLeaderNames);

                }
            });
        }


    }

    /**
     * Offers mProcessList, which showProcess has already filtered and renamed. The choice sets the
     * step id and name that are later read by prepareForSummit and setForSure.
     */
    private void showDialogs() {
        ProcessDialog dialog = new ProcessDialog(this, mProcessList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mNextProcessId = model.getId();
                mTvProcess.setText("" + model.getName());
                nextStep = model.getName();
                setForLayout(nextStep);
            }
        });
    }

    /**
     * Changes panels only when flag is 1. The three cases differ in whether the deal row and the
     * sign row are shown.
     */
    private void setForLayout(String nextStep) {
        if (flag == 1) {
            if (nextStep.equals("打印")) {
                mLLBack.setVisibility(View.VISIBLE);
                mReSign.setVisibility(View.VISIBLE);
                mReDeal.setVisibility(View.VISIBLE);
                mReWay.setVisibility(View.VISIBLE);
            } else if (nextStep.equals("拟稿")) {
                mLLBack.setVisibility(View.VISIBLE);
                mReDeal.setVisibility(View.GONE);
                mReWay.setVisibility(View.VISIBLE);
                mReSign.setVisibility(View.GONE);
            } else {
                mLLBack.setVisibility(View.VISIBLE);
                mReDeal.setVisibility(View.VISIBLE);
                mReWay.setVisibility(View.VISIBLE);
                mReSign.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Runs only when prepareForSummit passes. The content text depends on the chosen step and on
     * currentStep.
     */
    private void setForSure() {
        if (prepareForSummit()) {
            String content = "";
            // The "退回" step has no next handler, so both id fields are cleared. An empty text box
            // is replaced by a fixed default message.
            if (nextStep.equals("退回")) {
                nextPersonId = "";
                mPersonIds = "";
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    content = "【退回】不同意";
                } else {
                    content = mEtContent.getText().toString();
                }
            } else {
                // The "打印" step hides the flow panel; its content is the sign panel's text.
                content = currentStep.equals("打印") ? mEtContent1.getText().toString() : mEtContent.getText().toString();
            }
            // Every value is taken from the fields that the pickers and click handlers have set up
            // to this point.
            mEventPresenter.submitEvent(flag, mNextProcessId, workItemId, mEventId, nextPersonId, mPersonIds, content, remindWay, mTogetherIds, mSignTimeStr);


        }
    }

    /**
     * For the "打印" step it requires a sign time, some text and at least one image (data.size()
     * greater than 1). Once those pass, control falls through to the final return true.
     */
    private boolean prepareForSummit() {
        if (currentStep.equals("打印")) {
            nextPersonId = "";
            if (mTvSignTime.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请选择签发时间");
                return false;
            } else if (TextUtils.isEmpty(mEtContent1.getText().toString())) {
                ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请输入内容");
                return false;
            } else if (data.size() == 1) {
                ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请上传红头正文");
                return false;
            }
        } else {
            // The id check uses "拟稿" while setForSure checks the name "退回". showProcess renames a
            // step but keeps its id, so both tests can refer to the same step.
            if (!mNextProcessId.equals("拟稿")) {
                // Only the row at position is checked, so the person must have been picked in the
                // row whose name was last tapped.
                if (mLLProcess.getChildCount() > 0) {
                    TextView mTvdeal = (TextView) mLLProcess.getChildAt(position).findViewById(R.id.tv_name);
                    if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                        ToastUtils.showToastShort(OutgoingDealNewActivity.this, "请选择下一步处理人员");
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Saves every image except the trailing placeholder as a compressed file, then uploads each
     * file on its own OkHttp call. Each response adds its returned id to mImageIDList.
     */
    private void getLoadImageIds() {
        mImageIDList.clear();
        mDialog.show();
        for (int i = 0; i < data.size() - 1; i++) {
            Bitmap bitmap = ImageUtil.getimage(data.get(i));
            // Files are numbered from 1. Example: data [p0, p1, +] produces files numbered 1 and
            // 2.
            String path = Contants.BITMAP_DIR + "红头正文" + (i + 1) + ".jpg";

            try {
                ImageUtil.saveImageToSD(path, bitmap, 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
            File file = new File(path);
            OkHttpClient client = new OkHttpClient();
            Request request = UploadService.getForRequest(OutgoingDealNewActivity.this, file);
            // OkHttp runs enqueue callbacks on its own worker threads, so the shared list is
            // updated inside the synchronized block.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("EventMessageFragment", e.getMessage());
                    mDialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String imageId = response.body().string();
                    Log.i("&&&&&&照片", imageId);
                    boolean done;
                    synchronized (mImageIDList) {
                        mImageIDList.add(imageId);
                        // Completion is reached when the id count equals the number of real
                        // images. Example: 3 images give data.size() of 4, so the third response
                        // sets done. Only the thread whose add reaches that count sees true.
                        done = mImageIDList.size() == data.size() - 1 && mImageIDList.size() > 0;
                    }
                    if (done) {
                        sendSummitData();
                    }
                }
            });

        }
    }


    private void sendSummitData() {
    }

    /**
     * Handles only RESULT_OK. Request 220 fills a single handler, the next and together codes
     * rebuild the person grids, and 101 replaces the picked images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 220) {
                String strIDs = intent.getStringExtra("selectResult");
                Log.i("######", strIDs);
                // The selectResult extra is treated as one user id. The row at position shows that
                // user's name, and every other row goes back to the placeholder.
                BAUser user = BADataHelper.getUserByID(this, strIDs);
                nextPersonId = strIDs;
                Log.i("######", user.getName());
                int size = mLLProcess.getChildCount();
                for (int j = 0; j < size; j++) {
                    TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                    if (j == position) {
                        name.setText(user.getName());
                    } else {
                        name.setText(getString(R.string.input_select));
                    }
                }

            } else if (requestCode == next) {
                String strIDs = intent.getStringExtra("selectResult");
                Log.i("######", strIDs);
                // mList is cleared, but mSelectList keeps earlier picks, so the new users are
                // added to the previous selection before Utils.getRepeatData is applied.
                mList.clear();
                List<String> arrIDs = new ArrayList<String>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                mSelectList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);

                mList.addAll(modles);
                // The ids are computed before the placeholder is appended again, so mPersonIds
                // never includes the placeholder.
                setForPersonID(mList);
                UserItemModle model = new UserItemModle();
                model.setPic("icon_add_person.png");
                mList.add(model);
                mAdapter.notifyDataSetChanged();

            } else if (requestCode == together) {
                String strIDs = intent.getStringExtra("selectResult");
                Log.i("######", strIDs);
                mTogetherList.clear();
                List<String> arrIDs = new ArrayList<String>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                mSelectTogetherList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectTogetherList);
                mTogetherList.addAll(modles);
                // Same order as the next-person grid: ids first, then the add placeholder goes
                // back at the end.
                setForPersonTogehterID(mTogetherList);
                UserItemModle model = new UserItemModle();
                model.setPic("icon_add_person.png");
                mTogetherList.add(model);
                mTogetherAdapter.notifyDataSetChanged();

            } else if (requestCode == 101) {
                // The picker returns the full new selection, so data is replaced rather than added
                // to, and the add placeholder is restored at the end.
                data.clear();
                mSelectPath = intent.getStringArrayListExtra("select_result");
                Log.i("imgruls", new Gson().toJson(mSelectPath));
                data.addAll(mSelectPath);
                data.add("add_photo.png");
                Log.i("imgruls", data.size() + "个");
                imgsGridAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Receives lists without the placeholder, either from the delete handler or from the picker
     * result before the placeholder is re-added.
     */
    private void setForPersonID(ArrayList<UserItemModle> list) {
        StringBuilder sb = new StringBuilder();
        for (UserItemModle model : list) {
            sb.append(model.getID());
            sb.append(",");
        }
        // This drops the trailing comma. Example: ids a and b give "a,b". An empty list, left
        // after the last person is deleted, gives "".
        mPersonIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    /**
     * Same joining rule as setForPersonID, but the result goes to mTogetherIds.
     */
    private void setForPersonTogehterID(ArrayList<UserItemModle> list) {
        StringBuilder sb = new StringBuilder();
        for (UserItemModle model : list) {
            sb.append(model.getID());
            sb.append(",");
        }
        mTogetherIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }


    /**
     * Shows and removes the loading overlay on the layout that mController wrapped in initView.
     */
    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_submmit));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    /**
     * Turns each child office into a SimpleUserModel built from its office id and name. A null
     * answer leaves the list empty.
     */
    @Override
    public void showOfficeList(ScheduleAllOfficeModel userModels) {
        mOfficeModels.clear();
        if (userModels != null && userModels.getChildren().size() > 0) {
            for (int i = 0; i < userModels.getChildren().size(); i++) {
                mOfficeModels.add(new SimpleUserModel(userModels.getChildren().get(i).getOfficeId(), userModels.getChildren().get(i).getOfficeName()));
            }

        }
    }

    @Override
    public void showOfficeData(ScheduleOfficeModel mList) {

    }

    /**
     * Replaces the leader list that showLeaderDialogs offers.
     */
    @Override
    public void showData(ArrayList<SimpleUserModel> userModels) {

        mUserModels.clear();
        mUserModels.addAll(userModels);
    }

    @Override
    public void showLeaderData(ArrayList<ScheduleLeaderModel> userModels) {

    }

    @Override
    public void showLeaderName(SimpleUserModel name) {

    }

    @Override
    public void netWorkError() {

    }

    /**
     * Only the exact string "true" counts as success. Result code 81 is returned to the caller
     * before the screen closes.
     */
    @Override
    public void showIsSuccess(String s) {
        if (s.equals("true")) {
            ToastUtils.showToastShort(OutgoingDealNewActivity.this, "提交成功");
            setResult(81);
            finish();
        } else {
            ToastUtils.showToastShort(OutgoingDealNewActivity.this, "提交失败");
        }
    }

    @Override
    public void showIsImportent(String s) {

    }

    /**
     * A null or empty answer leaves both the dialog list and the process panel unchanged.
     */
    @Override
    public void showProcess(ArrayList<ProcessModel> models) {
        if (models != null && models.size() > 0) {
            mProcessList.clear();
            mProcessList.addAll(models);
            int len = mProcessList.size();
            // Removing an item shifts the later items down, so both i and len are stepped back.
            // Example: [A, 结束节点, B] removes the middle item at i = 1, ends with len = 2 and then
            // reads B at i = 1.
            for (int i = 0; i < len; i++) {
                if (mProcessList.get(i).getName().equals("结束节点")) {
                    mProcessList.remove(i);
                    len--;
                    i--;
                    continue;
                }
                // mProcessList holds the same ProcessModel objects as models, so this rename also
                // shows in the rows that setForProcessView builds. Only the removals are limited
                // to mProcessList.
                if (mProcessList.get(i).getName().equals("拟稿")) {
                    mProcessList.get(i).setName("退回");
                }
            }

            setForProcessView(models);
        }

    }

    /**
     * Adds one row per step, with the first row marked as chosen. Tapping a row chooses its step.
     * Tapping a row's name also opens the contact picker.
     */
    private void setForProcessView(final ArrayList<ProcessModel> models) {
        for (int i = 0; i < models.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.activity_process_deal_out_item, null);
            TextView mProcessName = (TextView) view.findViewById(R.id.tv_process);
            final TextView mPersonName = (TextView) view.findViewById(R.id.tv_name);
            String mProcessNames = models.get(i).getName();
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
            mReDeal.setTag(i);
            mReDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local position hides the field of the same name, so a row tap leaves
                    // the field unchanged and still pointing at the last name-tapped row.
                    int position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    nextStep = models.get(position).getName();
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
            mPersonName.setTag(i);
            mPersonName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the position field that the 220 result and prepareForSummit use, then
                    // resets every other row to the placeholder while opening the picker.
                    position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    nextStep = models.get(position).getName();
                    int size = mLLProcess.getChildCount();
                    for (int j = 0; j < size; j++) {
                        View imageView = mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if (j == position) {
                            imageView.setVisibility(View.VISIBLE);
                            Intent i = new Intent(OutgoingDealNewActivity.this, ContactActivity.class);
                            i.putExtra("mode", 1);
                            startActivityForResult(i, 220);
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
        // Defaults the step to the first row. showProcess calls this only with a non-empty list,
        // so a first child exists.
        setForLayout(models.get(0), (TextView) mLLProcess.getChildAt(0).findViewById(R.id.tv_name));
        mNextProcessId = models.get(0).getId();
        nextStep = models.get(0).getName();

    }

    /**
     * Chooses panels by the step's id, not its name. For "拟稿" the person label is hidden, which
     * matches prepareForSummit skipping the handler check for that id.
     */
    private void setForLayout(ProcessModel model, TextView mPersonName) {
        String mProcessNames = model.getId();
        if (mProcessNames.equals("打印")) {
            mLLBack.setVisibility(View.VISIBLE);
            mReSign.setVisibility(View.VISIBLE);
            mReWay.setVisibility(View.VISIBLE);
        } else if (mProcessNames.equals("拟稿")) {
            mLLBack.setVisibility(View.VISIBLE);
            mPersonName.setVisibility(View.GONE);
            mReWay.setVisibility(View.VISIBLE);
            mReSign.setVisibility(View.GONE);
        } else {
            mLLBack.setVisibility(View.VISIBLE);
            mReWay.setVisibility(View.VISIBLE);
            mPersonName.setVisibility(View.VISIBLE);
            mReSign.setVisibility(View.GONE);
        }
    }


    /**
     * Shared by the three time pickers. It turns off wheel wrap-around and shows the window at the
     * bottom, anchored to the deal time label.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvDealTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }


}
