/*
 * Shows the searchable list of app groups loaded by WorkAppPresenter and lets the user's app
 * choices survive searches. Selections are merged into mAllLists, the full list kept from the
 * first load. When the user leaves, the apps marked shown are sent to the server as a
 * comma-separated id string. They are also posted as an "appCenter" event. Results for an empty
 * keyword are cached to a per-user file. "app" events posted by AppCenterItemActivity replace the
 * displayed list.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseSearchActivity;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.adapter.AppCenterAdapter;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.ParamsItemModel;
import com.zenvobex.wzproject.work.presenter.WorkAppPresenter;
import com.zenvobex.wzproject.work.view.AppCenterView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppCenterActivity extends BaseSearchActivity implements AppCenterView {
    private ListView mListview;
    /**
     * The list the adapter draws from. It is always cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged reflects it.
     */
    private ArrayList<AppCenterModel> mLists = new ArrayList<AppCenterModel>();
    /**
     * Stays empty until keepSelections first runs, then holds the first list shown.
     */
    private ArrayList<AppCenterModel> mAllLists = new ArrayList<AppCenterModel>();
    private AppCenterAdapter mAdapter;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private WorkAppPresenter mPresenter;
    /**
     * Empty means no search, which is the only case in which showData writes the cache file.
     */
    private String keyWord = "";
    private String appId = "";

    @Override
    protected void initViewAndEvents() {
        titleName.setText("应用中心");
        // initView runs first because the presenter's response reaches showData, which needs
        // mAdapter and mController.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new WorkAppPresenter(this, this);
        //初始化获取数据
        mPresenter.getAppList(keyWord);
    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.listview);
        mLayout = (LinearLayout) findViewById(R.id.app_layout);
        mController = new VaryViewHelperController(mLayout);
        mLists.clear();
        mAdapter = new AppCenterAdapter(this, mLists);
        mListview.setAdapter(mAdapter);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before finish so the selection is committed when leaving by the title bar
                // button.
                setForSave();
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Saves after the default back handling as well, so the hardware back key commits
        // selections like the title button does.
        super.onBackPressed();
        setForSave();
    }

    private void setForSave() {
        // Nothing is saved or posted if no group is displayed.
        if (mLists.size() > 0) {
            Log.i("%%%", mLists.get(0).getAppList().get(0).getTag() + "");
            keepSelections();
            // Each group is rebuilt with only its shown apps, and groups left with none are
            // dropped.
            ArrayList<AppCenterModel> mAddLists = new ArrayList<>();
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < mAllLists.size(); i++) {
                List<AppCenterModel.AppListBean> beanlist = new ArrayList<AppCenterModel.AppListBean>();
                for (int j = 0; j < mAllLists.get(i).getAppList().size(); j++) {
                    if (mAllLists.get(i).getAppList().get(j).isShow()) {
                        // For example, with shown apps "a" and "b" the result is "a,b,", including
                        // the trailing comma.
                        ids.append(mAllLists.get(i).getAppList().get(j).getAppId()).append(",");
                        beanlist.add(mAllLists.get(i).getAppList().get(j));
                    }
                }
                if (beanlist.size() > 0) {
                    AppCenterModel model = new AppCenterModel();
                    model.setAppList(beanlist);
                    model.setResourceName(mAllLists.get(i).getResourceName());
                    model.setLogoId(mAllLists.get(i).getLogoId());
                    model.setResourceId(mAllLists.get(i).getResourceId());
                    mAddLists.add(model);
                }
            }
            appId = ids.toString();
            mPresenter.commitAppList(appId);
            // Every group in mAddLists already has at least one app. The event carries the whole
            // mAddLists and goes out at most once because of the break.
            for (int i = 0; i < mAddLists.size(); i++) {
                if (mAddLists.get(i).getAppList().size() > 0) {
                    ColumnModel columnModel = new ColumnModel();
                    columnModel.setName("appCenter");
                    columnModel.setObject(mAddLists);
                    EventBus.getDefault().post(columnModel);
                    break;
                }
            }
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_app_center;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    //刷新
    @Override
    protected void getForRefresh() {
        keyWord = "";
        mPresenter.getAppList(keyWord);
    }

    //搜索
    @Override
    protected void getForKeyWord(String s) {
        keyWord = s;
        mPresenter.getAppList(keyWord);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showData(ArrayList<AppCenterModel> list) {
        // An empty response leaves the current list and view state unchanged.
        if (!list.isEmpty() && list.size() > 0) {
            // Merges the previous result's selections into mAllLists before mLists is overwritten.
            keepSelections();
            mLists.clear();
            for (int i = 0; i < list.size(); i++) {
                // Groups with no apps are left out, so a response of only empty groups shows the
                // empty state.
                if (list.get(i).getAppList().size() > 0) {
                    mLists.add(list.get(i));
                }
            }
            if (mLists.size() > 0) {
                if (TextUtils.isEmpty(keyWord)){
                    // Only the unfiltered list is cached, so a search result never replaces the
                    // saved selection file.
                    getForCacheList(mLists);}
                mController.restore();
                mAdapter.notifyDataSetChanged();

            } else {
                mController.showEmpty("暂无数据", null);
            }
        }
    }

    @Override
    public void showManage(String s) {

        Log.i("$$$$$", s);
    }

    @Override
    public void showParams(ArrayList<ParamsItemModel> list) {
    }

    /**
     * Keeps in mAllLists the first list shown (the full list the screen opens with). Before a
     * search result replaces mLists, and before saving, the apps marked shown in mLists take the
     * place of their entries there, so apps chosen outside the current search result are saved too.
     */
    private void keepSelections() {
        if (mAllLists.isEmpty()) {
            mAllLists = new ArrayList<>(mLists);
        }
        for (AppCenterModel group : mAllLists) {
            for (int j = 0; j < group.getAppList().size(); j++) {
                for (AppCenterModel found : mLists) {
                    for (AppCenterModel.AppListBean app : found.getAppList()) {
                        if (app.isShow() && app.getAppId().equals(group.getAppList().get(j).getAppId())) {
                            group.getAppList().set(j, app);
                        }
                    }
                }
            }
        }
    }

    /**
     * A group is added once if it holds any shown app. Shown apps are also tagged 1 in place.
     */
    private void getForCacheList(ArrayList<AppCenterModel> lists) {
        ArrayList<AppCenterModel> mCacheList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < lists.get(i).getAppList().size(); j++) {
                if (lists.get(i).getAppList().get(j).isShow()) {
                    lists.get(i).getAppList().get(j).setTag(1);
                    if (!mCacheList.contains(lists.get(i))) {
                        mCacheList.add(lists.get(i));
                    }
                }
            }
        }
        // A failed write is only printed. The screen still shows the data.
        try {
            FileUtils.writeApptoFile(mCacheList, SharedpreUtil.getUserId(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeList(ColumnModel model) {
        // Other event names, including the "appCenter" event setForSave posts, are ignored.
        if (model.getName().equals("app")) {
            mLists.clear();
            // The posted object is cast unchecked to a list of AppCenterModel, and its contents
            // replace mLists in place.
            mLists.addAll(((ArrayList<AppCenterModel>) model.getObject()));
            mAdapter.notifyDataSetChanged();
        }

    }
}
