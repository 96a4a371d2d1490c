package com.live.voice_room.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Consumes the touches it receives. Once a drag turns vertical, it stops ancestors from
 * intercepting the rest of it.
 */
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

    public RefreshSlideLayout(Context context, AttributeSet attrs, int i2) {
        super(context, attrs, i2);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
    }

    public /* synthetic */ RefreshSlideLayout(Context context, AttributeSet attributeSet, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 means attrs was omitted and bit 4 means the style was omitted; they default to
        // null and 0.
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            int action = motionEvent.getAction();
            if (action != 0) {
                // Action 2 is ACTION_MOVE. Vertical travel must pass the touch slop and exceed
                // horizontal travel. For example, dy 20 and dx 10 with a slop of 8 qualify.
                if (action == 2 && Math.abs(motionEvent.getY() - this.downY) > this.touchSlop && Math.abs(motionEvent.getY() - this.downY) > Math.abs(motionEvent.getX() - this.downX)) {
                    ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            } else {
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                // Returning true on ACTION_DOWN is what makes the later MOVE events arrive here.
                return true;
            }
        }
        return false;
    }

    public void _$_clearFindViewByIdCache() {
    }
}
