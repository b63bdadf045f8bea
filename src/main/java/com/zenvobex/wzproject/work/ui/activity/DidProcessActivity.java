/*
 * Shows the handling steps of a finished process. The process id comes from the "id" intent extra,
 * and the presenter is queried on every onResume, answering through showMessageData. Each step is
 * inflated by hand into mLayout as a row with step name and person, start and end times, an
 * optional opinion and its attachments. Each attachment row gets a type icon and a downloaded
 * marker when a non-empty local copy exists, and a tap opens it through FileLoadUtil.
 */
package com.zenvobex.wzproject.work.ui.activity;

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

/**
 * Desc:已办流程
 */
public class DidProcessActivity extends BaseActivity implements DIdProcessView{
    private VaryViewHelperController mController;
    private DidProcessAdapter mAdapter;
    private LinearLayout mLlHead, mLayout;
    private ListView mListView;
    private ArrayList<DidProcessModel> mLists = new ArrayList<>();
    private DidProcessPresenter mPresenter;
    private String mProcessId;
    private int[] images = {R.drawable.icon_excel, R.drawable.icon_pdf, R.drawable.icon_wrod, R.drawable.icon_txt};

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        intPresenter();
    }
    private void initTitle() {
        titleName.setText("办理过程");
        // The id extra is read once here and reused on every reload.
        mProcessId = getIntent().getStringExtra("id");
    }
    private void intPresenter() {
        mPresenter = new DidProcessPresenter(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every return to the foreground, so the rows and the downloaded markers
        // are rebuilt after the user comes back from viewing an attachment.
        mPresenter.getProcess(mProcessId);
    }

    private void initView() {
        mLlHead = (LinearLayout) findViewById(R.id.head);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mListView = (ListView) findViewById(R.id.listview);
        // The loading, error and empty states replace the head layout that this controller wraps.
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

    @Override
    public void showMessageData(ArrayList<DidProcessModel> mList) {
        // Only a non-empty result replaces the copied list and rebuilds the rows; an empty result
        // shows the empty state and leaves the earlier rows in mLayout.
        if(!mList.isEmpty()){
            mLists.clear();
            mLists.addAll(mList);
            setForViewDate(mLists);
        }else {
            mController.showEmpty(getString(R.string.loading_empty),null);
        }
    }

    private void setForViewDate(ArrayList<DidProcessModel> mList) {
        // Clearing first keeps repeated onResume reloads from stacking duplicate rows.
        mLayout.removeAllViews();
        for (int i = 0; i< mList.size(); i++){
            View view = LayoutInflater.from(this).inflate(R.layout.activitiy_income_out_progress_item,null);
            TextView mProcessName = (TextView) view.findViewById(R.id.tv_progress_name);
            TextView mStartTime = (TextView) view.findViewById(R.id.tv_star_time);
            TextView mEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            TextView mAttach = (TextView) view.findViewById(R.id.tv_time);
            LinearLayout attachLayout = (LinearLayout) view.findViewById(R.id.attachLayout);
            TextView mOpinoin = (TextView) view.findViewById(R.id.tv_opoin);
            final DidProcessModel model = mList.get(i);
            // Shows the step name followed by the handler in brackets, as "name(person)".
            mProcessName.setText(model.getProcessName() + "(" + model.getPersonName() +")");

            String mTime = model.getBeginTime()+"~"+model.getEndTime();
            String startTime = "",endTime ="";
            // Missing or empty times are normalised to empty strings before they are shown.
            if (TextUtils.isEmpty(model.getBeginTime())){
                startTime = "";
            }else {
                startTime = model.getBeginTime();
            }
            if (TextUtils.isEmpty(model.getEndTime())){
                endTime = "";
            }else {
                endTime = model.getEndTime();
            }
            mStartTime.setText(startTime);
            mEndTime.setText(endTime);
            // The opinion line takes no space when there is no opinion text.
            if(TextUtils.isEmpty(model.getOpinion())){
                mOpinoin.setVisibility(View.GONE);
            }else {
                mOpinoin.setVisibility(View.VISIBLE);
                mOpinoin.setText(model.getOpinion());
            }
            // Any non-null file list, even an empty one, gets the attachment icon; a null list
            // only clears the text.
            if (model.getFiles() !=null){
                mAttach.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_attachment),null, null,null);
            }else {
                mAttach.setText("");
            }
            if(model.getFiles()!= null && model.getFiles().size()>0){
                for (int j = 0; j<model.getFiles().size(); j++){
                    final AttachmentFileArrBean fileArrBean = model.getFiles().get(j);
                    View mView1 = LayoutInflater.from(this).inflate(R.layout.activity_message_progress_detail_item1,null);
                    ImageView mImage = (ImageView) mView1.findViewById(R.id.image);
                    TextView mName = (TextView) mView1.findViewById(R.id.tv_name);
                    ImageView mLoading = (ImageView) mView1.findViewById(R.id.iv_load);
                    String type = fileArrBean.getType();
                    // The attachment id, not the display name, is the local file name under the
                    // download path.
                    String name = fileArrBean.getAttachmentId();
                    // already downloaded attachments show the download marker
                    File file = new File(FileUtils.FILE_DOWNLOAD_PATH + name);
                    if (FileUtils.getFileSize(file) > 0) {
                        mLoading.setVisibility(View.VISIBLE);
                    } else {
                        mLoading.setVisibility(View.GONE);
                    }
                    // The icon is chosen from the attachment's type by FileLoadUtil.
                    mImage.setImageDrawable(FileLoadUtil.getBackImage(type,this));
                    mName.setText(fileArrBean.getName());
                    mView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Log.i("%%%%", "" + fileArrBean.getName());
                                // Opening is delegated to FileLoadUtil, which receives the whole
                                // attachment bean.
                                FileLoadUtil.showDidProcessFile(DidProcessActivity.this,fileArrBean);
                            }
                    });
                    attachLayout.addView(mView1);
                }
            }
            // The step row is added only after all of its attachment rows are attached, so steps
            // keep the order of the list.
            mLayout.addView(view);
        }
    }
}
