/*
 * Collects a meeting's place, importance, start and end times, attendees, record person, reminder
 * and content through pop-up pickers and a contact screen, then submits them through
 * MeetingAddPresenter. The MeetingAddView methods at the end handle the replies: the room list,
 * conflict results and the submit outcome. When the intent's flag is "detail", the form is
 * prefilled from a MeetingDetailModel, and the stored meeting id is sent with the submit. Setup
 * order matters: initTitle reads the flag and model, initView fills the form from them, initData
 * builds the record-person choices from the attendee names initView stored, and initPresenter
 * requests today's rooms. Pickers are gated in the order place, importance, start, end, and each
 * accepted end time is sent to the presenter through getMeetingTime.
 */
package com.bellelin.im.personSelectActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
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
import com.zenvobex.wzproject.listener.NoDoubleClickListener;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.widget.ProcessDialog;
import com.zenvobex.wzproject.work.model.MeetingDetailModel;
import com.zenvobex.wzproject.work.model.MeetingOffice;
import com.zenvobex.wzproject.work.model.MeetingOfficeNew;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.model.TimesModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.MeetingAddPresenter;
import com.zenvobex.wzproject.work.view.MeetingAddView;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.PersonGridAdapter;
import com.bellelin.im.util.BAContactHelper;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Screen labels double as markers of whether something was chosen, because the checks compare them
 * with "请选择". The matching string fields hold the values actually sent on submit.
 */
public class MeetingAddNewActivity extends BaseActivity implements View.OnClickListener, MeetingAddView {
    private NoScrollGridView mGridView;
    private String userId;
    /**
     * Users from the latest contact pick, with duplicates collapsed. This list is rebuilt on each
     * result with request code 110.
     */
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    /**
     * Comma-joined attendee ids, in the same order as mAttendanceNameStr. It is passed to the
     * contact screen as its "id" extra and sent on submit.
     */
    private String mAttendanceIds = "";
    private String mRecordPersonId = "";
    private String mRemindTimestr = "";
    /**
     * Set together with remindType by the reminder-way picker. Only remindType is passed to
     * addMeeting.
     */
    private String remindWay = "true";
    private RelativeLayout mReRemindTime;
    private ArrayList<MeetingOfficeNew.MeetingLeftTitle> mPalceList = new ArrayList<>();
    private MeetingAddPresenter mPresenter;
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();
    private String mWritePersonNameStr = "";
    private String mAttendanceNameStr = "";
    private LinearLayout mLayout;
    private TextView mTvPlace, mTvStarTime, mTvEndTime, mTvImportent, mTvWritePerson,
            mTvRemindTime, mTvAddPerson, mTvDate, mTvTimes;
    private EditText mEtremindContent;
    private EditText mEtContent;
    /**
     * Serves as both the start picker's wheel type and the format used for mStarTimeStr, so the
     * shown start and the string compared against end and reminder times share one format.
     */
    private int number = 4;
    /**
     * Defaults to the creation time. It is replaced by a picked or parsed start, which then seeds
     * the end picker and is used to check reminder times.
     */
    private Date mStarDate = new Date(System.currentTimeMillis());
    /**
     * Room choices built by showMeetingOffice from the rooms request. The list is empty until that
     * request answers, so the place picker offers nothing before then.
     */
    private ArrayList<ProcessModel> mMeetingPlaceList = new ArrayList<>();
    /**
     * Record-person choices, filled from stored attendees in initData in edit mode, or by
     * setForPersonID after a contact pick.
     */
    private ArrayList<ProcessModel> mPersonList = new ArrayList<>();
    private String mStarTimeStr, mEndTimeStr;
    private Date mRemindDate = new Date(System.currentTimeMillis());
    private String mPlace;
    private String mImportentStr;
    private String mTitle, mTimeStr;
    private TextView mTvRemindWay;
    private Button mButCommit;
    private String mOfficeId;
    private PersonGridAdapter mAdapter;
    private String flag = "";
    private MeetingDetailModel mMeetingDetailModel;
    private String meetId = "";
    /**
     * Date-only part of the start, in format 1. End times are built as this value plus a space
     * plus the picked clock time.
     */
    private String mTimeDateStr;
    private ArrayList<ProcessModel> mRemindList = new ArrayList<>();
    private int[] mTimeStatus;
    /**
     * 1 sends an IM reminder and 0 sends none. It defaults to 1 to match the "true" reminder-way
     * default, and in edit mode it is derived from the stored method.
     */
    private int remindType = 1;
    private ArrayList<TimesModel> mTimeList;
    private MeetingOffice mOffice;

    @Override
    protected void initViewAndEvents() {
        // initTitle must run first because initView and initData branch on the flag and model it
        // reads. initView must also precede initData, which splits the attendee names initView
        // stores.
        initTitle();
        initView();
        initData();
        initPresenter();
        userId = SharedpreUtil.getUserId(this);
    }

    /**
     * The presenter gets this activity as both its context and its view. Rooms are requested for
     * today's date in format 1.
     */
    private void initPresenter() {
        mPresenter = new MeetingAddPresenter(this, this);
        String mTodayTime = DateUtil.getTime(new Date(), 1);
        mPresenter.getMeetingOffice(mTodayTime);

    }

    private void initData() {
        mRemindList.clear();
        // Both reminder options use their display text as their id, and setForRemindWay matches on
        // the name "IM提醒".
        ProcessModel remind = new ProcessModel();
        remind.setId("IM提醒");
        remind.setName("IM提醒");
        mRemindList.add(remind);

        ProcessModel remind1 = new ProcessModel();
        remind1.setId("不提醒");
        remind1.setName("不提醒");
        mRemindList.add(remind1);

        mSelectList.clear();
        if (flag.equals("detail")) {
            mTvAddPerson.setText(mMeetingDetailModel.getAttendance());
            mAttendanceIds = mMeetingDetailModel.getAttendanceId();
            // A non-empty meetId is passed to addMeeting, while a new meeting sends the empty
            // default.
            meetId = mMeetingDetailModel.getMeetId();
            // The record-person picker draws from mPersonList, so it is filled from the stored
            // attendees, whose ids and names are joined by commas in the same order.
            if (!TextUtils.isEmpty(mAttendanceIds) && !TextUtils.isEmpty(mAttendanceNameStr)) {
                String[] ids = mAttendanceIds.split(",");
                String[] names = mAttendanceNameStr.split(",");
                for (int i = 0; i < ids.length && i < names.length; i++) {
                    ProcessModel model = new ProcessModel();
                    model.setId(ids[i]);
                    model.setName(names[i]);
                    mPersonList.add(model);
                }
            }

        } else {
            mAttendanceIds = "";

        }
    }

    // 提醒方式选择
    private void setForRemindWay() {
        // Picking "IM提醒" sets remindType to 1 and shows the reminder-time row. Any other option
        // sets 0 and hides it, so the row's visibility follows the last pick.
        ProcessDialog dialog = new ProcessDialog(this, mRemindList);
        dialog.showAtLocation(mTvRemindWay, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {


                if (model.getName().equals("IM提醒")) {

                    remindWay = "true";
                    remindType = 1;
                    mReRemindTime.setVisibility(View.VISIBLE);

                } else {
                    remindWay = "false";
                    remindType = 0;
                    mReRemindTime.setVisibility(View.GONE);
                }
                mTvRemindWay.setText("" + model.getName());

            }
        });

    }

    // 参与人员
    private void setForPersonID(ArrayList<UserItemModle> list) {
        // The record-person choices are replaced by the new attendees, so that picker only offers
        // the current attendees.
        mPersonList.clear();
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();

        // An empty list still clears the choices above but leaves the previous id and name strings
        // and the label unchanged.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UserItemModle item = list.get(i);
                ProcessModel model = new ProcessModel();
                model.setId(item.getID());
                model.setName(item.getName());

                // Each id and name gets a trailing comma, and the last one is cut off below. For
                // users with ids 7 and 9 named A and B, the results are "7,9" and "A,B".
                ids.append(item.getID()).append(",");
                names.append(item.getName()).append(",");

                mPersonList.add(model);
            }
            mAttendanceIds = ids.substring(0, ids.toString().length() - 1);
            mAttendanceNameStr = names.substring(0, names.toString().length() - 1);
            mTvAddPerson.setText(mAttendanceNameStr);

        }
    }

    private void initView() {
        mTvStarTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvImportent = (TextView) findViewById(R.id.tv_meeting_importent);
        mEtremindContent = (EditText) findViewById(R.id.edit_remind_content);
        mTvPlace = (TextView) findViewById(R.id.tv_meeting_place);
        mTvRemindTime = (TextView) findViewById(R.id.remind_time);
        mTvRemindWay = (TextView) findViewById(R.id.remindWay);
        mTvAddPerson = (TextView) findViewById(R.id.tv_meeting_add_person);
        mReRemindTime = (RelativeLayout) findViewById(R.id.re_remind_time);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mTvWritePerson = (TextView) findViewById(R.id.tv_meeting_write_person);
        mButCommit = (Button) findViewById(R.id.submit);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);

        mTvStarTime.setOnClickListener(this);
        mTvPlace.setOnClickListener(this);
        mTvImportent.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvWritePerson.setOnClickListener(this);
        mTvRemindTime.setOnClickListener(this);
        mTvAddPerson.setOnClickListener(this);
        mTvRemindWay.setOnClickListener(this);
        // Submit uses its own NoDoubleClickListener rather than the shared onClick.
        mButCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                setForCommit();
            }
        });
        // The progress dialog is created once here, and showProgress only shows it after a submit
        // has started.
        mDialog = DialogHelper.getPrgressDialog(this, getString(R.string.add_submmit));
        if (flag.equals("detail")) {
            mPlace = TextUtils.isEmpty(mMeetingDetailModel.getPlace()) ? "" : mMeetingDetailModel.getPlace();
            // A null or empty begin time becomes " ", which TextUtils.isEmpty does not treat as
            // empty, so getDate is still called. If it throws, mStarDate keeps the time the
            // activity was created.
            mStarTimeStr = mMeetingDetailModel.getBeginTime() == null || mMeetingDetailModel.getBeginTime().equals("") ? " " : mMeetingDetailModel.getBeginTime();
            try {
                mStarDate = TextUtils.isEmpty(mStarTimeStr) ? new Date() : DateUtil.getDate(mStarTimeStr, 4);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // In edit mode the meeting date is taken from the stored begin time. End times picked
            // later are prefixed with this date.
            mTimeDateStr = DateUtil.getTime(mStarDate, 1);
            mTvStarTime.setText(mStarTimeStr);

            mEndTimeStr = mMeetingDetailModel.getEndTime() == null || mMeetingDetailModel.getEndTime().equals("") ? " " : mMeetingDetailModel.getEndTime();
            mTvEndTime.setText(mEndTimeStr);
            // With no stored reminder method the label shows "不提醒". remindType is 1 only for an
            // exact "IM提醒".
            mTvRemindWay.setText(TextUtils.isEmpty(mMeetingDetailModel.getRemindMethod()) ? "不提醒" : mMeetingDetailModel.getRemindMethod());
            remindType = TextUtils.isEmpty(mMeetingDetailModel.getRemindMethod()) || !mMeetingDetailModel.getRemindMethod().equals("IM提醒") ? 0 : 1;
            mTvPlace.setText("" + mMeetingDetailModel.getPlace());

            mImportentStr = TextUtils.isEmpty(mMeetingDetailModel.getImportance()) ? "" : mMeetingDetailModel.getImportance();
            mTvImportent.setText(mImportentStr);
            mWritePersonNameStr = "" + mMeetingDetailModel.getRecordPerson();
            mRecordPersonId = mMeetingDetailModel.getRecordPersonId();
            // Stored here so initData, which runs next, can pair these names with the attendee
            // ids.
            mAttendanceNameStr = mMeetingDetailModel.getAttendance();
            mTvWritePerson.setText(mWritePersonNameStr);

            mTitle = "" + mMeetingDetailModel.getTitle();
            mEtContent.setText(mTitle);

            mEtremindContent.setText(TextUtils.isEmpty(mMeetingDetailModel.getRemindContent()) ? "" : mMeetingDetailModel.getRemindContent());
            // A missing reminder time shows "请选择", and mRemindTimestr holds that text until a
            // start or reminder time is picked.
            mRemindTimestr = TextUtils.isEmpty(mMeetingDetailModel.getRemindTime()) ? "请选择" : "" + mMeetingDetailModel.getRemindTime();
            mTvRemindTime.setText(mRemindTimestr);
            if (!TextUtils.isEmpty(mMeetingDetailModel.getRemindMethod()) && mMeetingDetailModel.getRemindMethod().equals("IM提醒")) {
                mReRemindTime.setVisibility(View.VISIBLE);
            } else {
                mReRemindTime.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {
        mPalceList.clear();
        mMeetingPlaceList.clear();
        titleName.setText("发起会议");
        // A flag of "detail" prefills the form from the serializable "model" extra. Any other
        // value leaves the form empty.
        flag = getIntent().getStringExtra("flag");
        mMeetingDetailModel = (MeetingDetailModel) getIntent().getSerializableExtra("model");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_meeting_add_new;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    // 重写onActivityResult
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns a single record-person id, and 110 returns comma-separated attendee
        // ids. Other codes and any result other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String strIDs = data.getStringExtra("selectResult");// 得到新Activity
                // 关闭后返回的数据
                Log.i("######", strIDs);
                BAUser user = BADataHelper.getUserByID(this, strIDs);
                mRecordPersonId = strIDs;
                mWritePersonNameStr = user.getName();
                mTvWritePerson.setText(user.getName());
                Log.i("######", user.getName());
            } else if (requestCode == 110) {
                String strIDs = data.getStringExtra("selectResult");// 得到新Activity
                // 关闭后返回的数据
                Log.i("######", strIDs);
                mList.clear();

                List<String> arrIDs = new ArrayList<>();
                // A result such as "7,9" splits into two ids, which are looked up together.
                arrIDs.addAll(Arrays.asList(strIDs.split(",")));
                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);

                // mSelectList is cleared on each pick, so the result replaces the earlier one.
                // getRepeatData then collapses duplicates before the attendee list is rebuilt.
                mSelectList.clear();
                mSelectList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);
                mList.addAll(modles);
                setForPersonID(mList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Pickers are gated on the labels: start needs place and importance, importance needs
        // place, and the record person needs attendees. End checks all three itself in
        // setForEndTime.
        if (v.getId() == R.id
                .tv_start_time) {

            if (mTvPlace.getText().toString().equals("请选择")) {
                ToastUtils.showToastShort(this, "请选择会议地点");
            } else if (mTvImportent.getText().toString().equals("请选择")) {
                ToastUtils.showToastShort(this, "请选择重要性");

            } else {
                setForStarTime();
            }
        } else if (v.getId() == R.id.tv_meeting_write_person) {
            // Checks the name string rather than the label, so attendees loaded in edit mode also
            // count.
            if (mAttendanceNameStr.equals("")) {
                ToastUtils.showToastShort(this, "请选择参加人员");
            } else {
                showWritePersonDialogs();
            }
        } else if (v.getId() == R.id.tv_end_time) {
            setForEndTime();
        } else if (v.getId() == R.id.tv_meeting_importent) {
            if (mTvPlace.getText().toString().equals("请选择")) {
                ToastUtils.showToastShort(this, "请选择会议地点");
            } else {
                setForImportent();
            }
        } else if (v.getId() == R.id.tv_meeting_place) {
            setForPlace();
        } else if (v.getId() == R.id.remind_time) {
            setForRemindTime();
        } else if (v.getId() == R.id.tv_meeting_add_person) {
            setForAttendent();
        } else if (v.getId() == R.id.remindWay) {
            setForRemindWay();
        }
    }

    // 添加人员进入
    private void setForAttendent() {
        // Mode 2 and the current ids go to ContactActivity. Its result returns to onActivityResult
        // with request code 110.
        Intent i = new Intent(this, ContactActivity.class);
        i.putExtra("mode", 2);
        i.putExtra("id", mAttendanceIds);
        startActivityForResult(i, 110);
    }

    // 登记人员
    private void showWritePersonDialogs() {
        // Offers only the current attendees held in mPersonList.
        ProcessDialog dialog = new ProcessDialog(this, mPersonList);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mRecordPersonId = model.getId();
                mWritePersonNameStr = "" + model.getName();
                mTvWritePerson.setText(mWritePersonNameStr);

            }
        });
    }

    // 设置提醒时间
    private void setForRemindTime() {
        // Uses wheel type 4 and format 4, the same as the start, so the two strings compared below
        // share one format.
        TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(4));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String remindStr = DateUtil.getTime(date, 4);
                // The pick is stored only when accepted; a rejected pick resets the label to "请选择".
                if (DateUtil.compare_time(DateUtil.getTime(mStarDate, 4), remindStr) == 1) {
                    mRemindDate = date;
                    mRemindTimestr = remindStr;
                    mTvRemindTime.setText(mRemindTimestr);
                } else {
                    ToastUtils.showToastShort(MeetingAddNewActivity.this, "提醒时间不能大于开始时间");
                    mTvRemindTime.setText("请选择");
                }

            }
        });
    }

    // 会议地点选择
    private void setForPlace() {
        // Selecting a room sets both the id sent to the presenter and the name that is shown and
        // submitted.
        ProcessDialog dialog = new ProcessDialog(this, mMeetingPlaceList);
        dialog.showAtLocation(mTvPlace, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mOfficeId = model.getId();
                mPlace = model.getName();
                mTvPlace.setText(model.getName());
            }
        });
    }

    // 重要性选择
    private void setForImportent() {
        // The options are built fresh on each open and have names only. The chosen name is what
        // gets sent as the importance.
        ProcessDialog dialog = new ProcessDialog(this, getImportent());
        dialog.showAtLocation(mTvPlace, Gravity.BOTTOM, 0, 0);
        dialog.setAnimationStyle(R.style.PopupAnimation);
        dialog.setListener(new ProcessDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(ProcessModel model) {
                mImportentStr = model.getName();
                mTvImportent.setText(model.getName());
            }
        });
    }

    // 重要性内容
    private ArrayList<ProcessModel> getImportent() {

        ArrayList<ProcessModel> list = new ArrayList<>();

        list.clear();
        ProcessModel model = new ProcessModel();
        model.setName("一般");
        list.add(model);

        ProcessModel model1 = new ProcessModel();
        model1.setName("重要");
        list.add(model1);


        ProcessModel model2 = new ProcessModel();
        model2.setName("非常重要");
        list.add(model2);
        return list;
    }

    // 开始时间选择
    private void setForStarTime() {
        TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(number));
        startWindow.setTime(new Date(System.currentTimeMillis()));
        setForPopAttribute(startWindow);
        startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mStarDate = date;
                mTimeDateStr = DateUtil.getTime(date, 1);
                mStarTimeStr = DateUtil.getTime(date, number);
                mTvStarTime.setText(mStarTimeStr);
                // A start pick also resets the reminder to 15 minutes earlier, without the check
                // setForRemindTime applies.
                mRemindTimestr = DateUtil.getTimeByMinute(date, -15);
                mTvRemindTime.setText(mRemindTimestr);

                // In edit mode, or once an end was picked, a new start invalidates the stored end,
                // so the end is cleared to force a re-pick and a new conflict check.
                if (flag.equals("detail") || mEndTimeStr != null) {
                    mTvEndTime.setText("请选择");
                }
            }
        });
    }

    // 结束时间选择
    private void setForEndTime() {
        if (mTvPlace.getText().toString().equals("请选择")) {
            ToastUtils.showToastShort(this, "请选择会议地点");
        } else if (mTvImportent.getText().toString().equals("请选择")) {
            ToastUtils.showToastShort(this, "请选择重要性");

        } else if (mTvStarTime.getText().toString().equals("请选择")) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else {
            // Uses wheel type 5, seeded with the start. Only the picked value in format 5 is kept,
            // and the day comes from mTimeDateStr.
            TimePopWindow startWindow = new TimePopWindow(this, WheelTime.getType(5));
            startWindow.setTime(mStarDate);
            setForPopAttribute(startWindow);
            startWindow.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    String end = DateUtil.getTime(date, 5);
                    // If mTimeDateStr holds day D and the pick formats as T, endTimeStr becomes "D
                    // T".
                    String endTimeStr = mTimeDateStr + " " + end;

                    if (flag.equals("detail")) {
                        // In edit mode no room id is known until a place is picked, so the id is
                        // looked up by the stored place name. If several rooms share that name,
                        // the last one wins.
                        if (TextUtils.isEmpty(mOfficeId)) {
                            for (int i = 0; i < mMeetingPlaceList.size(); i++) {
                                if (mMeetingPlaceList.get(i).getName().equals(mPlace)) {
                                    mOfficeId = mMeetingPlaceList.get(i).getId();
                                }
                            }
                        }
                    }

                    // An end the comparison does not rank before the start is kept and sent, with
                    // room, start, day and importance, to getMeetingTime. showIsConflict clears
                    // the label if a conflict is reported.
                    if (DateUtil.compare_time(mStarTimeStr, endTimeStr) != 1) {
                        mEndTimeStr = endTimeStr;
                        mTvEndTime.setText(end);
                        mPresenter.getMeetingTime(mOfficeId, mStarTimeStr, mEndTimeStr, mTimeDateStr, mImportentStr);
                    } else {

                        ToastUtils.showToastShort(MeetingAddNewActivity.this, "结束时间不能小于开始时间");

                        // A rejected pick leaves mEndTimeStr and the end label as they were.
                        mTvEndTime.setFocusable(true);

                    }
                }
            });
        }

    }

    // 提交数据
    private void setForCommit() {
        if (prepareForSummit()) {

            mTitle = mEtContent.getText().toString();
            String remindContent = mEtremindContent.getText().toString();
            // Without braces this if covers only the loop: in edit mode the room id is resolved
            // again from the place name before each submit.
            if (flag.equals("detail"))

                for (int i = 0; i < mMeetingPlaceList.size(); i++) {
                    if (mMeetingPlaceList.get(i).getName().equals(mPlace)) {
                        mOfficeId = mMeetingPlaceList.get(i).getId();
                    }
                }
            // Marks that a submit has started, so showProgress begins showing the dialog. The flag
            // is never reset afterwards.
            isCommit = true;
            // The second argument is always empty. meetId is empty for a new meeting and holds the
            // stored id in edit mode.
            mPresenter.addMeeting(mOfficeId, "", mTimeDateStr, mStarTimeStr,
                    mEndTimeStr, mPlace, mTitle, mAttendanceNameStr, mAttendanceIds,
                    mRecordPersonId, mWritePersonNameStr, mImportentStr, remindContent,
                    mRemindTimestr, meetId, remindType);
        }
    }

    // 提交前校验
    private boolean prepareForSummit() {
        boolean b = false;
        // Checks run in order and stop at the first failure, which shows its toast. Because labels
        // are checked rather than the stored strings, an end cleared by a conflict or by a new
        // start blocks submit even though mEndTimeStr still holds the old value. Place,
        // importance, attendees and record person are not checked.
        if (mTvStarTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else if (mTvEndTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择结束时间");
        } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请输入内容");
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Shared setup for all three time pickers: non-cyclic wheels, the outside-touch settings, and
     * display at the bottom of the form layout.
     */
    private void setForPopAttribute(TimePopWindow startWindow) {
        startWindow.setCyclic(false);
        startWindow.setOutsideTouchable(true);
        startWindow.setBackgroundDrawable(new BitmapDrawable());
        startWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        startWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Static, so every instance shares it. It is used only to delay finish after a successful
     * submit.
     */
    private static final Handler handler = new Handler();
    private ProgressDialog mDialog;
    private boolean isCommit = false;
    private VaryViewHelperController mController;

    @Override
    public void showProgress() {
        // Before a submit has started, progress calls show nothing.
        if (isCommit) {
            mDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        mDialog.dismiss();
    }

    @Override
    public void showIsSuccess(String s) {
        // The presenter reports success as the string "true".
        if (s.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            // Posts "true" on the default EventBus for any subscriber, then finishes the screen
            // one second later.
            EventBus.getDefault().post("true");
            handler.postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1000);
            // Result code 30 is set now, before the delayed finish, so it is in place when the
            // screen closes in edit mode.
            if (flag.equals("detail")) {
                Intent intent = new Intent();
                setResult(30, intent);
            }
        } else {
            ToastUtils.showToastShort(this, getString(R.string.loading_error));

        }
    }

    @Override
    public void showIsConflict(String s) {
        // Only "true" means a conflict. Clearing the label makes prepareForSummit reject the
        // submit until a new end is picked.
        if (s.equals("true")) {
            ToastUtils.showToastShort(this, "会议冲突，请重新选择");
            mTvEndTime.setText("请选择");
        }
    }

    @Override
    public void showMeetingOffice(ArrayList<OfficeMessageModel> mList) {
        // The parameter hides the field of the same name. A null or empty list leaves the earlier
        // rooms in place.
        if (mList != null && mList.size() > 0) {
            mMeetingPlaceList.clear();
            for (OfficeMessageModel model : mList) {
                ProcessModel model1 = new ProcessModel();
                // The room id becomes the ProcessModel id, which setForPlace stores as mOfficeId.
                model1.setId(model.getRoomId());
                model1.setName(model.getRoom());
                mMeetingPlaceList.add(model1);
            }
        }
    }

    @Override
    public void netWorkError() {

    }
}
