/*
 * Runs the handling step for an incoming or outgoing document (flag 1 means outgoing, 发文). The
 * user picks the next process node, one next handler or grids of handlers and co-handlers, a
 * reminder way, and enters content, and the screen then submits through DealEventPresenter. On
 * start, initTitle reads the intent extras, and initPresenter requests the process, office and
 * leader lists, which come back through showProcess, showOfficeList and showData. Person picks
 * return through onActivityResult. If a supervision date was passed and the chosen step is
 * "办公室主任审核", a block with time, leaders and departments is checked and submitted first. A "true"
 * result returns code 81 and closes the screen.
 */
package com.bellelin.im.personSelectActivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopWindow;
import com.bigkoo.pickerview.view.WheelTime;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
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

//收发文处理页面
public class IncomeDealActivity extends BaseActivity implements View.OnClickListener, DealEventView, ScheduleLeaderView, ScheduleOfficeView {

    private Button mBtCommit;
    private TextView mTvdeal;
    private TextView mTvProcess;
    private EditText mEtContent;
    /**
     * Starts as the "currentStep" extra, but showDialogs overwrites it with the name of the node
     * the user chose, so the checks in prepareForSummit and setForSure test the chosen next node.
     */
    private String currentStep = "";
    private NoScrollGridView mGridView;
    private NoScrollGridView mGridViewTogether;
    private PersonMultGridAdapter mAdapter;
    /**
     * Backing list of the main handler grid; its last element is always the add placeholder with
     * pic "icon_add_person.png", and the delete handler and onActivityResult rely on that
     * position.
     */
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    private ArrayList<UserItemModle> mTogetherList = new ArrayList<>();
    /**
     * The single handler id returned under request code 100; prepareForSummit resets it to "" for
     * nodes that need no handler, so an earlier pick is not sent.
     */
    private String nextPersonId = "";
    private String mTimeStr = "";
    private TextView mTvDepartent;
    private TextView mTvLeader;
    private TextView mTvDealTime;
    /**
     * Filled from the "isSupervised" extra and defaults to ""; a non-empty value is one of the two
     * conditions that enable the supervision block.
     */
    private String superviseDate = "";
    private String mPersonIds = "";//传递的参与人id(事宜处理)
    private String mTogetherIds = "";//传递的参与人id(协办处理)
    private DealEventPresenter mEventPresenter;
    private String processId = "";
    /**
     * Id of the node chosen in showDialogs, sent as the next process to submitEvent; it stays null
     * until a node is picked.
     */
    private String mNextProcessId;
    private String workItemId;
    private String mEventId;
    private SchedleLeaderPresenter mLeaderPresenter;
    private SchedleOfficePresenter mOfficePresenter;
    private VaryViewHelperController mController;
    private LinearLayout mLinearLayout;
    private LinearLayout mImportentLayout;
    private PersonMultGridAdapter mTogetherAdapter;

    /**
     * Holds the string "true" or "false" and is sent as is; showRemindWay sets it from the chosen
     * option.
     */
    private String remindWay = "true";//默认提醒
    /**
     * Options for the next-node dialog, filled by showProcess with every "结束节点" entry taken out.
     */
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();
    private ArrayList<ProcessModel> mRemindwayList = new ArrayList<>();
    /**
     * Read from the "flag" extra with a default of 0; it picks the title, the node names checked
     * in showDialogs and prepareForSummit, and is passed to submitEvent.
     */
    private int flag = 0;//是否是发文
    private TextView mTvNextName;
    private RelativeLayout mReDeal;
    private LinearLayout mLLTogether;
    private int isSupervised = 0;
    private TextView mTvRemindTime;
    private TextView mTvPass;
    private int informType = 1;
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();//下一步处理人员
    private ArrayList<UserItemModle> mSelectTogetherList = new ArrayList<>();//协办下一步人员
    private TextView mTvremindWay;

    /**
     * The four fields below hold comma-joined ids and names built by the leader and department
     * dialogs and sent only by submitImportentEvent.
     */
    private String mLeaderNames;
    private String mOfficeIds;
    private String mOfficeNames;
    private String mLeaderIds;
    /**
     * Leader candidates replaced by showData; the department candidates below are replaced by
     * showOfficeList, and both feed MultSelectDialog.
     */
    private ArrayList<SimpleUserModel> mUserModels = new ArrayList<>();
    private ArrayList<SimpleUserModel> mOfficeModels = new ArrayList<>();

    /**
     * Request codes for the handler grid (200) and the co-handler grid (300); each is given to its
     * PersonMultGridAdapter, and onActivityResult reads picker results under these values.
     */
    private int next = 200;
    private int together = 300;

    @Override
    protected void initViewAndEvents() {
        // The order matters: initTitle fills workItemId, flag, superviseDate and currentStep,
        // which initPresenter and initView read, and initData needs the grids that initView looks
        // up.
        initTitle();
        initPresenter();
        initView();
        initData();

    }

    /**
     * Each presenter gets this activity as both context and view. The three requests go out
     * together, and their answers arrive through the view callbacks further down.
     */
    private void initPresenter() {
        mEventPresenter = new DealEventPresenter(this, this);
        mOfficePresenter = new SchedleOfficePresenter(this, this);
        mLeaderPresenter = new SchedleLeaderPresenter(this, this);

        mEventPresenter.getProcess(workItemId);
        mOfficePresenter.getOffice();
        mLeaderPresenter.getLeaderList();
    }

    private void initData() {

        mSelectList.clear();

        //先添加一个加号
        UserItemModle model = new UserItemModle();
        model.setPic("icon_add_person.png");
        mList.add(model);

        mAdapter = new PersonMultGridAdapter(this, mList, next);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnDeleteClick(new PersonMultGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // After the tapped item is removed, the selection is rebuilt from every item
                // except the last, the placeholder, and then mPersonIds is recomputed. For
                // example, [A, B, +] with position 0 deleted becomes [B, +], mSelectList becomes
                // [B], and mPersonIds becomes B's id.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                mSelectList.clear();
                mSelectList.addAll(mList.subList(0, mList.size() - 1));
                setForPersonID(mSelectList);
            }
        });

        mSelectTogetherList.clear();//清空协办数据

        //先添加一个加号
        UserItemModle model1 = new UserItemModle();
        model1.setPic("icon_add_person.png");
        mTogetherList.add(model1);

        mTogetherAdapter = new PersonMultGridAdapter(this, mTogetherList, together);
        mGridViewTogether.setAdapter(mTogetherAdapter);
        mTogetherAdapter.setOnDeleteClick(new PersonMultGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // The same rebuild as above for the co-handler grid, which updates mTogetherIds.
                mTogetherList.remove(position);
                mTogetherAdapter.notifyDataSetChanged();
                mSelectTogetherList.clear();
                mSelectTogetherList.addAll(mTogetherList.subList(0, mTogetherList.size() - 1));
                setForPersonTogehterID(mSelectTogetherList);
            }
        });

        // Each remind option's id and name are the same text; showRemindWay matches on the name
        // "IM提醒" to send "true", and any other choice sends "false".
        mRemindwayList.clear();
        ProcessModel remind = new ProcessModel();
        remind.setId("IM提醒");
        remind.setName("IM提醒");
        mRemindwayList.add(remind);

        ProcessModel remind1 = new ProcessModel();
        remind1.setId("不提醒");
        remind1.setName("不提醒");
        mRemindwayList.add(remind1);
    }

    private void initView() {

        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mTvdeal = (TextView) findViewById(R.id.tv_deal);
        mTvNextName = (TextView) findViewById(R.id.tv_next_name);
        mTvRemindTime = (TextView) findViewById(R.id.tv_remindTime);
        mReDeal = (RelativeLayout) findViewById(R.id.re_deallayout);
        mLLTogether = (LinearLayout) findViewById(R.id.ll_together);
        mLinearLayout = (LinearLayout) findViewById(R.id.layout);

        //提醒方式
        mTvremindWay = (TextView) findViewById(R.id.tv_remindWay);

        mEtContent = (EditText) findViewById(R.id.edit_content);
        mBtCommit = (Button) findViewById(R.id.submit);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);
        mGridViewTogether = (NoScrollGridView) findViewById(R.id.gridview_together);

        mImportentLayout = (LinearLayout) findViewById(R.id.reImportent);

        //批示的控件
        mTvDealTime = (TextView) findViewById(R.id.tv_deal_time);
        mTvDepartent = (TextView) findViewById(R.id.tv_department);
        mTvLeader = (TextView) findViewById(R.id.tv_leader);

        mTvProcess.setOnClickListener(this);
        mTvdeal.setOnClickListener(this);

        mTvDealTime.setOnClickListener(this);
        mTvDepartent.setOnClickListener(this);
        mTvLeader.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
        //提醒方式
        mTvremindWay.setOnClickListener(this);

        // The supervision block shows only when both a supervision date and the step "办公室主任审核"
        // came in the extras.
        if (!TextUtils.isEmpty(superviseDate) && currentStep.equals("办公室主任审核")) {
            mImportentLayout.setVisibility(View.VISIBLE);
        } else {
            mImportentLayout.setVisibility(View.GONE);
        }

        // For outgoing documents (flag 1) the block is hidden whatever the check above decided.
        if (flag == 1) {//发文 不用显示批示的controll
            mImportentLayout.setVisibility(View.GONE);
        } else if (flag == 1) {//发文
            mImportentLayout.setVisibility(View.VISIBLE);
        }


        mTvDealTime.setText(superviseDate);
        // mTimeStr starts as the passed supervision date, so the supervision submit has a time
        // even if the user never opens the time picker.
        mTimeStr = superviseDate;

        // Loading overlay over mLinearLayout, used by showProgress and hideProgress while a
        // presenter request runs.
        mController = new VaryViewHelperController(mLinearLayout);

    }

    private void initTitle() {
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and the reads below would then throw.
        Bundle bundle = getIntent().getExtras();
        mEventId = bundle.getString("eventId");
        workItemId = bundle.getString("workId");
        flag = bundle.getInt("flag", 0);
        processId = bundle.getString("processId");
        // The "isSupervised" key carries a date string here, not a number.
        superviseDate = bundle.getString("isSupervised", "");
        currentStep = bundle.getString("currentStep");

        if (flag == 1) {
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

        if (v.getId() == R.id.tv_process) {
            showDialogs();

        } else if (v.getId() == R.id.tv_deal) {

            // A field whose text still equals the input_select prompt counts as not yet chosen;
            // the same test guards the time, leader, department and handler fields elsewhere.
            if (mTvProcess.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择下一步流程");
            } else {
                try {
                    // The contact picker is loaded by class name at runtime. If the class is
                    // missing, nothing opens and only a stack trace is printed. Its result under
                    // code 100 is read as a single user id.
                    Class c = Class.forName("com.bellelin.im.ui.view.BAContactOrgListActivity");
                    Intent i = new Intent(this, c);
                    i.putExtra("selectMode", 1);
                    startActivityForResult(i, 100);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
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
        } else if (v.getId() == R.id.tv_remindWay) {//提醒方式
            showRemindWay();
        }
    }

    private void showRemindWay() {
        // Reuses the process dialog to list the two remind options built in initData.
        ProcessDialog dialog = new ProcessDialog(IncomeDealActivity.this, mRemindwayList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mTvremindWay.setText(model.getName() + "");
                if (model.getName().equals("IM提醒")) {
                    remindWay = "true";
                } else {
                    remindWay = "false";
                }
            }
        });
    }


    /**
     * Both the wheel and the stored text use DateUtil format 4.
     */
    private void setRemindTime() {
        TimePopWindow startWindow = new TimePopWindow(IncomeDealActivity.this, WheelTime.getType(4));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);

        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtil.getTime(date, 4);

                // The local flag hides the field flag, so the document type is not changed here. A
                // result of 1 from compare_time(now, picked) is taken to mean the picked time lies
                // before now, and the label then keeps its old text.
                int flag = DateUtil.compare_time(DateUtil.getTime(new Date(), 4), time);
                if (flag == 1) {
                    ToastUtils.showToastShort(IncomeDealActivity.this, "提醒时间不能小于当前时间");
                    mTvRemindTime.setFocusable(true);
                } else {
                    mTvRemindTime.setText(time);
                }
            }
        });
    }

    private void setForTime() {

        // Format 1 is used both for the wheel and for the string stored in mTimeStr.
        TimePopWindow startWindow = new TimePopWindow(IncomeDealActivity.this, WheelTime.getType(1));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);

        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // mTimeStr is what submitImportentEvent sends as the handling time. It starts as
                // the supervision date passed in and changes when the user picks one here.
                mTimeStr = DateUtil.getTime(date, 1);
                mTvDealTime.setText(mTimeStr);
            }
        });
    }

    private void showDepartmentDialog() {

        // Departments can be chosen only after a handling time and a leader, which keeps the order
        // time, then leader, then department.
        if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择承办时间");
        } else if (mTvLeader.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择牵头领导");
        } else {

            MultSelectDialog dialog = new MultSelectDialog(IncomeDealActivity.this, mOfficeModels);
            dialog.setOutsideTouchable(true);
            dialog.setBackgroundDrawable(new BitmapDrawable());
            dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
            dialog.setAnimationStyle(R.style.PopupAnimation);
            dialog.setListener(new MultSelectDialog.OnSlecteClick() {
                @Override
                public void onSlecteData(ArrayList<SimpleUserModel> mList) {

                    // Only ticked entries are joined, and the trailing comma is cut off. For
                    // example, ticked ids 3 and 7 give "3,7". If nothing is ticked, both strings
                    // are "" and the label shows "请选择".
                    StringBuffer ids = new StringBuffer();
                    StringBuffer names = new StringBuffer();
                    for (SimpleUserModel item : mList) {
                        if (item.isSelect()) {
                            ids.append(item.getUserId()).append(",");
                            names.append(item.getName()).append(",");
                        }
                    }
                    mOfficeIds = ids.length() > 0 ? ids.toString().substring(0, ids.toString().length() - 1) : "";
                    mOfficeNames = names.length() > 0 ? names.toString().substring(0, names.toString().length() - 1) : "";
                    mTvDepartent.setText(TextUtils.isEmpty(mOfficeNames) ? "请选择" : mOfficeNames);
                }
            });

        }
    }

    //牵头领导：
    private void showLeaderDialogs() {
        // Leaders need a handling time first. The result is joined the same way as for
        // departments.
        if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择承办时间");
        } else {
            MultSelectDialog dialog = new MultSelectDialog(IncomeDealActivity.this, mUserModels);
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
                    mLeaderIds = ids.length() > 0 ? ids.toString().substring(0, ids.toString().length() - 1) : "";
                    mLeaderNames = names.length() > 0 ? names.toString().substring(0, names.toString().length() - 1) : "";
                    mTvLeader.setText(TextUtils.isEmpty(mLeaderNames) ? "请选择" : mLeaderNames);

                }
            });

        }
    }

    private void showDialogs() {

        // The list comes from showProcess; if that callback has not delivered yet, the dialog
        // opens empty.
        ProcessDialog dialog = new ProcessDialog(IncomeDealActivity.this, mProcessList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mTvdeal, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {

            @Override
            public void onItemSlecte(ProcessModel model) {
                mNextProcessId = model.getId();
                mTvProcess.setText(model.getName() + "");
                // Replacing currentStep with the chosen node name changes which supervision and
                // handler checks prepareForSummit applies.
                currentStep = model.getName();

                // For outgoing documents, "结束节点" and "拟稿" need no next handler, so the handler row
                // is hidden.
                if (flag == 1) {
                    if (model.getName().equals("结束节点") || model.getName().equals("拟稿")) {
                        mReDeal.setVisibility(View.GONE);//隐藏这个布局
                    } else {
                        mReDeal.setVisibility(View.VISIBLE);
                    }

                } else {
                    // For incoming documents, "结束节点", "登记" and "意见反馈" hide both rows. "处室办理" shows
                    // both and relabels the handler row as "承办对象". "协办处室办理" shows only the
                    // co-handler grid. Other nodes restore the default label and hide the
                    // co-handler grid.
                    if (model.getName().equals("结束节点") || model.getName().equals("登记") || model.getName().equals("意见反馈")) {
                        mReDeal.setVisibility(View.GONE);//隐藏这个布局
                        mLLTogether.setVisibility(View.GONE);
                    } else if (model.getName().equals("处室办理")) {

                        mReDeal.setVisibility(View.VISIBLE);
                        mTvNextName.setText("承办对象");

                        mLLTogether.setVisibility(View.VISIBLE);
                    } else if (model.getName().equals("协办处室办理")) {
                        mLLTogether.setVisibility(View.VISIBLE);//显示协办处理人员页面
                        mReDeal.setVisibility(View.GONE);
                    } else {
                        mTvNextName.setText(getString(R.string.next_deal_person));
                        mLLTogether.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    /**
     * 处理提交
     */
    private void setForSure() {
        // The supervision submit is sent first, and submitEvent follows straight after without
        // waiting; showIsImportent does nothing with the supervision result.
        if (prepareForSummit()) {
            if (!TextUtils.isEmpty(superviseDate) && currentStep.equals("办公室主任审核")) {
                mEventPresenter.submitImportentEvent(mEventId, mLeaderIds, mLeaderNames, mOfficeIds, mOfficeNames, mTimeStr);
            }
            mEventPresenter.submitEvent(flag, mNextProcessId, workItemId, mEventId, nextPersonId, mPersonIds, mEtContent.getText().toString(), remindWay, mTogetherIds, "");
        }
    }

    private boolean prepareForSummit() {
        // Returns true only when every check passes. The supervision fields are checked first,
        // then the node and the handler it needs, and then non-empty content, which is required on
        // every path. For example, an incoming document with step "登记" and content "ok" clears
        // nextPersonId and returns true, while a step that needs a handler and still shows the
        // prompt on tv_deal shows a toast and returns false.
        boolean canGo = false;


        if (!TextUtils.isEmpty(superviseDate) && currentStep.equals("办公室主任审核")) {

            if (mTvDealTime.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择承办时间");
                return canGo;
            } else if (mTvLeader.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择牵头领导");
                return canGo;
            } else if (mTvDepartent.getText().equals(getString(R.string.input_select))) {
                ToastUtils.showToastShort(this, "请选择牵头部门");
                return canGo;
            }

        }

        // With no node chosen, only the toast runs, and canGo stays false.
        if (mTvProcess.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择下一步流程");
        } else {
            // Outgoing documents add "拟稿" as a node that needs no handler.
            if (flag == 1) {//发文可能多了一个 拟稿节点
                if (currentStep.equals("结束节点") || currentStep.equals("拟稿")) {//结束 不用输入下一部的处理人员（当前步骤显示）
                    nextPersonId = "";
                } else if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                    ToastUtils.showToastShort(this, "请选择下一步处理人员");
                    return canGo;
                }
            } else {
                //收文
                if (currentStep.equals("结束节点") || currentStep.equals("登记")) {
                    nextPersonId = "";
                } else if (currentStep.equals("协办处室办理")) {
                    //下一布是协办 不用判断人员
                    nextPersonId = "";
                } else if (currentStep.equals("意见反馈")) {
                    nextPersonId = "";
                } else if (mNextProcessId.equals("处室办理")) {
                    if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                        ToastUtils.showToastShort(this, "请选择下一步承办对象");
                        return canGo;
                    }
                } else {
                    if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                        ToastUtils.showToastShort(this, "请选择下一步处理人员");
                        return canGo;
                    }
                }

            }


            if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                ToastUtils.showToastShort(this, "请输入内容");
            } else {
                canGo = true;
            }
        }

        return canGo;
    }

    //接收回调参数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled pick leaves every list and id unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######", strIDs);
                // The returned id is looked up only to show the user's name; the id itself becomes
                // nextPersonId.
                BAUser user = BADataHelper.getUserByID(this, strIDs);
                nextPersonId = strIDs;
                mTvdeal.setText(user.getName());
                Log.i("######", user.getName());
            } else if (requestCode == next) {

                String strIDs = data.getStringExtra("selectResult");
                Log.i("######", strIDs);
                // mSelectList keeps earlier picks, and the new ids are appended to it. mList is
                // rebuilt from Utils.getRepeatData over that list. setForPersonID runs before the
                // placeholder is appended again, so the placeholder's id never enters mPersonIds.
                mList.clear();
                List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                mSelectList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);
                mList.addAll(modles);

                setForPersonID(mList);

                //承办人获得以后，最后一个加上人员
                UserItemModle model = new UserItemModle();
                model.setPic("icon_add_person.png");
                mList.add(model);

                mAdapter.notifyDataSetChanged();


            } else if (requestCode == together) {
                String strIDs = data.getStringExtra("selectResult");
                Log.i("######", strIDs);

                // Same rebuild for the co-handler grid, which updates mTogetherIds before the
                // placeholder goes back at the end.
                mTogetherList.clear();
                List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                mSelectTogetherList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectTogetherList);
                mTogetherList.addAll(modles);
                setForPersonTogehterID(mTogetherList);

                //承办人获得以后，最后一个加上人员
                UserItemModle model = new UserItemModle();
                model.setPic("icon_add_person.png");
                mTogetherList.add(model);

                mTogetherAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Joins the ids with commas and cuts off the last comma. For example, ids 5 and 9 give "5,9",
     * and an empty list gives "".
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
     * Same join as setForPersonID, writing mTogetherIds.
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
        mController.showLoading(getString(R.string.loading_submmit));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void showOfficeList(ScheduleAllOfficeModel userModels) {
        mOfficeModels.clear();
        if (userModels != null && userModels.getChildren().size() > 0) {
            for (int i = 0; i < userModels.getChildren().size(); i++) {
                mOfficeModels.add(new SimpleUserModel(userModels.getChildren().get(i).getOfficeId(),userModels.getChildren().get(i).getOfficeName()));
            }
        }
    }

    @Override
    public void showOfficeData(ScheduleOfficeModel mList) {
    }

    @Override
    public void showData(ArrayList<SimpleUserModel> userModels) {
        // Replaces the leader candidates shown by showLeaderDialogs.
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

    @Override
    public void showIsSuccess(String s) {

        // Only the exact string "true" counts as success. The caller then gets result code 81. On
        // any other reply the screen stays open so the user can submit again.
        if (s.equals("true")) {
            ToastUtils.showToastShort(this, "提交成功");
            setResult(81);
            finish();
        } else {
            ToastUtils.showToastShort(this, "提交失败");
        }
    }

    @Override
    public void showIsImportent(String s) {
    }

    @Override
    public void showProcess(ArrayList<ProcessModel> models) {

        // A null or empty reply keeps the previous list. Decrementing both len and i after a
        // removal makes the loop test the element that moved into slot i. For example, [A, 结束节点,
        // 结束节点, B] becomes [A, B].
        if (models != null && models.size() > 0) {
            mProcessList.clear();
            mProcessList.addAll(models);

            int len = mProcessList.size();
            for (int i = 0; i < len; i++) {
                //隐藏结束节点
                if (mProcessList.get(i).getName().equals("结束节点")){
                    mProcessList.remove(i);
                    len--;
                    i--;//删除元素后索引向前移动一个单位
                }
            }

        }

    }

    /*
     * 导入公共属性
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        // Shared setup for both time pickers: a non-cyclic wheel that closes on an outside touch
        // and shows at the bottom, anchored to mTvDealTime.
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvDealTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }
}
