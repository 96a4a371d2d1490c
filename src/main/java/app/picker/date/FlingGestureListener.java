/*
 * Connects Android touch gestures to a LoopView picker: a finger going down stops any running
 * scroll timer, and a fling passes its vertical velocity to the view to start momentum scrolling.
 */
package app.picker.date;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.live.voice_room.common.widget.mypicker.LoopView;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LoopView loopView;

    public FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // mTimer may be null before any scroll has started; cancelling it halts the task that is
        // moving totalScrollY.
        if (this.loopView.mTimer != null) {
            this.loopView.mTimer.cancel();
        }
        // Returning true consumes the down event, which GestureDetector needs before it will
        // report a later fling.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only velocityY is used, because the picker scrolls vertically; horizontal speed is
        // ignored.
        this.loopView.startFling(velocityY);
        return true;
    }
}
