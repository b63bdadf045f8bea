package renmelio.core.ant.view.zoom;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Changes the zoom state on gestures: pans and zooms within the limits that keep the page on
 * screen, and flings with decaying speed; the observer is told when the visible region settles.
 */
public class ZoomControl {

	public interface ZoomControlObserver {
		void decodeVisibleRegion();
	}

	/** The largest zoom; set from the page size when a page is shown. */
	public static float maxZoom = 16f;

	private static final long FLING_STEP_MS = 16;
	private static final float FLING_DECAY = 0.9f;

	private final ZoomState state = new ZoomState();
	private AspectQuotient aspectQuotient = null;
	private ZoomControlObserver observer = null;
	private float minZoom = 0f;
	private float panMinX = 0.5f;
	private float panMaxX = 0.5f;
	private float panMinY = 0.5f;
	private float panMaxY = 0.5f;
	private boolean sizeUnchanged = false;
	private float flingVx;
	private float flingVy;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			pan(flingVx * FLING_STEP_MS / 1000f * state.getZoom(), flingVy * FLING_STEP_MS / 1000f * state.getZoom());
			flingVx *= FLING_DECAY;
			flingVy *= FLING_DECAY;
			if (Math.abs(flingVx) > 0.01f || Math.abs(flingVy) > 0.01f) {
				handler.postAtTime(this, SystemClock.uptimeMillis() + FLING_STEP_MS);
			} else {
				notifyRegion();
			}
		}
	};

	public ZoomState getZoomState() {
		return state;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		this.aspectQuotient = aspectQuotient;
	}

	public void setObserver(ZoomControlObserver observer) {
		this.observer = observer;
	}

	public float getMinZoom() {
		return minZoom;
	}

	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
	}

	public void setSizeUnchanged(boolean sizeUnchanged) {
		this.sizeUnchanged = sizeUnchanged;
	}

	public float getMinPanX() {
		return panMinX;
	}

	public float getMaxPanX() {
		return panMaxX;
	}

	public float getMinPanY() {
		return panMinY;
	}

	public float getMaxPanY() {
		return panMaxY;
	}

	/** Pan limits: half a view on each side of the page, or the page's middle when it is smaller. */
	public void updatePanLimits() {
		if (aspectQuotient == null || aspectQuotient.getContentWidth() == 0 || aspectQuotient.getContentHeight() == 0) {
			return;
		}
		float zoom = state.getZoom();
		float halfX = aspectQuotient.getViewWidth() / (2f * zoom * aspectQuotient.getContentWidth());
		float halfY = aspectQuotient.getViewHeight() / (2f * zoom * aspectQuotient.getContentHeight());
		panMinX = halfX < 0.5f ? halfX : 0.5f;
		panMaxX = halfX < 0.5f ? 1f - halfX : 0.5f;
		panMinY = halfY < 0.5f ? halfY : 0.5f;
		panMaxY = halfY < 0.5f ? 1f - halfY : 0.5f;
	}

	private float clamp(float min, float value, float max) {
		return Math.max(min, Math.min(value, max));
	}

	/** Moves by dx, dy view widths/heights. */
	public void pan(float dx, float dy) {
		float zoom = state.getZoom();
		if (aspectQuotient != null && aspectQuotient.getContentWidth() > 0 && aspectQuotient.getContentHeight() > 0) {
			dx = dx * aspectQuotient.getViewWidth() / (zoom * aspectQuotient.getContentWidth());
			dy = dy * aspectQuotient.getViewHeight() / (zoom * aspectQuotient.getContentHeight());
		} else {
			dx /= zoom;
			dy /= zoom;
		}
		state.setPanX(clamp(panMinX, state.getPanX() + dx, panMaxX));
		state.setPanY(clamp(panMinY, state.getPanY() + dy, panMaxY));
		state.notifyObservers();
	}

	/** Zooms by f around the view point (x, y), given as fractions of the view. */
	public void zoom(float f, float x, float y) {
		float prevZoom = state.getZoom();
		float zoom = clamp(minZoom, prevZoom * f, maxZoom);
		state.setZoom(zoom);
		updatePanLimits();
		if (aspectQuotient != null && aspectQuotient.getContentWidth() > 0 && aspectQuotient.getContentHeight() > 0) {
			float kx = aspectQuotient.getViewWidth() / aspectQuotient.getContentWidth();
			float ky = aspectQuotient.getViewHeight() / aspectQuotient.getContentHeight();
			state.setPanX(clamp(panMinX, state.getPanX() + (x - 0.5f) * kx * (1f / prevZoom - 1f / zoom), panMaxX));
			state.setPanY(clamp(panMinY, state.getPanY() + (y - 0.5f) * ky * (1f / prevZoom - 1f / zoom), panMaxY));
		}
		state.notifyObservers();
		if (!sizeUnchanged) {
			notifyRegion();
		}
	}

	/** Starts a fling with the speed in view widths/heights per second; 0, 0 only settles. */
	public void startFling(float vx, float vy) {
		handler.removeCallbacks(flingStep);
		flingVx = vx;
		flingVy = vy;
		if (vx == 0 && vy == 0) {
			notifyRegion();
		} else {
			handler.post(flingStep);
		}
	}

	public void stopFling() {
		handler.removeCallbacks(flingStep);
	}

	private void notifyRegion() {
		if (observer != null) {
			observer.decodeVisibleRegion();
		}
	}
}
