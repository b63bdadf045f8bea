/*
 * Shows a custom alert dialog built from its own layout. Callers store a message, a title, up to
 * three button texts with click listeners and an optional checkbox, and onCreate reads those
 * fields once to fill the views. Because onCreate runs on the first show, the setters must be
 * called before show; a later call changes the field but not the screen. A null or empty text
 * hides its view, and which buttons are hidden decides which spacer views stay and which corner
 * backgrounds the remaining buttons get.
 */
package renmelio.base.ui.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import tb.tbconfsdk.R;

public class TbDialog extends AlertDialog
{
	private CharSequence mszShowMsg = "";
	
	private CharSequence mszTitle = "";
	
	private CharSequence mszFirstBtnText = "";
	
	private CharSequence mszSecBtnText = "";
	
	private CharSequence mszThridBtnText = "";
	
	private boolean mbShowCheckBox = false;
	
	private View.OnClickListener mclickListnerFirst = null;
	
	private View.OnClickListener mclickListnerSec = null;
	
	private View.OnClickListener mclickListnerThrid = null;
	
	private CompoundButton.OnCheckedChangeListener mckCheckedChange = null;
	
	private Context context;

	
	public TbDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}
	
	
	public TbDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	//可以不用设置
	public void setShowMsg(CharSequence msg)
	{
		mszShowMsg = msg;
	}
	
	
	/**
	 * Only stores the text for onCreate and does not call the platform setTitle, so the title
	 * appears in the layout's own title view.
	 */
	@Override
	public void setTitle(CharSequence msg)
	{
		mszTitle = msg;
	}
	
	
	public void setFisrtBtnText(CharSequence msg,View.OnClickListener listener)
	{
		mszFirstBtnText = msg;
		mclickListnerFirst = listener;
	}
	
	
	public void setSecBtnText(CharSequence msg,View.OnClickListener listener)
	{
		mszSecBtnText = msg;
		mclickListnerSec = listener;
	}
	
	
	/*********************
	 * 设置是否显示复选框及其选中状态监听
	 * @param bShow
	 *********************/
	public void setCheckBox(boolean bShow,CompoundButton.OnCheckedChangeListener listener)
	{
		mbShowCheckBox = bShow;
		mckCheckedChange = listener;
	}
	
	public void setThridBtnText(CharSequence msg,View.OnClickListener listener)
	{
		mszThridBtnText = msg;
		mclickListnerThrid = listener;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setWindowAnimations(R.style.TbDialogAnim);
		setContentView(R.layout.tb_dlg);
		
		Button btnCancel = (Button)findViewById(R.id.dlg_tb_btn_cancel);
		View viewBlank1 = (View)findViewById(R.id.dlg_tb_tv_blank_1);
		View viewBlank2 = (View)findViewById(R.id.dlg_tb_tv_blank_2);
		Button btnOK = (Button)findViewById(R.id.dlg_tb_btn_ok);
		TextView tvMsg = (TextView)findViewById(R.id.dlg_tb_tv_msg);
		CheckBox ckNoteNever = (CheckBox)findViewById(R.id.dlg_tb_ckbox_msg);
		TextView tvTitle = (TextView)findViewById(R.id.dlg_tb_tv_title);
		Button btnThrid =(Button)findViewById(R.id.dlg_tb_btn_other);
		
		if(null != mszShowMsg && !mszShowMsg.equals(""))
		{
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(mszShowMsg);
		}
		else
			tvMsg.setVisibility(View.GONE);
			
		if(null != mszTitle && !mszTitle.equals(""))
		{
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(mszTitle);
		}
		else
			tvTitle.setVisibility(View.GONE);
			
		// A click only runs the caller's listener, and nothing here dismisses the dialog. With no
		// first text, both spacers are hidden as well.
		if(null != mszFirstBtnText && !mszFirstBtnText.equals(""))
		{
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setText(mszFirstBtnText);
			btnCancel.setOnClickListener(mclickListnerFirst);
		}
		else
		{
			btnCancel.setVisibility(View.GONE);
			viewBlank1.setVisibility(View.GONE);
			viewBlank2.setVisibility(View.GONE);
		}
		
		// Example: with only a first text, this branch hides the first spacer and gives the first
		// button the left-and-right corner background.
		if(null != mszSecBtnText && !mszSecBtnText.equals(""))
		{
			btnOK.setVisibility(View.VISIBLE);
			btnOK.setText(mszSecBtnText);
			btnOK.setOnClickListener(mclickListnerSec);
		}
		else
		{
			viewBlank1.setVisibility(View.GONE);
			btnOK.setVisibility(View.GONE);
			btnCancel.setBackgroundResource(R.drawable.tbdialog_bt_left_right_corner_bg);
		}
		
		// A third text shows the first spacer again even if a branch above hid it. Without one,
		// the second spacer is hidden and the second button gets the right-corner background, even
		// when that button is itself hidden.
		if(null != mszThridBtnText && !mszThridBtnText.equals(""))
		{
			btnThrid.setVisibility(View.VISIBLE);
			btnThrid.setText(mszThridBtnText);
			btnThrid.setOnClickListener(mclickListnerThrid);
			viewBlank1.setVisibility(View.VISIBLE);
		}
		else
		{
			btnThrid.setVisibility(View.GONE);
			viewBlank2.setVisibility(View.GONE);
			btnOK.setBackgroundResource(R.drawable.tbdialog_bt_right_corner_bg);
		}
		

		// The listener is attached only when the box is shown, so a listener passed with bShow
		// false never fires.
		if(mbShowCheckBox)
		{
			ckNoteNever.setVisibility(View.VISIBLE);
			ckNoteNever.setOnCheckedChangeListener(mckCheckedChange);
		}
		else
		{
			ckNoteNever.setVisibility(View.GONE);
		}
	}
}
