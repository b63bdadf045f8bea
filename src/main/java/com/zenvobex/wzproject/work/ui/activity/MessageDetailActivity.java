/*
 * Shows one SMS record passed in through the intent as read-only fields and lets the user delete
 * it. iniTitle reads the "sms" model and the numeric "flag" extras, then initView fills the views
 * from that model, so the two must run in that order. Deleting goes through a confirm dialog to
 * the presenter with the sms id and flag. When the presenter reports "true", a "true" string event
 * is posted on EventBus and the screen closes one second later.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.work.model.SMSmessageModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;

import de.greenrobot.event.EventBus;

public class MessageDetailActivity extends BaseActivity implements AddOrDeleteScheduleView {
    private TextView mTvSendPerson;
    private TextView mTvGivePerson;
    private TextView mEvSendTime;
    private EditText mEtContent;
    private SMSmessageModel smsModel;
 /**
  * Numeric mode read from the "flag" intent extra and passed unchanged with the delete request.
  */
 private int flag=0;
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewAndEvents() {
        iniTitle();
        initView();
        mPresenter=new AddOrDeleteSchedulePresenter(this,this);
    }
    private AddOrDeleteSchedulePresenter mPresenter;

    private void initView() {
        mTvSendPerson = (TextView) findViewById(R.id.tv_send_person);
        mTvGivePerson = (TextView) findViewById(R.id.tv_give_person);
        mEvSendTime = (TextView) findViewById(R.id.tv_send_time);
        mEtContent = (EditText) findViewById(R.id.edit_content);
// Both disabled and unfocusable, so the content can be read but not edited and no keyboard opens.
mEtContent.setEnabled(false);
        mEtContent.setFocusable(false);
        mTvGivePerson.setText(smsModel.getToPerson());
        mTvSendPerson.setText(smsModel.getFromPerson());
        // Concatenating with "" turns a null time or content into the text "null" instead of
        // passing null to setText.
        mEvSendTime.setText(""+smsModel.getTime());
        mEtContent.setText(""+smsModel.getContent());
    }

    private void iniTitle() {
        titleName.setText("短信详情");
        smsModel = (SMSmessageModel) getIntent().getSerializableExtra("sms");
        // The "flag" extra must be present and a decimal string, since Integer.valueOf throws
        // NumberFormatException otherwise.
        flag=Integer.valueOf(getIntent().getStringExtra("flag"));
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText("删除");
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setForDelete();

            }
        });
    }

    private void setForDelete() {
     AlertDialog.Builder dialog= DialogHelper.getConfirmDialog(this, "是否删除这条信息？", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Runs only after the user confirms, and the result comes back through
                // showIsSuccess.
                mPresenter.getDeleteSMS(smsModel.getSmsId(),flag);

            }
        });
        dialog.show();


    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_message_detail;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showIsSuccess(String result) {


        // Any result other than "true" leaves the screen open with no message.
        if(result.equals("true")) {

            EventBus.getDefault().post("true");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
        }
    }

   private static final Handler mHandler=new Handler();


    }
