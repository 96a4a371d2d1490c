/*
 * A horizontal scroller whose every incoming touch event is first copied to an optional
 * dispatchToView and then dispatched normally. Its own onTouchEvent never consumes events, and the
 * top fading edge is fixed at full strength.
 */
package com.live.voice_room.bussness.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class GiftHorizontalScrollView extends HorizontalScrollView {
    public View dispatchToView;


    public GiftHorizontalScrollView(Context context) {
        super(context);
    }

    public GiftHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means touches reaching this view's own handler are not consumed here.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The same event object goes to the other view before this view's dispatch. With no target
        // set, only the normal dispatch runs.
        if (dispatchToView != null) {
            dispatchToView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchToView(View dispatchToView) {
        this.dispatchToView = dispatchToView;
    }

    @Override
    public float getTopFadingEdgeStrength() {
        // Full strength regardless of scroll position; the other three edges keep the default
        // behaviour.
        return 1;
    }
    @Override
    public float getBottomFadingEdgeStrength() {
        return super.getBottomFadingEdgeStrength();
    }
    @Override
    public float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }
    @Override
    public float getLeftFadingEdgeStrength() {
        return super.getLeftFadingEdgeStrength();
    }
}
