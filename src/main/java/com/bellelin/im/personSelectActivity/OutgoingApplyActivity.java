/*
 * Builds and submits an outing application: the user picks start and end times, a type, an
 * approval step and its handler, a reminder choice, optional photos and a reason, and
 * OutgoingPresenter sends the form. On start the activity reads its launch extras, creates both
 * presenters and asks AttandenceDealPresenter for the apply process, binds the views, then fills
 * the local option lists. When flag is "1" the form is prefilled from the passed
 * OutgoingDetialModel and the submission carries that record's ids. Steps delivered to showProcess
 * become rows in mLLProcess, and tapping a row's name opens ContactActivity, whose result fills
 * that row. On submit the fields are checked, any photos are uploaded concurrently into the shared
 * mImageIDList, and the form is sent once every upload has answered.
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
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.AttandenceDealPresenter;
import com.zenvobex.wzproject.work.presenter.OutgoingPresenter;
import com.zenvobex.wzproject.work.view.AttandenceDealView;
import com.zenvobex.wzproject.work.view.OutgoingView;
import com.google.gson.Gson;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.ImgsGridAdapter;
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

public class OutgoingApplyActivity extends BaseActivity implements View.OnClickListener, OutgoingView, AttandenceDealView {
    /**
     * Used only to delay finish() by one second after a successful submission.
     */
    private static final Handler handler = new Handler();
    private TextView mTvApplyTime, mTvStartTime, mTvRemindTime, mTvRemind;

    private TextView mTvEndTime, mTvType, mTvProcess, mTvPerson;
    private RelativeLayout mLayoutDealPerson, mReWay;
    private EditText mEtContent;
    private OutgoingPresenter mOutgoingPresenter;
    private String mNowTime;
    /**
     * Id of the chosen approval step; "结束节点" and "销假" mean no next handler, so prepareForSummit
     * clears mNextPersonId for them.
     */
    private String mNextProcessId = "";
    /**
     * Filled from ContactActivity: a single id for request 220, or a comma-separated list with its
     * trailing comma removed for request 110.
     */
    private String mNextPersonId = "";
    /**
     * 1 for "公出", 2 for "私出"; stays 0 until a type is chosen or copied from an edited record.
     */
    private int mTypeNum = 0;
    private Button mButCommit;
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    private ArrayList<LeaveTypeModel> mTypeList = new ArrayList<>();
    private ArrayList<ProcessModel> mProcessList = new ArrayList<>();
    private LinearLayout mLLProcess;
    /**
     * "1" means an existing record is being edited; read in initTilte before initView tests it.
     */
    private String flag = "";
    /**
     * Sent as a string: "true" when "IM提醒" is chosen, "false" for any other choice.
     */
    private String remindWay = "true";
    private String mSelectTypePosition = "";
    private OutgoingDetialModel models;
    private String endTime;
    /**
     * Half-day markers: 1 when the picker reports "上", otherwise 2; in edit mode they are copied
     * from the record instead.
     */
    private int starType, endType;
    private String starTime;
    /**
     * Static, so it is shared by every instance of this activity; each upload run clears it, and
     * upload callbacks touch it only under its own lock.
     */
    public static List<String> mImageIDList = new ArrayList<>();
    /**
     * Chosen image paths followed by the "add_photo.png" placeholder, which is kept last, so the
     * number of real photos is always size() - 1.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ImgsGridAdapter imgsGridAdapter;
    private NoScrollGridView mImgGridview;
    private ArrayList<ProcessModel> mRemindList = new ArrayList<>();
    private ProgressDialog mDialog;
    private AttandenceDealPresenter mAttandenceDealPresenter;

    @Override
    protected void initViewAndEvents() {
        // Order matters: initTilte sets flag and models, which initView reads; initPresenter must
        // precede initView because setForData calls mAttandenceDealPresenter; initView must
        // precede initData, which sets the adapter on mImgGridview.
        initTilte();
        initPresenter();
        initView();
        initData();
    }

    /**
     * Clears and refills the option lists shown by the process, type and reminder dialogs;
     * showProcess later replaces mProcessList with what the presenter returns.
     */
    private void initData() {
        mProcessList.clear();
        ProcessModel model = new ProcessModel();
        model.setName("领导审批");
        model.setId("领导审批");
        mProcessList.add(model);
        ProcessModel model1 = new ProcessModel();
        model1.setName("局领导审批");
        model1.setId("局领导审批");
        mProcessList.add(model1);
        ProcessModel model2 = new ProcessModel();
        model2.setName("结束节点");
        model2.setId("结束节点");
        mProcessList.add(model2);
        mTypeList.clear();
        LeaveTypeModel typeModel = new LeaveTypeModel();
        typeModel.setType("公出");
        typeModel.setTypeNum(1);
        mTypeList.add(typeModel);
        LeaveTypeModel typeModel1 = new LeaveTypeModel();
        typeModel1.setType("私出");
        typeModel1.setTypeNum(2);
        mTypeList.add(typeModel1);
        mRemindList.clear();
        ProcessModel remind = new ProcessModel();
        remind.setId("IM提醒");
        remind.setName("IM提醒");
        mRemindList.add(remind);
        ProcessModel remind1 = new ProcessModel();
        remind1.setId("不提醒");
        remind1.setName("不提醒");
        mRemindList.add(remind1);

        // Starts the grid with only the add-photo placeholder, which keeps the "last item is the
        // placeholder" rule from the start.
        data.add("add_photo.png");

        imgsGridAdapter = new ImgsGridAdapter(this, data);
        mImgGridview.setAdapter(imgsGridAdapter);
    }

    private void initPresenter() {
        mOutgoingPresenter = new OutgoingPresenter(this, this);
        mAttandenceDealPresenter = new AttandenceDealPresenter(this, this);
        // The steps requested here arrive asynchronously in showProcess, which builds the rows of
        // mLLProcess.
        mAttandenceDealPresenter.getApplyProcess(1);
        mDialog = DialogHelper.getPrgressDialog(this, "正在提交中...");

    }

    private void initView() {
        mTvApplyTime = (TextView) findViewById(R.id.tv_applyTime);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mTvEndTime = (TextView) findViewById(R.id.tv_endTime);
        mTvRemindTime = (TextView) findViewById(R.id.tv_remindTime);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvProcess = (TextView) findViewById(R.id.tv_process);
        mLayoutDealPerson = (RelativeLayout) findViewById(R.id.relayout);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mButCommit = (Button) findViewById(R.id.submit);
        mTvPerson = (TextView) findViewById(R.id.tv_deal_person);
        // Default apply time for a new form; setForData overwrites it with the stored time in edit
        // mode.
        mNowTime = DateUtil.getTime(new Date(), 6);
        mTvRemind = (TextView) findViewById(R.id.tv_remindWay);
        mReWay = (RelativeLayout) findViewById(R.id.re_way);
        mTvRemind.setOnClickListener(this);
        mLLProcess = (LinearLayout) findViewById(R.id.ll_process);
        mImgGridview = (NoScrollGridView) findViewById(R.id.gridview1);

        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvProcess.setOnClickListener(this);
        mButCommit.setOnClickListener(this);
        mTvPerson.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        // Editing an existing record fills every field from models; a new form only shows today's
        // time.
        if (flag.equals("1")) {
            setForData();
        } else {
            mTvApplyTime.setText(mNowTime);
        }


    }

    /**
     * Copies the stored record into both fields and views, so an unchanged edit can be submitted
     * as-is.
     */
    private void setForData() {
        mNowTime = models.getApplyTime();
        starTime = models.getStartTime();
        starType = (int) models.getBeginHarfDay();
        endTime = models.getEndTime();
        endType = (int) models.getEndHarfDay();
        // Only the first ten characters are displayed, while the full stored value stays in
        // mNowTime for submission.
        String applyTime = models.getApplyTime().substring(0, 10);
        mTvApplyTime.setText(applyTime);
        mTvStartTime.setText(models.getStartTime());
        mTvEndTime.setText(models.getEndTime());
        mEtContent.setText(TextUtils.isEmpty(models.getReason()) ? "" : "" + models.getReason());
        mTvType.setText(TextUtils.isEmpty(models.getType()) ? "" : "" + models.getType());
        // Any type other than "公出" maps to 2.
        mTypeNum = models.getType().equals("公出") ? 1 : 2;

        // Appends ":00" to both times, as endTimePopNew also does; the answer comes back through
        // showisSucess and sets isMore.
        mAttandenceDealPresenter.getForMoreOrLess(starTime + ":00", endTime + ":00");
    }

    /**
     * Results come from ContactActivity (220 single person, 110 several persons) and from the
     * photo picker (101); only RESULT_OK is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Single selection: the row tapped last, held in position, shows the chosen user's
            // name and every other row is reset to the placeholder text.
            if (requestCode == 220) {
                String strIDs = intent.getStringExtra("selectResult");
                Log.i("######", strIDs);
                mNextPersonId = strIDs;
                BAUser user = BADataHelper.getUserByID(this, strIDs);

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
                // Rebuilds the list from the picker result and re-appends the placeholder so it
                // stays last.
                data.clear();
                mSelectPath = intent.getStringArrayListExtra("select_result");
                Log.i("imgruls", new Gson().toJson(mSelectPath));
                data.addAll(mSelectPath);
                data.add("add_photo.png");
                Log.i("imgruls", data.size() + "个");
                imgsGridAdapter.notifyDataSetChanged();
            } else if (requestCode == 110) {
                String strIDs = intent.getStringExtra("selectResult");
                // The returned ids end with a separator, which is dropped here; for example "a,b,"
                // becomes "a,b".
                mNextPersonId = strIDs.substring(0, strIDs.length() - 1);
                Log.i("######", strIDs);
                List<String> arrIDs = new ArrayList<>();
                // split(",") drops trailing empty strings, so "a,b," yields exactly two ids.
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                String dealName = "";
                if (mUsers != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i1 = 0; i1 < mUsers.size(); i1++) {
                        sb.append(mUsers.get(i1).getName()).append(",");
                    }
                    // Joins the names with commas and cuts the final comma, so users A and B show
                    // as "A,B".
                    dealName = sb.toString().substring(0, sb.toString().length() - 1);
                }
                int size = mLLProcess.getChildCount();
                for (int j = 0; j < size; j++) {
                    TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                    if (j == position) {
                        name.setText(dealName);
                    } else {
                        name.setText(getString(R.string.input_select));
                    }
                }
            }
        }
    }


    /**
     * Reads the launch extras "flag" and "item"; models is only used when flag is "1".
     */
    private void initTilte() {
        flag = getIntent().getStringExtra("flag");
        models = (OutgoingDetialModel) getIntent().getSerializableExtra("item");
        titleName.setText(getString(R.string.outgoing_apply));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_outgoing_apply;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Routes taps to the pickers, dialogs and submission; a tap on tv_deal_person does nothing
     * here, since handler selection goes through the row name fields built in setForProcessView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_startTime) {
            starTimePopNew();
        } else if (v.getId() == R.id.tv_endTime) {
            endTimePopNew();
        } else if (v.getId() == R.id.tv_type) {
            setForType();
        } else if (v.getId() == R.id.tv_process) {
            setForProcess();
        } else if (v.getId() == R.id.submit) {
            setForCommit();
        } else if (v.getId() == R.id.tv_deal_person) {
        } else if (v.getId() == R.id.tv_remindTime) {
            setRemindTime();
        } else if (v.getId() == R.id.tv_remindWay) {
            showWayDialog();
        }
    }

    /**
     * The chosen reminder name is both shown and mapped to remindWay; only the exact name "IM提醒"
     * yields "true".
     */
    private void showWayDialog() {
        ProcessDialog dialog = new ProcessDialog(this, mRemindList);
        dialog.showAtLocation(mTvRemind, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                if (model.getName().equals("IM提醒")) {
                    remindWay = "true";
                } else {
                    remindWay = "false";
                }
                mTvRemind.setText("" + model.getName());
            }
        });
    }

    /**
     * The chosen time is only written to mTvRemindTime.
     */
    private void setRemindTime() {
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
     * More than one item in data means at least one real photo, so photos are uploaded first and
     * setSummitData runs from the last upload callback.
     */
    private void setForCommit() {
        if (prepareForSummit()) {
            if (data.size() > 1) {
                getLoadImageIds();
            } else {
                setSummitData();
            }
        }
    }

    /**
     * When flag is "1", workItemId and attendanId identify the record being edited; for a new form
     * both are sent empty.
     */
    private void setSummitData() {
        mDialog.show();
        String workItemId = "";
        String attendanId = "";
        String mIds = "";
        if (flag.equals("1")) {
            workItemId = models.getWorkItemId();
            attendanId = models.getAttendanceId();
        }
        // Joins the uploaded ids with commas and drops the trailing one, so ids x and y become
        // "x,y"; with no photos the result is an empty string.
        for (int i = 0; i < mImageIDList.size(); i++) {
            mIds = mIds + mImageIDList.get(i) + ",";
        }
        mIds = TextUtils.isEmpty(mIds) ? "" : mIds.substring(0, mIds.length() - 1);

        mOutgoingPresenter.getOutgoingApply(mNowTime, starTime, starType, endTime, endType,
                mTypeNum, mNextProcessId, mNextPersonId, "", mIds, mEtContent.getText().toString(), remindWay,
                workItemId, attendanId);
    }

    /**
     * Each real photo, skipping the trailing placeholder, is loaded through ImageUtil, saved under
     * BITMAP_DIR as "外出" plus its 1-based index (the first becomes "外出1.jpg"), and uploaded with
     * its own enqueued OkHttp call, so all uploads run at once.
     */
    private void getLoadImageIds() {

        // Cleared first so ids left from an earlier attempt don't count toward the completion
        // check below.
        mImageIDList.clear();
        mDialog.show();
        for (int i = 0; i < data.size() - 1; i++) {
            Bitmap bitmap = ImageUtil.getimage(data.get(i));
            String path = Contants.BITMAP_DIR + "外出" + (i + 1) + ".jpg";
            try {
                ImageUtil.saveImageToSD(path, bitmap, 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final File file = new File(path);
            OkHttpClient client = new OkHttpClient();
            Request request = UploadService.getForRequest(this, file);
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
                    // Callbacks run on OkHttp's threads, so the add and the size check happen
                    // under one lock and exactly one response sees the final count; with three
                    // photos data holds four items and submission starts when the third id
                    // arrives.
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
     * Checks start time, end time and type in that order, then the next handler, then the reason;
     * the first failing check shows a toast and the method returns false.
     */
    private boolean prepareForSummit() {
        boolean z = false;
        if (mTvStartTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else if (mTvEndTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择结束时间");
        } else if (mTvType.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择类型");
        } else {
            // Steps that end the flow or return the request need no handler, so any previously
            // chosen person is discarded.
            if (mNextProcessId.equals("销假") || mNextProcessId.equals("结束节点")) {
                mNextPersonId = "";
            } else {
                if (mLLProcess.getChildCount() > 0) {
                    // The row at position is the one whose name was tapped last; it must hold a
                    // chosen name rather than the placeholder text.
                    TextView mTvdeal = (TextView) mLLProcess.getChildAt(position).findViewById(R.id.tv_name);
                    if (mTvdeal.getText().equals(getString(R.string.input_select))) {
                        ToastUtils.showToastShort(this, "请选择下一步处理人员");
                        return z;
                    }
                }
            }


            if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                ToastUtils.showToastShort(this, "请输入内容");
            } else {
                z = true;
            }
        }
        return z;

    }

    /**
     * Shows the type names from mTypeList and stores the chosen one's number, which setSummitData
     * sends.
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
     * Shared setup for the date-time pickers: no wrap-around, dismiss on outside touch, shown at
     * the bottom of the screen.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Picking a step from this dialog sets mNextProcessId and shows or hides the handler and
     * reminder rows to match.
     */
    private void setForProcess() {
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
     * For the end step or "销假" the handler and reminder rows are hidden and the step name is
     * written into mTvPerson.
     */
    private void setForLayout(String nextPersonId) {
        if (nextPersonId.equals("结束节点") || nextPersonId.equals("销假")) {
            mLayoutDealPerson.setVisibility(View.GONE);
            mReWay.setVisibility(View.GONE);
            mTvPerson.setText(nextPersonId);
        } else {
            mLayoutDealPerson.setVisibility(View.VISIBLE);
            mReWay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Half-day end picker: the time plus "上" (morning) sets endType 1, anything else 2, and the
     * label appends amOrpm followed by "午".
     */
    private void endTimePop() {
        TimeAmPmPopWindow wind = new TimeAmPmPopWindow(this);
        setForPopAttribute(wind);
        wind.setOnTimeSelectListener(new TimeAmPmPopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time, String amOrpm) {
                endTime = time;
                if (amOrpm.equals("上")) {
                    endType = 1;
                } else {
                    endType = 2;
                }
                mTvEndTime.setText(time + " " + amOrpm + "午");
            }
        });
    }

    /**
     * Half-day start picker with the same mapping as endTimePop, writing starTime and starType.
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
     * The formatted date goes both to starTime, which is submitted, and to the label.
     */
    private void starTimePopNew() {
        TimePopWindow wind = new TimePopWindow(this, WheelTime.getType(4));
        setForPopAttribute(wind);
        wind.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                starTime = DateUtil.getTime(date, 4);
                mTvStartTime.setText(starTime);
            }
        });
    }

    /**
     * The start time must be chosen first, since the check sent to getForMoreOrLess needs both
     * ends.
     */
    private void endTimePopNew() {
        if (mTvStartTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else {
            TimePopWindow wind = new TimePopWindow(this, WheelTime.getType(4));
            setForPopAttribute(wind);
            wind.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    endTime = DateUtil.getTime(date, 4);
                    mTvEndTime.setText(endTime);
                    // Each new end time refreshes isMore through showisSucess, which decides
                    // single or multiple handler selection.
                    mAttandenceDealPresenter.getForMoreOrLess(starTime + ":00", endTime + ":00");
                }
            });
        }
    }

    /**
     * Same setup as the TimePopWindow overload, for the half-day picker type.
     */
    private void setForPopAttribute(TimeAmPmPopWindow startWindow) {
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mTvApplyTime, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);

    }

    @Override
    public void showOutgoingList(ArrayList<OutgoingModel> models) {

    }

    @Override
    public void showOutgoingDetail(OutgoingDetialModel models) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void networkError() {

    }

    /**
     * Only the exact string "true" turns on multiple handler selection; empty or any other reply
     * turns it off.
     */
    @Override
    public void showisSucess(String s) {
        Log.i("&&&", "" + s);
        if (!TextUtils.isEmpty(s) && s.equals("true")) {
            isMore = true;
        } else {
            isMore = false;
        }
    }

    /**
     * Rebuilds mProcessList with only the "销假" step, renamed "返回申请人"; the rows, however, are built
     * from the full list, and only when it is non-empty.
     */
    @Override
    public void showProcess(ArrayList<ProcessModel> models) {
        mProcessList.clear();
        if (models != null && models.size() > 0) {
            for (ProcessModel item : models) {
                if (item.getName().equals("销假")) {
                    item.setId(item.getId());
                    item.setName("返回申请人");
                    mProcessList.add(item);
                }
            }
            setForProcessView(models);

        }
    }

    /**
     * Closes the submit dialog so the form can be retried after a network error.
     */
    @Override
    public void netWorkError() {
        mDialog.dismiss();
    }

    /**
     * On "true" the activity finishes after one second; an edit returns result code 20 to its
     * caller, while a new application broadcasts action "goOut" with flag "1". Any other reply
     * closes the dialog and reports failure.
     */
    @Override
    public void showIsSuccess(String s) {
        if (s.equals("true")) {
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
                intent.setAction("goOut");
                sendBroadcast(intent);
            }
        } else {
            mDialog.dismiss();
            ToastUtils.showToastShort(this, "提交失败");
        }

    }

    /**
     * Dismisses the progress dialog so it isn't left attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Index of the row whose name field was tapped last; onActivityResult and prepareForSummit
     * read it to find that row.
     */
    private int position = 0;

    /**
     * Appends one row per step to mLLProcess, each tagged with its index; the first row starts
     * marked as selected and its step becomes the default mNextProcessId.
     */
    private void setForProcessView(final ArrayList<ProcessModel> models) {

        for (int i = 0; i < models.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_process_deal_item, null);
            TextView mProcessName = (TextView) view.findViewById(R.id.tv_process);
            final TextView mPersonName = (TextView) view.findViewById(R.id.tv_name);
            String mProcessNames = models.get(i).getName();
            models.get(i).getId();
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
            // Tapping a row selects its step and resets the other rows' names, but uses a local
            // index, so the position field is left unchanged.
            mReDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    int size = mLLProcess.getChildCount();
                    Log.i("@@@@@", size + "个");
                    for (int j = 0; j < size; j++) {
                        ImageView imageView = (ImageView) mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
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
            // Tapping a name selects that step, records position for onActivityResult, and opens
            // ContactActivity: mode 1 with request 220 when isMore is false, otherwise mode 2 with
            // request 110, passing the current mNextPersonId as "id".
            mPersonName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = (int) v.getTag();
                    mNextProcessId = models.get(position).getId();
                    int size = mLLProcess.getChildCount();
                    for (int j = 0; j < size; j++) {
                        ImageView imageView = (ImageView) mLLProcess.getChildAt(j).findViewById(R.id.iv_select);
                        TextView name = (TextView) mLLProcess.getChildAt(j).findViewById(R.id.tv_name);
                        if (j == position) {
                            imageView.setVisibility(View.VISIBLE);
                            if (!isMore) {
                                Intent i = new Intent(OutgoingApplyActivity.this, ContactActivity.class);
                                i.putExtra("mode", 1);
                                startActivityForResult(i, 220);
                            } else {
                                Intent i = new Intent(OutgoingApplyActivity.this, ContactActivity.class);
                                i.putExtra("mode", 2);
                                i.putExtra("id", mNextPersonId);
                                startActivityForResult(i, 110);
                            }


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
        // Applies the first step's visibility rules to the first row and makes that step the
        // default, matching the mark shown on row 0.
        setForLayout(models.get(0), (TextView) mLLProcess.getChildAt(0).findViewById(R.id.tv_name));
        mNextProcessId = models.get(0).getId();

    }

    /**
     * For the end step or "销假" the given name view and the reminder row are hidden; for any other
     * step both are shown.
     */
    private void setForLayout(final ProcessModel model, TextView mPersonName) {
        final String mId = model.getId();
        model.getName();
        if (mId.equals("结束节点") || mId.equals("销假")) {
            mPersonName.setVisibility(View.GONE);
            mReWay.setVisibility(View.GONE);
        } else {
            mPersonName.setVisibility(View.VISIBLE);
            mReWay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paths returned by the photo picker for request 101, copied into data.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Set by showisSucess; true means the next handler is chosen in ContactActivity's multiple
     * mode.
     */
    private boolean isMore = false;
    private String nextPersonId = "";


}
