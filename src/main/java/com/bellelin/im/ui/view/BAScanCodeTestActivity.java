/*
 * Runs the scan-code login confirmation screen. onCreate reads the guid, scname and password
 * extras from the launching intent, sets up the title bar and both buttons, then registers the
 * broadcast receiver. Login sends the stored values to BAManager.confirmScanLogin, Cancel goes
 * back, and the screen closes with a toast once the autoLogin broadcast arrives. onDestroy removes
 * the receiver.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.util.BAUtil;

/**
 * Screen that completes a scan-code login by handing the values from the launching intent to BAManager
 * autoLogin, then closing once the login broadcast arrives.
 */
public class BAScanCodeTestActivity extends BABaseActivity {
	private Button login;
	private Button cancle;
	/**
	 * Set once in onCreate and sent unchanged on every login tap; getStringExtra gives null for a
	 * missing extra, and that null is passed through as is.
	 */
	String guid;
	String scName;
	String password;
	/**
	 * Guards register() so the receiver is added at most once per instance; unRegister() checks it
	 * before unregistering.
	 */
	private boolean isRegister;

	/**
	 * Closes this screen only for the "com.bellelin.im.autoLogin" action; the filter registered in
	 * register() carries only that action.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.bellelin.im.autoLogin")) {
				BAUtil.showToast(BAScanCodeTestActivity.this, "验证通过");
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guid = getIntent().getStringExtra("guid");
		scName = getIntent().getStringExtra("scname");
		password = getIntent().getStringExtra("password");
		setContentView(R.layout.im_activity_scancodetest);
		initTitleBar(findViewById(R.id.view_scan_code_test));
		titleView.setText(R.string.im_scan_code_login);

		this.login = (Button) findViewById(R.id.bt_scan_code_test_login);
		this.cancle = (Button) findViewById(R.id.bt_scan_code_test_cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reuses the back-press path, so any back handling from the base activity
				// also applies here.
				BAScanCodeTestActivity.this.onBackPressed();
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler never closes the screen; only the receiver's finish() does, so the
				// screen stays up until the autoLogin broadcast arrives.
				BAManager.getInstance().confirmScanLogin(guid,  scName,password);
			}
		});
		// Registered last, after the extras and listeners are set, so a broadcast can only act on
		// a fully built screen.
		register();
	}

	private void register() {
		if (!isRegister) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.bellelin.im.autoLogin");
			this.registerReceiver(receiver, filter);
			isRegister = true;
		}
	}

	private void unRegister() {
		if (isRegister)
			this.unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with register() in onCreate, so the receiver is not left attached after the
		// activity is destroyed.
		unRegister();
	}
}
