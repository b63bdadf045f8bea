/*
 * Lists one leader's schedule week by week and opens an entry's detail screen on tap. initTitle
 * fixes the leader id and the starting year and week, and intView wires the list and the three
 * navigation labels. initPresenter needs the layout from intView, and it starts both the
 * permission check and the first load. Each navigation click changes mYear and mWeek and reloads.
 * The permission reply arrives in showIsSuccess and the week's entries in showLeaderData. After
 * the detail screen saves or deletes, it posts "true", and onChangeTask reloads the week now
 * shown.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.ScheduleLeaderAdapter;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.model.SimpleUserModel;
import com.zenvobex.wzproject.work.presenter.AddOrDeleteSchedulePresenter;
import com.zenvobex.wzproject.work.presenter.SchedleLeaderPresenter;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;
import com.zenvobex.wzproject.work.view.ScheduleLeaderView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleLeaderOneActivity extends BaseActivity implements View.OnClickListener,ScheduleLeaderView, AddOrDeleteScheduleView {
    private TextView mTvLast;
    private TextView mTvNext;
    private TextView mTvMid;
    private ListView mListView;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<ScheduleLeaderModel> mList = new ArrayList<>();
    private ScheduleLeaderAdapter mAdapter;
    private SchedleLeaderPresenter mPresenter;
    private VaryViewHelperController mVaryController;
    private LinearLayout mLayout;
    private String mName;
    private String mUserId;
    private int mYear;
    private int mWeek;
    private String title;
    String leaderId="";
    private String mLeaderId;
    private AddOrDeleteSchedulePresenter mAddOrDeleteSchedulePresenter;
    /**
     * Stays empty until getForLeaderRole answers. A tap before that passes the empty string, so
     * the detail screen opens read-only.
     */
    private String isAuther = "";

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_leader_item;
    }

    @Override
    protected void initViewAndEvents() {
        initTitle();
        intView();
        initPresenter();
    }

    private void initPresenter() {
        mVaryController = new VaryViewHelperController(mLayout);
        mPresenter = new SchedleLeaderPresenter(this, this);
        mAddOrDeleteSchedulePresenter = new AddOrDeleteSchedulePresenter(this, this);
        // Asks whether the current user may edit this leader's schedule; the answer comes back
        // through showIsSuccess.
        mAddOrDeleteSchedulePresenter.getForLeaderRole(mLeaderId);
        setNetWork(mYear, mWeek);

    }

    private void intView() {
        mTvLast = (TextView) findViewById(R.id.tv_last);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvMid = (TextView) findViewById(R.id.mid_text);
        mListView = (ListView) findViewById(R.id.list);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mTvLast.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvMid.setOnClickListener(this);
        mAdapter = new ScheduleLeaderAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleLeaderModel model = mList.get(position);
                // Hands the detail screen the tapped entry, the leader name, the permission string
                // and the leader id. That screen uses the id when it adds a new entry.
                IntentUtils.switchActivity(ScheduleLeaderOneActivity.this, ScheduleLeaderItemActivity.class, "leader", model,
                        "name", mName, "isAuther", isAuther, "leaderId", mLeaderId);
            }
        });
    }

    private void initTitle() {
        mName = getIntent().getStringExtra("name");
        mLeaderId = getIntent().getStringExtra("userId");
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        // WEEK_OF_YEAR follows Calendar's week rules, so the last days of December can already
        // count as week 1.
        mWeek = now.get(Calendar.WEEK_OF_YEAR);
        Date dt = new Date();
        // In December during week 1, mYear moves forward unless December 31 falls on a Sunday
        // (DAY_OF_WEEK 1). For example, if December 31 is a Wednesday, the request uses week 1 of
        // the next year.
        if(String.format("%tm",dt).equals("12")&&mWeek == 1){//处理12月份的问题
            now.set(mYear,11,31);
            int day = now.get(Calendar.DAY_OF_WEEK);
            if(day!=1){
                mYear++;
            }
        }
        title = "领导日程" + "（" + mName + "）";
        titleName.setText(title);
        // Opens the add screen for the same leader. showIsSuccess later hides this button unless
        // permission is "true".
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_menu_add_no), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.switchActivity(ScheduleLeaderOneActivity.this, ScheduleLeaderAddActivity.class, "name", mName, "userId", mLeaderId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_last) {
            mWeek--;
            // Going back past week 1 wraps to week 52 of the year before.
            if (mWeek < 1) {
                mWeek = 52;
                mYear--;
            }
            setNetWork(mYear, mWeek);

        } else if (i == R.id.tv_next) {
            mWeek++;
            // Forward navigation wraps only after 53, so week 53 is requested before week 1 of the
            // next year. Going back wraps to 52 instead.
            if (mWeek > 53) {
                mWeek = 1;
                mYear++;
            }
            setNetWork(mYear, mWeek);

        } else if (i == R.id.mid_text) {
            // Jumps back to the current week with the same December adjustment as initTitle.
            Calendar now = Calendar.getInstance();
            mYear = now.get(Calendar.YEAR);
            mWeek = now.get(Calendar.WEEK_OF_YEAR);
            Date dt = new Date();
            if(String.format("%tm",dt).equals("12")&&mWeek == 1){//处理12月份的问题
                now.set(mYear,11,31);
                int day = now.get(Calendar.DAY_OF_WEEK);
                if(day!=1){
                    mYear++;
                }
            }
            setNetWork(mYear, mWeek);
        }
    }

    /**
     * Uses its parameters, which shadow the fields. Every caller passes mYear and mWeek.
     */
    private void setNetWork(int mYear, int mWeek) {
        mPresenter.getLeaderData(mLeaderId, mYear, mWeek);
    }

    @Override
    public void showProgress() {
        mVaryController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mVaryController.restore();
    }

    @Override
    public void showData(ArrayList<SimpleUserModel> userModels) {

    }

    @Override
    public void showLeaderData(ArrayList<ScheduleLeaderModel> userModels) {
        // The list is replaced, not appended to. With an empty result, the adapter is notified and
        // the empty view is shown.
        mList.clear();
        mList.addAll(userModels);
        mAdapter.notifyDataSetChanged();
        if (mList.isEmpty()) {
            mVaryController.showEmpty(getString(R.string.loading_empty), null);
        }
    }

    @Override
    public void showLeaderName(SimpleUserModel name) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTask(String str){
        if (str.equals("true")) {
            setNetWork(mYear, mWeek);
            Log.i("&&&&&","刷新");
        }
    }


    @Override
    public void showIsSuccess(String s) {
        // Stored so that later taps forward this same permission to the detail screen.
        isAuther = s;
        if (s.equals("true")) {
            titleRightFun1.setVisibility(View.VISIBLE);
        }else {
            titleRightFun1.setVisibility(View.GONE);
        }
    }
}
