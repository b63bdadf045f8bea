/*
 * A LinearLayout whose children carry percent layout info parsed from their XML attributes by
 * PercentLayoutHelper. Each measure pass first hands the specs to the shared helper's
 * adjustChildren, then runs the normal linear measure, and runs it a second time when the helper's
 * needsRemeasure says so. Each layout pass ends with the helper's restoreOriginalParams, so adjust
 * and restore calls come in pairs. When the parent is a ScrollView and the height is unspecified,
 * the height given to the helper comes from the activity content view or the screen instead.
 */
package com.dorraria.base.percentlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PercentLinearLayout extends LinearLayout
{
	
	private PercentLayoutHelper layoutHelper=new PercentLayoutHelper(this);
	
	public PercentLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSize=MeasureSpec.getSize(heightMeasureSpec);
		// The temporary specs start equal to the incoming ones, and only they go to the helper;
		// super.onMeasure always gets the original specs.
		int tmpHeightMeasureSpec=MeasureSpec.makeMeasureSpec(heightSize, heightMode);
		int widthMode=MeasureSpec.getMode(widthMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		int tmpWidthMeasureSpec=MeasureSpec.makeMeasureSpec(widthSize, widthMode);
		
		// inside a ScrollView the height is unbounded, so percentages are taken from the content or screen height
		if((heightMode==MeasureSpec.UNSPECIFIED)&&getParent()!=null&&getParent() instanceof ScrollView)
		{
			Context context=getContext();
			if(context instanceof Activity)
			{
			    Activity activity=(Activity)context;
			    // Uses the height the content view reached in its last measure pass.
			    heightSize=activity.findViewById(android.R.id.content).getMeasuredHeight();	
			}else
			{
				heightSize=getScreenHeight();
			}
		
			// The mode stays UNSPECIFIED; only the size is replaced.
			tmpHeightMeasureSpec=MeasureSpec.makeMeasureSpec(heightSize,heightMode);
		}

		layoutHelper.adjustChildren(tmpWidthMeasureSpec, tmpHeightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(layoutHelper.needsRemeasure())
		{
			super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		}
	}
	private int getScreenHeight()
	{
		WindowManager wm=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The restore step runs after super.onLayout, once the children have been placed.
        layoutHelper.restoreOriginalParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
       // Returning this class's LayoutParams is what lets inflated children carry the percent
       // info.
       return new LayoutParams(getContext(), attrs);
    }
    
    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutInfoProvider
    {
        private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            layoutInfo=PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo()
        {
            return layoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Width and height attributes are read through the helper instead of the
            // LinearLayout.LayoutParams default.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);        
        }
    }

}
