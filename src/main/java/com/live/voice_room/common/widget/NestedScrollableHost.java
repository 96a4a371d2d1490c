/*
 * A FrameLayout wrapper that settles horizontal swipe conflicts between its first child and the
 * views above it. On each intercept pass it checks whether that child can scroll left or right;
 * only then does a down event record the start point and block parent interception, and a later
 * move past the touch slop decides who keeps the gesture. Drags that are mainly vertical, or
 * horizontal ones the child can't continue, are released to the parent, while horizontal drags the
 * child can continue stay blocked from it. The host returns the default FrameLayout result, so it
 * only steers the parent.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NestedScrollableHost extends FrameLayout {
    private float initialX;
    private float initialY;
    /**
     * Platform slop in pixels, compared against the weighted drag distances in
     * handleInterceptTouchEvent.
     */
    private int touchSlop;

    public NestedScrollableHost(Context context) {
        this(context, null, 0, 6, null);
    }

    public NestedScrollableHost(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
    }

    public /* synthetic */ NestedScrollableHost(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; the
        // one-argument constructor passes 6 so both defaults apply, the two-argument one passes 4.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final boolean canChildScroll(int direction, float delta) {
        boolean canChildScrollVertically;
        // The negated sign turns finger movement into scroll direction: a finger moving right
        // (delta 5) gives -1, asking whether the child can scroll toward the left; delta 0 gives
        // 0.
        int scrollDirection = -((int) Math.signum(delta));
        // Direction 0 tests horizontal scrolling and 1 vertical; any other value throws.
        if (direction == 0) {
            View child = getChild();
            canChildScrollVertically = child != null && child.canScrollHorizontally(scrollDirection);
        } else if (direction != 1) {
            throw new IllegalArgumentException();
        } else {
            View child = getChild();
            canChildScrollVertically = child != null && child.canScrollVertically(scrollDirection);
        }
        return canChildScrollVertically;
    }

    private final View getChild() {
        // Only the first child is tested; with no children every scroll check is false and the
        // handler does nothing.
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    private final ViewPager getParentViewPager() {
        ViewParent parentView = getParent();
        View view = parentView instanceof View ? (View) parentView : null;
        // 向上查找最近的 ViewPager
        while (view != null && !(view instanceof ViewPager)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        return null;
    }

    private final void handleInterceptTouchEvent(MotionEvent motionEvent) {
        // 只处理水平方向的滑动冲突
        if (canChildScroll(0, -1.0f) || canChildScroll(0, 1.0f)) {
            // ACTION_DOWN records the start point and claims the gesture until the drag
            // direction is known.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.initialX = motionEvent.getX();
                this.initialY = motionEvent.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            } else {
                // Horizontal distance is halved, so a drag must be more than twice as wide as tall
                // to count as horizontal; dx 30 and dy 20 give 15 against 20, treated as vertical.
                float x = motionEvent.getX() - this.initialX;
                float y = motionEvent.getY() - this.initialY;
                float scaledDx = Math.abs(x) * 0.5f;
                float scaledDy = Math.abs(y) * 1.0f;
                // Below the slop on both axes nothing changes, so the block set on ACTION_DOWN
                // stays in force.
                if (scaledDx > this.touchSlop || scaledDy > this.touchSlop) {
                    if (scaledDy > scaledDx) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return;
                    } else if (canChildScroll(0, x)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return;
                    } else {
                        // At the child's edge the parent is let in so it can take over the
                        // horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void _$_clearFindViewByIdCache() {
    }
}
