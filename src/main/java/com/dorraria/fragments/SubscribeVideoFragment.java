/*
 * Shows the remote videos of a conference as a list, lets the user pick one to add, and offers a
 * local video toggle and a remote video toggle. The fragment registers on EventBus in onCreate and
 * unregisters in onDestroy, and three main-thread handlers update the shared fields
 * subscribedVideos, adapter and the two toggles. A video list can arrive before or after the view
 * is built: the VideoListEvent handler always stores it, and setupVideoList hands a stored list to
 * the new adapter. Clicks and toggle changes are passed to the host ConfWithDataActivity, which
 * does the actual video work, and the local toggle's look changes only when an EBLocalVideoOpened
 * event arrives.
 */
package com.dorraria.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.resource.ResourceIds;
import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.base.enumeration.EBLocalVideoOpened;
import com.dorraria.base.enumeration.EBVideoSubscribe;
import com.dorraria.video.subscribeVideo.ConfVideosEvent;
import com.dorraria.video.subscribeVideo.adapter.VideoPeopleAdapter;
import com.dorraria.video.subscribeVideo.event.VideoListEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;
import java.util.List;

public class SubscribeVideoFragment extends Fragment{

    /**
     * Initial checked state of the remote toggle, read once in onCreateView.
     */
    private boolean remoteVideoChecked = true;
    private ViewGroup container = null;
    private ListView peopleList = null;
    private ImageView localVideoToggle = null;
    private ToggleButton remoteVideoToggle = null;
    private VideoPeopleAdapter adapter = null;
    /**
     * Last list received from a VideoListEvent, null until the first one; row clicks index into it
     * and EBVideoSubscribe events change its items' selected flags.
     */
    private List<ConfVideosEvent.CVideoInfoItem> subscribedVideos = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView lets a list event be stored before any view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied
        // against the container.
        ViewGroup rootView =  (ViewGroup)inflater.inflate(
                ResourceIds.Layout.tb_video_subscribe_fragment, null, false);

        localVideoToggle = (ImageView)rootView.findViewById(ResourceIds.Id.toggle_local_video);
        // The local video starts out shown as on until an EBLocalVideoOpened event reports
        // otherwise.
        localVideoToggle.setSelected(true);
        localVideoToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not flip the icon itself; it asks the activity for the opposite
                // state, and the icon follows through EBLocalVideoOpened.
                boolean selected = localVideoToggle.isSelected();
                ((ConfWithDataActivity)getActivity()).setVideoEnabled(!selected);
            }
        });
        remoteVideoToggle = (ToggleButton) rootView.findViewById(ResourceIds.Id.settings_more_toggle_remote_video);
        // Stays disabled until a list with at least one video arrives, see
        // updateRemoteToggleEnabled.
        remoteVideoToggle.setEnabled(false);
        remoteVideoToggle.setChecked(remoteVideoChecked);
        // The listener is attached after setChecked, so the initial state does not call
        // setSubscribeVideo.
        remoteVideoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((ConfWithDataActivity)getActivity()).setSubscribeVideo(isChecked);
            }
        });

        peopleList = (ListView)rootView.findViewById(ResourceIds.Id.video_people_list_listview);
        View emptyView = rootView.findViewById(ResourceIds.Id.view_people_listview_v_empty);
        // The empty view is shown whenever the adapter reports zero rows.
        peopleList.setEmptyView(emptyView);
        rootView.findViewById(ResourceIds.Id.fragment_subvideo_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConfWithDataActivity)getActivity()).closeSlidingMenu();
            }
        });
        // Must run after peopleList is looked up, since setupVideoList dereferences it.
        setupVideoList();
        return rootView;
    }

    /**
     * Creates a fresh adapter on each call, so a later call drops any host or presenter user set
     * on the old one.
     */
    public void setupVideoList(){
        adapter = new VideoPeopleAdapter(getActivity());
        // A list that arrived before the view was built is given to the adapter before the
        // ListView reads its count.
        if(null != subscribedVideos){
            adapter.setItems(subscribedVideos);
            updateRemoteToggleEnabled(subscribedVideos.size());
        }
        peopleList.setAdapter(adapter);
        peopleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into subscribedVideos, so the
                // adapter's ids must match list positions.
                ConfVideosEvent.CVideoInfoItem itemClicked = subscribedVideos.get((int)id);
                boolean selected = itemClicked.selected;
                // Already selected items are ignored, and nothing is added while the remote toggle
                // is off; otherwise the item goes to the activity and the menu closes.
                if(!selected){
                    if(remoteVideoToggle.isChecked()){
                        ConfVideosEvent.CVideoInfoItem item = subscribedVideos.get((int)id);
                        ((ConfWithDataActivity)getActivity()).addVideoItem(item);
                        ((ConfWithDataActivity)getActivity()).closeSlidingMenu();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events keep arriving while only the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)

    public void onEventMainThread(VideoListEvent event){
        // Stored even when no view exists so that setupVideoList can use it later.
        subscribedVideos = event.items;
        // The adapter exists only after onCreateView has run.
        if(null != peopleList && null != adapter){
            adapter.setItems(subscribedVideos);
            adapter.notifyDataSetChanged();
        }
        if(null != remoteVideoToggle){
            // An empty list disables the remote toggle and a non-empty one enables it.
            updateRemoteToggleEnabled(subscribedVideos.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)

    public void onEventMainThread(EBLocalVideoOpened event){
       // An event that arrives before onCreateView is ignored, since the toggle does not exist yet.
       if(null != localVideoToggle){
           // True shows the local toggle as selected, which the next click turns into a request to
           // disable video.
           localVideoToggle.setSelected(event.mbOpened);
       }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)

    public void onEventMainThread(EBVideoSubscribe event){
        // Nothing can match until a VideoListEvent has set subscribedVideos.
        if(null != peopleList && null != adapter && null != subscribedVideos){
            // All selections are cleared first, so after a subscribe event at most the one
            // matching item is marked; for example uid 5 on channel 2 marks only the item with
            // userId 5 and channelId 2.
            adapter.clearSelection();
            Iterator<ConfVideosEvent.CVideoInfoItem> it = subscribedVideos.iterator();
            while (it.hasNext()){
                ConfVideosEvent.CVideoInfoItem item = it.next();
                // the list is only refreshed when the matching video is found
                if(item.userId==event.uid && item.channelId == event.channelID){
                    // The flag is written into the shared list, so later row clicks see this item
                    // as selected and skip it.
                    item.selected = event.bSubscribe;
                    adapter.setItems(subscribedVideos);
                    adapter.notifyDataSetChanged();
                    // Stops at the first item matching both user and channel.
                    break;
                }
            }
        }
    }

    /**
     * May be called only after onCreateView has created the adapter.
     */
    public void setHostUser(CTBUserEx user, short hostUid){
        adapter.setHostUser(user,hostUid);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same precondition as setHostUser: the adapter must already exist.
     */
    public void setPresenterUser(CTBUserEx user){
        adapter.setPresenterUser(user);
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts like a tap on the local toggle, requesting the opposite of its current selected state;
     * does nothing before the view exists.
     */
    public void toggleLocalVideo(boolean enabled){
        if(null != localVideoToggle) {
            boolean selected = localVideoToggle.isSelected();
            ((ConfWithDataActivity) getActivity()).setVideoEnabled(!selected);
        }
    }

    private void updateRemoteToggleEnabled(int numberOfRemoteVideos){
        // Zero videos disables the toggle; any positive count enables it.
        remoteVideoToggle.setEnabled(numberOfRemoteVideos != 0);
    }

}
