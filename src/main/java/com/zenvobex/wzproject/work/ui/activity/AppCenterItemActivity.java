/*
 * Shows the apps of one group in a grid, picked by the "pos" index from the serialized "list"
 * extra. Adding an app marks its bean as shown and new. Leaving by either the title button or back
 * posts the full group list as an "app" event, which AppCenterActivity.onChangeList uses to
 * replace its displayed list.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.GridView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.work.adapter.AppCenterGridViewAdapter;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.ColumnModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppCenterItemActivity extends BaseActivity {
    private GridView mGridView;
    private List<AppCenterModel.AppListBean> mList;
    private int position;
    private ArrayList<AppCenterModel> mAppCenterModels;

    @Override
    protected void initViewAndEvents() {
        intView();

    }

    private void intView() {
        // "pos" defaults to 0, so a missing index opens the first group.
        mAppCenterModels = (ArrayList<AppCenterModel>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("pos", 0);
        AppCenterModel model = mAppCenterModels.get(position);
        titleName.setText(model.getResourceName() + "");
        mGridView = (GridView) findViewById(R.id.gridview);
        mList = model.getAppList();
        // With no apps, no adapter or add callback is set and the grid stays empty. Leaving still
        // posts the list.
        if (!mList.isEmpty() && mList.size() > 0) {
            AppCenterGridViewAdapter mAdapter = new AppCenterGridViewAdapter(this, mList, 2);
            mGridView.setAdapter(mAdapter);
            mAdapter.setOnAddClick(new AppCenterGridViewAdapter.onAddClick() {
                @Override
                public void updata(AppCenterModel.AppListBean model, int i) {
                    // The index i refers to mList. Setting show to true is what
                    // AppCenterActivity.setForSave later reads as selected.
                    mList.get(i).setTag(1);
                    mList.get(i).setAddNew(1);
                    mList.get(i).setShow(true);
                }
            });
        }

        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the whole group list, not just this group, because the receiver replaces
                // its entire list.
                ColumnModel columnModel = new ColumnModel();
                columnModel.setName("app");
                columnModel.setObject(mAppCenterModels);
                EventBus.getDefault().post(columnModel);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Posts after the default back handling, matching the title button path.
        ColumnModel columnModel = new ColumnModel();
        columnModel.setName("app");
        columnModel.setObject(mAppCenterModels);
        EventBus.getDefault().post(columnModel);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_app_center_item;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen only posts events and has no subscriber methods.
        return false;
    }
}
