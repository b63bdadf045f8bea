package renmelio.core.ant.view.zoom;

import java.util.Observable;

/**
 * Zoom and pan of the whiteboard view: zoom is the scale of the page on screen, pan the page point
 * (as a fraction of its width and height) shown at the view's centre.
 */
public class ZoomState extends Observable {
	private float zoom = 1f;
	private float panX = 0.5f;
	private float panY = 0.5f;

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}

	public float getPanX() {
		return panX;
	}

	public void setPanX(float panX) {
		if (panX != this.panX) {
			this.panX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return panY;
	}

	public void setPanY(float panY) {
		if (panY != this.panY) {
			this.panY = panY;
			setChanged();
		}
	}
}
