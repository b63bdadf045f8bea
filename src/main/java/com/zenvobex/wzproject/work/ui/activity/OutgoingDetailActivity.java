/*
 * Shows one outgoing document and lets the user favourite it, send it on in its process, or take
 * it back. The intent extras read in initTitle supply the ids and the tag that initView and later
 * callbacks branch on. On each resume the detail and the favourite state are requested, and the
 * presenters answer through the view callbacks. showDetail draws the field rows and attachments
 * and, unless the screen was opened with tag "collect", asks for the overtime state.
 * showIsOvertime then decides whether the bottom button appears and with which label. Finishing
 * after a hand-off or a take-back broadcasts the "com.outgoing" action with msg "true".
 */
package com.zenvobex.wzproject.work.ui.activity;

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

public class OutgoingDetailActivity extends BaseActivity implements IncomeOutgoView,CollectView,DealEventView,OverTimeView {
    private LinearLayout mLayout;
    private VaryViewHelperController mController;
    private Button mCommitBut;
    private String mEventId;
    private IncomeOrOutgoPresenter mOutgoPresenter;
    private IncomeModel mIncomeModel;
    private CollectPresenter mCollectPresenter;
    /**
     * Favourite state: 1 means favourited, 0 means not. The click toggles it before the request,
     * and showIsCollect reads it to pick the toast and icon, so it must hold the requested state
     * until that answer arrives. showIsContentCollect overwrites it from the server.
     */
    private int flag = 0;
    private DealEventPresenter mDealEventPresenter;
    /**
     * Type key sent with every favourite query and toggle, meaning outgoing document.
     */
    private String favoriteType = "发文";
    private String mProcessId,workItemId;
    /**
     * Request code for the hand-off screen; onActivityResult reacts only when this code comes back
     * paired with result 81.
     */
    private static final int REQUESTCODE = 80;
    private LinearLayout mHeadLayout;
    private OverTimePresenter mOverTimePresenter;
    private String isOverTime = "";
    /**
     * Current process step, copied from the model in showDetail; the commit click compares it with
     * the print step.
     */
    private String step = "";
    /**
     * Opening mode from the extras. "1" reserves room for the commit button at first and lets the
     * overtime answer decide on it; "collect" skips the overtime request; any other value shows
     * the take-back button when the document is not over.
     */
    private String tag = "";
    private ScrollView mScrollView;
    /**
     * Title saved with a favourite, taken from the first field row; it stays "" until a detail has
     * been drawn.
     */
    private String mTitleName = "";
    /**
     * Layout params of the scroll view, kept so its bottom margin can switch between 50dp, which
     * leaves space for the commit button, and 0 when the button is gone.
     */
    private LinearLayout.LayoutParams lp;
    @Override
    protected void initViewAndEvents() {
        initTitle();
        // initTitle has to run first because initView branches on tag, which initTitle reads from
        // the extras.
        initView();
        initPresenter();
    }
    private void initPresenter() {
        mOutgoPresenter = new IncomeOrOutgoPresenter(this,this);
        mCollectPresenter = new CollectPresenter(this,this);
        mDealEventPresenter = new DealEventPresenter(this,this);
        mOverTimePresenter = new OverTimePresenter(this,this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen refetches the detail and
        // favourite state; the presenters used here come from initPresenter.
        mOutgoPresenter.getOutDetail(mEventId,workItemId);
        mCollectPresenter.isContentCollect(mEventId,favoriteType);
    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_income_out_detail;
    }
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    /**
     * Rebuilds the field rows from scratch. The value of the first row becomes the title stored
     * with a favourite. Attachment views are appended after these rows by showDetail.
     */
    private void setAddViewData(){
        mLayout.removeAllViews();
        for (int i = 0 ; i < mIncomeModel.getDataMap().size() ; i++){
            IncomeModel.itemData map = mIncomeModel.getDataMap().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_income_out_detail_item,null);
            TextView mTvKey = (TextView) view.findViewById(R.id.tv_key);
            TextView mTvValue = (TextView) view.findViewById(R.id.tv_value);
            String key = TextUtils.isEmpty(map.getKey())?"" : map.getKey();
            String value = TextUtils.isEmpty(map.getValue())?"" : map.getValue();
            if (i == 0){
                mTitleName = value;
            }
            mTvKey.setText(key);
            mTvValue.setText(value);
            mLayout.addView(view);
        }
    }
    private void initTitle() {
        Bundle bundles = getIntent().getExtras();
        mEventId = bundles.getString("id");
        mProcessId = bundles.getString("processId");
        // An absent or empty workItemId becomes "", so it is never null when passed to the
        // presenters or the hand-off bundle.
        workItemId = TextUtils.isEmpty(bundles.getString("workItemId"))?"":bundles.getString("workItemId");
        tag = bundles.getString("tag");
        isOverTime = TextUtils.isEmpty(bundles.getString("isOverTime")) ? "" :bundles.getString("isOverTime");
        titleName.setText("发文详情");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.process_deal));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("processId" , mProcessId);
                bundle.putString("id" , mEventId);
                bundle.putString("flag" , "2");
                IntentUtils.switchActivity(OutgoingDetailActivity.this , SendOrReProcessActivity.class , bundle);

            }
        });
        titleRightFun2.setVisibility(View.VISIBLE);
        titleRightFun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state is flipped first and the new value is sent, so flag 1 asks to
                // favourite and 0 asks to remove; mTitleName goes along as the title.
                if (flag == 0){
                    flag = 1;
                    mCollectPresenter.collectContent(mEventId,favoriteType,mTitleName,"","",flag);
                } else if ( flag == 1){
                    flag = 0;
                    mCollectPresenter.collectContent(mEventId,favoriteType,mTitleName,"","",flag);
                }
            }
        });
    }

    private void initView() {
        mCommitBut = (Button) findViewById(R.id.submit);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mHeadLayout = (LinearLayout) findViewById(R.id.layout_head);
        mController = new VaryViewHelperController(mHeadLayout);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mCommitBut.setVisibility(View.GONE);
        lp  = (LinearLayout.LayoutParams)mScrollView.getLayoutParams();
        // Before the overtime answer arrives, tag "1" gets a 50dp bottom margin and any other tag
        // gets 0; showIsOvertime may change it.
        if (tag.equals("1")) {
            lp.bottomMargin = DensityUtil.dip2px(this, 50);
            mScrollView.setLayoutParams(lp);
        } else {
            lp.bottomMargin = DensityUtil.dip2px(this, 0);
            mScrollView.setLayoutParams(lp);
        }
        mCommitBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mIncomeModel){
                    // The button label selects the action. "取回" (take back), set in
                    // showIsOvertime, calls getBackProcess; otherwise the current step decides.
                    if (mCommitBut.getText().equals("取回")) {
                        mOverTimePresenter.getBackProcess(mEventId,0,mProcessId);
                    } else {
                        // At the print step the user is only told to upload the red-headed text on
                        // a PC, and no screen is opened.
                        if (step.equals("打印"))
                            ToastUtils.showToastShort(OutgoingDetailActivity.this,"需上传红头正文，请至PC端操作");
                        else {
                            try {
                                // The hand-off screen is loaded by class name and started for a
                                // result with REQUESTCODE; if the class cannot be found, the stack
                                // trace is printed and nothing else happens.
                                Class cls = Class.forName("com.bellelin.im.personSelectActivity.OutgoingDealNewActivity");
                                Bundle bundle = new Bundle();
                                bundle.putString("currentStep",mIncomeModel.getCurrentStep());
                                bundle.putInt("flag",1);
                                bundle.putString("isSupervised",mIncomeModel.getSupervisedDate());
                                bundle.putString("eventId",mEventId);
                                bundle.putString("workId",workItemId);
                                IntentUtils.switchActivity(OutgoingDetailActivity.this,cls , bundle , REQUESTCODE);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        });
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

        // Only the exact reply "true" posts the "out" event and closes the screen; any other reply
        // is ignored.
        if (msg.equals("true")) {
            EventBus.getDefault().post(new EventModel("out", true));
            finish();
        }
    }

    @Override
    public void showIsImportent(String msg) {

    }

    @Override
    public void showProcess(ArrayList<ProcessModel> mList) {

    }

    @Override
    public void showIsContentCollect(String msg) {

        // Syncs flag and the icon with the server's answer; a reply other than "true" or "false"
        // changes neither.
        if (msg.equals("true")) {
            flag = 1;
            titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_solid),null,null,null);
        }else if(msg.equals("false")) {
            flag = 0;
            titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_border),null,null,null);
        }
    }

    @Override
    public void showIsCollect(String msg) {

        // On success the "Trand" event is posted, and flag, already toggled by the click, picks
        // the toast and icon; "false" shows a failure toast.
        if (msg.equals("true")) {

            EventBus.getDefault().post(new EventModel("Trand" , true));
            if (flag == 1) {
                ToastUtils.showToastShort(this,getString(R.string.collect_success));
                titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_solid),null,null,null);
            }else if (flag==0) {
                ToastUtils.showToastShort(this,getString(R.string.collect_cancel));
                titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_border),null,null,null);
            }
        }else if (msg.equals("false")) {

            ToastUtils.showToastShort(this,"提交失败");
        }
    }

    @Override
    public void showCollectData(ArrayList<CollectModel> mList) {

    }

    @Override
    public void networkError() {

        mController.showEmpty(getString(R.string.loading_empty), null);
    }

    @Override
    public void showMessageData(ArrayList<IncomeModel> mList) {

    }

    @Override
    public void showDetail(IncomeModel mModel) {

        // A null model means the detail could not be loaded: the error view replaces the content
        // and all three action controls are hidden.
        if (mModel != null) {
            if (!tag.equals("collect")){
                mOverTimePresenter.getIsOverTime(workItemId);
            }
            mIncomeModel = mModel;
            titleRightFun1.setVisibility(View.VISIBLE);
            titleRightFun2.setVisibility(View.VISIBLE);
            // setAddViewData clears mLayout, so it must run before the attachment grids are added
            // or it would remove them.
            setAddViewData();
            step = TextUtils.isEmpty(mModel.getCurrentStep())?"" : mModel.getCurrentStep();
            // At the archive step the button label becomes "归档"; showIsOvertime may later hide it
            // or, outside tag "1", relabel it.
            if (step.equals("归档") )
                mCommitBut.setText("归档");

            ArrayList<AttachmentFileArrBean> mLists = mModel.getAttachment();
            // The main-text files and the other attachments each get a grid only when their list
            // is non-empty, labelled "正文" and "附件" in that order.
            if (null!=mLists && !mLists.isEmpty()) {
                View view = LayoutInflater.from(this).inflate(R.layout.acitivity_attach_gridview,null);
                mLayout.addView(view);
                NoScrollGridView mGridView = (NoScrollGridView)view.findViewById(R.id.gridview);
                TextView tv = (TextView)view.findViewById(R.id.tv_attach);
                tv.setText("正文");
                FileLoadUtil.showForFile(this,mGridView,mLists);
            }
            ArrayList<AttachmentFileArrBean> mLists1 = mModel.getAttachment1();
            if (null!=mLists1 && !mLists1.isEmpty()) {
                View view = LayoutInflater.from(this).inflate(R.layout.acitivity_attach_gridview,null);
                mLayout.addView(view);
                NoScrollGridView mGridView = (NoScrollGridView)view.findViewById(R.id.gridview);
                TextView tv = (TextView)view.findViewById(R.id.tv_attach);
                tv.setText("附件");
                FileLoadUtil.showForFile(this,mGridView,mLists1);
            }

        } else {

            mController.showError(getString(R.string.Progress_overtime),null);
            mCommitBut.setVisibility(View.GONE);
            titleRightFun1.setVisibility(View.GONE);
            titleRightFun2.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 81 from the hand-off screen closes this screen and sends the broadcast; any other
        // result leaves it open.
        if (requestCode == REQUESTCODE && resultCode == 81) {

            finish();
            Intent mIntent = new Intent();
            mIntent.putExtra("msg","true");
            mIntent.setAction("com.outgoing");
            sendBroadcast(mIntent);
        }
    }

    @Override
    public void showIsOvertime(String msg) {

        // An empty reply is treated as overtime. For example, tag "1" with reply "" hides both the
        // commit and favourite buttons and drops the margin to 0; with "false" the button shows
        // and the margin is 50dp.
        isOverTime = TextUtils.isEmpty(msg)?"true":msg;
        if (tag.equals("1")){
            if (isOverTime.equals("true")) {
                titleRightFun1.setVisibility(View.VISIBLE);
                titleRightFun2.setVisibility(View.GONE);
                lp.bottomMargin = DensityUtil.dip2px(this,0);
                mScrollView.setLayoutParams(lp);
                mCommitBut.setVisibility(View.GONE);
            }else {
                lp.bottomMargin = DensityUtil.dip2px(this, 50);
                mScrollView.setLayoutParams(lp);
                mCommitBut.setVisibility(View.VISIBLE);
            }    

        } else {
            // Outside tag "1" the overtime reply is not used: the model's isNotOver alone decides
            // whether the take-back button shows.
            if (mIncomeModel.isNotOver()){
                mCommitBut.setText("取回");
                mCommitBut.setVisibility(View.VISIBLE);
                lp.bottomMargin = DensityUtil.dip2px(this,50);
                mScrollView.setLayoutParams(lp);
            } else {
                lp.bottomMargin = DensityUtil.dip2px(this,0);
                mScrollView.setLayoutParams(lp);
                mCommitBut.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showBackProcess(String msg) {

        // A successful take-back finishes and broadcasts in the same way as a completed hand-off;
        // any other reply only shows an error toast.
        if (msg.equals("true")) {
            ToastUtils.showToastShort(this,getString(R.string.backprocess_success));
            finish();
            Intent mIntent = new Intent();
            mIntent.putExtra("msg","true");
            mIntent.setAction("com.outgoing");
            sendBroadcast(mIntent);
        }else {
            ToastUtils.showToastShort(this,getString(R.string.backprocess_error));
        }
    }
}
