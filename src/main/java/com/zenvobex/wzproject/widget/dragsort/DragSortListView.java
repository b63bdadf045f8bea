package com.zenvobex.wzproject.widget.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place (drop(from, to)) or swiped sideways out of it
 * (remove(which)); the adapter does the moving (after Bauerca's DragSortListView).
 */
public class DragSortListView extends ListView {
    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private DragListener mDragListener;
    private boolean mDragEnabled = true;
    private int mDownPosition = INVALID_POSITION;
    private int mLastPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragListener {
        void drag(int from, int to);
    }

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            mLastPosition = mDownPosition;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragEnabled || mDownPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mLastPosition && mDragListener != null) {
                    mDragListener.drag(mLastPosition, position);
                }
                if (position != INVALID_POSITION) {
                    mLastPosition = position;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int from = mDownPosition;
                mDownPosition = INVALID_POSITION;
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > getWidth() / 2f && Math.abs(dx) > Math.abs(dy)) {
                    if (mRemoveListener != null) {
                        mRemoveListener.remove(from - getHeaderViewsCount());
                    }
                    return true;
                }
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to == INVALID_POSITION) {
                    to = mLastPosition;
                }
                if (Math.abs(dy) > mTouchSlop && to != from && mDropListener != null) {
                    mDropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mDownPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
