/*
 * Loads one week's work record and shows it as an editable form, lets the user step to the
 * previous or next week, and submits the typed content for the week on screen. Start-up runs
 * initTitle, initView and initPresenter, and initPresenter sends the first week request. Results
 * come back through the PersonRecordView callbacks this class implements: showRecordDetail fills
 * the form and stores the record, and isSuccess handles the submit outcome. The fields time and
 * type carry the shown week and the step direction from one request to the next.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.PersonRecordDetailModel;
import com.zenvobex.wzproject.work.model.PersonRecordModel;
import com.zenvobex.wzproject.work.presenter.PesonRecordPresenter;
import com.zenvobex.wzproject.work.view.PersonRecordView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 新增或编辑个人纪实
 */
public class PersonRecordAddActivity extends BaseActivity implements View.OnClickListener, PersonRecordView {
    private TextView mTvName;
    private TextView mTvUnit;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private EditText mEtContent;
    private Button mButSubmmit;
    private TextView mTvNextWeek, mTvLastWeek, mTvWeek;
    private String mName;
    private String mStarTime;
    private String mEndTime;
    private LinearLayout mLayout;
    private PesonRecordPresenter mPresenter;
    private VaryViewHelperController mController;
    private int number = 1;
    private String mCrentTime;
    private Handler handler = new Handler();
    /**
     * Direction sent with the next week request. It is "1" after tapping the next-week label, "-1"
     * after tapping the previous one, and empty before any step.
     */
    private String type = "";
    /**
     * Begin date of the week last shown, copied in showRecordDetail, so that stepping is relative
     * to the week on screen. It is empty until the first record arrives, which is why the first
     * request carries no date.
     */
    private String time = "";
    /**
     * The record now on screen. setForSubmit does nothing while this is null, which is the case
     * until a non-null detail has been received.
     */
    private PersonRecordDetailModel mRecordModel = null;
    /**
     * Current week and year from the device calendar. showRecordDetail compares the record against
     * them to hide the next-week label and to lock editing of future weeks.
     */
    private int mPresentWeek = 0;
    private int mYear=0;

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initPresenter();
        mCrentTime = DateUtil.getTime(new Date(System.currentTimeMillis()), number);
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mPresentWeek = now.get(Calendar.WEEK_OF_YEAR);

    }

    private void initPresenter() {
        mPresenter = new PesonRecordPresenter(this, this);
        // The first request sends an empty time and type.
        netWork(time, type);
    }

    private void netWork(String time, String type) {
        mPresenter.getRecordWeek(time, type);
    }


    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvNextWeek = (TextView) findViewById(R.id.tv_next);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mTvEndTime = (TextView) findViewById(R.id.tv_endTime);
        mButSubmmit = (Button) findViewById(R.id.submit);
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mTvLastWeek = (TextView) findViewById(R.id.tv_last);
        mTvWeek = (TextView) findViewById(R.id.mid_text);
        mController = new VaryViewHelperController(mLayout);
        mTvLastWeek.setOnClickListener(this);
        mTvWeek.setOnClickListener(this);
        mTvNextWeek.setOnClickListener(this);
        mButSubmmit.setOnClickListener(this);
    }

    private void initTitle() {
        titleName.setText("新增个人纪实");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_person_record_add;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_startTime || v.getId() == R.id.tv_endTime) {


        } else if (v.getId() == R.id.submit) {
            setForSubmit();
        } else if (v.getId() == R.id.tv_next) {
            type = "1";
            netWork(time, type);
        } else if (v.getId() == R.id.tv_last) {
            type = "-1";
            netWork(time, type);
        } else if (v.getId() == R.id.mid_text) {
            // Sends the same empty pair as the first load, which returns to the starting week. The
            // time and type fields are not reset here; the next showRecordDetail overwrites time.
            netWork("", "");
        }
    }

    /**
     * 提交所填的信息
     */
    private void setForSubmit() {
        // The content is sent as the plain string of the edit box, not converted to HTML. A null
        // or empty record id is sent as "". Nothing is sent until a record has loaded and
        // prepareForSummit passes.
        if (mRecordModel != null && prepareForSummit())
            mPresenter.addPersonRecord(mRecordModel.getBeginDate(), mRecordModel.getEndDate(), mEtContent.getText().toString(), TextUtils.isEmpty(mRecordModel.getWorkRecordId()) == true ? "" : mRecordModel.getWorkRecordId(), mRecordModel.getWeekNo(), mRecordModel.getIsShow(), mRecordModel.getYear());
    }

    /**
     * 判断内容是否填写
     */
    private boolean prepareForSummit() {
        boolean mBoolean = true;
        // Only an empty box is rejected; text made only of spaces passes.
        if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请输入内容");
            mBoolean = false;
        }


        return mBoolean;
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
    public void networkError() {

    }

    @Override
    public void isSuccess(String result) {
        // Only the exact string "true" counts as success; any other value shows the failure toast.
        if (result.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            // Posts the String "true" on the default EventBus for any subscriber to String events.
            EventBus.getDefault().post("true");

            // The main-thread handler closes the screen 1000 ms later, so the success toast
            // appears before the activity goes away.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            ToastUtils.showToastShort(this, "提交失败");
        }
    }

    @Override
    public void showRecordData(ArrayList<PersonRecordModel> mList) {

    }

    @Override
    public void showRecordDetail(PersonRecordDetailModel mDetail) {
        if (mDetail != null) {
            mRecordModel = mDetail;
            mTvName.setText(mDetail.getUserName());
            // Keeps the shown week's begin date so that the next tap on next or previous moves
            // from this week.
            time = mDetail.getBeginDate();
            // Compares only week numbers, not years. The next-week label is hidden when the shown
            // week number equals the current one.
            if (mDetail.getWeekNo() == mPresentWeek) {
                mTvNextWeek.setVisibility(View.GONE);
            } else {
                mTvNextWeek.setVisibility(View.VISIBLE);
            }
            mTvStartTime.setText(mDetail.getBeginDate());
            mTvEndTime.setText(mDetail.getEndDate());
            mTvUnit.setText(TextUtils.isEmpty(mDetail.getOrganizationName()) == true ? "" : mDetail.getOrganizationName());
            String mContent = "";
            if (TextUtils.isEmpty(mDetail.getContent()) == false) {
                mContent = mDetail.getContent();
            }
            // Stored content is parsed as HTML. An absent content becomes "", which gives an empty
            // box.
            mEtContent.setText(Html.fromHtml(mContent));
            // Weeks after the current one are read-only. Example: with mYear equal to the record's
            // year, current week 20 and record week 21, the submit button is hidden and the box
            // disabled. A record from an earlier year is always editable, even if its week is 52.
            if (mDetail.getYear() > mYear) {
                mButSubmmit.setVisibility(View.GONE);
                mEtContent.setEnabled(false);
            }else if (mDetail.getYear() == mYear) {

                if (mDetail.getWeekNo() > mPresentWeek) {
                    mButSubmmit.setVisibility(View.GONE);
                    mEtContent.setEnabled(false);
                } else {
                    mButSubmmit.setVisibility(View.VISIBLE);
                    mEtContent.setEnabled(true);
                }
            }else{
                mButSubmmit.setVisibility(View.VISIBLE);
                mEtContent.setEnabled(true);
            }
        } else {
            // A null detail replaces the form with the network error view.
            mController.showError(getString(R.string.loading_net_error), null);
        }

    }
}
