/*
 * Shows the handling steps of one item as a vertical stack of rows built by hand, each with step
 * and handler names, start and end times, an optional opinion and clickable attachments. The
 * process id, item id and flag come from the launching Intent's extras, and each onResume asks the
 * presenter for either the received or the sent steps, depending on the flag. Results come back
 * through the DIdProcessView callbacks, which drive a loading, error and empty controller over the
 * header layout and rebuild the rows.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.work.adapter.DidProcessAdapter;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.DidProcessModel;
import com.zenvobex.wzproject.work.presenter.DidProcessPresenter;
import com.zenvobex.wzproject.work.view.DIdProcessView;

import java.io.File;
import java.util.ArrayList;

public class SendOrReProcessActivity extends BaseActivity implements DIdProcessView {
    private ListView mListView;
    private DidProcessAdapter mAdapter;
    private ArrayList<DidProcessModel>mLists=new ArrayList<>();
    /**
     * The processId and id extras are passed unchanged to both presenter queries.
     */
    private String mProcessId;
    private String mEventId;

    private VaryViewHelperController mController;
    private LinearLayout mLlHead;
    private DidProcessPresenter mPresenter;
    private LinearLayout mLayout;
    private  String flag;


    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        intPresenter();
    }

    private void initTitle() {
        titleName.setText("办理过程");
        // The extras are read here, before initView and intPresenter, and onResume depends on all
        // three values.
        Bundle bundle = getIntent().getExtras();
        mProcessId=bundle.getString("processId");
        mEventId=bundle.getString("id");
         flag=bundle.getString("flag");
    }

    private void intPresenter() {
       // 1为收到的 否则为转发

        mPresenter=new DidProcessPresenter(SendOrReProcessActivity.this,this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exactly "1" selects getReceiveProcess; any other value selects getSendProcess.
        if (flag.equals("1")){
            mPresenter.getReceiveProcess(mProcessId,mEventId);
        }else {
            mPresenter.getSendProcess(mProcessId, mEventId);
        }
    }

    private void initView() {
        mLlHead = (LinearLayout) findViewById(R.id.head);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mListView = (ListView) findViewById(R.id.listview);

        // Loading, error and empty states are drawn over the header layout, not over the row
        // container.
        mController = new VaryViewHelperController(mLlHead);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_did_process;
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
    public void networkError() {
        mController.showError(getString(R.string.loading_net_error),null);
    }

    /**
     * 展示数据
     * @param mList
     */
    @Override
    public void showMessageData(ArrayList<DidProcessModel> mList) {
        // On an empty result only the empty state is shown; mLists and the rows from an earlier
        // load stay as they were.
        if (!mList.isEmpty()){
            mLists.clear();
            mLists.addAll(mList);
            setForViewDate(mLists);
        }else {
            mController.showEmpty(getString(R.string.loading_empty),null);
        }

    }
    private int[] images = new int[]{R.drawable.icon_excel,
            R.drawable.icon_pdf, R.drawable.icon_wrod,R.drawable.icon_txt};

    /**
     * 设置过程数据
     */
    private void setForViewDate(ArrayList<DidProcessModel> mList) {
        // Clearing first stops repeated loads from onResume from stacking duplicate rows.
        mLayout.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            View view=  LayoutInflater.from(SendOrReProcessActivity.this).inflate(R.layout.activitiy_income_out_progress_item,null);
            TextView mProcessName = (TextView) view.findViewById(R.id.tv_progress_name);
            TextView mStartTime = (TextView) view.findViewById(R.id.tv_star_time);
            TextView mEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            TextView mAttach = (TextView) view.findViewById(R.id.tv_time);
            LinearLayout attachLayout=(LinearLayout)view.findViewById(R.id.attachLayout);
            TextView mOpinoin = (TextView) view.findViewById(R.id.tv_opoin);

            DidProcessModel model=mList.get(i);
            mProcessName.setText(model.getProcessName() + "(" + model.getPersonName() + ")");
            String timeRange = model.getBeginTime() + "~" + model.getEndTime();
            // Null or empty times become "", so a missing time shows as blank.
            String starTime = TextUtils.isEmpty(model.getBeginTime()) ? "" : model.getBeginTime();
            String endTime = TextUtils.isEmpty(model.getEndTime()) ? "" : model.getEndTime();
            mStartTime.setText(starTime);
            mEndTime.setText(endTime);
            // The opinion view is hidden when the opinion is null or empty.
            if (TextUtils.isEmpty(model.getOpinion())){
                mOpinoin.setVisibility(View.GONE);
            }else {
                mOpinoin.setVisibility(View.VISIBLE);
                mOpinoin.setText(model.getOpinion());
            }

            // Any non-null files list, even an empty one, gets the attachment icon; a null list
            // clears the text instead.
            if (model.getFiles() != null) {
                mAttach.setCompoundDrawables(ImageUtil.getBoundedDrawable(SendOrReProcessActivity.this, R.drawable.icon_attachment), null, null, null);
            } else {
                mAttach.setText("");
            }

            if (model.getFiles() != null && model.getFiles().size() > 0) {
                for (int j = 0; j < model.getFiles().size(); j++) {
                    // Declared final so the click listener below can capture it.
                    final AttachmentFileArrBean fileArrBean=model.getFiles().get(j);
                    View fileView= LayoutInflater.from(SendOrReProcessActivity.this).inflate(R.layout.activity_message_progress_detail_item1,null);
                    ImageView imageView=(ImageView)fileView.findViewById(R.id.image);
                    TextView textView=(TextView)fileView.findViewById(R.id.tv_name);
                    ImageView imageViewLoad=(ImageView)fileView.findViewById(R.id.iv_load);

                    String fileType = fileArrBean.getType();
                    String mName = fileArrBean.getAttachmentId();
                    // The download indicator shows when FileUtils reports a size above zero for a
                    // file named by the attachment id under FILE_DOWNLOAD_PATH.
                    if (FileUtils.getFileSize(new File(FileUtils.FILE_DOWNLOAD_PATH + mName)) > 0) {
                        imageViewLoad.setVisibility(View.VISIBLE);
                    } else {
                        imageViewLoad.setVisibility(View.GONE);
                    }
                    imageView.setImageDrawable(FileLoadUtil.getBackImage(fileType,SendOrReProcessActivity.this));
                    textView.setText(fileArrBean.getName());
                    fileView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("%%%%",""+fileArrBean.getName());
                            // What a tap does with the attachment is handled by
                            // FileLoadUtil.showDidProcessFile.
                            FileLoadUtil.showDidProcessFile(SendOrReProcessActivity.this,fileArrBean);
                        }
                    });
                    attachLayout.addView(fileView);
                }
            }
            // The finished row, with its attachments, is added in list order.
            mLayout.addView(view);
        }

    }

}
