/*
 * Keeps meeting state in one bit field: 0x01 marks local video, 0x02 remote video, 0x04, 0x08,
 * 0x10 and 0x20 mark kinds of conference data, and 0x200 marks that local video is preferred.
 * modifyConferenceData updates the bits. showsplit and the has and show predicates read them to
 * choose a split-screen layout code or to answer display questions.
 */
package com.dorraria.api;

public class ConfSplitScreenEvent {
	private int mConferenceData = 0;

	public int showsplit() {
		return showsplit(false);
	}

	// 根据调度数据和视频状态返回分屏类型
	public int showsplit(boolean localVideo) {
		// Every branch overwrites this default. The preference bit 0x200 wins over the localVideo
		// argument, which only matters when the bit is clear. For example, 0x03 with no conference
		// data and no preference gives 11, or 20 when localVideo is true.
		int split = 1;
		if (hasConferenceData() != 0) {
			// With conference data, remote-only video gives 8 whether or not local video is
			// preferred.
			if (hasRemoteAndNoLocalVideoData()) {
				split = 8;
			} else if (hasLocalAndNoRemoteVideoData()) {
				if (hasShowLocalVideo()) {
					split = 7;
				} else if (localVideo) {
					split = 17;
				} else {
					split = 9;
				}
			} else if (hasNoVideoData()) {
				split = 3;
			} else {
				if (hasShowLocalVideo()) {
					split = 1;
				} else if (localVideo) {
					split = 18;
				} else {
					split = 10;
				}
			}
		} else {
			if (hasRemoteAndLocalVideoData()) {
				if (hasShowLocalVideo()) {
					split = 4;
				} else if (localVideo) {
					split = 20;
				} else {
					split = 11;
				}
			} else if (hasLocalAndNoRemoteVideoData()) {
				if (hasShowLocalVideo()) {
					split = 5;
				} else if (localVideo) {
					split = 19;
				} else {
					split = 16;
				}
			} else if (hasRemoteAndNoLocalVideoData()) {
				split = 6;
			} else {
				split = 2;
			}
		}
		return split;
	}

	/**
	* 修改调度数据，进行对应的操作
	 */
	public void modifyConferenceData(int nAdd, int nReove) {
		// Clears the remove bits first, then sets the add bits, so a bit present in both ends up
		// set.
		mConferenceData = (mConferenceData & ~nReove) | nAdd;
	}

	public void modifyConferenceData(int nAdd) {
		// Replaces the conference data bits with exactly those in nAdd and leaves the video and
		// preference bits alone. For example, state 0x0D with nAdd 0x10 clears 0x2C and gives
		// 0x11.
		int nReove = ~nAdd & 0x3C;
		modifyConferenceData(nAdd, nReove);
	}

	/**
	 * Equals mConferenceData & 0x3C: nonzero when any conference data bit is set.
	 */
	public int hasConferenceData() {
		int nReturn = 0;
		if ((mConferenceData & 0x08) != 0) {
			nReturn |= 0x08;
		}
		if ((mConferenceData & 0x10) != 0) {
			nReturn |= 0x10;
		}
		if ((mConferenceData & 0x04) != 0) {
			nReturn |= 0x04;
		}
		if ((mConferenceData & 0x20) != 0) {
			nReturn |= 0x20;
		}
		return nReturn;
	}

	
	public boolean hasSomeConfData(int module) {
		int dataType = 0;
		// Any other module number leaves dataType at 0, so the result is false.
		switch (module) {
		case 2:
			dataType = 0x04;
			break;
		case 3:
			dataType = 0x10;
			break;
		case 4:
			dataType = 0x08;
			break;
		case 12:
			dataType = 0x20;
			break;
		}

		return (mConferenceData & dataType) != 0;
	}

	// 是否有本地视频数据
	public boolean hasLocalVideoData() {
		return (mConferenceData & 0x01) != 0;
	}

	// 是否有远端视频数据
	public boolean hasRemoteVideoData() {
		return (mConferenceData & 0x02) != 0;
	}

	/**
	* 有本地视频，无远端视频
	 */
	public boolean hasLocalAndNoRemoteVideoData() {
		return hasLocalVideoData() && !hasRemoteVideoData();
	}

	/**
	* 无本地视频，有远端视频
	 */
	public boolean hasRemoteAndNoLocalVideoData() {
		return !hasLocalVideoData() && hasRemoteVideoData();
	}

	public boolean hasRemoteAndLocalVideoData() {
		return hasLocalVideoData() && hasRemoteVideoData();
	}

	public boolean hasLocalOrRemoteVideoData() {
		return (hasLocalVideoData() || hasRemoteVideoData());
	}

	public boolean hasNoVideoData() {
		return !(hasLocalVideoData() || hasRemoteVideoData());
	}

	// 是否优先显示本地视频
	public boolean hasShowLocalVideo() {
		return (mConferenceData & 0x200) != 0;
	}

	// 是否有摄像头扫描数据
	public boolean hasVideoScaner() {
		// This is the same bit as one of the conference data kinds, so a scanner alone also makes
		// hasConferenceData nonzero.
		return (mConferenceData & 0x20) != 0;
	}

	/**
	* 默认界面：无视频，无调度数据
	 */
	public boolean showDefaultData() {
		return !hasLocalOrRemoteVideoData() && hasConferenceData() == 0;
	}

	/**
	* 无视频，有调度数据
	 */
	public boolean showConfData() {
		return !hasLocalOrRemoteVideoData() && hasConferenceData() != 0;
	}

	/**
	* 只有视频，没有调度数据
	 */
	public boolean showNoConfDataVideosData() {
		return hasLocalOrRemoteVideoData() && hasConferenceData() == 0;
	}

	/**
	* 有远端视频，有调度数据
	 */
	public boolean showRemoteVideosAndConfData() {
		return hasRemoteVideoData() && hasConferenceData() != 0;
	}

	/**
	* 有本地视频，有调度数据
	 */
	public boolean showLocalVideosAndConfData() {
		return hasLocalVideoData() && hasConferenceData() != 0;
	}
	
	
	/**
	* 有本地视频，无远端视频，无调度数据的时候显示界面
	 */
	public boolean showLocalVideosData() {
		return hasLocalAndNoRemoteVideoData() && hasConferenceData() == 0;
	}


	/**
	 * 有远端视频，无本地视频，无调度数据的时候显示界面
	 */
	public boolean showRemoteVideosData() {
		return hasRemoteAndNoLocalVideoData() && hasConferenceData() == 0;
	}
}
