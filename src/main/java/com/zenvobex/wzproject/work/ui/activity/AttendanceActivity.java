/*
 * Attendance menu: a grid of three entries built from fixed icon and title arrays. Tapping an
 * entry opens the matching forget-to-sign, leave or going-out screen.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.work.adapter.WorkAdapter;

import java.util.ArrayList;

//考勤
public class AttendanceActivity extends BaseActivity {
    private ArrayList<Integer> mList;

    private WorkAdapter mAdapter;
    private GridView mGridView;


    /**
     * Three icons, matched by index to the first three entries of mTitle.
     */
    private int[] icon = new int[]{R.drawable.icon_attandence_forget, R.drawable.icon_attandence_leave, R
            .drawable.icon_attandence_out};

    /**
     * Four titles, but only three icons and grid positions exist, and setItemEvent handles only 0
     * to 2.
     */
    private String[] mTitle = new String[]{"忘签管理", "请假管理", "外出管理", "考勤记录"};

    @Override
    protected void initViewAndEvents() {
        initTolbar();
        initView();
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();
        // Positions 0, 1 and 2 become the grid items. The adapter gets them together with the icon
        // and title arrays.
        for (int i = 0; i < 3; i++) {
            mList.add(i);
        }
        mAdapter = new WorkAdapter(this, mList, icon, mTitle);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemEvent(position);
            }
        });
    }

    private void setItemEvent(int position) {
        // The tapped position picks the screen to open. Any position above 2 does nothing.
        switch (position) {
            case 0:
                IntentUtils.switchActivity(AttendanceActivity.this, ForgetActivity.class);
                break;
            case 1:
                IntentUtils.switchActivity(AttendanceActivity.this, LeaveActivity.class);
                break;
            case 2:
                IntentUtils.switchActivity(AttendanceActivity.this, GoOutActivity.class);
                break;
        }
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.grid);
    }

    private void initTolbar() {
        titleName.setText(R.string.work_attendance);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_attendance;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // False: this activity declares no event subscriber.
        return false;
    }
}
