/*
 * Lists the child offices of one office passed in through the launching intent and opens a
 * follow-up screen for the tapped child. initTitle reads the intent and fills mList, then initView
 * builds the adapter over that list. Item clicks look up the row in mList and choose the target
 * screen from the "flag" extra, passing along the child's name and id.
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
import com.zenvobex.wzproject.work.presenter.SchedleOfficePresenter;

import java.util.ArrayList;

/*
* 类名        : ScheduleOfficeTwoActivity
*
* 描述        : 组织日程显示界面
*/
public class ScheduleOfficeTwoActivity extends BaseActivity  {
    private OfficeNameAdapter mAdapter;//部门名字适配器
    private ListView mListview;
    private LinearLayout mLayout;
    private SchedleOfficePresenter mPresenter;
    private  VaryViewHelperController mController;

    /**
     * Handed to the adapter in initView; initTitle clears and refills this same list before that
     * happens.
     */
    private ArrayList<ScheduleAllOfficeModel>  mList  = new ArrayList<>(); //单一机构的子夹级机构的集合
    private ScheduleAllOfficeModel mOfficeModel;
    private String mFlag = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_schedule_office;
    }

    @Override
    protected void initViewAndEvents() {
        // initTitle must run first because it fills mList and sets mFlag, which the adapter and
        // the click handler read.
        initTitle();
        initView();
    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.list);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mAdapter = new OfficeNameAdapter(this,mList);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleAllOfficeModel  item = mList.get(position);
                // Only the exact value "schedule" leads to ScheduleOfficeOneActivity; any other
                // flag opens KeyEventActivity, and both get the same "name" and "offceid" extras.
                if(mFlag.equals("schedule")){
                    IntentUtils.switchActivity(ScheduleOfficeTwoActivity.this,ScheduleOfficeOneActivity.class,"name",item.getOfficeName(),"offceid",item.getOfficeId());
                }else{
                    IntentUtils.switchActivity(ScheduleOfficeTwoActivity.this,KeyEventActivity.class,"name",item.getOfficeName(),"offceid",item.getOfficeId());
                }

            }
        });

    }

    private void initTitle() {

        // The "item" extra must hold a ScheduleAllOfficeModel: its office name titles the screen
        // and its children become the list rows.
        mOfficeModel = (ScheduleAllOfficeModel) getIntent().getSerializableExtra("item");
        mFlag = getIntent().getStringExtra("flag");
        titleName.setText(mOfficeModel.getOfficeName());
        mList.clear();
        mList.addAll(mOfficeModel.getChildren());
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
