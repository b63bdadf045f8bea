/*
 * Shows a full-screen, title-less guide that keeps the screen on and closes with a fade on the
 * first touch.
 */
package com.dorraria.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tb.resource.ResourceIds;

/**
 * 与会者指引界面
 */
public class UserlistGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A missing extra defaults to 0, which equals SCREEN_ORIENTATION_LANDSCAPE, so the guide
		// opens in landscape.
		if (getIntent().getIntExtra("Activity_Orientation", 0) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceIds.Layout.tb_user_list_guide_activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch, down or up, finishes the guide.
		this.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		return true;

	}
}
