package app.device;

import android.util.Log;
import android.view.View;

/**
 * The app's log calls, written to logcat.
 */
public final class Logger {

    private static final String TAG = "app";

    private Logger() {
    }

    private static void print(int priority, String tag, Object msg) {
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void log(Object msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    /**
     * One request/response line of the http client: id pairs the request line with its response
     * line; code is the response code, cost the time taken in ms. Empty fields are left out.
     */
    public static void log(String url, String params, String id, String code, String data, String cost, String headers) {
        StringBuilder line = new StringBuilder("[").append(id).append("] ").append(url);
        appendField(line, "params", params);
        appendField(line, "headers", headers);
        appendField(line, "code", code);
        appendField(line, "cost", cost);
        appendField(line, "data", data);
        print(Log.DEBUG, "http", line);
    }

    private static void appendField(StringBuilder line, String name, String value) {
        if (value != null && !value.isEmpty()) {
            line.append(' ').append(name).append('=').append(value);
        }
    }

    public static void info(Object msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void info(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void debug(Object msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(Object msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logDetail(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logTag(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logTagged(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    /** Logs which view was clicked (its id name when it has one). */
    public static void logClick(View view) {
        if (view == null) {
            return;
        }
        String name = String.valueOf(view.getId());
        try {
            if (view.getId() != View.NO_ID) {
                name = view.getResources().getResourceEntryName(view.getId());
            }
        } catch (Exception ignored) {
        }
        print(Log.DEBUG, "click", view.getClass().getSimpleName() + ":" + name);
    }
}
