/*
 * Shows the schedule home screen as a grid of three tiles for personal, leader and office
 * schedules. Each tile opens its own activity. On start it also asks for the current month's
 * schedule data, and showMonthData replaces the local SchedulePerson table with the result.
 * initView must run before initData because the grid must exist, and initData must run before
 * initPresenter because showMonthData checks mList.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvobex.common.db.SchedulePersonDaoOpe;
import com.zenvobex.common.db.model.SchedulePerson;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.WorkAdapter;
import com.zenvobex.wzproject.work.model.HolidayModel;
import com.zenvobex.wzproject.work.model.PersonDateItem;
import com.zenvobex.wzproject.work.model.PesonMouthDate;
import com.zenvobex.wzproject.work.presenter.SchedlePersonPresenter;
import com.zenvobex.wzproject.work.view.SchedulePersonView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//日程安排
public class ScheduleActivity extends BaseActivity implements
	SchedulePersonView
{
	private GridView mGridView;
	private WorkAdapter mAdapter;
	private ArrayList<Integer> mList;
	private SchedlePersonPresenter mPresenter;
	/**
	 * icon and mTitle are parallel arrays, so index i gives tile i its picture and label; each
	 * holds three entries to match the three list items.
	 */
	private int icon[] =
	{ R.drawable.work_schedule_person, R.drawable.work_schedule_leader,
			R.drawable.work_schedule_office };
	private String mTitle[] =
	{ "个人日程", "领导日程", "处室日程" };

	@Override
	protected void initViewAndEvents()
	{
		initTolbar();
		initView();
		initData();
		initPresenter();
	}

	private void initPresenter()
	{
		// 根据当前时间获取到日历的数据
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. For the third month the
		// string is the year followed by "-3", with no zero padding.
		int mouth = c.get(Calendar.MONTH) + 1;
		String time = year + "-" + mouth;
		mPresenter = new SchedlePersonPresenter(this, this);
		mPresenter.getMouth(time);
	}

	private void initData()
	{
		mList = new ArrayList<>();
		// The values 0, 1 and 2 match the grid positions that setItemEvent handles.
		for (int i = 0; i < 3; i++)
		{
			mList.add(i);
		}
		mAdapter = new WorkAdapter(this, mList, icon, mTitle);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
			{
				setItemEvent(position);
			}
		});
	}

	private void setItemEvent(int position)
	{
		// Positions 0, 1 and 2 open the personal, leader and office screens; any other position
		// does nothing.
		switch (position)
		{
		case 0:
			IntentUtils.switchActivity(this, SchedulePersonNewActivity.class);
			break;
		case 1:
			IntentUtils.switchActivity(this, ScheduleLeaderActivity.class);
			break;
		case 2:
			// The office screen is told it was opened from here through the extra "flag" set to
			// "schedule".
			IntentUtils.switchActivity(this, ScheduleOfficeActivity.class,
				"flag", "schedule");
			break;

		}
	}

	private void initView()
	{
		mGridView = (GridView) findViewById(R.id.grid);
	}

	private void initTolbar()
	{
		titleName.setText(R.string.work_schedule);
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.activity_work_attendance;
	}

	@Override
	protected boolean isBindEventBusHere()
	{
		return false;
	}

	@Override
	public void showProgress()
	{

	}

	@Override
	public void hideProgress()
	{

	}

	@Override
	public void showMonthData(ArrayList<PesonMouthDate> mModels)
	{
		// mList is the grid's three-item list, so this check passes once initData has run. All
		// stored rows are deleted and then rebuilt from mModels.
		if (!mList.isEmpty())
		{
			SchedulePersonDaoOpe.deleteAllData(this);
			for (PesonMouthDate mData : mModels)
			{
				SchedulePerson mPerson = new SchedulePerson();
				mPerson.setTime(mData.getDay());
				Calendar c = Calendar.getInstance();
				Date date;
				try
				{
					date = DateUtil.getDate(mData.getDay(), 1);
					c.setTime(date);
					int year = c.get(Calendar.YEAR);
					// The month is stored zero-based, unlike the request string, which added 1.
					// For the third month, "2" is stored.
					int mouth = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);
					mPerson.setMonth(mouth + "");
					mPerson.setDay(day + "");
					mPerson.setYear(year + "");
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				SchedulePersonDaoOpe.insertData(this, mPerson);
			}
		}
	}

	@Override
	public void showPersonData(ArrayList<PersonDateItem> mList)
	{

	}

	@Override
	public void showPersonDataDetail(PersonDateItem mItem)
	{

	}

	@Override
	public void showHolidayData(HolidayModel list)
	{

	}
}
