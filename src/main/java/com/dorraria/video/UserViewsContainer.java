package com.dorraria.video;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import tb.tbconfsdk.R;

/**
 * The video pane of the meeting: the own camera tile (tag "local", with a switch-camera button)
 * and the remote user tile (tag "remote"), side by side; a double tap shows one tile full size.
 */
public class UserViewsContainer extends LinearLayout {

	private UserView localView = null;
	private UserView fullScreenView = null;

	public UserViewsContainer(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	private LayoutParams tileParams() {
		return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
	}

	public UserView addLocalVideoView(UserView.GestureCallback callback, View.OnClickListener switchCamera) {
		if (localView == null) {
			localView = new UserView(getContext(), (short) 0, "", callback);
			localView.setTag("local");
			Button change = new Button(getContext());
			change.setId(R.id.btn_change_camera_id);
			change.setText(R.string.tb_switch_camera);
			change.setOnClickListener(switchCamera);
			localView.addView(change, new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
		}
		if (localView.getParent() == null) {
			addView(localView, 0, tileParams());
		}
		return localView;
	}

	public UserView getLocalVideoView() {
		return localView;
	}

	public UserView addUserView(short uid, String name, UserView.GestureCallback callback) {
		UserView view = new UserView(getContext(), uid, name, callback);
		view.setTag("remote");
		addView(view, tileParams());
		return view;
	}

	/** The number of remote tiles shown. */
	public int getListVideoViewParentCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if ("remote".equals(getChildAt(i).getTag())) {
				count++;
			}
		}
		return count;
	}

	/** Removes the remote tiles. */
	public void clearUserView() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if ("remote".equals(getChildAt(i).getTag())) {
				if (getChildAt(i) == fullScreenView) {
					clearFullScreenView();
				}
				removeViewAt(i);
			}
		}
	}

	@Override
	public void removeView(View view) {
		if (view == fullScreenView) {
			clearFullScreenView();
		}
		super.removeView(view);
	}

	public boolean isFullScreenShow() {
		return fullScreenView != null;
	}

	public UserView getFullScreenView() {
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
		if (full && view instanceof UserView) {
			fullScreenView = (UserView) view;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
			}
		} else {
			clearFullScreenView();
		}
	}

	public void clearRes() {
		fullScreenView = null;
		localView = null;
		removeAllViews();
	}
}
