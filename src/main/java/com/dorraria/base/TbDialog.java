/*
 * AlertDialog that takes a title, a message and up to three button texts with listeners through
 * setters, then builds its layout in onCreate when first shown. Setters must be called before that
 * first show, because only onCreate reads the fields. A null or empty text hides its view. The
 * button choices also toggle two spacer views and swap backgrounds, so the visible buttons get
 * matching rounded corners.
 */
package com.dorraria.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tb.resource.ResourceIds;

public class TbDialog extends AlertDialog {

	private CharSequence message = "";
	private CharSequence title = "";
	private CharSequence leftText = "";
	private CharSequence rightText = "";
	private CharSequence otherText = "";
	private boolean showCheckBox = false;

	private Context context;
	private android.view.View.OnClickListener leftListener = null;
	private android.view.View.OnClickListener rightListener = null;
	private android.view.View.OnClickListener otherListener = null;
	private CompoundButton.OnCheckedChangeListener checkedListener = null;

	public TbDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/**
	 * Does not call the platform version, so the title is only stored and drawn in the layout's
	 * own title view.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setLeftButton(CharSequence leftText, android.view.View.OnClickListener listener) {
		this.leftText = leftText;
		this.leftListener = listener;
	}

	public void setRightButton(CharSequence rightText,
			android.view.View.OnClickListener listener) {
		this.rightText = rightText;
		this.rightListener = listener;
	}
	public void setOtherButton(CharSequence otherText,
			android.view.View.OnClickListener listener) {
		this.otherText = otherText;
		this.otherListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(ResourceIds.Style.dialog_anim);
		setContentView(ResourceIds.Layout.dlg_tb);

		Button btnCancel = (Button) findViewById(ResourceIds.Id.dlg_tb_btn_cancel);
		View blank1 = findViewById(ResourceIds.Id.dlg_tb_tv_blank_1);
		View blank2 = findViewById(ResourceIds.Id.dlg_tb_tv_blank_2);
		Button btnOk = (Button) findViewById(ResourceIds.Id.dlg_tb_btn_ok);
		TextView view_msg = (TextView) findViewById(ResourceIds.Id.dlg_tb_tv_msg);
		CheckBox checkBox = (CheckBox) findViewById(ResourceIds.Id.dlg_tb_ckbox_msg);
		TextView view_title = (TextView) findViewById(ResourceIds.Id.dlg_tb_tv_title);
		Button btnOther = (Button) findViewById(ResourceIds.Id.dlg_tb_btn_other);

		// Null or empty text hides the view instead of leaving a blank line.
		if (message == null || message.equals("")) {
			view_msg.setVisibility(View.GONE);
		} else {
			view_msg.setVisibility(View.VISIBLE);
			view_msg.setText(message);
		}

		if (title == null || title.equals("")) {
			view_title.setVisibility(View.GONE);
		} else {
			view_title.setVisibility(View.VISIBLE);
			view_title.setText(title);
		}

		// With no left button, both spacers are hidden along with it.
		if (leftText == null || leftText.equals("")) {
			btnCancel.setVisibility(View.GONE);
			blank1.setVisibility(View.GONE);
			blank2.setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setText(leftText);
			btnCancel.setOnClickListener(leftListener);
		}

		// With no right button, the left one gets the background with both corners rounded.
		// Example, left button only: the left branch shows btnCancel, this branch hides btnOk and
		// blank1 and rounds btnCancel, and the next branch hides btnOther and blank2.
		if (rightText == null || rightText.equals("")) {
			blank1.setVisibility(View.GONE);
			btnOk.setVisibility(View.GONE);
			btnCancel.setBackgroundResource(ResourceIds.Drawable.tbdialog_bt_left_right_corner_bg);
		} else {
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setText(rightText);
			btnOk.setOnClickListener(rightListener);
		}
		
		// The order of these branches matters. With a third button, blank1 is shown again even if
		// the right-text branch hid it. Example, left and other but no right: blank1 is hidden
		// above and then made visible here. Without a third button, OK gets the right-corner
		// background.
		if(otherText == null || otherText.equals("")) {
			btnOther.setVisibility(View.GONE);
			blank2.setVisibility(View.GONE);
			btnOk.setBackgroundResource(ResourceIds.Drawable.tbdialog_bt_right_corner_bg);
		}else {
			btnOther.setVisibility(View.VISIBLE);
			btnOther.setText(otherText);
			btnOther.setOnClickListener(otherListener);
			blank1.setVisibility(View.VISIBLE);
		}
		
		if(showCheckBox){
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnCheckedChangeListener(checkedListener);
		}else {
			checkBox.setVisibility(View.GONE);
		}
	}
}
