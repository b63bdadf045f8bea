/*
 * Manages which work icons are shown and in what order, using a drag-sort list for shown icons and
 * a plain list for hidden ones. The shown list is loaded with an ordered query, the hidden one by
 * flag, and mShowList1 and mShowNoList1 copy both lists to track the order to save. Dragging
 * reorders the shown icons, removing one hides it, and clicking a hidden icon shows it again. On
 * confirm every icon gets a fresh index, shown icons first, and all are saved in one updateData
 * call, but only if at least one icon is still shown.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.util.Log;
import android.view.View;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.base.db.WorkIconMangeDaoOpe;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.widget.NoScrollListView;
import com.zenvobex.wzproject.widget.dragsort.DragSortListView;
import com.zenvobex.wzproject.work.adapter.ShowNewAdapter;
import com.zenvobex.wzproject.work.adapter.ShowNoNewAdapter;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.IconModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WorkManageNewActivity extends BaseActivity {
    private DragSortListView mShowListView;
    private ShowNewAdapter mShowAdapter;
    private ShowNoNewAdapter mShowNoAdapter;
    private NoScrollListView mShowNoListView;

    private ArrayList<IconModel> mShowList = new ArrayList<>();
    private ArrayList<IconModel> mShowNoList = new ArrayList<>();

    private ArrayList<IconModel> mUpdateList = new ArrayList<>();
    private ArrayList<IconModel> mUpdateNoList = new ArrayList<>();

    /**
     * Mirrors of the shown and hidden lists; each drop, remove or click makes the same change
     * here, and the confirm handler builds the saved order only from these two lists.
     */
    private ArrayList<IconModel> mShowList1 = new ArrayList<>();
    private ArrayList<IconModel> mShowNoList1 = new ArrayList<>();

    /**
     * Every icon in save order, rebuilt on each confirm click.
     */
    private ArrayList<IconModel> mAllList = new ArrayList<>();

    private int showFlag = 0;//显示
    private int show = 1;
    private int showNoFlag = 1;//不显示

    private String userId = "";
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_manage_new;
    }
    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initData();
    }
    private void initData() {
        mUpdateList.clear();
        mUpdateNoList.clear();

        mShowList.clear();
        mShowList.addAll(WorkIconMangeDaoOpe.queryForListAndOrder(this, showFlag, show, userId));

        mShowNoList.clear();
        mShowNoList.addAll(WorkIconMangeDaoOpe.queryForList(this, showNoFlag, userId));

        // The mirrors start as copies of the loaded lists so their positions match the adapters'
        // positions.
        mShowList1.clear();
        mShowList1.addAll(mShowList);
        mShowNoList1.clear();
        mShowNoList1.addAll(mShowNoList);

        // Listeners are attached before the adapter is set and dragging is enabled.
        mShowListView.setDropListener(onDrop);
        mShowListView.setRemoveListener(onRemove);

        mShowAdapter = new ShowNewAdapter(this, mShowList);
        mShowListView.setAdapter(mShowAdapter);
        mShowListView.setDragEnabled(true);

        mShowNoAdapter = new ShowNoNewAdapter(this, mShowNoList);
        mShowNoListView.setAdapter(mShowNoAdapter);

        mShowNoAdapter.setOnImageClickLister(new ShowNoNewAdapter.OnImageClickLister() {
            @Override
            public void onImageClick(int index) {
                IconModel model = mShowNoList.get(index);
                // Sets the shown flag (0) directly; the icon is appended to the end of both shown
                // lists.
                model.setFlag(0);
                mUpdateNoList.add(model);

                mShowList.add(mShowNoList.get(index));
                mShowNoList.remove(index);

                mShowList1.add(model);
                // Removes by the same index as mShowNoList, which relies on the mirror keeping the
                // same order as the hidden list.
                mShowNoList1.remove(index);

                mShowAdapter.notifyDataSetChanged();
                mShowNoAdapter.notifyDataSetChanged();

            }
        });
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop back onto its own position changes nothing, so it is skipped.
            if (from != to) {
                IconModel column = (IconModel) mShowAdapter.getItem(from);
                IconModel columnto = (IconModel) mShowAdapter.getItem(to);
                mShowAdapter.remove(from);
                // The adapter moves the item by removing it and inserting it at the target, e.g.
                // from 0 to 2 turns A,B,C into B,C,A.
                mShowAdapter.insert(column, to);
                Log.i("拖动", "从" + from + "到" + to);
                // The moved icon takes the index of the icon that was at the target; the confirm
                // handler later renumbers every shown icon anyway.
                column.setIndex(columnto.getIndex());
                mShowList1.remove(from);
                // The mirror repeats the same remove-then-insert, so its order follows what the
                // list shows.
                mShowList1.add(to, column);
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int index) {
            // Hiding an icon sets flag 1, appends it to the hidden lists and drops it from both
            // shown lists at the same index.
            IconModel model = mShowList.get(index);
            model.setFlag(1);
            mUpdateList.add(model);

            mShowNoList.add(mShowList.get(index));
            mShowList.remove(index);

            mShowNoList1.add(model);
            mShowList1.remove(index);
            mShowAdapter.notifyDataSetChanged();
            mShowNoAdapter.notifyDataSetChanged();
        }
    };

    private void initTitle() {
        userId = SharedpreUtil.getUserId(this);
        titleName.setText("工作管理");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(getString(R.string.sure));
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so repeated confirm clicks do not add icons twice.
                mAllList.clear();
                // With no shown icons nothing is saved and the screen stays open, showing a toast
                // instead.
                if (mShowList1.size() > 0) {
                    for (int i = 0; i < mShowList1.size(); i++) {
                        IconModel model = mShowList1.get(i);
                        // Shown icons get indexes 0 to n-1 in their on-screen order.
                        model.setIndex(i);
                        mAllList.add(model);
                    }
                    if (mShowNoList1.size() > 0) {
                        for (int i = 0; i < mShowNoList1.size(); i++) {
                            IconModel model = mShowNoList1.get(i);
                            // Hidden icons continue after the shown ones, e.g. with 3 shown and 2
                            // hidden the indexes are 0,1,2 then 3,4.
                            model.setIndex(mShowList1.size() + i);
                            mAllList.add(model);

                        }
                    }
                    // The saved batch holds every icon, so a single write covers both order and
                    // visibility.
                    WorkIconMangeDaoOpe.updateData(WorkManageNewActivity.this, mAllList);
                    ColumnModel model = new ColumnModel();
                    model.setName("update");
                    EventBus.getDefault().post(model);
                    finish();

                } else {
                    ToastUtils.showToastShort(WorkManageNewActivity.this, "已有工作不能小于1");
                }
            }
        });
    }
    private void initView() {
        mShowListView = (DragSortListView) findViewById(R.id.follow_list);
        mShowNoListView = (NoScrollListView) findViewById(R.id.show_no_list);
    }
}
