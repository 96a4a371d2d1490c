/*
 * Progress bar label: a ViewGroup that owns one TextView showing the progress as a percentage and
 * slides it horizontally to follow the filled fraction of its width. The child is built on the
 * first layout pass, guarded by the once flag. onDraw repositions it on every redraw, which
 * setProgress triggers. Right-to-left locales mirror the position.
 */
package com.live.voice_room.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ganyu.jp.haihai.shg.R;

import app.device.FormatUtil;

public final class ProgressTextView extends ViewGroup {
    /**
     * Ratio of progress to maxProgress, set only in setProgress; XML attributes change progress
     * but leave this at 0 until setProgress is called.
     */
    private float progressFraction;
    private boolean once;
    private int progress;
    private TextView percentView;
    private int maxProgress = 100;

    public ProgressTextView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; turning that off lets onDraw move the label.
        setWillNotDraw(false);
        getParameter(context, attrs);
    }

    public final long getProgress() {
        return progress;
    }

    private void getParameter(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView);
            progress = ta.getInteger(R.styleable.ProgressTextView_progress, progress);
            maxProgress = ta.getInteger(R.styleable.ProgressTextView_maxProgress, maxProgress);
            ta.recycle();
        }
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        progressFraction = progress / (float) maxProgress;
        // postInvalidate lets this be called off the UI thread; the redraw it triggers moves the
        // label.
        postInvalidate();
    }

    public final boolean getOnce() {
        return once;
    }

    public final void setOnce(boolean once) {
        this.once = once;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (getChildAt(0) != null) {
            // The label is twice its text height wide. Example with width 300 and label height 20
            // (label width 40): at fraction 0.5 the fill is 150 > 40, so the label's right edge
            // sits at the fill end, x = 110, or x = 150 in RTL. At 0.1 the fill is 30, so the
            // label stays pinned at x = 0, or 260 in RTL.
            if (getMeasuredWidth() * progressFraction > (getChildAt(0).getMeasuredHeight() * 2)) {
                getChildAt(0).setX(FormatUtil.INSTANCE.isRtlLocale() ? getMeasuredWidth() * (1 - progressFraction) : getMeasuredWidth() * progressFraction - (getChildAt(0).getMeasuredHeight() * 2));
            } else {
                getChildAt(0).setX(FormatUtil.INSTANCE.isRtlLocale() ? getMeasuredWidth() - (getChildAt(0).getMeasuredHeight() * 2) : 0);
            }
            percentView.setText(progress + "%");
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // measure(0, 0) passes UNSPECIFIED specs so the TextView reports its natural size; the
        // label is laid out once, 3 px from the top, and later layouts leave it alone.
        if (!once) {
            percentView = new TextView(getContext());
            percentView.setText(progress + "%");
            percentView.setTextSize(10);
            percentView.setGravity(Gravity.CENTER);
            percentView.setShadowLayer(2f, 1f, 2f, Color.DKGRAY);
            percentView.setTextColor(Color.WHITE);
            percentView.measure(0, 0);
            int width = percentView.getMeasuredHeight() * 2;
            int height = percentView.getMeasuredHeight();
            addView(percentView);
            getChildAt(0).layout(0, 3, width, 3 + height);
            once = true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as-is whatever the mode, so wrap_content fills the available
        // space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
