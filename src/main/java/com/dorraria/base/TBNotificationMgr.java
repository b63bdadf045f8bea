/*
 * Manages transient UI: one reusable waiting dialog, one confirm dialog, toasts and a single
 * status-bar notification. The waiting dialog is created lazily on the first show with the context
 * passed to that call and reused until closeWaitDlg cancels it and clears the field. Toasts are
 * posted to a Handler bound to the thread that built this manager and reuse one Toast object,
 * replacing its view each time. The notify and cancel calls share one fixed notification id, so a
 * new notification replaces the previous one.
 */
package com.dorraria.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tb.confmodulelibs.R;

public class TBNotificationMgr {
	private TBWaitingDialog mDlgWaiting = null;
	private Dialog mYesNoDlg = null;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the constructing thread's
	 * Looper and toast runnables run on that thread.
	 */
	private Handler m_handler = new Handler();
	private Toast mToast = null;
	
	private NotificationCompat.Builder mnotifyBuilder;
	private Notification baseNF;
	private PendingIntent pd;
	private NotificationManager nm = null;
	/**
	 * Both notification and cancelNotification use this id, so there is at most one notification
	 * at a time.
	 */
	private int Notification_ID_BASE = 110;

	public void showWaitDlg(Context context, int res) {
		showWaitDlg(context, context.getResources().getString(res));
	}

	/**
	 * Makes the waiting dialog non-cancelable, so back cannot dismiss it; only closeWaitDlg
	 * removes it.
	 */
	public void showWaitDlg(Context context, CharSequence msg) {
		if (null == mDlgWaiting) {
			mDlgWaiting = new TBWaitingDialog(context, R.style.dialog);
		}
		mDlgWaiting.setCanceledOnTouchOutside(false);
		mDlgWaiting.setShowMsg(msg);

		mDlgWaiting.setCancelable(false);
		mDlgWaiting.show();
	}

	public void showWaitDlgWithCancel(final Context context, int nresMsg, DialogInterface.OnCancelListener listener) {
		showWaitDlgWithCancel(context,context.getResources().getString(nresMsg),listener);
	}
	
	/// 等待框，显示Msg，并且可以响应Cancel 事件
	public void showWaitDlgWithCancel(final Context context, CharSequence msg, DialogInterface.OnCancelListener cancelListener) {
		showWaitDlgWithCancel(context, msg, cancelListener, null);
	}

	public void showWaitDlgWithCancel(final Context context, CharSequence msg, DialogInterface.OnKeyListener keyListener) {
		showWaitDlgWithCancel(context, msg, null, keyListener);
	}

	/**
	 * Shared by the cancel-listener and key-listener overloads, each of which passes null for the
	 * other listener. Unlike showWaitDlg, this dialog is cancelable.
	 */
	public void showWaitDlgWithCancel(final Context context, CharSequence msg,
									  DialogInterface.OnCancelListener cancelListener,
									  DialogInterface.OnKeyListener keyListener){
		if (null == mDlgWaiting) {
			mDlgWaiting = new TBWaitingDialog(context, R.style.dialog);
		}
		mDlgWaiting.setCanceledOnTouchOutside(false);
		mDlgWaiting.setShowMsg(msg);

		mDlgWaiting.setCancelable(true);
		mDlgWaiting.setOnCancelListener(cancelListener);
		mDlgWaiting.setOnKeyListener(keyListener);
		mDlgWaiting.show();
	}

	public void showWaitDlgWithOneBtn(Context context, CharSequence msg, CharSequence btnText, View.OnClickListener listener) {
		if (null == mDlgWaiting) {
			mDlgWaiting = new TBWaitingDialog(context, R.style.dialog);
		}
		mDlgWaiting.setCanceledOnTouchOutside(false);
		mDlgWaiting.setShowMsg(msg);
		// The button text only takes effect in TBWaitingDialog.onCreate, which runs when the
		// dialog first shows.
		mDlgWaiting.setFisrtBtnText(btnText, listener);
		mDlgWaiting.setCancelable(false);
		mDlgWaiting.show();
	}

	public void closeWaitDlg() {
		if (null != mDlgWaiting) {
			// Clearing the field means the next show call builds a new dialog with that call's
			// context.
			mDlgWaiting.cancel();
			mDlgWaiting = null;
		}
	}

	public void ShowConfirm(Context context, CharSequence strMsg, CharSequence strTitlePositive, final DialogInterface.OnClickListener listenerPositive, CharSequence strTitleNegative, DialogInterface.OnClickListener listenerNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(strMsg)
				.setPositiveButton(strTitlePositive, listenerPositive)
				.setNegativeButton(strTitleNegative, listenerNegative)
				;
		mYesNoDlg = builder.show();
	}
	
	public void cancelConfirmDlg(){
		if (null != mYesNoDlg) {
			mYesNoDlg.cancel();
			mYesNoDlg = null;
		}
	}
	
	public void ShowToastError(Context context,String msg,int errcode){
		// Appends the code in parentheses, so "Failed" with 5 becomes "Failed(5)".
		ShowToast(context, msg+"("+errcode+")");
	}
	
	public void ShowToastError(Context context,int res,int errcode){
		ShowToastError(context, context.getResources().getString(res), errcode);
	}
	
	public void ShowToastError(Context context,int res,String hex_errcode){
		// The hex variants add a "0x" prefix, so the code "1F" is shown as "(0x1F)".
		ShowToast(context, context.getResources().getString(res)+"(0x"+hex_errcode+")");
	}
	
	public void ShowToastError(Context context,String msg,String hex_errcode){
		ShowToast(context, msg+"(0x"+hex_errcode+")");
	}
	
	public void ShowToast(final Context context,final String msg,final int length) {
		m_handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (null == mToast) {
					// The text given here is never displayed, because setView below replaces the
					// toast's content on each call.
					mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
				}
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.popwnd_conf_net_check_bg);
				tv.setText(msg);
				tv.setTextSize(20);
				tv.setTextColor(-1);
				mToast.setView(tv);
				mToast.setDuration(length);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});
		
	}

	public void ShowToast(final Context context,final String msg) {
		// Convenience overloads use Toast.LENGTH_LONG.
		ShowToast(context, msg, Toast.LENGTH_LONG);
	}
	
	public void ShowToast(final Context context,final int res,final int length) {
		m_handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (null == mToast) {
					mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
				}
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.popwnd_conf_net_check_bg);
				tv.setText(res);
				tv.setTextColor(-1);
				tv.setTextSize(20);
				mToast.setView(tv);
				mToast.setDuration(length);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});
	}
	
	public void ShowToast(final Context context,final int res) {
		ShowToast(context, res, Toast.LENGTH_LONG);
	}

	public void notification(Context context,Class<?> cls,String content,int icon){
		// Rebuilds the builder on each call. The content tap opens an activity of cls through a
		// PendingIntent with request code 0 and no flags.
		mnotifyBuilder = new NotificationCompat.Builder(context)
		.setContentTitle("")
		.setContentText(content)
		.setSmallIcon(icon);
		Intent intent = new Intent(context,cls);
		pd = PendingIntent.getActivity(context, 0, intent, 0);
		mnotifyBuilder.setContentIntent(pd);
		baseNF = mnotifyBuilder.build();
		if (null == nm) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		nm.notify(Notification_ID_BASE, baseNF);
	}
	
	public void cancelNotification(Context context){
	    // Fetches the system service lazily, so cancelling works even if notification was never
	    // called.
	    if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        nm.cancel(Notification_ID_BASE);
	}
}
