/*
 * Shows the user's saved app groups, up to nine, each in its own drag-sortable list under a title,
 * and lets the user reorder or remove apps in them. Groups are read from a per-user file through
 * FileUtils into mList, which initData refills and which every list callback edits in place.
 * Leaving through the title back button or the system back key posts mList on EventBus under the
 * name "manage". When an "appCenter" event arrives, onChangeList merges the added groups,
 * renumbers positions, writes the file and runs initData again to redraw. initViewAndEvents runs
 * initTitle, then initView, then initData.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.widget.NoScrollListView;
import com.zenvobex.wzproject.widget.dragsort.DragSortListView;
import com.zenvobex.wzproject.work.adapter.ManageCenterAdapter;
import com.zenvobex.wzproject.work.adapter.MangeNewAdapter;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.ColumnModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The title views titleName, titleRightFun1 and titleBackBtn used in initTitle are not declared
 * here and come from BaseActivity.
 */
public class AppManageActivity extends BaseActivity {

    private LinearLayout mLayout;
    private LinearLayout mAddLayout;
    private VaryViewHelperController mController;
    /**
     * The nine DragSortListView fields pair by suffix with the nine mTitle fields and with mList
     * indexes 0 to 8: mShowListView and mTitle show group 0, mShowListView1 and mTitle1 show group
     * 1, and so on up to 8.
     */
    private DragSortListView mShowListView;
    private DragSortListView mShowListView1;
    private DragSortListView mShowListView2;
    private DragSortListView mShowListView3;
    private DragSortListView mShowListView4;
    private DragSortListView mShowListView5;
    private DragSortListView mShowListView6;
    private DragSortListView mShowListView7;
    private DragSortListView mShowListView8;
    private NoScrollListView mListView;
    private TextView mTitle;
    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;
    private TextView mTitle4;
    private TextView mTitle5;
    private TextView mTitle6;
    private TextView mTitle7;
    private TextView mTitle8;


    /**
     * The groups currently shown, in display order. Only initData fills it, from the user's file.
     * The drop and remove listeners edit the app lists of these objects in place, and setForSave
     * posts this same list object.
     */
    private ArrayList<AppCenterModel> mList=new ArrayList<>();
    private ManageCenterAdapter mMangeNewAdapter;


    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        initData();
    }

    private void initData() {

            // Clearing first lets onChangeList call initData again without adding the groups
            // twice.
            mList.clear();

            // The file is keyed by the user id from SharedpreUtil. A null result means nothing is
            // saved. In that case the empty-state message is shown over mLayout and mList stays
            // empty, so none of the branches below set up a list.
            ArrayList<AppCenterModel> cacheList = FileUtils.getForAppDate(SharedpreUtil.getUserId(this));
            if (cacheList == null) {
                mController.showEmpty("请到应用中心添加模块", null);

            } else {
                mList.addAll(cacheList);
                // Each group's apps are sorted ascending by pos so they appear in their saved
                // order. For example, pos values 2, 0, 1 come out as 0, 1, 2. Collections.sort is
                // stable, so apps with equal pos keep their file order.
                for(int i=0;i<mList.size();i++){
                   for(int j=0;j<mList.get(i).getAppList().size();j++){
                       Collections.sort(mList.get(i).getAppList(), new Comparator<AppCenterModel.AppListBean>() {
                           @Override
                           public int compare(AppCenterModel.AppListBean o1, AppCenterModel.AppListBean o2) {
                               // Returns -1, 1 or 0 by comparing the two pos values directly.
                               return o1.getPos() < o2.getPos()?-1:o1.getPos() > o2.getPos()?1:0;
                           }
                       });
                   }
                }

            }

            // There is one setup method per shown group, run in index order. A list of size n
            // calls the first n methods; for example, five groups call setForView through
            // setForView4. Nine or more groups call all nine, so any group past index 8 stays in
            // mList and is saved and posted, but has no list on screen.
            if (mList.size()==1){
                setForView();
            }else if (mList.size()==2){
                setForView();
                setForView1();
            }else if (mList.size()==3){
                setForView();
                setForView1();
                setForView2();
            }else if (mList.size()==4){
                setForView();
                setForView1();
                setForView2();
                setForView3();
            }else if (mList.size()==5){
                setForView();
                setForView1();
                setForView2();
                setForView3();
                setForView4();
            }else if (mList.size()==6){
                setForView();
                setForView1();
                setForView2();
                setForView3();
                setForView4();
                setForView5();
            }else if (mList.size()==7){
                setForView();
                setForView1();
                setForView2();
                setForView3();
                setForView4();
                setForView5();
                setForView6();
            }else if (mList.size()==8){
                setForView();
                setForView1();
                setForView2();
                setForView3();
                setForView4();
                setForView5();
                setForView6();
                setForView7();
            }else if (mList.size()>=9){
                setForView();
                setForView1();
                setForView2();
                setForView3();
                setForView4();
                setForView5();
                setForView6();
                setForView7();
                setForView8();
            }

    }

    /**
     * Binds group 0 to mShowListView and mTitle. Unlike the other eight lists, this one is not
     * hidden in initView, so it needs no setVisibility call. The adapter wraps the group's own app
     * list, and the listeners capture model, which is the same object as mList.get(0) at setup
     * time.
     */
    private void setForView() {
        final AppCenterModel model=mList.get(0);
        // Concatenating with the empty string turns a null name into the text "null" instead of
        // throwing.
        mTitle.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;


        mShowListView.setAdapter(adapter);
        mShowListView.setDragEnabled(true);
        mShowListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping an item where it started changes nothing, so neither pos nor the change
                // flag is touched.
                if (from != to) {
                    // Both items are read before the adapter moves anything, so columnto is the
                    // item that sat at index to before the drag.
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);


                    // Only the moved item gets a new pos. It takes the value held by the item
                    // previously at the target index, and the others keep theirs. For example,
                    // with pos 0, 1, 2 and a drag from 0 to 2, the moved item's pos becomes 2.
                    column.setPos(columnto.getPos());
                    // Sets the group's change flag, which travels with mList when setForSave posts
                    // it.
                    mList.get(0).setChange(true);

                }
            }
        });

        mShowListView.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                // Removes directly from the group's app list, then refreshes the adapter built on
                // that list. index is the position reported by DragSortListView.
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Same binding as setForView, but for group 1, and it also shows mShowListView1 because
     * initView hides it. mList must hold at least two groups, which initData checks before calling
     * this.
     */
    private void setForView1() {
        mShowListView1.setVisibility(View.VISIBLE);
        final AppCenterModel model=mList.get(1);
        mTitle1.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;


        mShowListView1.setAdapter(adapter);
        mShowListView1.setDragEnabled(true);
        mShowListView1.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(1).setChange(true);

                }
            }
        });

        mShowListView1.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds group 2 to mShowListView2 and mTitle2 and shows that list again after initView hid it.
     * initData calls this only when mList holds three or more groups.
     */
    private void setForView2() {
        mShowListView2.setVisibility(View.VISIBLE);

        final AppCenterModel model=mList.get(2);
        mTitle2.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;
        mShowListView2.setAdapter(adapter);
        mShowListView2.setDragEnabled(true);
        mShowListView2.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(2).setChange(true);

                }
            }
        });

        mShowListView2.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds group 3 to mShowListView3 and mTitle3 and makes the list visible. It is called only
     * for four or more groups.
     */
    private void setForView3() {
        mShowListView3.setVisibility(View.VISIBLE);

        final AppCenterModel model=mList.get(3);
        mTitle3.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;
        mShowListView3.setAdapter(adapter);
        mShowListView3.setDragEnabled(true);
        mShowListView3.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(3).setChange(true);

                }
            }
        });

        mShowListView3.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds group 4 to mShowListView4 and mTitle4 and makes the list visible. It is called only
     * for five or more groups.
     */
    private void setForView4() {
        mShowListView4.setVisibility(View.VISIBLE);
        final AppCenterModel model=mList.get(4);
        mTitle4.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;
        mShowListView4.setAdapter(adapter);
        mShowListView4.setDragEnabled(true);
        mShowListView4.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(4).setChange(true);

                }
            }
        });

        mShowListView4.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds group 5 to mShowListView5 and mTitle5 and makes the list visible. It is called only
     * for six or more groups.
     */
    private void setForView5() {
        mShowListView5.setVisibility(View.VISIBLE);
        final AppCenterModel model=mList.get(5);
        mTitle5.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;
        mShowListView5.setAdapter(adapter);
        mShowListView5.setDragEnabled(true);
        mShowListView5.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(5).setChange(true);

                }
            }
        });

        mShowListView5.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds group 6 to mShowListView6 and mTitle6 and makes the list visible. It is called only
     * for seven or more groups.
     */
    private void setForView6() {
        mShowListView6.setVisibility(View.VISIBLE);
        final AppCenterModel model=mList.get(6);
        mTitle6.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;
        mShowListView6.setAdapter(adapter);
        mShowListView6.setDragEnabled(true);
        mShowListView6.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(6).setChange(true);

                }
            }
        });

        mShowListView6.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds group 7 to mShowListView7 and mTitle7 and makes the list visible. It is called only
     * for eight or more groups.
     */
    private void setForView7() {
        mShowListView7.setVisibility(View.VISIBLE);
        final AppCenterModel model=mList.get(7);
        mTitle7.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;
        mShowListView7.setAdapter(adapter);
        mShowListView7.setDragEnabled(true);
        mShowListView7.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(7).setChange(true);

                }
            }
        });

        mShowListView7.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds group 8, the last group that gets a list of its own. initData calls this for nine or
     * more groups, and any later groups get no view.
     */
    private void setForView8() {
        mShowListView8.setVisibility(View.VISIBLE);
        final AppCenterModel model=mList.get(8);
        mTitle8.setText(""+model.getResourceName());

        final MangeNewAdapter adapter = new MangeNewAdapter(AppManageActivity.this, model.getAppList()) ;
        mShowListView8.setAdapter(adapter);
        mShowListView8.setDragEnabled(true);
        mShowListView8.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);

                    column.setPos(columnto.getPos());
                    mList.get(8).setChange(true);

                }
            }
        });

        mShowListView8.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Sets the screen title and makes the right title button open AppCenterActivity. It also makes
     * the title back button post the current groups before closing.
     */
    private void initTitle() {
        titleName.setText("工作管理");

        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_work_center), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onChangeList handles the "appCenter" events that carry groups added from the app
                // center.
                IntentUtils.switchActivity(AppManageActivity.this, AppCenterActivity.class);
            }
        });


        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posting before finish sends the groups while this screen still exists. Both back
                // paths call setForSave, so edits are posted whichever back control the user
                // touches.
                setForSave();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and starts finishing the activity. The post below still
        // happens within the same call, so the groups are still sent.
        super.onBackPressed();

        System.out.println("按下了back键   onBackPressed()");
        setForSave();
    }

    /**
     * Wraps mList under the name "manage" and posts it on the default EventBus. onChangeList here
     * acts only on "appCenter", so this screen ignores its own post.
     */
    private void setForSave() {
        ColumnModel model=new ColumnModel();
        model.setName("manage");
        model.setObject(mList);
        EventBus.getDefault().post(model);
    }

    /**
     * Looks up the layout views. findViewById returns null for any id missing from
     * activity_work_manage_new, which would fail at the first setVisibility call below.
     */
    private void initView() {

        mLayout = (LinearLayout) findViewById(R.id.layout);
        mAddLayout = (LinearLayout) findViewById(R.id.layout1);
        // mController draws the empty and normal states over mLayout. initData shows the empty
        // state through it, and onChangeList restores the normal state.
        mController = new VaryViewHelperController(mLayout);


        mTitle=(TextView)findViewById(R.id.tv_type);
        mTitle1=(TextView)findViewById(R.id.tv_type1);
        mTitle2=(TextView)findViewById(R.id.tv_type2);
        mTitle3=(TextView)findViewById(R.id.tv_type3);
        mTitle4=(TextView)findViewById(R.id.tv_type4);
        mTitle5=(TextView)findViewById(R.id.tv_type5);
        mTitle6=(TextView)findViewById(R.id.tv_type6);
        mTitle7=(TextView)findViewById(R.id.tv_type7);
        mTitle8=(TextView)findViewById(R.id.tv_type8);
        mShowListView = (DragSortListView) findViewById(R.id.follow_list);
        mShowListView1= (DragSortListView) findViewById(R.id.follow_list1);
        mShowListView2 = (DragSortListView) findViewById(R.id.follow_list2);
        mShowListView3= (DragSortListView) findViewById(R.id.follow_list3);
        mShowListView4 = (DragSortListView) findViewById(R.id.follow_list4);
        mShowListView5 = (DragSortListView) findViewById(R.id.follow_list5);
        mShowListView6 = (DragSortListView) findViewById(R.id.follow_list6);
        mShowListView7 = (DragSortListView) findViewById(R.id.follow_list7);
        mShowListView8 = (DragSortListView) findViewById(R.id.follow_list8);
        // Lists 1 to 8 start hidden, and each setForViewN shows its own list, so only as many
        // lists appear as there are groups. The title views are left visible.
        mShowListView1.setVisibility(View.GONE);
        mShowListView2.setVisibility(View.GONE);
        mShowListView3.setVisibility(View.GONE);
        mShowListView4.setVisibility(View.GONE);
        mShowListView5.setVisibility(View.GONE);
        mShowListView6.setVisibility(View.GONE);
        mShowListView7.setVisibility(View.GONE);
        mShowListView8.setVisibility(View.GONE);


    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_manage_new;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    /**
     * Merges the groups picked in the app center into the groups shown here, writes the result to the
     * user's file, and then rebuilds the screen from that file. Events with any other name are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeList(ColumnModel model){
        // Only events named "appCenter" are handled. A null name would throw at this equals call.
        if (model.getName().equals("appCenter")){
            // The object must be an ArrayList of AppCenterModel. The cast is unchecked, so a wrong
            // element type fails only later, when an element is read as a group.
            ArrayList<AppCenterModel> mAddList = (ArrayList<AppCenterModel>) model.getObject(); //从应用中心加进来的应用
            // This is a shallow copy. The list is new, but the group objects are the ones in
            // mList, so appending apps to a matching group also changes the objects mList holds
            // until initData reloads.
            ArrayList<AppCenterModel> mLists = new ArrayList<>(mList);
            if (mLists.size()>0){
                // index is where the next new group goes. It starts at 0 and grows with each
                // insert, so new groups land at the front in the order they arrived. For example,
                // with shown groups [A, B] and added groups [C, A2, D], where A2 has A's resource
                // id: C goes to 0, A2's apps are appended to A, and D goes to 1, giving [C, D, A,
                // B].
                int index=0;
                for (int i=0;i<mAddList.size();i++){
                    boolean flag=true;
                    for (int j=0;j<mLists.size();j++){
                        // Groups match by resource id, and an added group's id must not be null.
                        // Apps are appended without any duplicate check, so an app already in the
                        // group ends up there twice.
                        if (mAddList.get(i).getResourceId().equals(mLists.get(j).getResourceId())){
                            mLists.get(j).getAppList().addAll(mAddList.get(i).getAppList());
                            mLists.get(j).setChange(true);
                            flag=false;
                            break;
                        }
                    }
                    // flag is still true only when no shown group had the same resource id.
                    if (flag){
                        mLists.add(index, mAddList.get(i));  //每次添加进来都在前面
                        index++;
                    }
                }
            }else {
                // With no groups shown, the added groups become the whole list.
                mLists.addAll(mAddList);
            }

            // Renumbers pos in every group to the app's current index, 0 to n-1, so the file holds
            // contiguous positions and the sort in initData reproduces this order. Appended apps
            // therefore follow the apps the group already had.
            for (int i=0;i<mLists.size();i++){
                for(int j=0;j<mLists.get(i).getAppList().size();j++){
                    mLists.get(i).getAppList().get(j).setPos(j);
                }

            }


            try {
                // A failed write is only printed. initData then reads the file again, so the
                // screen shows whatever the file holds.
                FileUtils.writeApptoFile(mLists,SharedpreUtil.getUserId(this));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Restores the normal view in case the empty message was showing, then initData
            // redraws from the file.
            mController.restore();
            initData();
        }
    }


}
