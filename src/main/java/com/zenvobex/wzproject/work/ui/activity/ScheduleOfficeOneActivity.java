/*
 * Shows one office's schedule week by week. The name and "offceid" extras choose the office, and
 * the view starts at the current calendar week. The previous, next and current buttons change
 * mYear and mWeek and reload through the presenter. showOfficeData fills the shared list, renders
 * the summary as HTML and shows the add button only when the result's flag is true. Tapping a row
 * opens ScheduleOfficeItemDetailActivity, and the add button opens ScheduleOfficeAddActiviity,
 * whose "refresh" event makes this screen reload the same week.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.text.Html;
import android.text.TextUtils;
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
import com.zenvobex.wzproject.work.adapter.ScheduleOfficeAdapter;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.presenter.SchedleOfficePresenter;
import com.zenvobex.wzproject.work.view.ScheduleOfficeView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleOfficeOneActivity extends BaseActivity implements View.OnClickListener, ScheduleOfficeView {
    private TextView mTvLast, mTvNext, mTvNow, mTvSummary;
    private ListView mListView;
    private ScheduleOfficeAdapter mAdapter;
    private ArrayList<ScheduleOfficeModel.ScheduleOffice> mOfficeList = new ArrayList<>();
    private LinearLayout mLayout;
    private int mWeek, mYear;
    private String mName, mOfficeId, title, mUserId;
    private VaryViewHelperController mVaryController;
    private SchedleOfficePresenter mPresenter;

    @Override
    protected void initViewAndEvents() {
        initTitle();
        intView();
        // initPresenter comes after intView because it wraps mLayout in the loading controller. It
        // comes after initTitle because its first request needs mOfficeId and the week fields.
        initPresenter();
    }

    private void initPresenter() {
        mVaryController = new VaryViewHelperController(mLayout);
        mPresenter = new SchedleOfficePresenter(this, this);
        setNetWork(mYear, mWeek);
    }

    private void intView() {
        mTvLast = (TextView) findViewById(R.id.tv_last);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvNow = (TextView) findViewById(R.id.tv_now);
        mListView = (ListView) findViewById(R.id.list);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mTvSummary = (TextView) findViewById(R.id.tv_content);

        mTvLast.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvNow.setOnClickListener(this);

        // The adapter keeps a reference to mOfficeList, so showOfficeData refills this same
        // instance rather than replacing it.
        mAdapter = new ScheduleOfficeAdapter(this, mOfficeList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleOfficeModel.ScheduleOffice mModel = mOfficeList.get(position);
                IntentUtils.switchActivity(ScheduleOfficeOneActivity.this, ScheduleOfficeItemDetailActivity.class, "office", mModel, "name",mName);
            }
        });
    }

    private void initTitle() {
        // 设置默认周
        Calendar d = Calendar.getInstance();
        mYear = d.get(Calendar.YEAR);
        mWeek = d.get(Calendar.WEEK_OF_YEAR);

        mName = getIntent().getStringExtra("name");
        // The office id is read under the key "offceid", while this screen passes it on to the add
        // screen under "officeId". Callers must use the spelling read here.
        mOfficeId = getIntent().getStringExtra("offceid");
        title = "处室日程（" + mName + "）";
        titleName.setText(title);
        // Hidden until a loaded week reports flag true in showOfficeData.
        titleRightFun1.setVisibility(View.GONE);
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_menu_add_no), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.switchActivity(ScheduleOfficeOneActivity.this, ScheduleOfficeAddActiviity.class, "officeId", mOfficeId, "name", mName);
            }
        });

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_office_one;
    }

    /**
     * 是否使用eventbus
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeDay(String mOne) {
        // Any other String event is ignored; "refresh" reloads the week currently in mYear and
        // mWeek.
        if (mOne.equals("refresh")) {
            Log.i("OfficeOneActivity", "刷新");
            setNetWork(mYear, mWeek);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_last) {
            mWeek--;
            // Going back past week 1 wraps to week 52 of the previous year.
            // Example: week 1 minus 1 gives week 52 of year − 1.
            if (mWeek < 1) {
                mWeek = 52;
                mYear--;
            }
            setNetWork(mYear, mWeek);
        } else if (i == R.id.tv_next) {
            mWeek++;
            // Going forward passes through week 53 before wrapping. Example: week 53 plus 1 gives
            // week 1 of year + 1, and week 53 is requested even in a year with 52 weeks.
            if (mWeek > 53) {
                mWeek = 1;
                mYear++;
            }
            setNetWork(mYear, mWeek);
        } else if (i == R.id.tv_now) {
            // 设置默认周
            Calendar d = Calendar.getInstance();
            // Returns to today's week, counted by the default locale's first day of the week.
            mYear = d.get(Calendar.YEAR);
            mWeek = d.get(Calendar.WEEK_OF_YEAR);
            setNetWork(mYear, mWeek);
        }
    }

    private void setNetWork(int year, int week) {
        mPresenter.getOfficeData(mOfficeId, year, week);
    }

    @Override
    public void showProgress() {
        // mVaryController is created in initPresenter before the first request, so it exists when
        // this callback runs.
        mVaryController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mVaryController.restore();
    }

    @Override
    public void showOfficeList(ScheduleAllOfficeModel mList) {

    }

    @Override
    public void showOfficeData(ScheduleOfficeModel mList) {
        mOfficeList.clear();
        mOfficeList.addAll(mList.getOfficeItems());
        String summay = TextUtils.isEmpty(mList.getSchedule()) ? "" : mList.getSchedule();
        // Html.fromHtml renders any markup in the summary, and a null summary shows as empty text.
        mTvSummary.setText(Html.fromHtml(summay));

        // The result's flag decides whether the add button is shown, and it is checked again on
        // every load, so the button can change as the user moves between weeks.
        if (mList.isFlag()) {
            titleRightFun1.setVisibility(View.VISIBLE);
        } else {
            titleRightFun1.setVisibility(View.GONE);
        }
        // The adapter is notified on an empty week too, so old rows are removed behind the empty
        // view.
        mAdapter.notifyDataSetChanged();
        if (mOfficeList.isEmpty()) {
            mVaryController.showEmpty(getString(R.string.loading_empty), null);
        }
    }
}
