package renmelio.core.ant.view.zoom;

import java.util.Observable;

/** The sizes of the view and of the page it shows, and the ratio of their aspects. */
public class AspectQuotient extends Observable {
	private float viewWidth;
	private float viewHeight;
	private float contentWidth;
	private float contentHeight;

	public float get() {
		if (viewWidth == 0 || viewHeight == 0 || contentHeight == 0) {
			return 1f;
		}
		return (contentWidth / contentHeight) / (viewWidth / viewHeight);
	}

	public float getViewWidth() {
		return viewWidth;
	}

	public float getViewHeight() {
		return viewHeight;
	}

	public float getContentWidth() {
		return contentWidth;
	}

	public float getContentHeight() {
		return contentHeight;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth != this.viewWidth || viewHeight != this.viewHeight || contentWidth != this.contentWidth
				|| contentHeight != this.contentHeight) {
			this.viewWidth = viewWidth;
			this.viewHeight = viewHeight;
			this.contentWidth = contentWidth;
			this.contentHeight = contentHeight;
			setChanged();
		}
	}
}
