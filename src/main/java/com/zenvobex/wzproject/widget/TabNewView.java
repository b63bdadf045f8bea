/*
 * Draws a day schedule grid with one column per room and one row per hour from 8:00 to 23:00,
 * paints a red block for each meeting, and reports taps on those blocks. setFordata stores the
 * rooms and their count, which sets the column count used by onMeasure and the grid lines, then
 * requests a redraw. Each onDraw paints the room headings, then the grid, then the blocks, and
 * while painting the blocks it rebuilds the rectangle list that onTouchEvent hit-tests. Block
 * positions come from each meeting's parsed begin and end hours and minutes, scaled so one hour
 * equals one row height.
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

public class TabNewView extends View {
    /**
     * Column width in pixels, one column per room; initAttr replaces this value in the
     * constructor, with 50 dp as its default.
     */
    private int xInterval = calculateDpToPx(60);

    /**
     * Row height in pixels for the heading row and for each hour; a block's height is its duration
     * scaled so one hour equals this value.
     */
    private int yInterval = calculateDpToPx(40);
    /**
     * Only the count of these labels is used here, giving 16 hour rows below the heading in both
     * onMeasure and the grid.
     */
    private String[] mTime = {"8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00"
            , "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    /**
     * Number of room columns, copied from the list size in setFordata; zero until data arrives.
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
     * Rectangles painted by the latest onDraw, each paired with its meeting; onTouchEvent reads
     * them, so taps only match what was last drawn.
     */
    private ArrayList<EventRect> mEvent = null;

    public TabNewView(Context context) {
        this(context, null);
    }

    public TabNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabNewView(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 11 dp at density 1.5 gives
     * 16.5 + 0.5 = 17 px.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TabView);
        xInterval = (int) array.getDimension(R.styleable.TabView_tab_xinternal, calculateDpToPx(50));
        yInterval = (int) array.getDimension(R.styleable.TabView_tab_yinternal, calculateDpToPx(40));
        headTextSize = array.getDimension(R.styleable.TabView_tab_head_textsize, calculateDpToPx(12));
        tabTextSize = array.getDimension(R.styleable.TabView_tab_textsize, calculateDpToPx(11));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Blocks are painted last so they cover the grid lines, and that last step also rebuilds
        // the hit-test list.
        super.onDraw(canvas);
        drawHeadTitle(canvas);
        serForFame(canvas);
        setForEvent(canvas);
    }

    private void setForEvent(Canvas canvas) {
        // Cleared first so rectangles from a previous data set cannot receive taps.
        mEvent.clear();
        for (int i = 0; i < mMessageModels.size(); i++) {
            if (mMessageModels.get(i).getMeetings() == null || mMessageModels.get(i).getMeetings().size() <= 0) {
                continue;
            }
            for (int j = 0; j < mMessageModels.get(i).getMeetings().size(); j++) {
                int mTwoWith = setForOneWith(mMessageModels.get(i).getMeetings().get(j));
                // Adds one row to place blocks below the heading row. With 40 px rows, a 9:30
                // start gives an offset of 40 + 20 = 60, so the top is 100.
                int btop = mTwoWith + yInterval;
                // For a 9:30 to 11:00 meeting with 40 px rows the height is 60, so the block spans
                // y 100 to 160.
                int bbom = btop + setForTwoWith(mMessageModels.get(i).getMeetings().get(j));
                int bleft = i * xInterval;
                int bright = bleft + xInterval;
                // A new Rect per block, not the shared mRect field, because each one is kept in
                // mEvent for hit-testing.
                Rect mRect = new Rect();
                mRect.set(bleft, btop, bright, bbom);
                //虚画矩形各顶点坐标
                canvas.drawRect(mRect, mButPaint);
                mTextPaint.setColor(Color.WHITE);
                // Keeps the begin text from index 11 to its end, and the end time is cut the same
                // way; a string shorter than 11 characters throws.
                String stimeHour = mMessageModels.get(i).getMeetings().get(j).getBeginTime().substring(11, mMessageModels.get(i).getMeetings().get(j).getBeginTime().toString().length());
                String etimeHour = mMessageModels.get(i).getMeetings().get(j).getEndTime().substring(11, mMessageModels.get(i).getMeetings().get(j).getEndTime().toString().length());
                String textHours;
                if (setForTwoWith(mMessageModels.get(i).getMeetings().get(j)) < yInterval) {
                    textHours = stimeHour.substring(0, 1) + "...";
                } else {
                    textHours = stimeHour + "~" + etimeHour;
                }
                // Only blocks taller than one row get text, with start, "~" and end stacked around
                // the center.
                if (setForTwoWith(mMessageModels.get(i).getMeetings().get(j)) > yInterval) {
                    Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
                    // Baseline that centers one line vertically in the block; the start and end
                    // lines are shifted up and down by the sum of the font's top and bottom
                    // metrics.
                    int initialY = (mRect.top + mRect.bottom - fm.top - fm.bottom) / 2;
                    canvas.drawText(stimeHour, mRect.centerX(), fm.top + fm.bottom + initialY, mTextPaint);
                    canvas.drawText("~", mRect.centerX(), initialY, mTextPaint);
                    canvas.drawText(etimeHour, mRect.centerX(), initialY - (fm.top + fm.bottom), mTextPaint);
                }
                EventRect eventRect = new EventRect(mMessageModels.get(i).getMeetings().get(j), mRect);
                mEvent.add(eventRect);
            }
        }
    }

    private void drawHeadTitle(Canvas canvas) {
        for (int i = 0; i < mMessageModels.size(); i++) {
            // The paint is center-aligned, so each name is centered 0.2 of a column past the
            // column's left edge, e.g. column 2 with 50 px columns at x = 110.
            int bleft = (int) ((i + 0.2f) * xInterval);
            int bright = bleft + xInterval;
            mRect.set(bleft, 0, bright, yInterval);
            Paint.FontMetricsInt fm = mHeadPaint.getFontMetricsInt();
            int initialY = (mRect.top + mRect.bottom - fm.top - fm.bottom) / 2;
            String room = mMessageModels.get(i).getRoom();
            String roomStr;
            // Names containing 会 keep only the text before its first occurrence; otherwise names
            // over four characters keep three plus an ellipsis, e.g. "Lobby2" becomes "Lob...".
            if (room.contains("会")) {
                int index = room.indexOf("会");
                roomStr = room.substring(0, index);
            } else if (room.length() > 4) {
                roomStr = room.substring(0, 3) + "...";
            } else {
                roomStr = room;
            }

            canvas.drawText(roomStr, bleft, initialY, mHeadPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width fits one column per room plus 4 px for the final grid line's stroke. The height
        // fits the heading row and one row per hour, plus the same 4 px.
        setMeasuredDimension(xInterval * yLineCount + 4, yInterval * (mTime.length + 1) + 4);
    }

    private void serForFame(Canvas canvas) {
        // mTime.length + 1 horizontal lines start one row down, leaving the heading row without a
        // top border, and each spans every room column.
        for (int i = 0; i <= mTime.length; i++) {
            Float startY = Float.valueOf(yInterval * i + yInterval);
            canvas.drawLine(0, startY, xInterval * yLineCount, startY, mLinePaint);
        }

        // yLineCount + 1 vertical lines bound the room columns from the heading's bottom to the
        // last hour row.
        for (int i = 0; i <= yLineCount; i++) {
            Float LeftSpace = Float.valueOf(xInterval * i);
            canvas.drawLine(LeftSpace, yInterval, LeftSpace, yInterval * mTime.length + yInterval, mLinePaint);
        }
    }

    /**
     * Replaces rather than appends; mList must not be null. invalidate only schedules a redraw,
     * and onMeasure reads the new yLineCount when the view is next measured.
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
        // Duration in pixels is the hour difference times the row height plus the minute
        // difference scaled to it; if a time fails to parse, its hour and minute stay 0 and the
        // error is only printed.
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
        // The minute part can be negative and the cast truncates toward zero, e.g. 9:30 to 11:00
        // with 40 px rows gives b = -20 and a result of 80 - 20 = 60.
        int b = (int) (yInterval * (double) endMinu / 60 - yInterval * (double) starMinu / 60);
        return yInterval * (endHour - starHour) + b;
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
        // Minutes as a truncated fraction of a row, e.g. 45 minutes with 40 px rows gives 30;
        // hours before 8 give a negative result.
        int a = (int) (yInterval * (double) starMinu / 60);
        return (starHour - 8) * yInterval + a;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mEvent != null && mEventClickListener != null) {
                    // Searches a reversed copy so the most recently painted of overlapping blocks,
                    // which appears on top, gets the tap, and only that one is reported.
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
                // ACTION_UP is consumed here; other actions, including ACTION_DOWN after the
                // search, fall through to the default View handling.
                return true;
        }
        return super.onTouchEvent(event);
    }


    private class EventRect {
        public OfficeMessageModel.MeetingItem item;
        public Rect rect;

        public EventRect(OfficeMessageModel.MeetingItem item, Rect rect) {
            this.item = item;
            this.rect = rect;
        }
    }

    /**
     * Receives the meeting whose block was pressed, called from onTouchEvent on ACTION_DOWN.
     */
    public interface EventClickListener {
        void onEventClick(OfficeMessageModel.MeetingItem event);
    }
}
