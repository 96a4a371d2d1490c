package com.live.voice_room.common.widget.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.picker.date.FlingGestureListener;
import app.picker.date.FlingTask;
import app.picker.date.ItemSelectRunnable;
import app.picker.date.OnItemSelectedListener;
import app.picker.date.ScrollHandler;
import app.picker.date.SmoothScrollTask;

/**
 * Wheel picker: a column of texts scrolled by drag or fling that settles on one item in the
 * middle. positon is the index shown in the middle when totalScrollY is 0; scrolling by one item
 * height moves the selection by one. The listener hears the selected index after each scroll.
 */
public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;

    public Timer mTimer;
    public int totalScrollY;
    public boolean isLoop = true;
    public float lineSpacingMultiplier = 2.0f;
    public int maxTextHeight;
    public int positon;
    public List<String> arrayList = new ArrayList<>();
    public Handler handler;
    public OnItemSelectedListener loopListener;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setTextSize(15 * density);
        normalPaint.setColor(Color.parseColor("#AFAFAF"));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(17 * density);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        centerPaint.getTextBounds("0", 0, 1, bounds);
        maxTextHeight = bounds.height();
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /**
     * Index of the item in the middle for the current scroll position.
     */
    public static int getSelectItem(LoopView view) {
        int size = view.arrayList.size();
        if (size == 0) {
            return 0;
        }
        int index = view.positon + Math.round(view.totalScrollY / view.itemHeight());
        if (view.isLoop) {
            index %= size;
            if (index < 0) {
                index += size;
            }
            return index;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    /**
     * Scrolling has stopped: move smoothly onto the nearest item.
     */
    public static void onScrollStopped(LoopView view) {
        int offset = (int) (view.totalScrollY % view.itemHeight());
        view.cancelTimer();
        view.mTimer = new Timer();
        view.mTimer.schedule(new SmoothScrollTask(view, offset, view.mTimer), 0L, 10L);
    }

    public void onSmoothScrollFinished() {
        if (loopListener != null) {
            postDelayed(new ItemSelectRunnable(this), 200L);
        }
    }

    public void startFling(float velocityY) {
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new FlingTask(this, velocityY, mTimer), 0L, 20L);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setArrayList(List<String> list) {
        arrayList = list == null ? new ArrayList<>() : list;
        if (positon >= arrayList.size()) {
            positon = Math.max(0, arrayList.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        loopListener = listener;
    }

    public int getCurrentItem() {
        return getSelectItem(this);
    }

    /**
     * Shows the given index in the middle without telling the listener.
     */
    public void setCurrentItem(int index) {
        cancelTimer();
        int size = arrayList.size();
        positon = size == 0 ? 0 : Math.max(0, Math.min(size - 1, index));
        totalScrollY = 0;
        invalidate();
    }

    public String getCurrentItemValue() {
        if (arrayList.isEmpty()) {
            return "";
        }
        return arrayList.get(getSelectItem(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_COUNT);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (centerPaint.measureText("0000") * 2);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = VISIBLE_COUNT / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = positon + change + k;
            if (isLoop) {
                index %= size;
                if (index < 0) {
                    index += size;
                }
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? centerPaint : normalPaint;
            canvas.drawText(arrayList.get(index), x, y + maxTextHeight / 2f, paint);
        }
        Paint line = normalPaint;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, line);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, line);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return true;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    int top = (int) (-positon * itemHeight);
                    int bottom = (int) ((arrayList.size() - 1 - positon) * itemHeight);
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onScrollStopped(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }
}
