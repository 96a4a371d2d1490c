/*
 * Stops the parent from taking over a touch gesture once the finger moves more sideways than up or
 * down, so this list can scroll horizontally inside a parent that scrolls vertically.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决本身横向滑动RecyclerView和父布局的滑动冲突
 */
public final class HorizontalRecyclerView extends RecyclerView {

    private int mDownX;

    private int mDownY;

    public HorizontalRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Compares against the previous event, not the first touch: a move from (100,100)
                // to (110,103) is 10 across and 3 down, so the parent is told not to intercept.
                if (Math.abs(moveX - mDownX) > Math.abs(moveY - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDownX = moveX;
                mDownY = moveY;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
