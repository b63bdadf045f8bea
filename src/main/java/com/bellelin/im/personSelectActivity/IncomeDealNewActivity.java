/*
 * Drives the screen for handling an incoming or outgoing document step. It reads the event, the
 * work item and the current step from the launching intent, then asks three presenters for the
 * next-step list, the departments and the leaders. The returned steps are shown as selectable rows
 * in mLLProcess. Row taps and picker results write shared fields (position, mNextProcessId,
 * nextStep, nextPersonId, mPersonIds, mTogetherIds), which prepareForSummit checks and setForSure
 * passes to DealEventPresenter.submitEvent. When a supervision date was passed and the current
 * step is "办公室主任审核", the user must also pick a handling time, lead leaders and lead departments,
 * in that order, and these go through submitImportentEvent before the main submit.
 */
package com.bellelin.im.personSelectActivity;

import android.content.Intent;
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
import com.zenvobex.wzproject.utils.DateUtil;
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
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.PersonMultGridAdapter;
import com.bellelin.im.util.BAContactHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 收文/发文处理界面
 */

public class IncomeDealNewActivity extends BaseActivity implements View.OnClickListener, DealEventView,ScheduleLeaderView,ScheduleOfficeView {

    private TextView mTvProcess;
    private TextView mTvdeal;
    private TextView mTvNextName;
    private TextView mTvRemindTime;
    private RelativeLayout mReDeal;
    private LinearLayout mLLTogether;
    private RelativeLayout mLinearLayout;
    private TextView mTvremindWay;
    private RelativeLayout mReRemindWay;
    private EditText mEtContent;
    private Button mBtCommit;
    private NoScrollGridView mGridView;//下一步处理人
    private NoScrollGridView mGridViewTogether;//协办人
    private LinearLayout mImportentLayout;
    private TextView mTvDealTime;
    private TextView mTvDepartent;
    private TextView mTvLeader;
    private TextView mTvPass;
    /**
     * Holds one inflated row per step from showProcess. Its child index equals the index into
     * mProcessList, which is what position and leaderPosition refer to.
     */
    private LinearLayout mLLProcess;

    private String mEventId;
    private String workItemId;
    private DealEventPresenter mEventPresenter;
    private SchedleOfficePresenter mOfficePresenter;
    private SchedleLeaderPresenter mLeaderPresenter;
    /**
     * The step the item is at now, taken from the "currentStep" extra. It is compared against
     * literal step names throughout to choose the layout, the validation and the form of the
     * submit call.
     */
    private String currentStep = "";
    /**
     * Handling time sent by submitImportentEvent. initView seeds it from superviseDate, and
     * setForTime replaces it when the user picks a date.
     */
    private String mTimeStr = "";
    private PersonMultGridAdapter mAdapter;
    private PersonMultGridAdapter mTogetherAdapter;
    /**
     * Chosen next handlers plus a trailing add-person placeholder item. The placeholder is kept
     * last, which the delete callback's subList(0, size - 1) relies on.
     */
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    private ArrayList<UserItemModle> mTogetherList = new ArrayList<>();

    /**
     * Handler id or ids for the chosen row. It is set from picker results (request 220 gives one
     * id, request 110 a comma list), set to the leader's id for "局长阅批", and cleared for return and
     * archive steps.
     */
    private String nextPersonId = "";//下一步处理人
    /**
     * Display name of the chosen next step; layout and validation branch on it. mNextProcessId
     * holds the step's id instead, and that id chooses which picker opens and which argument form
     * submitEvent gets.
     */
    private String nextStep = "";
    private String superviseDate = "";//承办时间  只有是重要事项才需要设置这个
    private String mNextProcessId = "";//下一步流程ID
    private String mPersonIds = "";//下一步处理人IDS
    private String processId = "";
    private String mTogetherIds = "";//协办人员IDS
    /**
     * Sent to submitEvent as a string: "true" for the "IM提醒" option and "false" otherwise (see
     * showRemindWay).
     */
    private String remindWay = "true";//提醒方式
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();//流程列表数据
    private ArrayList<ProcessModel> mDealList = new ArrayList<>();//处理人列表数据
    private ArrayList<ProcessModel> mRemindwayList = new ArrayList<>();//提醒方式列表数据
    /**
     * From the "flag" extra, default 0. A value of 1 selects the outgoing-document title and hides
     * the important-item section. It is also passed as the first argument of submitEvent.
     */
    private int flag = 0;
    private int isSupervised = 0;//0代表否  1代表是
    private int informType = 1;//1代表im提醒  0代表不提醒
    /**
     * Accumulates users returned by the next-handler picker across repeated picks. Each new result
     * is appended here before Utils.getRepeatData builds mList from it.
     */
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();//选择的下一步处理人数据
    private ArrayList<UserItemModle> mSelectTogetherList = new ArrayList<>();//选择的协办人数据
    /**
     * Leader choices for the lead-leader dialog, replaced wholesale by showData.
     */
    private  ArrayList<SimpleUserModel> mUserModels = new ArrayList<>();//领导
    /**
     * Department choices built in showOfficeList, where each office id is stored as the model's
     * user id.
     */
    private  ArrayList<SimpleUserModel> mOfficeModels = new ArrayList<>();//部门
    /**
     * Comma-joined ids and names from the department dialog, sent unchanged to
     * submitImportentEvent. They stay null until the dialog reports a selection; mLeaderIds and
     * mLeaderNames follow the same format for the leader dialog.
     */
    private String mOfficeIds;//选中部门IDS
    private String mOfficeNames;//选中部门Names
    private String mLeaderIds;//选中领导IDS
    private String mLeaderNames;//选中领导Names
    private String mProcessNames = "";//流程的名字数据
    /**
     * Request codes for the next-handler and co-handler pickers. They are handed to each
     * PersonMultGridAdapter and compared against requestCode in onActivityResult.
     */
    private int next = 200;
    private int together = 300;
    private int dealMore = 400;
    private VaryViewHelperController mController;
    /**
     * Set by showLeaderName. While it is null, the leader row is not refilled after other rows are
     * reset.
     */
    SimpleUserModel leaderName = null;//领导人名字

    /**
     * Index of the step row the user last tapped. prepareForSummit checks that row's name, and
     * picker results write the chosen name into it. Only row taps set it; building the rows does
     * not, so it stays 0 until a tap.
     */
    private int position = 0;
    /**
     * Set in showProcess when a step's id is "局长阅批". leaderPosition is that row's index, and the
     * row's name is refilled with the leader's name whenever other rows are reset.
     */
    private boolean isLeader = false;//领导是否存在
    private int leaderPosition = 0;

    @Override
    protected void initViewAndEvents() {
        // initTitle must run first, because initPresenter passes workItemId and initView reads
        // superviseDate, currentStep and flag, all taken from the intent there. initView runs
        // before initData because initData attaches adapters to the grids it finds.
        initTitle();
        initPresenter();
        initView();
        initData();

    }

    /**
     * 初始化数据
     */
    private void initPresenter() {
        mEventPresenter = new DealEventPresenter(this, this);
        mOfficePresenter = new SchedleOfficePresenter(this,this);
        mLeaderPresenter = new SchedleLeaderPresenter(this,this);
        // Starts the three requests; their results come back through this class's view callbacks
        // such as showProcess, showOfficeList and showData.
        mEventPresenter.getProcess(workItemId);
        mOfficePresenter.getOffice();
        mLeaderPresenter.getLeaderList();
    }

    /**
     * Resets the selection lists, seeds each grid with its placeholder tile, wires delete
     * handling, and builds the two fixed reminder options.
     */
    private void initData() {
        mSelectList.clear();
        mDealList.clear();
        // Placeholder with the add-person icon, so the grid starts with one add tile and no
        // selection.
        UserItemModle model = new UserItemModle();
        model.setPic("icon_add_person.png");
        mList.add(model);
        mAdapter = new PersonMultGridAdapter(this, mList, next);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnDeleteClick(new PersonMultGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is an index into mList. After the removal, the remaining chosen
                // items, without the trailing placeholder, are joined into mPersonIds.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                mSelectList.clear();
                mSelectList.addAll(mList.subList(0, mList.size() - 1));
                setForPersonID(mSelectList);
            }
        });
        mSelectTogetherList.clear();
        UserItemModle model2 = new UserItemModle();
        model2.setPic("icon_add_person.png");
        mTogetherList.add(model2);
        mTogetherAdapter = new PersonMultGridAdapter(this, mTogetherList, together);
        mGridViewTogether.setAdapter(mTogetherAdapter);
        mTogetherAdapter.setOnDeleteClick(new PersonMultGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // Mirrors the next-handler grid: after the tapped item is removed, everything
                // except the trailing placeholder becomes the co-handler selection and
                // mTogetherIds. Example: [A, B, placeholder] minus index 0 gives [B, placeholder],
                // so mTogetherIds becomes B's id.
                mTogetherList.remove(position);
                mTogetherAdapter.notifyDataSetChanged();
                mSelectTogetherList.clear();
                mSelectTogetherList.addAll(mTogetherList.subList(0, mTogetherList.size() - 1));
                setForPersonTogehterID(mSelectTogetherList);
            }
        });
        //提醒方式
        mRemindwayList.clear();
        // The two reminder options use their display text as both id and name; showRemindWay
        // branches on the name.
        ProcessModel model3 = new ProcessModel();
        model3.setId("IM提醒");
        model3.setName("IM提醒");
        mRemindwayList.add(model3);
        ProcessModel model4 = new ProcessModel();
        model4.setId("不提醒");
        model4.setName("不提醒");
        mRemindwayList.add(model4);
    }

    private void initView() {
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mTvdeal = (TextView) findViewById(R.id.tv_deal);
        mTvNextName = (TextView) findViewById(R.id.tv_next_name);
        mTvRemindTime = (TextView) findViewById(R.id.tv_remindTime);
        mReDeal = (RelativeLayout) findViewById(R.id.re_deallayout);
        mLLTogether = (LinearLayout) findViewById(R.id.ll_together);
        mLinearLayout = (RelativeLayout) findViewById(R.id.layout);
        mTvremindWay = (TextView) findViewById(R.id.tv_remindWay);
        mReRemindWay = (RelativeLayout) findViewById(R.id.re_way);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mBtCommit = (Button) findViewById(R.id.submit);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);
        mGridViewTogether = (NoScrollGridView) findViewById(R.id.gridview_together);
        mImportentLayout = (LinearLayout) findViewById(R.id.reImportent);
        mTvDealTime = (TextView) findViewById(R.id.tv_deal_time);
        mTvDepartent = (TextView) findViewById(R.id.tv_department);
        mTvLeader = (TextView) findViewById(R.id.tv_leader);

        // ImageUtil.getBoundedDrawable supplies a drawable with bounds, which setCompoundDrawables
        // needs in order to draw the right arrow.
        mTvProcess.setCompoundDrawables(null, null, ImageUtil.getBoundedDrawable(this, R.drawable.arrow_right), null);
        mTvProcess.setCompoundDrawablePadding(Utils.dp2px(5, this));
        mLLProcess = (LinearLayout) findViewById(R.id.ll_process);
        mTvProcess.setOnClickListener(this);
        mTvdeal.setOnClickListener(this);
        mTvDepartent.setOnClickListener(this);
        mTvLeader.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        mTvDealTime.setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
        mTvremindWay.setOnClickListener(this);
        // The important-item section shows only when a supervision date string was passed and the
        // current step is "办公室主任审核". The next check hides it again when flag is 1.
        if (!TextUtils.isEmpty(superviseDate) && currentStep.equals("办公室主任审核")) {
            mImportentLayout.setVisibility(View.VISIBLE);
        } else {
            mImportentLayout.setVisibility(View.GONE);
        }
        if (flag == 1) {//发文
            mImportentLayout.setVisibility(View.GONE);
        } else {
            if (flag == 1) {
                mImportentLayout.setVisibility(View.VISIBLE);
            }
        }
        // Pre-fills the handling time with the passed date, so submitImportentEvent has mTimeStr
        // even if the picker is never opened. An empty date leaves both blank.
        mTvDealTime.setText(superviseDate);
        mTimeStr = superviseDate;
        // showProgress and hideProgress draw through this controller over mLinearLayout, so they
        // depend on initView having run.
        mController = new VaryViewHelperController(mLinearLayout);
    }

    private void initTitle() {
        // getExtras is dereferenced directly, so the activity must be started with extras. "flag"
        // defaults to 0 and "isSupervised" to ""; the other keys have no default.
        Bundle bundle = getIntent().getExtras();
        mEventId = bundle.getString("eventId");
        workItemId = bundle.getString("workId");
        flag = bundle.getInt("flag", 0);
        processId = bundle.getString("processId");
        superviseDate = bundle.getString("isSupervised", "");
        currentStep = bundle.getString("currentStep");
        if (flag == 1) {//发文
            titleName.setText("发文处理");
        } else {
            titleName.setText("收文处理");
        }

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
        if (v.getId() == R.id.tv_process) {//下一步流程
            showDialogs();
        } else if (v.getId() == R.id.tv_deal) {//下一步处理人
            if (mTvProcess.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择下一步流程");
            } else {
                // The process label still showing input_select means no step was picked. "办公室主任审核"
                // opens contacts in mode 1 with request 220, whose result is read as a single id.
                // "局长阅批" opens nothing because setForLayout already filled in the leader. Any
                // other step opens mode 2 with request 110 and passes the current nextPersonId.
                if(mNextProcessId.equals("办公室主任审核")){
                    Intent i = new Intent(this, ContactActivity.class);
                    i.putExtra("mode", 1);
                    startActivityForResult(i, 220);
                }else if(mNextProcessId.equals("局长阅批")){

                }else{
                    Intent i = new Intent(this, ContactActivity.class);
                    i.putExtra("mode", 2);
                    i.putExtra("id", nextPersonId);
                    startActivityForResult(i, 110);
                }
            }
        } else if (v.getId() == R.id.submit) {//确定提交
            setForSure();
        } else if (v.getId() == R.id.tv_deal_time) {//承办时间
            setForTime();
        } else if (v.getId() == R.id.tv_department) {//牵头部门
            showDepartmentDialog();
        } else if (v.getId() == R.id.tv_leader) {//牵头领导
            showLeaderDialogs();
        } else if (v.getId() == R.id.tv_remindTime) {//提醒时间
            setRemindTime();
        } else if (v.getId() == R.id.tv_remindWay) {//提醒方式
            showRemindWay();
        }
    }

    /**
     * Offers the two options built in initData and anchors the popup at the bottom of the screen.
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
                mTvremindWay.setText("" + model.getName());
                // remindWay is keyed on the display name, so if the "IM提醒" option were renamed in
                // initData, every choice would become "false".
                if (model.getName().equals("IM提醒")) {
                    remindWay = "true";
                } else {
                    remindWay = "false";
                }
            }
        });
    }

    private void setRemindTime() {
        // The type 4 wheel and DateUtil.getTime format 4 are used together, and the chosen time is
        // compared with the current time formatted the same way.
        TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(4));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtil.getTime(date, 4);
                // This local flag shadows the field flag, so the comparison leaves the submit flag
                // untouched. A result of 1 is rejected with the toast, and the label keeps its old
                // text.
                int flag = DateUtil.compare_time(DateUtil.getTime(new Date(), 4),
                        time);
                //比较时间大小
                if (flag == 1) {
                    ToastUtils.showToastShort(IncomeDealNewActivity.this, "提醒时间不能小于当前时间");
                    mTvRemindTime.setFocusable(true);
                } else {
                    mTvRemindTime.setText(time);
                }
            }

        });
    }

    private void setForTime() {
        // Format 1 here, unlike format 4 for reminders, is what mTvDealTime shows and mTimeStr
        // sends.
        TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(1));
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
     * 选择部门
     */
    private void showDepartmentDialog() {
        // Departments require the handling time and the lead leader to be set first. Each is
        // checked by comparing its label against the input_select string.
        if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择承办时间");
        } else if (mTvLeader.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择牵头领导");
        } else {
            MultSelectDialog dialog = new MultSelectDialog(this, mOfficeModels);
            dialog.setOutsideTouchable(true);
            dialog.setBackgroundDrawable(new BitmapDrawable());
            dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
            dialog.setAnimationStyle(R.style.PopupAnimation);
            dialog.setListener(new MultSelectDialog.OnSlecteClick() {
                @Override
                public void onSlecteData(ArrayList<SimpleUserModel> mList) {
                    // ids collects office ids because showOfficeList stored them as user ids.
                    // Example: selected offices 5 and 7 give "5,7,", which is trimmed to "5,7".
                    StringBuffer ids = new StringBuffer();
                    StringBuffer names = new StringBuffer();
                    for (SimpleUserModel item : mList) {
                        if (item.isSelect()) {
                            ids.append(item.getUserId()).append(",");
                            names.append(item.getName()).append(",");
                        }
                    }
                    // 未选中任何部门时不截取末尾的逗号
                    mOfficeIds = ids.length() > 0 ? ids.toString().substring(0, ids.toString().length() - 1) : "";
                    mOfficeNames = names.length() > 0 ? names.toString().substring(0, names.toString().length() - 1) : "";
                    mTvDepartent.setText(TextUtils.isEmpty(mOfficeNames) ? "请选择" : mOfficeNames);
                }
            });
        }
    }

    /**
     * 领导选择
     */
    private void showLeaderDialogs() {
        // Lead leaders require only the handling time. The dialog reports back the whole list, and
        // only items with isSelect() set are joined.
        if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择承办时间");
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
                    // 未选中任何领导时不截取末尾的逗号
                    mLeaderIds = ids.length() > 0 ? ids.toString().substring(0, ids.toString().length() - 1) : "";
                    mLeaderNames = names.length() > 0 ? names.toString().substring(0, names.toString().length() - 1) : "";
                    mTvLeader.setText(TextUtils.isEmpty(mLeaderNames) ? "请选择" : mLeaderNames);
                }
            });
        }
    }

    /**
     * 下一步流程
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
                // Stores both the step id and its name, then switches the form through
                // setForLayout(String). For every step except "局长阅批", the previously chosen
                // handler is dropped and its label reset, so the handler must be picked again.
                mNextProcessId = model.getId();
                mTvProcess.setText("" + model.getName());
                nextStep = model.getName();
                setForLayout(nextStep);
                if(!nextStep.equals("局长阅批")){
                    nextPersonId = "";
                    mTvdeal.setText("请选择");
                }
            }
        });
    }

    /**
     * 下一步处理人流程
     */
    private void showDealPersonDialogs() {
        // Offers mDealList, which showLeaderName fills with one entry for the leader. Picking it
        // sets nextPersonId to the leader's id and shows the name.
        ProcessDialog dialog = new ProcessDialog(this, mDealList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                nextPersonId = model.getId();
                mTvdeal.setText("" + model.getName());
            }
        });
    }

    /**
     * For "归档" the handler row is hidden. For "退回", or when moving from "领导交办"/"局长阅批" to
     * "办公室主任审核", it is also hidden. Any other step shows it with the next-handler label. The
     * reminder row stays visible and the co-handler section is hidden in every branch.
     */
    private void setForLayout(String nextStep) {
        if (nextStep.equals("归档")) {
            mReDeal.setVisibility(View.GONE);
            mReRemindWay.setVisibility(View.VISIBLE);
            mLLTogether.setVisibility(View.GONE);
        } else {
            // && binds tighter than ||, so this reads as (a leader step and next is "办公室主任审核") or
            // next is "退回".
            if ((currentStep.equals("领导交办") || currentStep.equals("局长阅批") )&& nextStep.equals("办公室主任审核")||
                    nextStep.equals("退回")) {
                mReDeal.setVisibility(View.GONE);
                mReRemindWay.setVisibility(View.VISIBLE);
                mLLTogether.setVisibility(View.GONE);
            }else {
                mReRemindWay.setVisibility(View.VISIBLE);
                mReDeal.setVisibility(View.VISIBLE);
                mTvNextName.setText(getString(R.string.next_deal_person));
                mLLTogether.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 提交数据
     */
    private void setForSure() {
        if (prepareForSummit()) {
            // Important items are submitted separately first, with the chosen leaders, departments
            // and mTimeStr; the main submitEvent below still runs afterwards.
            if (!TextUtils.isEmpty(superviseDate) && currentStep.equals("办公室主任审核")) {
                mEventPresenter.submitImportentEvent(mEventId, mLeaderIds, mLeaderNames, mOfficeIds, mOfficeNames, mTimeStr);
            }
            String idea;
            // For "退回" the handler ids are cleared, and an empty opinion becomes "【退回】不同意".
            // Otherwise the typed text is sent as is, even when empty.
            if(currentStep.equals("领导交办")&&nextStep.equals("办公室主任审核")){
                idea = mEtContent.getText().toString();
            }else {
                if (nextStep.equals("退回")) {
                    nextPersonId = "";
                    mPersonIds = "";
                    if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                        idea = "【退回】" + "不同意";

                    }else {
                        idea = mEtContent.getText().toString();
                    }
                }else {
                    idea = mEtContent.getText().toString();
                }
            }

            // The argument layout depends on the step id. For "办公室主任审核", nextPersonId goes in the
            // fifth slot and mTogetherIds in the ninth. Otherwise the fifth slot is "" and
            // nextPersonId moves to the ninth. Example: ids "12,34" from request 110 travel in the
            // ninth slot.
            if (mNextProcessId.equals("办公室主任审核")) {
                mEventPresenter.submitEvent(flag, mNextProcessId, workItemId, mEventId, nextPersonId, mPersonIds, idea, remindWay, mTogetherIds, "");
            }else {
                mEventPresenter.submitEvent(flag, mNextProcessId, workItemId, mEventId, "", mPersonIds, idea, remindWay, nextPersonId, "");
            }

        }
    }

    /**
     * Returns false after showing a toast for the first missing field. As a side effect it clears
     * nextPersonId for return and archive cases before setForSure reads it.
     */
    private boolean prepareForSummit() {
        // Important items must have the handling time, leader and department labels changed from
        // input_select, checked in that order.
        if (!TextUtils.isEmpty(superviseDate) && currentStep.equals("办公室主任审核")) {
            if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择承办时间");
                return false;
            } else if (mTvLeader.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择牵头领导");
                return false;
            } else if (mTvDepartent.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择牵头部门");
                return false;
            }

        }
        //如果是退回和归档
        if(nextStep.equals("退回")||currentStep.equals("归档")||
                ((currentStep.equals("领导交办") || currentStep.equals("局长阅批") ) && nextStep.equals("办公室主任审核"))
                ||nextStep.equals("归档")){
            // Return, archive and the leader-to-office-review case send no explicit handler, so
            // any id left from an earlier row choice is dropped here.
            nextPersonId = "";
        }
        // Other steps need a handler: the row at position must show something other than
        // input_select. When no rows were built, the check is skipped and the submit proceeds.
        if (!nextStep.equals("退回") && !nextStep.equals("归档")) {
            if((currentStep.equals("领导交办") || currentStep.equals("局长阅批"))&& nextStep.equals("办公室主任审核")){
            }else {
                if (mLLProcess.getChildCount() > 0) {
                    View mProcess = mLLProcess.getChildAt(position);
                    TextView mTvdeal = (TextView) mProcess.findViewById(R.id.tv_name);
                    if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                        ToastUtils.showToastShort(this, "请选择下一步处理人员");
                        return false;
                    }
                }
            }
        }
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a picker closed with back, change nothing.
        if (resultCode == RESULT_OK) {
            // Request 220 returns one user id. The name is looked up locally through BADataHelper
            // and written into the row at position, while every other row is reset to
            // input_select.
            if(requestCode == 220){
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                BAUser user = BADataHelper.getUserByID(this, strIDs);
                nextPersonId = strIDs;
                mTvdeal.setText(user.getName());
                Log.i("######",user.getName());
                int size = mLLProcess.getChildCount();
                for (int j = 0; j < size; j++) {
                    TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                    if (j == position) {
                        name.setText(user.getName());
                    }else {
                        name.setText(getString(R.string.input_select));
                        // The reset above may have blanked the leader row, so its name is restored
                        // from leaderName.
                        if (isLeader && leaderName != null) {//是否有领导节点需要处理
                            TextView mName = (TextView) mLLProcess.getChildAt(leaderPosition).findViewById(R.id.tv_name);
                            mName.setText("" + leaderName.getName());
                        }
                    }
                }
            }else if (requestCode == next) {//下一步处理人
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                    mList.clear();
                    final List<String> arrIDs = new ArrayList<>();
                    arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                    ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                   mSelectList.addAll(mUsers);
                    ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);
                    mList.addAll(modles);
                    setForPersonID(mList);
                    UserItemModle model = new UserItemModle();
                    model.setPic("icon_add_person.png");
                    mList.add(model);
                    mAdapter.notifyDataSetChanged();
            } else if (requestCode == together) {//协办人员
                // Same flow for co-handlers, into mSelectTogetherList, mTogetherList and
                // mTogetherIds.
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######",strIDs);
                mTogetherList.clear();
                final List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                mSelectTogetherList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectTogetherList);
                mTogetherList.addAll(modles);
                setForPersonTogehterID(mTogetherList);
                UserItemModle model = new UserItemModle();
                model.setPic("icon_add_person.png");
                mTogetherList.add(model);
                mTogetherAdapter.notifyDataSetChanged();
            } else if(requestCode == 110){
                String strIDs = data.getStringExtra("selectResult");
                // Request 110 returns ids with a trailing comma, so "12,34," becomes nextPersonId
                // "12,34". split(",") drops the trailing empty piece and gives ["12","34"] for
                // lookup. The looked-up names are joined the same way for the row at position.
                nextPersonId = strIDs.substring(0,strIDs.length()-1);
                Log.i("######",strIDs);
                final List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                String dealName = "";
                if (mUsers != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mUsers.size(); i++)
                        sb.append(mUsers.get(i).getName()).append(",");
                    dealName = sb.toString().substring(0, sb.toString().length() - 1);
                }
                int size = mLLProcess.getChildCount();
                for (int j = 0; j < size; j++) {
                    TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                    if (j == position) {
                        name.setText(dealName);
                    }else {
                        name.setText(getString(R.string.input_select));
                        if (isLeader && leaderName != null) {//是否有领导节点需要处理
                            TextView mName = (TextView) mLLProcess.getChildAt(leaderPosition).findViewById(R.id.tv_name);
                            mName.setText("" + leaderName.getName());
                        }
                    }
                }
            }

        }

    }


    /**
     * Every item's id is joined with commas, for example "1,2,3". An empty list gives "".
     */
    private void setForPersonID(ArrayList<UserItemModle> list) {
        StringBuilder sb = new StringBuilder();
        for (UserItemModle model : list) {
            sb.append(model.getID());
            sb.append(",");
        }
        mPersonIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";

    }

    /**
     * Same joining as setForPersonID, but into mTogetherIds. Example: ids 4 and 9 give "4,9".
     */
    private void setForPersonTogehterID(ArrayList<UserItemModle> list) {
        StringBuilder sb = new StringBuilder();
        for (UserItemModle model : list) {
            sb.append(model.getID());
            sb.append(",");
        }
        mTogetherIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }


    @Override
    public void showProgress() {
        // Shows the submitting text as a loading state over mLinearLayout; hideProgress restores
        // the original content.
        mController.showLoading(getString(R.string.loading_submmit));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    /**
     * 获取部门
     * @param userModels
     */
    @Override
    public void showOfficeList(ScheduleAllOfficeModel userModels) {
        mOfficeModels.clear();
        // Each child office becomes a SimpleUserModel whose user id is the office id. A null model
        // or one with no children leaves the list empty.
        if(userModels != null && userModels.getChildren().size() > 0){
            for (int i = 0; i < userModels.getChildren().size(); i++) {
                mOfficeModels.add(new SimpleUserModel(userModels.getChildren().get(i).getOfficeId(),
                        userModels.getChildren().get(i).getOfficeName()));
            }
        }

    }

    @Override
    public void showOfficeData(ScheduleOfficeModel mList) {

    }

    @Override
    public void showData(ArrayList<SimpleUserModel> userModels) {
        // Replaces the leader choices. userModels must be non-null, since addAll dereferences it.
        mUserModels.clear();
        mUserModels.addAll(userModels);
    }

    @Override
    public void showLeaderData(ArrayList<ScheduleLeaderModel> userModels) {

    }

    @Override
    public void showLeaderName(SimpleUserModel name) {
        // name must be non-null, since its id and name are read at once. The deal list gets one
        // leader entry. When a "局长阅批" row exists, its label is filled now, which covers rows that
        // were built before this callback arrived.
        leaderName = name;
        mDealList.clear();
        ProcessModel model = new ProcessModel();
        model.setId(""+leaderName.getUserId());
        model.setName(""+leaderName.getName());
        mDealList.add(model);
        if(isLeader){
            TextView  mName = (TextView) mLLProcess.getChildAt(leaderPosition).findViewById(R.id.tv_name);
            mName.setText(TextUtils.isEmpty(leaderName.getName()) ? "" : ""+leaderName.getName());
        }

    }

    @Override
    public void netWorkError() {

    }

    /**
     * 提交显示
     * @param s
     */
    @Override
    public void showIsSuccess(String s) {
        // Only the exact string "true" counts as success. On success the activity returns result
        // code 81 to its caller and closes; otherwise it stays open for another try.
        if(s.equals("true")){
            ToastUtils.showToastShort(this,"提交成功");
            setResult(81);
            finish();
        }else {
            ToastUtils.showToastShort(this,"提交失败");
        }

    }

    @Override
    public void showIsImportent(String s) {

    }

    /**
     * 显示流程
     * @param models
     */
    @Override
    public void showProcess(ArrayList<ProcessModel> models) {
        // Requests the leader name first, so showLeaderName can fill the "局长阅批" row. The list is
        // then rebuilt in order: "登记" is shown as "退回"; "办公室主任审核" is kept as "退回" only when the
        // current step is "领导交办" or "局长阅批", and is dropped otherwise; all other steps are kept.
        // These renames change the passed models themselves.
        if (models != null && models.size() > 0) {
            mLeaderPresenter.getLeaderName();//获取领导人名称
            mProcessList.clear();
            for (ProcessModel item : models) {
                if (item.getName().equals("登记")) {
                    item.setId(item.getId());
                    item.setName("退回");
                    mProcessList.add(item);
                } else if(item.getName().equals("办公室主任审核")){
                    if(currentStep.equals("领导交办") || currentStep.equals("局长阅批")){
                        item.setId(item.getId());
                        item.setName("退回");
                        mProcessList.add(item);
                    }
                }else if(!item.getName().equals("归档")){
                    mProcessList.add(item);
                }
                if (item.getName().equals("归档")) {
                    mProcessList.add(item);
                }
            }
            // Removes every "结束节点" entry in place, stepping i back so the next element is not
            // skipped, and records the index of the step whose id is "局长阅批". Example: [退回, 局长阅批,
            // 结束节点, 归档] becomes [退回, 局长阅批, 归档], with leaderPosition 1 if that step's id is "局长阅批".
            int i = 0;
           int len = mProcessList.size();
            for (;i<len;i++) {
                if(mProcessList.get(i).getName().equals("结束节点")){//结束节点是不需要处理的
                    mProcessList.remove(i);
                    len--;
                    i--;
                    continue;
                }
                if(mProcessList.get(i).getId().equals("局长阅批")){
                    isLeader = true;
                    leaderPosition = i;
                }
            }
           if (mProcessList.size() > 0) {
               setForProcessView(mProcessList);
           }

        }
    }
    /**
     * 加载流程的数据
     */
    private void setForProcessView(final ArrayList<ProcessModel> models) {
        // Rows are inflated in list order, so row i in mLLProcess matches models.get(i). The
        // default selection is the last "归档" row, or row 0 if there is none.
        int defalutPosition = -1;
        for (int i = 0; i < models.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_process_deal_item, null);
            TextView mProcessName = (TextView) view.findViewById(R.id.tv_process);
            final TextView mPersonName = (TextView) view.findViewById(R.id.tv_name);
            String mProcessNames = models.get(i).getName();
            models.get(i).getId();
            mProcessName.setText(mProcessNames);
            final ImageView selectImage = (ImageView) view.findViewById(R.id.iv_select);
            final RelativeLayout mReDeal = (RelativeLayout) view.findViewById(R.id.re_deal);

            ProcessModel model = models.get(i);
            if (model.getName().equals("归档")) {
                defalutPosition = i;
            }
            // Called for each row as it is built, so nextStep briefly follows each row; the
            // assignment after the loop sets the real default. For the "局长阅批" row the row is not
            // added yet, so setForLayout's child-count guard skips the leader fill here.
            setForLayout(model, mPersonName);
            //如果是归档就该处理人员下一步流程都隐藏
            mReDeal.setTag(i);
            mReDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row body also sets the field position that prepareForSummit and
                    // the picker results rely on.
                    position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    nextStep  = models.get(position).getName();
                    int size = mLLProcess.getChildCount();
                    Log.i("@@@@@",size+"个");
                    // Selecting a row shows only its check mark and blanks the other rows' handler
                    // names. nextPersonId itself is not cleared here.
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
                            if(isLeader && leaderName != null){//是否有领导节点需要处理
                                TextView mName = (TextView) mLLProcess.getChildAt(leaderPosition).findViewById(R.id.tv_name);
                                mName.setText("" + leaderName.getName());
                            }

                        }
                    }
                }
            });
            mPersonName.setTag(i);
            mPersonName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the handler name both selects the row and opens a picker keyed by
                    // the step id. "办公室主任审核" opens request 220 (mode 1), "局长阅批" opens none because
                    // the leader is filled in, and any other step opens request 110 (mode 2).
                    position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    nextStep  = models.get(position).getName();
                    int size = mLLProcess.getChildCount();
                    for (int j = 0; j < size; j++) {
                        View imageView = mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if (j == position) {
                            imageView.setVisibility(View.VISIBLE);
                            if(mNextProcessId.equals("办公室主任审核")){
                                Intent i = new Intent(IncomeDealNewActivity.this, ContactActivity.class);
                               i.putExtra("mode", 1);
                                startActivityForResult(i, 220);
                            }else if(mNextProcessId.equals("局长阅批")){

                            }else {
                                // A leftover leader id from a "局长阅批" selection is cleared, so it
                                // is not passed to the picker as the current id.
                                if(leaderName != null && !TextUtils.isEmpty(leaderName.getUserId()) && leaderName.getUserId().equals(nextPersonId)){
                                    nextPersonId = "";
                                }
                                Intent i = new Intent(IncomeDealNewActivity.this, ContactActivity.class);
                                i.putExtra("mode", 2);
                                i.putExtra("id", nextPersonId);
                                startActivityForResult(i, 110);
                            }
                            ProcessModel model = models.get(position);
                            setForLayout(model, name);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                            name.setText(getString(R.string.input_select));
                            if(isLeader && leaderName != null){//是否有领导节点需要处理
                                TextView mName = (TextView) mLLProcess.getChildAt(leaderPosition).findViewById(R.id.tv_name);
                                mName.setText("" + leaderName.getName());
                            }
                        }
                    }
                }
            });
            mLLProcess.addView(view);
        }
        if (defalutPosition == -1) {
            defalutPosition = 0;
        }
        int size = mLLProcess.getChildCount();
        for (int j = 0; j < size; j++) {
            View imageView = mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
            if (defalutPosition == j) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // Applies the default row's layout and stores its id and name. position is left unchanged,
        // so validation and picker results keep using that row index until the user taps a row.
        setForLayout(models.get(defalutPosition), (TextView) mLLProcess.getChildAt(defalutPosition).findViewById(R.id.tv_name));
        mNextProcessId = models.get(defalutPosition).getId();
        nextStep = models.get(defalutPosition).getName();
    }

    /**
     * Sets nextStep and the shared layout for the given step, toggling the given row's name label
     * rather than mReDeal. For "局长阅批" it also writes the leader's name into the leader row and
     * sets nextPersonId to the leader's id ("" if blank). This happens only when that row already
     * exists and leaderName has arrived.
     */
    private void setForLayout(ProcessModel model, TextView mPersonName) {
        mProcessNames = model.getName();
        nextStep  = mProcessNames;
        if (mProcessNames.equals("归档")) {
            mPersonName.setVisibility(View.GONE);
            mReRemindWay.setVisibility(View.GONE);
            mLLTogether.setVisibility(View.GONE);
        } else {
            // Same precedence as in setForLayout(String): (a leader step and "办公室主任审核") or "退回"
            // hides the name label.
            if((currentStep.equals("领导交办") || currentStep.equals("局长阅批") )&&
                    (mProcessNames.equals("办公室主任审核"))||mProcessNames.equals("退回")){
                mPersonName.setVisibility(View.GONE);
                mReRemindWay.setVisibility(View.VISIBLE);
                mLLTogether.setVisibility(View.GONE);
            }else {
                mReRemindWay.setVisibility(View.VISIBLE);
                mPersonName.setVisibility(View.VISIBLE);
                mLLTogether.setVisibility(View.GONE);
            }

        }
        //局长审批的时候直接给出结果
        if(mProcessNames.equals("局长阅批")){
            if(mLLProcess.getChildCount()>leaderPosition){
                View mProcess = mLLProcess.getChildAt(leaderPosition);
                TextView mTvdeal = (TextView) mProcess.findViewById(R.id.tv_name);
                if(leaderName != null){
                    String s = "";
                    if(TextUtils.isEmpty(leaderName.getName())){
                        s = "";
                    }else {
                        s = ""+leaderName.getName();
                    }
                    Log.i("局玲",s+"名字");
                    mTvdeal.setText(TextUtils.isEmpty(leaderName.getName()) ? "" : ""+leaderName.getName());
                    nextPersonId =  TextUtils.isEmpty(leaderName.getUserId()) ? "" :  leaderName.getUserId();

                }
            }
        }


    }


    /**
     * Shared popup setup for both time pickers: non-cyclic wheels, dismissal on outside touch, and
     * display at the bottom anchored on mTvDealTime.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        startWindow.setCyclic(false);//可不可以循环滚动  也就是滚动到底部的时候  是否可以接着滚动
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvDealTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }

}
