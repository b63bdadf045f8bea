/*
 * Wraps an Android PopupWindow in a fixed show sequence for subclasses. A subclass must first call
 * setContentView or setContentViewById, which stores the view and calls initViews. Every show
 * variant then goes through showSizedOutside: preShow configures and measures the window, onShow
 * places it, and the popup is then marked as showing. The dismiss listener clears that flag and
 * calls onDismiss, whether dismissal came from dismiss, from an outside touch or from the window
 * itself.
 */
package renmelio.base.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convenience class to create and position a pre-styled {@link PopupWindow}.
 */
public abstract class BasePopupWindow {
    /** Inner window view. */
    protected View contentView;

    protected Context context;

    protected PopupWindow popupWindow;

    protected Drawable background = null;
    /**
     * Set only after onShow returns, and cleared only by the dismiss listener.
     */
    private boolean showing = false;
    /**
     * Held until preShow applies it, so setTouchable takes effect on the next show.
     */
    private boolean touchable = true;
    private Logger logger = LoggerFactory.getLogger(BasePopupWindow.class);

    public BasePopupWindow(Context context) {
        this.context = context;

        popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE reaches this listener only when outside touches are enabled by
                // the touch flag of showWithOutsideTouch or showSizedOutside; consuming it and
                // dismissing closes the popup on a tap outside.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showing = false;
                BasePopupWindow.this.onDismiss();
            }
        });
    }

    /**
     * On show.
     *
     * @param anchors the anchors
     */
    public abstract void onShow(View anchors);

    public abstract void initViews(View root);
    public abstract void onDismiss();

    /**
     * pop the PopupWindow
     */
    public void show(View v) {
        // Defaults to wrap-content size with outside touches off.
        showWithOutsideTouch(v, false);
    }

    public void showWithOutsideTouch(View v, boolean touchOutside) {
        showSizedOutside(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, touchOutside);
    }

    public void showSized(View v, int w, int h) {
        showSizedOutside(v, w, h, false);
    }

    public void showSizedOutside(View v, int w, int h, boolean touch) {
        preShow(w, h, touch);
        onShow(v);
        this.showing = true;
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setContentView(View v) {
        contentView = v;
        popupWindow.setContentView(v);
        initViews(contentView);
    }


    public void setContentViewById(int id) {
        LayoutInflater inflator = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout params are not applied.
        setContentView(inflator.inflate(id, null));
    }

    /**
     * Return this popup's content view.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Get the width of the popup window.
     *
     * @return the width
     */
    public int getContentWidth() {
        // Valid only after preShow has measured the content; before any show, a freshly inflated
        // view reports 0.
        return this.popupWindow.getContentView().getMeasuredWidth();
    }

    /**
     * Get the height of the popup window.
     *
     * @return the height
     */
    public int getContentHeight() {
        return this.popupWindow.getContentView().getMeasuredHeight();
    }

    public void setTouchable(boolean status) {
        touchable = status;
    }

    public void preShow(int w, int h, boolean touch) {

        // Failing here keeps onShow from positioning a window that has no content.
        if (contentView == null) {
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        }
        if (background == null) {
            // When no background is set, an empty BitmapDrawable is used, so the window always has
            // a background drawable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(
                    this.context.getResources()));
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.update();

        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        popupWindow.setTouchable(touchable);

        // Non-focusable, so the popup does not take key focus from the window below it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(touch);
        popupWindow.setContentView(contentView);

        try {
            // Measuring with UNSPECIFIED lets the content take its natural size. getContentWidth
            // and getContentHeight report that size, so onShow can offset the popup before it is
            // laid out; a failure here is only logged and leaves the previous measurement in
            // place.
            popupWindow.getContentView().measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
        } catch (Exception e) {
            logger.debug("BasePopupWindows ,_preShow , " + e.toString());
        }

    }

}
