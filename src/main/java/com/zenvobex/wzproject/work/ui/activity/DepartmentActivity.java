/*
 * Lets the user walk an office tree level by level and open a leaf office. The presenter's
 * getOffice returns the root through showOfficeList, and the root's children fill the list.
 * Tapping a node that has children swaps the adapter to those children, pushes the node onto
 * navigation and adds a breadcrumb NavigateView, which is tracked in navigateMap. Tapping a
 * breadcrumb, the root label or back trims the path again. navigation and navigateMap must be
 * changed together, so that every entry in the path has exactly one breadcrumb view in
 * mLayoutNavigation.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.NavigateView;
import com.zenvobex.wzproject.work.adapter.DepartmentAdapter;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.presenter.SchedleOfficePresenter;
import com.zenvobex.wzproject.work.view.ScheduleOfficeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 部门列表
 */
public class DepartmentActivity extends BaseActivity implements ScheduleOfficeView,NavigateView.onNavigateItemClickListener {
    private VaryViewHelperController mController;
    private LinearLayout mLayout,mLayoutNavigation;
    private ListView mListView;
    private DepartmentAdapter mAdapter;
    private SchedleOfficePresenter mPresenter;
    private List<ScheduleAllOfficeModel> mList = new ArrayList<>();
    private TextView mTvRootNavigation;
    /**
     * Maps each model in the path to its breadcrumb view so that removals can find the view;
     * HashMap lookups rely on the model's equals and hashCode.
     */
    protected Map<ScheduleAllOfficeModel, NavigateView> navigateMap;
    /**
     * The drilled path below the root; the root itself is never in it, and its last element is the
     * level whose children are shown.
     */
    protected LinkedList<ScheduleAllOfficeModel> navigation;
    private String mFlag = "";
    /**
     * The root from showOfficeList; it stays null until the presenter answers, and both the
     * root-label tap and back at depth 1 read its children.
     */
    ScheduleAllOfficeModel model = null;

    @Override
    protected void initViewAndEvents() {
        // initTitle runs first so mFlag is set before any row tap, and initView creates the
        // navigation collections before the list can be tapped.
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new SchedleOfficePresenter(this,this);
        // The response is delivered to showOfficeList.
        mPresenter.getOffice();
    }

    private void initView() {
        initNavigateView();
        mLayoutNavigation = (LinearLayout) findViewById(R.id.ll_navigation_container);
        mTvRootNavigation = (TextView) findViewById(R.id.tv_root_navigation);
        mListView = (ListView) findViewById(R.id.listview);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mController = new VaryViewHelperController(mLayout);
        mAdapter = new DepartmentAdapter(this,mList,0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is taken from the list the adapter shows at this level.
                ScheduleAllOfficeModel scheduleAllOfficeModel = (ScheduleAllOfficeModel) mAdapter.getItem(position);
                // The order matters: the current last breadcrumb loses its end mark before the new
                // node is pushed and added as the new end. With path [A], tapping B gives path [A,
                // B] with only B marked as end.
                if(scheduleAllOfficeModel.getChildren().size()>0){
                    mAdapter.setContactList(scheduleAllOfficeModel.getChildren());
                    setLastNavigationToNormal();
                    navigation.addLast(scheduleAllOfficeModel);
                    addNavigationToLast(scheduleAllOfficeModel);
                }else if(mFlag.equals("schedule")){
                    IntentUtils.switchActivity(DepartmentActivity.this, ScheduleOfficeOneActivity.class,
                            "name",scheduleAllOfficeModel.getOfficeName(),"offceid",scheduleAllOfficeModel.getOfficeId());
                }else {
                    IntentUtils.switchActivity(DepartmentActivity.this, KeyEventActivity.class,
                            "name",scheduleAllOfficeModel.getOfficeName(),"offceid",scheduleAllOfficeModel.getOfficeId());
                }
            }
        });
        mTvRootNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the top level by dropping every breadcrumb and showing the root's
                // children again.
                clearNavigation();
                mAdapter.setContactList(model.getChildren());
            }
        });
    }

    private void initNavigateView() {
        navigation = new LinkedList<>();
        navigateMap = new HashMap<>(10);
    }

    private void initTitle() {
        // getStringExtra returns null when "flag" is absent, and the equals call then throws
        // NullPointerException, so callers must pass it.
        mFlag = getIntent().getStringExtra("flag");
        if(mFlag.equals("schedule")){
            titleName.setText("处室日程");
        }else {
            titleName.setText("处室");
        }
        mList.clear();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_departent_list;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showOfficeList(ScheduleAllOfficeModel userModels) {
        // Replaces the adapter's backing list with the root's children; an empty root shows the
        // empty view instead of refreshing the list.
        mList.clear();
        model = userModels;
        mList.addAll(userModels.getChildren());
        mTvRootNavigation.setText(userModels.getOfficeName());
        setForNavigation(userModels);
        if(mList.isEmpty()){
            mController.showEmpty(getString(R.string.loading_empty),null);
        }else {
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setForNavigation(ScheduleAllOfficeModel userModels) {

    }

    @Override
    public void showOfficeData(ScheduleOfficeModel mList) {

    }

    /**
     * 清楚导航全部数据
     */
    protected void clearNavigation() {
        // Each breadcrumb view is removed from the container before both collections are cleared,
        // since the views are found through the map.
        for (ScheduleAllOfficeModel navigateContact : navigation) {
            NavigateView nv = navigateMap.get(navigateContact);
            mLayoutNavigation.removeView(nv);
        }
        navigation.clear();
        navigateMap.clear();
    }
    /**
     * 添加导航最后一项
     */
    protected void addNavigationToLast(ScheduleAllOfficeModel contact) {
        // The new breadcrumb is marked as end, but it is not pushed onto navigation here; the
        // caller does that and also clears the previous end mark.
        NavigateView nv = new NavigateView(this);
        nv.setDepartment(contact);
        nv.setEnd(true);
        nv.setNavigateItemClickListener(this);
        navigateMap.put(contact, nv);
        mLayoutNavigation.addView(nv);
    }

    /**
     * 移除最后一项
     */
    protected void removeLastNavigationItem() {
        // Pops the deepest node and removes its view, keeping map and container in step; does
        // nothing on an empty path.
        if (!navigation.isEmpty()) {
            ScheduleAllOfficeModel c = navigation.removeLast();
            NavigateView v = navigateMap.get(c);
            navigateMap.remove(c);
            mLayoutNavigation.removeView(v);
        }
    }
    /**
     * 设置最后一项为正常
     */
    protected void setLastNavigationToNormal() {
        // Only the deepest breadcrumb is touched, and a node with no mapped view is skipped.
        if (!navigation.isEmpty()) {
            ScheduleAllOfficeModel c = navigation.getLast();
            NavigateView v = navigateMap.get(c);
            if (v != null) {
                if (v.isEnd()) {
                    v.setEnd(false);
                }
            }
        }
    }

    /**
     * 设置最后一项为导航最后
     */
    protected void setLastNavigationToEnd() {
        if (!navigation.isEmpty()) {
            ScheduleAllOfficeModel c = navigation.getLast();
            NavigateView v = navigateMap.get(c);
            if (v != null) {
                if (!v.isEnd()) {
                    v.setEnd(true);
                }
            }
        }
    }

    /**
     * 点击某一个具体的导航，那么此导航后面的导航都应该移除掉
     */
    @Override
    public void onNavigateClick(ScheduleAllOfficeModel contact) {
        // With path [A, B, C, D], clicking B gives index 1 and size 4, so the loop removes two
        // entries and B becomes the end. A contact not in the path gives index -1, and the loop
        // then removes every entry.
        int index = navigation.indexOf(contact);
        int size = navigation.size();
        for (int i = index + 1; i < size; i++) {
            removeLastNavigationItem();
        }
        setLastNavigationToEnd();
        // The list then shows the clicked node's children, matching the new deepest breadcrumb.
        mAdapter.setContactList(contact.getChildren());
    }

    /**
     * 返回上一个导航点击事件
     */
    @Override
    public void onBackPressed() {
        // Back first walks up the breadcrumb path and only leaves the screen when the path is
        // empty. At depth 1 it returns to the root list, and deeper, for example [A, B, C], it
        // behaves like clicking B.
        if (navigation.isEmpty()) {
            super.onBackPressed();
            return;
        } else {
            if (navigation.size() == 1) {
                clearNavigation();
                mAdapter.setContactList(model.getChildren());
                return;
            }
            onNavigateClick(navigation.get(navigation.size() - 2));
        }
    }

}
