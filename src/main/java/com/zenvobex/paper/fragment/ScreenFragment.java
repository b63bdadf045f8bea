/*
 * Acts as a launcher page: findViewById looks up nine buttons in fragment_out_screen and gives
 * each a click listener that starts one of the screen activities. AllScreenActivity,
 * ScreenMeetingOneActivity and ScreenMeetingTwoActivity are each reached from a pair of buttons
 * that differ only in the String "flag" extra, "0" or "1". The buttons for ScreenFiveActivity,
 * ScreenSixActivity and ScreenTwoActivity start their activity with no extra. The fragment holds
 * no data, and onInitData does nothing.
 */
package com.zenvobex.paper.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.zenvobex.paper.R;
import com.zenvobex.paper.activity.AllScreenActivity;
import com.zenvobex.paper.activity.ScreenFiveActivity;
import com.zenvobex.paper.activity.ScreenMeetingOneActivity;
import com.zenvobex.paper.activity.ScreenMeetingTwoActivity;
import com.zenvobex.paper.activity.ScreenSixActivity;
import com.zenvobex.paper.activity.ScreenTwoActivity;

/**
 * 投影屏幕
 */
public class ScreenFragment extends BaseFragment {
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private Fragment mAllFragment, mTwoFragment;
    private FrameLayout mFrameLayout;
    private RadioButton rbAll, rbTwo;
    /**
     * Each name ending in an underscore is the twin that sends "flag" as "1"; the plain name sends
     * "0".
     */
    private Button mButAll, mButAll_, mButShiping1, mButShiping1_,
            mButShiping2, mButShiping2_, mButErfenping, mButFive,mButSix;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_out_screen;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void findViewById(View rootView) {
        // Every lookup is used right away to attach a listener, so an id missing from the layout
        // throws NullPointerException at setOnClickListener.
        mButAll = rootView.findViewById(R.id.but_all);
        mButAll_ = rootView.findViewById(R.id.but_all1);
        mButShiping1 = rootView.findViewById(R.id.but_shiping1);
        mButShiping1_ = rootView.findViewById(R.id.but_shiping1_);
        mButShiping2 = rootView.findViewById(R.id.but_shiping2);
        mButShiping2_ = rootView.findViewById(R.id.but_shiping2_);
        mButErfenping = rootView.findViewById(R.id.but_erfenping);
        mButFive = (Button) rootView.findViewById(R.id.but_five);
        mButSix = (Button) rootView.findViewById(R.id.but_six);

        mButFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new Intent with no extras.
                startActivity(new Intent(getActivity(), ScreenFiveActivity.class));
            }
        });
        mButSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ScreenSixActivity.class));
            }
        });
        mButAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag extra is a String, not an int, so the receiving activity has to read it
                // as a string. "0" here and "1" in mButAll_'s handler are the only difference
                // between the two buttons.
                Intent intent = new Intent(getActivity(), AllScreenActivity.class);
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });
        mButAll_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllScreenActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
        mButShiping1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScreenMeetingOneActivity.class);
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });
        mButShiping1_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScreenMeetingOneActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
        mButShiping2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScreenMeetingTwoActivity.class);
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });
        mButShiping2_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScreenMeetingTwoActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
        mButErfenping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the paired buttons, this one sends no "flag" extra, so ScreenTwoActivity
                // reading that key as a string extra gets null.
                Intent intent = new Intent(getActivity(), ScreenTwoActivity.class);
                startActivity(intent);

            }
        });

    }


    private void replaceFragment(Fragment fragment) {
    }
}
