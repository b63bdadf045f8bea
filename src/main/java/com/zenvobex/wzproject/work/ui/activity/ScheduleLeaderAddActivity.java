/*
 * Provides a form for adding one leader's schedule entry for a picked date, with separate morning
 * and afternoon texts. The leader's id and name come from intent extras. The bottom submit button
 * and the title action both lead to setSubmit, which validates the form before calling
 * addLeaderSchedule. A "true" reply posts "true" on EventBus, shows a toast and closes the screen
 * after 500 ms; any other reply shows an error toast. The date comes from a TimePopWindow that
 * writes its pick into mTvTime.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopWindow;
import com.bigkoo.pickerview.view.WheelTime;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.DialogHelper;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Date;

//添加领导日程界面
public class ScheduleLeaderAddActivity extends BaseActivity implements
	AddOrDeleteScheduleView, View.OnClickListener
{
	private TextView mTvName;
	private String mName;
	private String mLeaderId;
	private TextView mTvTime;
	private EditText mEtAmContent;
	private EditText mEtPmContent;
	private Button mSubmit;
	private ProgressDialog mDialog;
	private AddOrDeleteSchedulePresenter mPresenter;
	private LinearLayout mLayout;
	private VaryViewHelperController mController;// 子view的管理器
	private ScheduleLeaderModel model;
	/**
	 * This one mode value is passed to WheelTime.getType and to both DateUtil calls, so the
	 * picker, the formatting and the parsing stay consistent.
	 */
	private int number = 1;
	/**
	 * The handler is static, so the single instance is shared by every instance of this activity
	 * and runs the delayed finish.
	 */
	private static final Handler mHandler = new Handler();

	@Override
	protected void initViewAndEvents()
	{
		initTitle();// 加载头部
		initView();// 加载子view
		initData();
		intPresenter();
	}

	private void intPresenter()
	{
		mPresenter = new AddOrDeleteSchedulePresenter(this, this);
	}

	private void initData()
	{
		mName = getIntent().getStringExtra("name");
		mLeaderId = getIntent().getStringExtra("userId");
		// 显示用户名
		mTvName.setText(TextUtils.isEmpty(mName) ? "" : mName);
	}

	private void initView()
	{
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mEtAmContent = (EditText) findViewById(R.id.edit_content_am);
		mEtPmContent = (EditText) findViewById(R.id.edit_content_pm);
		mSubmit = (Button) findViewById(R.id.submit);
		mTvTime.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mSubmit.setVisibility(View.VISIBLE);
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mController = new VaryViewHelperController(mLayout);
		// The dialog is built once here and then shown and dismissed by the progress callbacks.
		mDialog = DialogHelper.getPrgressDialog(this,
			getString(R.string.add_submmit));
	}

	private void initTitle()
	{
		titleName.setText(R.string.work_schedule_add_leader);
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setText(R.string.submit);
		titleRightFun1.setOnClickListener(this);
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.activity_schedule_leader_item_detail;
	}

	@Override
	protected boolean isBindEventBusHere()
	{
		return false;
	}

	@Override
	public void showProgress()
	{
		mDialog.show();
	}

	@Override
	public void hideProgress()
	{
		mDialog.dismiss();
	}

	@Override
	public void showIsSuccess(String isSuccess)
	{
		if (isSuccess.equals("true"))
		{
			// The event posted is the plain string "true" rather than a model object.
			EventBus.getDefault().post("true");
			ToastUtils.showToastShort(this, getString(R.string.loading_success));
			// The 500 ms delay gives the success toast time to appear before the screen closes.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			}, 500);
		}
		else
		{
			ToastUtils.showToastShort(this, getString(R.string.loading_error));
		}
	}

	@Override
	public void onClick(View v)
	{
		// Views are told apart by id; the bottom button and the title action lead to the same
		// submit path.
		if (v.getId() == R.id.tv_time)
		{
			setTime();
		}
		else if (v.getId() == R.id.submit)
		{
			setSubmit();
		}
		else if (v.getId() == R.id.tv_title_right_fun1)
		{
			setSubmit();
		}
	}

	// 提交
	private void setSubmit()
	{
		if (prepareForSummit())
		{
			// The displayed time text is sent exactly as the picker formatted it.
			mPresenter.addLeaderSchedule(mTvTime.getText().toString(),
				mLeaderId, mEtAmContent.getText().toString(), mEtPmContent
					.getText().toString());
		}
	}

	// 判断输入数据是否正确
	private boolean prepareForSummit()
	{
		// If the time view still shows the placeholder string, no date has been picked yet.
		if (mTvTime.getText().equals(getString(R.string.input_select)))
		{
			ToastUtils.showToastShort(this, "请选择开始时间");
			return false;
		}
		else if (TextUtils.isEmpty(mEtAmContent.getText().toString())
			&& TextUtils.isEmpty(mEtPmContent.getText().toString()))
		{
			ToastUtils.showToastShort(this, "请输入内容");
			return false;
		}
		else
		{
			return true;
		}
	}

	// 时间控制器控制器
	private void setTime()
	{
		// 实例化时间控件
		TimePopWindow startWindow = new TimePopWindow(this,
			WheelTime.getType(number));
		setForPopAttribute(startWindow);
		startWindow
			.setOnTimeSelectListener(new TimePopWindow.OnTimeSelectListener()
			{
				@Override
				public void onTimeSelect(Date date)
				{
					// The picked date is formatted with the same mode, and the resulting text is
					// what prepareForSummit checks.
					String mTimeStr = DateUtil.getTime(date, number);
					mTvTime.setText(mTimeStr);
				}
			});
	}

	private void setForPopAttribute(TimePopWindow startWindow)
	{
		// The current time is formatted and then parsed back with the same mode, so the picker
		// starts at now, trimmed to that format's fields. If parsing fails, the picker keeps its
		// own default time.
		String mCrentTime = DateUtil.getTime(
			new Date(System.currentTimeMillis()), number);
		// 设置当前时间
		try
		{
			startWindow.setTime(DateUtil.getDate(mCrentTime, number));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		startWindow.setCyclic(false);
		startWindow.setOutsideTouchable(true);
		startWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored to the bottom of mLayout.
		startWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
		startWindow.setAnimationStyle(R.style.PopupAnimation);
	}
}
