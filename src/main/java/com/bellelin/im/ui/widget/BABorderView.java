package com.bellelin.im.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas of the hand-drawing screen: a picture with the user's strokes on top.
 */
public class BABorderView extends View {
    private final List<BAMarkPath> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private int penType;

    public BABorderView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    /** The picture to draw on; the strokes stay. */
    public void setImageView(Bitmap bitmap) {
        this.image = bitmap;
        invalidate();
    }

    /** The picture to draw on, with the strokes already burnt into it. */
    public void setCutoutImage(Bitmap bitmap) {
        paths.clear();
        setImageView(bitmap);
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    /** The picture and the strokes as one bitmap of the view's size. */
    public Bitmap getResultBitmap() {
        Bitmap result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(result));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (image != null) {
            float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
            int w = (int) (image.getWidth() * scale);
            int h = (int) (image.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(image, null, new Rect(left, top, left + w, top + h), null);
        }
        for (BAMarkPath markPath : paths) {
            paint.setColor(markPath.color);
            canvas.drawPath(markPath.path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                BAMarkPath markPath = new BAMarkPath(BAMarkPath.COLORS[penType % BAMarkPath.COLORS.length]);
                markPath.path.moveTo(event.getX(), event.getY());
                paths.add(markPath);
                Intent intent = new Intent("com.bellelin.im.lineTouch");
                intent.putExtra("isTouch", true);
                getContext().sendBroadcast(intent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!paths.isEmpty()) {
                    paths.get(paths.size() - 1).path.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
