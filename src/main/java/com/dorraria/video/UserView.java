package com.dorraria.video;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One video tile of the meeting (the own camera or a remote user): the video is bound into it, a
 * name plate shows until the video runs; taps and flings go to the gesture callback.
 */
public class UserView extends FrameLayout {

	public interface GestureCallback {
		boolean onDoubleTap(MotionEvent event, android.view.View view);

		boolean onSingleTapConfirmed(MotionEvent event, android.view.View view);

		boolean onFlingRight(UserView view);
	}

	private final TextView defaultView;

	public UserView(Context context, short uid, String name, final GestureCallback callback) {
		super(context);
		setBackgroundColor(Color.BLACK);
		defaultView = new TextView(context);
		defaultView.setText(name);
		defaultView.setTextColor(Color.WHITE);
		defaultView.setGravity(Gravity.CENTER);
		addView(defaultView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return callback != null && callback.onDoubleTap(e, UserView.this);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return callback != null && callback.onSingleTapConfirmed(e, UserView.this);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				return vx > 0 && Math.abs(vx) > Math.abs(vy) && callback != null && callback.onFlingRight(UserView.this);
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(android.view.View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	public void hideDefault() {
		defaultView.setVisibility(GONE);
	}

	public void setIsCameraOpenSucess(boolean open) {
		defaultView.setVisibility(open ? GONE : VISIBLE);
	}
}
