/*
 * Hosts two meeting tabs in a segmented control and swaps the fragment in R.id.frameLayout
 * whenever the checked radio button changes. initTitle binds the views and sets up the title add
 * button, which opens a meeting-creation screen loaded by class name. initView tints the group and
 * shows the first tab. MeetingAddPresenter.getForPub then answers through showIsSuccess, which
 * decides whether the add button stays visible.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.SegmentedGroup;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;
import com.zenvobex.wzproject.work.presenter.MeetingAddPresenter;
import com.zenvobex.wzproject.work.ui.fragment.MeetingOriginateFragment;
import com.zenvobex.wzproject.work.ui.fragment.MeetingViewFragment;
import com.zenvobex.wzproject.work.view.MeetingAddView;

import java.util.ArrayList;

public class MeetingActvity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, MeetingAddView {

    private FragmentManager fragmentManager = null;
    /**
     * Reassigned on each tab change, because a committed transaction cannot be reused.
     */
    private FragmentTransaction transaction = null;
    private SegmentedGroup mGroup;
    private RadioButton mRbLeft;
    private RadioButton mRbRight;
    private RelativeLayout mLayout;
    private MeetingAddPresenter mAddPresenter;



    @Override
    protected void initViewAndEvents() {
        initTitle();
        initView();
        mAddPresenter = new MeetingAddPresenter(this,this);
        // The result arrives in showIsSuccess, which decides whether the add button stays visible.
        mAddPresenter.getForPub();
    }
    private void initView() {
        mGroup.setTintColor(getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorPrimary));
        mRbLeft.setChecked(true);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The first tab's fragment is added directly; later tabs use replace in onCheckedChanged.
        transaction.add(R.id.frameLayout, new MeetingOriginateFragment()).commit();
    }

    private void initTitle() {
        mLayout = (RelativeLayout) findViewById(R.id.re_segment);
        mGroup = (SegmentedGroup) findViewById(R.id.segment);
        mRbLeft = (RadioButton)findViewById(R.id.rb_left);
        mRbRight = (RadioButton)findViewById(R.id.rb_right);
        mLayout.setVisibility(View.VISIBLE);
        mGroup.setOnCheckedChangeListener(this);
        mRbLeft.setText("我的会议");
        mRbRight.setText("会议视图");
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this,
                R.drawable.icon_menu_add_no), null, null, null);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target activity is looked up by name at run time. If it is absent, the
                    // trace is printed and nothing opens. It receives "flag" = "add".
                    Class cls = Class.forName("com.bellelin.im.personSelectActivity.MeetingAddNewActivity");
                    IntentUtils.switchActivity(MeetingActvity.this, cls, "flag", "add");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a radio button id to a new fragment, so each tab switch rebuilds the fragment from
     * scratch. Any other id returns null.
     */
    public static class FragmentFactory {
        public static Fragment getInstanceByIndex(int index) {
            Fragment fragment = null;
            if (index == R.id.rb_left) {
                fragment = new MeetingOriginateFragment();
            } else if (index == R.id.rb_right) {
                fragment = new MeetingViewFragment();
            }
            return fragment;

        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_meeting;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // A fresh transaction replaces whatever fragment the frame currently holds.
        transaction = fragmentManager.beginTransaction();
        Fragment fragment = FragmentFactory.getInstanceByIndex(checkedId);
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    /**
     * Loading and error callbacks from MeetingAddView have no effect on this screen.
     */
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
    public void showIsSuccess(String isSuccess) {
        // Only the exact string "true" keeps the add button visible; any other value, such as
        // "false" or "True", hides it.
        if (isSuccess.equals("true")) {
            titleRightFun1.setVisibility(View.VISIBLE);
        } else {
            titleRightFun1.setVisibility(View.GONE);
        }
    }

    /**
     * The conflict and office results are not used by this screen.
     */
    @Override
    public void showIsConflict(String msg) {

    }

    @Override
    public void showMeetingOffice(ArrayList<OfficeMessageModel> mList) {

    }
}
