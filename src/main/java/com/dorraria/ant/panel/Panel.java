package com.dorraria.ant.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A sliding panel: its first child is the content, which opens (shows) and closes (hides); the
 * other children (the handle) stay. Listeners hear each open and close.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private Interpolator interpolator = null;
	private OnPanelListener panelListener = null;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		this.panelListener = listener;
	}

	private View getContent() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	public boolean isOpen() {
		View content = getContent();
		return content != null && content.getVisibility() == View.VISIBLE;
	}

	/** Opens or closes the content; returns false when it already is so. */
	public boolean setOpen(boolean open, boolean animate) {
		View content = getContent();
		if (content == null || isOpen() == open) {
			return false;
		}
		content.setVisibility(open ? View.VISIBLE : View.GONE);
		if (animate && interpolator != null) {
			int width = Math.max(content.getWidth(), 1);
			TranslateAnimation animation = open ? new TranslateAnimation(-width, 0, 0, 0)
					: new TranslateAnimation(0, -width, 0, 0);
			animation.setDuration(300);
			animation.setInterpolator(interpolator);
			content.startAnimation(animation);
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
		return true;
	}
}
