/*
 * When run, reports the LoopView's selected index, as computed by LoopView.getSelectItem, to the
 * view's loopListener, which must be set.
 */
package app.picker.date;

import com.live.voice_room.common.widget.mypicker.LoopView;

public final class ItemSelectRunnable implements Runnable {
    public final LoopView loopView;

    public ItemSelectRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        this.loopView.loopListener.onItemSelected(LoopView.getSelectItem(this.loopView));
    }
}
