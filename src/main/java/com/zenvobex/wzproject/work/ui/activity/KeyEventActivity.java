/*
 * Lists the supervised items of one office for a single week of a year, fetched through a
 * presenter that calls back into this screen's view methods. Setup reads the current year and week
 * and the office from the intent. It then wires the list, creates the loading helper on the header
 * layout and creates the presenter. Fetches run on every resume, on the previous, next and
 * current-week buttons, and when an EventBus message of "true" arrives. Results replace the
 * contents of one list shared by the adapter and the item-click handler.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.common.utils.SharedUtil;
import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.KeyEventAdapter;
import com.zenvobex.wzproject.work.model.KeyEventModel;
import com.zenvobex.wzproject.work.presenter.KeyEventPresenter;
import com.zenvobex.wzproject.work.view.KeyEventView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;

public class KeyEventActivity extends BaseActivity implements View.OnClickListener, KeyEventView {
    private TextView mTvLast; //上一周
    private TextView mTvNext; //下一周
    private TextView mTvPresent; //本周
    private LinearLayout mLayout;
    private ListView mListView;
    private KeyEventAdapter mAdapter;
    /**
     * Backing list for the adapter and the list the item-click handler reads, so a position in the
     * ListView indexes the same element here.
     */
    private ArrayList<KeyEventModel> mLists = new ArrayList<>();
    private int mYear;
    /**
     * Together with mYear, picks the week sent to the presenter; the navigation buttons change
     * only these two fields and then refetch.
     */
    private int mWeek;
    private KeyEventPresenter mPresenter;
    private VaryViewHelperController mVaryController;
    private String title;
    private String mOfficeId;
    private String mUserId;
    private String mName;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * must make sure that implements the Subscribe method,
     * or it blow an exception.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeMessage(String message) {
        // Any other message is ignored; on "true" the list is emptied and the week on screen is
        // fetched again.
        if (message.equals("true")) {
            mLists.clear();
            setNetWork(mOfficeId, mYear, mWeek);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_keyevent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the week last chosen, so returning to this screen reloads that week and not the
        // current one.
        setNetWork(mOfficeId, mYear, mWeek);
    }

    @Override
    protected void initViewAndEvents() {
        initTitle();
        intView();
        // Must follow intView, because the loading helper wraps mLayout, which intView looks up;
        // it must also run before the first fetch in onResume, which calls mPresenter.
        initPresenter();
    }

    private void initPresenter() {
        mVaryController = new VaryViewHelperController(mLayout);
        mPresenter = new KeyEventPresenter(this, this);
    }

    private void intView() {
        mTvLast = (TextView) findViewById(R.id.tv_last);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvPresent = (TextView) findViewById(R.id.tv_present);
        mListView = (ListView) findViewById(R.id.listview);
        mLayout = (LinearLayout) findViewById(R.id.head);
        mTvLast.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvPresent.setOnClickListener(this);
        mAdapter = new KeyEventAdapter(this, mLists);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped item's id passed under the extra key
                // "id".
                IntentUtils.switchActivity(KeyEventActivity.this, KeyEventDetailActivity.class, "id", mLists.get(position).getItemId());
            }
        });
    }

    private void initTitle() {
        // WEEK_OF_YEAR follows the default locale's rules for the first day of the week and the
        // first week of the year.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        mName = getIntent().getStringExtra("name");
        // The extra is read under the key "offceid" exactly as written, so senders must use that
        // same spelling or the office id will be null.
        mOfficeId = getIntent().getStringExtra("offceid");
        title = mName + "重点督办";
        titleName.setText(title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_last) {
            // A week below 1 wraps to week 52 of the previous year.
            mWeek--;
            if (mWeek < 1) {
                mWeek = 52;
                mYear--;
            }
            setNetWork(mOfficeId, mYear, mWeek);
        } else if (id == R.id.tv_next) {
            mWeek++;
            // Week 53 plus one gives 54, which wraps to week 1 of the next year; stepping back
            // from week 1 lands on 52, not 53.
            if (mWeek > 53) {
                mWeek = 1;
                mYear++;
            }
            setNetWork(mOfficeId, mYear, mWeek);
        } else if (id == R.id.tv_present) {
            // Resets both year and week from the clock, discarding any navigation done so far.
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            setNetWork(mOfficeId, mYear, mWeek);
        }
    }

    private void setNetWork(String officeId, int year, int week) {
        // The presenter is expected to report through showProgress, hideProgress and showKeyData
        // on this activity, which was passed to it as the view.
        mPresenter.getMessage(officeId, year, week);
        SharedUtil.getInstance(this).getData("aes_key");
    }

    @Override
    public void showProgress() {
        // The loading view is drawn in place of the header layout handed to the helper, not over
        // the whole screen.
        mVaryController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        // Puts back the original content that showLoading or showEmpty replaced.
        mVaryController.restore();
    }

    /**
     * The list is replaced, not appended. An empty result notifies the adapter and shows the empty
     * view.
     */
    @Override
    public void showKeyData(ArrayList<KeyEventModel> lists) {
        mLists.clear();
        mLists.addAll(lists);
        mAdapter.notifyDataSetChanged();
        // A non-empty result shows no extra view here and relies on hideProgress to restore the
        // normal content.
        if (mLists.isEmpty()) {
            mVaryController.showEmpty(getString(R.string.loading_empty), null);
        }
    }

    @Override
    public void showKeyDetail(KeyEventModel model) {
    }

    @Override
    public void showIsSuccess(String mes) {
    }
}
