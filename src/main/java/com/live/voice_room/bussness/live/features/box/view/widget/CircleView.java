/*
 * Places its children on a circle of fixed radius 54dp around the center of the padded content
 * area, or centers a lone child. onMeasure measures every child with the parent's own specs and
 * takes the spec sizes as the view's size. onLayout then positions each child from its measured
 * size. offset rotates the ring, but it starts at 0 and nothing in this class changes it.
 */
package com.live.voice_room.bussness.live.features.box.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.device.DensityUtil;

public final class CircleView extends ViewGroup {
    private final int radius = DensityUtil.dpToPx(54F);
    private int offset;
    private int mDegreeDelta;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false); // needed to force ViewGroup to draw a frame
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutWidth = r - l;
        int layoutHeight = b - t;
        int childCount = getChildCount();
        int centerX, centerY;
        // Despite their names, centerX and centerY hold the top-left padding origin; each child's
        // center position is derived from them by adding half of the free width or height.
        centerX = getPaddingLeft();
        int width = layoutWidth - centerX - getPaddingRight();
        centerY = getPaddingTop();
        int height = layoutHeight - centerY - getPaddingBottom();
        if (childCount < 1)
            return;

        // Integer division, so with 7 children the step is 51 degrees and the ring covers 357
        // degrees, leaving a 3-degree gap before the first child.
        mDegreeDelta = 360 / childCount;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // GONE children are skipped but still counted in childCount and in the angle step,
                // so their slot on the circle stays empty.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int l1 = child.getMeasuredWidth();

                int t1 = child.getMeasuredHeight();

                if (childCount == 1) {
                    int cl = centerX + (width - l1) / 2;
                    int ct = centerY + (height - t1) / 2;
                    child.layout(cl, ct, cl + l1, ct + t1);
                } else {
                    // spread the children evenly on a circle around the center
                    double x = centerX + (width - l1) / 2 - radius * Math.sin((offset + (childCount - i) * mDegreeDelta) * Math.PI / 180);
                    double y = centerY + (height - t1) / 2 - radius * Math.cos((offset + (childCount - i) * mDegreeDelta) * Math.PI / 180);
                    // The double coordinates are truncated here. With four children the step is
                    // 90, so i = 0, 1, 2, 3 get angles 360, 270, 180 and 90 and land above, right
                    // of, below and left of the center, running clockwise from the top.
                    int cl = (int) x;
                    int ct = (int) y;
                    child.layout(cl, ct, cl + l1, ct + t1);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Because the view takes the spec sizes directly, under wrap_content it grows to all the
        // space the parent offers.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }
}
