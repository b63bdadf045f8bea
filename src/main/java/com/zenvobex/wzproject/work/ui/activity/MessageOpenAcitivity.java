/*
 * Shows a three-cell grid menu for information disclosure and opens a separate screen for each
 * cell. initData builds the index list 0 to 2 and hands it, with the parallel icon and title
 * arrays, to WorkAdapter. A tap's grid position picks the target activity in setItemEvent.
 * initView must run before initData because initData sets the adapter on the grid that initView
 * finds.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.ui.activity.WorkTrandActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.WorkAdapter;

import java.util.ArrayList;

/***信息公开管理 首页 **/

public class MessageOpenAcitivity extends BaseActivity {
	private GridView mGridView;
	private WorkAdapter mAdapter;
	private ArrayList<Integer> mList;
	/**
	 * Icons and titles are parallel by index, and both must have one entry per list item.
	 */
	private int[] icon = new int[] { R.drawable.work_message_bbs,// 电子公告
			R.drawable.work_message_trends,// 工作动态
			R.drawable.work_message_progress// 工作进度
	};

	private String[] mTitle = new String[] {   "电子公告", "工作动态",
			"工作进度" };

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewAndEvents() {
		initTolbar();
		initView();
		initData();
	}

	private void initData() {
		mList = new ArrayList<Integer>();
		// This fixed count matches the three icons and three titles, so adding a cell means
		// changing all three.
		for (int i = 0; i < 3; i++) {
			mList.add(i);
		}

		mAdapter = new WorkAdapter(this, mList, icon, mTitle);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setItemEvent(position);
			}
		});

	}

	private void setItemEvent(int position) {
		// Position 0 opens the bulletin, 1 opens work trends and 2 opens work progress; any other
		// position does nothing.
		switch (position) {
		/***电子公告**/
		case 0:
			IntentUtils.switchActivity(this, MessageBBsAvtivity.class);
			break;
		/***工作动态**/
		case 1:
			IntentUtils.switchActivity(this, WorkTrandActivity.class);
			break;
		/***工作进度 **/
		case 2:

			IntentUtils.switchActivity(this, MessageProgressAvtivity.class);

			break;

		default:
			break;
		}

	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.grid);
	}

	private void initTolbar() {
		titleName.setText("信息公开管理");
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_work_attendance;
	}
}
