/*
 * Shows one read-box item's document detail and lets the user submit an approval opinion on it.
 * initTitle reads the extras id, processId, docId and type, and initPresenter then uses type and
 * docId, so initTitle has to run first. The detail request answers in showDetail, which appends
 * key/value rows, an optional attachment grid and the opinion editor to mLayout. The submit
 * handler sends the opinion with the event id to ReadBoxPresenter.dealEvent. A "true" reply in
 * showIsSuccess posts an EventModel on EventBus and closes the screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.mine.model.EventModel;
import com.zenvobex.wzproject.utils.FileLoadUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.NoScrollGridView;
import com.zenvobex.wzproject.work.model.AttachmentFileArrBean;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.model.ReadBoxModel;
import com.zenvobex.wzproject.work.presenter.IncomeOrOutgoPresenter;
import com.zenvobex.wzproject.work.presenter.ReadBoxPresenter;
import com.zenvobex.wzproject.work.view.IncomeOutgoView;
import com.zenvobex.wzproject.work.view.ReadBoxView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

//阅件箱
public class ReadBoxDetailActivity extends BaseActivity implements ReadBoxView,
	IncomeOutgoView
{
	private Button mCommitBut;
	private LinearLayout mHeadLayout;
	private EditText mEtContent;
	private VaryViewHelperController mController;
	private IncomeOrOutgoPresenter mOutgoPresenter;
	private IncomeModel mIncomeModel;
	private LinearLayout mLayout;
	private ReadBoxPresenter mBoxPresenter;
	// 拿到传递过来的事项id
	private String mEventId;
	private String mProcessId;
	private int flag = 0;
	private String isOverTime = "";
	private String step = "";
	private String type = "";
	private String docId;

	@Override
	protected void initViewAndEvents()
	{
		initTitle();
		initView();
		initPresenter();
	}

	private void initPresenter()
	{
		mOutgoPresenter = new IncomeOrOutgoPresenter(this, this);
		mBoxPresenter = new ReadBoxPresenter(this, this);
		// Only the exact value "s" asks for the outgoing-document detail; any other type asks for
		// the incoming detail, and both pass docId with an empty second argument.
		if (type.equals("s"))
		{
			mOutgoPresenter.getOutDetail(docId, "");
		}
		else
		{
			mOutgoPresenter.getIncomeDetail(docId, "");
		}
	}

	/**
	 * Each entry of the model's data map becomes one inflated row in list order, and an empty key
	 * or value is shown as empty text. Rows are only appended to mLayout and never removed, so
	 * each call adds another full set.
	 */
	private void setAddViewData()
	{
		for (int i = 0; i < mIncomeModel.getDataMap().size(); i++)
		{
			final IncomeModel.itemData entry = mIncomeModel.getDataMap()
				.get(i);
			View view = LayoutInflater.from(this)
				.inflate(R.layout.activity_income_out_detail_item, null);
			TextView mTvKey = (TextView) view.findViewById(R.id.tv_key);
			TextView mTvValue = (TextView) view.findViewById(R.id.tv_value);
			String key = TextUtils.isEmpty(entry.getKey()) ? ""
				: entry.getKey();
			String value = TextUtils.isEmpty(entry.getValue()) ? ""
				: entry.getValue();
			mTvKey.setText(key);
			mTvValue.setText(value);
			mLayout.addView(view);
		}
	}

	private void initTitle()
	{
		// The extras are read here, before initPresenter, because the detail request needs docId
		// and type.
		Bundle bundle = getIntent().getExtras();
		mEventId = bundle.getString("id");
		mProcessId = bundle.getString("processId");
		docId = bundle.getString("docId");
		type = bundle.getString("type");
		titleName.setText("阅件详情");
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setText(getString(R.string.process_deal));
		// The right-hand title action opens DidProcessActivity and passes processId under the key
		// "id".
		titleRightFun1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				IntentUtils.switchActivity(ReadBoxDetailActivity.this,
					DidProcessActivity.class, "id", mProcessId);
			}
		});
	}

	private void initView()
	{
		mCommitBut = (Button) findViewById(R.id.submit);
		mHeadLayout = (LinearLayout) findViewById(R.id.layout_head);
		mLayout = (LinearLayout) findViewById(R.id.layout);
		// The controller wraps the head layout and swaps it between the loading, empty and normal
		// states.
		mController = new VaryViewHelperController(mHeadLayout);
		mCommitBut.setVisibility(View.VISIBLE);
		mCommitBut.setText("提交");
		mCommitBut.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// mEtContent is only created in showDetail, so a tap before the detail has
				// arrived, or after a null model, does nothing.
				if (mEtContent == null)
				{
					return;
				}
				// An empty opinion only shows a toast and sends no request; whitespace alone
				// counts as non-empty.
				if (mEtContent.getText().toString().isEmpty())
				{
					ToastUtils.showToastShort(ReadBoxDetailActivity.this,
						"请输入审批意见");
				}
				else
				{
					// The request carries the event id from the "id" extra, not docId.
					mBoxPresenter.dealEvent(mEtContent.getText().toString(),
						mEventId);
				}
			}
		});
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.activity_income_out_detail;
	}

	@Override
	protected boolean isBindEventBusHere()
	{
		return false;
	}

	@Override
	public void showProgress()
	{
		mController.showLoading(getString(R.string.loading_message));
	}

	@Override
	public void hideProgress()
	{
		mController.restore();
	}

	@Override
	public void netWorkError()
	{
	}

	@Override
	public void showList(ArrayList<ReadBoxModel> models)
	{
	}

	@Override
	public void showIsSuccess(String isSuccess)
	{

		// Only the exact string "true" closes the screen; any other reply leaves it open and shows
		// nothing.
		if (isSuccess.equals("true"))
		{
			// The "read" event is meant for other subscribers, since this activity does not bind
			// EventBus itself.
			EventBus.getDefault().post(new EventModel("read", true));
			finish();
		}
	}

	@Override
	public void networkError()
	{
		// Here a network failure shows the empty state, while netWorkError above changes nothing
		// on screen.
		mController.showEmpty(getString(R.string.loading_empty), null);
	}

	@Override
	public void showMessageData(ArrayList<IncomeModel> mList)
	{
	}

	@Override
	public void showDetail(IncomeModel mModel)
	{
		/**
		 * 收文详情显示
		 */
		mController.restore();
		if (mModel != null)
		{
			mIncomeModel = mModel;
			// 添加view
			setAddViewData();
			ArrayList<AttachmentFileArrBean> mLists = mModel.getAttachment();
			// The attachment block appears only for a non-empty list, so mLayout ends up with the
			// rows, then any attachments, then the opinion editor.
			if (mLists != null && !mLists.isEmpty())
			{
				View view = LayoutInflater.from(this)
					.inflate(R.layout.acitivity_attach_gridview, null);
				mLayout.addView(view);
				NoScrollGridView mGridView = (NoScrollGridView) view
					.findViewById(R.id.gridview);
				TextView tv = (TextView) view.findViewById(R.id.tv_attach);
				tv.setText("红头正文");
				FileLoadUtil.showForFile(this, mGridView, mLists);
			}
			View view = LayoutInflater.from(this)
				.inflate(R.layout.activity_work_box_detail_content, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			tvName.setText("审批意见");
			// Assigning the editor here is what lets the submit button act, because its handler
			// returns early while mEtContent is null.
			mEtContent = (EditText) view.findViewById(R.id.edit_content);
			mLayout.addView(view);
		}
	}
}
