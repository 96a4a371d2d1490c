// Stand-in for ShareTrace: there is no trace service here, so every query answers with an error at once (no parameters).
package cn.net.shoot.sharetracesdk;

import android.content.Intent;

public final class ShareTrace {
    /** Code reported when no trace is available. */
    public static final int NO_TRACE = -1;

    private ShareTrace() {
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        if (listener != null) {
            listener.onError(NO_TRACE, "no install trace");
        }
    }

    public static void getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        if (listener != null) {
            listener.onError(NO_TRACE, "no wake-up trace");
        }
    }
}
