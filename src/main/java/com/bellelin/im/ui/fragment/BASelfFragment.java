package com.bellelin.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.view.BABaseActivity;
import com.bellelin.im.ui.view.BACollectionActivity;
import com.bellelin.im.ui.view.BAReminderSettingsActivity;
import com.bellelin.im.ui.view.BASelfDetailActivity;
import com.bellelin.im.ui.view.BASelfFileActivity;
import com.bellelin.im.util.AvatarLoader;

/**
 * The fourth tab, "me": the user's picture and name (to the profile), files, collections,
 * reminder settings and logout.
 */
public class BASelfFragment extends BABaseFragment implements View.OnClickListener {
    private ImageView photoView;
    private TextView nameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_self, container, false);
        initTitleViews(view.findViewById(R.id.view_self_title));
        titleName.setText(R.string.im_navigation_self);
        photoView = (ImageView) view.findViewById(R.id.iv_self_photo);
        nameView = (TextView) view.findViewById(R.id.tv_self_name);
        view.findViewById(R.id.rl_self_info).setOnClickListener(this);
        view.findViewById(R.id.tv_self_files).setOnClickListener(this);
        view.findViewById(R.id.tv_self_collection).setOnClickListener(this);
        view.findViewById(R.id.tv_self_reminder).setOnClickListener(this);
        view.findViewById(R.id.btn_self_logout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        nameView.setText(AppConfig.getInstance().getUserName());
        AvatarLoader.getInstance().loadAvatar(getActivity(),
                DatabaseManager.getUser(getActivity(), AppConfig.getInstance().getUserId()), photoView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_self_info:
                startActivity(new Intent(getActivity(), BASelfDetailActivity.class));
                break;
            case R.id.tv_self_files:
                startActivity(new Intent(getActivity(), BASelfFileActivity.class));
                break;
            case R.id.tv_self_collection:
                startActivity(new Intent(getActivity(), BACollectionActivity.class));
                break;
            case R.id.tv_self_reminder:
                startActivity(new Intent(getActivity(), BAReminderSettingsActivity.class));
                break;
            case R.id.btn_self_logout:
                ((BABaseActivity) getActivity()).showLogoutDialog(false);
                break;
        }
    }
}
