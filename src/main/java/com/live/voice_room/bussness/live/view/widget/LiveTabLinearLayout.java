/*
 * A tab row that keeps touches for itself. On each intercept check it asks its ancestors not to
 * intercept, and it consumes every touch that reaches its own handler.
 */
package com.live.voice_room.bussness.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.privador.library.widget.shape.widget.HLinearLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiveTabLinearLayout extends HLinearLayout {
    public LiveTabLinearLayout(@NotNull Context context) {
        this(context, null);
    }

    public LiveTabLinearLayout(@NotNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public LiveTabLinearLayout(@NotNull Context context, @Nullable AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 让父布局不拦截滑动事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so none falls through to views behind the row.
        return true;
    }
}
