package com.zenvobex.wzproject.work.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.model.MeetingDetailModel;
import com.zenvobex.wzproject.work.model.MeetingListModel;
import com.zenvobex.wzproject.work.presenter.MeetingPresenter;
import com.zenvobex.wzproject.work.view.MeetingView;

import java.util.ArrayList;

/**
 * 会议详情：extras "meetId"、"flag"（0 = 我发起的，可编辑）、"tag"（"1" = 由推送消息打开，作为 ifPush 发给服务端）
 */
public class MeetingDetailActivity extends BaseActivity implements MeetingView {
    private VaryViewHelperController mController;
    private MeetingPresenter mPresenter;
    private MeetingDetailModel mModel;
    private String meetId, flag, tag;
    private TextView mTvTitle, mTvTime, mTvPlace, mTvAttendance, mTvRecordPerson, mTvRemind, mTvContent;

    @Override
    protected void initViewAndEvents() {
        meetId = getIntent().getStringExtra("meetId");
        flag = getIntent().getStringExtra("flag");
        tag = getIntent().getStringExtra("tag");
        titleName.setText("会议详情");
        mController = new VaryViewHelperController((LinearLayout) findViewById(R.id.layout));
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPlace = (TextView) findViewById(R.id.tv_place);
        mTvAttendance = (TextView) findViewById(R.id.tv_attendance);
        mTvRecordPerson = (TextView) findViewById(R.id.tv_record_person);
        mTvRemind = (TextView) findViewById(R.id.tv_remind);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        if ("0".equals(flag)) {
            titleRightFun1.setVisibility(View.VISIBLE);
            titleRightFun1.setText("编辑");
            titleRightFun1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mModel == null) {
                        return;
                    }
                    try {
                        Class cls = Class.forName("com.bellelin.im.personSelectActivity.MeetingAddNewActivity");
                        IntentUtils.switchActivity(MeetingDetailActivity.this, cls, "model", mModel, "flag", "detail");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mPresenter = new MeetingPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so an edit made in the form shows on return.
        mPresenter.getMeetingDetail(meetId, tag);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_meeting_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    public void netWorkError() {
        mController.showError(getString(R.string.loading_net_error), null);
    }

    @Override
    public void showMeetingtList(ArrayList<MeetingListModel> list) {
    }

    @Override
    public void showMeetingDetail(MeetingDetailModel model) {
        if (model == null) {
            mController.showEmpty(getString(R.string.loading_empty), null);
            return;
        }
        mModel = model;
        mTvTitle.setText(text(model.getTitle()));
        mTvTime.setText(text(model.getBeginTime()) + " ~ " + text(model.getEndTime()));
        mTvPlace.setText(text(model.getPlace()));
        mTvAttendance.setText(text(model.getAttendance()));
        mTvRecordPerson.setText(text(model.getRecordPerson()));
        mTvRemind.setText(TextUtils.isEmpty(model.getRemindMethod()) ? "不提醒" : model.getRemindMethod() + " " + text(model.getRemindTime()));
        mTvContent.setText(text(model.getRemindContent()));
    }

    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
