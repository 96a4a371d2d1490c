package app.device;

import android.os.SystemClock;

/**
 * Drops repeated taps: a click within the interval of the last accepted one is "fast".
 */
public final class ClickGuard {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    private ClickGuard() {
    }

    /** True when the last accepted click was less than intervalMs ago; otherwise records this one. */
    public static synchronized boolean isRapidClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isRapidClick(DEFAULT_INTERVAL);
    }

    public static boolean isBlocked() {
        return isRapidClick(DEFAULT_INTERVAL);
    }

    public static boolean isBlocked(long intervalMs) {
        return isRapidClick(intervalMs);
    }
}
