/*
 * Hosts the participant list panel supplied by SdkManager: onCreateView attaches the panel's
 * controller into a container of this layout, the title tap pops the back stack, and onDestroy
 * releases the panel and drops the reference.
 */
package com.dorraria.fragments.confset;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tb.resource.ResourceIds;

import renmelio.facade.SdkManager;
import renmelio.conf.ui.ParticipantListPanel;
import renmelio.conf.view.panel.UserPanelController;

public class ConfSetConfUserListFragment extends Fragment {

    private UserPanelController userListController = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(ResourceIds.Layout.tb_conf_set_user_list_fragment, container, false);
        // The controller comes from the SdkManager singleton and is attached into this fragment's
        // container view.
        userListController = SdkManager.getInstance().getUserListModule();
        userListController.attachTo((ViewGroup)rootView.findViewById(ResourceIds.Id.conf_user_list_container));
        rootView.findViewById(ResourceIds.Id.title_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ParticipantListPanel)userListController).release(false);
        userListController = null;
    }
}
