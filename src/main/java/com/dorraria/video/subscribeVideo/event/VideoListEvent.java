package com.dorraria.video.subscribeVideo.event;

import com.dorraria.video.subscribeVideo.ConfVideosEvent;

import java.util.List;

/** Posted on the EventBus whenever the list of subscribable remote videos changes. */
public class VideoListEvent {
	public final List<ConfVideosEvent.CVideoInfoItem> items;

	public VideoListEvent(List<ConfVideosEvent.CVideoInfoItem> items) {
		this.items = items;
	}
}
