/*
 * A FrameLayout that watches every touch event for a double tap and reports it to an optional
 * callback, without stopping the event from reaching its children.
 */
package com.dorraria.base.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ConfContentFramelayout extends FrameLayout
{
	private OnDoubleTapListener listener;
	private GestureDetector gestureDetector;

	public ConfContentFramelayout(Context context)
	{
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// Does nothing on a double tap if no listener has been set.
				if (listener != null)
				{
					listener.onContentDoubleTap();
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The detector's result is ignored, so normal dispatch runs for every event, including the
		// ones that make up the double tap.
		gestureDetector.onTouchEvent(event);

		return super.dispatchTouchEvent(event);
	}

	public void setConfContentFramelayoutCallBackListener(OnDoubleTapListener listener)
	{
		this.listener = listener;
	}

	public interface OnDoubleTapListener
	{
		void onContentDoubleTap();
	}
}
