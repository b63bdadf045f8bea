/*
 * A progress AlertDialog with its own layout. setMessage only stores the text, and onCreate copies
 * it into the layout when the dialog is first built. The exit button is made visible only when
 * buttonText is not empty.
 */
package com.dorraria.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tb.resource.ResourceIds;

public class ProgressDialog extends AlertDialog {

	/**
	 * Starts empty so the message view gets text even when setMessage was never called.
	 */
	private CharSequence message = "";
	private CharSequence buttonText = "";
	private android.view.View.OnClickListener buttonListener = null;

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.dlg_tb_progress);

		((TextView) findViewById(ResourceIds.Id.dlg_progress_tv_msg)).setText(message);
		if(!buttonText.equals("")){
			Button btnCancel = (Button) findViewById(ResourceIds.Id.dlg_progress_btn_exit);
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setText(buttonText);
			btnCancel.setOnClickListener(buttonListener);
		}
	}

}
