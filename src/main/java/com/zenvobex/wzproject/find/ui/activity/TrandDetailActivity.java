/*
 * Shows one work-trend item and lets the user act on it, with the mode taken from the "flag"
 * extra, which is stored in tag. On every resume TrandPresenter reloads the detail, and showDetail
 * fills the views. showDetail then asks OverTimePresenter for the over-time state, and
 * showIsOvertime decides whether the bottom button appears and whether it reads "处理" or "取回". In
 * tag 5 the title-right button toggles a favorite through CollectPresenter; in other modes it
 * opens the process history. Successful handling or retrieval sends a "trand" broadcast with flag
 * "1" and finishes the activity.
 */
package com.zenvobex.wzproject.find.ui.activity;

import com.zenvobex.common.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.model.WorkTrendDetailModel;
import com.zenvobex.wzproject.find.model.WorkTrendModel;
import com.zenvobex.wzproject.find.presenter.TrandPresenter;
import com.zenvobex.wzproject.find.view.TrandView;
import com.zenvobex.wzproject.mine.model.CollectModel;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.mine.presenter.CollectPresenter;
import com.zenvobex.wzproject.utils.DensityUtil;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.presenter.OverTimePresenter;
import com.zenvobex.wzproject.work.ui.activity.DidProcessActivity;
import com.zenvobex.wzproject.work.view.CollectView;
import com.zenvobex.wzproject.work.view.OverTimeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TrandDetailActivity extends BaseActivity implements TrandView, CollectView, OverTimeView {
	/**
	 * The scroll view's layout params, reused so its bottom margin can be 50dp when the bottom
	 * button shows and 0 when it is hidden.
	 */
	RelativeLayout.LayoutParams lp;
	ScrollView mscrollView;
	private TextView mTvTitle;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvContent;
	private TextView mTvRange;
	private TextView mTvStick;
	private Button mButSubmit;
	private WebView mWebView;

	private NoScrollGridView mGridView;

	private TrandPresenter mPresenter;
	private VaryViewHelperController mController;

	private CollectPresenter mCollectPresenter;
	private RelativeLayout mLayout;

	private String id;
	/**
	 * Favorite state for tag 5: 1 means collected, 0 means not; it is set by showIsContentCollect
	 * and flipped on each title-right click.
	 */
	private int flag = 0;
	/**
	 * Screen mode from the "flag" extra: 1 shows "处理", 2 and 3 may show "取回", and 5 is favorites
	 * mode.
	 */
	private int tag = 0;
	private String favoriteType = "工作动态";
	private String mWorkItemId = "";
	private String mProcessId = "";
	private String mStep = "";
	private String isOverTime = "";
	private OverTimePresenter mOverTimePresenter;

	private String mTitle;

	/**
	 * Stays null until a non-null detail arrives; the submit click does nothing while it is null.
	 */
	WorkTrendDetailModel mDetailModel = null;

	/**
	 * initTitle must run first, because it reads the extras that set tag and id, which initView
	 * and initPresenter then use.
	 */
	@Override
	protected void initViewAndEvents() {
		initTitle();
		initView();
		initPresenter();
	}

	private void initPresenter() {
		mCollectPresenter = new CollectPresenter(this, this);
		mPresenter = new TrandPresenter(this, this);
		// Only favorites mode asks for the current collect state; the answer comes back in
		// showIsContentCollect.
		if (tag == 5) {
			mCollectPresenter.isContentCollect(id, favoriteType);
		}
		mOverTimePresenter = new OverTimePresenter(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the detail is refreshed when the user returns from the
		// handling screen or the process history; mPresenter must already exist from
		// initPresenter.
		mPresenter.getTrandDetial(id);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mTvRange = (TextView) findViewById(R.id.tv_range);
		mTvStick = (TextView) findViewById(R.id.tv_stick);
		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
		mWebView = (WebView) findViewById(R.id.webview);
		mLayout = (RelativeLayout) findViewById(R.id.layout);
		mController = new VaryViewHelperController(mLayout);
		mButSubmit = (Button) findViewById(R.id.submit);
		mscrollView = (ScrollView) findViewById(R.id.scrollview);
		lp = (RelativeLayout.LayoutParams) mscrollView.getLayoutParams();

		// This is a first layout only; showIsOvertime later overrides the button and margin once
		// the over-time answer arrives.
		if (tag == 1) {
			mButSubmit.setVisibility(View.VISIBLE);
			mButSubmit.setText("处理");
			lp.bottomMargin = DensityUtil.dip2px(this, 50);
			mscrollView.setLayoutParams(lp);

		} else {
			mButSubmit.setText("取回");
			mButSubmit.setVisibility(View.GONE);
			lp.bottomMargin = DensityUtil.dip2px(this, 0);
			mscrollView.setLayoutParams(lp);
		}

		mButSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until a detail with a current step has loaded, since both
				// actions need the step or the process id.
				if (mDetailModel == null) {
					return;
				}
				if (TextUtils.isEmpty(mStep)) {
					return;
				}

				// The action is picked by the button's current text, which initView and
				// showIsOvertime set, so the labels here and there must stay identical.
				if (mButSubmit.getText().equals("取回")) {
					mOverTimePresenter.getBackProcess(id, 3, mProcessId);
				} else {
					Class mClass;
					try {
						// The handling screen is resolved by name at run time; if the class cannot
						// be found, the click only prints the stack trace.
						mClass = Class.forName("com.bellelin.im.personSelectActivity.AttandenceDealActivity");
						// Request code 90 is matched in onActivityResult, where result code 40
						// closes this screen.
						IntentUtils.switchActivity(TrandDetailActivity.this, mClass
								, "mWorkItemId", mWorkItemId
								, "attendanceId", id
								, "tag", "工作动态"
								, "currentStep", mStep, 90);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	private void initTitle() {
		titleName.setText("动态详情");
		Bundle bundle = getIntent().getExtras();
		// A missing "flag" extra defaults to mode 1, the handling mode.
		tag = bundle.getInt("flag", 1);
		id = bundle.getString("id");
		mWorkItemId = bundle.getString("workItemId");
		mProcessId = bundle.getString("processId");
		mTitle = bundle.getString("title");
		// A null or empty extra is stored as "" so later equals calls never see null.
		isOverTime = TextUtils.isEmpty(bundle.getString("isOverTime")) ? "" : bundle.getString("isOverTime");

		titleRightFun1.setVisibility(View.VISIBLE);
		if (tag == 5) {
			titleRightFun1.setText("");
		} else {
			titleRightFun1.setText("办理过程");
		}
		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tag == 5) {
					// The flag is flipped before the request, and showIsCollect reads the new
					// value to pick the toast and icon. For example, 0 becomes 1 and a "true"
					// reply shows "已关注".
					if (flag == 0) {
						flag = 1;
						mCollectPresenter.collectContent(id, favoriteType, mTitle, "", "", flag);
					} else if (flag == 1) {
						flag = 0;
						mCollectPresenter.collectContent(id, favoriteType, mTitle, "", "", flag);
					}
				} else {
					IntentUtils.switchActivity(TrandDetailActivity.this, DidProcessActivity.class, "id", mProcessId);
				}
			}
		});
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_find_trand_detail;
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
	public void showCollectData(ArrayList<CollectModel> mList) {

	}

	@Override
	public void showIsContentCollect(String result) {
		// Any reply other than "true" or "false" leaves the flag and the icon unchanged.
		if (result.equals("true")) {
			flag = 1;
			titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_solid), null, null, null);
		} else if (result.equals("false")) {
			flag = 0;
			titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_border), null, null, null);
		}
	}

	@Override
	public void showIsCollect(String result) {
		if (result.equals("true")) {
			// Listeners get an EventModel tagged "Trand" so they can refresh after a favorite
			// change; nothing is posted when the request fails.
			EventBus.getDefault().post(new EventModel("Trand", true));
			if (flag == 1) {
				ToastUtils.showToastShort(this, "已关注");
				titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_solid), null, null, null);
			} else if (flag == 0) {
				ToastUtils.showToastShort(this, "取消关注");
				titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_collect_border), null, null, null);
			}
		} else if (result.equals("false")) {
			ToastUtils.showToastShort(this, "提交失败");
		}
	}

	@Override
	public void networkError() {

	}

	@Override
	public void showTrandData(ArrayList<WorkTrendModel> models) {

	}

	@Override
	public void showDetail(WorkTrendDetailModel model) {
		if (model != null) {
			// The over-time query is sent on each detail load, and its reply finishes setting up
			// the buttons in showIsOvertime.
			mOverTimePresenter.getIsOverTime(mWorkItemId);
			mStep = model.getCurrentStep();//当前操作节点
			mDetailModel = model;
			mTvTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
			mTvTime.setText(TextUtils.isEmpty(model.getTime()) ? "" : model.getTime());
			// The author's name gets the department in brackets; for example, name N and
			// department D give "N(D)", and an empty department gives just "N".
			String name = TextUtils.isEmpty(model.getAuthor().getPersonName()) ? "" : model.getAuthor().getPersonName();
			String departMent = TextUtils.isEmpty(model.getDepartmentName()) ? "" : "(" + model.getDepartmentName() + ")";
			name = name + departMent;
			mTvName.setText(name);
			// The publish range is shown only outside favorites mode; the stick text is set but
			// stays hidden in both branches.
			if (tag != 5) {
				mTvStick.setVisibility(View.GONE);
				mTvRange.setVisibility(View.VISIBLE);
				mTvRange.setText("发布范围：" + model.getInfoRange());
				mTvStick.setText(model.getStick());
			} else {
				mTvStick.setVisibility(View.GONE);
				mTvRange.setVisibility(View.GONE);
			}

			String dataContent = TextUtils.isEmpty(model.getHtmlContent()) ? "" : model.getHtmlContent();
			String img = "";
			// Each image attachment becomes a full-width img tag whose download URL carries the
			// attachment id and the stored session id. For example, two images give two tags, each
			// followed by <br/>, wrapped in one centered div.
			if (model.getImgs() != null && model.getImgs().size() > 0) {
				for (AttachmentFileArrBean bean : model.getImgs()) {
					String imgUrl = Constants.BASE_URL + "/mobile/mobile/download.do?fileId=" + bean
							.getAttachmentId() + "&mobileSessionId=" + SharedpreUtil.getSessionId(this);
					img += "<img  style=\"display:block;position:relative;max-width: 100%;height: auto;margin-top: 0px\"  src='" + imgUrl + "'/><br/>";
				}
				img = "<div align=\"center\">" + img + "</div>";
			}
			// With a null base URL, the HTML body and the image block are shown together in the
			// web view.
			mWebView.loadDataWithBaseURL(null, dataContent + "<br/>" + img, "text/html", "UTF-8", null);

			if (model.getFiles() != null && !model.getFiles().isEmpty()) {
				FileLoadUtil.showForFile(this, mGridView, model.getFiles());
			}

		} else {
			// A null detail shows the error state and hides both action buttons, leaving nothing
			// clickable.
			mController.showError(getString(R.string.Progress_overtime), null);
			mButSubmit.setVisibility(View.GONE);
			titleRightFun1.setVisibility(View.GONE);
		}
	}

	@Override
	public void showTrandDateSuccess(String result) {
		// On success the "trand" broadcast with flag "1" lets other screens refresh before this
		// one closes.
		if (result.equals("true")) {
			ToastUtils.showToastShort(this, getString(R.string.loading_success));
			Intent intent = new Intent();
			intent.putExtra("flag", "1");
			intent.setAction("trand");
			this.sendBroadcast(intent);
			finish();
		} else {
			ToastUtils.showToastShort(this, getString(R.string.loading_error));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the handling screen's result code 40 on request 90 triggers the refresh broadcast
		// and closes this screen; other results keep it open.
		if (requestCode == 90 && resultCode == 40) {
			Intent intent = new Intent();
			intent.putExtra("flag", "1");
			intent.setAction("trand");
			this.sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void showIsOvertime(String result) {
		// An empty reply counts as "true", so the handling button stays hidden unless the server
		// answers something other than "true".
		isOverTime = TextUtils.isEmpty(result) ? "true":result;
		if (isOverTime.equals("true")) {
			titleRightFun1.setVisibility(View.VISIBLE);
		}

		// In mode 1 the "处理" button shows only when the item is not over time; otherwise the
		// margin drops to 0 and the history button stays visible.
		if (tag == 1) {
			if (isOverTime.equals("true")) {
				mButSubmit.setVisibility(View.GONE);
				titleRightFun1.setVisibility(View.VISIBLE);
				lp.bottomMargin = DensityUtil.dip2px(this, 0);
				mscrollView.setLayoutParams(lp);
			} else {
				mButSubmit.setVisibility(View.VISIBLE);
				mButSubmit.setText("处理");
			}
		} else if (tag == 3 || tag == 2) {
			if (mDetailModel.isNotOver()) {
				mButSubmit.setVisibility(View.VISIBLE);
				mButSubmit.setText("取回");
				lp.bottomMargin = DensityUtil.dip2px(this, 50);
				mscrollView.setLayoutParams(lp);
			} else {
				mButSubmit.setVisibility(View.GONE);
				titleRightFun1.setVisibility(View.VISIBLE);
				lp.bottomMargin = DensityUtil.dip2px(this, 0);
				mscrollView.setLayoutParams(lp);
			}

		} else {
			mButSubmit.setVisibility(View.GONE);
		}
	}


	@Override
	public void showBackProcess(String result) {
		// A successful retrieval refreshes listeners through the same "trand" broadcast and closes
		// the screen; a failure only shows a toast.
		if (result.equals("true")) {
			ToastUtils.showToastShort(this, getString(R.string.backprocess_success));
			Intent intent = new Intent();
			intent.putExtra("flag", "1");
			intent.setAction("trand");
			this.sendBroadcast(intent);
			finish();
		} else {
			ToastUtils.showToastShort(this, getString(R.string.backprocess_error));
		}
	}
}
