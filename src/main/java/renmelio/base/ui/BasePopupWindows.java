/*
 * Abstract base for popups built on one PopupWindow. Subclasses set their content through
 * setContentView, which stores it and calls onViewCreate. showWnd first runs _preShow to apply the
 * background, size and touch flags and to measure the content, then calls the subclass's onShow to
 * place the window, then marks it shown. The dismiss listener installed in the constructor clears
 * that flag and calls the subclass's onDismiss.
 */
package renmelio.base.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract  class BasePopupWindows {

    protected Context mcontext;
    protected PopupWindow mwndPop;
    protected View mviewRoot;
    protected Drawable mdrawbleBackground = null;
    /**
     * True after showWnd finishes, false again once the window is dismissed.
     */
    private boolean mbIsShow = false;
    /**
     * Read only by _preShow, so a change takes effect at the next show.
     */
    private boolean mbTouchable = true;
    private Logger LOG = LoggerFactory.getLogger(BasePopupWindows.class);

    public abstract void onShow(View viewAnchor);
    public abstract void onViewCreate(View viewRoot);
    public abstract void onDismiss();

    public BasePopupWindows(Context context) {
        this.mcontext = context;
        mwndPop = new PopupWindow(context);
        mwndPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Outside touches arrive here only when the last show passed touchable as true.
                // Returning true consumes the event.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mwndPop.dismiss();
                    return true;
                }

                return false;
            }
        });

        // setOnDismissListener replaces this listener, after which isShow stays true and the
        // subclass onDismiss is no longer called.
        mwndPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mbIsShow = false;
                BasePopupWindows.this. onDismiss();
            }
        });
    }


    /**
     * Shows at wrap-content size with outside touches ignored.
     */
    public void showWnd(View viewAnchor) {
        showWnd(viewAnchor, false);
    }

    public void showWnd(View viewAnchor, boolean touchable) {
        showWnd(viewAnchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, touchable);
    }

    public void showWnd(View anchor, int nWidthS, int nHeightS) {
        showWnd(anchor, nWidthS, nHeightS, false);
    }

    public void showWnd(View viewAnchor, int iWndWidth, int iWndHeight, boolean touchable) {
        _preShow(iWndWidth, iWndHeight, touchable);
        onShow(viewAnchor);
        // Set after onShow, so if onShow throws the flag stays false.
        mbIsShow = true;
    }

    public void dismiss() {
        if(mwndPop != null) {
            mwndPop.dismiss();
        }
    }

    public boolean isShow() {
        return mbIsShow;
    }

    public void setContentView(View root) {
        mviewRoot = root;
        mwndPop.setContentView(root);
        onViewCreate(root);
    }

    /**
     * Inflated with no parent, so the root's layout parameters from the XML are not applied
     * against a parent.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflator =
                (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflator.inflate(layoutResID, null));
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mwndPop.setOnDismissListener(listener);
    }

    public void setBackgroundDrawable(Drawable bkdrawable) {
        mdrawbleBackground = bkdrawable;
    }

    public View getContentView() {
        return mviewRoot;
    }

    /**
     * Measured size comes from the measure pass in _preShow; before a content view has been
     * measured it reads 0.
     */
    public int getPopWidth() {
        return mwndPop.getContentView().getMeasuredWidth();
    }

    public int getPopHeight() {
        return mwndPop.getContentView().getMeasuredHeight();
    }

    public void setViewTouchable(boolean btouchable) {
        this.mbTouchable = btouchable;
    }

    /**
     * Precondition: a content view must already be set, or this throws IllegalStateException.
     */
    public void _preShow(int iWndWidth, int iWndHeight, boolean touchable) {
        if (mviewRoot == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        // With no background set, an empty BitmapDrawable is used.
        if (mdrawbleBackground == null) {
            mwndPop.setBackgroundDrawable(new BitmapDrawable(mcontext.getResources()));
        } else {
            mwndPop.setBackgroundDrawable(mdrawbleBackground);
        }

        mwndPop.update();
        mwndPop.setWidth(iWndWidth);
        mwndPop.setHeight(iWndHeight);
        mwndPop.setTouchable(mbTouchable);
        mwndPop.setFocusable(false);
        mwndPop.setOutsideTouchable(touchable);
        mwndPop.setContentView(mviewRoot);
        try {
            // Measures with no size limits so getPopWidth and getPopHeight return the content's
            // natural size before the subclass positions the window.
            mwndPop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        } catch (Exception e) {
            // A failed measure is only logged, and showing goes on with whatever size was last
            // measured.
            LOG.debug("BasePopupWindows ,_preShow , " + e.toString());
        }
    }

}
