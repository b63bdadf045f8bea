/*
 * Keeps at most one TbDialog per integer id in a SparseArray and builds dialogs from plain text or
 * string resource ids. Every show overload ends in the ten-argument showDialog. That method first
 * dismisses any dialog already under the id, then creates, configures and shows a non-cancelable
 * dialog and records it. An entry leaves the map only through dismissDialog, so isDialogShowing
 * and getDialogCount report tracked entries, not window state.
 */
package com.dorraria.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.tb.resource.ResourceIds;

public class DialogManager {
	/**
	 * Maps a dialog id to its dialog. showDialog fills it and dismissDialog clears it.
	 */
	private SparseArray<TbDialog> dialogs = null;

    public DialogManager() {
		dialogs = new SparseArray<>();
	}

    public void showDialog(final int dialogId, final Context context,
			final CharSequence message, final CharSequence title,
			final CharSequence leftText, final android.view.View.OnClickListener leftListener,
			final CharSequence rightText, final android.view.View.OnClickListener rightListener,
			final CharSequence otherText, final android.view.View.OnClickListener otherListener) {
        // Replaces instead of stacking: an earlier dialog under the same id is closed and
        // forgotten before the new one is built, so a repeated show leaves no untracked window.
        dismissDialog(dialogId);
		TbDialog dialog = new TbDialog(context, ResourceIds.Style.custom_dialog_with_translucent_bg);
		// With both this and setCancelable(false), neither an outside touch nor Back closes the
		// dialog. It closes only when code calls dismiss, normally through dismissDialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setLeftButton(leftText, leftListener);
		dialog.setRightButton(rightText, rightListener);
		dialog.setOtherButton(otherText, otherListener);
		dialog.setCancelable(false);
		dialog.show();
        // Recorded only after show() returns, so a dialog whose show threw is not tracked.
        dialogs.put(dialogId, dialog);
	}

    /**
     * Resolves resource ids to strings. A button text of 0 means no button: its string stays null,
     * and TbDialog then hides that button. Message and title have no such check and are always
     * looked up.
     */
    public void showDialogByRes(final int dialogId, final Context context,
                                final int message, final int title,
                                final int leftText, final android.view.View.OnClickListener leftListener,
                                final int rightText, final android.view.View.OnClickListener rightListener,
								final int otherText, final android.view.View.OnClickListener otherListener) {
        String leftStr = null;
        String rightStr = null;
        String otherStr =null;
        if(leftText != 0) {
            leftStr = context.getResources().getString(leftText);
        }
        if(rightText != 0) {
            rightStr = context.getResources().getString(rightText);
        }

        if(otherText != 0) {
            otherStr = context.getResources().getString(otherText);
        }

        showDialog(dialogId, context, context.getResources().getString(message), context.getResources().getString(title),
                leftStr, leftListener, rightStr, rightListener, otherStr, otherListener);
    }

	/**
	 * Two-button form. Passes 0 and null for the third button, so it is hidden.
	 */
	public void showDialogByRes(final int dialogId, final Context context,
			final int message, final int title,
			final int leftText, final android.view.View.OnClickListener leftListener,
			final int rightText, final android.view.View.OnClickListener rightListener) {
        showDialogByRes(dialogId, context, message, title, leftText, leftListener, rightText, rightListener, 0, null);
	}

	/**
	 * Two-button form. Null third-button text hides that button.
	 */
	public void showDialog(final int dialogId, final Context context,
			final CharSequence message, final CharSequence title,
			final CharSequence leftText, final android.view.View.OnClickListener leftListener,
			final CharSequence rightText, final android.view.View.OnClickListener rightListener) {
		showDialog(dialogId, context, message, title, leftText, leftListener, rightText, rightListener, null , null);
	}

	/**
	 * One-button form. Only the left button shows, and TbDialog switches it to the background with
	 * both corners rounded, because the right text is null.
	 */
	public void showDialog(final int dialogId, final Context context,
			final String message, final String title, final String leftText,
			final android.view.View.OnClickListener leftListener) {
		showDialog(dialogId, context, message, title, leftText, leftListener, null, null);
	}

    /**
     * Accepts an unknown id: get returns null, nothing is dismissed, and remove changes nothing.
     */
    public void dismissDialog(final int dialogId) {
        TbDialog dialog = dialogs.get(dialogId);
        if(dialog!= null) {
            dialog.dismiss();
        }
        dialogs.remove(dialogId);
	}

    /**
     * Reads the map only, not the dialog's own isShowing state.
     */
    public boolean isDialogShowing(final int dialogId) {
        return dialogs.get(dialogId) != null;
    }

    public int getDialogCount(){
        return dialogs.size();
    }

    /**
     * Keys for the map. They must stay distinct, because two uses of one id would make one dialog
     * replace the other.
     */
    public static final int ReconnectDialogId = 15;
    public static final int CloseOrExitConfDialogId = 10;
    public static final int VideoDisabledDialogId = 19;
    public static final int AudioDisabledDialogId = 20;
}
