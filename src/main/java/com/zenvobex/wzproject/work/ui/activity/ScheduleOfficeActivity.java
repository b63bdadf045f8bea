/*
 * Shows the list of offices and, on a tap, opens either that office's schedule or its key events.
 * The intent's "flag" extra chooses both the title and the destination. "schedule" leads to
 * ScheduleOfficeOneActivity, and any other value, including a missing extra, leads to
 * KeyEventActivity. The list is fetched once, after the views exist, and arrives through
 * showOfficeList.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.OfficeNameAdapter;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.presenter.SchedleOfficePresenter;
import com.zenvobex.wzproject.work.view.ScheduleOfficeView;

import java.util.ArrayList;

public class ScheduleOfficeActivity extends BaseActivity implements ScheduleOfficeView{

    private ListView mListview;
    /**
     * Shared with OfficeNameAdapter and refilled in place by showOfficeList.
     */
    private ArrayList<ScheduleAllOfficeModel> mList =new ArrayList<>();
    private SchedleOfficePresenter mPresenter;
    private OfficeNameAdapter mAdapter;
    private String mFlag="";
    private VaryViewHelperController mController;
    private LinearLayout mLayout;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_office;
    }

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter=new SchedleOfficePresenter(this,this);
        // Called after initView, since the response path uses mController and mAdapter created
        // there.
        mPresenter.getOffice();

    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.list);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
        mAdapter=new OfficeNameAdapter(this,mList);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleAllOfficeModel model = mList.get(position);
                // Both destinations receive the office name and id under the same keys, "name" and
                // "offceid".
                if ("schedule".equals(mFlag)){
                    IntentUtils.switchActivity(ScheduleOfficeActivity.this,ScheduleOfficeOneActivity.class,"name",model.getOfficeName(),"offceid",model.getOfficeId());
                }else {
                    IntentUtils.switchActivity(ScheduleOfficeActivity.this,KeyEventActivity.class,"name",model.getOfficeName(),"offceid",model.getOfficeId());

                }
            }
        });
    }

    private void initTitle() {
        mFlag=getIntent().getStringExtra("flag");
        if ("schedule".equals(mFlag)){
            titleName.setText("处室日程");
        }else {
            titleName.setText("处室");
        }
    }

    @Override
    public void showProgress() {
        mController.showLoading(getString(R.string.loading_message));
    }

    @Override
    public void hideProgress() {
        mController.restore();
    }

    @Override
    public void showOfficeList(ScheduleAllOfficeModel userModels) {
        mList.clear();
        mList.addAll(userModels.getChildren());
        if (mList.isEmpty()) {
            mController.showEmpty(getString(R.string.loading_empty), null);
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOfficeData(ScheduleOfficeModel officeModel) {

    }
}
