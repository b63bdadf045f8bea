// Stand-in for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu,
// a library project no registry serves): the members the meeting screen calls. It lays a left and
// a right menu over the activity's content; open/close/toggle show and hide them (no drag).
// open() shows the left menu (the toolbar's video entry asks for it); toggle() is what the "更多"
// button calls, and the meeting screen fills the right (secondary) menu with its "更多" entries
// (SlidingMenuManager), so in LEFT_RIGHT mode toggle() shows the secondary menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private int mode = LEFT;
	private int behindOffset = 0;
	private View menu = null;
	private View secondaryMenu = null;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setBehindScrollScale(float scale) {
	}

	/** Lays the menus over the activity's content. */
	public void attachToActivity(Activity activity, int slideStyle) {
		activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private View addMenu(int res, int gravity) {
		View view = LayoutInflater.from(getContext()).inflate(res, this, false);
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		addView(view, new LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, gravity));
		view.setVisibility(GONE);
		return view;
	}

	public void setMenu(int res) {
		menu = addMenu(res, Gravity.LEFT);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenu = addMenu(res, Gravity.RIGHT);
	}

	public boolean isMenuShowing() {
		return (menu != null && menu.getVisibility() == VISIBLE)
				|| (secondaryMenu != null && secondaryMenu.getVisibility() == VISIBLE);
	}

	public boolean isOpen() {
		return isMenuShowing();
	}

	public void showMenu() {
		close();
		if (menu != null) {
			menu.setVisibility(VISIBLE);
		}
	}

	public void open() {
		showMenu();
	}

	public void close() {
		if (menu != null) {
			menu.setVisibility(GONE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(GONE);
		}
	}

	private void showSecondaryMenu() {
		close();
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(VISIBLE);
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			close();
		} else if (mode == LEFT_RIGHT) {
			showSecondaryMenu();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		return false;
	}
}
