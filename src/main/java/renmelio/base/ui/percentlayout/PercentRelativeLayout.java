/*
 * Lays out children like a RelativeLayout while a PercentLayoutHelper handles percentage
 * dimensions. Child params built from XML attributes carry a PercentLayoutInfo for the helper to
 * read. onMeasure passes the parent's specs to the helper before the normal measure and measures
 * again when the helper asks. onLayout has the helper restore the original params once children
 * are placed, so each measure starts again from the declared values.
 */
package renmelio.base.ui.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Implementation of RelativeLayout which supports percentages as dimensions.
 * @see PercentLayoutHelper
 */
public class PercentRelativeLayout extends RelativeLayout {

    /**
     * Built with this view, and the same instance serves both the measure and the layout pass.
     */
    private final PercentLayoutHelper layoutHelper = new PercentLayoutHelper(this);

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get these params, so each one carries its percent info; without this
        // override the helper would find no percent info on them.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Make sure the percentage are resolved in onMeasure too since child sizes depend on that.
        layoutHelper.adjustMeasure(widthMeasureSpec, heightMeasureSpec);

        // Do the usual job.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A second full measure runs only when the helper reports it is needed, so the common case
        // costs one pass.
        if (layoutHelper.shouldRemeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restoring after super.onLayout keeps the adjusted sizes in effect for this layout pass,
        // while the next measure begins from the original params.
        layoutHelper.restoreOriginalParams();
    }

    /**
     * Per-child layout information associated with PercentRelativeLayout.
     * @see PercentLayoutHelper.PercentLayoutProvider
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutProvider {

		private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            layoutInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }
        
        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return layoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                int widthAttr, int heightAttr) {
            PercentLayoutHelper.applyBaseAttributes(this, a,widthAttr,heightAttr);
        }

    }

}
