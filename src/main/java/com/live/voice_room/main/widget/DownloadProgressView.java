/*
 * Draws a horizontal pill-shaped progress bar. onSizeChanged caches the view size for onDraw.
 * setProgress clamps the value to between 0 and 1 and requests a redraw. onDraw paints a tinted
 * rounded track, then a rounded fill whose gradient runs from the track start to the current
 * progress point.
 */
package com.live.voice_room.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;

import androidx.core.content.ContextCompat;

public final class DownloadProgressView extends View {
    private int viewW;
    private int viewH;
    private Paint bgPaint;
    private Paint progressPaint;

    /**
     * Fraction from 0 to 1, kept in that range by setProgress. It is 0 until set.
     */
    private float progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both ends are inset by half the height. The corner radius is also half the height, so
        // each rounded cap fits inside the view's bounds.
        float startW = viewH / 2.0f, endW = viewW - viewH / 2.0f;

        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_text_black_trans_4));
        RectF rect = new RectF(viewH / 2.0f, 0, viewW - viewH / 2.0f, viewH);
        canvas.drawRoundRect(rect, viewH / 2.0f, viewH / 2.0f, bgPaint);
        // For width 200, height 20 and progress 0.5, the fill ends at 10 + (190 - 10) * 0.5 = 100.
        float endColor = startW + (endW - startW) * progress;

        // The gradient spans only the filled part, so the full color range always fits inside the
        // fill whatever the progress. CLAMP holds the end colors outside that span.
        LinearGradient radialGradient = new LinearGradient(startW, 0, endColor, viewH,
                new int[]{
                        ContextCompat.getColor(getContext(), R.color.color_main_1),
                        ContextCompat.getColor(getContext(), R.color.color_main_2),
                },
                null, Shader.TileMode.CLAMP);
        progressPaint.setShader(radialGradient);
        RectF progressRect = new RectF(startW, 0, endColor, viewH);
        canvas.drawRoundRect(progressRect, viewH / 2.0f, viewH / 2.0f, progressPaint);

    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewW = w;
        viewH = h;

    }


    public final void setProgress(final float progress) {
        // Out-of-range input is pinned. Example: 1.3 becomes 1 and -0.2 becomes 0.
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= 1) {
            this.progress = 1;
        } else {
            this.progress = progress;
        }
        // Requests a redraw so onDraw picks up the new fraction.
        invalidate();
    }
}
