/*
 * A progress-style AlertDialog that shows a message and an optional single button from its own
 * layout. The setters only store values, and onCreate applies them to the views. onCreate runs
 * when the dialog is first shown, so the values must be set before the first show().
 */
package com.dorraria.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tb.confmodulelibs.R;

public class TBWaitingDialog extends AlertDialog {

	private CharSequence mszShowMsg = "";
	private CharSequence mszFirstBtnText = "";
	private View.OnClickListener mclickListner = null;

	public TBWaitingDialog(Context context, int theme) {
		super(context, theme);
	}

	public TBWaitingDialog(Context context) {
		super(context);
	}

	public void setShowMsg(CharSequence msg) {
		mszShowMsg = msg;
	}

	public void setFisrtBtnText(CharSequence msg, View.OnClickListener listener) {
		mszFirstBtnText = msg;
		mclickListner = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_tb_progress);
		
		TextView tvMsg = (TextView) findViewById(R.id.dlg_progress_tv_msg);
		tvMsg.setText(mszShowMsg);
		// Only a non-empty button text makes the button visible and attaches the listener. The
		// empty default leaves it as the layout defines it.
		if (!(mszFirstBtnText.equals(""))) {
			Button btnFirst = (Button) findViewById(R.id.dlg_progress_btn_exit);
			btnFirst.setVisibility(View.VISIBLE);
			btnFirst.setText(mszFirstBtnText);
			btnFirst.setOnClickListener(mclickListner);
		}
		
	}

}
