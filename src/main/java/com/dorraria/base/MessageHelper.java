/*
 * Shows one reusable progress dialog and custom-styled toasts. The progress dialog is created on
 * the first show call, reconfigured by later shows, and dropped by dismissProgress, so the next
 * show builds a new one from the Context given then. Toast work is posted through a Handler to the
 * thread that built this helper. One Toast instance is reused, and its view is replaced on each
 * call.
 */
package com.dorraria.base;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.tb.resource.ResourceIds;

public class MessageHelper {

	/**
	 * Null when no progress dialog has been made or after dismissProgress. Both show methods
	 * create it on demand.
	 */
	private ProgressDialog progressDialog = null;
	private Dialog dialog = null;
	/**
	 * Bound to the looper of the constructing thread, so toast code runs there whichever thread
	 * calls the toast methods.
	 */
	private Handler handler = new Handler();
	private Toast toast = null;
	private NotificationManager notificationManager = null;
	private int notifyId = 110;

	public MessageHelper() {

	}

	public void showProgressRes(final Context context, int resId) {
		CharSequence message = context.getResources().getString(resId);
		showProgress(context, message);
	}

	/**
	 * Non-cancelable, so Back cannot close it and only dismissProgress does. If a dialog already
	 * exists, it keeps the Context it was first created with, and the Context passed here is
	 * ignored.
	 */
	public void showProgress(final Context context, CharSequence message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context, ResourceIds.Style.dialog);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void showProgressWithKey(final Context context, CharSequence message, DialogInterface.OnKeyListener onKeyListener) {
		showProgressWithCallbacks(context, message, null, onKeyListener);
	}

	/**
	 * Unlike showProgress, this makes the dialog cancelable and installs both listeners, and a
	 * null argument clears the earlier one. The instance is reused, so a later showProgress turns
	 * cancelable off but leaves these listeners attached.
	 */
	public void showProgressWithCallbacks(final Context context, CharSequence message, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnKeyListener onKeyListener) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context, ResourceIds.Style.dialog);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(onCancelListener);
		progressDialog.setOnKeyListener(onKeyListener);
		progressDialog.show();
	}

	/**
	 * Clearing the field makes the next show create a fresh dialog.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showToastText(final Context context, final String text, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Created once with the first Context. Later calls reuse it and only set a new
				// view, duration and gravity.
				if (toast == null) {
					toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
				}

				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(ResourceIds.Drawable.popwnd_conf_net_check_bg);
				textView.setText(text);
				// The size is in scaled pixels, the TextView default unit.
				textView.setTextSize(20);
				textView.setTextColor(Color.WHITE);
				toast.setView(textView);
				toast.setDuration(duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
	
	public void showToast(final Context context, final String text) {
		showToastText(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * Same as showToastText, except the text comes from a string resource that TextView.setText
	 * resolves.
	 */
	public void showToastRes(final Context context, final int resId, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
				}

				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(ResourceIds.Drawable.popwnd_conf_net_check_bg);
				textView.setText(resId);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(20);
				toast.setView(textView);
				toast.setDuration(duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	public void showLongToastRes(final Context context, int resId) {
		showToastRes(context, resId, Toast.LENGTH_LONG);
	}

}
