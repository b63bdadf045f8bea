package com.zenvobex.wzproject.work.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.login.model.RepeatNameModel;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.MailAddModel;
import com.zenvobex.wzproject.work.model.eMailOutModel;
import com.zenvobex.wzproject.work.presenter.eMailOutPresenter;
import com.zenvobex.wzproject.work.view.eMailOutView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 外网邮件详情：extras "mailid" 与 "flag"（"0" 收件箱，"1" 发件箱），可删除；删除后通知列表刷新（"0"）
 */
public class eMailOutDetailActivity extends BaseActivity implements eMailOutView {
    private VaryViewHelperController mController;
    private eMailOutPresenter mPresenter;
    private String mailId;
    private String type;
    private TextView mTvTitle, mTvSender, mTvReceiver, mTvTime, mTvContent;

    @Override
    protected void initViewAndEvents() {
        mailId = getIntent().getStringExtra("mailid");
        type = getIntent().getStringExtra("flag");
        titleName.setText("邮件详情");
        mController = new VaryViewHelperController((LinearLayout) findViewById(R.id.layout));
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSender = (TextView) findViewById(R.id.tv_send_person);
        mTvReceiver = (TextView) findViewById(R.id.tv_give_person);
        mTvTime = (TextView) findViewById(R.id.tv_send_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText("删除");
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getConfirmDialog(eMailOutDetailActivity.this, "是否删除这封邮件？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteMail(mailId, type);
                    }
                }).show();
            }
        });
        mPresenter = new eMailOutPresenter(this, this);
        mPresenter.getMailDetail(mailId, type);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_email_detail;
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
    public void showIsSuccess(String success) {
        if ("true".equals(success)) {
            ToastUtils.showToastShort(this, "删除成功");
            EventBus.getDefault().post("0");
            finish();
        } else {
            ToastUtils.showToastShort(this, "删除失败");
        }
    }

    @Override
    public void showMailDetail(eMailOutModel model) {
        if (model == null) {
            mController.showEmpty(getString(R.string.loading_empty), null);
            return;
        }
        mTvTitle.setText(text(model.getTitle()));
        mTvSender.setText(text(model.getSenderName()));
        mTvReceiver.setText(text(model.getReceiverNames()));
        mTvTime.setText(text(model.getSendTime()));
        mTvContent.setText(text(model.getContent()));
    }

    @Override
    public void showMailList(ArrayList<eMailOutModel> lists) {
    }

    @Override
    public void addSuccess(MailAddModel model) {
    }

    @Override
    public void showSuccess(RepeatNameModel model) {
    }

    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
