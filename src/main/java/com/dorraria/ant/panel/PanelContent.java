package com.dorraria.ant.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The area under the annotation panel; taps and scrolls on it go to the gesture callback, which
 * may consume them.
 */
public class PanelContent extends FrameLayout {

	public interface GestureCallback {
		boolean onSingleTap(MotionEvent event, View contentViewWithoutTransformed);

		boolean onScroll(MotionEvent event, View contentViewWithoutTransformed);
	}

	private GestureCallback gestureCallback = null;
	private final GestureDetector detector;

	public PanelContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return gestureCallback != null && gestureCallback.onSingleTap(e, PanelContent.this);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				return gestureCallback != null && gestureCallback.onScroll(e2, PanelContent.this);
			}
		});
	}

	public void setGestureCallback(GestureCallback callback) {
		this.gestureCallback = callback;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onInterceptTouchEvent(event);
	}
}
