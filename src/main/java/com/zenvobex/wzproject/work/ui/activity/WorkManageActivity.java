/*
 * Lets the user split the current user's work icons between a shown list and a hidden list, then
 * saves the changes. initTitle reads userId first, initView finds both list views, and initData
 * then loads each list by its flag and attaches the adapters, so this call order is required.
 * Clicking an icon flips its flag, moves it to the other list and records it in an update list.
 * The confirm button writes both update lists, posts a ColumnModel named "update" on the default
 * EventBus and closes the screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.base.db.WorkIconMangeDaoOpe;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.widget.NoScrollListView;
import com.zenvobex.wzproject.work.adapter.ShowAdapter;
import com.zenvobex.wzproject.work.adapter.ShowNoAdapter;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.IconModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WorkManageActivity extends BaseActivity {
	private NoScrollListView mShowListView, mShowNoListView;
	private ShowAdapter mShowAdapter;
	private ShowNoAdapter mShowNoAdapter;

	/**
	 * Working copies of the icons the two list views show; each adapter is built on one of them.
	 */
	private ArrayList<IconModel> mShowList = new ArrayList<>();
	private ArrayList<IconModel> mShowNoList = new ArrayList<>();

	/**
	 * Icons moved out of the shown list and out of the hidden list. An icon moved there and back
	 * sits in both, as the same object, so each write sees its latest flag.
	 */
	private ArrayList<IconModel> mUpdateList = new ArrayList<>();
	private ArrayList<IconModel> mUpdateNoList = new ArrayList<>();

	/**
	 * Flag values passed to the query and set on a moved icon; 0 puts an icon in the shown list, 1
	 * in the hidden list.
	 */
	private int showFlag = 0;//显示
	private int showNoFlag = 1;//不显示

	private String userId = "";

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_work_manage;
	}

	@Override
	protected void initViewAndEvents() {
		initTitle();
		initView();
		initData();

	}

	private void initData() {
		// Clears pending moves so only changes made on this screen reach the confirm handler.
		mUpdateList.clear();
		mUpdateNoList.clear();
		mShowList.clear();
		mShowList.addAll(WorkIconMangeDaoOpe.queryForList(this, showFlag, userId));

		mShowNoList.clear();
		mShowNoList.addAll(WorkIconMangeDaoOpe.queryForList(this, showNoFlag, userId));

		mShowAdapter = new ShowAdapter(this, mShowList);
		mShowListView.setAdapter(mShowAdapter);

		mShowNoAdapter = new ShowNoAdapter(this, mShowNoList);
		mShowNoListView.setAdapter(mShowNoAdapter);

		mShowAdapter.setOnImageClickLister(new ShowAdapter.OnImageClickLister() {
			@Override
			public void onImageClick(int index) {
				IconModel model = mShowList.get(index);
				model.setFlag(showNoFlag);
				mUpdateList.add(model);

				// The icon is copied to the other list before remove(index), since after the
				// removal that index points at the next icon.
				mShowNoList.add(mShowList.get(index));
				mShowList.remove(index);
				// Both adapters are refreshed because a move changes both lists.
				mShowAdapter.notifyDataSetChanged();
				mShowNoAdapter.notifyDataSetChanged();

			}
		});
		mShowNoAdapter.setOnImageClickLister(new ShowNoAdapter.OnImageClickLister() {
			@Override
			public void onImageClick(int index) {
				IconModel model = mShowNoList.get(index);
				model.setFlag(showFlag);
				mUpdateNoList.add(model);

				mShowList.add(mShowNoList.get(index));
				mShowNoList.remove(index);
				mShowAdapter.notifyDataSetChanged();
				mShowNoAdapter.notifyDataSetChanged();

			}
		});
	}

	private void initTitle() {
		userId = SharedpreUtil.getUserId(this);
		titleName.setText("工作管理");
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setText(getString(R.string.sure));
		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists are written before the event is posted, so any subscriber that
				// reloads on "update" sees the new flags.
				WorkIconMangeDaoOpe.updateData(WorkManageActivity.this, mUpdateList);
				WorkIconMangeDaoOpe.updateData(WorkManageActivity.this, mUpdateNoList);

				ColumnModel model = new ColumnModel();
				model.setName("update");
				EventBus.getDefault().post(model);
				finish();
			}
		});
	}

	private void initView() {
		mShowListView = (NoScrollListView) findViewById(R.id.show_list);
		mShowNoListView = (NoScrollListView) findViewById(R.id.show_no_list);
	}
}
