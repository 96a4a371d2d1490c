/*
 * Turns the scroll timer tasks' message codes into LoopView calls on the handler's own thread.
 * Code 1000 triggers a redraw, 2000 calls LoopView.onScrollStopped and 3000 calls
 * onSmoothScrollFinished; any other code only reaches the base Handler.
 */
package app.picker.date;

import android.os.Handler;
import android.os.Message;

import com.live.voice_room.common.widget.mypicker.LoopView;

public final class ScrollHandler extends Handler {
    public final LoopView loopView;

    public ScrollHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.onScrollStopped(this.loopView);
        } else if (message.what == 3000) {
            this.loopView.onSmoothScrollFinished();
        }
        super.handleMessage(message);
    }
}
