/*
 * A popup holding five colour swatches and two line-style entries. Each click is passed as the
 * clicked view to a ColorPickListener, which reads its id. The owner sets the swatch background
 * colours after initViews has found the views, and onShow places the popup beside its anchor.
 */
package com.dorraria.ant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tb.resource.ResourceIds;
import tb.base.utils.DensityUtil;
import renmelio.base.ui.BasePopupWindow;

/**
 * 颜色菜单弹出界面
 */
public class ColorMenuPopup extends BasePopupWindow implements View.OnClickListener {
	private ColorPickListener listener;
	private int mode;

	private ImageView blackView = null;
	private ImageView blueDarkView = null;
	private ImageView greenDarkView = null;
	private ImageView yellowView = null;
	private ImageView redView = null;

	public ColorMenuPopup(Context context, int mode) {
		super(context);
		this.mode = mode;
		// Only mode 0 loads a layout, and 0 is the mode the toolbar passes.
		if (this.mode == 0)
			this.setContentViewById(ResourceIds.Layout.popwnd_color_horizontal);
	}

	@Override
	public void onShow(View anchor) {
		// Offsets are measured from the anchor's bottom-left corner. With content 200x100 px,
		// anchor left 40, anchor height 48 and padding 30 px (15dp at density 2), x is -200-40-30
		// = -270 and y is -50-48 = -98. That puts the popup's vertical middle level with the
		// anchor's top edge.
		int padding = DensityUtil.dip2px(context, 15.0F);
		int xoffset = -getContentWidth() - anchor.getLeft() - padding;
		int yoffset = -getContentHeight() / 2 - anchor.getHeight();
		popupWindow.showAsDropDown(anchor, xoffset, yoffset);
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void initViews(View v) {
		v.findViewById(ResourceIds.Id.toolbar_ll_line_style_one)
				.setOnClickListener(this);
		v.findViewById(ResourceIds.Id.toolbar_ll_line_style_two)
				.setOnClickListener(this);
		blackView = (ImageView) v.findViewById(ResourceIds.Id.toolbar_view_color_black);
		blueDarkView = (ImageView) v
				.findViewById(ResourceIds.Id.toolbar_view_color_blue_dark);
		greenDarkView = (ImageView) v
				.findViewById(ResourceIds.Id.toolbar_view_color_green_dark);
		yellowView = (ImageView) v.findViewById(ResourceIds.Id.toolbar_view_color_yellow);
		redView = (ImageView) v.findViewById(ResourceIds.Id.toolbar_view_color_red);

		blackView.setOnClickListener(this);
		blueDarkView.setOnClickListener(this);
		greenDarkView.setOnClickListener(this);
		yellowView.setOnClickListener(this);
		redView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onColorPicked(this, v);
	}

	public void setListener(ColorPickListener l) {
		this.listener = l;
	}

	public interface ColorPickListener {
		public void onColorPicked(ColorMenuPopup menu, View view);
	}

	/**
	 * Each setter needs initViews to have found its view first, since the fields start as null.
	 */
	public void setBlackColor(int color) {
		blackView.setBackgroundColor(color);
	}

	public void setBlueDarkColor(int color) {
		blueDarkView.setBackgroundColor(color);
	}

	public void setGreenDarkColor(int color) {
		greenDarkView.setBackgroundColor(color);
	}

	public void setYellowColor(int color) {
		yellowView.setBackgroundColor(color);
	}

	public void setRedColor(int color) {
		redView.setBackgroundColor(color);
	}
}
