package app.sdk.identifier.core.log;

import android.util.Log;

/**
 * Writes caught errors, with their stack trace, to the log.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable tr) {
        Log.e("ErrorLogger", String.valueOf(tr), tr);
    }
}
