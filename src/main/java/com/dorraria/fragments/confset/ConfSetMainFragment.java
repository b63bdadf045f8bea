/*
 * onCreate reads the first-visit flag from the "IM_SETTINGS" preferences and gets and initialises
 * the SDK settings panel. onCreateView adds the panel's quality and sync views into two containers
 * and wires the rows, and onDestroyView removes those views again so the same instances can be
 * added on the next onCreateView. The info and user list pages replace the right sliding frame and
 * go on the back stack, so their title taps return here.
 */
package com.dorraria.fragments.confset;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tb.resource.ResourceIds;
import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.activity.UserlistGuideActivity;

import renmelio.facade.SdkManager;
import renmelio.conf.view.panel.PanelView;

/**
 * Main settings screen. It embeds the SDK settings panel's views and opens the info and user list
 * pages in the right sliding frame.
 */
public class ConfSetMainFragment extends Fragment {

    private View qualityView = null;
    private View followView = null;
    private LinearLayout qualityContainer = null;
    private LinearLayout followContainer = null;
    private PanelView settingsPanel = null;
    /**
     * True until the user list guide has been shown; mirrors the "im_userlist_first_in"
     * preference.
     */
    private boolean showUserListGuide = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp =  getActivity().getSharedPreferences("IM_SETTINGS", Activity.MODE_PRIVATE);
        // A missing key reads as true, so the guide appears on the first visit.
        showUserListGuide = sp.getBoolean("im_userlist_first_in", true);
        settingsPanel = SdkManager.getInstance().getConfSetMainModule();
        // Must run before onCreateView, which takes views from the panel.
        settingsPanel.init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(ResourceIds.Layout.tb_conf_set_main_fragment, container, false);
        qualityView = settingsPanel.getLocalVideoQualityChangeView();
        followView = settingsPanel.getConfSyncChangeView();

        qualityContainer = (LinearLayout)rootView.findViewById(ResourceIds.Id.conf_set_local_video_quality);
        followContainer = (LinearLayout)rootView.findViewById(ResourceIds.Id.conf_set_conf_follow_conf);
        // A view can have only one parent, so these must be removed in onDestroyView before being
        // added again.
        qualityContainer.addView(qualityView);
        followContainer.addView(followView);

        rootView.findViewById(ResourceIds.Id.conf_set_conf_info_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                ConfSetConfInfoFragment confInfoFragment = new ConfSetConfInfoFragment();
                transaction.replace(ResourceIds.Id.conf_sliding_frame_right, confInfoFragment);
                transaction.addToBackStack("ConfSetConfInfoFragment");
                // commitAllowingStateLoss does not throw when the activity state is already saved,
                // but the transaction can then be lost.
                transaction.commitAllowingStateLoss();
            }
        });

        rootView.findViewById(ResourceIds.Id.conf_set_conf_user_list_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                ConfSetConfUserListFragment confUserListFragment = new ConfSetConfUserListFragment();
                transaction.replace(ResourceIds.Id.conf_sliding_frame_right, confUserListFragment);
                transaction.addToBackStack("ConfSetConfUserListFragment");
                transaction.commitAllowingStateLoss();
                // the user list guide is shown only the first time
                if(showUserListGuide) {
                    // Cleared both in memory and in the preference below, so the guide is not
                    // shown again in this session or later ones.
                    showUserListGuide = false;
                    Intent intent = new Intent(getActivity(), UserlistGuideActivity.class);
                    // Any requested orientation other than landscape is passed on as portrait.
                    if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        intent.putExtra("Activity_Orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        intent.putExtra("Activity_Orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    SharedPreferences sp = getActivity().getSharedPreferences("IM_SETTINGS", Activity.MODE_PRIVATE);
                    // commit writes synchronously, so the flag is stored before the guide starts.
                    sp.edit().putBoolean("im_userlist_first_in", false).commit();
                    startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        rootView.findViewById(ResourceIds.Id.conf_set_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConfWithDataActivity)getActivity()).showExitDialog();
            }
        });

        rootView.findViewById(ResourceIds.Id.conf_set_more_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConfWithDataActivity)getActivity()).closeSlidingMenu();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the panel's views so they can join a new view hierarchy later.
        qualityContainer.removeView(qualityView);
        followContainer.removeView(followView);
        qualityContainer = null;
        followContainer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null!=settingsPanel){
            // Only drops the reference; the panel is not released here.
            settingsPanel = null;
        }
    }
}
