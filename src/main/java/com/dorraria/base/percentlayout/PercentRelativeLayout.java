/*
 * A RelativeLayout that applies percent layout info from its children's params through a shared
 * PercentLayoutHelper. Measuring adjusts the children with the incoming specs unchanged, then
 * measures, and measures again when the helper asks for it. Layout ends by restoring the params,
 * so each adjust is followed by a restore.
 */
package com.dorraria.base.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout
{
   private final PercentLayoutHelper layoutHelper=new PercentLayoutHelper(this);
   
    public PercentRelativeLayout(Context context)
    {
       super(context);
    }
   
    public PercentRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
   
    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Unlike the linear variant, this class has no ScrollView case, so an unspecified height
        // goes to the helper as it is.
        layoutHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);     
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       
        if(layoutHelper.needsRemeasure())
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Restoring runs after super.onLayout, once the children have been placed.
        layoutHelper.restoreOriginalParams();
    }
    
    public static class LayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutInfoProvider
    {

        private PercentLayoutHelper.PercentLayoutInfo layoutInfo;
       
       
        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            // Percent info is parsed once, from the same attributes the base constructor reads.
            layoutInfo=PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
        }
       
        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo()
        {
            return layoutInfo;
        }
      
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr)
        {
            // Width and height reading goes to the helper instead of the RelativeLayout default.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        } 
    }
}
