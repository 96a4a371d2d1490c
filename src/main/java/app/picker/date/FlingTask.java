/*
 * Runs as a repeating Timer task that gives a LoopView momentum after a fling. On the first tick
 * it clamps the fling speed to ±2000. Each tick then moves totalScrollY by velocity*10/1000
 * pixels, slows the speed by 20 toward zero, and posts message 1000 so the handler redraws. Once
 * the speed is 20 or less, it cancels its Timer and posts 2000.
 */
package app.picker.date;

import com.live.voice_room.common.widget.mypicker.LoopView;

import java.util.Timer;
import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    /**
     * The large sentinel value means the speed is not yet set; run replaces it on the first tick.
     */
    public float velocity = 2.14748365E9f;
    public final float initialVelocity;
    public final LoopView loopView;
    public final Timer timer;

    public FlingTask(LoopView loopView, float initialVelocity, Timer timer) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        int i;
        if (this.velocity == 2.14748365E9f) {
            if (Math.abs(this.initialVelocity) > 2000.0f) {
                if (this.initialVelocity > 0.0f) {
                    this.velocity = 2000.0f;
                } else {
                    this.velocity = -2000.0f;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }
        if (Math.abs(this.velocity) < 0.0f || Math.abs(this.velocity) > 20.0f) {
            // Example: a velocity of 2000 moves 20 px, and the next tick at 1980 moves 19 px after
            // the int cast; a positive velocity decreases totalScrollY.
            int y = (int) (((this.velocity * 10.0f) / 1000.0f) * 1.0f);
            this.loopView.totalScrollY -= y;
            if (!this.loopView.isLoop) {
                // Without looping, scrolling is held between the first and last items. Reaching
                // either end pins totalScrollY there and sets a speed of ±40, which the step below
                // cuts to ±20, so the next tick stops the task.
                float itemHeight = this.loopView.lineSpacingMultiplier * this.loopView.maxTextHeight;
                if (this.loopView.totalScrollY <= (int) (-this.loopView.positon * itemHeight)) {
                    this.velocity = 40.0f;
                    this.loopView.totalScrollY = (int) (-this.loopView.positon * itemHeight);
                } else if (this.loopView.totalScrollY >= (int) ((this.loopView.arrayList.size() - 1 - this.loopView.positon) * itemHeight)) {
                    this.loopView.totalScrollY = (int) ((this.loopView.arrayList.size() - 1 - this.loopView.positon) * itemHeight);
                    this.velocity = -40.0f;
                }
            }
            if (this.velocity < 0.0f) {
                this.velocity += 20.0f;
            } else {
                this.velocity -= 20.0f;
            }
            i = 1000;
        } else {
            this.timer.cancel();
            i = 2000;
        }
        this.loopView.handler.sendEmptyMessage(i);
    }
}
