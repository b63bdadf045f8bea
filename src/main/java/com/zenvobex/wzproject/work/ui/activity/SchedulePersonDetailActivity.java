/*
 * Read-only detail view of one personal schedule entry, whose only action is deletion. The "id"
 * extra is read before the presenters are built, so getPersonDataDetail receives it. The detail
 * arrives in showPersonDataDetail, which fills the labels and keeps the item id used by the
 * toolbar delete action. A successful delete is announced on EventBus and the screen closes after
 * one second. The other view callbacks are left empty.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.HolidayModel;
import com.zenvobex.wzproject.work.model.PersonDateItem;
import com.zenvobex.wzproject.work.model.PesonMouthDate;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.presenter.SchedlePersonPresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;
import com.zenvobex.wzproject.work.view.SchedulePersonView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * @desc: 个人日程详情
 */

public class SchedulePersonDetailActivity extends BaseActivity implements View.OnClickListener, AddOrDeleteScheduleView, SchedulePersonView {
    private TextView mStartTime, mEndTime, mRemindWay, mRemindTime;
    private EditText mEtContent;
    private RelativeLayout mReLayout;
    private Button mBtnSubmit;
    private TextView mStatue;

    private int number = 4;
    /**
     * Static, so the delayed finish() after deletion is not tied to one instance's lifetime.
     */
    private static final Handler mHandler = new Handler();
    //本地获取当错时间的字符串
    private String mCrentTime;
    private AddOrDeleteSchedulePresenter mPresenter;
    private VaryViewHelperController mViewHelperController;
    private String mStarTimeStr;
    private String mEndTimeStr;
    private SchedlePersonPresenter mPersonPresenter;
    //日程消息ID
    private String mMessageId = "";
    private PersonDateItem mItem;
    private String mNoticeType = "";
    /**
     * Item id used for deletion. It stays null until showPersonDataDetail receives a non-null
     * item.
     */
    private String mDateId;

    private int flag = 0;
    //记录重要程度，"重要"标记为1，"普通"标记为0
    private String[] importents = new String[]{"普通", "重要"};

    @Override
    protected void initViewAndEvents() {
        initTolbar();
        initView();
        // Must run before initPresenter, which sends mMessageId in the detail request.
        initDate();
        initPresenter();
        mCrentTime = DateUtil.getTime(new Date(System.currentTimeMillis()), number);
    }

    private void initDate() {
        //获得ID
        mMessageId = getIntent().getStringExtra("id");
    }

    private void initPresenter() {
        mPresenter = new AddOrDeleteSchedulePresenter(this, this);
        mPersonPresenter = new SchedlePersonPresenter(this, this);
        mPersonPresenter.getPersonDataDetail(mMessageId);
    }

    //获得View
    private void initView() {
        mStartTime = (TextView) findViewById(R.id.tv_startTime);
        mEndTime = (TextView) findViewById(R.id.tv_endTime);
        mRemindWay = (TextView) findViewById(R.id.tv_remindWay);
        mRemindTime = (TextView) findViewById(R.id.tv_remindTime);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mReLayout = (RelativeLayout) findViewById(R.id.reLayout);
        mBtnSubmit = (Button) findViewById(R.id.submit);
        mStatue = (TextView) findViewById(R.id.tv_statue);
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.layout);
        mViewHelperController = new VaryViewHelperController(mLayout);
        // Hiding submit and disabling the text field make the screen display-only.
        mBtnSubmit.setVisibility(View.GONE);
        mEtContent.setEnabled(false);


    }

    //加载Toolbar
    private void initTolbar() {
        titleName.setText(R.string.work_schedule_person_detail);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.delete));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForDelete();
            }
        });

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_person_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    //删除日程
    private void setForDelete() {
        AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(SchedulePersonDetailActivity.this, "是否删除这条信息？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the item id from the loaded detail with a second argument of 0.
                mPresenter.getDeleteSchedule(mDateId, 0);
            }
        });
        dialog.show();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showMonthData(ArrayList<PesonMouthDate> mModels) {

    }

    @Override
    public void showPersonData(ArrayList<PersonDateItem> mList) {

    }

    @Override
    public void showPersonDataDetail(PersonDateItem mItem) {
        // A null item is treated as deleted: the error state replaces the content and the delete
        // action is hidden.
        if (mItem != null) {
            mStartTime.setText("" + mItem.getStartTime());
            mEndTime.setText("" + mItem.getEndTime());
            mRemindTime.setText(mItem.getNoticeTime());
            mEtContent.setText("" + mItem.getContent());
            // An empty notice type is shown as "不提醒".
            mNoticeType = TextUtils.isEmpty(mItem.getNoticeType()) ? "不提醒" : mItem.getNoticeType();
            mRemindWay.setText(mNoticeType);
            mDateId = mItem.getDateItemId();
            flag = mItem.getImportance();
            mStatue.setText(importents[flag]);
        } else {
            mViewHelperController.showError("该内容已被删除", null);
            titleRightFun1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHolidayData(HolidayModel list) {

    }

    @Override
    public void showIsSuccess(String s) {
        // Only the string "true" counts as success.
        if (s.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            ColumnModel mModel = new ColumnModel();
            // Posts a ColumnModel named "true" so EventBus listeners can refresh after the
            // deletion.
            mModel.setName("true");
            EventBus.getDefault().post(mModel);
            // Finishes after one second so the success toast stays on screen briefly.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);


        } else {
            ToastUtils.showToastShort(this, getString(R.string.loading_error));
        }
    }
}
