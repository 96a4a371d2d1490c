/*
 * Draws audio playback progress as two stacked images: a background image stretched over the whole
 * view, and a progress image of the same size of which only the left part, in proportion to the
 * progress, is shown. onSizeChanged records the size and has init decode and scale both images.
 * setProgress also calls init, so the images exist once a size is known. It stores a value from 0
 * to 1 that onDraw turns into a pixel width.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;

/**
 * 播放语音的进度view
 */
public final class AudioPlayProgressView extends View {

    private int viewW;

    private int viewH;

    private float currProgress;

    private Paint progressPaint;

    private Bitmap progressBitmap;

    private Bitmap bgBitmap;

    public AudioPlayProgressView(final Context context) {
        this(context, null, 0);
    }

    public AudioPlayProgressView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayProgressView(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint = new Paint();
    }

    /**
     * 初始化
     */
    private void init() {
        // Bitmaps are decoded and scaled on the first call once a size is known. A size change
        // clears them so they are scaled again to the new size.
        if (progressBitmap == null && viewW > 0 && viewH > 0) {
            progressBitmap = scanBitmap(BitmapFactory
                .decodeResource(getContext().getResources(),
                    R.mipmap.ic_square__voice_play_progress));
            bgBitmap = scanBitmap(BitmapFactory
                .decodeResource(getContext().getResources(),
                    R.mipmap.ic_square__voice_play_progress_bg));
        }
    }

    /**
     * 调整图片的宽高
     */
    private Bitmap scanBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            final Matrix matrix = new Matrix();
            // Width and height are scaled separately, so the image is stretched to fill the view
            // exactly, ignoring its aspect ratio; for example a 200×40 image in a 400×60 view gets
            // scaleW 2 and scaleH 1.5.
            final float scaleW = ((float) viewW) / ((float) bitmap.getWidth());
            final float scaleH = ((float) viewH) / ((float) bitmap.getHeight());
            matrix.postScale(scaleW, scaleH);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        } else {
            return null;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (viewW > 0 && viewH > 0) {
            if (bgBitmap != null) {
                canvas.drawBitmap(bgBitmap, 0f, 0, progressPaint);
            }
            if (progressBitmap != null && currProgress > 0) {
                // The crop width is truncated to whole pixels: with viewW 400 and progress 0.25 it
                // is 100 pixels, so the left quarter of the progress image covers the background.
                final int w = (int) (viewW * currProgress);
                if (viewW > 0 && viewH > 0 && w > 0) {
                    final Bitmap progressTemp = Bitmap
                        .createBitmap(progressBitmap, 0, 0, w, viewH, null,
                            false);
                    canvas.drawBitmap(progressTemp, 0, 0, progressPaint);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw,
                              final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewW = w;
        viewH = h;
        // init only tests progressBitmap, so clearing this one field is enough to have both images
        // decoded and scaled again.
        progressBitmap = null;
        init();
    }

    /**
     * 设置进度
     * 
     * @param progress 0-1
     */
    public final void setProgress(final float progress) {
        init();
        // A repeated value causes no redraw; since currProgress starts at 0, setProgress(0) on a
        // fresh view returns here, and onDraw then draws only the background.
        if (progress == currProgress) {
            return;
        }
        // Values outside 0..1 are dropped and the previous progress stays on screen.
        if (progress < 0f || progress > 1f) {
            return;
        }
        currProgress = progress;
        invalidate();
    }
}
