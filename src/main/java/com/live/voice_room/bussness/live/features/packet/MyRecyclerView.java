/*
 * Reports the start and end of touch gestures on a RecyclerView to one registered listener.
 * onTouchStart fires on a press, and onTouchEnd on a release or cancel. The touch handling itself
 * is left unchanged.
 */
package com.live.voice_room.bussness.live.features.packet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The single registered listener; while it is null, no callbacks are made.
     */
    private OnTouchListener listener;

    public interface OnTouchListener {
        void onTouchEnd();
        void onTouchStart();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                OnTouchListener onTouchListener = this.listener;
                if (onTouchListener != null) {
                    onTouchListener.onTouchEnd();
                }
            }
        } else {
            OnTouchListener onTouchListener = this.listener;
            if (onTouchListener != null) {
                onTouchListener.onTouchStart();
            }
        }
        // Each event still goes to RecyclerView after the callback, so scrolling and clicks work
        // as usual.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnViewPagerTouchEventListener(OnTouchListener onTouchListener) {
        this.listener = onTouchListener;
    }
}
