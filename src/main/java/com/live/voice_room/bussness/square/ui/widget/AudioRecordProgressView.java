/*
 * Draws a circular recording timer in three layers on every draw pass: a gradient-filled disc
 * inset by padding, an optional ring track that appears once drawProBg has been called, and a
 * gradient arc whose sweep follows the progress. onSizeChanged stores the size and builds the
 * disc's gradient, while the arc's gradient is rebuilt on each draw. setProgress and drawProBg
 * only change state and request a redraw through postInvalidate, which may be called from a non-UI
 * thread.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;

import androidx.core.content.ContextCompat;

import app.device.DensityUtil;

/**
 * 语音录制的时候的计时器
 */
public final class AudioRecordProgressView extends View {

    /**
     * Inset of the filled disc from each edge of the view.
     */
    private float padding = DensityUtil.dp(6f);

    /**
     * Stroke width shared by the track ring and the progress arc; the arc's bounds are also inset
     * by this value.
     */
    private float progressWidth = DensityUtil.dp(2f);

    private Paint mBgPaint;

    private int viewW;

    private int viewH;

    private Paint mProgressPaint;

    private float currProgress;

    /**
     * Set by drawProBg and not cleared anywhere in this class, so once shown the track ring stays.
     */
    private boolean isStartDrawBg;

    private Paint mProBgPaint;

    public AudioRecordProgressView(final Context context) {
        super(context);
        init();
    }

    public AudioRecordProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecordProgressView(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(progressWidth);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND); //设置画笔两端圆角
        
        mProBgPaint = new Paint();
        mProBgPaint.setStyle(Paint.Style.STROKE);
        mProBgPaint.setColor(Color.parseColor("#0A000000"));
        mProBgPaint.setStrokeWidth(progressWidth);
        mProBgPaint.setAntiAlias(true);
        mProBgPaint.setStrokeCap(Paint.Cap.ROUND); //设置画笔两端圆角
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (canvas != null) {
            // Until onSizeChanged has run, mBgPaint has no gradient shader and viewW and viewH are
            // 0.
            canvas.drawOval(padding, padding, viewW - padding, viewH - padding, mBgPaint);
        }
        if (isStartDrawBg && canvas != null) {
            //绘制进度条背景圆
            canvas.drawCircle(viewW / 2f, viewH / 2f, viewW / 2f - progressWidth, mProBgPaint);
        }
        //绘制渐变
        final LinearGradient shader = new LinearGradient(0, 0, viewW, viewH,
            new int[]{ContextCompat.getColor(getContext(), R.color.color_main_1),
                ContextCompat
                    .getColor(getContext(),
                        R.color.color_main_2)},
            null, Shader.TileMode.CLAMP);
        mProgressPaint.setShader(shader);
        // The stroke is centred on these bounds, so insetting by progressWidth leaves half a
        // stroke width of margin at each edge.
        final RectF rectF = new RectF(progressWidth, progressWidth, viewW - progressWidth,
            viewH - progressWidth);
        // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise: progress
        // 0.25 gives a 90 degree arc ending at the right side.
        if (canvas != null) {
            //绘制进度条
            canvas.drawArc(rectF, -90, currProgress * 360, false, mProgressPaint);
        }
    }
    
    /**
     * 开始画进度条的背景
     */
    public final void drawProBg() {
        isStartDrawBg = true;
        postInvalidate();
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewW = w;
        viewH = h;
        final LinearGradient shader = new LinearGradient(0, 0, viewW, viewH,
            new int[]{ContextCompat.getColor(getContext(), R.color.color_main_1),
                ContextCompat
                    .getColor(getContext(),
                        R.color.color_main_2)},
            null, Shader.TileMode.CLAMP);
        mBgPaint.setShader(shader);
    }

    /**
     * 更新进度
     * 
     * @param progress 0-1
     */
    public final void setProgress(final float progress) {
        // No range check is made; any value is stored and multiplied by 360 in draw.
        this.currProgress = progress;
        postInvalidate();
    }
}
