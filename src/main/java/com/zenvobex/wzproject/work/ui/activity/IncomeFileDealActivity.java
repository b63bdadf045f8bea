/*
 * Archives a document with a required approval comment, which is submitted through
 * DealEventPresenter with step "结束". The flag extra picks the incoming or outgoing wording and
 * submit type. On success the screen returns result 81 and finishes; IncomeDetailActivity closes
 * itself when it gets that result for its request code.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.presenter.DealEventPresenter;
import com.zenvobex.wzproject.work.view.DealEventView;

import java.util.ArrayList;

/**
 * 来文文件归档
 *
 */
public class IncomeFileDealActivity extends BaseActivity implements DealEventView{
    private EditText mEdContent;
    private Button mButton;
    private String mEventId = "";
    private DealEventPresenter mDealEventPresenter;
    private String workItemId;
    private String flag = "";

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        mDealEventPresenter = new DealEventPresenter(this,this);
    }

    private void initTitle() {
        Bundle extras = getIntent().getExtras();
        workItemId = extras.getString("workItemId");
        mEventId = extras.getString("mEventId");
        flag = extras.getString("flag");
        // flag "1" means incoming-document archiving; any other value means outgoing.
        if (flag.equals("1")){
            titleName.setText("收文归档");
        }else {
            titleName.setText("发文归档");
        }
    }

    private void initView() {
        mEdContent =(EditText)findViewById(R.id.edit_content);
        mButton = (Button)findViewById(R.id.submit);
        mEdContent.setHint("请输入审批意见");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment is blocked with a toast, but a comment of only spaces still
                // passes.
                if (!mEdContent.getText().toString().isEmpty()){
                    if (flag.equals("1")){
                        // The first argument is 0 for incoming and 1 for outgoing, and the comment
                        // text goes in seventh position.
                        mDealEventPresenter.submitEvent(0,"结束",workItemId,mEventId,"","",mEdContent.getText().toString(),"","","");
                    }else {
                        mDealEventPresenter.submitEvent(1,"结束",workItemId,mEventId,"","",mEdContent.getText().toString(),"","","");
                    }
                }else {
                    ToastUtils.showToastShort(IncomeFileDealActivity.this,"请输入审批意见");
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_file_deal;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void netWorkError() {

    }

    @Override
    public void showIsSuccess(String msg) {
        if (msg.equals("true")){
            ToastUtils.showToastShort(this, "提交成功");
            // 81 is the result code a caller checks to know the archive succeeded.
            setResult(81);
            finish();
        }else {
            ToastUtils.showToastShort(this,"提交失败");
        }
    }

    @Override
    public void showIsImportent(String msg) {

    }

    @Override
    public void showProcess(ArrayList<ProcessModel> mList) {

    }
}
