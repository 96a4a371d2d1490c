/*
 * Draws a blurred, filled circle at the view's centre whose radius, while animated, steps outward
 * and wraps, giving a pulsing glow. onSizeChanged derives the radius range from the width and sets
 * the blur. animStart runs an RxJava timer that grows the radius every 100 ms and redraws.
 * animStop and detaching from the window dispose the timer, and animStop also shrinks the circle
 * to nothing.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.lifecycle.RxLifecycleUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 圆圈闪烁的效果
 */
public final class AudioShineView extends View {

    private float currRadius;

    private Paint mPaint;

    private float minRadius;

    private float maxRadius;

    private int viewW;

    private int viewH;

    private Disposable disposable;

    public AudioShineView(final Context context) {
        super(context);
        init();
    }

    public AudioShineView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioShineView(final Context context, final AttributeSet attrs,
                          final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#CA6BFD"));
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        canvas.drawCircle(viewW / 2, viewH / 2,
            currRadius, mPaint);
    }

    /**
     * 开始动画
     */
    public final void animStart() {
        currRadius = minRadius;
        // Disposing a running timer first keeps two timers from adding their steps to the same
        // radius.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.interval(100, TimeUnit.MILLISECONDS)
            .compose(RxLifecycleUtils.observableSchedulers())
            .subscribe(tick -> {
                final int i = 10;
                // With a 200 px wide view the range is 75 to 100, so from 75 the radius goes to
                // 85, then 95; at 105 it exceeds the maximum and wraps to 75, repeating every
                // three ticks.
                currRadius += i;
                if (currRadius > maxRadius) {
                    currRadius = minRadius;
                }
                invalidate();
            });
    }

    /**
     * 结束动画
     */
    public final void animStop() {
        if (disposable != null) {
            disposable.dispose();
        }
        currRadius = 0;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewW = w;
        viewH = h;
        final int numerator = 3;
        final int denominator = 4;
        // w / 2 is integer division before the float math, so a 201 px width gives 100, a minimum
        // of 75 and a maximum of 100.
        minRadius = (float) (w / 2) / denominator * numerator;
        maxRadius = (float) (w / 2);
        mPaint.setMaskFilter(new BlurMaskFilter(maxRadius, BlurMaskFilter.Blur.INNER));
    }

    /**
     * 设置扩散的背景颜色
     * 
     * @param color 颜色
     */
    public final void setBgColor(final int color) {
        // No redraw is requested here; the new colour appears on the next draw.
        mPaint.setColor(color);
    }
}
