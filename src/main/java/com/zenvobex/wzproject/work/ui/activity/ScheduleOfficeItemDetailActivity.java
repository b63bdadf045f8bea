/*
 * Read-only detail view of one office schedule row, opened from ScheduleOfficeOneActivity with the
 * row as the "office" extra and a display name. The time and both text fields are filled from the
 * row, and the text fields are disabled. The title's right button is set up as a delete action
 * behind a confirm dialog, which calls the presenter with the row's dateItemId and flag. A "true"
 * result posts Boolean true on EventBus and closes the screen after 500 ms; any other result shows
 * an error toast.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;

import de.greenrobot.event.EventBus;

public class ScheduleOfficeItemDetailActivity extends BaseActivity implements AddOrDeleteScheduleView {
    private TextView mTvName, mTvTime;
    private EditText mEtAmContent, mEtPmContent;
    private ScheduleOfficeModel.ScheduleOffice model;
    private String mLeaderId, mName;
    private LinearLayout mLayout;
    private VaryViewHelperController mController;
    private AddOrDeleteSchedulePresenter mPresenter;
    /**
     * Passed unchanged as the second argument of every delete request from this screen.
     */
    private int flag = 1;

    @Override
    protected void initViewAndEvents() {
        // initView must run before initData, which writes into the views. The presenter may be
        // created last because it is used only after the delete dialog is confirmed.
        initTitle();
        initView();
        initData();
        intPresenter();
    }

    private void intPresenter() {
        mPresenter = new AddOrDeleteSchedulePresenter(this, this);

    }

    private void initData() {
        model = (ScheduleOfficeModel.ScheduleOffice) getIntent().getSerializableExtra("office");
        mName = getIntent().getStringExtra("name");

        // The row's dateItemId is the key that the delete request sends.
        mLeaderId = model.getDateItemId();
        if (TextUtils.isEmpty(mLeaderId)) {
            titleRightFun1.setVisibility(View.GONE);
        } else {
            titleRightFun1.setVisibility(View.GONE);
        }


        mTvName.setText(TextUtils.isEmpty(mName) ? "" : mName);
        // An empty time leaves the label blank; otherwise it reads time + "(" + weekDate + ")",
        // for example "t(w)".
        mTvTime.setText(TextUtils.isEmpty(model.getTime()) ? "" : model.getTime() + "(" + model.getWeekDate() + ")");
        mEtPmContent.setText(TextUtils.isEmpty(model.getContentX()) ? "" : model.getContentX());
        mEtAmContent.setText(TextUtils.isEmpty(model.getContentS()) ? "" : model.getContentS());

    }

    private static final Handler mHandler = new Handler();

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mEtAmContent = (EditText) findViewById(R.id.edit_content_am);
        mEtPmContent = (EditText) findViewById(R.id.edit_content_pm);
        mLayout = (LinearLayout) findViewById(R.id.layout);

        // With editing disabled and the hints cleared, an empty value shows as a blank field
        // instead of an input prompt.
        mEtAmContent.setEnabled(false);
        mEtPmContent.setEnabled(false);
        mEtPmContent.setHint("");
        mEtAmContent.setHint("");

        mController = new VaryViewHelperController(mLayout);


    }

    private void initTitle() {
        titleName.setText(R.string.work_schedule_office_detail);
        titleRightFun1.setText(R.string.delete);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from this dialog listener, so it always needs
                // the user's confirmation first.
                AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(ScheduleOfficeItemDetailActivity.this, "是否删除这条信息？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.getDeleteSchedule(mLeaderId, flag);
                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_leader_item_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * 展示当前对话框
     */
    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_delete));
    }

    /**
     * 隐藏当前对话框
     */
    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void showIsSuccess(String isSuccess) {
        if (isSuccess.equals("true")) {
            // Posts a Boolean event, so only subscribers to Boolean events hear about the
            // deletion, not those listening for the "refresh" string.
            EventBus.getDefault().post(true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            ToastUtils.showToastShort(this, getString(R.string.loading_error));
        }
    }
}
