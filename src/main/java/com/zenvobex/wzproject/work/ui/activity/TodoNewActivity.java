package com.zenvobex.wzproject.work.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.LeaveTypeDialog;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.presenter.TodoWorkPresenter;
import com.zenvobex.wzproject.work.ui.fragment.TodoAllFragment;
import com.zenvobex.wzproject.work.ui.fragment.TodoFragment;
import com.zenvobex.wzproject.work.ui.fragment.TodoReadFragment;
import com.zenvobex.wzproject.work.view.TodoWorkView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TodoNewActivity extends BaseActivity implements TodoWorkView {


    /**
     * Tab labels in page order. Index i labels pages.get(i), so this array and the add order in
     * initFragment must stay aligned.
     */
    public static  final String[] TITLES = new String[]{ "全部","办件", "阅件"};
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    private FragmentViewpagerAdapter mViewpagerAdapter;
    private Fragment mAllFragent;
    private Fragment mDoingFragment;
    private Fragment mReadFragment;
    /**
     * Options for the filter dialog, rebuilt by showType. It stays empty until the presenter
     * answers, so a dialog opened before then has nothing to offer.
     */
    private ArrayList<LeaveTypeModel> mTypeList = new ArrayList<>();
    private TodoWorkPresenter mPresenter;


    private List<Fragment> pages = new ArrayList<>();
    /**
     * One-based index of the selected tab, set and logged only in onPageSelected.
     */
    private int positions=1;

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initFragment();
        initView();
        // The presenter is created after the views exist, and the result of getType comes back
        // through showType rather than as a return value.
        mPresenter = new TodoWorkPresenter(this, this);
        mPresenter.getType();

    }

    /**
     * Must run before initView, because the adapter is built from pages. The null checks reuse
     * existing fragment instances, but the three add calls append on every call, so one call per
     * pages list keeps it at three entries.
     */
    private void initFragment() {
        if (mAllFragent == null) {
            mAllFragent = new TodoAllFragment();
        }

        if (mDoingFragment == null) {
            mDoingFragment = new TodoFragment();
        }

        if (mReadFragment == null) {
            mReadFragment = new TodoReadFragment();
        }


        pages.add(mAllFragent);
        pages.add(mDoingFragment);
        pages.add(mReadFragment);
    }

    private void initView() {


        mTab = (PagerSlidingTabStrip) findViewById(R.id.pagerTab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter pairs pages with TITLES by position.
        mViewpagerAdapter = new FragmentViewpagerAdapter(pages, getSupportFragmentManager(), TITLES);
        mViewpager.setAdapter(mViewpagerAdapter);
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based pager index to one-based, e.g. the 阅件 tab at position 2
                // gives 3.
                positions=position+1;
                Log.i("当前位置为",positions+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void initTitle() {
        titleName.setText(getString(R.string.work_todo));
        titleRightFun1.setText("筛选");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setForRange();
            }
        });
    }

    /**
     * A new dialog is built on each click from whatever mTypeList holds at that moment.
     */
    private void setForRange() {
        LeaveTypeDialog mDialog = new LeaveTypeDialog(this, mTypeList);
        mDialog.showAtLocation(titleRightFun1, Gravity.BOTTOM, 0, 0);
        mDialog.setListener(new LeaveTypeDialog.OnSlecteClick() {
            @Override
            public void onItemSlecte(LeaveTypeModel index) {
                String mType;
                // Both the 全部 entry and an empty type map to the empty string, which is the value
                // posted when no type filter applies.
                if(index.getType().equals("全部")){
                    mType="";
                }else if(TextUtils.isEmpty(index.getType())){
                    mType="";
                }else {
                    mType = index.getType();
                }

                // Posted as a plain String, so every subscriber registered for String events on
                // the default bus receives it. Nothing here names a receiver.
                EventBus.getDefault().post(mType);
            }
        });

    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_income;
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
    public void netWorkError() {

    }

    @Override
    public void showList(ArrayList<TodoModel> mList) {

    }

    @Override
    public void showType(ArrayList<String> mType) {
        // Clearing first means a null or empty answer leaves no options at all, not even 全部.
        mTypeList.clear();
        if (mType != null && mType.size() > 0) {
            // The 全部 entry always goes first with number 0, and the real types follow, numbered
            // from 1. For ["A", "B"] the list becomes 全部/0, A/1, B/2.
            LeaveTypeModel mAllM = new LeaveTypeModel();
            mAllM.setType("全部");
            mAllM.setTypeNum(0);
            mTypeList.add(mAllM);
            for (int i = 0; i < mType.size(); i++) {
                LeaveTypeModel mLeaveTypeModel = new LeaveTypeModel();
                mLeaveTypeModel.setType(mType.get(i));
                mLeaveTypeModel.setTypeNum(i + 1);
                mTypeList.add(mLeaveTypeModel);
            }

        }
    }

    @Override
    public void showIsSuccess(String data) {

    }

    @Override
    public void showIsSend(String data) {

    }

    @Override
    public void showIsAllRead(String data) {

    }

    /**
     * Routes a to-do item to its detail screen by its type string, passing its item, work item and
     * process ids in a Bundle. isOverTime is always "false" from here.
     */
    public static void setForDetail(Activity context, TodoModel index){
        String mFlagIsOverTime="false";
        String type;
        // A null or empty type becomes 其他, which matches no case below and so reaches default.
        if(TextUtils.isEmpty(index.getType())){
            type="其他";
        }else {
            type=index.getType();
        }

        switch (type){
            // The three attendance types share one Bundle layout: an int flag of 1 and the item id
            // under attendanceId.
            case "外出管理":
                Bundle mOutBundle = new Bundle();
                mOutBundle.putInt("flag", 1);
                mOutBundle.putString("attendanceId", index.getItemId());
                mOutBundle.putString("workItemId", index.getWorkItemId());
                mOutBundle.putString("processId", index.getProcessId());
                mOutBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, GoOutDetailActivity.class, mOutBundle);
                break;
            case "请假管理":
                Bundle mLeaveBundle = new Bundle();
                mLeaveBundle.putInt("flag", 1);
                mLeaveBundle.putString("attendanceId", index.getItemId());
                mLeaveBundle.putString("workItemId", index.getWorkItemId());
                mLeaveBundle.putString("processId", index.getProcessId());
                mLeaveBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, LeaveDetailActivity.class, mLeaveBundle);
                break;
            case "忘签管理":
                Bundle mForgetBundle = new Bundle();
                mForgetBundle.putInt("flag", 1);
                mForgetBundle.putString("attendanceId", index.getItemId());
                mForgetBundle.putString("workItemId", index.getWorkItemId());
                mForgetBundle.putString("processId", index.getProcessId());
                mForgetBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, ForgetDetailActivity.class, mForgetBundle);
                break;
            // The two document types differ from the attendance ones: they pass a String tag "1"
            // instead of an int flag, and put the item id under id.
            case "收文管理":
                Bundle mIncomeBundle = new Bundle();
                mIncomeBundle.putString("tag", "1");
                mIncomeBundle.putString("id", index.getItemId());
                mIncomeBundle.putString("workItemId", index.getWorkItemId());
                mIncomeBundle.putString("processId", index.getProcessId());
                mIncomeBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, IncomeDetailActivity.class, mIncomeBundle);
                break;
            case "发文管理":
                Bundle mOutgoingBundle = new Bundle();
                mOutgoingBundle.putString("tag", "1");
                mOutgoingBundle.putString("id", index.getItemId());
                mOutgoingBundle.putString("workItemId", index.getWorkItemId());
                mOutgoingBundle.putString("processId", index.getProcessId());
                mOutgoingBundle.putString("isOverTime", mFlagIsOverTime);
                IntentUtils.switchActivity(context, OutgoingDetailActivity.class, mOutgoingBundle);
                break;
            // Notice and work-update items also carry the item's title.
            case "电子公告":
                Bundle mBBsBundle = new Bundle();
                mBBsBundle.putInt("flag", 1);
                mBBsBundle.putString("id", index.getItemId());
                mBBsBundle.putString("workItemId", index.getWorkItemId());
                mBBsBundle.putString("processId", index.getProcessId());
                mBBsBundle.putString("isOverTime", mFlagIsOverTime);
                mBBsBundle.putString("title", index.getTitle());
                IntentUtils.switchActivity(context, MessageBBsDetialActivity.class, mBBsBundle);
                break;
            case "工作动态":
                Bundle bundle2 = new Bundle();
                bundle2.putInt("flag", 1);
                bundle2.putString("id", index.getItemId());
                bundle2.putString("workItemId", index.getWorkItemId());
                bundle2.putString("processId", index.getProcessId());
                bundle2.putString("isOverTime", mFlagIsOverTime);
                bundle2.putString("title", index.getTitle());
                IntentUtils.switchActivity(context, TrandDetailActivity.class, bundle2);
                break;

            default:
                // Unknown types open a class looked up by name at run time. That class receives
                // the raw getType value under "msg", not the substituted 其他, so the extra can be
                // empty. If the class is not on the classpath, the exception is only printed and
                // no screen opens.
                try {
                    Class repaly= Class.forName("com.bellelin.im.personSelectActivity.MessageOtherActvity");
                    IntentUtils.switchActivity(context, repaly, "msg",index.getType());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
