package com.dorraria.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tb.confmodulelibs.R;

import renmelio.base.ui.BasePopupWindows;

/**
 * A popup notification whose text falls back to the network-check string when no text is given.
 */
public class NetworkNoticePopup extends BasePopupWindows implements PopupWindow.OnDismissListener {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int mOrientation;
    private String mszTextShow;
    public NetworkNoticePopup(android.content.Context context) {
        // An empty text makes onViewCreate show the default network-check string.
        this(context, VERTICAL, "");
        
    }
    
    public NetworkNoticePopup(android.content.Context context, int rId) {
        this(context, VERTICAL, context.getString(rId));

    }
    public NetworkNoticePopup(android.content.Context context, int orientation, String szText) {
        super(context);
        mOrientation = orientation;
        // Setting the view as not touchable is kept ahead of setContentView.
        setViewTouchable(false);
        mszTextShow  = szText;
        setContentView(R.layout.tb_popwnd_conf_net_check);
    }
    
    @Override
    public void onShow(View anchor) {
         // A y offset of minus the anchor's height moves the popup up so it lies over the anchor
         // instead of below it. For example, a 48 px anchor gives a -48 offset.
         mwndPop.showAsDropDown(anchor, 0, -anchor.getHeight());
    }
    
    @Override
    public void onViewCreate(View view) {
        TextView tvToast = (TextView)view.findViewById(R.id.popwnd_check_net_tv_msg);
        // Both null and "" fall back to the default string.
        if(TextUtils.isEmpty(mszTextShow)){
        	tvToast.setText(R.string.tv_network_check);
        }else{
        	tvToast.setText(mszTextShow);
        }
       
    }

	/**
	 * Left empty on purpose, so dismissing the popup triggers no extra action.
	 */
	@Override
	public void onDismiss() {
		
	}
    
    
}
