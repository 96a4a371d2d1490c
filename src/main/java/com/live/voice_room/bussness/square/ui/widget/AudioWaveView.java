/*
 * Draws a scrolling bar graph of recorded audio levels. setWaveData reduces each byte buffer to
 * one average and appends it to a list. onDraw paints the list as rounded, gradient-filled bars
 * centred vertically, from the newest entry at the right edge towards the left. A background
 * thread started at construction requests a redraw every 100 ms while isAnim stays true; detaching
 * from the window clears the flag, so the loop ends after its current sleep.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.device.DensityUtil;

import java.util.ArrayList;

/**
 * 录制音频的时候的音波
 */
@Deprecated
public class AudioWaveView extends View {

    /**
     * Divisor that maps an average level to a bar height: a level equal to waveMax gives
     * lineMaxHeight.
     */
    private static final int waveMax = 20;

    /**
     * 音波柱正常情况下的最大高度
     */
    private static final int lineMaxHeight = DensityUtil.dp(100f);

    /**
     * 单个音波柱的宽度
     */
    private static final int lineW = DensityUtil.dp(4f);

    /**
     * 音波柱之间的间隔
     */
    private static final int lineSpace = DensityUtil.dp(5f);

    /**
     * 记录显示的音波数据的高度数据
     */
    private final ArrayList<Integer> waveHeightData = new ArrayList<>();

    private final Paint lumpUpPaint = new Paint();

    private boolean isAnim = true;

    public AudioWaveView(final Context context) {
        super(context);
        init();
    }

    public AudioWaveView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioWaveView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        new Thread(() -> {
            while (isAnim) {
                postInvalidate();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDetachedFromWindow() {
        isAnim = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        int drawWaveW = w;
        // Walks backwards from the newest entry; each bar uses lineW plus lineSpace of width, and
        // once the next right edge passes the left side of the view, older entries are not drawn.
        for (int i = waveHeightData.size() - 1; i >= 0; i--) {
            if (drawWaveW < 0) {
                break;
            }
            final int data = waveHeightData.get(i);
            // Multiplying before dividing keeps integer precision; a level of 10 gives half of
            // lineMaxHeight, and levels above 20 give bars taller than it.
            final int currH = data * lineMaxHeight / waveMax;
            final LinearGradient lgShader = new LinearGradient(drawWaveW - lineW,
                (h - currH) / 2, drawWaveW,
                (h - currH) / 2 + currH,
                new int[]{Color.parseColor("#7B4DFF"), Color.parseColor("#CA6BFD")},
                null,
                Shader.TileMode.CLAMP);
            lumpUpPaint.setShader(lgShader);
            canvas.drawRoundRect(drawWaveW - lineW, (h - currH) / 2, drawWaveW,
                (h - currH) / 2 + currH, lineW / 2, lineW / 2,
                lumpUpPaint);
            drawWaveW -= lineW;
            drawWaveW -= lineSpace;
        }
    }

    /**
     * 设置波形的数据
     */
    public void setWaveData(final byte[] fft) {
        isAnim = true;
        if (fft != null && fft.length > 0) {
            int total = 0;
            // Each byte counts by its size, whatever its sign, so the average lies between 0 and
            // 128, and the division truncates toward zero.
            for (final byte num : fft) {
                total += Math.abs(num);
            }
            int avg = total / fft.length;
            // Every call adds one entry, including the 0 added for a null or empty buffer, so each
            // call moves the graph along by one bar.
            waveHeightData.add(avg);
        } else {
            waveHeightData.add(0);
        }
    }
}
