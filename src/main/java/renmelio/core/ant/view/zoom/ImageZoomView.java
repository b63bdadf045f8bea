/*
 * Displays a pannable, pinch-zoomable bitmap that stacks a base bitmap, an optional region-decoded
 * tile and a mutable annotation cache, all through one source-to-destination mapping taken from
 * the shared ZoomState. Outside annotation mode, touches pan and zoom through ZoomControl. In
 * annotation mode, touches are mapped from view pixels to cache pixels and then to track units
 * (1440 per annotateDpi pixels), building a live screen path, a cache path and a point list.
 * Finished strokes are painted into the cache and passed to AnnotateCallback, while remote
 * strokes, arrows and text arrive through drawRemoteAnnotation. Three Handlers defer tap
 * confirmation, region decoding and stroke commits.
 */
package renmelio.core.ant.view.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import tb.base.utils.MiscUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

/**
 * Coordinates used throughout: cache pixel = track unit * annotateDpi / 1440 / inSampleSize, and
 * view x = (cache x - visible left) * zoom. Touch handling does nothing until both setZoomState
 * and setZoomControl have been called.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class ImageZoomView extends View implements Observer, ZoomControl.ZoomControlObserver {
	private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	private static final int tapTimeout = ViewConfiguration.getTapTimeout();
	/**
	 * doubleTapTimeout is both the delay before a single tap is confirmed and the largest gap
	 * allowed between the first up and the second down of a double tap.
	 */
	private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

	/**
	 * When false, onDraw skips the base bitmap and drawRemoteAnnotation ignores every incoming
	 * annotation.
	 */
	private boolean drawCacheEnabled = true;
	/**
	 * Mutable annotation layer. Its size becomes imageWidth and imageHeight, the space in which
	 * pan, mSrcRect and mSyncPath are expressed.
	 */
	private Bitmap cacheBitmap = null;
	/**
	 * The base bitmap may be larger or smaller than the cache. mDisplayScale converts cache-space
	 * source rects into its pixels.
	 */
	private Bitmap bitmap = null;
	/**
	 * Sharper decode of the visible area, drawn over the base bitmap into the same destination. It
	 * is dropped on every pan, pinch step or zoomToRect.
	 */
	private Bitmap mRegionBitmap = null;
	/**
	 * Set by the five-argument setImage. decodeVisibleRegion multiplies mSrcRect by these ratios
	 * to get the rectangle passed to the region decoder.
	 */
	private float mWidthRatio;
    private float mHeightRatio;
    private int arrowTextSize = 10;
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Divisor between track units and cache pixels. With a value of 2, track coordinates land on a
	 * cache half the size.
	 */
	private float inSampleSize = 1;
	/**
	 * Only levels 1 and 2 have a width mapping, giving 44 and 104 track units in
	 * drawAndSubmitStroke and the matching pixel width in setPenWidth.
	 */
	private int mPenWidthLevel = 1;

	private Canvas cacheCanvas = null;
	private Paint redPaint = null;
	private Paint bluePaint = null;
	private Paint mEraserPaint = null;
	private Paint bitmapPaint = null;
	private TextPaint arrowTextPaint = null;
	private TextPaint textPaint = null;
	/**
	 * pagePath holds the live stroke in view pixels for preview. mSyncPath holds the same stroke
	 * in cache pixels and is what gets committed. mAnnotationPath is scratch space for remote
	 * strokes and is reset after each use.
	 */
	private Path pagePath = null;
	private Path mSyncPath = null;
	private Path mAnnotationPath = null;

	private ZoomState zoomState;
	private ZoomControl zoomControl;
	private Rect mRegionRect = new Rect();
	private Rect arrowRect = new Rect();
	/**
	 * Last zoomToRect request in track units, kept so that onLayout can reapply it after the view
	 * size changes.
	 */
	private Rect mPendingRect = new Rect();
	private Rect mRegionSrcRect = new Rect();
	private LinkedList<Object> annotations;
	private short rotate = 0;

	// for region decoding
	private String bitmapFilePath = "";
	/**
	 * Stays -1 until one of the setImage overloads runs. onDraw multiplies source coordinates by
	 * it.
	 */
	private double mDisplayScale = -1;
	/**
	 * -1 marks the first measure pass, which only records the width without notifying the zoom
	 * control.
	 */
	private int mLastMeasuredWidth = -1;
	private BitmapRegionDecoder mRegionDecoder = null;
	private boolean mEnableBitmapDecoder = false;
	private final Rect mSrcRect = new Rect();
	private final Rect mDestRect = new Rect();
	private final Rect mScaledSrcRect = new Rect();
	private final AspectQuotient aspectQuotient = new AspectQuotient();
	private enumGestureMode gestureMode = enumGestureMode.UNDEFINED;
	private float downX;
	private float downY;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Finger distance at the previous pinch step. Each move zooms by newSpan / lastPinchSpan.
	 */
	private float lastPinchSpan = 1.0f;
	private PointF pinchFocus = new PointF();
	private int touchSlop;
	private int maxFlingVelocity;
	/**
	 * Squared, so it can be compared with dx*dx + dy*dy without a square root.
	 */
	private int touchSlopSquare;
	/**
	 * HANDLER_DOUBLE_TAP_TIMEOUT goes only to decodeHandler to schedule region decoding, so it
	 * cannot clash with the literal code 3 that gestureHandler uses for tap confirmation. The
	 * other codes go to delayHandler.
	 */
	private static final int HANDLER_DOUBLE_TAP_TIMEOUT = 3;
	private static final int HANDLER_TRIGGER_CLICK = 4;
	private static final int HANDLER_TRIGGER_TAB = 5;
	private static final int HANDLER_HANDWRITE_FLUSH = 6;
	/**
	 * gestureHandler runs tap and arrow confirmation, decodeHandler runs deferred region decoding,
	 * and delayHandler runs stroke flushes and arrow placement. All three are created on the
	 * constructing thread's looper.
	 */
	private final Handler gestureHandler;
	private final Handler decodeHandler;
	private final Handler delayHandler;

	private final int clickDelayMs = 200;
	private VelocityTracker velocityTracker;
	private final int flingVelocityThreshold = 3500;
	private boolean flingInProgress = false;
	/**
	 * Wall-clock time before which a pan fling is not started; it is set 100 ms ahead when a pinch
	 * finger lifts.
	 */
	private long flingBlockUntil = 0;

	/**
	 * Length in view pixels of the stroke in progress. More than 10 means it is drawn as a path;
	 * less than 10 means it is treated as a tap or dot.
	 */
	double pathLength = 0;
	/**
	 * Set false by drawAndSubmitStroke when the page changed mid-stroke. onDraw then paints
	 * pagePath once with the eraser paint and sets it back to true.
	 */
	private boolean trailDirty = true;
	private boolean annotationMode = false;
	private boolean mIsDrawArrow = false;
	private boolean mTouchDown = false;
	/**
	 * Compared with a squared distance, so 400 means 20 pixels of movement before a possible
	 * double tap is ruled out.
	 */
	private int maxMoveDistance = 400;
    /**
     * Set after a finger lifts from a multi-touch pan or zoom, so the remaining finger cannot pan
     * or fling until the next full up or cancel.
     */
    private boolean gestureEnded = false;
	/**
	 * Set when an annotation-mode touch starts outside the drawn image. Moves are then ignored
	 * until ACTION_UP.
	 */
	private boolean mTouchOutside = false;
	/**
	 * True from a second finger landing during annotation until every finger lifts. While set, pen
	 * input is suppressed and a short track is discarded instead of sent as a tap.
	 */
	private boolean pinchZoomActive = false;
	private boolean doubleTapInProgress;
	private boolean longPressEnabled;
	private boolean longPressTriggered;
	private boolean maybeDoubleTap;
	private boolean pendingTap;
	private MotionEvent currentDownEvent;
	private MotionEvent previousUpEvent;
	private int doubleTapSlopSquare;
	private int gestureMinFlingVelocity;
	private int gestureMaxFlingVelocity;
	private DoubleTapListener mDoubleTapListener = null;
	/**
	 * Set once two fingers scroll during annotation. Further pen drawing in the gesture is
	 * blocked, and the up event is allowed to fling.
	 */
	private boolean twoFingerScroll = false;
    /**
     * True only after ACTION_DOWN obtained non-null sync info. Without it, moves add no points.
     */
    private boolean annotationActive = false;
	/**
	 * Values acted on here: 0 turns annotation mode off, 1 and 7 draw with the pen (7 at alpha
	 * 120), 4 erases, 5 is remote text and 6 is a remote arrow.
	 */
	private int annotationKind;
	private Bitmap arrowBitmap = null;
	/**
	 * This same list instance is assigned to annotationObj.pointList, so clearing it also empties
	 * the object's list.
	 */
	private ArrayList<CPointTrack> trackPoints = new ArrayList<CPointTrack>();
	/**
	 * Reused for every stroke. A nonzero nRemoteCreateIndex means the handwriting stroke has
	 * already been added and later flushes update it instead.
	 */
	private CTBAntObj annotationObj = new CTBAntObj();
	private AnnotateCallback annotateCallback = null;
	private PathEffect cornerEffect = new CornerPathEffect(10);
	/**
	 * Track units per inch basis. At 90 and inSampleSize 1, one cache pixel equals 1440 / 90 = 16
	 * track units.
	 */
	private int annotateDpi = 90;
	private String bgFilePath = null;
    private boolean handwriting = false;

	/**
	 * yinfo is captured at stroke start and minfo at commit. Comparing them stops a stroke from
	 * being sent to a page that changed while drawing.
	 */
	private TBSyncInfo yinfo = null;
	private TBSyncInfo minfo = null;

	/**
	 * Host hooks. Strokes go out through addAnnotation and updateAnnotation, arrows through
	 * onAnnotationAdded, addAnnotation and flushAnnotations, and swipes call pageNext or
	 * pagePrevious. getSyncInfo is called on every annotation-mode down and up, so the callback
	 * must be set before annotation mode is used.
	 */
	public interface AnnotateCallback {
		public void onRegionChanged(Rect r);

		public void onAnnotationAdded(CTBAntObj ant);

		public void setSyncPending(boolean block);

		public int addAnnotation(CTBAntObj ant);

		public int updateAnnotation(CTBAntObj ant);

		public void flushAnnotations();

		public int pagePrevious();

		public int pageNext();

		public TBSyncInfo getSyncInfo();

		public void onLayoutUpdated();
	}

	/**
	 * In handwriting mode a pen stroke is flushed every 200 ms while drawing, and each flush after
	 * the first updates the same remote object.
	 */
	public void setHandwriting(boolean handwriting) {
		this.handwriting = handwriting;
	}
    public void setAnnotateDpi(int dpi) {
		annotateDpi = dpi;
	}

	/**
	 * Set only by moves and the second finger in a touch sequence, and reset to UNDEFINED on up,
	 * cancel and pinch pointer-up.
	 */
	private enum enumGestureMode {
		UNDEFINED, PAN, PINCHZOOM
	}

	/**
	 * Touch slop and fling limits are read before the handlers are created. Paints are configured
	 * once and later changed only by color, width or alpha setters.
	 */
	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initTouchConfig(context);

		gestureHandler = new Handler(new GestureCallback());
		decodeHandler = new Handler(new DecodeCallback());
		delayHandler = new Handler(new StrokeCallback());
		initGestureConfig(context, false);

		cacheCanvas = new Canvas();
		pagePath = new Path();
		mSyncPath = new Path();
		mAnnotationPath = new Path();

		// redPaint draws local pen strokes, and its width is multiplied by zoom for the live
		// preview. bluePaint draws remote strokes with a per-annotation width and color.
		redPaint = new Paint(Paint.DITHER_FLAG);
		redPaint.setColor(Color.RED);
		redPaint.setStyle(Style.STROKE);
		redPaint.setStrokeWidth(6.0f);
		redPaint.setAntiAlias(true);
		redPaint.setDither(true);
		redPaint.setStrokeJoin(Join.ROUND);
		redPaint.setStrokeCap(Cap.ROUND);
		redPaint.setPathEffect(cornerEffect);

		bluePaint = new Paint(Paint.DITHER_FLAG);
		bluePaint.setColor(Color.BLUE);
		bluePaint.setStyle(Style.STROKE);
		bluePaint.setStrokeWidth(6.0f);
		bluePaint.setAntiAlias(true);
		bluePaint.setDither(true);
		bluePaint.setStrokeJoin(Join.ROUND);
		bluePaint.setStrokeCap(Cap.ROUND);
		bluePaint.setPathEffect(cornerEffect);

		// SRC_OUT yields source times (1 - destination alpha). With a fully transparent source,
		// every covered cache pixel becomes transparent, which erases it.
		mEraserPaint = new Paint(Paint.DITHER_FLAG);
		mEraserPaint.setStyle(Style.STROKE);
		mEraserPaint.setStrokeWidth(22.0f);
		mEraserPaint.setDither(true);
		mEraserPaint.setStrokeJoin(Join.ROUND);
		mEraserPaint.setStrokeCap(Cap.ROUND);
		mEraserPaint.setAlpha(0);
		mEraserPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_OUT));

		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		textPaint = new TextPaint();
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(32f);
		textPaint.setAntiAlias(true);

		arrowTextPaint = new TextPaint(Paint.DITHER_FLAG);
		arrowTextPaint.setColor(Color.WHITE);
	}
	
	/**
	 * A decoder is opened only if setBitmapDecodeEnabled(true) ran earlier. On IOException the
	 * decoder stays null and decodeVisibleRegion then skips region decoding.
	 */
	public void setBitmapFilePath(String path) {
        bitmapFilePath = path;
        recycleRegionDecoder();
        if (mEnableBitmapDecoder) {
            try {
                mRegionDecoder = BitmapRegionDecoder.newInstance(
                    bitmapFilePath, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * A null lastBitmap changes nothing. Otherwise the pending stroke and taps are dropped and the
	 * scale is recomputed against the current cache size.
	 */
	public void setImage(Bitmap lastBitmap, int lastWidth, int lastHeight,
			int imageWidth, int imageHeight) {
		if (lastBitmap != null) {
			bitmap = lastBitmap;

			mTouchDown = false;
			cancelPendingClicks();
			resetAnnotation(true);
			recycleRegionBitmap();
			// This uses the field this.imageWidth (the cache width), not the parameter. For
			// example, a 2000-wide bitmap over a 1000-wide cache gives 2.0, so cache columns
			// 100..500 read bitmap columns 200..1000.
			mDisplayScale = 1.0 * bitmap.getWidth() / this.imageWidth;
            // A zero lastWidth or lastHeight makes the ratio infinite in float arithmetic.
            mWidthRatio =  1.0f * imageWidth / lastWidth;
            mHeightRatio = 1.0f * imageHeight / lastHeight;
			invalidate();
		}
	}

    /**
     * Turns region decoding off and treats the bitmap as cache-sized (scale 1). The reset steps
     * run even when bm is null.
     */
    public void setImage(Bitmap bm) {
        mTouchDown = false;
        mEnableBitmapDecoder = false;
        cancelPendingClicks();
        resetAnnotation(true);
        recycleRegionDecoder();
        recycleRegionBitmap();

        mDisplayScale = 1;
        if (bm != null) {
            bitmap = bm;
            invalidate();
        }
    }
    
    public void setBgFilePath(String path) {
        bgFilePath = path;
    }

    public String getBgFilePath() {
        return bgFilePath;
    }

	/**
	 * Canvas.setBitmap accepts only mutable bitmaps. An immutable non-null bitmap is stored for
	 * drawing, but the canvas keeps its previous target and the dimensions stay unchanged.
	 */
	public void setCacheAnotate(Bitmap bitmap) {
		cacheBitmap = bitmap;

		if (cacheBitmap == null) {
			cacheCanvas.setBitmap(cacheBitmap);
		}

		if (cacheBitmap != null && cacheBitmap.isMutable()) {
			imageWidth = cacheBitmap.getWidth();
			imageHeight = cacheBitmap.getHeight();
			aspectQuotient.updateAspectQuotient(getWidth(), getHeight(), imageWidth, imageHeight);
			aspectQuotient.notifyObservers();

			cacheCanvas.setBitmap(cacheBitmap);
		}
	}

	public void setInSampleSize(float inSampleSize) {
		this.inSampleSize = inSampleSize;
	}

    public void setBitmapDecodeEnabled(boolean enable) {
        mEnableBitmapDecoder = enable;
    }
    
	public float getInSampleSize() {
		return inSampleSize;
	}

	/**
	 * rect is in track units. It is converted to cache pixels, the zoom is chosen to fit it in the
	 * view and clamped, the pan is set so the rect's top-left sits at the view's top-left, and a
	 * region decode is scheduled.
	 */
	public void zoomToRect(Rect rect) {
		if (rect.isEmpty() || null == zoomState) {
			return;
		}
		mPendingRect = rect;
		// Integer arithmetic truncates here: at dpi 90, a left of 16010 becomes 16010 * 90 / 1440
		// = 1000.
		mRegionRect.left = rect.left * annotateDpi / 1440;
		mRegionRect.right = rect.right * annotateDpi / 1440;
		mRegionRect.top = rect.top * annotateDpi / 1440;
		mRegionRect.bottom = rect.bottom * annotateDpi / 1440;

		// The smaller of the two axis ratios wins so the whole rect fits. For example, a 1000x400
		// rect in a 500x400 view gives min(0.5, 1.0) = 0.5.
		float zoom = getHeight()
				/ (mRegionRect.height() / inSampleSize);

		zoom = Math.min(
				getWidth() / (mRegionRect.width() / inSampleSize), zoom);

		if (zoom < zoomControl.getMinZoom()) {
			zoom = zoomControl.getMinZoom();
		}

		if (zoom > ZoomControl.maxZoom) {
			zoom = ZoomControl.maxZoom;
		}

		zoomState.setZoom(zoom);
		zoomControl.updatePanLimits();

		// Pan is the normalized image point at the view center. With left 0, width 500 and zoom
		// 0.5, the center is 500 pixels in, so a 1000-wide image gets panX 0.5.
		zoomState
		.setPanX((mRegionRect.left / inSampleSize + getWidth() / zoom / 2)
				/ imageWidth);
		zoomState.setPanY((mRegionRect.top
				/ inSampleSize + getHeight() / zoom / 2)
				/ imageHeight);

		clampZoomState();

		zoomState.notifyObservers();

		// Any pending decode is replaced, so a burst of calls produces one decode 1000 ms after
		// the last call.
		recycleRegionBitmap();
		if (decodeHandler.hasMessages(HANDLER_DOUBLE_TAP_TIMEOUT)) {
			decodeHandler.removeMessages(HANDLER_DOUBLE_TAP_TIMEOUT);
		}
		decodeHandler.sendEmptyMessageDelayed(HANDLER_DOUBLE_TAP_TIMEOUT, 1000);
	}

	/**
	 * Requires a cache bitmap, zoom state and zoom control. updateScale resets zoom to whole-image
	 * fit, and the resulting rect is then reported.
	 */
	public void fitToView() {
		updateScale(0, 0, getWidth(), getHeight());
		notifyRegionChanged();
	}

	/**
	 * The previous state stops notifying this view, so only one ZoomState triggers redraws. A null
	 * argument throws when addObserver is called.
	 */
	public void setZoomState(ZoomState zoomState) {
		if (this.zoomState != null) {
			this.zoomState.deleteObserver(this);
		}

		this.zoomState = zoomState;
		this.zoomState.addObserver(this);
		invalidate();
	}

	/**
	 * Removes every observer of the zoom state, not only this view.
	 */
	public void release() {
		setOnTouchListener(null);
		if (null != zoomState) {
			zoomState.deleteObservers();
		}

		if (annotations != null) {
			annotations.clear();
		}
	}

	public AspectQuotient getAspectQuotient() {
		return aspectQuotient;
	}

	public void setRotate(short rotate) {
		this.rotate = rotate;
	}

	public int getRotate() {
		return this.rotate;
	}

	public void setDrawCacheBmp(boolean drawCacheBmp) {
		drawCacheEnabled = drawCacheBmp;
	}

	/**
	 * Draw order is base bitmap, then region tile, then annotation cache, then the live stroke
	 * preview, all into the same mDestRect so the layers line up.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cacheBitmap != null && zoomState != null) {
			computeVisibleRect();

			// mSrcRect is in cache pixels. The base bitmap needs those coordinates scaled by
			// mDisplayScale.
			mScaledSrcRect.left = (int) (mSrcRect.left * mDisplayScale);
			mScaledSrcRect.top = (int) (mSrcRect.top * mDisplayScale);
			mScaledSrcRect.right = (int) (mSrcRect.right * mDisplayScale);
			mScaledSrcRect.bottom = (int) (mSrcRect.bottom * mDisplayScale);
			if (bitmap != null && !bitmap.isRecycled() && drawCacheEnabled) {
				canvas.drawBitmap(bitmap, mScaledSrcRect, mDestRect, bitmapPaint);
			}
			if (mRegionBitmap != null) {
				mRegionSrcRect.set(0, 0, mRegionBitmap.getWidth(),
						mRegionBitmap.getHeight());
				canvas.drawBitmap(mRegionBitmap, mRegionSrcRect, mDestRect, bitmapPaint);
			}
			canvas.drawBitmap(cacheBitmap, mSrcRect, mDestRect, bitmapPaint);

			// Pen strokes preview on screen in view pixels, so the cache-pixel stroke width is
			// multiplied by zoom and then restored. Eraser strokes go straight into the cache each
			// frame once they pass 10 pixels.
			if (annotationMode) {
				if (annotationKind == 1
						|| annotationKind == 7) {
					if (pathLength > 10) {
						float sw = redPaint.getStrokeWidth();
						redPaint.setStrokeWidth(zoomState.getZoom() * sw);
						canvas.drawPath(pagePath, redPaint);
						redPaint.setStrokeWidth(sw);
					}
				} else if (annotationKind == 4) {
					if (cacheCanvas != null && mSyncPath != null
							&& pathLength > 10) {
						cacheCanvas.drawPath(mSyncPath, mEraserPaint);
					}
				}

				// Runs only on the single frame after a page mismatch discarded the stroke.
				if (!trailDirty) {
					trailDirty = true;
					float dp = mEraserPaint.getStrokeWidth();
					mEraserPaint.setStrokeWidth(dp * zoomState.getZoom());
					canvas.drawPath(pagePath, mEraserPaint);
					mEraserPaint.setStrokeWidth(dp);
				}
			}
		}
	}

	/**
	 * A cache bitmap must exist before the zoom is refit and the last zoomToRect is replayed. If
	 * that rect was never set or is empty, zoomToRect returns early.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (annotateCallback != null) {
			annotateCallback.onLayoutUpdated();
		}
		if (cacheBitmap != null) {
			updateScale(left, top, right, bottom);
			zoomToRect(mPendingRect);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void update(Observable o, Object arg) {
		invalidate();
	}

	/**
	 * Zeroing the create index makes the next handwriting flush add a new remote object instead of
	 * updating the old one.
	 */
	private void resetAnnotation(boolean clearStroke) {
		annotationObj.nRemoteCreateIndex = 0;
		if (clearStroke) {
			trackPoints.clear();
			pagePath.reset();
			mSyncPath.reset();
		}
	}

	/**
	 * Fits the whole image. For a 500x800 view and a 1000x1000 image, the ratios are 0.5 and 0.8,
	 * so zoom and min zoom become 0.5 and the shared static maxZoom becomes 3.2.
	 */
	private void updateScale(int left, int top, int right, int bottom) {
		if (cacheBitmap != null) {
			aspectQuotient.updateAspectQuotient(right - left, bottom - top, imageWidth,
					imageHeight);

			float scaleWidth = (float) (right - left) / imageWidth;
			float scaleHeight = (float) (bottom - top) / imageHeight;

			zoomState.setZoom(Math.min(scaleWidth, scaleHeight));
			zoomControl.setMinZoom(Math.min(scaleWidth, scaleHeight));

			ZoomControl.maxZoom = Math.max(scaleWidth * 4.0f, scaleHeight * 4.0f);

			aspectQuotient.notifyObservers();
			zoomControl.updatePanLimits();
		}
	}

	/**
	 * Fills mSrcRect in cache pixels and mDestRect in view pixels. Parts of the source outside the
	 * image are clipped, and the destination shrinks by the same amount times zoom. Only panY is
	 * clamped locally.
	 */
	private Rect computeVisibleRect() {
		int parentWidth = this.getWidth();
		int parentHeight = this.getHeight();
		int imageWidth = this.imageWidth;
		int imageHeight = this.imageHeight;
		float panX = zoomState.getPanX();
		float panY = zoomState.getPanY();
		float zoomX = zoomState.getZoom();

		if (zoomControl != null) {
			if (panY > zoomControl.getMaxPanY()) {
				panY = zoomControl.getMaxPanY();
			}
			if (panY < zoomControl.getMinPanY()) {
				panY = zoomControl.getMinPanY();
			}
		}
		// For an image 1000 wide, panX 0.5, a view 500 wide and zoom 0.25: left = 500 - 1000 =
		// -500 and right = 1500. Clipping then sets the source to 0..1000 and the destination to
		// 125..375.
		mSrcRect.left = (int) (imageWidth * panX - parentWidth / (2 * zoomX));
		mSrcRect.top = (int) (imageHeight * panY - parentHeight / (2 * zoomX));
		mSrcRect.right = (int) (mSrcRect.left + Math.rint(parentWidth / zoomX));
		mSrcRect.bottom = (int) (mSrcRect.top + Math.rint(parentHeight / zoomX));
		mDestRect.left = 0;
		ImageZoomView.this.mDestRect.top = 0;
		mDestRect.right = mDestRect.left + this.getWidth();
		mDestRect.bottom = mDestRect.top + this.getHeight();

		if (mSrcRect.left < 0) {
			mDestRect.left += -mSrcRect.left * zoomX;
			mSrcRect.left = 0;
		}

		if (mSrcRect.right > imageWidth) {
			mDestRect.right -= (mSrcRect.right - imageWidth) * zoomX;
			mSrcRect.right = imageWidth;
		}

		if (mSrcRect.top < 0) {
			mDestRect.top += (-mSrcRect.top * zoomX);
			mSrcRect.top = 0;
		}

		if (mSrcRect.bottom > imageHeight) {
			mDestRect.bottom -= (mSrcRect.bottom - imageHeight) * zoomX;
			mSrcRect.bottom = imageHeight;
		}
		return mSrcRect;
	}

	/**
	 * The pan limits come from ZoomControl and assume updatePanLimits has already run for the
	 * current zoom.
	 */
	private void clampZoomState() {
		if (zoomControl != null) {
			if (zoomState.getPanX() > zoomControl.getMaxPanX()) {
				zoomState.setPanX(zoomControl.getMaxPanX());
			}

			if (zoomState.getPanX() < zoomControl.getMinPanX()) {
				zoomState.setPanX(zoomControl.getMinPanX());
			}

			if (zoomState.getPanY() > zoomControl.getMaxPanY()) {
				zoomState.setPanY(zoomControl.getMaxPanY());
			}

			if (zoomState.getPanY() < zoomControl.getMinPanY()) {
				zoomState.setPanY(zoomControl.getMinPanY());
			}
		}
	}

	/**
	 * Reports the visible area in track units. At dpi 90 and inSampleSize 1, source left 100
	 * becomes 100 * 1440 / 90 = 1600.
	 */
	private void notifyRegionChanged() {
		clampZoomState();
		computeVisibleRect();
		if (annotateCallback != null) {
			Rect r = new Rect((int) (mSrcRect.left * 1440 * inSampleSize / annotateDpi),
					(int) (mSrcRect.top * 1440 * inSampleSize / annotateDpi),
					(int) (mSrcRect.right * 1440 * inSampleSize / annotateDpi),
					(int) (mSrcRect.bottom * 1440 * inSampleSize / annotateDpi));
			annotateCallback.onRegionChanged(r);
		}
	}

	/**
	 * Called on the final up and when a second finger lands. Kinds other than 1, 7 and 4 commit
	 * nothing.
	 */
	private void endStroke() {
		// For a pen stroke in handwriting mode, a pending periodic flush is cancelled; the stroke
		// is then committed once here. In arrow mode a touch only places the arrow.
		if (annotationKind == 1 || annotationKind == 7) {
			if (delayHandler.hasMessages(HANDLER_TRIGGER_CLICK)) {
				delayHandler.removeMessages(HANDLER_TRIGGER_CLICK);
			}
			if (!mIsDrawArrow) {
				commitTrack();
			}
		} else if (annotationKind == 4) {
			commitTrack();
		}
	}

	/**
	 * A stroke shorter than 10 view pixels is treated as a tap and committed 200 ms later, so a
	 * double-tap can still cancel it. During a pinch it is discarded instead.
	 */
	private void commitTrack() {
		if (trackPoints.size() > 0) {
			if (pathLength < 10) {
				if (!pinchZoomActive) {
					delayHandler.sendEmptyMessageDelayed(HANDLER_TRIGGER_TAB, 200);
				} else {
					resetAnnotation(true);// 清除trackPoints
				}
			} else {
				drawAndSubmitStroke();
				resetAnnotation(true);// 清除trackPoints
			}
		}
	}
	/**
	 * Paints the finished stroke into the cache and sends it. It returns without doing anything if
	 * no callback or sync info is available. Handwriting flushes call it repeatedly on the same
	 * points.
	 */
	private void drawAndSubmitStroke() {
		if (!mSyncPath.isEmpty()) {
			if (annotateCallback == null) {
				return;
			}
			minfo = annotateCallback.getSyncInfo();
			if (minfo == null || yinfo == null) {
				return;
			}
			// The page, document or module changed since the stroke began. The stroke is dropped
			// and onDraw is told to clear the preview.
			if (minfo.nModuleType != yinfo.nModuleType
					|| minfo.nPageId != yinfo.nPageId
					|| minfo.nDocId != yinfo.nDocId) {
				trailDirty = false;
				invalidate();
				resetAnnotation(true);
				return;
			}
			if (annotationKind == 1
					|| annotationKind == 7) {
				if (pathLength > 10) {
					cacheCanvas.drawPath(mSyncPath, redPaint);
				} else {
					/*
					 * just draw point
					 */
					if (1 == trackPoints.size()) {
						trackPoints.add(trackPoints.get(0));
					}
					CPointTrack pt = trackPoints.get(0);
					float x = (pt.x * annotateDpi / inSampleSize / 1440f);
					float y = (pt.y * annotateDpi / inSampleSize / 1440f);
					cacheCanvas.drawLine(x, y, x + 1, y + 1, redPaint);
					// A longer tap track is collapsed to its first point twice, matching what is
					// drawn.
					if (trackPoints.size() > 2) {
						CPointTrack ptp = trackPoints.get(0);
						trackPoints.clear();
						trackPoints.add(ptp);
						trackPoints.add(ptp);
					}
				}
			} else if (annotationKind == 4) {
				if (pathLength > 10) {
					cacheCanvas.drawPath(mSyncPath, mEraserPaint);
				} else {
					/* 
                     * just draw point
                     */
					if (1 == trackPoints.size()) {
						trackPoints.add(trackPoints.get(0));
					}

					CPointTrack pt = trackPoints.get(0);
					float x = (pt.x * annotateDpi / inSampleSize / 1440f);
					float y = (pt.y * annotateDpi / inSampleSize / 1440f);
                    cacheCanvas.drawLine(x, y, x + 1, y + 1, mEraserPaint);
                    if (trackPoints.size() > 2) {
                    	CPointTrack ptp = trackPoints.get(0);
                    	trackPoints.clear();
						trackPoints.add(ptp);
						trackPoints.add(ptp);
                    }
				}
			}

			if (annotationKind == 1
					|| annotationKind == 7) {
				annotationObj.nColorPen = MiscUtils.fromAndroid2Win(redPaint.getColor());
				// Widths are in track units. At dpi 90 and inSampleSize 1, 44 equals the 2.75
				// pixels that setPenWidth gives redPaint.
				switch (mPenWidthLevel) {
				case 1:
					annotationObj.nPenWidth = 44;
					break;
				case 2:
					annotationObj.nPenWidth = 104;
					break;
				}
			} else if (annotationKind == 4) {
				annotationObj.nColorPen = MiscUtils.fromAndroid2Win(mEraserPaint.getColor());
				annotationObj.nPenWidth = 420;
			}

			annotationObj.nThisKind = annotationKind;
			annotationObj.pointList = trackPoints;

			// Handwriting adds the stroke once and stores the returned index. Later flushes update
			// that object until resetAnnotation clears the index.
			if (annotateCallback != null) {
				if (handwriting) {
					if (annotationObj.nRemoteCreateIndex == 0) {
						annotationObj.nRemoteCreateIndex = annotateCallback.addAnnotation(annotationObj);
					} else {
						annotateCallback.updateAnnotation(annotationObj);
					}
				} else {
					annotateCallback.addAnnotation(annotationObj);
				}
			}
			invalidate();
		}
	}
	private void initTouchConfig(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
	}

	/**
	 * Registers this view with the control, whose observer callbacks include decodeVisibleRegion.
	 */
	public void setZoomControl(ZoomControl c) {
		zoomControl = c;
		zoomControl.setObserver(this);
	}

	public Rect getRectSrc() {
		return mSrcRect;
	}

	/**
	 * Always consumes the event. Before the zoom control and state are set, the event is consumed
	 * and nothing else happens.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoomControl == null || zoomState == null) {
			return true;
		}

		int action = event.getAction() & MotionEvent.ACTION_MASK;
		final float eventX = event.getX();
		final float eventY = event.getY();
		// Both reads use pointer index 0, which is the anchor for two-finger scrolling.
		float scrollSecondX = event.getX(0);
		float scrollSecondY = event.getY(0);
		if (event.getPointerCount() == 2) {
			Log.i("onTouchEvent", "onTouchEvent = point 2");
			scrollSecondX = event.getX(0);
			scrollSecondY = event.getY(0);
		}

		// One tracker per gesture. It is recycled on up, on cancel and after a two-finger
		// annotation pointer-up.
		if (null == velocityTracker) {
			velocityTracker = VelocityTracker.obtain();
        }
		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			
			mTouchDown = true;
			 twoFingerScroll = false;
            // A touch that starts on the letterbox area outside the image skips stroke setup and
            // gesture detection entirely.
            if (annotationMode && !mDestRect.contains((int) eventX, (int) eventY)) {
                mTouchOutside = true;
                break;
            }

			if (annotationMode) {
				zoomControl.stopFling();
				clampZoomState();

				// Starts the 200 ms self-repeating flush chain that sends partial handwriting
				// strokes. It ends when endStroke removes the message.
				if (annotationKind == 1
						&& !mIsDrawArrow && handwriting) {
					cancelPendingClicks();
					Message msg = Message.obtain();
					msg.what = HANDLER_TRIGGER_CLICK;
					msg.obj = true;
					delayHandler.sendMessageDelayed(msg, 200);
				}

				if (trackPoints.size() > 0) {
					trackPoints.clear();
				}

				// Without sync info the stroke never becomes active, so moves add no points.
				yinfo = annotateCallback.getSyncInfo();
				if (null == yinfo) {
					break;
				}
				annotationActive = true;
				pagePath.moveTo(eventX, eventY);
				int parentWidth = this.getWidth();
				int parentHeight = this.getHeight();
				int imageWidth = this.imageWidth;
				int imageHeight = this.imageHeight;
				float panX = zoomState.getPanX();
				float panY = zoomState.getPanY();
				float zoomX = zoomState.getZoom();
				// Inverse of computeVisibleRect. With an image 1000 wide, panX 0.5, zoom 2, a view
				// 500 wide and touch x 100: 500 + 50 - 125 = 425 cache pixels.
				float downX = imageWidth
						* panX + eventX / zoomX
						- parentWidth / (2 * zoomX);
				float downY = eventY / zoomX
						+ imageHeight * panY - parentHeight
						/ (2 * zoomX);
				mSyncPath.moveTo(downX, downY);
				// The int cast happens before division by annotateDpi. At inSampleSize 1 and dpi
				// 90, 425 pixels become 425 * 1440 / 90 = 6800 track units.
				trackPoints.add(new CPointTrack(
						((int) ((downX * 1440f * inSampleSize)) / annotateDpi), 
						((int) ((downY * 1440f * inSampleSize)) / annotateDpi)));
			}

			zoomControl.stopFling();
			
			this.downX = eventX;
			this.downY = eventY;
			this.lastTouchX = eventX;
			this.lastTouchY = eventY;
			onDownGesture(event, annotationMode);
			break;
		case MotionEvent.ACTION_UP:
			// Runs before the tracker is recycled further down, because its fling branch reads
			// velocityTracker.
			onUpGesture(event);

			if (annotationMode) {
				mTouchOutside = false;
				annotationActive = false;
				minfo = annotateCallback.getSyncInfo();
				if (minfo == null) {
					break;
				}
				endStroke();
				Log.i("MotionEvent", "pathLength =" + pathLength);
                pathLength = 0.0;
                // The stroke was split by a second finger, which deselected the pen button in
                // ACTION_POINTER_DOWN; lifting all fingers selects it again.
                if (pinchZoomActive && annotationKind == 1
                        && annotateCallback != null) {
                    annotateCallback.setSyncPending(true);
                }
				pinchZoomActive = false;
			}

			// Velocity is converted to view fractions per second. A page-turning swipe from
			// onFling instead stops any fling, and a recent pinch blocks the fling.
			if (gestureMode == enumGestureMode.PAN) {
				if (!annotationMode){
	                long now = System.currentTimeMillis();
	                if (flingBlockUntil < now) {
	                    velocityTracker.computeCurrentVelocity(1000,
	                            maxFlingVelocity);
	                    if (flingInProgress) {
	                        flingInProgress = false;
	                        if (zoomControl != null)
	                            zoomControl.startFling(0, 0);

	                    } else
	                        zoomControl.startFling(-velocityTracker.getXVelocity()
	                                / getWidth(), -velocityTracker.getYVelocity()
	                                / getHeight());
	                }
				}
            } else if (gestureMode != enumGestureMode.PINCHZOOM) {
                // A gesture that never moved past slop stops any fling that is running.
                zoomControl.startFling(0, 0);
            }

			gestureMode = enumGestureMode.UNDEFINED;
			velocityTracker.recycle();
            velocityTracker = null;
			gestureEnded = false;
			break;

		// onMoveGesture returns false after an arrow tap fired. In that case the move is ignored.
		case MotionEvent.ACTION_MOVE:
			boolean moveHandled = onMoveGesture(event);
			if (moveHandled && !gestureEnded && mTouchDown) {
				if (!annotationMode && !mIsDrawArrow) {
					// onMeasure sets -1 so the first move after a re-measure does not produce a
					// jump in pan.
					if (-1.0f == lastTouchX) {
						lastTouchX = eventX;
					}
					// The delta is a fraction of the view size, and it is negated because dragging
					// content right moves the viewport left in the image.
					final float dx = (eventX - lastTouchX)
							/ this.getWidth();
					final float dy = (eventY - lastTouchY)
							/ this.getHeight();
					if (gestureMode == enumGestureMode.PAN) {
						recycleRegionBitmap();
						zoomControl.pan(-dx, -dy);
					} else if (gestureMode == enumGestureMode.PINCHZOOM) {
						// Spans of 10 pixels or less are skipped so that a near-zero span does not
						// produce an extreme ratio. The focus is normalized to the view size.
						final float newSpan = pinchSpan(event);
						if (newSpan > 10) {
							final float scale = newSpan / lastPinchSpan;
							final float focusX = (float) pinchFocus.x / (float) this.getWidth();
							final float focusY = (float) pinchFocus.y / (float) this.getHeight();
							zoomControl.zoom(scale, focusX, focusY);
							lastPinchSpan = newSpan;
							recycleRegionBitmap();
						}
					} else {
						// Panning starts only after the finger travels touchSlop pixels from the
						// down point.
						final float distance = (float) Math
								.sqrt((downX - eventX)
										* (downX - eventX)
										+ (downY - eventY)
												* (downY - eventY));
						if (distance >= touchSlop) {
							gestureMode = enumGestureMode.PAN;
						}
					}
					lastTouchX = eventX;
					lastTouchY = eventY;
				} else {
                        if (doubleTapInProgress || mTouchOutside) {
                            break;
                        }

					if(annotationMode && !mDestRect.contains((int)eventX, (int)eventY)){
						break;
					}

                    // Two fingers before any stroke exists (at most the down point) scroll the
                    // page instead of drawing.
                    if (event.getPointerCount() == 2 && trackPoints.size() <= 1) {
                        twoFingerScroll = true;
                        float fdx = (scrollSecondX - lastTouchX)
                                / this.getWidth();
                        float fdy = (scrollSecondY - lastTouchY)
                                / this.getHeight();
                        if (gestureMode == enumGestureMode.PAN) {
                            recycleRegionBitmap();
                            zoomControl.pan(-fdx, -fdy);
                        } else {
                            final float distance = (float) Math
                                    .sqrt((downX - scrollSecondX)
                                            * (downX - scrollSecondX)
                                            + (downY - scrollSecondY)
                                            * (downY - scrollSecondY));
                            if (distance >= touchSlop) {
                                gestureMode = enumGestureMode.PAN;
                            }
                        }
                        lastTouchX = scrollSecondX;
                        lastTouchY = scrollSecondY;

                        break;
                    }

                    // In arrow mode the touch only places an arrow on release, so movement draws
                    // nothing.
                    if(mIsDrawArrow){
                    	break;
                    }
                    
                    if (pinchZoomActive){
                        break;
                    }

					if (gestureMode == enumGestureMode.PINCHZOOM) {
						final float newSpan = pinchSpan(event);
						if (newSpan > 10) {
							final float scale = newSpan / lastPinchSpan;
							final float focusX = (float) pinchFocus.x / (float) this.getWidth();
							final float focusY = (float) pinchFocus.y / (float) this.getHeight();
							zoomControl.zoom(scale, focusX, focusY);
							lastPinchSpan = newSpan;
						}
						break;
					} 
					if (twoFingerScroll) {
						break;
					}
					if (!annotationActive || pinchZoomActive) {
						break;
					}
					// Extends both the screen preview and the cache-space path, and records the
					// new point in track units.
					pagePath.quadTo(lastTouchX, lastTouchY, eventX, eventY);

					// Summed in view pixels, so the 10-pixel tap threshold does not depend on
					// zoom.
					pathLength += Math.sqrt((lastTouchX - eventX)
							* (lastTouchX - eventX) + (lastTouchY - eventY)
							* (lastTouchY - eventY));

					int pw = this.getWidth();
					int ph = this.getHeight();
					int iw = this.imageWidth;
					int ih = this.imageHeight;
					float px = zoomState.getPanX();
					float py = zoomState.getPanY();
					float zx = zoomState.getZoom();
					float smPreX = iw
							* px + lastTouchX / zx
							- pw / (2 * zx);
					float smPreY = lastTouchY / zx + ih
							* py - ph / (2 * zx);
					float smCurX = iw
							* px + eventX / zx
							- pw / (2 * zx);
					float smCurY = eventY / zx + ih
							* py - ph / (2 * zx);
					mSyncPath.quadTo(smPreX, smPreY, smCurX, smCurY);
					trackPoints.add(new CPointTrack(
							((int) ((smCurX * 1440f * inSampleSize)) / annotateDpi), 
							((int) ((smCurY * 1440f * inSampleSize)) / annotateDpi)));
					lastTouchX = eventX;
					lastTouchY = eventY;
					invalidate();
				}
			}
			break;

		// Handles ACTION_CANCEL and any other action. Cases are matched by value, so the pointer
		// cases below still run for their own actions.
		default:
			gestureEnded = false;
			velocityTracker.recycle();
            velocityTracker = null;
			gestureMode = enumGestureMode.UNDEFINED;
			pagePath.reset();
			mSyncPath.reset();

			cancelGestureMessages();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (annotationMode) {
                // getPointerCount still includes the finger that is lifting, so 2 means one finger
                // remains.
                if (event.getPointerCount() == 2 && trackPoints.size() <= 1) {
                    final VelocityTracker tracker = velocityTracker;
                    tracker.computeCurrentVelocity(1000, gestureMaxFlingVelocity);
                    final float velocityY = tracker.getYVelocity();
                    final float velocityX = tracker.getXVelocity();

                    if ((Math.abs(velocityY) > gestureMinFlingVelocity)
    						|| (Math.abs(velocityX) > gestureMinFlingVelocity)) {
                    	if ( null != currentDownEvent ) {
                            onFling(currentDownEvent, event, velocityX, velocityY);
                        }
                        else {
                            Log.d("ImageZoomView", "\tif ( null == mCurrentDownEvent )");
                        }
                    }
					if (gestureMode == enumGestureMode.PAN) {
						long now = System.currentTimeMillis();
						if (flingBlockUntil < now) {
							velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
							if (flingInProgress) {
								flingInProgress = false;
								if (zoomControl != null)
									zoomControl.startFling(0, 0);
							} else
								zoomControl.startFling(-velocityTracker.getXVelocity() / getWidth(), -velocityTracker.getYVelocity() / getHeight());
						}
					}

                    // Restarts the preview path at the anchor so that a later segment does not
                    // join the scroll.
                    pagePath.moveTo(scrollSecondX, scrollSecondY);
                    velocityTracker.recycle();
                    velocityTracker = null;
                    gestureEnded = false;
				}
			} else {
				// A finger lifting from a pinch blocks pan flings for 100 ms and ends panning for
				// this sequence. The new visible region is then reported.
				if (event.getPointerCount() > 1 && gestureMode == enumGestureMode.PINCHZOOM) {
					flingBlockUntil = System.currentTimeMillis() + 100;
				}
				gestureMode = enumGestureMode.UNDEFINED;
				pagePath.reset();
				mSyncPath.reset();
				gestureEnded = true;

				notifyRegionChanged();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (annotationMode) {
	                // A second finger ends the stroke drawn so far and moves the scroll anchors to
	                // pointer 0.
	                if (event.getPointerCount() == 2) {
	                    this.downX = scrollSecondX;
	                    this.downY = scrollSecondY;
	                    this.lastTouchX = scrollSecondX;
	                    this.lastTouchY = scrollSecondY;
	                    // A second finger ends the current stroke and marks the gesture as a
	                    // pinch/scroll; the pen button is deselected until all fingers lift.
	                    pinchZoomActive = true;

						if (null != annotateCallback) {
							annotateCallback.setSyncPending(false);
						}
	                    endStroke();
	                }
			} else {
				// A pinch starts only when the fingers are more than 10 pixels apart. Its focus is
				// fixed at their midpoint for the whole gesture.
				if (event.getPointerCount() > 1) {
					lastPinchSpan = pinchSpan(event);
	                if (lastPinchSpan > 10) {
	                	pinchMidpoint(pinchFocus, event);
	                	gestureMode = enumGestureMode.PINCHZOOM;
	                }
				}
			}
			break;
		}

		return true;
	}

	/**
	 * Returns 0 for fewer than two pointers. Fingers at (0,0) and (30,40) give 50.
	 */
	private float pinchSpan(MotionEvent event) {
		float span;
		if(event.getPointerCount() <= 1){
			span = 0;
		} else {
			final float x = event.getX(0) - event.getX(1);
	        final float y = event.getY(0) - event.getY(1);
	        span = (float) Math.sqrt(x * x + y * y);
		}
        return span;
    }

    private void pinchMidpoint(PointF midpoint, MotionEvent event) {
    	midpoint.set((event.getX(0) + event.getX(1)) / 2,
    			(event.getY(0) + event.getY(1)) / 2);
    }

	/**
	 * Claims horizontal scrolling whenever annotating or zoomed past 1.05, so parents receive
	 * horizontal swipes only near fit zoom.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public boolean canScrollHorizontally(int direction){
		return this.annotationMode || (!(zoomControl.getZoomState().getZoom() <= 1.05));
	}

	/**
	 * Coordinates arrive in track units and are converted to cache pixels. Kind 6 draws an arrow
	 * with a name label, kind 5 draws wrapped text, and other kinds are traced as paths.
	 */
	public void drawRemoteAnnotation(CTBAntObj anot) {
		if (drawCacheEnabled && anot.pointList.size() > 0) {
			CPointTrack pRet = anot.pointList.get(0);
			float sx = (pRet.x * annotateDpi / (1440f * inSampleSize));
			float sy = (pRet.y * annotateDpi / (1440f * inSampleSize));
			// Without an arrow bitmap nothing is drawn, although a redraw is still requested.
			if (anot.nThisKind == 6) {
				if (arrowBitmap != null) {
					float x = (anot.ptCur.x * annotateDpi / (1440f * inSampleSize));
					float y = (anot.ptCur.y * annotateDpi / (1440f * inSampleSize));
					// The arrow shrinks with inSampleSize, but by at most 1.5. At inSampleSize 2,
					// a 120x40 bitmap is drawn 80 wide and about 26 tall, with its right edge at
					// ptCur.
					float s = inSampleSize;
					if (inSampleSize > 1.5){
						s = 1.5f;
					}
					float left = (x - arrowBitmap.getWidth()/s);
					float top = (y - arrowBitmap.getHeight() / 2 /s);
					float right = (x);
					float bottom = (y + arrowBitmap.getHeight() / 2 / s);
					arrowRect.left = (int) left;
					arrowRect.top = (int) top;
					arrowRect.right = (int) right;
					arrowRect.bottom = (int) bottom;
					cacheCanvas.drawBitmap(arrowBitmap, new Rect(0, 0,
								arrowBitmap.getWidth(), arrowBitmap.getHeight()), arrowRect, bitmapPaint);
					arrowTextPaint.setTextSize(arrowTextSize/s);
					float fWidth = ((float) arrowBitmap.getWidth()- 15)/s;
					CharSequence charSequence = TextUtils.ellipsize(
							anot.szDisplayname,
							arrowTextPaint, fWidth, TextUtils.TruncateAt.END);
					FontMetricsInt fontMetrics = arrowTextPaint.getFontMetricsInt();
					// Centers the text's font box inside the arrow rect: free height divided by 2,
					// then shifted by -top to reach the baseline.
					int baseline = arrowRect.top + (arrowRect.bottom - arrowRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
					cacheCanvas.drawText((String) charSequence, arrowRect.left + 1, baseline, arrowTextPaint);
				}
				invalidate();
			} else if (5 == anot.nThisKind) {
				textPaint.setColor(MiscUtils.fromWin2Android(anot.nColorPen));
				textPaint.setTextSize(anot.nPenWidth / inSampleSize);
				StaticLayout sl = new StaticLayout(((CTBAntObjText) anot).szText,
						textPaint, ((CTBAntObjText) anot).rcTextRect.width(),
						Layout.Alignment.ALIGN_NORMAL, 0.9f, -0.5f,
						true);
				cacheCanvas.save();
				cacheCanvas.translate(sx + 2, sy - 4);
				sl.draw(cacheCanvas);
				cacheCanvas.restore();
				invalidate();

			} else {
				boolean isFirstProcessed = false;
				mAnnotationPath.moveTo(sx, sy);
				downX = sx;
				downY = sy;

				if (anot.nThisKind == 4
						|| anot.nThisKind == 1
						|| anot.nThisKind == 7) {
					// A list of at most three points whose first two are equal is a dot, drawn as
					// a one-pixel curve.
					if (anot.pointList.size() <= 3) {
						if (anot.pointList.size() > 1
								&& pRet.equals(anot.pointList.get(1))) {
							isFirstProcessed = true;

							float x = downX + 1;
							float y = downY + 1;
							mAnnotationPath.quadTo(downX, downY, x, y);
							downX = x;
							downY = y;
						}
					}
				}
				if (!isFirstProcessed) {
					for (int i = 1; i < anot.pointList.size(); ++i) {
						float x = (anot.pointList.get(i).x * annotateDpi / (1440f * inSampleSize));
						float y = (anot.pointList.get(i).y * annotateDpi / (1440f * inSampleSize));
						mAnnotationPath.quadTo(downX, downY, x, y);
						downX = x;
						downY = y;
					}
				}

				// Width is clamped to at least 1 pixel so thin remote pens remain visible on a
				// downsampled cache.
				float pw = (anot.nPenWidth * annotateDpi / (1440f * inSampleSize));
				if (pw < 1.0f)
					pw = 1.0f;
				bluePaint.setStrokeWidth(pw);

				if (anot.nThisKind == 1) {
					bluePaint.setColor(MiscUtils.fromWin2Android(anot.nColorPen));
					cacheCanvas.drawPath(mAnnotationPath, bluePaint);
				} else if (anot.nThisKind == 4) {
					float dp = mEraserPaint.getStrokeWidth();
					pw = (anot.nPenWidth * annotateDpi / (1440f * inSampleSize));
					if (pw < 1.0f)
						pw = 1.0f;
					mEraserPaint.setStrokeWidth(pw);
					cacheCanvas.drawPath(mAnnotationPath, mEraserPaint);
					mEraserPaint.setStrokeWidth(dp);
				} else if (anot.nThisKind == 7) {
					bluePaint.setColor(MiscUtils.fromWin2Android(anot.nColorPen));
					// Kind 7 is drawn at alpha 120. The kind 1 branch calls setColor, which resets
					// the alpha from the color before drawing.
					bluePaint.setAlpha(120);
					cacheCanvas.drawPath(mAnnotationPath, bluePaint);
				}
				mAnnotationPath.reset();
				invalidate();
			}
		}
	}

	/**
	 * Kind 0 leaves annotation mode and clears the pinch flag. Any other value enters annotation
	 * mode.
	 */
	public void setThisKind(int kind) {
		annotationKind = kind;

		if (7 == kind) {
			redPaint.setAlpha(120);
		}else
			redPaint.setAlpha(255);
		
		if (kind == 0) {
			annotationMode = false;
			pinchZoomActive = false;
		} else {
			annotationMode = true;
		}
	}

	public int getThisKind() {
		return annotationKind;
	}

	/**
	 * Tells the zoom control whether the width changed since the last measure, and arms the
	 * lastTouchX sentinel.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);

		if (mLastMeasuredWidth == -1) {
			mLastMeasuredWidth = width;
		} else if (zoomControl != null) {
			if (width != mLastMeasuredWidth) {
				zoomControl.setSizeUnchanged(false);
			} else {
				zoomControl.setSizeUnchanged(true);
			}
			mLastMeasuredWidth = width;

			lastTouchX = -1;
		}
	}

	/**
	 * Reapplies the translucent alpha for kind 7, because setColor replaces it with the color's
	 * own alpha.
	 */
	public void setPenColor(int color) {
		textPaint.setColor(color);
		redPaint.setColor(color);

		if (7 == annotationKind) {
			redPaint.setAlpha(120);
		}else
			redPaint.setAlpha(255);
	}

	/**
	 * Converts the level to cache pixels. At dpi 90 and inSampleSize 1, level 2 gives 90 * 104 /
	 * 1440 = 6.5. Other levels leave the width unchanged.
	 */
	public void setPenWidth(int width) {
		mPenWidthLevel = width;
		switch (mPenWidthLevel) {
        case 1:
            redPaint.setStrokeWidth(annotateDpi * 44 / (inSampleSize * 1440));
            break;
        case 2:
            redPaint.setStrokeWidth(annotateDpi * 104 / (inSampleSize * 1440));
            break;
        }
	}

	/**
	 * Drawing with CLEAR wipes the whole cache to transparent. The xfermode is then removed again
	 * so later pen strokes draw normally.
	 */
	public void clearAnnotations(boolean clearStore, boolean clearStroke) {
		if (cacheBitmap != null) {// CLEAR
			redPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			cacheCanvas.drawPaint(redPaint);
			redPaint.setXfermode(null);
		}

		if (annotations != null && clearStore) {
			annotations.clear();
		}

		resetAnnotation(clearStroke);
		if (clearStroke) {
			annotationActive = false;
		}

		invalidate();
	}

	/**
	 * Sends a one-point kind 6 object to the callback and then clears the shared point list. The
	 * callback must read the points before returning.
	 */
	private void addArrowAt(PointF p) {
		if (arrowBitmap != null) {
			trackPoints.add(new CPointTrack(
					((int) (p.x * inSampleSize * 1440f - arrowBitmap.getWidth())) / annotateDpi, 
					((int) (p.y * inSampleSize * 1440f - arrowBitmap.getHeight() / 2)) / annotateDpi));
			annotationObj.nThisKind = 6;
			annotationObj.pointList = trackPoints;
			if (annotateCallback != null) {
				annotateCallback.onAnnotationAdded(annotationObj);// add
				annotateCallback.addAnnotation(annotationObj);// send
			}
			trackPoints.clear();// clear
			if (annotateCallback != null) {
				annotateCallback.flushAnnotations();
			}
		}
	}

	public void setBmpArrow(Bitmap bitmap) {
		arrowBitmap = bitmap;
	}

	public void setAnnoateCallback(AnnotateCallback callback) {
		annotateCallback = callback;
	}

	/**
	 * Requests a redraw only when a tile was actually dropped.
	 */
	private void recycleRegionBitmap() {
		if (mRegionBitmap != null && !mRegionBitmap.isRecycled()) {
			mRegionBitmap.recycle();
			mRegionBitmap = null;
			invalidate();
		}
	}

	private void recycleRegionDecoder() {
		if (mRegionDecoder != null && !mRegionDecoder.isRecycled()) {
			mRegionDecoder.recycle();
			mRegionDecoder = null;
		}
	}

	/**
	 * Only outside annotation mode. mSrcRect is refreshed through notifyRegionChanged, then mapped
	 * to decoder space and decoded at a power-of-two reduction so that it is no larger than the
	 * view.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public void decodeVisibleRegion() {
		if (!annotationMode) {
			notifyRegionChanged();
			if (null != mRegionDecoder) {
				recycleRegionBitmap();
				Rect rect = new Rect(
					(int) (mSrcRect.left * mWidthRatio),
					(int) (mSrcRect.top * mHeightRatio),
					(int) (mSrcRect.right * mWidthRatio),
					(int) (mSrcRect.bottom * mHeightRatio));
				int rectWidth = rect.width();
				int rectHeight = rect.height();
				int scale = 1;
				// For a 2000x1500 region in a 600x800 view: 1000x750 at scale 2, then 500x375 at
				// scale 4, where the loop stops.
				while (rectWidth > getWidth() || rectHeight > getHeight()) {
					rectWidth /= 2;
					rectHeight /= 2;
					scale *= 2;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = scale;
				// If decoding fails for lack of memory or because the rect is out of bounds, no
				// tile is shown and only the base bitmap is drawn.
				try {
					mRegionBitmap = mRegionDecoder.decodeRegion(rect, options);
				} catch (OutOfMemoryError e) {
					mRegionBitmap = null;
					return;
				} catch (IllegalArgumentException e) {
					mRegionBitmap = null;
					return;
				}
				invalidate();
			}
		}
	}

	public void setIsDrawArrow(boolean isDrawArrow){
		mIsDrawArrow = isDrawArrow;
	}
	
	public void setIsLongpressEnabled(boolean enabled) {
		longPressEnabled = enabled;
	}

	public void setOnDoubleTapListener(DoubleTapListener onDoubleTapListener) {
		mDoubleTapListener = onDoubleTapListener;
	}

	/**
	 * Squared slops are precomputed for distance checks in the gesture code.
	 */
	private void initGestureConfig(Context context, boolean allowDoubleTapDistance) {
        longPressEnabled = true;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        gestureMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        gestureMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}

	private void cancelPendingClicks() {
		if (delayHandler.hasMessages(HANDLER_TRIGGER_CLICK))
			delayHandler.removeMessages(HANDLER_TRIGGER_CLICK);
		if (delayHandler.hasMessages(HANDLER_TRIGGER_TAB))
			delayHandler.removeMessages(HANDLER_TRIGGER_TAB);
	}

	/**
	 * Code 3 confirms a single tap after doubleTapTimeout, code 2 places an arrow and code 1 does
	 * nothing. Any other code throws.
	 */
	private final class GestureCallback implements Handler.Callback{
		GestureCallback() {
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
                case 2:
                    handleArrowTap((PointF) msg.obj);
                    break;

                case 3:
                    if (mDoubleTapListener != null) {
                        mDoubleTapListener.onSingleTapConfirmed(currentDownEvent);
                    }
                    break;

                case 1:
                    break;

                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
            return true;
		}
	}

	public interface DoubleTapListener {
		boolean onSingleTapConfirmed(MotionEvent event);
		boolean onDoubleTap(MotionEvent event);
		boolean onDoubleTapEvent(MotionEvent event);
	}

	/**
	 * Marks a long press so that later moves are ignored and the up event skips flinging.
	 */
	private void handleArrowTap(PointF purposePoint) {
		gestureHandler.removeMessages(3);
		longPressTriggered = true;
		addArrowAt(purposePoint);
	}

	/**
	 * Returns false, so the Handler's own handleMessage also runs, which does nothing for a plain
	 * Handler.
	 */
	private final class StrokeCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TRIGGER_CLICK:
				drawAndSubmitStroke();
				// The true flag re-posts the same message 200 ms later. The chain continues until
				// endStroke or cancelPendingClicks removes it.
				if(((Boolean)msg.obj).booleanValue()){
					Message msg_ =Message.obtain();
					msg_.what = HANDLER_TRIGGER_CLICK;
					msg_.obj = true;
					delayHandler.sendMessageDelayed(msg_, 200);
				}
				break;

			case HANDLER_TRIGGER_TAB:
				drawAndSubmitStroke();
				resetAnnotation(true);//clean track points
				break;
			// Fires 200 ms after an arrow-mode up. Arrows are placed only inside the drawn image,
			// and not if the gesture became a two-finger scroll or long press is disabled.
			case HANDLER_HANDWRITE_FLUSH:
				if (mIsDrawArrow && !twoFingerScroll && longPressEnabled) {
					int x = msg.arg1;
					int y = msg.arg2;
					if (mDestRect.contains(x, y)) {
						int pw = getWidth();
						int ph = getHeight();
						int iw = imageWidth;
						int ih = imageHeight;
						float px = zoomState.getPanX();
						float py = zoomState.getPanY();
						float zx = zoomState.getZoom();
						float smDownX = iw * px + x / zx - pw / (2 * zx);
						float smDownY = y / zx + ih * py - ph / (2 * zx);
						handleArrowTap(new PointF(smDownX, smDownY));
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * Runs the region decode that zoomToRect scheduled 1000 ms earlier.
	 */
	private final class DecodeCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_DOUBLE_TAP_TIMEOUT:
				decodeVisibleRegion();
				break;
			default:
				break;
			}
			return false;
		}
	}

    /**
     * Once a move leaves touch slop, the pending single-tap confirmation is cancelled. Moving more
     * than 20 pixels also rules out a double tap.
     */
    private boolean onMoveGesture(MotionEvent event) {
        boolean handled = false;
        if (!longPressTriggered) {
            float x = event.getX();
            float y = event.getY();

            if (doubleTapInProgress) {
                mDoubleTapListener.onDoubleTapEvent(event);
                gestureHandler.removeMessages(2);
                handled = true;
                Log.d("ImageZoomView", "_onGestureMove, onDoubleTapEvent");
            } else {
                if (pendingTap) {
                    int deltaX = (int) (x - currentDownEvent.getX());
                    int deltaY = (int) (y - currentDownEvent.getY());
                    int distance = deltaX * deltaX + deltaY * deltaY;
                    if (distance > touchSlopSquare) {
                        pendingTap = false;
                        gestureHandler.removeMessages(3);
                        gestureHandler.removeMessages(1);
                        gestureHandler.removeMessages(2);
                    }
                    if (distance > maxMoveDistance) {
                        maybeDoubleTap = false;
                    }
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * A still-pending confirmation message means the previous tap is recent enough to pair with
     * this one. A confirmed double tap cancels the pending arrow placement.
     */
    private void onDownGesture(MotionEvent event, boolean allowDoubleTap) {
    	if (null != mDoubleTapListener) {
            boolean hadTapMessage = gestureHandler.hasMessages(3);
            if (hadTapMessage)
            	gestureHandler.removeMessages(3);
            if (currentDownEvent != null && previousUpEvent != null
                    && hadTapMessage
                    && isDoubleTap(currentDownEvent, previousUpEvent, event)) {
                doubleTapInProgress = true;
                mDoubleTapListener.onDoubleTap(currentDownEvent);
                delayHandler.removeMessages(HANDLER_HANDWRITE_FLUSH);
                Log.d("ImageZoomView", "_onGestureDown, onDoubleTap");
                mDoubleTapListener.onDoubleTapEvent(event);
                Log.d("ImageZoomView", "_onGestureDown, onDoubleTapEvent");
            } else {
                gestureHandler.sendEmptyMessageDelayed(3, doubleTapTimeout);
            }
        }
        if (currentDownEvent != null) {
            currentDownEvent.recycle();
        }
        // The event is copied because the framework reuses MotionEvent objects after dispatch.
        currentDownEvent = MotionEvent.obtain(event);
        pendingTap = true;
        maybeDoubleTap = true;
        longPressTriggered = false;
    }

    /**
     * Called before ACTION_UP recycles the velocity tracker, which this method reads. The up event
     * is copied so that the next down can test the double-tap gap.
     */
    private void onUpGesture(MotionEvent event) {
		if(mIsDrawArrow && !doubleTapInProgress){
			Message msg = Message.obtain();
			msg.what = HANDLER_HANDWRITE_FLUSH;
			msg.arg1 = (int) event.getX();
			msg.arg2 = (int) event.getY();
			delayHandler.sendMessageDelayed(msg, 200);
		}
        MotionEvent currentUpEvent = MotionEvent.obtain(event);
        if (doubleTapInProgress) {
            mDoubleTapListener.onDoubleTapEvent(event);
            Log.d("ImageZoomView", "_onGestureUp, onDoubleTapEvent");
        } else if (longPressTriggered) {
        	gestureHandler.removeMessages(3);
            longPressTriggered = false;
        } else if (twoFingerScroll || !gestureEnded && !annotationMode && !mIsDrawArrow) {
            delayHandler.removeMessages(HANDLER_HANDWRITE_FLUSH);
            VelocityTracker tracker = velocityTracker;
            tracker.computeCurrentVelocity(1000, gestureMaxFlingVelocity);
            final float velocityY = tracker.getYVelocity();
            final float velocityX = tracker.getXVelocity();

            if ((Math.abs(velocityY) > gestureMinFlingVelocity)
					|| (Math.abs(velocityX) > gestureMinFlingVelocity)) {
            	if ( null != currentDownEvent ) {
                    onFling(currentDownEvent, event, velocityX, velocityY);
                }
                else {
                    Log.d("ImageZoomView", "\tif ( null == mCurrentDownEvent )");
                }
            }
        }
        if (previousUpEvent != null) {
            previousUpEvent.recycle();
        }
        previousUpEvent = currentUpEvent;
        doubleTapInProgress = false;
        gestureHandler.removeMessages(2);
    }

    /**
     * Only timing and maybeDoubleTap are checked. The first down's position plays no part.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
            MotionEvent secondDown) {
        return maybeDoubleTap
                && secondDown.getEventTime() - firstUp.getEventTime() <= doubleTapTimeout;
    }

    private void cancelGestureMessages() {
    	gestureHandler.removeMessages(1);
        gestureHandler.removeMessages(2);
        gestureHandler.removeMessages(3);
        doubleTapInProgress = false;
        pendingTap = false;
        maybeDoubleTap = false;
        if (longPressTriggered) {
            longPressTriggered = false;
        }
    }

    /**
     * A horizontal swipe longer than 200 pixels and faster than 3500 pixels per second asks the
     * callback to change page. On success, flingInProgress makes the following up stop any fling
     * instead of starting one.
     */
    private void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 3500) {
			if (annotateCallback != null
					&& 1 < annotateCallback.pageNext()) {
				flingInProgress = true;
				zoomState.setPanX(-0.5f);
				zoomState.setPanY(0.5f);
				zoomState.notifyObservers();
			}
		}else if (e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 3500){
			if (annotateCallback != null
					&& 0 <= annotateCallback.pagePrevious()) {
				flingInProgress = true;
				zoomState.setPanX(1.5f);
				zoomState.setPanY(0.5f);
				zoomState.notifyObservers();
			}
		}
	}
}
