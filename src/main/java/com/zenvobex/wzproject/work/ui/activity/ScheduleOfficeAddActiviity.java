/*
 * Lets a user write one office's schedule for a chosen week and submit it. The office id and
 * display name come from the launching intent, and the year and week start at the current calendar
 * week. The office presenter loads that week's rows into mOfficeList and its summary into the text
 * field. Tapping a row opens ScheduleOfficeAddItemActiviity with that row and its position; the
 * edited copy comes back over EventBus to onChangeTask, which puts it back at that position.
 * Submit serializes the summary and all rows to JSON with Gson, and a "true" result posts
 * "refresh" and closes the screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.WeekPopWindow;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.WeekUtils;
import com.zenvobex.wzproject.widget.NoScrollListView;
import com.zenvobex.wzproject.work.adapter.ScheduleOfficeAdapter;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.presenter.SchedleOfficePresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;
import com.zenvobex.wzproject.work.view.ScheduleOfficeView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleOfficeAddActiviity extends BaseActivity implements ScheduleOfficeView,AddOrDeleteScheduleView{
    private ScheduleOfficeAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so every load and edit changes it in place,
     * followed by notifyDataSetChanged. The same instance is serialized on submit, so rows edited
     * through onChangeTask are included.
     */
    private ArrayList<ScheduleOfficeModel.ScheduleOffice> mOfficeList = new ArrayList<>();
    /**
     * The week being shown. Loading, the week label and submit all read these fields, so the week
     * picker has to update them before it reloads.
     */
    private int mWeek, mYear;
    private SchedleOfficePresenter mOffcePresenter;
    private String mOfficeId, mName;

    @Override
    protected void initViewAndEvents() {
        initTitle();
        intView();
        initData();
        initPresenter();
    }

    private void initPresenter() {
        mOffcePresenter = new SchedleOfficePresenter(this, this);
        // The office presenter loads the rows; this second presenter is used only by setSubmit,
        // and its result arrives in showIsSuccess.
        mPresenter=new AddOrDeleteSchedulePresenter(this,this);
        setNetWork(mYear, mWeek);
    }

    /**
     * Only starts the request; the rows are shown in showOfficeData, one of the ScheduleOfficeView
     * callbacks below.
     */
    private void setNetWork(int year, int week) {
        mOffcePresenter.getOfficeData(mOfficeId, year, week);
    }

    private void initData() {
        // 设置默认周
        Calendar d = Calendar.getInstance();
        mYear = d.get(Calendar.YEAR);
        // WEEK_OF_YEAR counts weeks by the default locale's first day of the week, so the starting
        // week depends on the device settings.
        mWeek = d.get(Calendar.WEEK_OF_YEAR);

        mAdapter = new ScheduleOfficeAdapter(this, mOfficeList);
        mListView.setAdapter(mAdapter);

    }

    private void initTitle() {
        mOfficeId = getIntent().getStringExtra("officeId");
        mName = getIntent().getStringExtra("name");
        titleName.setText("增加科室日程");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.submit));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubmit();

            }
        });
    }

    private void setSubmit() {
        // TextUtils.isEmpty tests only for null or zero length, so text made only of spaces passes
        // and is submitted.
        if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请填写内容");
        } else {
            ScheduleOfficeModel mMdoel = new ScheduleOfficeModel();
            mMdoel.setSchedule(mEtContent.getText().toString());
            mMdoel.setOfficeItems(mOfficeList);

            Gson mGson = new Gson();
            String data = mGson.toJson(mMdoel);

            // Year and week go as separate arguments next to the JSON body, so the week submitted
            // is always the one shown in the label.
            mPresenter.addOffcie(mOfficeId, mYear, mWeek, data);
        }
    }


    private NoScrollListView mListView;
    private TextView mTvTime;
    private LinearLayout mLayout;
    private VaryViewHelperController mVaryController;
    private EditText mEtContent;
    private AddOrDeleteSchedulePresenter mPresenter;

    private void intView() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mListView = (NoScrollListView) findViewById(R.id.list);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mVaryController = new VaryViewHelperController(mLayout);
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForWeekPop();
            }
        });
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubmit();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleOfficeModel.ScheduleOffice mModel = mOfficeList.get(position);
                // The position is stored on the model because the item screen sends back a new
                // object. onChangeTask uses this index to find the row to replace.
                mModel.setIndex(position);
                IntentUtils.switchActivity(ScheduleOfficeAddActiviity.this, ScheduleOfficeAddItemActiviity.class, "office", mModel, "name", mName);
            }
        });
        Calendar d = Calendar.getInstance();
        mYear = d.get(Calendar.YEAR);
        mWeek = d.get(Calendar.WEEK_OF_YEAR);
        setForTimeStr(mYear, mWeek);
    }

    private void setForTimeStr(int year, int week) {
        // Builds the label from the first and last day of the week. For week 5 it reads "第5周(" +
        // start + "~" + end + ")", with both dates formatted by DateUtil.getTime(date, 1).
        Date d = WeekUtils.getFirstDayOfWeek(year, week);
        String first = DateUtil.getTime(d, 1);
        Date d1 = WeekUtils.getLastDayOfWeek(year, week);
        String end = DateUtil.getTime(d1, 1);

        String main = "第" + week + "周(" + first + "~" + end + ")";
        mTvTime.setText(main);
    }

    private void setForWeekPop() {
        WeekPopWindow popWindow = new WeekPopWindow(this);
        popWindow.setOnWeekSelectListener(new WeekPopWindow.OnWeekSelectListener() {
            @Override
            public void onWeekSelect(int year, int week) {
                // The fields are stored before reloading so that a later submit targets the week
                // that was picked, not the starting week.
                mYear = year;
                mWeek = week;
                setNetWork(mYear, mWeek);
                Log.i("8888888", year + "()" + week);
                setForTimeStr(mYear, mWeek);
            }
        });
        popWindow.setCyclic(false);
        popWindow.setOutsideTouchable(true);
        // Outside touches are allowed to dismiss the popup, and PopupWindow needs a background
        // drawable set for that to happen.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(mTvTime, Gravity.BOTTOM, 0, 0);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(ScheduleOfficeModel.ScheduleOffice mode) {
        // Replaces by the index stored in the event, which must still be a valid position in
        // mOfficeList. An index past the end throws IndexOutOfBoundsException.
        mOfficeList.set(mode.getIndex(), mode);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_office_one_add;
    }

    /**
     * 是否使用eventbus
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void showProgress() {
        // Draws the loading view over mLayout, which intView wraps in the controller.
        mVaryController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mVaryController.restore();
    }

    @Override
    public void showOfficeList(ScheduleAllOfficeModel mList) {

    }

    @Override
    public void showOfficeData(ScheduleOfficeModel mList) {
        // Clearing and refilling keeps the list instance the adapter holds, so notifying the
        // adapter is enough to redraw it.
        mOfficeList.clear();
        mOfficeList.addAll(mList.getOfficeItems());
        // A null summary becomes an empty field, so setSubmit's empty check then asks the user for
        // text.
        String summay = TextUtils.isEmpty(mList.getSchedule()) ? "" : mList.getSchedule();
        mEtContent.setText(summay);
        // On an empty week the adapter is notified too, so rows from the previous week do not
        // stay on screen under the empty view.
        mAdapter.notifyDataSetChanged();
        if (mOfficeList.isEmpty()) {
            mVaryController.showEmpty(getString(R.string.loading_empty), null);
        }
    }

    @Override
    public void showIsSuccess(String isSuccess) {
        // Only the exact string "true" counts as success; any other value shows the failure toast
        // and keeps the screen open.
        if(isSuccess.equals("true")){
            ToastUtils.showToastShort(this,"提交成功");
            // ScheduleOfficeOneActivity.onChangeDay listens for this exact string and reloads the
            // week it is showing.
            EventBus.getDefault().post("refresh");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                   finish();
                }
            }, 500L);
        }else {
            ToastUtils.showToastShort(this,"提交失败");
        }
    }
}
