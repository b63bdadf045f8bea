package com.bellelin.im.av.controller;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bellelin.im.av.view.BAUserView;

/**
 * The video pane of a call: the own camera tile and one tile per remote user, side by side; a
 * double tap shows one tile alone (full screen). In the small-window state the own tile is shown
 * small beside the others. mVideoSplitType is the split mode the controller last gave the video
 * module (1 one view, 2 two views).
 */
public class BAUserViewsContainer extends LinearLayout {

	public int mVideoSplitType = 1;
	private BAUserView localView = null;
	private View fullScreenView = null;

	public BAUserViewsContainer(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	private LayoutParams tileParams(float weight) {
		return new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
	}

	public BAUserView addUserView(short uid, BAUserView.GestureCallback callback) {
		BAUserView view = new BAUserView(getContext(), uid, callback);
		addView(view, tileParams(1f));
		return view;
	}

	public BAUserView findVideoByUid(short uid) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != localView && ((BAUserView) child).getUid() == uid) {
				return (BAUserView) child;
			}
		}
		return null;
	}

	public void removeUserView(short uid) {
		BAUserView view = findVideoByUid(uid);
		if (view != null) {
			if (view == fullScreenView) {
				clearFullScreenView();
			}
			removeView(view);
		}
	}

	public BAUserView addLocalVideoView(BAUserView.GestureCallback callback) {
		if (localView == null) {
			localView = new BAUserView(getContext(), (short) 0, callback);
		}
		if (localView.getParent() == null) {
			addView(localView, 0, tileParams(1f));
		}
		return localView;
	}

	public BAUserView getLocalVideoView() {
		return localView;
	}

	public void removeLocalVideoView() {
		if (localView != null) {
			if (localView == fullScreenView) {
				clearFullScreenView();
			}
			removeView(localView);
			localView = null;
		}
	}

	public boolean isFullScreenShow() {
		return fullScreenView != null;
	}

	public View getFullScreenView() {
		return fullScreenView;
	}

	public void clearFullScreenView() {
		fullScreenView = null;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
	}

	/** Shows the tapped tile alone (full), or all tiles again. */
	public void OnDoubleTap(View view, boolean full) {
		if (full && view != null) {
			fullScreenView = view;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
			}
		} else {
			clearFullScreenView();
		}
	}

	public void changeToSmallWindowShow(boolean small) {
		if (localView != null && localView.getParent() == this) {
			localView.setLayoutParams(tileParams(small ? 0.25f : 1f));
		}
	}

	public void clearRes() {
		fullScreenView = null;
		localView = null;
		removeAllViews();
	}
}
