/*
 * Custom view that draws a horizontal progress fill as a rounded bar textured with a bitmap
 * stretched to the view size. onSizeChanged records the size and rebuilds the scaled bitmap and
 * its shader through init. setProgress stores a value in 0..1 and invalidates the view. onDraw
 * builds a rounded rectangle whose width is progress times view width, anchored at the right edge
 * in right-to-left locales and at the left edge otherwise, and fills it with the shader paint;
 * nothing is drawn until a measured size has produced the bitmap.
 */
package com.live.voice_room.bussness.live.features.love.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;

import app.device.FormatUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoveProgressNew extends View {
    /**
     * Null until the view has a non-zero size; onDraw skips drawing while it is null.
     */
    private Bitmap progressBitmap;
    private Paint progressPaint;
    private Path mPath;
    private BitmapShader mShader;
    private int viewW;
    private int viewH;

    /**
     * Returns early while a bitmap exists that has not been recycled. Before the first size
     * change, scanBitmap returns null, so the paint is left without a shader.
     */
    private void init() {
        if (this.progressBitmap != null) {
            if (!this.progressBitmap.isRecycled()) {
                return;
            }
        }

        // The decoded resource is stretched to viewW × viewH; for example, a 200×20 image in a
        // 400×30 view is scaled by 2 horizontally and by 1.5 vertically.
        Bitmap bitmap = this.scanBitmap(BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.love_pg));
        this.progressBitmap = bitmap;
        if (this.progressBitmap != null) {
            // CLAMP repeats only edge pixels, and since the bitmap already matches the view size,
            // the fill shows the image one-to-one.
            this.mShader = new BitmapShader(this.progressBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.progressPaint.setAntiAlias(true);
            this.progressPaint.setStyle(Paint.Style.FILL);
            this.progressPaint.setShader(this.mShader);
        }
    }

    // Scales the bitmap to the current view size; null until the view has been measured
    private Bitmap scanBitmap(Bitmap bm) {
        if (bm != null && this.viewW > 0 && this.viewH > 0) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) this.viewW / (float) bm.getWidth(), (float) this.viewH / (float) bm.getHeight());
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } else {
            return null;
        }
    }

    private void setProgressPath() {
        // The path is created once and reset on every call, so each draw starts from an empty
        // path.
        if (this.mPath == null) {
            this.mPath = new Path();
        }

        if (this.mPath != null) {
            this.mPath.reset();
            // For example, progress 0.3 in a 400-pixel view gives a 120-pixel fill.
            float progressWidth = this.currProgress * (float) this.viewW;
            // RTL fills from the right: in that example the rectangle spans 280 to 400.
            if (FormatUtil.instance.isRtlLocale()) {
                float left = (float) this.viewW - progressWidth;
                float top = 0.0F;
                float right = (float) this.viewW;
                RectF rect = new RectF(left, top, right, (float) this.viewH);
                // A corner radius of half the height gives fully rounded ends.
                this.mPath.addRoundRect(rect, (float) this.viewH / 2.0F, (float) this.viewH / 2.0F, Path.Direction.CW);
            } else {
                float left = 0.0F;
                float top = 0.0F;
                float right = progressWidth;
                RectF rect = new RectF(left, top, right, (float) this.viewH);
                this.mPath.addRoundRect(rect, (float) this.viewH / 2.0F, (float) this.viewH / 2.0F, Path.Direction.CW);
            }

            this.mPath.close();
        }
    }

    /**
     * Starts at 0 and stays within 0..1, because setProgress ignores values outside that range.
     */
    private float currProgress;

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.progressBitmap == null) {
            return;
        }

        // The path is rebuilt on every draw, so it follows the current progress, size and locale.
        this.setProgressPath();
        Path path = this.mPath;
        canvas.drawPath(path, this.progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is stored and the bitmap is rebuilt from these values so it matches the new size.
        this.viewW = w;
        this.viewH = h;
        // Clearing the field forces init to rebuild the bitmap, since init returns early while a
        // live bitmap exists.
        this.progressBitmap = null;
        this.init();
        this.invalidate();
    }

    public void setProgress(float currProgress) {
        // init runs first so that a recycled bitmap is rebuilt; while the current one is valid it
        // does nothing.
        this.init();
        // A value equal to the current one or outside 0..1 is ignored and causes no redraw; for
        // example, 1.2 leaves the bar unchanged.
        if (currProgress != this.currProgress && currProgress >= 0.0F && currProgress <= 1.0F) {
            this.currProgress = currProgress;
            this.invalidate();
        }
    }

    public LoveProgressNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint is created here because init configures it and onDraw uses it.
        this.progressPaint = new Paint();
    }

    // Applies Kotlin-style default arguments selected by the bit mask
    public LoveProgressNew(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; the constructors
        // below pass mask 4 or mask 6.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LoveProgressNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public LoveProgressNew(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }
}
