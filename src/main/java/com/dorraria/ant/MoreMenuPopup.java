/*
 * A popup with two frame slots that receive the arrow and clear-screen item views from the
 * toolbar. clearContainers empties both slots before the views are added again.
 */
package com.dorraria.ant;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tb.resource.ResourceIds;
import renmelio.base.ui.BasePopupWindow;

/**
 * "更多"菜单弹出界面
 */
public class MoreMenuPopup extends BasePopupWindow {
	private FrameLayout cleanScreenContainer = null;
	private FrameLayout indicateContainer = null;
	private int mode;

	public MoreMenuPopup(Context context, int mode) {
		super(context);
		this.mode = mode;
		if (this.mode == 0)
			this.setContentViewById(ResourceIds.Layout.popwnd_more);
	}

	@Override
	public void onShow(View anchor) {
		// Unlike the colour popup, the 10 px gap is not converted from dp. A y offset of minus the
		// content height, for example -120 for a 120 px popup, puts the popup's bottom edge level
		// with the anchor's bottom.
		int xoffset = -getContentWidth() - anchor.getLeft() - 10;
		int yoffset = -getContentHeight();
		popupWindow.showAsDropDown(anchor, xoffset, yoffset);
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void initViews(View v) {
		this.cleanScreenContainer = ((FrameLayout) v
				.findViewById(ResourceIds.Id.fl_clean_screen));
		this.indicateContainer = ((FrameLayout) v
				.findViewById(ResourceIds.Id.fl_indicate));
	}

	public void addToCleanScreen(View v) {
		if (v != null)
			this.cleanScreenContainer.addView(v);
	}

	public void addToIndicate(View v) {
		if (v != null)
			this.indicateContainer.addView(v);
	}
	
	public void clearContainers() {
		this.cleanScreenContainer.removeAllViews();
		this.indicateContainer.removeAllViews();
	}
}
