package com.dorraria.base;

import android.content.Context;
import android.view.View;

import renmelio.base.ui.BasePopupWindow;
import tb.tbconfsdk.R;

/**
 * The network notice of the meeting screen: a strip over the screen's top that tells the network
 * is poor, shown while the video module reports it.
 */
public class MenuPopup extends BasePopupWindow {

	public MenuPopup(Context context) {
		super(context);
		setTouchable(false);
		setContentViewById(R.layout.tb_popwnd_conf_net_check);
	}

	public void show(View anchor, int width, int height) {
		showSized(anchor, width, height);
	}

	@Override
	public void onShow(View anchor) {
		popupWindow.showAtLocation(anchor, android.view.Gravity.TOP, 0, 0);
	}

	@Override
	public void initViews(View root) {
	}

	@Override
	public void onDismiss() {
	}
}
