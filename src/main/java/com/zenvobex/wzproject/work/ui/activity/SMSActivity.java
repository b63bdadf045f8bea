/*
 * Shows a two-tab screen whose segmented radio group switches R.id.frameLayout between the receive
 * and send fragments. The right-hand title action opens an activity that is looked up by class
 * name at run time. initTitle finds the views that initView then uses, so it must run first.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.SegmentedGroup;
import com.zenvobex.wzproject.work.ui.fragment.SMSreceriveFragment;
import com.zenvobex.wzproject.work.ui.fragment.SMSsendFragment;

//短信发送界面
public class SMSActivity extends BaseActivity implements
	RadioGroup.OnCheckedChangeListener
{
	private SegmentedGroup mGroup;
	private RadioButton mRbLeft;
	private RadioButton mRbRight;
	private FragmentManager fragmentManager = null;
	private FragmentTransaction transaction = null;
	private RelativeLayout mLayout;

	@Override
	protected void initViewAndEvents()
	{
		initTitle();
		initView();
	}

	private void initView()
	{
		// The two colours set the tint of the segmented control: white first, then the primary
		// colour.
		mGroup.setTintColor(getResources().getColor(R.color.colorWhite),
			getResources().getColor(R.color.colorPrimary));
		// The layout already checks the left button, so this does not fire onCheckedChanged (whose
		// fragmentManager is still null here); the add below puts in the receive fragment.
		mRbLeft.setChecked(true);
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.frameLayout, new SMSreceriveFragment()).commit();
	}

	private void initTitle()
	{
		mLayout = (RelativeLayout) findViewById(R.id.re_segment);
		mGroup = (SegmentedGroup) findViewById(R.id.segment);
		mRbLeft = (RadioButton) findViewById(R.id.rb_left);
		mRbRight = (RadioButton) findViewById(R.id.rb_right);
		mLayout.setVisibility(View.VISIBLE);
		mGroup.setOnCheckedChangeListener(this);
		mRbLeft.setText("接收记录");
		mRbRight.setText("发送记录");
		titleRightFun1.setText(getString(R.string.add));
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Class myClass;
				try
				{
					// The target class is resolved by name at run time; if it cannot be found, the
					// exception is printed and no screen opens.
					myClass = Class
						.forName("com.bellelin.im.personSelectActivity.MessageAddActivity");
					IntentUtils.switchActivity(SMSActivity.this, myClass);
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.activity_meeting;
	}

	@Override
	protected boolean isBindEventBusHere()
	{
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
	{
		// Every check change starts a new transaction that replaces the frame's content with a
		// fresh fragment, so the tab being left keeps none of its state.
		transaction = fragmentManager.beginTransaction();
		Fragment fragment = FragmentFactory.getInstanceByIndex(checkedId);
		transaction.replace(R.id.frameLayout, fragment);
		transaction.commit();
	}

	public static class FragmentFactory
	{
		/**
		 * Maps a checked button id, not a position, to a new fragment: rb_left gives the receive
		 * fragment, rb_right gives the send fragment, and any other id gives null.
		 */
		public static Fragment getInstanceByIndex(int index)
		{
			Fragment fragment = null;
			if (index == R.id.rb_left)
			{
				fragment = new SMSreceriveFragment();
			}
			else if (index == R.id.rb_right)
			{
				fragment = new SMSsendFragment();
			}
			return fragment;
		}
	}
}
