/*
 * Creates, shows and tracks TbDialog instances under integer ids, with at most one dialog per id.
 * Every showTbDlg overload ends in one of two builders, a three-button one or a checkbox one. The
 * other overloads turn string resource ids into text, or pass null or zero for absent buttons.
 * Each builder closes any dialog under the same id, configures a new one that the back key and
 * outside touches cannot cancel, shows it and records it.
 */
package renmelio.base.ui.notification;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

import tb.tbconfsdk.R;

public class TbDialogMgr
{
	/**
	 * Maps an id to the dialog last shown for it. An entry stays until closeTbDlg runs for that id
	 * or a new show replaces it, even if the dialog was dismissed some other way.
	 */
	private SparseArray<TbDialog> msparseArrayDlg = new SparseArray<TbDialog>();
	
	//id 定义
	public static final int DLG_ID_DUPLICATE = 1; //帐号同处异地登陆通知
	public static final int DLG_ID_CLEAR_CALLHISTORY = 2; //清楚通话记录确认
	public static final int DLG_ID_NET_ANORMAL = 3; //网络异常（tb键在通话界面长按，进入二次确认退出）
	public static final int DLG_ID_CALL_RESULT_UNREGIST = 4; //遍历搜索尚未注册到tb的联系人
	public static final int DLG_ID_CALL_RESULT_OFFLINE = 5; //拨打的账号即使登录过tb，未登录，请在其他登陆的时候图
	public static final int DLG_ID_IM_LOGOUT = 6; //logout
	public static final int DLG_ID_CONTACT_DEL = 7; //del some contact
	public static final int DLG_ID_CONTACT_BLOCK = 8; //block some contact
	public static final int DLG_ID_CALL = 9; //电话呼出
	public static final int DLG_ID_EXIT_CONVERSATION = 10; //退出会议或对话
	public static final int DLG_ID_PSTN = 11; //pstn开启与否
	public static final int DLG_ID_NOTICE_UPDATE_VERSION = 12; //提示有新版本升级
	public static final int DLG_ID_NOTICE_WHETHER_UPDATE_VERSION = 13; //确认是否升级新版本
	public static final int DLG_ID_LEAVE_CONF_REASON = 14; //离开时是否退出原因
	public static final int DLG_ID_RECONNECT_CONF_REASON = 15; //断开重连的原因
	public static final int DLG_ID_AUTH_FAIL = 16; //认证失败，通知其本人退出eportal
	public static final int DLG_ID_USER_LOGIN = 17; //登陆用户名提示
	public static final int DLG_ID_CLOSE_WB = 18; //关闭白板
	
	
	
	public void showTbDlg(int dlgID,Context context,CharSequence msg,CharSequence title,CharSequence firtText,View.OnClickListener firstListener ,
		CharSequence secText,View.OnClickListener secListener,CharSequence thridText,View.OnClickListener thridListener)
	{
		// Closing first makes a repeated id replace the old dialog. The setters then run before
		// show because TbDialog reads them only in onCreate.
		closeTbDlg(dlgID);
		TbDialog dlgTb = new TbDialog(context, R.style.TbDialog);
		dlgTb.setCanceledOnTouchOutside(false);
		dlgTb.setTitle(title);
		dlgTb.setShowMsg(msg);
		dlgTb.setFisrtBtnText(firtText,firstListener);
		dlgTb.setSecBtnText(secText,secListener);
		dlgTb.setThridBtnText(thridText,thridListener);
		// With both cancel flags off, the dialog stays until code dismisses it, normally through
		// closeTbDlg with this id.
		dlgTb.setCancelable(false);
		dlgTb.show();
		msparseArrayDlg.put(dlgID, dlgTb);
	}
	
	
	public void showTbDlg(int dlgID,Context context,int msg,int title,int firtText,View.OnClickListener firstListener ,
		int secText,View.OnClickListener secListener,int thridText,View.OnClickListener thridListener)
	{
		CharSequence csFirtText = null;
		CharSequence csSecText = null;
		CharSequence csThridText = null;
		// A zero id leaves the text null, which TbDialog treats as no button. msg and title get no
		// such check and must be real string ids, because getString throws for an unknown id.
		if(0 != firtText)
			csFirtText = context.getResources().getString(firtText);
		if(0 != secText)
			csSecText = context.getResources().getString(secText);
		if(0 != thridText)
			csThridText = context.getResources().getString(thridText);
		showTbDlg(dlgID,context, context.getResources().getString(msg),
			context.getResources().getString(title), csFirtText, firstListener, 
			csSecText, secListener, csThridText, thridListener);
	}
	
	public void showTbDlg(int dlgID,Context context,int msg,int title,int firtText,View.OnClickListener firstListener ,
		int secText,View.OnClickListener secListener)
	{
		// Passes 0 as the third text id, so the third button is hidden.
		showTbDlg(dlgID,context, msg, title, firtText, firstListener, 
				secText, secListener, 0, null);
	}
	
	public void showTbDlg(int dlgID,Context context,CharSequence msg,CharSequence title,CharSequence firtText,View.OnClickListener firstListener ,
		CharSequence secText,View.OnClickListener secListener)
	{
		showTbDlg(dlgID,context, msg, title, firtText, firstListener, 
				secText, secListener, null, null);
	}
	
	/**
	 * Checkbox variant with no third button. Any dialog already tracked under dlgID is dismissed
	 * first, so showing the same id again replaces the old dialog instead of stacking a new one.
	 */
	public void showTbDlg(int dlgID,Context context,CharSequence msg,CharSequence title,CharSequence firtText,View.OnClickListener firstListener ,
		CharSequence secText,View.OnClickListener secListener,boolean bShowCheckbox,CompoundButton.OnCheckedChangeListener ckCheckedListener)
	{
		closeTbDlg(dlgID);
		// No third text is set, so that field stays empty and TbDialog hides the third button.
		TbDialog dlgTb = new TbDialog(context, R.style.TbDialog);
		dlgTb.setCanceledOnTouchOutside(false);
		dlgTb.setTitle(title);
		dlgTb.setShowMsg(msg);
		dlgTb.setFisrtBtnText(firtText,firstListener);
		dlgTb.setSecBtnText(secText,secListener);
		dlgTb.setCancelable(false);
		dlgTb.setCheckBox(bShowCheckbox, ckCheckedListener);
		dlgTb.show();
		msparseArrayDlg.put(dlgID, dlgTb);	
	}
	
	public void showTbDlg(int dlgID,Context context,int msg,int title,int firtText,View.OnClickListener firstListener )
	{
		showTbDlg(dlgID,context, msg, title, firtText, firstListener, 0, null);
	}
	
	public void showTbDlg(int dlgID,Context context,String msg,String title,String firtText,View.OnClickListener firstListener )
	{
		showTbDlg(dlgID,context, msg, title, firtText, firstListener, null, null);
	}
	
	public void showTbDlg(int dlgID,Context context,String msg,int title,int firtText,View.OnClickListener firstListener )
	{
		// The title and first-button ids are resolved without a zero check. The call then lands on
		// the eight-argument CharSequence overload, so the dialog has no second button.
		showTbDlg(dlgID,context, msg, context.getResources().getString(title), 
				context.getResources().getString(firtText), firstListener, null, null);
	}
	
	public void closeTbDlg(int dlgID)
	{
		// For an id with no entry this only runs the remove, so it can be called before every
		// show.
		TbDialog dlgTb = msparseArrayDlg.get(dlgID);
		if(null != dlgTb)
			dlgTb.dismiss();
		msparseArrayDlg.remove(dlgID);
	}
}
