/*
 * Draws a fixed column of 17 labels, one per row: a header cell followed by hourly times from 8:00
 * to 23:00. Cell width and height come from styleable attributes read once in the constructor,
 * with dp defaults. The same values size the view in onMeasure and place each label in onDraw.
 * Every label is centered horizontally and vertically in its cell, using one shared Paint and
 * Rect.
 */
package com.zenvobex.wzproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenvobex.wzproject.R;

public class TimeView extends View {


    private Context mContext;
    /**
     * These field defaults run before the constructor body, and initAttr then replaces both with
     * attribute values that use the same defaults.
     */
    private int xInterval = calculateDpToPx(52);//横向间隔
    private int yInterval = calculateDpToPx(40);//竖向间隔

    private float headTextSize;//the text sise of head
    /**
     * Row labels in drawing order; onMeasure hard-codes 17 rows, so changing the count means
     * changing the height there too.
     */
    private String[] mTime = {"会议室","8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00",
                                "22:00", "23:00"};
    private Rect mRect;
    private Paint mHeadPaint;

    /**
     * Rounds to the nearest pixel: 52 dp at density 1.5 gives 78 + 0.5 = 78.5, which truncates to
     * 78.
     */
    private int calculateDpToPx(int padding_in_dp) {//dp转px
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttr(attrs);
        mRect = new Rect();
        mHeadPaint = new Paint();
        mHeadPaint.setColor(getResources().getColor(R.color.text_title_small_color));
        mHeadPaint.setTextSize(headTextSize);
        mHeadPaint.setTextAlign(Paint.Align.CENTER);


    }

    private void initAttr(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TabView);

        xInterval = (int) array.getDimension(R.styleable.TabView_tab_xinternal, calculateDpToPx(52));
        yInterval = (int) array.getDimension(R.styleable.TabView_tab_yinternal, calculateDpToPx(40));
        headTextSize = array.getDimension(R.styleable.TabView_tab_head_textsize, calculateDpToPx(14));


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHeadTitle(canvas);
    }

    private void drawHeadTitle(Canvas canvas) {
        for (int i = 0; i < mTime.length; i++) {
            int left = 0;
            int right = xInterval;
            int top = i * yInterval;
            int botom = top + yInterval;
            mRect.set(left, top, right, botom);
            Paint.FontMetricsInt fontMetricsInt = mHeadPaint.getFontMetricsInt();
            // Puts the text's vertical middle on the cell's middle: for a cell from 0 to 40 with
            // font top -30 and bottom 8, baseline = (0 + 40 + 30 - 8) / 2 = 31.
            int baseLine = (mRect.top + mRect.bottom - fontMetricsInt.top - fontMetricsInt.bottom) / 2;
            canvas.drawText(mTime[i], mRect.centerX(), baseLine, mHeadPaint);

        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and takes exactly one column width and 17 row
        // heights.
        setMeasuredDimension(xInterval, yInterval * 17);
    }

}
