/*
 * A FrameLayout wrapper inside a ViewPager2 that decides, per gesture, whether the pager or an
 * inner view gets a drag. It takes the paging axis from the nearest ViewPager2 ancestor, tests
 * scrolling on an inner view found by getChild, and reads room state from LiveRoomManager. A down
 * event blocks parent interception; once a move passes the touch slop, drags across the paging
 * axis are released to the parent except on a guild room's later tabs, and drags along it stay
 * with the inner view while it can still scroll that way. Without a ViewPager2 ancestor the host
 * leaves touch routing alone.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.live.voice_room.bussness.live.manager.LiveRoomManager;

public final class NestedScrollableHostVp2 extends FrameLayout {
    private float initialX;
    private float initialY;
    /**
     * Platform slop in pixels, compared against the weighted distances in
     * handleInterceptTouchEvent.
     */
    private int touchSlop;

    public NestedScrollableHostVp2(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        this.touchSlop = vc.getScaledTouchSlop();
    }

    public NestedScrollableHostVp2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        this.touchSlop = vc.getScaledTouchSlop();
    }

    private final boolean canChildScroll(int direction, float delta) {
        boolean canChildScrollVertically;
        // A finger moving forward (delta 5) gives -1, asking whether the inner view can scroll
        // back toward its start.
        int scrollDirection = -((int) Math.signum(delta));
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

    /**
     * A ViewPager2 child, or one inside a FrameLayout child, is returned at once. Otherwise the result is the last view visited
     * in the search. With no children, the result is null.
     */
    private final View getChild() {
        View childRec = null;
        if (getChildCount() > 0) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                childRec = getChildAt(i);
                if (childRec instanceof ViewPager2) {
                    return childRec;
                }
                // 在 FrameLayout 的子 View 中查找 ViewPager2
                if (childRec instanceof FrameLayout) {
                    FrameLayout layout = (FrameLayout) childRec;
                    int childCountRec = layout.getChildCount();
                    for (int indexRec = 0; indexRec < childCountRec; indexRec++) {
                        childRec = layout.getChildAt(indexRec);
                        if (childRec instanceof ViewPager2) {
                            return childRec;
                        }
                    }
                }
            }
        }
        return childRec;
    }

    private final ViewPager2 getParentViewPager() {
        ViewParent parentView = getParent();
        View view = parentView instanceof View ? (View) parentView : null;
        // 向上查找最近的 ViewPager2
        while (view != null && !(view instanceof ViewPager2)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        return null;
    }

    private final void handleInterceptTouchEvent(MotionEvent motionEvent) {
        Integer vpOrientation;
        ViewPager2 parentViewPager = getParentViewPager();
        // ViewPager2 orientation constants are 0 for horizontal and 1 for vertical, the same codes
        // canChildScroll takes as direction.
        vpOrientation = parentViewPager == null ? null : parentViewPager.getOrientation();
        if (vpOrientation == null) {
            return;
        }
        int orientation = vpOrientation.intValue();
        // In a voice live room the host steps in even when the inner view can't scroll, so the
        // cross-axis and guild-room rules below still apply.
        if (LiveRoomManager.Companion.getInstance().isVoiceLive() || canChildScroll(orientation, -1.0f) || canChildScroll(orientation, 1.0f)) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.initialX = motionEvent.getX();
                this.initialY = motionEvent.getY();
                // The parent is held off until the drag direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            } else {
                float x = motionEvent.getX() - this.initialX;
                float y = motionEvent.getY() - this.initialY;
                boolean horizontal = true;
                if (orientation != ViewPager2.ORIENTATION_HORIZONTAL) {
                    horizontal = false;
                }
                // The distance along the paging axis is halved: in a horizontal pager dx 30 and dy
                // 20 become 15 and 20, so the drag counts as crossing the pager.
                float scaledDx = Math.abs(x) * (horizontal ? 0.5f : 1.0f);
                float scaledDy = Math.abs(y) * (horizontal ? 1.0f : 0.5f);
                // Below the slop on both axes nothing changes, so the block set on ACTION_DOWN
                // stays.
                if (scaledDx > this.touchSlop || scaledDy > this.touchSlop) {
                    // True for drags across the paging axis: mainly vertical in a horizontal
                    // pager, mainly horizontal or tied in a vertical one.
                    if (horizontal == (scaledDy > scaledDx)) {
                        // 公会房间非首个标签页时由子 View 处理垂直滑动
                        if (LiveRoomManager.Companion.getInstance().isGuildRoom()
                                && LiveRoomManager.Companion.getInstance().getCurrTabPosition() != 0) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return;
                        }
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return;
                    } else if (canChildScroll(orientation, horizontal ? x : y)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return;
                    } else {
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
