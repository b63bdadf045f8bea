/*
 * Shows one work progress item fetched by the "id" extra, lets the user collect or uncollect it,
 * and opens its attachment files. After the views exist, initPresenter requests both the detail
 * and the item's current collect state. showMessageDetail fills the fields and stores the title
 * and department that the collect request sends. The collect button toggles the flag field before
 * sending, and showIsCollect reads that flag to choose the toast and icon. An attachment already
 * in the download folder with a non-zero size is opened directly; otherwise it is downloaded first
 * and opened from showSucess.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.mine.model.CollectModel;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.mine.presenter.CollectPresenter;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.MessageProgressDetail;
import com.zenvobex.wzproject.work.model.MessageProgressModel;
import com.zenvobex.wzproject.work.presenter.FilePresenter;
import com.zenvobex.wzproject.work.presenter.MessageProgressPresenter;
import com.zenvobex.wzproject.work.view.CollectView;
import com.zenvobex.wzproject.work.view.FileView;
import com.zenvobex.wzproject.work.view.MessageProgressView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 工作进度详情
 */

public class MessageProgressDetailActivity extends BaseActivity implements MessageProgressView,FileView,CollectView {
	private TextView mTitle;
	private TextView mWriteTime;
	private TextView mWriter;
	private TextView mDepartment;
	private String id;
	private NoScrollGridView mGridView;
	private LinearLayout mLayout;
	private VaryViewHelperController mController;
	private MessageProgressPresenter mPresenter;
	private FilePresenter mFilePresenter;
	private ArrayList<AttachmentFileArrBean> mLists = new ArrayList<>();
	private CollectPresenter mCollectPresenter;
	private String mTitlestr;
	private String mDepartName;
	/**
	 * 1 when the item counts as collected, 0 when not. It is set from the server in
	 * showIsContentCollect and flipped on each button tap.
	 */
	private int flag = 0;
	private String mDePartNameId = "";
	private AttachmentFileArrBean mFileArrBean;
	private ProgressDialog mProgressDialog;
	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewAndEvents() {
		initTitle();
		initView();
		initPresenter();
	}

	private void initPresenter() {
		mPresenter = new MessageProgressPresenter(this, this);
		mFilePresenter=new FilePresenter(this,this);
		mCollectPresenter = new CollectPresenter(this, this);
		mPresenter.getMessageDetail(id);
		mCollectPresenter.isContentCollect(id, "工作进度");
	}

	private void initTitle() {
		// Set from the "id" extra passed by the progress list. initView and initPresenter run
		// after this, and both requests use it.
		id = getIntent().getStringExtra("id");
		titleName.setText(getString(R.string.work_message_progress_detail));
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped before the request so showIsCollect knows which action was
				// sent. mTitlestr and mDepartName are still null if the detail has not arrived
				// yet.
				if (flag == 0) {
					flag = 1;
					mCollectPresenter.collectContent(id, "工作进度", mTitlestr, "", mDepartName, flag);
				} else if (flag == 1) {
					flag = 0;
					mCollectPresenter.collectContent(id, "工作进度", mTitlestr, "", mDepartName, flag);
				}
			}
		});
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mWriteTime = (TextView) findViewById(R.id.tv_writetime);
		mWriter = (TextView) findViewById(R.id.tv_writer);
		mDepartment = (TextView) findViewById(R.id.tv_department);
		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mController = new VaryViewHelperController(mLayout);
	}

	private void openFileWithInfo(AttachmentFileArrBean data) {

		mFileArrBean = data;
		// A file counts as downloaded only if it exists under the download path with a size above
		// zero, so an empty file is downloaded again.
		if (FileUtils.getFileSize(new File(FileUtils.FILE_DOWNLOAD_PATH + mFileArrBean.getName())) > 0) {
			setForIntent();
		} else {
			// Kept in a field so showSucess and showFailed can dismiss it when the download ends.
			mProgressDialog=DialogHelper.getPrgressDialog(this,"正在下载中....");
			mProgressDialog.show();
			mFilePresenter.getDownFile(data.getAttachmentId(),data.getName());
		}
	}
	private void setForIntent() {
		String fileName=mFileArrBean.getName();
		Intent intent = FileUtils.openDoc(FileUtils.FILE_DOWNLOAD_PATH, fileName);
		// This local boolean only tells whether any app can open the intent; it does not touch the
		// collect flag field.
		boolean flag = FileUtils.isIntentAvailable(this, intent);
		if (flag) {
			startActivity(intent);
		} else {
			ToastUtils.showToastShort(this, "请安装office");
		}
	}
	@Override
	public int getLayoutResource() {
		return R.layout.activity_message_progress_detail;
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
	public void showIsContentCollect(String result) {
		// Only "true" and "false" change the state; any other reply leaves the flag and icon as
		// they were.
		if (result.equals("true")) {
			flag = 1;
			titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_solid),null,null,null);
		} else if (result.equals("false")) {
			flag = 0;
			titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_border),null,null,null);
		}
	}

	@Override
	public void showIsCollect(String result) {
		if (result.equals("true")) {
			// Posted on every successful collect or uncollect, so other screens that hold
			// collected content can react.
			EventBus.getDefault().post(new EventModel("progress", true));
			if (flag == 1) {
				ToastUtils.showToastShort(this, getString(R.string.collect_success));
				titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_solid),null,null,null);
			} else if (flag == 0) {
				ToastUtils.showToastShort(this, getString(R.string.collect_cancel));
				titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,R.drawable.icon_collect_border),null,null,null);
			}
		} else if (result.equals("false")) {
			ToastUtils.showToastShort(this, "提交失败");
		}
	}

	@Override
	public void showCollectData(ArrayList<CollectModel> mList) {

	}

	@Override
	public void networkError() {
		mController.showError(getString(R.string.loading_error), null);
	}

	@Override
	public void showMessageData(ArrayList<MessageProgressModel> mList) {

	}

	@Override
	public void showMessageDetail(MessageProgressDetail messageProgressDetail) {
		if (messageProgressDetail != null) {
			// Appending "" turns a null field into the text "null" rather than passing null on.
			mTitlestr = messageProgressDetail.getTitle() + "";
			mDepartName = messageProgressDetail.getDepartment() + "";
			mTitle.setText(messageProgressDetail.getTitle() + "");
			mWriteTime.setText(messageProgressDetail.getTime() + "");
			mWriter.setText(messageProgressDetail.getAuthor() + "");
			mDepartment.setText(messageProgressDetail.getDepartment() + "");
			// The attachment grid is filled only when the list is non-null and holds at least one
			// file.
			if (messageProgressDetail.getFiles() != null && !messageProgressDetail.getFiles().isEmpty()) {
				FileLoadUtil.showForFile(this, mGridView, messageProgressDetail.getFiles());
			}
		} else {
			// A null detail is shown as a timeout error in the page area.
			mController.showError(getString(R.string.Progress_overtime),null);
		}
	}

	@Override
	public void showSucess() {
			// Relies on openFileWithInfo having created mProgressDialog before the download
			// started.
			mProgressDialog.dismiss();
		setForIntent();

	}

	@Override
	public void showFailed() {
		mProgressDialog.dismiss();
		ToastUtils.showToastShort(this,"网络出现问题");

	}

}
