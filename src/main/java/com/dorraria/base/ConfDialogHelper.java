/*
 * Wraps a shared MessageHelper and DialogManager to show the conference prompts: a waiting
 * spinner, a reconnect-or-leave dialog after a failed connection, a close-or-exit confirmation,
 * and notices that video or audio is disabled. Each dialog is keyed by a DialogManager id. Showing
 * it again replaces the earlier instance, and dismissing it goes through the same id. User choices
 * reach the caller through the DialogCallback given to setCallback. Until one is set, the buttons
 * only dismiss their dialog.
 */
package com.dorraria.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tb.resource.ResourceIds;

import java.util.Locale;

public class ConfDialogHelper {

	private MessageHelper messageHelper;
	private DialogManager dialogManager;
	private Context context = null;
	/**
	 * Stays null until setCallback is called. Every listener checks it before calling, so a click
	 * before then only closes the dialog.
	 */
	private DialogCallback callback = null;

	/**
	 * Receives the user's decisions. onCloseOrExit gets true only when the host picks the close
	 * button in the close dialog. Every other leave path passes false: the cancel button after a
	 * failed connection, the exit button, and OK in the exit confirmation.
	 */
	public interface DialogCallback {
		void onReconnect();

		void onCloseOrExit(boolean isCloseConf);
	}

	public ConfDialogHelper(Context context, MessageHelper messageHelper, DialogManager dialogManager) {
		this.context = context;
		this.messageHelper = messageHelper;
		this.dialogManager = dialogManager;
	}

	/**
	 * Shows a cancelable progress dialog with an empty message. The key listener lets the caller
	 * react to keys such as Back while the dialog is up.
	 */
	public void showWaiting(DialogInterface.OnKeyListener onKeyListener) {
		messageHelper.showProgressWithKey(context, "", onKeyListener);
	}

	public void dismissWaiting() {
		messageHelper.dismissProgress();
	}

	/**
	 * Two-button dialog under ReconnectDialogId. The left cancel button reports
	 * onCloseOrExit(false), and the right button asks for onReconnect. The message is the
	 * localized connect-failure text with an exclamation mark added through the default locale.
	 */
	public void showConnectFailDialog(long errCode) {
		String connectFailMessage = String.format(Locale.getDefault(), "%s!", context.getResources().getString(ResourceIds.Strings.common_connect_fail));
		dialogManager.showDialog(
				DialogManager.ReconnectDialogId,
				context,
				connectFailMessage,
				context.getResources().getString(ResourceIds.Strings.tb_contentDescription),
				context.getResources().getString(ResourceIds.Strings.tb_common_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing before the callback frees the id, so the callback can open
						// another dialog under it.
						dialogManager.dismissDialog(DialogManager.ReconnectDialogId);
						if (callback != null) {
							callback.onCloseOrExit(false);
						}
					}
				},
				context.getResources().getString(ResourceIds.Strings.dlg_msg_reconnect_conf_btn_reconnect),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogManager.dismissDialog(DialogManager.ReconnectDialogId);
						if (callback != null) {
							callback.onReconnect();
						}
					}
				});
	}

	public void dismissReconnectDialog() {
		dialogManager.dismissDialog(DialogManager.ReconnectDialogId);
	}

	/**
	 * Checks only whether DialogManager still tracks this id, not whether the window is actually
	 * showing.
	 */
	public boolean isReconnectShowing() {
		return dialogManager.isDialogShowing(DialogManager.ReconnectDialogId);
	}

	/**
	 * Hosts get the three-button close dialog and everyone else gets the two-button exit
	 * confirmation. Both use CloseOrExitConfDialogId, so showing one replaces the other.
	 */
	public void showCloseOrExitDialog(boolean isHost) {
		if (isHost) {
			showCloseConfDialog();
		} else {
			showExitConfDialog();
		}
	}

	/**
	 * conf_video_disabled is a format pattern, and its placeholder is filled with the app name.
	 * The single OK button only dismisses the notice.
	 */
	public void showVideoDisabledDialog() {
		String str = context.getResources().getString(ResourceIds.Strings.conf_video_disabled);
		String cont = String.format(str,
				context.getResources().getString(ResourceIds.Strings.app_name));
		dialogManager.showDialog(DialogManager.VideoDisabledDialogId, context, cont,
				context.getResources().getString(ResourceIds.Strings.conf_video_disabled_title),
				context.getResources().getString(ResourceIds.Strings.common_ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogManager.dismissDialog(DialogManager.VideoDisabledDialogId);
					}
				});
	}

	/**
	 * Same steps as the video notice, with the audio strings and its own id, so both notices can
	 * be tracked at the same time.
	 */
	public void showAudioDisabledDialog() {
		String str = context.getResources().getString(ResourceIds.Strings.conf_audio_disabled);
		String cont = String.format(str,
				context.getResources().getString(ResourceIds.Strings.app_name));
		dialogManager.showDialog(DialogManager.AudioDisabledDialogId, context, cont,
				context.getResources().getString(ResourceIds.Strings.conf_audio_disabled_title),
				context.getResources().getString(ResourceIds.Strings.common_ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogManager.dismissDialog(DialogManager.AudioDisabledDialogId);
					}
				});
	}

	/**
	 * Left button: closes the conference. It shows a closing-progress message before dismissing
	 * and calling back with true, so a spinner covers the work the callback starts. Right button:
	 * leaves with false. Third button: only cancels.
	 */
	private void showCloseConfDialog() {
		dialogManager.showDialogByRes(DialogManager.CloseOrExitConfDialogId, context, ResourceIds.Strings.dlg_msg_query_close_conf,
				ResourceIds.Strings.tb_contentDescription,
				ResourceIds.Strings.dlg_msg_query_close_conf_btn_close_conf,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageHelper.showProgressRes(context, ResourceIds.Strings.dlg_msg_query_closeing_conf);
						dialogManager.dismissDialog(DialogManager.CloseOrExitConfDialogId);
						if (callback != null) {
							callback.onCloseOrExit(true);
						}
					}
				},
				ResourceIds.Strings.dlg_msg_query_close_conf_btn_exit_conf,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogManager.dismissDialog(DialogManager.CloseOrExitConfDialogId);
						if (callback != null) {
							callback.onCloseOrExit(false);
						}
					}
				},
				ResourceIds.Strings.common_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogManager.dismissDialog(DialogManager.CloseOrExitConfDialogId);
					}
				});
	}

	/**
	 * Left cancel only dismisses. Right OK dismisses and leaves through onCloseOrExit(false).
	 */
	private void showExitConfDialog() {
		dialogManager.showDialogByRes(DialogManager.CloseOrExitConfDialogId, context,
				ResourceIds.Strings.dlg_msg_query_exit_conf,
				ResourceIds.Strings.tb_contentDescription,
				ResourceIds.Strings.common_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogManager.dismissDialog(DialogManager.CloseOrExitConfDialogId);
					}
				},
				ResourceIds.Strings.common_ok,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogManager.dismissDialog(DialogManager.CloseOrExitConfDialogId);
						if (callback != null) {
							callback.onCloseOrExit(false);
						}
					}
				});
	}

	/**
	 * Returns 0 when no DialogManager was passed in. Otherwise returns the number of dialogs that
	 * manager currently tracks.
	 */
	public int getDialogCount(){
		if(dialogManager!=null) {
			return dialogManager.getDialogCount();
		}
		return 0;
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}
}
