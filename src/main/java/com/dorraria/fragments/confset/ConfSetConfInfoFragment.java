/*
 * Shows the current meeting's topic, id, start date and start time, read from the host activity's
 * MeetingInfo, and its password when ConfSettings has showInvitedView set. Tapping the title pops
 * the back stack to return to the previous page.
 */
package com.dorraria.fragments.confset;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tb.resource.ResourceIds;
import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.base.ConfSettings;
import com.dorraria.meeting.MeetingInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfSetConfInfoFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(ResourceIds.Layout.tb_conf_set_conf_info_fragment, container, false);
        // The host must be a ConfWithDataActivity whose getConfData returns the meeting.
        MeetingInfo meetingInfo = ((ConfWithDataActivity)getActivity()).getConfData();

        TextView textView = (TextView)rootView.findViewById(ResourceIds.Id.info_tv_meeting_topic);
        textView.setText(meetingInfo.topic);

        textView = (TextView)rootView.findViewById(ResourceIds.Id.info_tv_meeting_id);
        textView.setText(meetingInfo.meetingId);
        String startTime = meetingInfo.startTime;
        // A null or empty start time becomes "0", the epoch, because Long.valueOf fails on an
        // empty string; a non-numeric value still throws.
        if(TextUtils.isEmpty(startTime)){
            startTime = "0";
        }
        // the start time is given in seconds
        String resultDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.valueOf(startTime)*1000L));

        textView = (TextView)rootView.findViewById(ResourceIds.Id.info_tv_start_date);
        textView.setText(resultDate);

        // Parses the same start time again to format only the hour and minute.
        String resultTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.valueOf(startTime)*1000L));
        textView = (TextView)rootView.findViewById(ResourceIds.Id.info_tv_start_time);
        textView.setText(resultTime);

        rootView.findViewById(ResourceIds.Id.conf_info_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // The separator and password row become visible only when showInvitedView is set;
        // otherwise they keep their layout visibility.
        if(ConfSettings.getInstance().showInvitedView){
            rootView.findViewById(ResourceIds.Id.line).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds.Id.container_pwd).setVisibility(View.VISIBLE);
            textView = (TextView)rootView.findViewById(ResourceIds.Id.info_tv_pwd);
            textView.setText(meetingInfo.password);
        }

        return rootView;
    }
}
