/*
 * Form for handling an incoming document: pick the next step, pick the next handler, and enter
 * text. The person grid starts with one add-person placeholder entry. initTitle reads the
 * "eventId" and "workId" extras before the views are bound. On submit, prepareForSummit checks the
 * three inputs in order and shows a toast for the first one missing.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.adapter.PersonGridAdapter;
import com.zenvobex.wzproject.work.model.UserItemModle;

import java.util.ArrayList;

public class IncomeDealActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvProcess;
    private TextView mTvdeal;
    private TextView mTvPass;

    private Button mBtCommit;
    private NoScrollGridView mGridView;
    private PersonGridAdapter mAdapter;
    private ArrayList<UserItemModle> mList=new ArrayList<>();
    private EditText mEtContent;
    private String mEventId;
    private String workItemId;


    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initData();

    }

    private void initData() {
        // The only initial grid entry is the add-person icon, with no user data.
        UserItemModle modle= new UserItemModle();
        modle.setPic("icon_add_person.png");
        mList.add(modle);
        mAdapter=new PersonGridAdapter(this,mList);
        mGridView.setAdapter(mAdapter);
    }

    private void initView() {
        mTvProcess= (TextView) findViewById(R.id.tv_process);
        mTvdeal= (TextView) findViewById(R.id.tv_deal);
        mEtContent= (EditText) findViewById(R.id.edit_content);
        mBtCommit= (Button) findViewById(R.id.submit);
        mGridView= (NoScrollGridView) findViewById(R.id.gridview);
        mTvProcess.setOnClickListener(this);
        mTvdeal.setOnClickListener(this);
        // This registers mTvPass for clicks when it is set, though onClick has no branch for it.
        if (mTvPass != null) {
            mTvPass.setOnClickListener(this);
        }
        mBtCommit.setOnClickListener(this);

    }

    private void initTitle() {
        titleName.setText("收文处理");
        // Both ids are null when the launching intent lacks these extras.
        mEventId=getIntent().getStringExtra("eventId");
        workItemId=getIntent().getStringExtra("workId");

    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_income_deail_deal;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {

        // Clicks are dispatched by view id; only the step selector and submit button act.
        if(v.getId()==R.id.tv_process){
            showDialogs();
        }else if(v.getId()==R.id.tv_deal){

        }else if(v.getId()==R.id.submit){
            setForSure();
        }

    }

    /**
     * 显示dialog
     *
     */
    private void showDialogs() {

    }

    private void setForSure() {
        //判断提交必须要的参数
        if(prepareForSummit()){
        }

    }

    /**
     * 提交前做检查
     */
    private boolean prepareForSummit() {
        // Stays false unless all three checks pass.
        boolean flag=false;
        // A field still showing the select placeholder counts as unset; the checks run step, then
        // handler, then content, and the first failure shows its toast.
        if(mTvProcess.getText().equals(getString(R.string.input_select))){
            ToastUtils.showToastShort(this,"请选择下一步流程");
        }else if(mTvdeal.getText().equals(getString(R.string.input_select))){
            ToastUtils.showToastShort(this,"请选择下一步处理人员");
        }else if(TextUtils.isEmpty(mEtContent.getText().toString())){
            ToastUtils.showToastShort(this,"请输入内容");
        }else{
            flag=true;
        }
        return flag;
    }


}
