/*
 * Shows the details of an incoming document and lets the user favourite it, open processing,
 * archive it or take it back. initViewAndEvents runs initTitle, initView and initPresenter in that
 * order, and onResume then requests the detail and favourite state every time the screen comes
 * back. Presenter callbacks update shared fields: showDetail stores the model, step and process id
 * and, unless tag is "collect", asks for overtime status, and showIsOvertime then decides whether
 * the bottom button shows. flag holds the favourite state shared by the title button and the
 * collect callbacks, and successful submits or take-backs broadcast action "com.income" and
 * finish.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.mine.model.CollectModel;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.mine.presenter.CollectPresenter;
import com.zenvobex.wzproject.utils.DensityUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.presenter.DealEventPresenter;
import com.zenvobex.wzproject.work.presenter.IncomeOrOutgoPresenter;
import com.zenvobex.wzproject.work.presenter.OverTimePresenter;
import com.zenvobex.wzproject.work.view.CollectView;
import com.zenvobex.wzproject.work.view.DealEventView;
import com.zenvobex.wzproject.work.view.IncomeOutgoView;
import com.zenvobex.wzproject.work.view.OverTimeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 来文文件详情
 */
public class IncomeDetailActivity extends BaseActivity implements IncomeOutgoView, CollectView,DealEventView,OverTimeView{
    private IncomeOrOutgoPresenter mOutgoPresenter;
    private VaryViewHelperController mController;
    private CollectPresenter mCollectPresenter;
    private Button mCommitBut;
    private LinearLayout mLayout;
    private LinearLayout mHeadLayout;
    private ProgressDialog mProcessDialog;
    private String mEventId;
    private DealEventPresenter mDealEventPresenter;
    private IncomeModel mIncomeModel;
    private String mProcessId;
    private String workItemId;
    /**
     * Favourite state: 0 is not favourited and 1 is favourited. It is set by showIsContentCollect
     * and flipped before each collect request, so showIsCollect knows which toast to show.
     */
    private int flag = 0;
    /**
     * Type string sent with every favourite query and favourite request.
     */
    private String favoriteType="收文";
    /**
     * Starts from the extras, then is replaced by showIsOvertime, which treats an empty reply as
     * "true".
     */
    private String isOverTime = "";
    /**
     * Current step from the loaded detail; the value "归档" turns the bottom button into an archive
     * action.
     */
    private String step = "";
    /**
     * Read from the extras without the empty guard used for the others. "1" makes itemId carry the
     * work item id and lets overtime decide button visibility, and "collect" skips the overtime
     * query.
     */
    private String tag = "";
    private String itemId = "";
    private ScrollView mScrollView;
    /**
     * Layout params of the scroll view, kept so showIsOvertime can change its bottom margin.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Value of the first detail row, used as the title when favouriting.
     */
    private String mTitleName = "";
    private OverTimePresenter mOverTimePresenter;
    /**
     * Request code for the processing screen; onActivityResult closes this screen only for this
     * code paired with result 81.
     */
    private static final int REQUESTCODE = 80;

    @Override
    protected void initViewAndEvents() {
        // initTitle must run before initPresenter, which reads tag to choose itemId.
        initTitle();
        initView();
        initPresenter();
    }


    private void initPresenter() {
        mOutgoPresenter = new IncomeOrOutgoPresenter(this, this);
        mCollectPresenter = new CollectPresenter(this,this);
        mDealEventPresenter = new DealEventPresenter(this,this);
        // Only tag "1" sends the work item id with the detail request; any other tag sends an
        // empty id.
        if (tag.equals("1")){
            itemId = workItemId;
        }else {
            itemId = "";
        }
        mOverTimePresenter = new OverTimePresenter(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the detail and the favourite icon after returning
        // from another screen.
        mOutgoPresenter.getIncomeDetail(mEventId,itemId);
        mCollectPresenter.isContentCollect(mEventId,favoriteType);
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

    }

    @Override
    public void showIsSuccess(String msg) {
        // Only the exact reply "true" counts as success; anything else shows the failure toast.
        if (msg.equals("true")){
            ToastUtils.showToastShort(this, "提交成功");
            Intent intent=new Intent();
            intent.putExtra("msg", "true");
            intent.setAction("com.income");
            sendBroadcast(intent);
            finish();
        }else {
            ToastUtils.showToastShort(this,"提交失败");
        }
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_income_out_detail;
    }

    @Override
    public void showIsImportent(String msg) {

    }

    private void initTitle() {
        Bundle extras = getIntent().getExtras();
        // Missing or empty extras become "", so later equals calls and requests get non-null
        // strings.
        mEventId = TextUtils.isEmpty(extras.getString("id")) ? "" : extras.getString("id");
        mProcessId = TextUtils.isEmpty(extras.getString("processId"))?"":extras.getString("processId");
        workItemId = TextUtils.isEmpty(extras.getString("workItemId")) ? "" :extras.getString("workItemId");
        tag = extras.getString("tag");
        isOverTime = TextUtils.isEmpty(extras.getString("isOverTime"))?"":extras.getString("isOverTime");
        titleName.setText("收文详情");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun2.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.process_deal));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("processId",mProcessId);
                extras.putString("id",mEventId);
                // Opens the process screen with flag "1" and this document's process and event
                // ids.
                extras.putString("flag","1");
                IntentUtils.switchActivity(IncomeDetailActivity.this,SendOrReProcessActivity.class,extras);
            }
        });
        titleRightFun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // flag is flipped before the request, so it already holds the requested state.
                 // For example, 0 becomes 1, the add request is sent, and a "true" reply makes
                 // showIsCollect show the collect-success toast.
                 if (flag == 0){
                    flag = 1;
                    mCollectPresenter.collectContent(mEventId,favoriteType,mTitleName,"","",flag);
                }else if (flag == 1){
                    flag = 0;
                    mCollectPresenter.collectContent(mEventId,favoriteType,mTitleName,"","",flag);
                }
            }
        });
    }

    private void initView() {
        mCommitBut = (Button)findViewById(R.id.submit);
        mHeadLayout =(LinearLayout)findViewById(R.id.layout_head);
        mLayout = (LinearLayout)findViewById(R.id.layout);
        // Loading, empty and error states are drawn over the head layout.
        mController = new VaryViewHelperController(mHeadLayout);
        mScrollView = (ScrollView)findViewById(R.id.scrollView);
        lp = (LinearLayout.LayoutParams)mScrollView.getLayoutParams();
        mProcessDialog = DialogHelper.getPrgressDialog(this, "正在取回中...");
        // The button stays hidden until showIsOvertime decides to show it.
        mCommitBut.setVisibility(View.GONE);

        mCommitBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the detail has loaded do nothing.
                if (mIncomeModel != null){
                    // The action is chosen by the button's current label, which showDetail and
                    // showIsOvertime set: "取回" takes the item back, "归档" ends the step, anything
                    // else opens processing.
                    if (mCommitBut.getText().equals("取回")){
                        mProcessDialog.show();
                        mOverTimePresenter.getBackProcess(mEventId,1,mProcessId);
                    }else {
                        if(step.equals("归档")){
                            // Archiving submits directly with step "结束" and the work item id, and
                            // the reply arrives in showIsSuccess.
                            mDealEventPresenter.submitEvent(0,"结束",workItemId,mEventId,"","","","","","");
                        }else {//处理
                            try {
                                // The processing screen is looked up by class name at run time. If
                                // the class is not found, the exception is printed and nothing
                                // opens.
                                Class zldemo = Class.forName("com.bellelin.im.personSelectActivity.IncomeDealNewActivity");
                                Bundle mBundle = new Bundle();
                                mBundle.putString("currentStep",mIncomeModel.getCurrentStep());
                                mBundle.putInt("flag",0);
                                mBundle.putString("isSupervised",mIncomeModel.getSupervisedDate());
                                mBundle.putString("eventId", mEventId);
                                mBundle.putString("processId", mProcessId);
                                mBundle.putString("workId",workItemId);
                                // Started for a result with REQUESTCODE, so a result of 81 from
                                // that screen closes this one.
                                IntentUtils.switchActivity(IncomeDetailActivity.this,zldemo,mBundle,REQUESTCODE);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    private void setAddViewData(){
        // Clearing first stops each reload on resume from stacking duplicate rows and attachment
        // grids.
        mLayout.removeAllViews();
        for(int i = 0;i<mIncomeModel.getDataMap().size();i++){
            IncomeModel.itemData mItemData = mIncomeModel.getDataMap().get(i);
            View view = LayoutInflater.from(IncomeDetailActivity.this).inflate(R.layout.activity_income_out_detail_item, null);
            TextView mTvKey = (TextView)view.findViewById(R.id.tv_key);
            TextView mTvValue = (TextView)view.findViewById(R.id.tv_value);
            String mKey = TextUtils.isEmpty(mItemData.getKey()) ?"":mItemData.getKey();
            String mValue = TextUtils.isEmpty(mItemData.getValue())?"":mItemData.getValue();
            // The first row's value becomes the favourite title.
            if (i == 0){
                mTitleName = mValue;
            }
            mTvKey.setText(mKey);
            mTvValue.setText(mValue);
            mLayout.addView(view);
        }
    }

    @Override
    public void showIsContentCollect(String msg) {
        if (msg.equals("true")){
            flag = 1;
            titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_solid), null, null, null);
        }
        else if (msg.equals("false")){
            flag = 0;
            titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_border), null, null, null);
        }
    }

    @Override
    public void showIsCollect(String msg) {
        if (msg.equals("true")){
            // A successful add or removal posts EventModel("Trand", true) on the default EventBus.
            EventBus.getDefault().post(new EventModel("Trand", true));
            // flag was already flipped by the click, so 1 here means the item was just added and 0
            // means it was just removed.
            if (flag == 1){
                ToastUtils.showToastShort(this, getString(R.string.collect_success));
                titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_solid), null, null, null);
            }
            else if (flag == 0){
                ToastUtils.showToastShort(this, getString(R.string.collect_cancel));
                titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_border), null, null, null);
            }
        }
        else if (msg.equals("false")){
            ToastUtils.showToastShort(this, "提交失败");
        }
    }

    @Override
    public void showCollectData(ArrayList<CollectModel> mList) {

    }

    @Override
    public void networkError() {
        // On a network error, the empty state is shown over the head layout.
        mController.showEmpty(getString(R.string.loading_empty), null);

    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {

    }

    @Override
    public void showDetail(IncomeModel msg) {
        if (msg != null){
            // With tag "collect" the overtime query is skipped, so nothing here reveals the bottom
            // button.
            if (!tag.equals("collect")){
                mOverTimePresenter.getIsOverTime(workItemId);
            }

            titleRightFun1.setVisibility(View.VISIBLE);
            titleRightFun2.setVisibility(View.VISIBLE);
            mIncomeModel = msg;
            // The process id from the server replaces the one read from the extras.
            mProcessId = TextUtils.isEmpty(msg.getProcessId())?"":msg.getProcessId();
            setAddViewData();
            step = TextUtils.isEmpty(msg.getCurrentStep())?"":msg.getCurrentStep();
            // The label set here may later be replaced by "取回" in showIsOvertime.
            if(step.equals("归档")){
                mCommitBut.setText("归档");
            }else {
                mCommitBut.setText("处理");
            }
            // Attachment grids are appended after the detail rows: main text first, then other
            // attachments, each only when its list is non-empty.
            ArrayList<AttachmentFileArrBean> mLists = msg.getAttachment();
            if (mLists != null && !mLists.isEmpty()){
                View view = LayoutInflater.from(this).inflate(R.layout.acitivity_attach_gridview, null);
                mLayout.addView(view);
                NoScrollGridView mGridView = (NoScrollGridView)view.findViewById(R.id.gridview);
                TextView mTv = (TextView)view.findViewById(R.id.tv_attach);
                mTv.setText("红头正文");
                FileLoadUtil.showForFile(this,mGridView,mLists);
            }

            ArrayList<AttachmentFileArrBean> mLists1 = msg.getAttachment1();
            if (mLists1 != null && !mLists1.isEmpty()){
                View view = LayoutInflater.from(this).inflate(R.layout.acitivity_attach_gridview, null);
                mLayout.addView(view);
                NoScrollGridView mGridView = (NoScrollGridView)view.findViewById(R.id.gridview);
                TextView mTv = (TextView)view.findViewById(R.id.tv_attach);
                mTv.setText("附件");
                FileLoadUtil.showForFile(this,mGridView,mLists1);
            }
        }
        else {
            // A null detail shows the timeout error and hides every action.
            mController.showError(getString(R.string.Progress_overtime),null);
            mCommitBut.setVisibility(View.GONE);
            titleRightFun1.setVisibility(View.GONE);
            titleRightFun2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 81 is the success code that IncomeFileDealActivity also sets. On that result,
        // this screen closes and broadcasts "com.income" with msg "true".
        if(requestCode == REQUESTCODE && resultCode == 81){
            finish();
            Intent intent=new Intent();
            intent.putExtra("msg", "true");
            intent.setAction("com.income");
            sendBroadcast(intent);
        }
    }

    /**
     * 是否超时
     */
    @Override
    public void showIsOvertime(String msg) {
        // An empty reply is treated as overtime.
        isOverTime = TextUtils.isEmpty(msg)?"true":msg;
        // For tags other than "1", the button becomes "取回" only when the model reports isNotOver;
        // this relies on showDetail having set mIncomeModel first.
        if (!tag.equals("1")){
            // Reads mIncomeModel, so this path needs showDetail to have stored a model first.
            if (mIncomeModel.isNotOver()){
                mCommitBut.setText("取回");
                // The 50dp bottom margin keeps the last rows from being hidden under the visible
                // button.
                lp.bottomMargin = DensityUtil.dip2px(this,50f);
                mScrollView.setLayoutParams(lp);
                mCommitBut.setVisibility(View.VISIBLE);
            }else{
                lp.bottomMargin = DensityUtil.dip2px(this,0f);
                mScrollView.setLayoutParams(lp);
                mCommitBut.setVisibility(View.GONE);
            }
        }else {
            // For tag "1", the button shows only when the reply is not "true". When it is "true",
            // the favourite action is hidden too and only the process action stays.
            if (!isOverTime.equals("true")){
                lp.bottomMargin = DensityUtil.dip2px(this,50f);
                mScrollView.setLayoutParams(lp);
                mCommitBut.setVisibility(View.VISIBLE);
            }else {
                titleRightFun1.setVisibility(View.VISIBLE);
                titleRightFun2.setVisibility(View.GONE);
                lp.bottomMargin = DensityUtil.dip2px(this,0f);
                mScrollView.setLayoutParams(lp);
                mCommitBut.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showBackProcess(String msg) {
        // Closes the progress dialog opened by the take-back click.
        mProcessDialog.dismiss();
        // "outTime" also counts as success. This broadcast carries tag as msg instead of "true".
        if (msg.equals("true") || msg.equals("outTime")){
            ToastUtils.showToastShort(IncomeDetailActivity.this, getString(R.string.backprocess_success));
            Intent intent=new Intent();
            intent.putExtra("msg", tag);
            intent.setAction("com.income");
            sendBroadcast(intent);
            finish();
        }else {
            ToastUtils.showToastShort(IncomeDetailActivity.this, getString(R.string.backprocess_error));
        }
    }

    @Override
    public void showProcess(ArrayList<ProcessModel> mList) {

    }
}
