package com.bellelin.im.av.view;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One video tile of a call (the own camera or a remote user, by uid): the video is bound into it,
 * a placeholder shows until the video runs; taps go to the gesture callback.
 */
public class BAUserView extends FrameLayout {

	public interface GestureCallback {
		boolean onDoubleTap(MotionEvent e, View videoParent);

		boolean onSingleTapConfirmed(MotionEvent e, View videoParent);
	}

	private final short uid;
	private final TextView defaultView;

	public BAUserView(Context context, short uid, final GestureCallback callback) {
		super(context);
		this.uid = uid;
		setBackgroundColor(Color.BLACK);
		defaultView = new TextView(context);
		defaultView.setText(String.valueOf(uid));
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
				return callback.onDoubleTap(e, BAUserView.this);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return callback.onSingleTapConfirmed(e, BAUserView.this);
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	public short getUid() {
		return uid;
	}

	public void showDefault() {
		defaultView.setVisibility(VISIBLE);
	}

	public void hideDefault() {
		defaultView.setVisibility(GONE);
	}
}
