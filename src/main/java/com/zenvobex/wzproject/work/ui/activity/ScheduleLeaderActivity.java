/*
 * Loads the list of leaders through the presenter into a ListView and shows a loading or empty
 * state around it. Tapping a leader opens ScheduleLeaderOneActivity with that leader's userId and
 * name. mList is shared by the adapter and the click handler, and showData refills it in place so
 * both see the new contents.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.LeaderNameAdapter;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.model.SimpleUserModel;
import com.zenvobex.wzproject.work.presenter.SchedleLeaderPresenter;
import com.zenvobex.wzproject.work.view.ScheduleLeaderView;

import java.util.ArrayList;

//领导日程
public class ScheduleLeaderActivity extends BaseActivity implements
	ScheduleLeaderView
{
	private ListView mListView;
	private LeaderNameAdapter mNameAdapter;
	/**
	 * The list is created at declaration and never reassigned, so the adapter, the click handler
	 * and showData all work on the same instance.
	 */
	private ArrayList<SimpleUserModel> mList = new ArrayList<>();
	private VaryViewHelperController mController;
	private SchedleLeaderPresenter mPresenter;
	private LinearLayout mLinearLayout;

	@Override
	protected void initViewAndEvents()
	{
		initTitle();
		initView();
		initPresenter();
	}

	private void initPresenter()
	{
		mPresenter = new SchedleLeaderPresenter(this, this);
		mPresenter.getLeaderList();
	}

	private void initView()
	{
		mListView = (ListView) findViewById(R.id.list);
		mLinearLayout = (LinearLayout) findViewById(R.id.layout);
		// The controller wraps the whole layout to show loading and empty states over the list.
		mController = new VaryViewHelperController(mLinearLayout);
		mNameAdapter = new LeaderNameAdapter(this, mList);
		mListView.setAdapter(mNameAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				// The position indexes mList directly, which matches the adapter's row order.
				SimpleUserModel mModel = mList.get(position);
				IntentUtils.switchActivity(ScheduleLeaderActivity.this,
					ScheduleLeaderOneActivity.class, "userId",
					mModel.getUserId(), "name", mModel.getName());
			}
		});
	}

	private void initTitle()
	{
		titleName.setText(R.string.work_schedule_leader);
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.activity_schedule_leader;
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
	public void showData(ArrayList<SimpleUserModel> userModels)
	{
		// The contents are replaced rather than the list itself, because the adapter holds this
		// exact list object.
		mList.clear();
		mList.addAll(userModels);
		// An empty result shows the empty state instead of notifying the adapter.
		if (mList.isEmpty())
		{
			mController.showEmpty(getString(R.string.loading_empty), null);
		}
		else
		{
			if (mNameAdapter != null)
			{
				mNameAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showLeaderData(ArrayList<ScheduleLeaderModel> userModels)
	{

	}

	@Override
	public void showLeaderName(SimpleUserModel name)
	{

	}

}
