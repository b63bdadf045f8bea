/*
 * Shows the new-employee onboarding screen: its layout and a title set from a string resource,
 * with no other logic.
 */
package com.zenvobex.wzproject.work.ui.activity;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;

/**
 * 新人入职
 */

public class NewUserActivity extends BaseActivity {


	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewAndEvents() {
		initTolbar();
	}

	
	private void initTolbar() {
		titleName.setText(R.string.work_new_user);
	}
	
	
	@Override
	public int getLayoutResource() {
		return R.layout.activity_work_new_user;
	}
}
