/*
 * Repeating Timer task that scrolls a LoopView to targetIndex at a fixed 10 px per tick. The first
 * tick turns the index gap into a pixel distance and picks the direction. Each later tick shifts
 * totalScrollY, reduces the distance and posts 1000 for a redraw. Once less than 1 px remains, it
 * cancels its Timer and posts 2000.
 */
package app.picker.date;

import com.live.voice_room.common.widget.mypicker.LoopView;

import java.util.Timer;
import java.util.TimerTask;

public final class SettleScrollTask extends TimerTask {
    public float distance = 2.14748365E9f;
    public float speed = 0.0f;
    public final LoopView loopView;
    public final int targetIndex;
    public final Timer timer;

    public SettleScrollTask(LoopView loopView, int targetIndex, Timer timer) {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (this.distance == 2.14748365E9f) {
            // Example: going from index 0 to 2 with an item height of 50 gives a distance of 100
            // and a speed of -1000, so y is -10 and ten ticks raise totalScrollY by 100.
            this.distance = ((float) (this.targetIndex - LoopView.getSelectItem(this.loopView))) * this.loopView.lineSpacingMultiplier * ((float) this.loopView.maxTextHeight);
            if (this.targetIndex > LoopView.getSelectItem(this.loopView)) {
                this.speed = -1000.0f;
            } else {
                this.speed = 1000.0f;
            }
        }
        if (((double) Math.abs(this.distance)) < 1.0d) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int y = (int) (((this.speed * 10.0f) / 1000.0f) * 1.0f);
        // The last step is cut to the remaining distance, so the view stops exactly on the item.
        if (Math.abs(this.distance) < ((float) Math.abs(y))) {
            y = (int) (-this.distance);
        }
        this.loopView.totalScrollY -= y;
        this.distance += (float) y;
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
