/*
 * Repeating Timer task that snaps a LoopView to the nearest item boundary after a scroll stops
 * partway between items. The first tick turns offset into the pixels still to move. Each tick then
 * moves totalScrollY by a tenth of what remains, and at least 1 px, and posts 1000 for a redraw.
 * When nothing remains, it cancels its Timer and posts 3000.
 */
package app.picker.date;

import com.live.voice_room.common.widget.mypicker.LoopView;

import java.util.Timer;
import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    public int remaining = Integer.MAX_VALUE;
    public int step = 0;
    public final LoopView loopView;
    public final int offset;
    public final Timer timer;

    public SmoothScrollTask(LoopView loopView, int offset, Timer timer) {
        this.loopView = loopView;
        this.offset = offset;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks remaining as not yet computed. Past half an item the view rolls
        // on to the next boundary; otherwise it goes back. With an item height of 60, an offset of
        // 40 gives remaining 20, while an offset of 10 gives -10.
        if (this.remaining == Integer.MAX_VALUE) {
            if (this.offset < 0) {
                float itemHeight = this.loopView.maxTextHeight * this.loopView.lineSpacingMultiplier;
                if (((float) (-this.offset)) > itemHeight / 2.0f) {
                    this.remaining = (int) ((-itemHeight) - ((float) this.offset));
                } else {
                    this.remaining = -this.offset;
                }
            } else {
                float itemHeight = this.loopView.maxTextHeight * this.loopView.lineSpacingMultiplier;
                if (((float) this.offset) > itemHeight / 2.0f) {
                    this.remaining = (int) (itemHeight - ((float) this.offset));
                } else {
                    this.remaining = -this.offset;
                }
            }
        }
        // The step is recomputed on every tick, so the motion eases out: a remaining of 20 moves 2
        // px, then 1 px per tick from 18 down to zero.
        this.step = (int) (((float) this.remaining) * 0.1f);
        if (this.step == 0) {
            this.step = this.remaining < 0 ? -1 : 1;
        }
        if (Math.abs(this.remaining) <= 0) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(3000);
            return;
        }
        this.loopView.totalScrollY += this.step;
        this.loopView.handler.sendEmptyMessage(1000);
        this.remaining -= this.step;
    }
}
