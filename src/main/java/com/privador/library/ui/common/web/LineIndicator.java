package com.privador.library.ui.common.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.web.bridge.ProgressView;

/**
 * Thin line across the top of a web page showing how far the page has loaded (0 to 100).
 */
public class LineIndicator extends View implements ProgressView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public LineIndicator(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FF6A3D"));
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public ViewGroup.LayoutParams layoutParams() {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
