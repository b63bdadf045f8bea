/*
 * Edit form for one day-row of an office schedule, opened from ScheduleOfficeAddActiviity with the
 * row as the "office" extra and a display name. The two text fields start from the row's contentS
 * and contentX values, or show a hint when a value is empty. Submit builds a new ScheduleOffice
 * with the same index, time, weekDate and dateItemId plus the typed text. It posts that object on
 * the default EventBus for onChangeTask and finishes after 500 ms.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;

import de.greenrobot.event.EventBus;

public class ScheduleOfficeAddItemActiviity extends BaseActivity {

    private TextView mTvOffice, mTvTime;
    private EditText mEtAmContent, mEtPmContent;
    private Button mBtSubmit;
    private ScheduleOfficeModel.ScheduleOffice mOfficeModle;
    private String mOfficeName, mTime, mName;
    /**
     * Copied from the incoming row's index and sent back unchanged, so the list screen can replace
     * the matching position.
     */
    private int position = 0;

    private static final Handler mHandler = new Handler();

    @Override
    protected void initViewAndEvents() {
        // initTitle must run first because initData reads mOfficeModle, mOfficeName and mTime, and
        // initView must run before it because initData writes into the views.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        mTvOffice.setText(mOfficeName);
        mTvTime.setText(mTime);
        if(TextUtils.isEmpty(mOfficeModle.getContentS())){
            mEtAmContent.setHint("请输入内容...");
        }else {
            mEtAmContent.setText(mOfficeModle.getContentS());
        }
        if(TextUtils.isEmpty(mOfficeModle.getContentX())){
            mEtPmContent.setHint("请输入内容...");
        }else {
            mEtPmContent.setText(mOfficeModle.getContentX());
        }

    }

    private void initTitle() {
        mOfficeModle = (ScheduleOfficeModel.ScheduleOffice) getIntent().getSerializableExtra("office");
        mName = getIntent().getStringExtra("name");
        position = mOfficeModle.getIndex();
        titleName.setText("新增负责人日程");
        // If the "name" extra is missing, the concatenation shows the text "null" rather than
        // failing.
        mOfficeName = "" + mName;
        // The time label is the row's time and weekDate joined by two spaces, for example a time
        // "t" and weekDate "w" give "t  w".
        mTime = mOfficeModle.getTime() + "  " + mOfficeModle.getWeekDate();
    }

    private void initView() {
        mTvOffice = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mEtAmContent = (EditText) findViewById(R.id.edit_content_am);
        mEtPmContent = (EditText) findViewById(R.id.edit_content_pm);
        mBtSubmit = (Button) findViewById(R.id.submit);

        mBtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForClick();
            }
        });
    }

    private void setForClick() {

        // Only the fields set below are copied into the new object, so any other field of the
        // incoming row is not carried over to the list screen.
        ScheduleOfficeModel.ScheduleOffice mModle=new ScheduleOfficeModel.ScheduleOffice();
        mModle.setIndex(position);
        mModle.setContentS(mEtAmContent.getText().toString()+"");
        mModle.setContentX(mEtPmContent.getText().toString()+"");
        mModle.setTime(mOfficeModle.getTime());
        mModle.setWeekDate(mOfficeModle.getWeekDate());
        // A missing id stays null.
        mModle.setDateItemId(mOfficeModle.getDateItemId());

        // Posted as a ScheduleOffice event, which ScheduleOfficeAddActiviity.onChangeTask receives
        // on the main thread.
        EventBus.getDefault().post(mModle);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_office_one_item_add;
    }

    /**
     * 是否使用eventbus
     */
    @Override
    protected boolean isBindEventBusHere() {
        // Not registered on the bus; this screen only posts and never receives events.
        return false;
    }
}
