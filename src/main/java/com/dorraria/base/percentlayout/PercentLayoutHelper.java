package com.dorraria.base.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tb.resource.TbResources.PercentLayoutAttrs;

/**
 * Sizes the children of a percent layout: before each measure their width, height, margins,
 * paddings, text size and max/min sizes are set from the percentages (of the parent's width or
 * height) given in their layout_*Percent attributes, and put back after the layout.
 */
public class PercentLayoutHelper {

	public interface PercentLayoutInfoProvider {
		PercentLayoutInfo getPercentLayoutInfo();
	}

	/** The percentages of one child; -1 where none is given. */
	public static class PercentLayoutInfo {
		public float widthPercent = -1f;
		public float heightPercent = -1f;
		public float leftMarginPercent = -1f;
		public float topMarginPercent = -1f;
		public float rightMarginPercent = -1f;
		public float bottomMarginPercent = -1f;
		public float startMarginPercent = -1f;
		public float endMarginPercent = -1f;
		public float textSizePercent = -1f;
		public float maxWidthPercent = -1f;
		public float maxHeightPercent = -1f;
		public float minWidthPercent = -1f;
		public float minHeightPercent = -1f;
		public float paddingLeftPercent = -1f;
		public float paddingTopPercent = -1f;
		public float paddingRightPercent = -1f;
		public float paddingBottomPercent = -1f;

		final ViewGroup.MarginLayoutParams preserved = new ViewGroup.MarginLayoutParams(0, 0);
		boolean applied = false;

		void fillLayoutParams(ViewGroup.LayoutParams params, int width, int height) {
			preserved.width = params.width;
			preserved.height = params.height;
			if (widthPercent >= 0) {
				params.width = Math.round(width * widthPercent);
			}
			if (heightPercent >= 0) {
				params.height = Math.round(height * heightPercent);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
				preserved.leftMargin = m.leftMargin;
				preserved.topMargin = m.topMargin;
				preserved.rightMargin = m.rightMargin;
				preserved.bottomMargin = m.bottomMargin;
				preserved.setMarginStart(m.getMarginStart());
				preserved.setMarginEnd(m.getMarginEnd());
				if (leftMarginPercent >= 0) {
					m.leftMargin = Math.round(width * leftMarginPercent);
				}
				if (topMarginPercent >= 0) {
					m.topMargin = Math.round(height * topMarginPercent);
				}
				if (rightMarginPercent >= 0) {
					m.rightMargin = Math.round(width * rightMarginPercent);
				}
				if (bottomMarginPercent >= 0) {
					m.bottomMargin = Math.round(height * bottomMarginPercent);
				}
				if (startMarginPercent >= 0) {
					m.setMarginStart(Math.round(width * startMarginPercent));
				}
				if (endMarginPercent >= 0) {
					m.setMarginEnd(Math.round(width * endMarginPercent));
				}
			}
			applied = true;
		}

		void restoreLayoutParams(ViewGroup.LayoutParams params) {
			if (!applied) {
				return;
			}
			params.width = preserved.width;
			params.height = preserved.height;
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
				m.leftMargin = preserved.leftMargin;
				m.topMargin = preserved.topMargin;
				m.rightMargin = preserved.rightMargin;
				m.bottomMargin = preserved.bottomMargin;
				m.setMarginStart(preserved.getMarginStart());
				m.setMarginEnd(preserved.getMarginEnd());
			}
			applied = false;
		}
	}

	private final ViewGroup host;

	public PercentLayoutHelper(ViewGroup host) {
		this.host = host;
	}

	/** Reads the percent attributes of a child; null when it has none. */
	public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, PercentLayoutAttrs.PercentLayout_Layout);
		PercentLayoutInfo info = new PercentLayoutInfo();
		boolean any = false;
		float[] values = new float[PercentLayoutAttrs.PercentLayout_Layout.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = a.getFraction(i, 1, 1, -1f);
			any |= values[i] >= 0;
		}
		a.recycle();
		if (!any) {
			return null;
		}
		float margin = values[PercentLayoutAttrs.PercentLayout_Layout_layout_marginPercent];
		float padding = values[PercentLayoutAttrs.PercentLayout_Layout_layout_paddingPercent];
		info.widthPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_widthPercent];
		info.heightPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_heightPercent];
		info.leftMarginPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_marginLeftPercent], margin);
		info.topMarginPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_marginTopPercent], margin);
		info.rightMarginPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_marginRightPercent], margin);
		info.bottomMarginPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_marginBottomPercent], margin);
		info.startMarginPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_marginStartPercent];
		info.endMarginPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_marginEndPercent];
		info.textSizePercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_textSizePercent];
		info.maxWidthPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_maxWidthPercent];
		info.maxHeightPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_maxHeightPercent];
		info.minWidthPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_minWidthPercent];
		info.minHeightPercent = values[PercentLayoutAttrs.PercentLayout_Layout_layout_minHeightPercent];
		info.paddingTopPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_paddingTopPercent], padding);
		info.paddingBottomPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_paddingBottomPercent], padding);
		info.paddingLeftPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_paddingLeftPercent], padding);
		info.paddingRightPercent = pick(values[PercentLayoutAttrs.PercentLayout_Layout_layout_paddingRightPercent], padding);
		return info;
	}

	private static float pick(float own, float all) {
		return own >= 0 ? own : all;
	}

	/** Width and height from XML; 0 where not given, as percent children may leave them out. */
	public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
		params.width = array.getLayoutDimension(widthAttr, 0);
		params.height = array.getLayoutDimension(heightAttr, 0);
	}

	public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
		int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
		for (int i = 0; i < host.getChildCount(); i++) {
			View child = host.getChildAt(i);
			PercentLayoutInfo info = infoOf(child);
			if (info == null) {
				continue;
			}
			info.fillLayoutParams(child.getLayoutParams(), width, height);
			if (info.paddingLeftPercent >= 0 || info.paddingTopPercent >= 0 || info.paddingRightPercent >= 0
					|| info.paddingBottomPercent >= 0) {
				child.setPadding(
						info.paddingLeftPercent >= 0 ? Math.round(width * info.paddingLeftPercent) : child.getPaddingLeft(),
						info.paddingTopPercent >= 0 ? Math.round(height * info.paddingTopPercent) : child.getPaddingTop(),
						info.paddingRightPercent >= 0 ? Math.round(width * info.paddingRightPercent) : child.getPaddingRight(),
						info.paddingBottomPercent >= 0 ? Math.round(height * info.paddingBottomPercent) : child.getPaddingBottom());
			}
			if (child instanceof TextView) {
				TextView text = (TextView) child;
				if (info.textSizePercent >= 0) {
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * info.textSizePercent);
				}
				if (info.maxWidthPercent >= 0) {
					text.setMaxWidth(Math.round(width * info.maxWidthPercent));
				}
				if (info.maxHeightPercent >= 0) {
					text.setMaxHeight(Math.round(height * info.maxHeightPercent));
				}
			}
			if (info.minWidthPercent >= 0) {
				child.setMinimumWidth(Math.round(width * info.minWidthPercent));
			}
			if (info.minHeightPercent >= 0) {
				child.setMinimumHeight(Math.round(height * info.minHeightPercent));
			}
		}
	}

	/** True when a child got less than its percentage; it then gets its content size. */
	public boolean needsRemeasure() {
		boolean remeasure = false;
		for (int i = 0; i < host.getChildCount(); i++) {
			View child = host.getChildAt(i);
			PercentLayoutInfo info = infoOf(child);
			if (info == null) {
				continue;
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (info.widthPercent >= 0 && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL
					&& info.preserved.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				remeasure = true;
			}
			if (info.heightPercent >= 0 && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL
					&& info.preserved.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				remeasure = true;
			}
		}
		return remeasure;
	}

	public void restoreOriginalParams() {
		for (int i = 0; i < host.getChildCount(); i++) {
			View child = host.getChildAt(i);
			PercentLayoutInfo info = infoOf(child);
			if (info != null) {
				info.restoreLayoutParams(child.getLayoutParams());
			}
		}
	}

	private static PercentLayoutInfo infoOf(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		return params instanceof PercentLayoutInfoProvider ? ((PercentLayoutInfoProvider) params).getPercentLayoutInfo() : null;
	}
}
