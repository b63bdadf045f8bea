/*
 * Builds and drives the annotation toolbar. The constructor inflates an AnnotateContainer and
 * wires up its panel, item row, "more" button and two popups. show() hands the content area to the
 * SDK's getWbModule() module and fills the toolbar with item views from getAntToolbarModule().
 * hide() reverses this: it dismisses the popups, detaches the content and removes the item views,
 * so show and hide are meant to alternate. Item clicks and status ids from the SDK come back
 * through ToolbarItemClickHandler, which opens popups, starts ConfDataBrowserActivity, moves the
 * panel and toggles toolbarEnabled. Picks in the colour menu write stroke colour or width back to
 * the same provider.
 */
package com.dorraria.ant;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.activity.ConfDataBrowserActivity;
import com.dorraria.ant.panel.BounceInterpolator;
import com.dorraria.ant.panel.EasingType;
import com.dorraria.ant.panel.Panel;
import com.dorraria.ant.panel.PanelContent;
import com.tb.resource.ResourceIds;
import renmelio.facade.SdkManager;
import renmelio.conf.callback.ViewCallback;
import renmelio.conf.view.ListProvider;

/**
 * 批注工具栏
 */
public class AnnotateToolbar implements View.OnClickListener, Panel.OnPanelListener {
	private MoreMenuPopup moreMenu = null;
	private ColorMenuPopup colorMenu = null;

	private FrameLayout container = null;
	private Panel panel = null;
	private PanelContent panelContent = null;
	private ViewGroup annotateContent = null;
	private ViewGroup itemsContent = null;
	private Context context = null;
	/**
	 * Starts false and changes only through onToolbarStatus. While it is false, taps and scrolls
	 * on the panel content produce the disabled tip.
	 */
	private boolean toolbarEnabled = false;
	private ToolbarListener listener = null;
	private View moreButton = null;

	public AnnotateToolbar(Context context) {
		this.context = context;
		init();
	}

	public void setListener(ToolbarListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		attachContent();
		setupItems();
	}
	
	/**
	 * Popups go first, so none stays anchored to item views that clearItems is about to remove.
	 */
	public void hide() {
		dismissPopups();
		detachContent();
		clearItems();
	}
	
	public void dismissPopups() {
		hideMoreMenu();
		hideColorMenu();
	}
	
	public View getView() {
		return container;
	}
	
	private void attachContent() {
		SdkManager.getInstance().getWbModule().attach(annotateContent);
	}
	
	private void detachContent() {
		// Views left from the last attach are removed before the module is given null.
		annotateContent.removeAllViews();
		SdkManager.getInstance().getWbModule().attach(null);
	}

	/**
	 * The click callback has to be registered before the item views are arranged, and the colour
	 * swatches read their colours from the same provider, so calling show() before init() would
	 * fail.
	 */
	private void setupItems() {
		ListProvider provider = SdkManager.getInstance().getAntToolbarModule();
		provider.setViewCallback(new ToolbarItemClickHandler());
		arrangeItems();

		// Each swatch index here matches the stroke colour index that applyToolSetting sends back
		// for that colour; changing one side means changing the other.
		this.colorMenu.setBlackColor(provider.getStrokeColor(3));
		this.colorMenu.setBlueDarkColor(provider.getStrokeColor(2));
		this.colorMenu.setGreenDarkColor(provider.getStrokeColor(5));
		this.colorMenu.setYellowColor(provider.getStrokeColor(4));
		this.colorMenu.setRedColor(provider.getStrokeColor(1));
		showAnnotatePanel();
	}
	
	private void clearItems() {
		ListProvider provider = SdkManager.getInstance().getAntToolbarModule();
		provider.setViewCallback(null);
		clearItemViews();
		hideAnnotatePanel();
	}

	/**
	 * The loop sorts the provider's views by id, whatever order the provider returns them in. Pen,
	 * pen settings, rubber and document browsing get weighted layout params. Any id not listed is
	 * skipped, and an item the provider does not return is simply left out of the row.
	 */
	private void arrangeItems() {
		ListProvider provider = SdkManager.getInstance().getAntToolbarModule();
		TextView penset = null;
		TextView pen = null;
		TextView rubber = null;
		TextView browseDoc = null;
		// 箭头和清屏放入"更多"菜单，其余按固定顺序加入工具栏
		for (TextView v : provider.getItemViews(31)) {
			if (v.getId() == ResourceIds.Id.tb_item_id_pen) {
				applyItemLayout(v);
				pen = v;
				continue;
			}
			if (v.getId() == ResourceIds.Id.tb_item_id_penset) {
				applyItemLayout(v);
				penset = v;
				continue;
			}
			if (v.getId() == ResourceIds.Id.tb_item_id_rubber) {
				applyItemLayout(v);
				rubber = v;
				continue;
			}
			if (v.getId() == ResourceIds.Id.tb_item_id_arrow) {
				moreMenu.addToIndicate(v);
				continue;
			}
			if (v.getId() == ResourceIds.Id.tb_item_id_clear_screen) {
				moreMenu.addToCleanScreen(v);
				continue;
			}
			if (v.getId() == ResourceIds.Id.tb_item_id_browse_doc) {
				applyItemLayout(v);
				browseDoc = v;
				continue;
			}
		}

		if (browseDoc != null)
			itemsContent.addView(browseDoc);
		if (pen != null)
			itemsContent.addView(pen);
		if (penset != null)
			itemsContent.addView(penset);
		if (rubber != null)
			itemsContent.addView(rubber);
	}

	private void clearItemViews() {
		// Both the toolbar row and the more-menu containers are emptied, so the next arrangeItems
		// starts from empty parents.
		itemsContent.removeAllViews();
		moreMenu.clearContainers();
	}
	
	private void init() {
		container = new AnnotateContainer(context);
		container.setId(ResourceIds.Id.TB_ANNOTATE_VIEW_ID);
		panel = (Panel) container.findViewById(ResourceIds.Id.annotate_panel);
		panel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		panel.setOnPanelListener(this);

		panelContent = (PanelContent) container
				.findViewById(ResourceIds.Id.panelContent);
		annotateContent = (ViewGroup) container
				.findViewById(ResourceIds.Id.annotate_content);
		itemsContent = (ViewGroup) container
				.findViewById(ResourceIds.Id.itemsContent);
		moreButton = container.findViewById(ResourceIds.Id.annotate_bar_more);
		moreButton.setOnClickListener(this);
		initColorMenu(context);
		initMoreMenu(context);

		// 工具栏不可用时，手势操作给出提示
		panelContent
				.setGestureCallback(new PanelContent.GestureCallback() {
					// Both callbacks return true whether or not the toolbar is enabled. The tip
					// appears only when a listener has been set.
					@Override
					public boolean onSingleTap(MotionEvent event,
							View contentViewWithoutTransformed) {
						if (!toolbarEnabled && null != listener) {
							listener.showMsgTips(ResourceIds.Strings.toast_ant_toolbar_disable);
						}
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent event,
							View contentViewWithoutTransformed) {
						if (!toolbarEnabled && null != listener) {
							listener.showMsgTips(ResourceIds.Strings.toast_ant_toolbar_disable);
						}
						return true;
					}
				});
	}

	@Override
	public void onClick(View paramView) {
		// The colour popup is closed before the more popup is toggled, so this click never leaves
		// both showing.
		if (paramView.getId() == ResourceIds.Id.annotate_bar_more) {
			this.hideColorMenu();
			toggleMoreMenu(paramView);
		}
	}

	public void initColorMenu(Context context) {
		colorMenu = new ColorMenuPopup(context, 0);
		colorMenu.setListener(new ColorMenuPopup.ColorPickListener() {
			@Override
			public void onColorPicked(ColorMenuPopup menu, View view) {
				// The picked view's id decides what is applied. The colour menu then closes after
				// either a colour or a line style is picked.
				applyToolSetting(view);
				hideColorMenu();
			}
		});
	}

	private void initMoreMenu(Context context) {
		moreMenu = new MoreMenuPopup(context, 0);
	}

	private void toggleColorMenu(View anchor) {
		if (colorMenu.isShowing())
			colorMenu.dismiss();
		else
			colorMenu.show(anchor);
	}

	private void hideColorMenu() {
		if ((this.colorMenu != null) && (this.colorMenu.isShowing()))
			this.colorMenu.dismiss();
	}

	private void toggleMoreMenu(View anchor) {
		if (moreMenu.isShowing())
			moreMenu.dismiss();
		else
			moreMenu.show(anchor);
	}

	private void hideMoreMenu() {
		if ((this.moreMenu != null) && (this.moreMenu.isShowing()))
			this.moreMenu.dismiss();
	}

	/**
	 * Colour views map to stroke colour indexes 1 to 5, and line style views map to stroke widths 1
	 * and 2. Other ids are ignored.
	 */
	private void applyToolSetting(View anchor) {
		ListProvider list = SdkManager.getInstance().getAntToolbarModule();
		if (anchor.getId() == ResourceIds.Id.toolbar_view_color_red) {
			list.setStrokeColor(1);
		} else if (anchor.getId() == ResourceIds.Id.toolbar_view_color_blue_dark) {
			list.setStrokeColor(2);
		} else if (anchor.getId() == ResourceIds.Id.toolbar_view_color_black) {
			list.setStrokeColor(3);
		} else if (anchor.getId() == ResourceIds.Id.toolbar_view_color_yellow) {
			list.setStrokeColor(4);
		} else if (anchor.getId() == ResourceIds.Id.toolbar_view_color_green_dark) {
			list.setStrokeColor(5);
		} else if (anchor.getId() == ResourceIds.Id.toolbar_ll_line_style_one) {
			list.setStrokeWidth(1);
		} else if (anchor.getId() == ResourceIds.Id.toolbar_ll_line_style_two) {
			list.setStrokeWidth(2);
		}
	}

	/**
	 * Weight 1.0 with wrap_content lets items share the row's spare width equally when the parent
	 * is a LinearLayout. The panel inner padding dimension, truncated to whole pixels, becomes the
	 * left and right margin; top and bottom stay zero.
	 */
	private void applyItemLayout(TextView v) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		int topMargin = (int) context
				.getResources()
				.getDimension(
						ResourceIds.Dimen.tb_conf_main_activity_panel_inner_padding);
		param.setMargins(topMargin, 0, topMargin, 0);
		v.setLayoutParams(param);
	}

	/**
	 * INVISIBLE rather than GONE keeps the panel's space in the layout. Both helpers change
	 * visibility only when it differs from the target.
	 */
	private void hideAnnotatePanel() {
		if (this.panel.getVisibility() == View.VISIBLE) {
			this.panel.setVisibility(View.INVISIBLE);
		}
	}

	private void showAnnotatePanel() {
		if (this.panel.getVisibility() != View.VISIBLE) {
			this.panel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPanelClosed(Panel panel) {
		dismissPopups();
	}

	@Override
	public void onPanelOpened(Panel panel) {

	}

	private class ToolbarItemClickHandler implements ViewCallback {
		@Override
		public void onViewClicked(View anchor) {
			int viewId = anchor.getId();
			if (viewId == ResourceIds.Id.tb_item_id_pen) {
				dismissPopups();
			} else if (viewId == ResourceIds.Id.tb_item_id_penset) {
				hideMoreMenu();
				toggleColorMenu(anchor);
			} else if (viewId == ResourceIds.Id.tb_item_id_rubber) {
				dismissPopups();
			} else if (viewId == ResourceIds.Id.tb_item_id_arrow) {
				dismissPopups();
			} else if (viewId == ResourceIds.Id.tb_item_id_clear_screen) {
				dismissPopups();
			} else if (viewId == ResourceIds.Id.tb_item_id_browse_doc) {
				dismissPopups();
				Intent intent = new Intent(context, ConfDataBrowserActivity.class);
				context.startActivity(intent);
			}
		}

		@Override
		public void onToolbarStatus(int id) {
			dismissPopups();

			if (AntToolbarStatusConfig.isNeedPull(id)) {
				// The panel opens or closes only while it is shown.
				if ((AnnotateToolbar.this.panel.getVisibility() == View.VISIBLE)
						&& (!AnnotateToolbar.this.panel.isOpen()))
					AnnotateToolbar.this.panel.setOpen(true, false);
			}
			if (AntToolbarStatusConfig.isNeedPush(id)) {
				if ((AnnotateToolbar.this.panel.getVisibility() == View.VISIBLE)
						&& (AnnotateToolbar.this.panel.isOpen())) {
					AnnotateToolbar.this.panel.setOpen(false, false);
				}
			}
			if (AntToolbarStatusConfig.isNeedShow(id)) {
				AnnotateToolbar.this.showAnnotatePanel();
			}
			if (AntToolbarStatusConfig.isNeedHide(id)) {
				AnnotateToolbar.this.hideAnnotatePanel();
			}
			if (AntToolbarStatusConfig.isEnable(id)) {
				AnnotateToolbar.this.toolbarEnabled = true;
				AnnotateToolbar.this.moreButton.setEnabled(true);
			}
			if (AntToolbarStatusConfig.isDisable(id)) {
				AnnotateToolbar.this.toolbarEnabled = false;
				AnnotateToolbar.this.moreButton.setEnabled(false);
			}
		}
	}
	
	public interface ToolbarListener {
		public void showMsgTips(int msgResId);
	}
}
