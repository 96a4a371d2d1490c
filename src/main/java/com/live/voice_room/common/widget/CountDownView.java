/*
 * Circular countdown that fills a disc with a diagonal gradient, draws a translucent ring that
 * shrinks as time passes, and writes a combo label above the remaining seconds. startCountDown
 * runs a linear 0–100 ValueAnimator over mCountdownTime seconds. Each update stores the value as
 * degrees in mCurrentProgress and redraws, and onDraw derives both the arc and the seconds from
 * it. onDraw needs mRectF, which onLayout builds. The listener fires only when the animation ends
 * with the ring fully used up.
 */
package com.live.voice_room.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;

import app.device.FormatUtil;

public class CountDownView extends View {
    private int mRingColor;
    private float mRingWidth;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private float mCurrentProgress;
    private RectF mRectF;
    private int mRingProgressTextSize;
    private int mProgressTextColor;
    private int mCountdownTime;
    private OnCountDownListener mListener;
    private int solidColor;
    private Paint textPaint;

    private int mRingProgressTextSizeRtl;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @SuppressLint("ResourceAsColor")
    public CountDownView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.CountDownView);
        // Attributes are read by index within R.styleable.CountDownView, with colors falling back
        // to colorAccent; the defaults are a 45 px ring, 20 px text (12 px for RTL) and 60
        // seconds.
        this.mRingColor = typedArray.getColor(4, context.getResources().getColor(R.color.colorAccent));
        solidColor = typedArray.getColor(6, context.getResources().getColor(R.color.colorAccent));
        this.mRingWidth = typedArray.getFloat(5, 45.0f);
        this.mRingProgressTextSize = typedArray.getDimensionPixelSize(2, 20);
        this.mRingProgressTextSizeRtl = typedArray.getDimensionPixelSize(3, 12);
        this.mProgressTextColor = typedArray.getColor(1, context.getResources().getColor(R.color.colorAccent));
        this.mCountdownTime = typedArray.getInteger(0, 60);
        typedArray.recycle();
        (this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setAntiAlias(true);
        (this.textPaint = new Paint()).setAntiAlias(true);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        this.setWillNotDraw(false);
    }

    public ValueAnimator valueAnimator;

    private ValueAnimator getValueAnimator(final long duration) {
        final ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 100.0f);
        ofFloat.setDuration(duration);
        ofFloat.setInterpolator(new LinearInterpolator());
        try {
            // Reflectively sets the static animator duration scale to 1 where that method exists,
            // so the run time does not follow the system animation speed; the setting applies
            // process-wide, and any failure is ignored.
            ValueAnimator.class.getMethod("setDurationScale", Float.TYPE).invoke(null, 1.0f);
        } catch (Throwable t) {
        }
        return ofFloat;
    }

    /**
     * 绘制
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.mPaint.setColor(solidColor);
        this.mPaint.setStyle(Paint.Style.FILL);
        // As a shader, the top-left to bottom-right gradient replaces the solidColor set just
        // above.
        LinearGradient lineGradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                new int[]{
                        ContextCompat.getColor(getContext(), R.color.color_main_2) ,
                        ContextCompat.getColor(getContext(), R.color.color_main_1)},
                null, Shader.TileMode.CLAMP);
        mPaint.setShader(lineGradient);
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) (getWidth() / 2), this.mPaint);

        // The shader must be cleared, or the ring would also be painted with the gradient.
        mPaint.setShader(null);
        this.mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_white_tra60));
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(this.mRingWidth);
        // Starting at 12 o'clock, the sweep of progress − 360 is negative and runs
        // counter-clockwise over the remaining time: a full circle at 0, 270° at 90, which leaves
        // the first clockwise quarter empty, and nothing at 360.
        canvas.drawArc(this.mRectF, -90.0f, this.mCurrentProgress - 360.0f, false, this.mPaint);
        if (FormatUtil.INSTANCE.isRtlLocale()) {
            this.textPaint.setTextSize(this.mRingProgressTextSizeRtl);
        } else {
            this.textPaint.setTextSize(this.mRingProgressTextSize);
        }
        final Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
        final String label = this.getContext().getString(R.string.combo);
        final StringBuilder sb = new StringBuilder();
        // Remaining seconds are the total minus the truncated elapsed seconds: with 60 s, progress
        // 180 gives 30, 359 gives 60 − 59 = 1, and 360 gives 0.
        sb.append(this.mCountdownTime - (int) (this.mCurrentProgress / 360.0f * this.mCountdownTime));
        sb.append("s");
        final String secondsText = sb.toString();
        // Halving (rect top + bottom − fm.top − fm.bottom) would center a baseline, so scaling by
        // 0.4 here and 0.65 below puts the label above the center and the seconds below it. With
        // rect 22.5..177.5, fm.top −20 and fm.bottom 5, the baselines are 86 and 139.
        canvas.drawText(label, this.mRectF.centerX(), (int) ((this.mRectF.bottom + this.mRectF.top - (float) fontMetricsInt.bottom - (float) fontMetricsInt.top) * 4.0f / 10.0f), this.textPaint);
        // Integer math turns 20 px into 13 px, and the base is mRingProgressTextSize even in RTL
        // locales.
        this.textPaint.setTextSize(this.mRingProgressTextSize * 2 / 3);
        canvas.drawText(secondsText, this.mRectF.centerX(), (int) ((this.mRectF.bottom + this.mRectF.top - (float) fontMetricsInt.bottom - (float) fontMetricsInt.top) * 6.5 / 10.0), this.textPaint);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.mWidth = this.getMeasuredWidth();
        this.mHeight = this.getMeasuredHeight();
        // Inset by half the stroke so the ring stays inside the view: 200 px wide with a 45 px
        // ring gives 22.5 to 177.5.
        this.mRectF = new RectF(0.0f + this.mRingWidth / 2.0f, 0.0f + this.mRingWidth / 2.0f, this.mWidth - this.mRingWidth / 2.0f, this.mHeight - this.mRingWidth / 2.0f);
    }

    public void setCountdownTime(final int mCountdownTime) {
        this.mCountdownTime = mCountdownTime;
        this.invalidate();
    }

    public void setOnCountDownListener(final OnCountDownListener mListener) {
        this.mListener = mListener;
    }

    public void startCountDown() {
        // Cancels any running countdown first, so only the newest animator drives
        // mCurrentProgress.
        stopCountDdwn();
        (this.valueAnimator = getValueAnimator(mCountdownTime * 1000)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // The animated value is scaled to 0..360 and truncated to whole degrees, so 50.3
                // becomes 181.
                mCurrentProgress = (int) ((Float.valueOf(String.valueOf(valueAnimator.getAnimatedValue())) / 100.0f) * 360.0f);
                invalidate();
            }

        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                super.onAnimationEnd(animator);
                // cancel also reaches onAnimationEnd, and the 360 check keeps a cancelled
                // countdown from reporting that it finished.
                if (mListener != null && mCurrentProgress == 360.0f) {
                    mListener.onCountDownFinish();
                }
            }
        });
        valueAnimator.start();
    }

    public void stopCountDdwn() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDdwn();
        super.onDetachedFromWindow();
    }

    public interface OnCountDownListener {
        void onCountDownFinish();
    }
}
