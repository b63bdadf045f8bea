/*
 * Shows one day's leader schedule entry, with morning and afternoon text, and lets a user with
 * permission create, update or delete it. initViewAndEvents runs initTitle first because it loads
 * the intent's model and isAuther, which initView and initData then read. The presenter is built
 * last, which works because only click handlers touch it. Saving and deleting go through
 * AddOrDeleteSchedulePresenter, whose callbacks drive the loading view and showIsSuccess. On
 * success the activity posts the string "true" on the default EventBus and closes half a second
 * later, so a subscribed list screen can reload.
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
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;

import de.greenrobot.event.EventBus;

public class ScheduleLeaderItemActivity extends BaseActivity implements AddOrDeleteScheduleView {
    private TextView mTvName;
    private TextView mTvTime;
    private EditText mEtAmContent;
    private EditText mEtPmContent;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private AddOrDeleteSchedulePresenter mPresenter;
    /**
     * Used only to delay finish() by 500 ms after a successful save or delete.
     */
    private static final Handler mHandler = new Handler();
    /**
     * Passed unchanged as the second argument of getDeleteSchedule, and nothing reassigns it.
     */
    private int flag = 1;//删除
    /**
     * Empty means the entry is not stored yet, so submit adds a new one and the delete button
     * stays hidden. Non-empty means submit updates the entry with this id.
     */
    private String dateItemId = "";
    /**
     * Stays 0 until setSubmit sets it to 1, so showIsSuccess shows the success toast after a save
     * but not after a delete.
     */
    private int type = 0;
    private ScheduleLeaderModel model;
    private String mName;
    /**
     * Compared with the literal "true"; any other value makes the screen read-only.
     */
    private String isAuther = "";
    private String mTime = "";
    private String mLeaderId;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_leader_item_detail;
    }

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initData();
        intPresenter();
    }

    private void intPresenter() {
        mPresenter = new AddOrDeleteSchedulePresenter(this, this);
    }

    private void initData() {
        SharedpreUtil.getAIsLeaderDate(this);
        // Recomputes the delete button's visibility set in initTitle, now also requiring
        // permission. A stored entry opened with isAuther "false" keeps the button invisible.
        if (isAuther.equals("true") && !TextUtils.isEmpty(dateItemId)){
            titleRightFun1.setVisibility(View.VISIBLE);
        }else {
            titleRightFun1.setVisibility(View.INVISIBLE);
        }
        // Falls back to the name passed by the caller when the model has no leader name.
        mTvName.setText(TextUtils.isEmpty(model.getLeaderName()) ? mName : model.getLeaderName());
        // Shows the time followed by the weekday in parentheses, so time "T" and weekday "W"
        // display as "T(W)". An empty time leaves the label blank even if a weekday exists.
        mTvTime.setText(TextUtils.isEmpty(model.getTime()) ? "" : (model.getTime() + "(" + model.getWeekDay() + ")"));
        mEtPmContent.setText(TextUtils.isEmpty(model.getPmSchedule()) ? "" : model.getPmSchedule());
        mEtAmContent.setText(TextUtils.isEmpty(model.getAmSchedule()) ? "" : model.getAmSchedule());
    }

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mEtAmContent = (EditText) findViewById(R.id.edit_content_am);
        mEtPmContent = (EditText) findViewById(R.id.edit_content_pm);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mEtPmContent.setHint("");
        mEtAmContent.setHint("");
        mController = new VaryViewHelperController(mLayout);
        Button mSubmit = (Button) findViewById(R.id.submit);
        // Only the exact string "true" enables both fields and shows both submit controls. The
        // title button and the bottom button both call setSubmit.
        if (isAuther.equals("true")) {
            mEtAmContent.setEnabled(true);
            mEtPmContent.setEnabled(true);
            titleRightFun2.setVisibility(View.VISIBLE);
            titleRightFun2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSubmit();
                }
            });
            mSubmit.setVisibility(View.VISIBLE);
            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSubmit();
                }
            });
        } else {
            mEtAmContent.setEnabled(false);
            mEtPmContent.setEnabled(false);
            titleRightFun2.setVisibility(View.GONE);
            mSubmit.setVisibility(View.GONE);
        }

    }

    private void initTitle() {
        // The model read here is used again by initData for every label, so the caller has to
        // supply the "leader" extra.
        model = getIntent().getParcelableExtra("leader");
        mName = getIntent().getStringExtra("name");
        isAuther = getIntent().getStringExtra("isAuther");
        mLeaderId = getIntent().getStringExtra("leaderId");
        dateItemId = TextUtils.isEmpty(model.getDateItemId()) ? "" : model.getDateItemId();
        mTime = model.getTime();
        titleName.setText(R.string.work_schedule_person_detail);
        if (TextUtils.isEmpty(dateItemId)) {
            titleRightFun1.setVisibility(View.INVISIBLE);
        } else {
            titleRightFun1.setVisibility(View.VISIBLE);
        }
        titleRightFun1.setText(R.string.delete);
        titleRightFun2.setText(R.string.submit);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent from the dialog's confirm listener, not from the
                // button click itself.
                AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(ScheduleLeaderItemActivity.this, "是否删除这条信息？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.getDeleteSchedule(dateItemId, flag);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_delete));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void showIsSuccess(String s) {
        // Any reply other than "true" counts as failure, shows the error toast and leaves the
        // screen open for another try.
        if (s.equals("true")) {
            if (type == 1) {
                ToastUtils.showToastShort(this, getString(R.string.loading_success));
            }
            // ScheduleLeaderOneActivity.onChangeTask receives this and reloads the week it is
            // showing.
            EventBus.getDefault().post("true");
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

    private void setSubmit() {
        if (prepareForSummit()) {
            type = 1;
            // With no stored id this adds an entry, using the model's time and the leader id from
            // the intent. Otherwise it updates the existing id with the two current texts.
            if (TextUtils.isEmpty(dateItemId)) {
                mPresenter.addLeaderSchedule(mTime, mLeaderId, mEtAmContent.getText().toString(), mEtPmContent.getText().toString());
            } else {
                mPresenter.upDateLeaderSchedule(dateItemId, mEtAmContent.getText().toString(), mEtPmContent.getText().toString());
            }
        }
    }

    private boolean prepareForSummit() {
        // Blocks submit while the time label still shows the input_select placeholder text.
        if (mTvTime.getText().equals(getString(R.string.input_select))) {
            ToastUtils.showToastShort(this, "请选择开始时间");
        } else if (TextUtils.isEmpty(mEtAmContent.getText().toString()) && TextUtils.isEmpty(mEtPmContent.getText().toString())) {
            ToastUtils.showToastShort(this, "请输入内容");
        } else {
            return true;
        }
        return false;
    }
}
