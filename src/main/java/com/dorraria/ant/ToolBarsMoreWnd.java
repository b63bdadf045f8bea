/*
 * Popup window that holds two containers, one for a clear-screen item and one for an indicator
 * item, which callers fill with their own views. The layout is inflated only for the horizontal
 * orientation. onViewCreate looks up both containers, the add methods put views into them, and
 * clearRes empties both before they are refilled.
 */
package com.dorraria.ant;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tb.confmodulelibs.R;

import renmelio.base.ui.BasePopupWindows;

public class ToolBarsMoreWnd extends BasePopupWindows {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL   = 1;
	
	
	private FrameLayout mFlClearScreen = null;
	private FrameLayout mFlIndicate = null;
	
	private int mnOrientation;
	
	public ToolBarsMoreWnd(Context context) {
		this(context, HORIZONTAL);
	}
	public ToolBarsMoreWnd(Context context, int nOrientation) {
		super(context);
		this.mnOrientation = nOrientation;
		// A vertical orientation sets no content view here, so the containers used by the add and
		// clear methods are never looked up for it.
		if (mnOrientation == HORIZONTAL) {
			this.setContentView(R.layout.popwnd_more);
		} 
	}
	@Override
	public void onViewCreate(View popView) {
		mFlClearScreen = (FrameLayout)popView.findViewById(R.id.fl_clean_screen);
		mFlIndicate = (FrameLayout) popView.findViewById(R.id.fl_indicate);
		
	}
	
    @Override
    public void onShow(View v) {
    	// Offsets are measured from the anchor's lower-left corner. With a popup 200 px wide and
    	// an anchor whose left edge is at 50, x is -260. y moves up by the popup's full height.
    	mwndPop.showAsDropDown(v, -this.getPopWidth() - v.getLeft() - 10, -this.getPopHeight());
    }
    @Override
    public void onDismiss() {

    }
    
    /**
     * Requires onViewCreate to have run, otherwise the container is still null; a null view is
     * ignored.
     */
    public void addItemClearScreen(View view){
    	if(view!=null){
    		mFlClearScreen.addView(view);
    	}
    }
    
    public void addItemIndicate(View view){
    	if(view!=null){
    		mFlIndicate.addView(view);
    	}
    }
    
    public void clearRes(){
    	mFlClearScreen.removeAllViews();
    	mFlIndicate.removeAllViews();
    }
}
