package com.bellelin.im.av.controller;

import android.content.Context;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.im.ui.view.BALiveingActivity;

/**
 * The voice/video call screen the chats and incoming calls open: the call screen of
 * BALiveingActivity (extras contactID, isAudioOnly, isOutCall, AVCallCmd).
 */
public class BAAVCallActivity extends BALiveingActivity {

	/** Refuses an incoming call while busy. */
	public static void rejectIncomingCall(Context context, BAAVCmd cmd) {
		sendBusyReply(context, cmd);
	}
}
