/*
 * Turns taps into one single-click or double-click callback. onClick counts every tap, and the
 * first tap in a window posts dispatchClick on the main looper 300 ms later. dispatchClick then
 * reports the count, unless LiveSwitchManager says a scroll is in progress, and resets the count
 * and the ready flag for the next window.
 */
package app.rtc.events;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.live.voice_room.bussness.live.manager.LiveSwitchManager;

import kotlin.jvm.internal.Intrinsics;

public final class ClickDebouncer implements View.OnClickListener {
    /**
     * Length of the window in milliseconds over which taps are grouped into one gesture.
     */
    public final long delayMillis = 300L;
    /**
     * True when no dispatch is pending, so the next tap opens a new window.
     */
    public boolean ready = true;
    public int clickCount;
    public ClickCallback listener;
    public Handler handler;

    public static void dispatchClick(final ClickDebouncer debouncer) {
        Intrinsics.checkNotNullParameter(debouncer, "this$0");
        if (!LiveSwitchManager.Companion.getInstance().isScrolling()) {
            // A count of 1 gives a single click and 2 gives a double click; three or more taps in
            // one window give neither callback.
            if (debouncer.clickCount == 1) {
                ClickCallback clickCallback = debouncer.listener;
                if (clickCallback != null) {
                    clickCallback.onSingleClick();
                }
            } else if (debouncer.clickCount == 2) {
                ClickCallback clickCallback = debouncer.listener;
                if (clickCallback != null) {
                    clickCallback.onDoubleClick();
                }
            }
        }

        // The reset runs even when a scroll suppressed the callback, so a tap during scrolling
        // cannot carry into the next window.
        debouncer.clickCount = 0;
        debouncer.ready = true;
        Handler handler = debouncer.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    public ClickDebouncer(ClickCallback onClickListener) {
        super();
        this.listener = onClickListener;
        // Bound to the main looper so the callbacks run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onClick(View v) {
        // The count goes up before the ready check, so taps inside an open window are still
        // counted; taps at 0 ms and 150 ms give a count of 2 at 300 ms, which fires onDoubleClick.
        ++clickCount;
        if (!ready) return;
        ready = false;
        Handler handler = this.handler;
        if (handler != null) {
            ClickDebouncer self = this;
            // Count further clicks during the delay, then dispatch single or double click
            handler.postDelayed(() -> dispatchClick(self), delayMillis);
        }
    }

    public interface ClickCallback {
        void onSingleClick();

        void onDoubleClick();
    }
}
