/*
 * Shows modal dialogs and tracks them by integer id so that at most one dialog per id is on
 * screen. Every show path first calls closeTbDlg for its id, then builds a TbDialog that ignores
 * outside taps and is not cancelable, shows it and records it in a SparseArray. The many overloads
 * resolve resource ids or pass null for unused buttons, and each ends in one of two builders;
 * isDlgShowing and getDialogListCount read the same array.
 */
package com.dorraria.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

import com.tb.confmodulelibs.R;

public class TbDialogMgr {

	/**
	 * 是否重复登录
	 */
	public  final static int DLG_ID_DUPLICATE = 1; 
	/**
	 * 清空历史记录 
	 */
	public final static int DLG_ID_CLEAR_CALLHISTORY =2; 
	/**
	 * net anomalies
	 */
	public final static int DLG_ID_NET_ANORMAL =3; 
	/**
	 * 注册失败
	 */
	public final static int DLG_ID_CALL_RESULT_UNREGIST =4; 
	/**
	 * 服务器未连接
	 */
	public final static int DLG_ID_CALL_RESULT_OFFLINE =5; 
	/**
	 * 是否退出IM服务器
	 */
	public final static int DLG_ID_IM_LOGOUT  =6; 
	/**
	 * 是否删除该联系人
	 */
	public final static int DLG_ID_CONTACT_DEL  =7; 
	/**
	 * 是否把该联系人加入黑名单
	 */
	public final static int DLG_ID_CONTACT_BLOCK  =8;
	/**
	 * 呼叫的号码格式不对，请检查号码
	 */
	public final static int DLG_ID_CALL  =9; 
	/**
	 * exit conversation dialog
	 */
	public final static int DLG_ID_EXIT_CONVERSATION  =10; 
	/**
	 * pstn 
	 */
	public final static int DLG_ID_PSTN  =11; 
	/**
	 * notice update version
	 */
	public final static int DLG_ID_NOTICE_UPDATE_VERSION  =12;
	
	public final static int DLG_ID_NOTICE_WHETHER_UPDATE_VERSION  =13; 
	/**
	 * 离开会议的原因
	 */
	public final static int DLG_ID_LEAVE_CONF_REASON  =14; 
	
	public final static int DLG_ID_RECONNECT_CONF_REASON  =15; 
	/**
	 * 认证失败
	 */
	public final static int DLG_ID_AUTH_FAIL  =16;
	
	public final static int DLG_ID_USER_LOGIN  =17;
	/**
	 * 关闭白板
	 */
	public final static int DLG_ID_CLOSE_WB  =18;
	/**
	 * 禁止视频
	 */
	public final static int DLG_ID_VIDEO_DISABLED  =19; 
	/**
	 * 禁止音频
	 */
	public final static int DLG_ID_AUDIO_DISABLED  =20; 
	
	/**
	 * Maps each dialog id to its current dialog. The id constants must stay distinct, since two
	 * constants sharing a value would close and replace each other's dialogs.
	 */
	private SparseArray<TbDialog> msparseArrayDlg=new SparseArray<TbDialog>();
	
	

	/**
	 * This is the three-button builder that the int and two-button overloads end in. Closing the
	 * id first means that reusing an id dismisses the earlier dialog instead of stacking a second
	 * one. Shorter overloads pass null text and a null listener for the buttons they do not use.
	 */
	public void showTbDlg(
			int dlgID,
			Context context,
			CharSequence message,
			CharSequence title,
			CharSequence firstBtnText,
			android.view.View.OnClickListener  firstBtnClickListener,
			CharSequence secBtnText,
			android.view.View.OnClickListener  secbtnClickListener, 
			CharSequence thridBtnText,
			android.view.View.OnClickListener  thridbtnClickListener
		       ) {
		//every DLG_ID has a unique dialog ,so en sure only one dialog sit ID .
		closeTbDlg(dlgID);
		
		// Uses the translucent-background style; the checkbox builder below uses the constructor
		// without a style.
		TbDialog dlgTb = new TbDialog(
				context,
				R.style.custom_dialog_with_translucent_bg);
		
		dlgTb.setCanceledOnTouchOutside(false);
		dlgTb.setTitle(title);
		dlgTb.setShowMsg(message);
		dlgTb.setFisrtBtnText(firstBtnText,
				firstBtnClickListener);
		
		dlgTb.setSecBtnText(secBtnText,
				secbtnClickListener);
		dlgTb.setThridBtnText(thridBtnText,
				thridbtnClickListener);
		dlgTb.setCancelable(false);
		// The dialog is stored only after show() returns, so if show() throws, the id is left with
		// no entry, because closeTbDlg already removed the old one.
		dlgTb.show();
		//update sparsearray
		msparseArrayDlg.put(dlgID, dlgTb);
	}
	
	

	/**
	 * resource ids of 0 leave the matching button text empty
	 */
	public void showTbDlg(
			int dlgID,
			Context context,
			int message,
			int title,
			int firtBtnText,
			android.view.View.OnClickListener  firstListener,
			int secBtnText,
			android.view.View.OnClickListener  secListener, 
			int thridBtnText,
			android.view.View.OnClickListener  thridListener
			 ) {
		// Message and title get no zero check, so both must be real string resources; getString on
		// an id of 0 throws Resources.NotFoundException.
		CharSequence firtText=null;
		CharSequence secText=null;
		 CharSequence thridText=null;
		
		    
		if(firtBtnText!=0)
			firtText=context.getResources().getString(firtBtnText);
		if(secBtnText!=0)
			secText=context.getResources().getString(secBtnText);
        if(thridBtnText!=0)
        	thridText=context.getResources().getString(thridBtnText);
        
		showTbDlg(dlgID,
				context,
				context.getResources().getString(message),
				context.getResources().getString(title),
				firtText,
				firstListener,
				secText,
				secListener,
				thridText,
				thridListener);
	}


	public void showTbDlg(
			int dlgID,
			Context context,
			int message,
			int title,
			int firtBtnText,
			android.view.View.OnClickListener  firstListener,
			int secBtnText,
			android.view.View.OnClickListener  secListener 
			) {
		// Passes 0 and null for the third button, which the overload above turns into null text.
		showTbDlg(dlgID,context,message,title,firtBtnText,firstListener,secBtnText,secListener,0,null);
		
	}


	public void showTbDlg(
			int dlgID,
			Context context,
			CharSequence message,
			CharSequence title,
			CharSequence firtBtnText,
			android.view.View.OnClickListener  firstListener,
			CharSequence secBtnText,
			android.view.View.OnClickListener  secListener 
			) {
		
		showTbDlg(dlgID,context,message,title,firtBtnText,firstListener,secBtnText,secListener,null,null);
		
	}

	/**
	 * Like the three-button forms, this one closes an open dialog with the same id first, so
	 * showing an id that is already open replaces the dialog on screen.
	 */
	public void showTbDlg(
			int dlgID,
			Context context,
			CharSequence message,
			CharSequence title,
			CharSequence firstBtnText,
			android.view.View.OnClickListener  firstBtnClickListener,
			CharSequence secBtnText,
			android.view.View.OnClickListener  secbtnClickListener, 
			boolean bShowCheckbox,
			android.widget.CompoundButton.OnCheckedChangeListener  ckCheckedListener
			 ) {
		// Builds without the translucent style and sets no third button; the checkbox setting is
		// applied before show().
		closeTbDlg(dlgID);
		TbDialog dlgTb = new TbDialog(
				context);
		
		dlgTb.setCanceledOnTouchOutside(false);
		dlgTb.setTitle(title);
		dlgTb.setShowMsg(message);
		dlgTb.setFisrtBtnText(firstBtnText,
				firstBtnClickListener);
		
		dlgTb.setSecBtnText(secBtnText,
				secbtnClickListener);
		dlgTb.setCancelable(false);
		dlgTb.setCheckBox(bShowCheckbox, ckCheckedListener);
		dlgTb.show();
		//update sparsearray
		msparseArrayDlg.put(dlgID, dlgTb);
	}

	
	/**
	 * 
	 * @param context int
	 * @param message int
	 * @param title   int
	 */
	public void showTbDlg(
			int dlgID,
			Context context,
			int message,
			int title,
			int firtBtnText,
			android.view.View.OnClickListener  firstListener
			) {
		// Goes through the two-button int overload with 0 for the second button, so only the first
		// button gets text.
		showTbDlg(dlgID,context,message,title,firtBtnText,firstListener,0,null);
	}
	
	/**
	 * 
	 * @param context String
	 * @param message String
	 * @param title   String
	 */
	public void showTbDlg(
			int dlgID,
			Context context,
			String message,
			String title,
			String firtBtnText,
			android.view.View.OnClickListener  firstListener
			) {
		// The Strings are taken as CharSequence, so this reaches the CharSequence two-button
		// overload with a null second button.
		showTbDlg(dlgID,context,message,title,firtBtnText,firstListener,null,null);
	}
	
	public void showTbDlg(
			int dlgID,
			Context context,
			String message,
			int title,
			int firtBtnText,
			android.view.View.OnClickListener  firstListener
			) {
		// Only the title and the button text come from resources; the message is used as given.
		// Neither id is checked for 0 here, so both must be valid.
		showTbDlg(dlgID,context,message,
				context.getResources().getString(title),
				context.getResources().getString(firtBtnText),
				firstListener,null,null);
	}
	/**
	 * close a dialog
	 * @param dlgID
	 */
	public  void closeTbDlg(int dlgID ){
		TbDialog dlgTb=msparseArrayDlg.get(((Integer)dlgID).intValue());
		if(dlgTb!=null)
			dlgTb.dismiss();
		// The key is removed whether or not a dialog was found, so closing an unknown id is a
		// no-op.
		msparseArrayDlg.remove(((Integer)dlgID).intValue());	
	}
	
	
	/**
	 * the dialog of the parameter-id is showing?
	 * @param dlgID
	 * @return
	 */
	public boolean isDlgShowing(int dlgID){
		// Reads the tracking array, not the dialog itself; an entry leaves the array only through
		// closeTbDlg.
		return msparseArrayDlg.get(dlgID)!=null;
	}
	
	/**
	 * get current dialog number
	 * @return
	 */
	public int getDialogListCount(){
		// Counts tracked ids, with at most one entry per id.
		return msparseArrayDlg.size();
	}
}
