/*
 * Creates an SMS. The user picks receivers in a contact picker shown as a grid ending in an add
 * cell, may delete them from the grid, types text and sends through SMSMessagePresenter.sendSms.
 * mList backs the adapter, mSelectList holds the picked people and mReceriveIDs holds the
 * comma-joined IDs actually sent. The picker result and the delete handler both rewrite
 * mReceriveIDs. On a "true" answer the activity posts the string "true" on the default EventBus
 * and closes one second later.
 */
package com.bellelin.im.personSelectActivity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.listener.NoDoubleClickListener;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.utils.Utils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.SMSmessageModel;
import com.zenvobex.wzproject.work.model.UserItemModle;
import com.zenvobex.wzproject.work.presenter.SMSMessagePresenter;
import com.zenvobex.wzproject.work.view.SMSmessageView;
import com.bellelin.im.R;
import com.bellelin.im.ui.adapter.PersonGridAdapter;
import com.bellelin.im.util.BAContactHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MessageAddActivity extends BaseActivity implements SMSmessageView {

    private Button mBtCommit;
    private EditText mEtContent;
    private NoScrollGridView mGridView;
    private PersonGridAdapter mAdapter;
    /**
     * Static Handler shared by every instance, used only to delay finish after a send succeeds.
     */
    private final static Handler handler = new Handler();
    //用户数组
    private ArrayList<UserItemModle> mList = new ArrayList<>();
    //选择人员数组
    private ArrayList<UserItemModle> mSelectList = new ArrayList<>();
    /**
     * Comma-separated receiver IDs as returned by the picker, less the people deleted from the
     * grid, and submit is blocked while this is empty.
     */
    private String mReceriveIDs;//接收短信人Ids
    private String mEventId;
    private SMSMessagePresenter mPresenter;

    @Override
    protected void initViewAndEvents() {
        // initView must come before initData, because initData sets the adapter on mGridView.
        initTitle();
        initView();
        initData();
        initPresenter();
    }

    private void initPresenter(){
        mPresenter = new SMSMessagePresenter(this,this);
    }

    private void initData() {
        mSelectList.clear();
        //默认添加图片
        UserItemModle model = new UserItemModle();
        // The add cell has a picture and no ID and always sits last in mList.
        model.setPic("icon_add_person.png");
        mList.add(model);
        mAdapter = new PersonGridAdapter(this, mList);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnDeleteClick(new PersonGridAdapter.onDeleteClickListener() {
            @Override
            public void onItemClick(int position) {
                // The selection and mReceriveIDs are rebuilt from the people left in the grid
                // (all but the trailing add cell), so the removed person is not sent the message.
                mList.remove(position);
                mSelectList.clear();
                // The last element of mList is the add cell, so subList(0, size - 1) takes only
                // people. E.g. [A, B, add] minus A gives [B, add] and mReceriveIDs becomes B's ID.
                // Removing the only person leaves [add], so mReceriveIDs becomes "" and submit is
                // blocked.
                mSelectList.addAll(mList.subList(0, mList.size() - 1));
                StringBuilder sb = new StringBuilder();
                for (UserItemModle item : mSelectList) {
                    // The comma goes only between items, so there is no trailing comma.
                    sb.append(sb.length() > 0 ? "," : "").append(item.getID());
                }
                mReceriveIDs = sb.toString();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitle() {
        titleName.setText("新增短信");
    }

    private void initView() {
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);

        mEtContent = (EditText) findViewById(R.id.edit_content);
        mBtCommit = (Button) findViewById(R.id.submit);

        mBtCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                setForCommit();
            }
        });
    }

    private void setForCommit() {
        if(TextUtils.isEmpty(mReceriveIDs)){
            ToastUtils.showToastShort(MessageAddActivity.this, "请选择收件人");
        }else if(TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showToastShort(MessageAddActivity.this, "请输入短信内容");
        }else {
            DateUtil.getTime(new Date(),1);
            // Receivers go as the comma-joined ID string and the content as typed.
            mPresenter.sendSms(mReceriveIDs, mEtContent.getText().toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                String strIDs = data.getStringExtra("selectResult");
                // mReceriveIDs takes the picker string unchanged; the grid shows the users that
                // getUserByID returns for those IDs.
                mReceriveIDs = strIDs;
                mList.clear();
                List<String> arrIDs = new ArrayList<>();
                arrIDs.addAll(
                        Arrays.asList(strIDs.split(",")));

                ArrayList<UserItemModle> mUsers = BAContactHelper.getUserByID(this, arrIDs);
                // The selection is replaced, not added to, so a new pick drops the earlier
                // receivers.
                mSelectList.clear();
                mSelectList.addAll(mUsers);
                ArrayList<UserItemModle> modles = Utils.getRepeatData(mSelectList);
                mList.addAll(modles);

                UserItemModle model = new UserItemModle();
                model.setPic("icon_add_person.png");
                // The add cell is put back last, which the delete handler's subList relies on.
                mList.add(model);
                mAdapter.notifyDataSetChanged();


            }
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_sms_message_add;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showIsSuccess(String s) {
        if (s.equals("true")) {
            ToastUtils.showToastShort(this, getString(R.string.loading_success));
            // Posts a String event rather than a Boolean, so only subscribers taking a String
            // receive it.
            EventBus.getDefault().post("true");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            ToastUtils.showToastShort(this, "提交失败");
        }
    }

    @Override
    public void showSMSList(ArrayList<SMSmessageModel> models) {

    }
}
