/*
 * A FrameLayout that claims mainly vertical drags for itself. It consumes the down event to become
 * the touch target, and once a move passes the touch slop and is more vertical than horizontal, it
 * stops its ancestors from intercepting the rest of the gesture. Other moves, up, cancel and null
 * events return false.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RefreshSlideLayout extends FrameLayout {
    private float downX;
    private float downY;
    private final int touchSlop;

    public RefreshSlideLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public RefreshSlideLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public RefreshSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
    }

    public /* synthetic */ RefreshSlideLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 drops attrs to null and bit 4 drops defStyleAttr to 0; the shorter
        // constructors pass 6 and 4.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                // Vertical travel must pass the touch slop and exceed horizontal travel. For
                // example, dy 20 and dx 10 with a slop of 8 qualify.
                if (action == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - this.downY) > this.touchSlop && Math.abs(event.getY() - this.downY) > Math.abs(event.getX() - this.downX)) {
                    // The disallow flag stays set for the rest of the gesture, so a later sideways
                    // move doesn't hand it back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            } else {
                this.downX = event.getX();
                this.downY = event.getY();
                // Consuming ACTION_DOWN is what makes the following move events reach this view.
                return true;
            }
        }
        return false;
    }

    public void _$_clearFindViewByIdCache() {
    }
}
