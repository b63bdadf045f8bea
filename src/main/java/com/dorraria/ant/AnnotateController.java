/*
 * Builds and drives an annotation layer over a whiteboard: a container view holding a slide-out
 * panel of drawing-tool buttons, plus two popups, one for stroke colour and width and one for
 * extra items. showAnnotate attaches the SDK whiteboard view to the container and fills the panel
 * with items the SDK creates, and destroyRes undoes both. Taps on those items and toolbar status
 * changes come back through an SDK listener. That listener opens, closes, shows or hides the panel
 * and sets mbToolbarEnable, the flag that decides whether taps on the panel show a "disabled" tip.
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

import com.tb.confmodulelibs.R;
import com.dorraria.activity.ConfDataBrowserActivity;
import com.dorraria.ant.panel.BounceInterpolator;
import com.dorraria.ant.panel.EasingType;
import com.dorraria.ant.panel.Panel;
import com.dorraria.ant.panel.PanelContent;

import java.util.List;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBUIAntToolbarModuleKit;
import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

/**
 * Listens for the panel closing and for clicks on the "more" button; the constructor does all view
 * lookup, so getAnnotateContainer can be added to a layout right after construction.
 */
public class AnnotateController implements Panel.OnPanelListener, View.OnClickListener {

	/**
	 * Callback the host supplies to show a short message; the argument is a string resource id,
	 * such as the "toolbar disabled" text sent from the panel's gesture callback.
	 */
	public interface IAntMsgTips {
		public void IAntMsgTips_show_msg_tips(final int message);
	}
	/**
	 * Popup holding the arrow and clear-screen items, toggled by the "more" button; created in the
	 * constructor and emptied, not replaced, by destroyAntToolbarItems.
	 */
	private ToolBarsMoreWnd mpopCleanScreen = null;
	/**
	 * Popup for stroke colour and width, toggled by the pen-settings item; its choices are applied
	 * through _setColor.
	 */
	private ToolbarsConfColorWnd mpopWndColor = null;
	private FrameLayout mAnnotateContainer = null;
	private Panel mAnnotatePanel = null;
	private PanelContent mPanelContent = null;
	/**
	 * Parent the SDK whiteboard view is attached to in showWhiteboard and cleared from in
	 * removeWhiteboard.
	 */
	private ViewGroup mAnnotateContent = null;
	/**
	 * Row that receives the browse-document, pen, pen-settings and rubber items, in that order.
	 */
	private ViewGroup mItemsContent = null;
	private Context mContext = null;
	/**
	 * Starts false, so taps on the panel show the disabled tip until a status callback carrying
	 * the enable bit sets it.
	 */
	private boolean mbToolbarEnable = false;
	private IAntMsgTips mIAntMsgTips = null;
	private View mItemMore = null;
	
	public AnnotateController(Context context)
	{
		mContext = context;
		
		// The lookups below search inside this container, so each id must exist in it;
		// findViewById returns null otherwise and the calls that follow would throw
		// NullPointerException.
		mAnnotateContainer = new AnnotateContainer(mContext);
		mAnnotateContainer.setId(R.id.TB_ANNOTATE_VIEW_ID);
		
		mAnnotatePanel = (Panel) mAnnotateContainer.findViewById(R.id.annotate_panel);
		mAnnotatePanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		mAnnotatePanel.setOnPanelListener(this);
		
		mPanelContent = (PanelContent)mAnnotateContainer.findViewById(R.id.panelContent);
		mAnnotateContent = (ViewGroup) mAnnotateContainer.findViewById(R.id.annotate_content);
		mItemsContent = (ViewGroup) mAnnotateContainer.findViewById(R.id.itemsContent);
		mItemMore = mAnnotateContainer.findViewById(R.id.annotate_bar_more);
		mItemMore.setOnClickListener(this);
		
		// Both popups are created here, before any item or status callback can reach
		// showColorPopwnd or showCleanWnd, which use them without a null check.
		setColorPopwnd(mContext);
		setCleanScreenWnd(mContext);
		
		// Both gestures return true, consuming the tap whether or not the toolbar is enabled; a
		// message appears only when the toolbar is disabled and a tip callback has been set.
		mPanelContent.setGestureCallback(new PanelContent.GestureCallback() {
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e, View v) {
				if(!mbToolbarEnable)
				{
					if(mIAntMsgTips != null)
					{
						mIAntMsgTips.IAntMsgTips_show_msg_tips(R.string.toast_ant_toolbar_disable);
					}
				}
				return true;
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent e, View v) {
				if(!mbToolbarEnable)
				{
					if(mIAntMsgTips != null)
					{
						mIAntMsgTips.IAntMsgTips_show_msg_tips(R.string.toast_ant_toolbar_disable);
					}
				}
				return true;
			}
		});
	}
	
	@Override
	public void onPanelClosed(Panel panel) {
		// Closing the panel also closes whichever popup is showing, so no popup stays open over a
		// collapsed panel.
		dismissPopWnd();
	}

	@Override
	public void onPanelOpened(Panel panel) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Closes the colour popup first so at most one popup shows, then toggles the extra-items
		// popup.
		if(id == R.id.annotate_bar_more)
		{
			dismissColorPopwnd();
			showCleanWnd(v);
		}
	}

	public void setIAntMsgTips(IAntMsgTips iAntMsgTips)
	{
		mIAntMsgTips = iAntMsgTips;
	}
	
	/**
	 * Whiteboard first, then the toolbar; initAntToolbar also makes the panel visible.
	 */
	public void showAnnotate()
	{
		showWhiteboard();
		initAntToolbar();
	}
	
	/**
	 * Reverses showAnnotate: popups closed, whiteboard view detached, SDK listener removed, items
	 * cleared and the panel hidden.
	 */
	public void destroyRes()
	{
		dismissPopWnd();
		removeWhiteboard();
		destroyAntToolbar();
	}
	
	/**
	 * Callable at any time, since both helpers check that their popup exists and is showing before
	 * dismissing it.
	 */
	public void dismissPopWnd()
	{
		dismissCleanWnd();
		dismissColorPopwnd();
	}
	
	public View getAnnotateContainer()
	{
		return mAnnotateContainer;
	}
	
	/**
	 * 显示白板
	 */
	private void showWhiteboard() {
		RENMELIO.getInstance().getWBUIModuleKit().setWhiteBoardViewParentView(mAnnotateContent);
	}
	
	/**
	 * 移除白板
	 */
	private void removeWhiteboard()
	{
		mAnnotateContent.removeAllViews();
		// removeAllViews detaches the whiteboard view from the container first, then the SDK is
		// told it has no parent.
		RENMELIO.getInstance().getWBUIModuleKit().setWhiteBoardViewParentView(null);
	}
	
	/**
	 * 初始化画笔工具
	 */
	private void initAntToolbar()
	{
		ITBUIAntToolbarModuleKit antToolbarModuleKit = RENMELIO.getInstance().getAntToolbarModuleKit();
		// Registers the click and status listener; destroyAntToolbar replaces it with null.
		antToolbarModuleKit.setAntToolbarModuleKitListener(new AntToolbarModuleKitListener());
		
		createAntToolbarItems();
		
		//画板工具相关颜色界面
		mpopWndColor.setColorBlack(antToolbarModuleKit.getStrokeColor(3));
		// With the line above, copies the SDK colour for each index into the popup: 3 black, 2
		// blue, 5 green, 4 yellow, 1 red. _setColor sends back the same indices through
		// setStrokeColor, so the two mappings must change together.
		mpopWndColor.setColorBlue(antToolbarModuleKit.getStrokeColor(2));
		mpopWndColor.setColorGreen(antToolbarModuleKit.getStrokeColor(5));
		mpopWndColor.setColorYellow(antToolbarModuleKit.getStrokeColor(4));
		mpopWndColor.setColorRed(antToolbarModuleKit.getStrokeColor(1));
		
		_showPanel();
	}
	
	/**
	 * 销毁画笔工具
	 */
	private void destroyAntToolbar()
	{
		RENMELIO.getInstance().getAntToolbarModuleKit().setAntToolbarModuleKitListener(null);
		destroyAntToolbarItems();
		_hidePanel();
	}
	
	/**
	 * 创建画笔栏上的图标
	 */
	private void createAntToolbarItems() {
		// The flag is passed unchanged to createItems; the loop below sorts whatever items it
		// returns by id.
		final int FLAG_CREATE_ALL_TOOLBAR = 31;
		
		final List<TextView> itemList = RENMELIO.getInstance().getAntToolbarModuleKit().createItems(FLAG_CREATE_ALL_TOOLBAR);
		
		//按图标顺序排列添加
		TextView itemPen = null;
		TextView itemPenset = null;
		TextView itemRubber = null;
		TextView itemBrowseDoc = null;
		
		//支持多个toolbar, 根据需要添加对应栏的按钮
		for (TextView item : itemList) {
			if(item.getId() == R.id.tb_item_id_pen)
			{
				_setToolBarItemLayoutParams(item);
				itemPen = item;
			}
			else if(item.getId() == R.id.tb_item_id_penset)
			{
				_setToolBarItemLayoutParams(item);
				itemPenset = item;
			}
			else if(item.getId() == R.id.tb_item_id_rubber)
			{
				_setToolBarItemLayoutParams(item);
				itemRubber = item;
			}
			else if(item.getId() == R.id.tb_item_id_arrow)
			{
				mpopCleanScreen.addItemIndicate(item);
			}
			else if(item.getId() == R.id.tb_item_id_clear_screen)
			{
				mpopCleanScreen.addItemClearScreen(item);
			}
			else if(item.getId() == R.id.tb_item_id_browse_doc)
			{
				_setToolBarItemLayoutParams(item);
				itemBrowseDoc = item;
			}
		}
		
		//按图标顺序排列添加
		if(itemBrowseDoc != null)
		{
			// Added after the loop so the row order is always browse-document, pen, pen-settings,
			// rubber, whatever order createItems returned; a missing item is skipped and the rest
			// close up.
			mItemsContent.addView(itemBrowseDoc);
		}
		if(itemPen != null)
		{
			mItemsContent.addView(itemPen);
		}
		if(itemPenset != null)
		{
			mItemsContent.addView(itemPenset);
		}
		if(itemRubber != null)
		{
			mItemsContent.addView(itemRubber);
		}
	}
	
	/**
	 * 销毁画笔栏上的图标
	 */
	private void destroyAntToolbarItems()
	{
		// Empties both the row and the extra-items popup, so a later createAntToolbarItems starts
		// from empty containers.
		mItemsContent.removeAllViews();
		mpopCleanScreen.clearRes();
	}
	
    private void setColorPopwnd(Context context) {
    	mpopWndColor = new ToolbarsConfColorWnd(context, 0);
		// Every choice goes through _setColor and then closes the popup, even when the view id
		// matches no branch there.
		mpopWndColor.setOnActionItemClickListener(new ToolbarsConfColorWnd.OnActionItemClickListener() {
			@Override
			public void onItemClick(ToolbarsConfColorWnd source, View view) {
				_setColor(view);
				dismissColorPopwnd();
			}
		});
    }
    
    private void setCleanScreenWnd(Context context) {
    	mpopCleanScreen = new ToolBarsMoreWnd(context,0);
    }
    
    /**
     * Toggles: a second tap on the pen-settings item while the popup is open closes it.
     */
    private void showColorPopwnd(View v) {
    	if(mpopWndColor.isShow())
		{
			mpopWndColor.dismiss();
		}
		else
		{
			mpopWndColor.showWnd(v);
		}
	}
	
	private void dismissColorPopwnd()
	{
		if(mpopWndColor !=null && mpopWndColor.isShow())				
		{
			mpopWndColor.dismiss();
		}
	}
	
	private void showCleanWnd(View v)
	{
		if(mpopCleanScreen.isShow())
		{
			mpopCleanScreen.dismiss();
		}
		else
		{
			mpopCleanScreen.showWnd(v);
		}
	}
	
	private void dismissCleanWnd()
	{
		if(mpopCleanScreen !=null && mpopCleanScreen.isShow())				
		{
			mpopCleanScreen.dismiss();
		}
	}
	
	/**
	 * Maps the tapped view's id to one SDK call: the five colour ids to stroke colour 1 to 5, the
	 * two line-style ids to stroke width 1 or 2; any other id changes nothing. For example the
	 * black view sends setStrokeColor(3).
	 */
	private void _setColor(View view)
	{
		ITBUIAntToolbarModuleKit antToolbarModuleKit = RENMELIO.getInstance().getAntToolbarModuleKit();
		if(view.getId() == R.id.toolbar_view_color_red)
    	{
    		antToolbarModuleKit.setStrokeColor(1);
    	}
		else if(view.getId() == R.id.toolbar_view_color_blue_dark)
    	{
			antToolbarModuleKit.setStrokeColor(2);
    	}
		else if(view.getId() == R.id.toolbar_view_color_black)
    	{
			antToolbarModuleKit.setStrokeColor(3);
    	}
		else if(view.getId() == R.id.toolbar_view_color_yellow)
    	{
			antToolbarModuleKit.setStrokeColor(4);
    	}
		else if(view.getId() == R.id.toolbar_view_color_green_dark)
    	{
			antToolbarModuleKit.setStrokeColor(5);
    	}
		else if(view.getId()==R.id.toolbar_ll_line_style_one)
    	{
			antToolbarModuleKit.setStrokeWidth(1);
    	}
    	else if(view.getId()==R.id.toolbar_ll_line_style_two)
    	{
    		antToolbarModuleKit.setStrokeWidth(2);
    	}
    }
	
	private void _setToolBarItemLayoutParams(TextView item) {
		// Weight 1 with wrap_content gives each item an equal share of spare width when the row is
		// a LinearLayout; the dimension is read in pixels and truncated to int for the left and
		// right margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		int padding = (int)mContext.getResources().getDimension(R.dimen.tb_conf_main_activity_panel_inner_padding);
		layoutParams.setMargins(padding, 0, padding, 0);
		item.setLayoutParams(layoutParams);
	}
	
	/**
	 * 隐藏画笔栏
	 */
	private void _hidePanel()
	{
		// INVISIBLE hides the panel but keeps its layout space; the check skips redundant
		// setVisibility calls.
		if(mAnnotatePanel.getVisibility() == View.VISIBLE)
		{
			mAnnotatePanel.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 展示画笔栏
	 */
	private void _showPanel()
	{
		if(mAnnotatePanel.getVisibility() != View.VISIBLE)
		{
			mAnnotatePanel.setVisibility(View.VISIBLE);
		}
	}
	
	// 点击事件消息处理
	private class AntToolbarModuleKitListener implements ITBUIAntToolbarModuleKitListener
	{
		/**
		 * Every item except pen-settings closes both popups; pen-settings closes only the
		 * extra-items popup and toggles the colour popup. Browse-document also starts
		 * ConfDataBrowserActivity from mContext.
		 */
		@Override
		public void ITBUIAntToolbarModuleKitListener_ItemClick(View v) {
			int id = v.getId();
			
			if(id == R.id.tb_item_id_pen)//点击画笔
			{
				AnnotateController.this.dismissPopWnd();
			}
			else if(id == R.id.tb_item_id_penset) //点击画笔设置
			{
				AnnotateController.this.dismissCleanWnd();
				AnnotateController.this.showColorPopwnd(v);
			}
			else if(id == R.id.tb_item_id_rubber)//点击橡皮
			{
				AnnotateController.this.dismissPopWnd();
			}
			else if(id == R.id.tb_item_id_arrow)//点击箭头
			{
				AnnotateController.this.dismissPopWnd();
			}
			else if(id == R.id.tb_item_id_clear_screen)//清屏
			{
				AnnotateController.this.dismissPopWnd();
			}
			else if(id == R.id.tb_item_id_browse_doc)//浏览文档
			{
				AnnotateController.this.dismissPopWnd();
				
				Intent intent = new Intent(AnnotateController.this.mContext, ConfDataBrowserActivity.class);
				AnnotateController.this.mContext.startActivity(intent);
			}
		}
		
		//画笔工具状态，antToolBarStatus为状态标识,可多个标识位组合使用
		@Override
		public void ITBUIAntToolbarModuleKitListener_ToolbarStatus(int antToolBarStatus) {
			
			// Popups close on every status change. Bits are tested in a fixed order: pull and
			// push, then show and hide, then enable and disable. Pull and push act only on a panel
			// already visible, so 5 (show plus pull) on a hidden panel shows it but leaves it
			// closed. If both enable and disable are set, disable wins because it runs last: 0x30
			// leaves mbToolbarEnable false.
			AnnotateController.this.dismissPopWnd();
			
			if(AntToolbarStatusConfig.isNeedPull(antToolBarStatus))
			{
				if(AnnotateController.this.mAnnotatePanel.getVisibility() == View.VISIBLE 
						&& !AnnotateController.this.mAnnotatePanel.isOpen())
				{
					AnnotateController.this.mAnnotatePanel.setOpen(true,false);
				}
			}
			
			if(AntToolbarStatusConfig.isNeedPush(antToolBarStatus))
			{
				if(AnnotateController.this.mAnnotatePanel.getVisibility() == View.VISIBLE 
						&& AnnotateController.this.mAnnotatePanel.isOpen())
				{
					AnnotateController.this.mAnnotatePanel.setOpen(false,false);
				}
			}
			
			if(AntToolbarStatusConfig.isNeedShow(antToolBarStatus))
			{
				_showPanel();
			}
			// With show and hide both set, hide runs last and the panel ends invisible.
			if(AntToolbarStatusConfig.isNeedHide(antToolBarStatus))
			{
				_hidePanel();
			}
			
			if(AntToolbarStatusConfig.isEnable(antToolBarStatus))//start
			{
				AnnotateController.this.mbToolbarEnable = true;
				// The "more" button follows the enable state, so its popup cannot be opened by
				// click while the toolbar is disabled.
				AnnotateController.this.mItemMore.setEnabled(true);
			}
			
			if(AntToolbarStatusConfig.isDisable(antToolBarStatus))//exit
			{
				AnnotateController.this.mbToolbarEnable = false;
				AnnotateController.this.mItemMore.setEnabled(false);
			}
		}
	}
}
