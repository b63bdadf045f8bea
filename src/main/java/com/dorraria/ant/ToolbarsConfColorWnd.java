/*
 * Horizontal color and line-style picker shown as a popup next to a toolbar button. onViewCreate
 * registers this window as the click listener for two line-style rows and five color swatches.
 * onClick passes each click, with the clicked view, to a single OnActionItemClickListener, so the
 * caller tells the choice apart by view id. The setColor methods repaint the swatch backgrounds
 * and need onViewCreate to have run first.
 */
package com.dorraria.ant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tb.confmodulelibs.R;

import tb.base.utils.DisplayUtil;

import renmelio.base.ui.BasePopupWindows;

public class ToolbarsConfColorWnd extends BasePopupWindows implements View.OnClickListener {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL   = 1;
	
	
	public interface OnActionItemClickListener {
		public abstract void onItemClick(ToolbarsConfColorWnd parent, View view);
	}
	
	private ImageView mivBlack  = null;
	private ImageView mivBlue   = null;
	private ImageView mivGreen  = null;
	private ImageView mivYellow = null;
	private ImageView mivRed    = null;
	
	private int mnOrientation;
	private OnActionItemClickListener mlistenerItemClick;
	public ToolbarsConfColorWnd(Context context) {
		this(context, HORIZONTAL);
	}
	public ToolbarsConfColorWnd(Context context, int nOrientation) {
		super(context);
		this.mnOrientation = nOrientation;
		// Only the horizontal layout exists; a vertical orientation sets no content view and
		// leaves the swatch fields null.
		if (mnOrientation == HORIZONTAL) {
			this.setContentView(R.layout.popwnd_color_horizontal);
		} 
	}
	@Override
	public void onViewCreate(View popView) {
		popView.findViewById(R.id.toolbar_ll_line_style_one).setOnClickListener(this);
		popView.findViewById(R.id.toolbar_ll_line_style_two).setOnClickListener(this);
		mivBlack  = (ImageView)(popView.findViewById(R.id.toolbar_view_color_black));
		mivBlue   = (ImageView)(popView.findViewById(R.id.toolbar_view_color_blue_dark));
		mivGreen  = (ImageView)(popView.findViewById(R.id.toolbar_view_color_green_dark));
		mivYellow = (ImageView)(popView.findViewById(R.id.toolbar_view_color_yellow));
		mivRed    = (ImageView)(popView.findViewById(R.id.toolbar_view_color_red));
		mivBlack.          setOnClickListener(this);
		mivBlue.           setOnClickListener(this);
		mivGreen.          setOnClickListener(this);
		mivYellow.         setOnClickListener(this);
		mivRed.            setOnClickListener(this);
	}
	
	
    @Override
    public void onShow(View v) {
    	// The 15 dp margin is converted to pixels so the gap from the anchor looks the same across
    	// screen densities.
    	int nMarge = DisplayUtil.dip2px(this.mcontext, 15);
    	// y is measured from the anchor's bottom. Subtracting the anchor height moves it to the
    	// anchor's top, and half the popup height moves it further up: with a popup 300 px tall
    	// and an anchor 80 px tall, y is -230.
    	this.mwndPop.showAsDropDown(v, -this.getPopWidth() - v.getLeft() - nMarge, -this.getPopHeight()/2 - v.getHeight());
    }
    @Override
    public void onDismiss() {

	}

    /**
     * With no listener set, a click is dropped.
     */
    public void onClick(View v) {
		if (this.mlistenerItemClick != null) {
			mlistenerItemClick.onItemClick(this, v);
		}
	}
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mlistenerItemClick = listener;
	}
	
	
	public void setColorBlack(int nColor){
		this.mivBlack.setBackgroundColor(nColor);
	}
	
	public void setColorBlue(int nColor){
		this.mivBlue.setBackgroundColor(nColor);
	}
	public void setColorGreen(int nColor){
		this.mivGreen.setBackgroundColor(nColor);
	}
	public void setColorYellow(int nColor){
		this.mivYellow.setBackgroundColor(nColor);
	}
	public void setColorRed(int nColor){
		this.mivRed.setBackgroundColor(nColor);
	}
	
}
