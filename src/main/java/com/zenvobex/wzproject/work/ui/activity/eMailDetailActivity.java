package com.zenvobex.wzproject.work.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.eMailModel;
import com.zenvobex.wzproject.work.presenter.eMailPresenter;
import com.zenvobex.wzproject.work.view.eMailView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 内网邮件详情：extras "mailid" 与 "flag"（"0" 收件箱，其他为发件箱），可删除；删除后通知列表刷新（"0"）
 */
public class eMailDetailActivity extends BaseActivity implements eMailView {
    private VaryViewHelperController mController;
    private eMailPresenter mPresenter;
    private String mailId;
    private int type;
    private TextView mTvTitle, mTvSender, mTvReceiver, mTvTime, mTvContent;

    @Override
    protected void initViewAndEvents() {
        mailId = getIntent().getStringExtra("mailid");
        type = Integer.parseInt(getIntent().getStringExtra("flag"));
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
                DialogHelper.getConfirmDialog(eMailDetailActivity.this, "是否删除这封邮件？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteMail(mailId, type);
                    }
                }).show();
            }
        });
        mPresenter = new eMailPresenter(this, this);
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
    public void showMailDetail(eMailModel model) {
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
    public void showMailList(ArrayList<eMailModel> lists) {
    }

    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
