/*
 * Draws a meeting timeline with one column per hour from 8:00 to 23:00 under hour labels and one
 * row per room, painting a red block for each meeting and reporting taps on them. setFordata
 * stores the rooms and their count, which sets the row count for onMeasure and the grid lines,
 * then requests a redraw. onDraw paints the labels, then the grid, then the blocks, rebuilding the
 * block rectangles that onTouchEvent hit-tests. Each block's left edge and width come from the
 * meeting's parsed begin and end times, scaled so one hour equals one column width.
 */
package com.zenvobex.wzproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TabView extends View {
    /**
     * Width of one hour column in pixels; initAttr replaces this value in the constructor, with 60
     * dp as its default.
     */
    private int xInterval = calculateDpToPx(60);
    private int yInterval = calculateDpToPx(40);
    /**
     * Heading labels, one per hour column; their 16 entries match the fixed 16 columns in
     * onMeasure.
     */
    private String[] mTime = {"8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    /**
     * Number of room rows, copied from the list size in setFordata; zero until data arrives.
     */
    private int yLineCount = 0;

    private Context mContext;
    private Paint mLinePaint;
    private Rect mRect;
    private Paint mHeadPaint, mTextPaint;
    private Paint mButPaint;
    private float headTextSize;
    private float tabTextSize;

    private EventClickListener mEventClickListener;

    private ArrayList<OfficeMessageModel> mMessageModels = new ArrayList<>();
    /**
     * Rectangles painted by the latest onDraw, each paired with its meeting, for onTouchEvent to
     * search.
     */
    private ArrayList<EventRect> mEvent = null;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before initAttr, which reads the styled attributes through this context.
        mContext = context;
        initAttr(attrs);
        mLinePaint = new Paint();

        mLinePaint.setColor(mContext.getResources().getColor(R.color.bg_line));
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        mLinePaint.setStrokeWidth(3);
        mRect = new Rect();
        mHeadPaint = new Paint();
        mHeadPaint.setColor(getResources().getColor(R.color.text_title_small_color));
        mHeadPaint.setTextSize(headTextSize);
        mHeadPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(tabTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = mHeadPaint.getFontMetricsInt();
        int hieHeadPaint = (int) Math.ceil(fm.bottom - fm.top);

        mButPaint = new Paint();
        mButPaint.setColor(Color.RED);

        mEvent = new ArrayList<>();
    }

    public EventClickListener getEventClickListener() {
        return mEventClickListener;
    }

    public void setEventClickListener(EventClickListener eventClickListener) {
        mEventClickListener = eventClickListener;
    }

    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 40 dp at density 1.5 gives 60 + 0.5, truncated to 60
        // px.
        return (int) (padding_in_dp * scale + 0.5f);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TabView);
        xInterval = (int) array.getDimension(R.styleable.TabView_tab_xinternal, calculateDpToPx(60));
        yInterval = (int) array.getDimension(R.styleable.TabView_tab_yinternal, calculateDpToPx(40));
        headTextSize = array.getDimension(R.styleable.TabView_tab_head_textsize, calculateDpToPx(12));
        tabTextSize = array.getDimension(R.styleable.TabView_tab_textsize, calculateDpToPx(11));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHeadTitle(canvas);
        serForFame(canvas);
        // Blocks are painted last so they cover the grid lines, and that step also rebuilds the
        // hit-test list.
        setForEvent(canvas);
    }

    private void setForEvent(Canvas canvas) {
        mEvent.clear();
        for (int i = 0; i < mMessageModels.size(); i++) {
            if (mMessageModels.get(i).getMeetings() == null || mMessageModels.get(i).getMeetings().size() <= 0) {
                continue;
            }
            for (int j = 0; j < mMessageModels.get(i).getMeetings().size(); j++) {
                int mTwoWith = setForOneWith(mMessageModels.get(i).getMeetings().get(j));
                // The left edge needs no heading shift because the heading sits above the rows.
                // With 60 px columns, a 9:30 start gives 60 + 30 = 90.
                int bleft = mTwoWith;
                // For 9:30 to 11:00 the width is 120 - 30 = 90, so the block spans x 90 to 180.
                int bright = bleft + setForTwoWith(mMessageModels.get(i).getMeetings().get(j));
                // Row i sits one row below the heading, e.g. room 0 spans y 40 to 80 with 40 px
                // rows.
                int btop = i * yInterval + yInterval;
                int bbom = btop + yInterval;
                // A new Rect per block, not the shared mRect field, because each one is kept in
                // mEvent.
                Rect mRect = new Rect();
                mRect.set(bleft, btop, bright, bbom);
                //虚画矩形各顶点坐标
                canvas.drawRect(mRect, mButPaint);
                mTextPaint.setColor(Color.WHITE);
                // Keeps the text from index 11 to the end of each time string; a string shorter
                // than 11 characters throws.
                String stimeHour = mMessageModels.get(i).getMeetings().get(j).getBeginTime().substring(11, mMessageModels.get(i).getMeetings().get(j).getBeginTime().toString().length());
                String etimeHour = mMessageModels.get(i).getMeetings().get(j).getEndTime().substring(11, mMessageModels.get(i).getMeetings().get(j).getEndTime().toString().length());
                String textHours;
                // Blocks narrower than one hour show only the first character of the start text
                // plus an ellipsis; wider ones show start~end.
                if (setForTwoWith(mMessageModels.get(i).getMeetings().get(j)) < xInterval) {
                    textHours = stimeHour.substring(0, 1) + "...";
                } else {
                    textHours = stimeHour + "~" + etimeHour;
                }
                Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
                // Baseline that centers the single text line vertically within the block's row.
                int initialY = (mRect.top + mRect.bottom - fm.top - fm.bottom) / 2;
                canvas.drawText(textHours, mRect.centerX(), initialY, mTextPaint);
                EventRect eventRect = new EventRect(mMessageModels.get(i).getMeetings().get(j), mRect);
                mEvent.add(eventRect);
            }
        }
    }

    private void drawHeadTitle(Canvas canvas) {
        for (int i = 0; i < mTime.length; i++) {
            // The paint is center-aligned, so each label is centered 0.2 of a column into its
            // hour, e.g. label 2 with 60 px columns at x = 132.
            int bleft = (int) ((i + 0.2f) * xInterval);
            int bright = bleft + xInterval;
            mRect.set(bleft, 0, bright, yInterval);
            Paint.FontMetricsInt fm = mHeadPaint.getFontMetricsInt();
            int initialY = (mRect.top + mRect.bottom - fm.top - fm.bottom) / 2;
            canvas.drawText(mTime[i], bleft, initialY, mHeadPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width covers the 16 hour columns plus 4 px for the stroke. The height multiplies rows
        // (rooms plus heading) by the row height.
        setMeasuredDimension(xInterval * 16 + 4, (yLineCount + 1) * yInterval);
    }

    private void serForFame(Canvas canvas) {
        // yLineCount + 1 horizontal lines start below the heading and span all hour columns.
        for (int i = 0; i <= yLineCount; i++) {
            Float startY = Float.valueOf(yInterval * i + yInterval);
            canvas.drawLine(0, startY, xInterval * mTime.length, startY, mLinePaint);
        }

        // mTime.length + 1 vertical lines run from the heading's bottom through the last room row.
        for (int i = 0; i <= mTime.length; i++) {
            float LeftSpace = xInterval * i;
            canvas.drawLine(LeftSpace, yInterval, LeftSpace, yInterval * yLineCount + yInterval, mLinePaint);
        }
    }

    /**
     * Replaces rather than appends; mList must not be null. onMeasure reads the new yLineCount
     * when the view is next measured.
     */
    public void setFordata(ArrayList<OfficeMessageModel> mList) {
        mMessageModels.clear();
        yLineCount = mList.size();
        mMessageModels.addAll(mList);
        invalidate();
    }

    /**
     * 计算会议持续时间，根据持续时间计算矩形长度
     */
    private int setForTwoWith(OfficeMessageModel.MeetingItem meetings) {
        // Duration in pixels is the hour difference times the column width plus the minute
        // difference scaled to it; a failed parse leaves that time's hour and minute at 0.
        int starHour = 0;
        int starMinu = 0;
        int endHour = 0;
        int endMinu = 0;
        String statTime = meetings.getBeginTime();
        Calendar calendara = Calendar.getInstance();
        try {
            calendara.setTime(DateUtil.getDate(statTime, 4));
            starHour = calendara.get(Calendar.HOUR_OF_DAY);
            starMinu = calendara.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendarb = Calendar.getInstance();
        try {
            calendarb.setTime(DateUtil.getDate(meetings.getEndTime(), 4));
            endHour = calendarb.get(Calendar.HOUR_OF_DAY);
            endMinu = calendarb.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With 60 px columns, 9:30 to 11:00 gives b = 0 - 30 = -30 and a result of 120 - 30 = 90.
        int b = (int) (xInterval * (double) endMinu / 60 - xInterval * (double) starMinu / 60);
        return xInterval * (endHour - starHour) + b;
    }

    /**
     * 计算距8点的距离
     */
    private int setForOneWith(OfficeMessageModel.MeetingItem meetings) {
        int starHour = 0;
        int starMinu = 0;
        String statTime = meetings.getBeginTime();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(DateUtil.getDate(statTime, 4));
            starHour = calendar.get(Calendar.HOUR_OF_DAY);
            starMinu = calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Minutes as a truncated fraction of a column, e.g. 20 minutes with 60 px columns gives
        // 20; hours before 8 give a negative offset.
        int a = (int) (xInterval * (double) starMinu / 60);
        return (starHour - 8) * xInterval + a;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mEvent != null && mEventClickListener != null) {
                    // Searches a reversed copy so the latest painted of overlapping blocks wins,
                    // and only the first match is reported.
                    List<EventRect> reversedEventRects = new ArrayList<>(mEvent);
                    Collections.reverse(reversedEventRects);
                    for (EventRect eventRect : reversedEventRects) {
                        if (eventRect.rect.contains((int) Math.ceil(event.getX()), (int) Math.ceil(event.getY()))) {
                            mEventClickListener.onEventClick(eventRect.item);
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP is consumed; other actions fall through to the default View handling.
                return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Pairs a meeting with the rectangle it was painted in, for tap lookup.
     */
    private class EventRect {
        public OfficeMessageModel.MeetingItem item;
        public Rect rect;

        public EventRect(OfficeMessageModel.MeetingItem item, Rect rect) {
            this.item = item;
            this.rect = rect;
        }
    }

    public interface EventClickListener {
        void onEventClick(OfficeMessageModel.MeetingItem event);
    }
}
